/*
 * Builds and fills the detail screen for one catalog product, whose id is passed to newInstance.
 * onCreate reads the id from the arguments, and onCreateView inflates the layout; it then either
 * asks HelperProductDetail to load the product or refills the view from what that helper already
 * holds, using setDataView and setProductRelateView. setDataView fills the title, image pager,
 * rating, price block, options, description and add-to-cart button, and dispatches named events
 * through DispatchView so that other handlers can add to the screen. Prices follow one of two
 * paths: a simple regular/special pair, or a chain of builders that add TextViews to layout_price
 * for tax, range, minimal, configured and tier prices. The price builders leave TextViews and base
 * amounts in shared fields, and createOption hands those to FragmentOption, so options must be
 * built after prices.
 */
package com.obvofen.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.catalog.product.HomeController;
import com.obvofen.controller.catalog.product.ProductDetailController;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.productdetail.FragmentInformation;
import com.obvofen.helper.FragmentAdapterI;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.HelperProductDetail;
import com.obvofen.model.catalog.product.CacheOption;
import com.obvofen.model.catalog.product.Option;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.ProductBaseAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProductDetail extends FragmentAbstract {

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay;
     * state is passed through the arguments bundle that newInstance sets, never through
     * constructor parameters.
     */
    public FragmentProductDetail() {
    }

    /**
     * Null until setDataView stores the loaded product; onResume uses that null to tell whether
     * data has arrived yet.
     */
    Product product;

    /**
     * Root of the inflated layout. onCreateView replaces it each time, and every findViewById in
     * this class searches through it, so the fill methods must only run after inflation.
     */
    View productDetailView;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public View getProductDetailView() {
        return productDetailView;
    }

    public void setProductDetailView(View productDetailView) {
        this.productDetailView = productDetailView;
    }

    /**
     * Read in onCreate from the arguments, where newInstance puts it, so a fragment the system
     * recreates loads its own product.
     */
    int product_Id;
    /**
     * Created on the first onCreateView and kept for the fragment's lifetime; a later onCreateView
     * reads the product and related list back from it instead of requesting again.
     */
    public HelperProductDetail helperProductDetail;
    /**
     * Static, so it is shared by every instance and rewritten by each newInstance call; it holds
     * the activity's manager from the latest factory call and is later passed to the image
     * adapter.
     */
    public static FragmentManager frManager;

    /**
     * Stores the id in the fragment arguments and the activity's fragment manager in a static
     * field. Nothing is fetched until onCreateView runs.
     */
    public static FragmentProductDetail newInstance(int product_ID) {
        FragmentProductDetail fragment = new FragmentProductDetail();
        // Copied before the fragment is returned, so the image adapter created in setDataView gets
        // this manager even though it is never taken from the fragment's own host.
        frManager = MainActivity.fragmentManager;
        fragment.setScreenName("Product Detail");
        Bundle args = new Bundle();
        args.putInt("product_id", product_ID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the single-argument factory, but also sets a target request code on the fragment,
     * with the fragment shown in the container, the caller, as its target.
     */
    public static FragmentProductDetail newInstance(int product_ID,
            int target) {
        FragmentProductDetail fragment = new FragmentProductDetail();
        frManager = MainActivity.fragmentManager;
        fragment.setScreenName("Product Detail");
        // The fragment currently in the container is looked up at factory time, so it must be
        // added to the manager before this is called for the target to be the caller.
        fragment.setTargetFragment(frManager.findFragmentById(Rconfig.id("container")), target);
        Bundle args = new Bundle();
        args.putInt("product_id", product_ID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as needing a fresh product request. onCreateView clears it after the
        // first request, so a recreated view reuses what helperProductDetail holds instead of
        // fetching again.
        check_request = true;
        // Cached here because the price builders create TextViews with this context long after
        // onCreate.
        context = getActivity();
        // The bundle is read without a null check, so the fragment has to be created through a
        // newInstance factory rather than the bare constructor.
        product_Id = getArguments().getInt("product_id");

    }

    /**
     * Assigned in setDataView; it stays null until the product is loaded.
     */
    RatingBar rt_star;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        productDetailView = inflater.inflate(Rconfig.layout("fragment_productdetail"), container, false);
        // First view creation starts the request; helperProductDetail then calls back to fill the
        // screen. A view rebuilt later, for example on return from the back stack, is filled at
        // once from helperProductDetail's product and related list.
        if (check_request) {
            helperProductDetail = new HelperProductDetail();
            helperProductDetail.requestGetProduct(product_Id, productDetailView, this);
            check_request = false;
        } else {
            // This local shadows the field; setDataView writes it back into the field, so after
            // this branch the field and the helper hold the same product.
            Product product = helperProductDetail.getProduct();
            ArrayList<Product> productRelate = helperProductDetail.getProductRelate();
            setDataView(product);
            setProductRelateView(productRelate);

        }

        // Dispatched on both branches after the request or the refill, so listeners always get the
        // freshly inflated root; check_request is false by this point in both branches.
        DispatchView dispatchView = new DispatchView();
        dispatchView.setContext(getActivity());
        dispatchView.dispatchEvent(
                "com.obvofen.view.productdetail",
                productDetailView, check_request);
        return productDetailView;
    }

    /**
     * These start as placeholders and may be swapped by the price builders for the lines they add;
     * FragmentOption receives whichever views the fields hold when createOption runs.
     */
    TextView excl_tax_price_option, incl_tax_price_option,special_price,re_price;
    LinearLayout ll_price;
    /**
     * Base amounts for FragmentOption; they stay 0 unless a price builder sets them. They are
     * floats passed by value, so changes after createOption never reach FragmentOption.
     */
    float price_op_re = 0.0f, price_op_sp = 0.0f, price_op_ex = 0.0f, price_op_in = 0.0f;
    /**
     * Feeds the image ViewPager; rebuilt on every setDataView call.
     */
    FragmentAdapterI mAdapter;
    Context context;

    /**
     * Fills the horizontal related-products list and wires its clicks; the list must not be null,
     * since size() is read first.
     */
    public void setProductRelateView(ArrayList<Product> ListProduct) {
        HorizontalListView listview = (HorizontalListView) productDetailView
                .findViewById(Rconfig.id("product_relative"));
        TextView label_product_relative = (TextView) productDetailView
                .findViewById(Rconfig.id("label_product_relative"));

        label_product_relative.setText(Config.getText("Related Products"));
        // An empty list hides the section and its label, but the code below still sets an adapter
        // with no items and attaches click handling.
        if (ListProduct.size() == 0) {
            productDetailView.findViewById(Rconfig.id("linear_product_relative"))
                    .setVisibility(View.GONE);
            productDetailView.findViewById(Rconfig.id("label_product_relative"))
                    .setVisibility(View.GONE);

        }

        // Uses the inflated view's context, so the adapter is tied to the same activity as the
        // layout.
        ProductBaseAdapter productAdapter = new ProductBaseAdapter(
                productDetailView.getContext(), ListProduct);
        listview.setAdapter(productAdapter);
        // Gets the same list the adapter shows, so item positions map to the same products.
        HomeController.onClickProduct(listview, ListProduct);

    }

    /**
     * Suppression covers setBackgroundDrawable on the add-to-cart button. The order matters: the
     * price fields must be set before createOption reads them, and the events at the end run after
     * the screen is filled, so handlers see final views.
     */
    @SuppressWarnings("deprecation")
    public void setDataView(Product product) {
        // Kept in the field so onResume and the events below work with the product on screen.
        this.product = product;
        String product_name = product.getName();
        TextView tv_title = (TextView) productDetailView
                .findViewById(Rconfig.id("tv_titleSp"));
        // The name is inserted into HTML and parsed, so any markup inside the name is rendered
        // rather than shown literally.
        tv_title.setText(Html.fromHtml("<b>" + product_name + "</b>"));

        // Only tablet layouts get the information panel as a nested child fragment; phones skip it
        // entirely.
        if (MainActivity.isTablet) {
            Fragment fragment = FragmentInformation.newInstance(product);
            HelperData.addFragmentSub(fragment, getChildFragmentManager());
        }

        TextView tv_manufacture = (TextView) productDetailView
                .findViewById(Rconfig.id("tv_manufacturer"));
        // A null manufacturer leaves the text view with whatever the layout defines.
        if (product.getManufacturer() != null) {
            tv_manufacture.setText(product.getManufacturer());
        }

        // The child manager is used because the image pages live inside this fragment; the static
        // activity manager goes along as a separate argument.
        mAdapter = new FragmentAdapterI(getChildFragmentManager(), product
                .getImages(), frManager);

        ViewPager mPager = (ViewPager) productDetailView.findViewById(Rconfig.id("pager"));

        mPager.setAdapter(mAdapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator) productDetailView
                .findViewById(Rconfig.id("indicator"));
        // The indicator is bound to the pager after the adapter is set, so it sees the correct
        // page count.
        mIndicator.setFillColor(Config.getColorMain());
        mIndicator.setViewPager(mPager);

        rt_star = (RatingBar) productDetailView.findViewById(Rconfig.id("rt_star"));

        // A RatingBar's progress drawable is a LayerDrawable of background, secondary progress and
        // progress; layer 2 is the filled stars, so only those take the main color. The cast
        // throws if the layout gives the bar a drawable of another type.
        LayerDrawable stars = (LayerDrawable) rt_star.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Config.getColorMain(),
                PorterDuff.Mode.SRC_ATOP);

        rt_star.setRating(product.getRate());

        TextView tv_sluong = (TextView) productDetailView
                .findViewById(Rconfig.id("tv_sluong"));
        // Wraps the review count in parentheses; a count of 12 shows as "(12)".
        tv_sluong.setText("(" + product.getReviewNumber() + ")");

        // Detached TextViews, so FragmentOption always gets non-null views even when no tax line
        // is shown; a tax builder below may replace them with views it adds to the layout.
        excl_tax_price_option = new TextView(context);
        incl_tax_price_option = new TextView(context);

        ll_price = (LinearLayout) productDetailView
                .findViewById(Rconfig.id("ll_price"));
        // Both price views are looked up inside ll_price, so hiding ll_price hides both of them.
        re_price = (TextView) ll_price.findViewById(Rconfig.id("tv_regular_price"));
        special_price = (TextView) ll_price.findViewById(Rconfig.id("tv_price"));

        LinearLayout layout_price = (LinearLayout) productDetailView
                .findViewById(Rconfig.id("layout_price"));

        // The simple path fills ll_price directly. The V2 path hides it first, and
        // createSpecialPrice shows it again only when a regular price is present.
        if (!product.isShow_price_v2()) {
            createPrice(product);
        } else {
            ll_price.setVisibility(View.GONE);
            createPriceV2(layout_price, product);
        }
        // Runs after the price path so FragmentOption receives the TextViews and base amounts that
        // the path just set.
        if (product.getOptions() != null) {
            createOption(product);
        }

        RelativeLayout l_priceDetail = (RelativeLayout) productDetailView
                .findViewById(Rconfig.id("l_priceDetail"));

        TextView tv_stock = (TextView) productDetailView.findViewById(Rconfig.id("tv_stockstatus"));
        if (product.getStock()) {
            tv_stock.setText(Config.getText("In Stock"));
        } else {
            tv_stock.setText(Config.getText("Out Stock"));
        }
        // The stock text is set on both branches but the view is hidden right after; stock state
        // shows only through the add-to-cart button below.
        tv_stock.setVisibility(View.GONE);

        TextView tv_description = (TextView) productDetailView
                .findViewById(Rconfig.id("tv_productdescription"));
        // HTML is stripped to plain text first, so the length test counts visible characters. Text
        // over 70 characters is cut to its first 50 plus "....": 80 characters become 54. A text
        // of exactly 70 is shown whole.
        String description = Html.fromHtml(product.getShortDescription()).toString();
        if(description.length() > 70) {
            tv_description.setText(description.substring(0, 50) + "....");
        } else {
            tv_description.setText(description);
        }

        // The controller uses the child manager, so anything it opens from the price-detail area
        // is nested in this fragment.
        ProductDetailController productDetailController = new ProductDetailController();
        productDetailController.setFragmentManager(getChildFragmentManager());
        productDetailController.onTouchDetail(l_priceDetail, product);

        LinearLayout l_rating = (LinearLayout) productDetailView
                .findViewById(Rconfig.id("l_rating"));

        // With no reviews the rating row is hidden and no click handler is attached; otherwise a
        // tap passes the star data and product id to the controller.
        if (product.getReviewNumber() == 0) {
            l_rating.setVisibility(View.GONE);
        } else {
            productDetailController.onClickRatingBar(l_rating,
                    product.getStar(), product.getId());
        }

        Button bt_addCart = (Button) productDetailView.findViewById(Rconfig.id("bt_addCart"));
        bt_addCart.setTextColor(Color.WHITE);

        // Only the in-stock branch attaches the add-to-cart handler; the out-of-stock button gets
        // a gray background and no listener from this code.
        if (product.getStock()) {
            bt_addCart.setText(Config.getText("Add to Cart"));
            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(Config.getColorMain());
            // GradientDrawable takes the radius in pixels, so the rounding looks smaller on dense
            // screens.
            gdDefault.setCornerRadius(15);
            bt_addCart.setBackgroundDrawable(gdDefault);
            productDetailController.onAddToCart(bt_addCart, product,
                    productDetailView, this);
        } else {
            bt_addCart.setText(Config.getText("Out Stock"));
            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(Color.LTGRAY);
            gdDefault.setCornerRadius(15);
            bt_addCart.setBackgroundDrawable(gdDefault);
        }

        // Each event goes to its own area of the screen: the label layout, the price-detail layout
        // and the whole view. The last event bundles product, activity and view in one
        // EventFragment.
        RelativeLayout layout = (RelativeLayout) productDetailView.findViewById(Rconfig.id("l_lable"));
        DispatchView dispatchView = new DispatchView();
        dispatchView.setContext(getActivity());
        dispatchView.dispatchEvent("com.obvofen.image.product.detail", layout, product);
        dispatchView.dispatchEvent("com.obvofen.short.information.product.detail", l_priceDetail, product);
        // Passes the field, which matches the product argument because it was assigned at the top
        // of this method.
        dispatchView.dispatchEvent("com.obvofen.view.productdetail.product.data", productDetailView, check_request, this.product);
        EventFragment ev_fragment = new EventFragment();
        ev_fragment.setProduct(product);
        ev_fragment.setActivity(getActivity());
        ev_fragment.setView(getProductDetailView());
        dispatchView.dispatchEvent("com.obvofen.product.detail", ev_fragment);

    }

    /**
     * Only fires once data is loaded; on the first resume the request may still be pending,
     * leaving product null, so no event goes out. This EventFragment also carries the fragment
     * itself, unlike the one sent from setDataView.
     */
    @Override
    public void onResume() {

        if (null != product) {
            DispatchView dispatchView = new DispatchView();
            dispatchView.setContext(getActivity());
            EventFragment ev_fragment = new EventFragment();
            ev_fragment.setProduct(product);
            ev_fragment.setActivity(getActivity());
            ev_fragment.setView(getProductDetailView());
            ev_fragment.setFragment(this);
            dispatchView.dispatchEvent("com.obvofen.product.onResume", ev_fragment);
        }

        super.onResume();
    }

    /**
     * Callers must check that options are non-null first, as setDataView does; an empty list
     * builds nothing. The product type must be non-null, since a switch on a null String throws.
     */
    private void createOption(Product product) {
        if (!product.getOptions().isEmpty()) {
            FragmentOption foption = new FragmentOption(product, re_price,
                    special_price, excl_tax_price_option,
                    incl_tax_price_option, price_op_re, price_op_sp,
                    price_op_ex, price_op_in, productDetailView);
            switch (product.getType()) {
                // "grouped" products get the grouped layout; every other type, including unknown
                // ones, gets the standard option layout.
                case "grouped":
                    foption.createGroup();
                    break;
                default:
                    foption.createOption();
                    break;
            }
        }

    }

    /**
     * Clears each option group's completeRequired flag and sets every option's cart value to -1. A
     * null product does nothing, but a product with null options throws at the loop.
     */
    public void refreshOption(Product product) {
        if (null != product) {
            for (CacheOption cacheOption : product.getOptions()) {
                cacheOption.setCompleteRequired(false);
                for (Option option : cacheOption.getAllOption()) {
                    option.setOptionCart(-1);
                }
            }
        }
    }

    /**
     * Shows the regular price, and when it is higher than the current price, strikes it through
     * and shows the current price in red. With regular 100 and price 80, "100" is struck and "80"
     * is red; with both at 80, the special view is hidden.
     */
    private void createPrice(Product product) {
        re_price.setTextColor(Config.getColorPrice());
        // Float.toString turns 100f into "100.0", which Config.getPrice formats for display.
        re_price.setText(Config.getPrice(Float.toString(product
                .getRegularPrice())));
        if (product.getRegularPrice() > product.getPrice()) {
            re_price.setPaintFlags(re_price.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            String special_pr = "<font color='red'>"
                    + Config.getPrice(Float.toString(product.getPrice()))
                    + "</font>";
            special_price.setText(Html.fromHtml(special_pr));
        } else {
            special_price.setVisibility(View.GONE);
        }

        // Saved so FragmentOption can start from these amounts when options change the price.
        price_op_re = product.getRegularPrice();
        price_op_sp = product.getPrice();
    }

    /* To create layout price */
    private void createPriceV2(ViewGroup layout_price, Product product) {
        createSpecialPrice(layout_price, product);
        createPriceTax(layout_price, product);
        createPriceFromTo(layout_price, product);
        createPriceMinimal(layout_price, product);
        createPriceConfig(layout_price, product);
        createPriceTier(layout_price, product);
    }

    private void createSpecialPrice(ViewGroup layout_price, Product product) {
        // Same logic as createPrice, but guarded by -1: with regular 100 and price -1, the regular
        // price shows unstruck, the special view is hidden, and price_op_sp becomes -1.
        if (product.getRegularPrice() != -1) {
            ll_price.setVisibility(View.VISIBLE);
            re_price.setTextColor(Config.getColorPrice());
            re_price.setText(Config.getPrice(Float.toString(product
                    .getRegularPrice())));
            if (product.getPrice() != -1 && product.getRegularPrice() > product.getPrice()) {
                re_price.setPaintFlags(re_price.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                String special_pr = "<font color='red'>"
                        + Config.getPrice(Float.toString(product.getPrice()))
                        + "</font>";
                special_price.setText(Html.fromHtml(special_pr));
            } else {
                special_price.setVisibility(View.GONE);
            }
            price_op_re = product.getRegularPrice();
            price_op_sp = product.getPrice();
        }

        // A label is added when either tax-split special price exists; each part below is then
        // added only if its own value is present.
        if (product.getIncl_tax_special() != -1
                || product.getExcl_tax_special() != -1) {

            TextView special_label = new TextView(context);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            special_label.setLayoutParams(lp2);
            String label = "<font color='blue'>" + Config.getText("Special Price") + ": "
                    + "</font>";
            special_label.setText(Html.fromHtml(label));
            special_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            layout_price.addView(special_label);

            if (product.getExcl_tax_special() != -1) {
                TextView excl_tax_price = new TextView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                excl_tax_price.setLayoutParams(lp);
                excl_tax_price.setLines(1);
                String excl_tax = "<font color='grey'>" + Config.getText("Excl. Tax")
                        + ": </font>   <font color='red'>"
                        + Config.getPrice("" + product.getExcl_tax_special())
                        + "</font>";
                excl_tax_price.setText(Html.fromHtml(excl_tax));
                excl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                layout_price.addView(excl_tax_price);
                // The visible line replaces the detached placeholder, so FragmentOption will
                // update this view.
                excl_tax_price_option = excl_tax_price;
                price_op_ex = product.getExcl_tax_special();
            }

            if (product.getIncl_tax_special() != -1) {
                TextView incl_tax_price = new TextView(context);
                RelativeLayout.LayoutParams incl_lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                incl_tax_price.setLayoutParams(incl_lp);
                String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax")
                        + ": </font>   <font color='red'>"
                        + Config.getPrice("" + product.getIncl_tax_special())
                        + "</font>";
                incl_tax_price.setText(Html.fromHtml(incl_tax));
                incl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                layout_price.addView(incl_tax_price);
                incl_tax_price_option = incl_tax_price;
                price_op_in = product.getIncl_tax_special();
            }
            // Any tax-split special price strikes the regular price, even when the plain price
            // check above did not.
            if (product.getRegularPrice() != -1) {
                re_price.setPaintFlags(re_price.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * The outer test needs at least one tax price that is neither -1 nor 0, but the inner tests
     * only reject -1. With excl 0 and incl 12, both lines appear and the excluding line shows 0.
     */
    private void createPriceTax(ViewGroup layout_price, Product product) {
        if ((product.getExcl_tax() != -1 && product.getExcl_tax() != 0)
                || (product.getIncl_tax() != -1 && product.getIncl_tax() != 0)) {
            TextView excl_tax_price = new TextView(context);
            if (product.getExcl_tax() != -1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                excl_tax_price.setLayoutParams(lp);
                String excl_tax = "<font color='grey'>" + Config.getText("Excl. Tax") + ": </font>   <font color='red'>"
                        + Config.getPrice("" + product.getExcl_tax()) + "</font>";
                excl_tax_price.setText(Html.fromHtml(excl_tax));
                excl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                layout_price.addView(excl_tax_price);
                // Runs after createSpecialPrice, so when both exist this plain tax line replaces
                // the special one as FragmentOption's view and amount.
                excl_tax_price_option = excl_tax_price;
                price_op_ex = product.getExcl_tax();
            }
            TextView incl_tax_price = new TextView(context);
            if (product.getIncl_tax() != -1) {
                RelativeLayout.LayoutParams incl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                incl_tax_price.setLayoutParams(incl_lp);
                String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": </font>   <font color='red'>"
                        + Config.getPrice("" + product.getIncl_tax()) + "</font>";
                incl_tax_price.setText(Html.fromHtml(incl_tax));
                incl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                layout_price.addView(incl_tax_price);
                incl_tax_price_option = incl_tax_price;
                price_op_in = product.getIncl_tax();
            }
        }
    }

    /**
     * A vertical container is added even when neither range has a value, leaving an empty child in
     * layout_price.
     */
    private void createPriceFromTo(ViewGroup layout_price, Product product) {
        LinearLayout rl_price = new LinearLayout(context);
        rl_price.setOrientation(LinearLayout.VERTICAL);
        layout_price.addView(rl_price);

        TextView price_tax_from_label = new TextView(context);
        // The "From" label shows when either bound exists; each tax line is then added only if its
        // own value is present.
        if (product.getExcl_tax_from() != -1 || product.getIncl_tax_from() != -1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            price_tax_from_label.setLayoutParams(lp);
            price_tax_from_label.setText(Config.getText("From") + ": ");
            price_tax_from_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rl_price.addView(price_tax_from_label);

            TextView excl_tax_from = new TextView(context);
            if (product.getExcl_tax_from() != -1) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                excl_tax_from.setLayoutParams(lp2);
                String excl_tax = "<font color='grey'>"
                        + Config.getText("Excl. Tax")
                        + ": <b>"
                        + Config.getPrice("" + product.getExcl_tax_from())
                        + "</b></font>";
                excl_tax_from.setText(Html.fromHtml(excl_tax));
                excl_tax_from.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rl_price.addView(excl_tax_from);
            }

            TextView incl_tax_from = new TextView(context);
            if (product.getIncl_tax_from() != -1) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                incl_tax_from.setLayoutParams(lp2);
                String incl_tax = "<font color='grey'>"
                        + Config.getText("Incl. Tax")
                        + ": <b>"
                        + Config.getPrice("" + product.getIncl_tax_from())
                        + "</b></font>";
                incl_tax_from.setText(Html.fromHtml(incl_tax));
                incl_tax_from.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rl_price.addView(incl_tax_from);
            }
        }

        TextView price_tax_to_label = new TextView(context);
        // Same pattern for the upper bound, appended to the same container, so "To" lines follow
        // the "From" lines.
        if (product.getExcl_tax_to() != -1 || product.getIncl_tax_to() != -1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            price_tax_to_label.setLayoutParams(lp);
            price_tax_to_label.setText(Config.getText("To") + ": ");
            price_tax_to_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rl_price.addView(price_tax_to_label);

            TextView excl_tax_to = new TextView(context);
            if (product.getExcl_tax_to() != -1) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                excl_tax_to.setLayoutParams(lp2);
                String excl_tax = "<font color='grey'>"
                        + Config.getText("Excl. Tax")
                        + ": <b>"
                        + Config.getPrice("" + product.getExcl_tax_to())
                        + "</b></font>";
                excl_tax_to.setText(Html.fromHtml(excl_tax));
                excl_tax_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rl_price.addView(excl_tax_to);
            }

            TextView incl_tax_to = new TextView(context);
            if (product.getIncl_tax_to() != -1) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                incl_tax_to.setLayoutParams(lp2);
                String incl_tax = "<font color='grey'>"
                        + Config.getText("Incl. Tax")
                        + ": <b>"
                        + Config.getPrice("" + product.getIncl_tax_to())
                        + "</b></font>";
                incl_tax_to.setText(Html.fromHtml(incl_tax));
                incl_tax_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rl_price.addView(incl_tax_to);
            }
        }
    }

    /**
     * Receives layout_price despite the parameter name. A single minimal price takes priority; the
     * tax-split minimal lines are only considered when it is -1. The label must be non-null, since
     * equals is called on it.
     */
    private void createPriceMinimal(ViewGroup rl_price, Product product) {
        TextView minimal_price_label = new TextView(context);
        if (product.getMinimal_price() != -1) {
            String minimal;
            // An empty label drops the blue prefix and shows only the red amount.
            if (!(product.getMinimal_price_label()).equals("")) {
                minimal = "<font color='blue'>"
                        + Config.getText(product.getMinimal_price_label())
                        + ": </font> <font color='red'>"
                        + Config.getPrice("" + product.getMinimal_price())
                        + "</font>";
            } else {
                minimal = "<font color='red'>"
                        + Config.getPrice("" + product.getMinimal_price())
                        + "</font>";
            }
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            minimal_price_label.setLayoutParams(lp2);
            minimal_price_label.setText(Html.fromHtml(minimal));
            minimal_price_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rl_price.addView(minimal_price_label);
        } else {
            // Shows the label line once, then one line per tax value present.
            if (product.getExcl_tax_minimal() != -1
                    || product.getIncl_tax_minimal() != -1) {
                if (!(product.getMinimal_price_label()).equals("")) {
                    TextView minimal_label = new TextView(context);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    minimal_label.setLayoutParams(lp);
                    String minimal = "<font color='blue'>"
                            + Config.getText(product.getMinimal_price_label()) + ": </font>";
                    minimal_label.setText(Html.fromHtml(minimal));
                    minimal_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    rl_price.addView(minimal_label);
                }

                TextView excl_tax_minimal = new TextView(context);
                if (product.getExcl_tax_minimal() != -1) {
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    excl_tax_minimal.setLayoutParams(lp2);
                    String excl_tax = "<font color='grey'>"
                            + Config.getText("Excl. Tax")
                            + ": </font>   <font color='red'>"
                            + Config.getPrice("" + product.getExcl_tax_minimal()
                            ) + "</font>";
                    excl_tax_minimal.setText(Html.fromHtml(excl_tax));
                    excl_tax_minimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    rl_price.addView(excl_tax_minimal);
                }

                TextView incl_tax_minimal = new TextView(context);
                if (product.getIncl_tax_minimal() != -1) {
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    incl_tax_minimal.setLayoutParams(lp2);
                    String incl_tax = "<font color='grey'>"
                            + Config.getText("Incl. Tax")
                            + ": </font>   <font color='red'>"
                            + Config.getPrice("" + product.getIncl_tax_minimal()
                            ) + "</font>";
                    incl_tax_minimal.setText(Html.fromHtml(incl_tax));
                    incl_tax_minimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    rl_price.addView(incl_tax_minimal);
                }
            }
        }
    }

    /**
     * A single configured price takes priority over the tax-split ones, which are only considered
     * when it is -1.
     */
    private void createPriceConfig(ViewGroup layout_price, Product product) {
        if (product.getProduct_price_config() != -1) {
            TextView config_label = new TextView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            config_label.setLayoutParams(lp);
            config_label.setText(Config.getText("Price as configured") + ": ");
            config_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            layout_price.addView(config_label);

            TextView excl_tax_config = new TextView(context);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            excl_tax_config.setLayoutParams(lp2);
            String excl_tax = "<font color='red'>"
                    + Config.getPrice("" + product.getProduct_price_config()
                    ) + "</font>";
            excl_tax_config.setText(Html.fromHtml(excl_tax));
            excl_tax_config.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            layout_price.addView(excl_tax_config);
            // re_price now points at this new line, so FragmentOption updates the configured price
            // instead of the regular price in ll_price.
            re_price = excl_tax_config;
            price_op_re = product.getProduct_price_config();
        } else {
            if (product.getExcl_tax_config() != -1
                    || product.getIncl_tax_config() != -1) {
                TextView config_label = new TextView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                config_label.setLayoutParams(lp);
                config_label.setText(Config.getText("Price as configured") + ": ");
                config_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                layout_price.addView(config_label);

                TextView excl_tax_config = new TextView(context);
                // Tax-split configured prices replace the option views and amounts, as in the tax
                // builders above.
                if (product.getExcl_tax_config() != -1) {
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    excl_tax_config.setLayoutParams(lp2);
                    String excl_tax = "<font color='grey'>"
                            + Config.getText("Excl. Tax")
                            + ": </font>   <font color='red'>"
                            + Config.getPrice(""
                                    + product.getExcl_tax_config())
                            + "</font>";
                    excl_tax_config.setText(Html.fromHtml(excl_tax));
                    excl_tax_config.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    layout_price.addView(excl_tax_config);
                    excl_tax_price_option = excl_tax_config;
                    price_op_ex = product.getExcl_tax_config();
                }

                TextView incl_tax_config = new TextView(context);
                if (product.getIncl_tax_config() != -1) {
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    incl_tax_config.setLayoutParams(lp2);
                    String incl_tax = "<font color='grey'>"
                            + Config.getText("Incl. Tax")
                            + ": </font>   <font color='red'>"
                            + Config.getPrice(""
                                    + product.getIncl_tax_config())
                            + "</font>";
                    incl_tax_config.setText(Html.fromHtml(incl_tax));
                    incl_tax_config.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    layout_price.addView(incl_tax_config);
                    incl_tax_price_option = incl_tax_config;
                    price_op_in = product.getIncl_tax_config();
                }
            }
        }
    }

    /**
     * Shows only the first tier entry, in italics, and adds "......." when there are more. A
     * non-null but empty array throws at index 0.
     */
    private void createPriceTier(ViewGroup layout_price, Product product) {
        if (product.getTier_price() != null) {
            TextView tier_price = new TextView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tier_price.setLayoutParams(lp);
            tier_price.setText(product.getTier_price()[0]);
            tier_price.setTextColor(Color.parseColor("#528F94"));
            tier_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tier_price.setTypeface(null, Typeface.ITALIC);
            layout_price.addView(tier_price);

            if (product.getTier_price().length > 1) {
                TextView more = new TextView(context);
                RelativeLayout.LayoutParams lpmore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                more.setLayoutParams(lpmore);
                more.setText(".......");
                more.setTextColor(Color.parseColor("#528F94"));
                more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                more.setTypeface(null, Typeface.ITALIC);
                layout_price.addView(more);
            }
        }
    }

    private void createPriceOther(ViewGroup layout_price, Product product) throws JSONException {

        if (product.getOther_infor() != null) {
            int n = product.getOther_infor().length();
            for (int i = 0; i < n; i++) {
                JSONObject js_other = product.getOther_infor()
                        .getJSONObject(i);

                if(!js_other.getString("label").equals("")) {
                    TextView label = new TextView(context);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    label.setLayoutParams(lp);
                    label.setText(js_other.getString("label"));
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    label.setTypeface(null, Typeface.BOLD);
                    layout_price.addView(label);
                }

                if(!js_other.getString("value").equals("")) {
                    TextView value_other = new TextView(context);
                    RelativeLayout.LayoutParams lpmore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    value_other.setLayoutParams(lpmore);
                    value_other.setText(Html.fromHtml(js_other.getString("value")));
                    value_other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    layout_price.addView(value_other);
                }
            }
        }
    }


}
