/*
 * Shows one cart line (name, quantity, stock, price, chosen options and image) in a layout found
 * by name through Rconfig. newInstance hands over the live Cart and also stores its JSON and stock
 * text in the arguments. onCreateView uses the live Cart when it is present, and otherwise
 * rebuilds one from those arguments before it fills the views. Options become a small HTML
 * fragment, and the image URL is passed to DrawableManager together with the target ImageView.
 */
package com.obvofen.fragment.checkout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.image.loader.DrawableManager;
import com.obvofen.model.checkout.Cart;
import com.obvofen.model.checkout.Option;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FragmentDetailOrder shows a single cart item
 */
public class FragmentDetailOrder extends Fragment {
    
    View rootView;
    
    /**
     * Null after the system recreates the fragment through its no-argument constructor, because a
     * plain field is not restored; onCreateView then rebuilds it from the arguments.
     */
    public Cart product;
    
    Context context;
    
    /**
     * The item is kept in a plain field, and its line and stock text in the arguments bundle, from
     * which onCreateView reads it again when the system recreates this fragment.
     */
    public static FragmentDetailOrder newInstance(Cart productCart) {
        FragmentDetailOrder fragment = new FragmentDetailOrder();
        fragment.product = productCart;
        Bundle args = new Bundle();
        args.putString("product", productCart.getObject().toString());
        args.putString("stock", productCart.getStock());
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // If new JSONObject or parse throws, the error is only printed and the Cart keeps whatever
        // was set before the failure, but stock is still copied from the arguments.
        if (product == null) {
            product = new Cart();
            try {
                product.parse(new JSONObject(getArguments().getString("product")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            product.setStock(getArguments().getString("stock"));
        }
        rootView = inflater.inflate(
                Rconfig.layout("fragment_detail_order"), container,
                false);
        
        TextView item_cart_name = (TextView) rootView
                .findViewById(Rconfig.id("item_cart_name"));
        item_cart_name.setText(product.getProduct_name());
        TextView item_cart_qty = (TextView) rootView
                .findViewById(Rconfig.id("item_cart_qty"));
        // The label comes from Config.getText, so a quantity of 2 shows as that label followed by
        // ": 2".
        item_cart_qty.setText(Config.getText("Qty") + ": " + product.getQty());
        TextView item_cart_stock = (TextView) rootView
                .findViewById(Rconfig.id("item_cart_stock"));
        item_cart_stock.setText(product.getStock());
        TextView item_cart_price = (TextView) rootView
                .findViewById(Rconfig.id("item_cart_price"));
        // Concatenating with "" turns the price into a String, whatever getProduct_price returns,
        // so Config.getPrice can format it.
        item_cart_price.setText(Config.getPrice(product.getProduct_price()
                + ""));
        
        TextView item_cart_option = (TextView) rootView
                .findViewById(Rconfig.id("item_cart_option"));
        // A null option list leaves the option view as inflated, while an empty list hides it.
        if (product.getOptions() != null) {
            ArrayList<Option> arrOptions = product.getOptions();
            int n = arrOptions.size();
            if (n > 0) {
                String html = "<dl>";
                for (int i = 0; i < n; i++) {
                    // A price that is null, "0" or "" counts as no price, so the option's value is
                    // shown instead. For example, title "Size", value "L" and price "0" give
                    // "<b>Size: </b>L", while price "5" gives "<b>Size</b>: " followed by
                    // Config.getPrice("5").
                    if (arrOptions.get(i).getOption_price() != null
                            && !arrOptions.get(i).getOption_price().equals("0")
                            && !arrOptions.get(i).getOption_price().equals("")) {
                        String option_price = arrOptions.get(i)
                                .getOption_price();
                        html += "<b>";
                        html += arrOptions.get(i).getOption_title();
                        html += "</b>: ";
                        html += Config.getPrice(option_price);
                    } else {
                        html += "<b>";
                        html += arrOptions.get(i).getOption_title();
                        html += ": </b>";
                        html += arrOptions.get(i).getOption_value();
                    }
                }
                // Html.fromHtml turns the bold tags into styled text for the TextView.
                item_cart_option.setText(Html.fromHtml(html + "</dl>"));
            } else {
                item_cart_option.setVisibility(View.GONE);
            }
        }
        
        ImageView image = (ImageView) rootView
                .findViewById(Rconfig.id("item_cart_image"));
        String img = product.getProduct_image();
        
        DrawableManager.fetchDrawableOnThread(img, image);
        
        return rootView;
    }
    
}
