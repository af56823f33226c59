/*
 * Builds the shopping cart screen: localized headings, a themed checkout button, a list of cart
 * lines and a table of price totals. On the first view of each instance, onCreateView asks
 * RequestData.requestGetCart for the cart, passing rootView and this fragment. On later inflations
 * it calls setDataView directly, using the public fields already filled. setDataView binds a
 * CartListAdapter, rebuilds the totals table through four row builders run in a fixed order, wires
 * the update and clear buttons through a CartController, and chooses between the empty-cart layout
 * and showing or hiding checkout. DispatchView events expose the top bar, bottom bar and whole
 * view to listeners.
 */
package com.obvofen.fragment.checkout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.checkout.CartController;
import com.obvofen.controller.checkout.IndexController;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.HelperCart;
import com.obvofen.helper.RequestData;
import com.obvofen.model.checkout.Cart;
import com.obvofen.model.checkout.CartListAdapter;
import com.obvofen.model.checkout.TotalPrice;

import java.util.ArrayList;

/**
 * Cart screen. listCart, totalPrice and subtotal are public and must be filled before setDataView
 * runs, since it reads them without loading anything itself.
 */
public class FragmentCart extends FragmentAbstract {

    public ArrayList<Cart> listCart;
    public TotalPrice totalPrice;
    public String subtotal;
    /**
     * Set from getActivity() in onCreateView. Every row builder creates its views with it, so
     * those builders need onCreateView to have run first.
     */
    Context context;
    View rootView;
    HelperCart helperCart;

    public FragmentCart() {
        super();

        this.setScreenName("Cart Screen");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting the flag here means a newly created instance fetches the cart on its first
        // onCreateView. A view rebuilt for the same instance reuses the fields instead.
        check_request = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // One DispatchView, given the activity as context, sends all three events in this method.
        DispatchView dispatchView = new DispatchView();
        dispatchView.setContext(getActivity());
        context = this.getActivity();
        rootView = inflater.inflate(Rconfig.layout("fragment_cart"), container, false);

        TextView shopping_cart = (TextView) rootView.findViewById(Rconfig.id("shopping_cart"));
        shopping_cart.setText(Config.getText("Shopping Cart"));

        TextView cart_quantity = (TextView) rootView.findViewById(Rconfig.id("cart_quantity"));
        cart_quantity.setText(Config.getText("Qty"));

        TextView items_buy = (TextView) rootView.findViewById(Rconfig.id("items_buy"));
        items_buy.setTextColor(Color.WHITE);
        items_buy.setText(Config.getText("Items to buy now"));

        RelativeLayout rltop = (RelativeLayout) rootView.findViewById(Rconfig.id("fcart_rl"));
        rltop.setBackgroundColor(Config.getColorMain());
        // Listeners receive the top bar after it has been colored with the main color, so they can
        // restyle it or add to it.
        dispatchView.dispatchEvent("com.obvofen.view.cart.top", rltop);

        Button bt_checkout = (Button) rootView.findViewById(Rconfig.id("checkout_top"));
        bt_checkout.setText(Config.getText("Checkout"));
        bt_checkout.setTextColor(Color.WHITE);
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Config.getColorMain());
        // GradientDrawable takes the corner radius in pixels, so the rounding looks smaller on
        // denser screens.
        gdDefault.setCornerRadius(15);
        bt_checkout.setBackgroundDrawable(gdDefault);

        TextView update = (TextView) rootView.findViewById(Rconfig.id("update_cart"));
        update.setText(Html.fromHtml("<u>" + Config.getText("Update") + "</u>"));

        TextView clear_cart = (TextView) rootView.findViewById(Rconfig.id("clear_cart"));
        clear_cart.setText(Html.fromHtml("<u>" + Config.getText("Clear") + "</u>"));

        ((TextView) getActivity().findViewById(Rconfig.id("search_cateid"))).setText("-1");
        ((TextView) getActivity().findViewById(Rconfig.id("search_catename"))).setText("");

        // On the request path the data fields are not read here. On the else path listCart,
        // totalPrice and subtotal must still hold the values from the earlier load.
        if (check_request) {
            RequestData.requestGetCart(rootView, this);
            check_request = false;

        } else {
            setDataView();
        }

        RelativeLayout rel_cart_price = (RelativeLayout) rootView.findViewById(Rconfig.id("rel_cart_price"));
        // Listeners get the bottom bar after the branch above has run, so on the else path its
        // content is already filled.
        dispatchView.dispatchEvent("com.obvofen.view.cart.bottom", rel_cart_price);

        // By this point check_request is false on both paths: the first branch clears it, and the
        // else branch runs only when it is already false.
        dispatchView.dispatchEvent("com.obvofen.view.cart", rootView, check_request);

        return rootView;
    }

    public void setDataView() {
        // A new adapter is made on every call, so calling setDataView again after listCart changes
        // replaces the list content rather than appending to it.
        ListView listview = (ListView) rootView.findViewById(Rconfig.id("cart_item_list"));
        CartListAdapter cartListAdapter = new CartListAdapter(rootView.getContext(), listCart, rootView);
        cartListAdapter.setFragmentCart(this);
        listview.setAdapter(cartListAdapter);

        TableLayout ll_pricetotal = (TableLayout) rootView.findViewById(Rconfig.id("ll_pricetotal"));
        // Clearing the table first keeps repeated calls from stacking a second set of total rows
        // under the first.
        ll_pricetotal.removeAllViewsInLayout();
        // Rows appear in call order: subtotal, discount, shipping, then tax and grand total.
        createPriceTotal(ll_pricetotal, totalPrice);

        // The controller receives the adapter, list view and cart list before its click handlers
        // are attached, so those handlers act on the objects built in this call.
        CartController cartC = new CartController();
        cartC.setCartListAdapter(cartListAdapter);
        cartC.setListview(listview);
        cartC.setListCart(listCart);

        Button update = (Button) rootView.findViewById(Rconfig.id("update_cart"));
        cartC.setOnClickUpdate(update, this, rootView);

        Button clear = (Button) rootView.findViewById(Rconfig.id("clear_cart"));
        cartC.setOnClickDelete(clear, this, rootView);

        RelativeLayout rlbottom = (RelativeLayout) rootView.findViewById(Rconfig.id("fcart_rl_bottom"));

        // Both links are made visible here because showEmptyCart hides whole sections, and an
        // earlier empty state may have left them hidden.
        clear.setVisibility(View.VISIBLE);
        update.setVisibility(View.VISIBLE);
        rlbottom.setBackgroundColor(Config.getColorMain());

        // Cart emptiness is read from the action bar badge in MainActivity rather than from
        // listCart. A badge set to GONE switches the screen to the empty layout.
        TextView cartQty = (TextView) MainActivity.mActionBarView.findViewById(Rconfig.id("cartqty"));
        Button checkout = (Button) rootView.findViewById(Rconfig.id("checkout_top"));
        if (cartQty.getVisibility() == View.GONE) {
            this.showEmptyCart();
        } else {
            // subtotal is read only when the badge is visible, and then it must be non-null. A
            // value containing NOT CHECKOUT hides the checkout button; any other value shows it.
            if (subtotal.contains("NOT CHECKOUT")) {
                checkout.setVisibility(View.GONE);
            } else
                checkout.setVisibility(View.VISIBLE);
        }
        // IndexController gets the checkout button only after its visibility has been decided
        // above.
        IndexController in_c = new IndexController();
        in_c.setButton(checkout);
        in_c.indexAction();
    }

    /**
     * Each builder appends rows to the same table and treats an empty string as an absent amount.
     * Because equals is called on the result, every getter a builder reads must return non-null.
     */
    private void createPriceTotal(TableLayout ll_pricetotal, TotalPrice totalPrice) {

        createPriceSubtotal(ll_pricetotal, totalPrice);
        createPriceDiscount(ll_pricetotal, totalPrice);
        createPriceShippingHand(ll_pricetotal, totalPrice);
        createPriceGrandTotal(ll_pricetotal, totalPrice);

    }

    /**
     * When grand_total is set, an optional Tax row is followed by a bold Grand Total row.
     * Otherwise, if the excl or incl figure is set, up to three rows follow in order: Grand Total
     * (Excl. Tax), Tax, Grand Total (Incl. Tax). For example, grand_total empty, excl 90, tax 10
     * and incl 100 gives all three rows; grand_total 100 with tax 10 gives Tax then Grand Total.
     */
    private void createPriceGrandTotal(TableLayout ll_pricetotal, TotalPrice totalPrice) {
        if (!totalPrice.getGrand_total().equals(""))

        {
            if (!totalPrice.getTax().equals("")) {
                TableRow tablerow2 = new TableRow(context);
                ll_pricetotal.addView(tablerow2);

                TextView title2 = new TextView(context);
                title2.setGravity(Gravity.RIGHT);

                String title_text2 = Config.getText("Tax") + ":   ";
                title2.setText(Html.fromHtml(title_text2));
                title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow2.addView(title2);

                TextView price2 = new TextView(context);
                price2.setTextColor(Config.getColorPrice());
                price2.setGravity(Gravity.RIGHT);

                // Prices pass through Html.fromHtml, so markup in the string returned by
                // Config.getPrice is rendered instead of shown as text.
                String price_text2 = Config.getPrice(totalPrice.getTax());
                price2.setText(Html.fromHtml(price_text2));
                price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow2.addView(price2);
            }

            TableRow tablerow = new TableRow(context);
            ll_pricetotal.addView(tablerow);

            TextView title = new TextView(context);
            title.setGravity(Gravity.RIGHT);
            title.setTypeface(null, Typeface.BOLD);
            String title_text = Config.getText("Grand Total") + ":   ";
            title.setText(Html.fromHtml(title_text));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tablerow.addView(title);

            TextView price = new TextView(context);
            price.setTextColor(Config.getColorPrice());
            price.setGravity(Gravity.RIGHT);
            price.setTypeface(null, Typeface.BOLD);
            price.setTextColor(Config.getColorPrice());

            String price_text = Config.getPrice(totalPrice.getGrand_total());
            price.setText(Html.fromHtml(price_text));
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tablerow.addView(price);
        } else {
            // If both split grand totals are empty as well, nothing is added here, and the Tax row
            // is skipped even when tax is set.
            if (!totalPrice.getGrand_total_excl_tax().equals("") || !totalPrice.getGrand_total_incl_tax().equals("")) {

                if (!totalPrice.getGrand_total_excl_tax().equals("")) {
                    TableRow tablerow = new TableRow(context);
                    ll_pricetotal.addView(tablerow);

                    TextView title = new TextView(context);
                    title.setGravity(Gravity.RIGHT);
                    title.setTypeface(null, Typeface.BOLD);

                    String title_text = Config.getText("Grand Total") + " (" + Config.getText("Excl. Tax") + "):   ";
                    title.setText(Html.fromHtml(title_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(title);

                    TextView price = new TextView(context);
                    price.setTextColor(Config.getColorPrice());
                    price.setTextColor(Config.getColorPrice());
                    price.setGravity(Gravity.RIGHT);
                    price.setTypeface(null, Typeface.BOLD);

                    String price_text = Config.getPrice(totalPrice.getGrand_total_excl_tax());
                    price.setText(Html.fromHtml(price_text));
                    price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(price);

                }

                if (!totalPrice.getTax().equals("")) {
                    TableRow tablerow2 = new TableRow(context);
                    ll_pricetotal.addView(tablerow2);

                    TextView title2 = new TextView(context);
                    title2.setGravity(Gravity.RIGHT);
                    String title_text2 = Config.getText("Tax") + ":   ";
                    title2.setText(Html.fromHtml(title_text2));
                    title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow2.addView(title2);

                    TextView price2 = new TextView(context);
                    price2.setTextColor(Config.getColorPrice());
                    price2.setGravity(Gravity.RIGHT);
                    String price_text2 = Config.getPrice(totalPrice.getTax());
                    price2.setText(Html.fromHtml(price_text2));
                    price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow2.addView(price2);

                }

                if (!totalPrice.getGrand_total_incl_tax().equals("")) {
                    TableRow tablerow = new TableRow(context);
                    ll_pricetotal.addView(tablerow);

                    TextView title = new TextView(context);
                    title.setGravity(Gravity.RIGHT);
                    title.setTypeface(null, Typeface.BOLD);
                    String title_text = Config.getText("Grand Total") + " (" + Config.getText("Incl. Tax") + "):   ";
                    title.setText(Html.fromHtml(title_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(title);

                    TextView price = new TextView(context);
                    price.setTextColor(Config.getColorPrice());
                    price.setTextColor(Config.getColorPrice());
                    price.setGravity(Gravity.RIGHT);
                    price.setTypeface(null, Typeface.BOLD);

                    String price_text = Config.getPrice(totalPrice.getGrand_total_incl_tax());
                    price.setText(Html.fromHtml(price_text));
                    price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(price);
                }

            }
        }
    }

    /**
     * A single Shipping & Handling row is used when the combined amount is set. Only when it is
     * empty do the Excl. Tax and Incl. Tax rows appear, each only if non-empty, excl first.
     */
    private void createPriceShippingHand(TableLayout ll_pricetotal, TotalPrice totalPrice) {

        if (!totalPrice.getShipping_handling().equals("")) {
            TableRow tablerow = new TableRow(context);
            ll_pricetotal.addView(tablerow);

            TextView title = new TextView(context);
            title.setGravity(Gravity.RIGHT);
            String title_text = Config.getText("Shipping & Handling") + ":   ";
            title.setText(Html.fromHtml(title_text));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tablerow.addView(title);

            TextView price = new TextView(context);
            price.setTextColor(Config.getColorPrice());
            price.setTextColor(Config.getColorPrice());
            price.setGravity(Gravity.RIGHT);

            String price_text = Config.getPrice(totalPrice.getShipping_handling());
            price.setText(Html.fromHtml(price_text));
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tablerow.addView(price);

        } else {
            if (!totalPrice.getShipping_handling_excl_tax().equals("") || !totalPrice.getShipping_handling_incl_tax().equals("")) {
                if (!totalPrice.getShipping_handling_excl_tax().equals("")) {
                    TableRow tablerow = new TableRow(context);
                    ll_pricetotal.addView(tablerow);

                    TextView title = new TextView(context);
                    title.setGravity(Gravity.RIGHT);
                    String title_text = Config.getText("Shipping & Handling") + " (" + Config.getText("Excl. Tax") + "):   ";
                    title.setText(Html.fromHtml(title_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(title);

                    TextView price = new TextView(context);
                    price.setTextColor(Config.getColorPrice());
                    price.setGravity(Gravity.RIGHT);

                    String price_text = Config.getPrice(totalPrice.getShipping_handling_excl_tax());
                    price.setText(Html.fromHtml(price_text));
                    price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(price);

                }

                if (!totalPrice.getShipping_handling_incl_tax().equals("")) {
                    TableRow tablerow = new TableRow(context);
                    ll_pricetotal.addView(tablerow);

                    TextView title = new TextView(context);
                    title.setGravity(Gravity.RIGHT);
                    String title_text = Config.getText("Shipping & Handling") + " (" + Config.getText("Incl. Tax") + "):   ";
                    title.setText(Html.fromHtml(title_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(title);

                    TextView price = new TextView(context);
                    price.setTextColor(Config.getColorPrice());
                    price.setGravity(Gravity.RIGHT);

                    String price_text = Config.getPrice(totalPrice.getShipping_handling_incl_tax());
                    price.setText(Html.fromHtml(price_text));
                    price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tablerow.addView(price);

                }
            }
        }
    }

    /**
     * Adds at most one row and nothing when the discount is empty; there is no tax split for
     * discounts.
     */
    private void createPriceDiscount(TableLayout ll_pricetotal, TotalPrice totalPrice) {
        if (!totalPrice.getDiscount().equals("")) {
            TableRow tablerow = new TableRow(context);
            ll_pricetotal.addView(tablerow);

            TextView title = new TextView(context);
            title.setGravity(Gravity.RIGHT);
            String title_text = Config.getText("Discount") + ":   ";
            title.setText(Html.fromHtml(title_text));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tablerow.addView(title);

            TextView price = new TextView(context);
            price.setTextColor(Config.getColorPrice());
            price.setGravity(Gravity.RIGHT);

            // The minus sign is placed before the formatted price, so a stored discount of 5 shows
            // as "-" followed by Config.getPrice("5").
            String price_text = "-" + Config.getPrice(totalPrice.getDiscount());
            price.setText(Html.fromHtml(price_text));
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tablerow.addView(price);

        }
    }

    /**
     * The split subtotal rows take precedence: the plain Subtotal row is shown only when both the
     * excl and incl values are empty. If either split value is set, each non-empty one gets its
     * own row, excl before incl, and the plain subtotal is ignored.
     */
    private void createPriceSubtotal(TableLayout ll_pricetotal, TotalPrice totalPrice) {
        if (totalPrice.getSubtotal_excl_tax().equals("") && totalPrice.getSubtotal_incl_tax().equals("")) {
            if (!totalPrice.getSubtotal().equals("")) {
                TableRow tablerow = new TableRow(context);
                ll_pricetotal.addView(tablerow);

                TextView title = new TextView(context);
                title.setGravity(Gravity.RIGHT);
                String title_text = Config.getText("Subtotal") + ":   ";
                title.setText(Html.fromHtml(title_text));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow.addView(title);

                TextView price = new TextView(context);
                price.setTextColor(Config.getColorPrice());
                price.setGravity(Gravity.RIGHT);

                String price_text = Config.getPrice(totalPrice.getSubtotal());
                price.setText(Html.fromHtml(price_text));
                price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow.addView(price);

            }
        } else {
            if (!totalPrice.getSubtotal_excl_tax().equals("")) {
                TableRow tablerow = new TableRow(context);
                ll_pricetotal.addView(tablerow);

                TextView title = new TextView(context);
                title.setGravity(Gravity.RIGHT);
                String title_text = Config.getText("Subtotal") + " (" + Config.getText("Excl. Tax") + "):   ";
                title.setText(Html.fromHtml(title_text));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow.addView(title);

                TextView price = new TextView(context);
                price.setTextColor(Config.getColorPrice());
                price.setGravity(Gravity.RIGHT);

                String price_text = Config.getPrice(totalPrice.getSubtotal_excl_tax());
                price.setText(Html.fromHtml(price_text));
                price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow.addView(price);

            }

            if (!totalPrice.getSubtotal_incl_tax().equals("")) {
                TableRow tablerow = new TableRow(context);
                ll_pricetotal.addView(tablerow);

                TextView title = new TextView(context);
                title.setGravity(Gravity.RIGHT);
                String title_text = Config.getText("Subtotal") + " (" + Config.getText("Incl. Tax") + "):   ";
                title.setText(Html.fromHtml(title_text));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow.addView(title);

                TextView price = new TextView(context);
                price.setTextColor(Config.getColorPrice());
                price.setGravity(Gravity.RIGHT);

                String price_text = Config.getPrice(totalPrice.getSubtotal_incl_tax());
                price.setText(Html.fromHtml(price_text));
                price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tablerow.addView(price);

            }
        }
    }

    /**
     * Hides every direct child of rootView, then shows only the top menu bar and turns the cart
     * heading into the empty message. The checkout button is set to GONE explicitly, so the bar
     * appears without it.
     */
    public void showEmptyCart() {
        ViewGroup viewGroup = (ViewGroup) rootView;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setVisibility(View.GONE);
        }

        // This bar must be made visible again because the loop above hides it along with
        // everything else at the top level.
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(Rconfig.id("checkout_menu_top"));
        rl.setVisibility(View.VISIBLE);

        TextView shoppingcart = (TextView) rootView.findViewById(Rconfig.id("shopping_cart"));
        Button checkout = (Button) rootView.findViewById(Rconfig.id("checkout_top"));
        checkout.setVisibility(View.GONE);
        shoppingcart.setText(Config.getText("Your shopping cart is empty"));
        shoppingcart.setVisibility(View.VISIBLE);

    }
}
