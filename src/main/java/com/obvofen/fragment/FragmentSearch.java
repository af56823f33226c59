/*
 * Shows product search results for one query, optionally narrowed to a category, inside the search
 * screen layout. onCreateView inflates the screen with a phone result list or a tablet grid. On
 * the first call it starts a SearchController request. On later calls it redraws from
 * helperProductList and the stored result count. setDataView stores the count text and sends the
 * products to the phone or tablet renderer. Each renderer binds an adapter, a paging controller
 * and a sort listener over the same product list. On tablets the grid and list layouts share
 * rootView and are swapped by visibility, each redrawing the same products through the other
 * renderer.
 */
package com.obvofen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.catalog.SearchController;
import com.obvofen.controller.catalog.product.ProductListController;
import com.obvofen.controller.catalog.product.TabletProductListController;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.HelperProductList;
import com.obvofen.helper.ViewIdGenerator;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.ProductListAdapter;
import com.obvofen.model.catalog.product.TabletProductListAdapter;

import java.util.ArrayList;

/**
 * The lint suppression covers the one-argument constructor. When the system recreates this
 * fragment it uses the no-argument constructor, and onCreate reads the query and sort back from
 * the arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentSearch extends FragmentAbstract {
    /**
     * Search text used in every result label and request; it is kept in the arguments bundle so
     * onCreate can restore it after the fragment is recreated.
     */
    String query;
    ViewGroup _container;
    /**
     * Static, so the manager stored by newInstance is shared by every instance of this class.
     */
    public static FragmentManager frManager;
    Context context;
    /**
     * Filter string passed to the search and paging controllers; empty until setFilter is called.
     */
    String filter = "";
    /**
     * Sort passed to the search, paging and sort-button controllers; onCreate replaces this
     * default with any sort kept in the arguments.
     */
    String sort = "None";
    LayoutInflater _inflater;
    /**
     * Category narrowing the search, parsed from the activity's search_cateid view; -1 selects the
     * result labels without a category name.
     */
    int category_id = -1;
    /**
     * Paging start used only by the phone list; the tablet grid and list compute theirs from the
     * number of loaded products.
     */
    public int offset = 0;
    /**
     * Result count text from the last setDataView call, reused by onCreateView redraws and by the
     * tablet layout switches.
     */
    String t_results;
    /**
     * Filled through SearchController on the first request; later onCreateView calls redraw from
     * its products without a new request.
     */
    HelperProductList helperProductList = new HelperProductList();
    View rootView;
    /**
     * True until the first search request is sent.
     */
    boolean check = true;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
        // Mirroring the sort into the arguments lets onCreate restore it when the system recreates
        // the fragment.
        getArguments().putString("sort", sort);
    }

    public FragmentSearch() {
    }

    /**
     * Stores the query both in the field and in a new arguments bundle, which setSort and setQuery
     * then update.
     */
    public FragmentSearch(String query) {
        super();
        this.query = query;
        Bundle args = new Bundle();
        args.putString("query", query);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString("query");
        // The two-argument getString keeps the current sort, "None" on a new instance, when no
        // sort was saved.
        sort = getArguments().getString("sort", sort);
    }

    public static FragmentSearch newInstance(FragmentManager fragmentManager) {
        // Starts with an empty query; the caller sets the real one later through setQuery.
        FragmentSearch fragment = new FragmentSearch("");
        // Overwrites the static manager, so the most recent newInstance call decides the value
        // every instance sees.
        frManager = fragmentManager;
        return fragment;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        setScreenName("Search Screen");
        this._inflater = inflater;
        this._container = container;
        // inflate the main layout
        rootView = inflater.inflate(Rconfig.layout("fragment_search"),
                container, false);
        // inflate list product layout
        View list;
        // Tablets get the grid layout, whose result text, sort and list buttons already exist in
        // XML; phones get a list whose result label is built in code.
        if (MainActivity.isTablet) {
            list = inflater.inflate(Rconfig.layout("fragment_product_grid"),
                    container, false);
            ((ViewGroup) rootView).addView(list);

        } else {
            list = inflater.inflate(Rconfig.layout("fragment_list_search"),
					container, false);
			((ViewGroup) rootView).addView(list);
			

        }
        // Get category id of search
        TextView cateId = (TextView) getActivity().findViewById(
                Rconfig.id("search_cateid"));
        // Integer.parseInt throws NumberFormatException if the activity's view does not hold an
        // integer, so that view must be set before this fragment is shown.
        category_id = Integer.parseInt(cateId.getText().toString());
        // Only the first onCreateView sends a request. Later ones, such as when returning from the
        // back stack, redraw from helperProductList and the stored t_results.
        if (check) {
            SearchController searchController = new SearchController(this);
            searchController.setCategoryId(category_id);
            searchController.searchAction(rootView, query, filter, sort, helperProductList);
            check = false;
        } else {
            setDataView(helperProductList.getProducts(), t_results);
        }
        // Dispatch the search view event
        DispatchView dispatchView = new DispatchView();
        dispatchView.setContext(getActivity());
        // Dispatched on every onCreateView, after the request is started or the redraw done, with
        // the finished root view.
        dispatchView.dispatchEvent("com.obvofen.view.search", rootView,
                check_request);
		return rootView;
	}

    @SuppressWarnings("static-access")
    public void setDataView(ArrayList<Product> ListProduct, String t_results) {
        // Stored before the rootView check, so a count that arrives before the view exists is
        // still used by the next redraw.
        this.t_results = t_results;
        // Before onCreateView has run there is no view to fill, and only the count is kept.
        if (rootView != null) {
            // check if is tablet
            if (MainActivity.isTablet) {
                setDataViewTablet(ListProduct);
            } else {
                setDataViewPhone(ListProduct);
            }
        }
    }

    @SuppressWarnings("static-access")
    public void setDataViewPhone(ArrayList<Product> ListProduct) {
        // Get list view
        ListView listview = (ListView) rootView
                .findViewById(Rconfig.id("lv_list_search"));
        // Get result text container
        RelativeLayout rl = (RelativeLayout) rootView
                .findViewById(Rconfig.id("ll_list_search"));
        // Created on each call with a generated id, because the list below is positioned against
        // this id.
        TextView result = new TextView(getActivity());
        result.setId(ViewIdGenerator.generateViewId());
        // Add result text 
        if (category_id != -1) {
            TextView catename = (TextView) getActivity().findViewById(
                    Rconfig.id("search_catename"));

            // With "12" results for the query "shoe" in category "Men", and the texts
            // untranslated, this reads: Search 12 results for: 'shoe' in Men.
            result.setText(Config.getText("Search") + " " + t_results + " "
                    + Config.getText("results for") + ": '" + query + "' "
                    + Config.getText("in") + " " + catename.getText());
        } else
            result.setText(Config.getText("Search") + " " + t_results + " "
                    + Config.getText("results for") + ": '" + query + "'");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Margins are raw pixels, not density-independent units.
        lp.setMargins(10, 4, 0, 0);
        result.setLayoutParams(lp);
        rl.addView(result);
        // set params for list view
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the list directly under the result label, using the id generated above.
        lp2.addRule(RelativeLayout.BELOW, result.getId());
        listview.setLayoutParams(lp2);
        ProductListAdapter productAdapter = new ProductListAdapter(
                rootView.getContext(), ListProduct);
        LayoutInflater inflater = (LayoutInflater) rootView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate loading layout
        View mLoadingView = inflater.inflate(
                Rconfig.layout("loading_list"), null, false);
        // Get menu bottom
        RelativeLayout menubottom = (RelativeLayout) rootView
                .findViewById(Rconfig.id("menu_bottom_search"));
        // The sort bar takes its background from the configured sort color.
        menubottom.setBackgroundColor(Config.getColorSort());
        Button bsort = (Button) rootView.findViewById(Rconfig.id("search_sort"));
        // Html.fromHtml renders the Sort label bold and underlined.
        bsort.setText(Html.fromHtml("<u><b>" + Config.getText("Sort") + "</b></u>"));
        // Add loading layout to footer list view
        listview.addFooterView(mLoadingView);
        listview.setAdapter(productAdapter);
        listview.removeFooterView(mLoadingView);
        // set load more event
        ProductListController productListController = new ProductListController(
                listview, productAdapter, ListProduct, category_id);
        // The phone list resumes paging from the offset field rather than from the product count.
        productListController.setOffset(offset);
        // Hands the current query, filter and sort to the controller, so loading more on scroll
        // repeats the same search.
        productListController.onScrollList(this, query, filter, sort);
        // Controller onclick event for sorter button
        bsort.setOnTouchListener(productListController.onClickSort(bsort, query,
                sort));
    }

    @SuppressWarnings({ "static-access", "deprecation" })
    public void setDataViewTablet(final ArrayList<Product> ListProduct) {
        // Get Grid view and ProductGrid Adapter
        GridView gridView = (GridView) rootView
                .findViewById(Rconfig.id("product_grid"));
        // The adapter wraps the same ListProduct that the item click handler indexes below.
        TabletProductListAdapter productAdapter = new TabletProductListAdapter(
                rootView.getContext(), ListProduct);
        TextView result = (TextView) rootView
                .findViewById(Rconfig.id("tablet_product_grid_result"));
        if (category_id != -1) {
            TextView catename = (TextView) getActivity().findViewById(
                    Rconfig.id("search_catename"));
            // Same label as the phone list, but written into a TextView already present in the
            // grid layout.
            result.setText(Config.getText("Search") + " " + t_results + " "
                    + Config.getText("results for") + ": '" + query + "'" + " "
                    + Config.getText("in") + " " + catename.getText());
        } else
            result.setText(Config.getText("Search") + " " + t_results + " "
                    + Config.getText("results for") + ": '" + query + "'");
        // controller for load more and sort on the tablet grid
        TabletProductListController productListController = new TabletProductListController(
                gridView, productAdapter, ListProduct, category_id);
        // Paging resumes 24 below the number of loaded products; for example, 48 loaded products
        // give an offset of 24.
        productListController.setOffset(ListProduct.size() - 24);
        productListController.onScrollList(this, query, filter, sort);
        // Get button sort
        LinearLayout ll_sort = (LinearLayout) rootView
                .findViewById(Rconfig.id("ll_sort"));
        TextView bsort = (TextView) ll_sort
                .findViewById(Rconfig.id("tablet_product_grid_sort"));
        bsort.setText(Config.getText("Sort"));
        bsort.setTextColor(Config.getColorMain());
        ImageView im_sort = (ImageView) ll_sort.findViewById(Rconfig
                .id("im_sort"));
        // Resources.getDrawable(int) is deprecated, which the method's warning suppression covers.
        Drawable icon = getResources().getDrawable(
                Rconfig.drawable("ic_sort"));
        // SRC_ATOP tints the icon's opaque pixels with the main color and keeps its transparency.
        icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
        im_sort.setImageDrawable(icon);
        ll_sort.setOnTouchListener(productListController.onClickSort(ll_sort,
                query, sort));
        // Get button list
        LinearLayout ll_list = (LinearLayout) rootView
                .findViewById(Rconfig.id("ll_list"));
        TextView blist = (TextView) ll_list
                .findViewById(Rconfig.id("tablet_product_grid_list"));
        blist.setText(Config.getText("List"));
        blist.setTextColor(Config.getColorMain());
        ImageView im_list = (ImageView) ll_list.findViewById(Rconfig
                .id("im_list"));
        icon = getResources().getDrawable(Rconfig.drawable("ic_list"));
        icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
        im_list.setImageDrawable(icon);
        // Switches the tablet view from the grid to the list layout when the touch ends on this
        // button.
        ll_list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN highlights the button gray, and UP and CANCEL clear it; returning true
                // consumes the DOWN, so this listener also receives the following UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Hide the tablet grid view
                        rootView
                                .findViewById(
                                        Rconfig.id("ll_tablet_product_grid"))
                                .setVisibility(View.GONE);
                        // The list layout is inflated and added only on the first switch; later
                        // switches only make the existing one visible.
                        if (rootView
                                .findViewById(Rconfig
                                        .id("ll_tablet_product_list")) != null) {
                            View list = rootView.findViewById(Rconfig
                                    .id("ll_tablet_product_list"));
                            list.setVisibility(View.VISIBLE);
                        } else {
                            View list = _inflater.inflate(Rconfig
                                    .layout("fragment_product_list"), _container,
                                    false);
                            ((ViewGroup) rootView).addView(list);
                        }
                        // Binds the list to the same product list, so products already loaded in
                        // the grid are shown without a new request.
                        setDataViewListTablet(ListProduct);
                        // reset the background after release
                        GradientDrawable gdUp = new GradientDrawable();
                        gdUp.setColor(Color.TRANSPARENT);
                        v.setBackgroundDrawable(gdUp);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        GradientDrawable gdDefault = new GradientDrawable();
                        gdDefault.setColor(Color.GRAY);
                        v.setBackgroundDrawable(gdDefault);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        GradientDrawable gdDefault1 = new GradientDrawable();
                        gdDefault1.setColor(Color.TRANSPARENT);
                        v.setBackgroundDrawable(gdDefault1);
                        break;
                }
                return true;
            }
        });
        // The grid has no header views, so an item's position is its index in ListProduct.
        gridView.setAdapter(productAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the product detail for the tapped product.
                int product_ID = ListProduct.get(position).getId();
                Fragment fragment = FragmentProductDetail
                        .newInstance(product_ID);
                EventFragment eventFragment = new EventFragment();
                DispatchView dispatchView = new DispatchView();

                eventFragment.setFragment(fragment);
                dispatchView.setContext(MainActivity.mcontext);
                dispatchView.dispatchEvent(
                        "com.obvofen.fragmentproductdetail", eventFragment);
                // The new fragment is also passed to HelperData.addFragment after the event is
                // dispatched.
                HelperData.addFragment(eventFragment.getFragment());
            }
        });
    }

    @SuppressWarnings({ "static-access", "deprecation" })
    public void setDataViewListTablet(final ArrayList<Product> ListProduct) {
        // Get list view and product list adapter
        ListView listview = (ListView) rootView
                .findViewById(Rconfig.id("product_list"));
        // A new adapter on each switch to the list, over the list shared with the grid.
        ProductListAdapter productAdapter = new ProductListAdapter(
                rootView.getContext(), ListProduct);
        LayoutInflater inflater = (LayoutInflater) rootView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Get Loading list view layout
        View mLoadingView = inflater.inflate(
                Rconfig.layout("loading_list"), null, false);
        // Add loading layout to footer list view
        listview.addFooterView(mLoadingView);
        listview.setAdapter(productAdapter);
        listview.removeFooterView(mLoadingView);
        ProductListController productListController = new ProductListController(
                listview, productAdapter, ListProduct, category_id);
        // The controller adds 6 before each request, so paging resumes 6 below the number of
        // products already shown.
        productListController.setOffset(ListProduct.size() - 6);
        // Paging on the tablet list repeats the current query, filter and sort.
        productListController.onScrollList(this, query, filter, sort);
        // Add result text
        TextView result = (TextView) rootView
                .findViewById(Rconfig.id("tablet_product_list_result"));
        // The result label is written into the list layout's own TextView and repeats the grid's
        // text.
        if (category_id != -1) {
            TextView catename = (TextView) getActivity().findViewById(
                    Rconfig.id("search_catename"));
            result.setText(Config.getText("Search") + " " + t_results + " "
                    + Config.getText("results for") + ": '" + query + "'" + " "
                    + Config.getText("in") + " " + catename.getText());
        } else
            result.setText(Config.getText("Search") + " " + t_results + " "
                    + Config.getText("results for") + ": '" + query + "'");
        // Get button Sort
        TextView bsort = (TextView) rootView
                .findViewById(Rconfig.id("tablet_product_list_sort"));
        bsort.setText(Config.getText("Sort"));
        bsort.setTextColor(Config.getColorMain());
        // The grid layout stays in the tree, so the icon is looked up inside the list's sort button.
        ImageView im_sort = (ImageView) rootView.findViewById(Rconfig.id("ll_sort_list"))
                .findViewById(Rconfig.id("im_sort"));
        Drawable icon = getResources().getDrawable(
                Rconfig.drawable("ic_sort"));
        icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
        im_sort.setImageDrawable(icon);
        // sort onclick event
        LinearLayout ll_sort_list = (LinearLayout) rootView
                .findViewById(Rconfig.id("ll_sort_list"));
        ll_sort_list.setOnTouchListener(productListController.onClickSort(
                ll_sort_list, query, sort));
        // Get button grid
        TextView blist = (TextView) rootView
                .findViewById(Rconfig.id("tablet_product_list"));
        // In the list layout this button switches back to the grid, hence the Grid label.
        blist.setText(Config.getText("Grid"));
        blist.setTextColor(Config.getColorMain());
        ImageView im_grid = (ImageView) rootView.findViewById(Rconfig
                .id("im_grid"));
        icon = getResources().getDrawable(Rconfig.drawable("ic_grid"));
        icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
        im_grid.setImageDrawable(icon);
        LinearLayout ll_grid = (LinearLayout) rootView
                .findViewById(Rconfig.id("ll_grid"));
        // Switches the tablet view from the list back to the grid, with the same touch
        // highlighting as the grid's List button.
        ll_grid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        rootView.findViewById(
                                Rconfig.id("ll_tablet_product_list"))
                                .setVisibility(View.GONE);
                        View grid = rootView.findViewById(Rconfig
                                .id("ll_tablet_product_grid"));
                        grid.setVisibility(View.VISIBLE);
                        // setDataViewTablet builds a new grid adapter and controller and sets the
                        // grid's listeners again, all over the same product list.
                        setDataViewTablet(ListProduct);
                        // reset the background after release
                        GradientDrawable gdUp = new GradientDrawable();
                        gdUp.setColor(Color.TRANSPARENT);
                        v.setBackgroundDrawable(gdUp);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        GradientDrawable gdDefault = new GradientDrawable();
                        gdDefault.setColor(Color.GRAY);
                        v.setBackgroundDrawable(gdDefault);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        GradientDrawable gdDefault1 = new GradientDrawable();
                        gdDefault1.setColor(Color.TRANSPARENT);
                        v.setBackgroundDrawable(gdDefault1);
                        break;
                }
                // Consuming every event keeps the UP arriving after the DOWN highlight.
                return true;
            }
        });
    }

    public void setQuery(String query) {
        this.query = query;
        // Like setSort, this keeps the arguments in step so onCreate restores this query after
        // recreation.
        getArguments().putString("query", query);
    }

    public String getQuery() {
        return query;
    }
}
