package com.obvofen.controller.catalog.product;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.productdetail.FragmentInformation;
import com.obvofen.fragment.productdetail.FragmentReview;
import com.obvofen.fragment.productdetail.FragmentShowImageProduct;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.model.catalog.product.CacheOption;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

/**
 * Wires the touch and click listeners of a product detail screen. The detail row opens product
 * information and the rating row opens reviews, both as sub-fragments through fm. The image opens
 * a full image viewer through addFragment. The add-to-cart button checks required options before
 * it asks for the cart request. fm comes from setFragmentManager and is read only when a listener
 * fires, so it must be set before the user taps. Touch handlers give pressed feedback on down and
 * restore the normal look on up or cancel.
 */
@SuppressLint("ResourceAsColor")
public class ProductDetailController {
    /**
     * Null until setFragmentManager is called; used by the information and review listeners to add
     * their sub-fragments.
     */
    FragmentManager fm;

    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }

    public void onTouchDetail(View v, final Product product) {
        v.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // set color when on touch
                        v.setBackgroundColor(Color.parseColor("#EBEBEB"));
                        break;
                    // No break: a release opens the information screen, then falls through to
                    // restore the border like a cancel.
                    case MotionEvent.ACTION_UP:
                        Fragment fragment = FragmentInformation
                                .newInstance(product);
                        HelperData.addFragmentSub(fragment, fm);
                    case MotionEvent.ACTION_CANCEL:
                        // set color default
                        v.setBackgroundResource(Rconfig.drawable("line_border"));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    public void onAddToCart(View bt_addCart, final Product product,
                            final View productDetailView,
                            final FragmentProductDetail fragmentProductDetail) {
        bt_addCart.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Pressed state is a grey rounded shape with corner radius 15, swapped in for
                    // the button's normal background.
                    case MotionEvent.ACTION_DOWN:
                        GradientDrawable gdDefault = new GradientDrawable();
                        gdDefault.setColor(Color.GRAY);
                        gdDefault.setCornerRadius(15);
                        bt_addCart.setBackgroundDrawable(gdDefault);
                        break;
                    // Release runs the option check and then falls through to put back the
                    // main-colour background, so the button always returns to its normal look.
                    case MotionEvent.ACTION_UP:
                        checkOption(product, productDetailView,
                                fragmentProductDetail);
                    case MotionEvent.ACTION_CANCEL:
                        GradientDrawable gdDefault1 = new GradientDrawable();
                        gdDefault1.setColor(Config.getColorMain());
                        gdDefault1.setCornerRadius(15);
                        bt_addCart.setBackgroundDrawable(gdDefault1);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the gesture on this listener, so ACTION_UP arrives
                // after ACTION_DOWN.
                return true;
            }

        });
    }

    /**
     * Sets is_alert if any required option is incomplete; optional options are never checked. For
     * example, options [required and complete, required and incomplete, optional] give is_alert
     * true and show the dialog, so nothing is sent. An empty option list sends the request at
     * once.
     */
    public void checkOption(Product product, View productDetailView,
                            FragmentProductDetail fragmentProductDetail) {
        ArrayList<CacheOption> lsOption = product.getOptions();
        boolean is_alert = false;
        for (CacheOption option : lsOption) {
            if (option.isRequired()) {
                if (!option.isCompleteRequired()) {
                    is_alert = true;
                }
            }
        }
        if (is_alert) {
            showDialog(productDetailView);
        } else {
            RequestData.requestAddToCart(product, productDetailView,
                    fragmentProductDetail);
        }
    }

    /**
     * A blocking notice: the title is the looked-up text in upper case, and because the dialog
     * cannot be cancelled, only the OK button closes it.
     */
    public void showDialog(View productDetailView) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(
                productDetailView.getContext());
        alertbox.setTitle(Config.getText("REQUIRED").toUpperCase());

        alertbox.setMessage(Config
                .getText("Required options are not selected."));

        alertbox.setCancelable(false);

        alertbox.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    // The empty handler only lets the button dismiss the dialog; no other action
                    // is taken.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        alertbox.show();
    }

    /**
     * Star counts and product id are captured when the listener is set and passed to the review
     * fragment on each click.
     */
    public void onClickRatingBar(View l_rating, final int[] stars_rt,
                                  final int product_id) {
        l_rating.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragment = FragmentReview.newInstance(stars_rt,
                        product_id);
                HelperData.addFragmentSub(fragment, fm);

            }
        });

    }

    /**
     * The image viewer goes through addFragment rather than the sub-fragment manager, so it does
     * not need fm to be set.
     */
    public void onClickViewImage(View imv_image, final String[] Images) {
        imv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment fragment = FragmentShowImageProduct
                        .newInstance(Images);
                HelperData.addFragment(fragment);
            }
        });

    }
}
