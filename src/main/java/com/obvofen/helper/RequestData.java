/*
 * Builds the JSON request bodies the app sends to its connector service and starts one AsyncTask
 * per request. Most request methods take the base URL from Config.getConnectorUrl(), append an
 * endpoint path, and collect fields as name/value pairs. They turn those pairs into a JSON string
 * with encodeJson, or with encode when the body needs nested arrays or objects, and pass the URL
 * and body as the task's two string parameters. The screen, fragment or helper given to each
 * method goes to the task's constructor or setters; this class keeps no state and returns nothing.
 * On API 11 and later every task runs on the shared thread pool, so several requests can be in
 * flight at once.
 */
package com.obvofen.helper;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.obvofen.MainActivity;
import com.obvofen.SplashScreen;
import com.obvofen.config.Config;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentCategory;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.fragment.checkout.FragmentAddressBookCheckout;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.fragment.checkout.FragmentShippingMethod;
import com.obvofen.fragment.customer.FragmentAddressBook;
import com.obvofen.fragment.customer.FragmentForgotPassword;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.fragment.customer.FragmentOrderHis;
import com.obvofen.fragment.customer.FragmentOrderHisDetail;
import com.obvofen.fragment.customer.FragmentProfile;
import com.obvofen.fragment.customer.FragmentRegister;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.fragment.customer.FragmentSignOut;
import com.obvofen.fragment.productdetail.FragmentReview;
import com.obvofen.model.catalog.product.CacheOption;
import com.obvofen.model.catalog.product.Option;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.checkout.Condition;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.customer.MyAddress;
import com.obvofen.model.json.JSONBannerHome;
import com.obvofen.model.json.JSONCategory;
import com.obvofen.model.json.JSONGetCms;
import com.obvofen.model.json.JSONGetPlugin;
import com.obvofen.model.json.JSONGetStoreView;
import com.obvofen.model.json.JSONGetStores;
import com.obvofen.model.json.JSONProductDetails;
import com.obvofen.model.json.JSONProductList;
import com.obvofen.model.json.JSONProductListHome;
import com.obvofen.model.json.JSONProductRelate;
import com.obvofen.model.json.JSONProductReview;
import com.obvofen.model.json.checkout.JSONAddCart;
import com.obvofen.model.json.checkout.JSONEditCart;
import com.obvofen.model.json.checkout.JSONGetCart;
import com.obvofen.model.json.checkout.JSONGetOrderConfig;
import com.obvofen.model.json.checkout.JSONPlaceOrder;
import com.obvofen.model.json.checkout.JSONSaveShippingMethod;
import com.obvofen.model.json.checkout.JSONSetCoupon;
import com.obvofen.model.json.customer.JSONAutoSignIn;
import com.obvofen.model.json.customer.JSONChangeUser;
import com.obvofen.model.json.customer.JSONForgetPass;
import com.obvofen.model.json.customer.JSONGetAddress;
import com.obvofen.model.json.customer.JSONGetCountry;
import com.obvofen.model.json.customer.JSONGetOrderDetail;
import com.obvofen.model.json.customer.JSONGetOrderHis;
import com.obvofen.model.json.customer.JSONProfile;
import com.obvofen.model.json.customer.JSONRegister;
import com.obvofen.model.json.customer.JSONSaveAddress;
import com.obvofen.model.json.customer.JSONSignIn;
import com.obvofen.model.json.customer.JSONSignOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check would flag executeOnExecutor, which exists only from API 11 (Honeycomb).
 * Every call in this class sits behind an SDK_INT check against HONEYCOMB, so the runtime picks
 * that branch only on devices that have the method and falls back to plain execute elsewhere.
 */
@SuppressLint("NewApi")
public class RequestData {

    // create request data object
    public static JSONObject encode(List<NameValuePair> pair) throws JSONException {
        // Copies each pair into a flat JSONObject keyed by name, with each value as the pair's
        // string. When a name repeats, JSONObject.put overwrites, so the last pair with that name
        // wins. The result is returned as an object rather than text so requestAddToCart and
        // requestGetOrderConfig can add nested arrays or objects before serializing.
        int total = pair.size();
        JSONObject obj = new JSONObject();
        for (int i = 0; i < total; i++) {
            obj.put(pair.get(i).getName(), pair.get(i).getValue());
        }
        return obj;
    }

    /**
     * Does the same flattening as encode but returns the serialized text, which is the form the
     * single-level request bodies hand to their tasks. An empty pair list yields "{}", which is
     * what the parameterless requests such as sign-out, countries, stores, plugins and CMS pages
     * send.
     */
    public static String encodeJson(List<NameValuePair> pair) throws JSONException {
        int total = pair.size();
        JSONObject obj = new JSONObject();
        for (int i = 0; i < total; i++) {
            obj.put(pair.get(i).getName(), pair.get(i).getValue());
        }
        return obj.toString();
    }

    // send request
    public static void requestHomeData(View rootView, FragmentHome fHome,
                                       HelperHome helperHome) {
        // The home screen loads two independent feeds: the spot product list from its own Config
        // URL, with up to 15 items and 200x200 images, and the banner list further down. Both
        // tasks receive the same rootView, fHome and helperHome.
        String spotproduct_url = Config.getSpotProductUrl();
        JSONProductListHome jProductList = new JSONProductListHome(rootView,
                fHome, helperHome, 1);
        List<NameValuePair> spotproduct_param = new ArrayList<NameValuePair>();
        spotproduct_param.add(new BasicNameValuePair("limit", "" + 15));
        spotproduct_param.add(new BasicNameValuePair("width", "" + 200));
        spotproduct_param.add(new BasicNameValuePair("height", "" + 200));
        try {
            // From API 11, plain execute queues tasks on one serial executor and runs them one at
            // a time. The thread pool executor lets this request run alongside the banner request
            // and any other request already in flight, so the two home feeds can finish in either
            // order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jProductList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        spotproduct_url, (encodeJson(spotproduct_param)));
            } else {
                jProductList.execute(spotproduct_url,
                        (encodeJson(spotproduct_param)));
            }
        } catch (JSONException e) {
            // An encoding failure only prints the stack trace. That task is then never started and
            // the caller is not told; every request method in this class handles JSONException
            // this way.
            e.printStackTrace();
        }

        // Banner
        String banner_url = Config.getBannersUrl();
        JSONBannerHome jbannerHome = new JSONBannerHome(rootView, fHome,
                helperHome);
        List<NameValuePair> banner_pair = new ArrayList<NameValuePair>();
        banner_pair.add(new BasicNameValuePair("limit", "" + 10));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jbannerHome.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        banner_url, (encodeJson(banner_pair)));
            } else {
                jbannerHome.execute(banner_url, (encodeJson(banner_pair)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetCategory(View rootView, int category_id,
                                          FragmentCategory category, HelperCategory helperCategory) {
        // A category_id of -1 means no parent category is given. The category_id field is then
        // left out and the body is "{}"; for 12 the body is {"category_id":"12"}. The id is also
        // passed to the JSONCategory task itself.
        String url = Config.getConnectorUrl();
        url = url + "catalog/get_categories/";
        JSONCategory jcategory = new JSONCategory(category_id, rootView,
                category, helperCategory);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        if (category_id != -1) {
            param.add(new BasicNameValuePair("category_id", "" + category_id));
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jcategory.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jcategory.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetProduct(int product_ID, View view,
                                         FragmentProductDetail productDetail,
                                         HelperProductDetail helperProduct) {
        // Fires two requests for the same product: the detail with 500x500 images, and below it up
        // to 10 related products with 300x300 images. Both tasks share the view, fragment and
        // helper and run in parallel on API 11+, so the related list may arrive before the detail.
        String url = Config.getConnectorUrl();
        url = url + "catalog/get_product_detail/";
        JSONProductDetails jProduct = new JSONProductDetails(view,
                productDetail, helperProduct);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("product_id", "" + product_ID));
        param.add(new BasicNameValuePair("width", "" + 500));
        param.add(new BasicNameValuePair("height", "" + 500));

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jProduct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jProduct.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Relate Product
        String url_relate = Config.getConnectorUrl();
        // The related-products request repeats product_id in its own body, because each task gets
        // a separate body and does not see the detail request's parameters.
        url_relate = url_relate + "catalog/get_related_products/";
        JSONProductRelate jProductRelate = new JSONProductRelate(view,
                productDetail, helperProduct);
        List<NameValuePair> param_relate = new ArrayList<NameValuePair>();
        param_relate.add(new BasicNameValuePair("product_id", "" + product_ID));
        param_relate.add(new BasicNameValuePair("limit", "" + 10));
        param_relate.add(new BasicNameValuePair("width", "" + 300));
        param_relate.add(new BasicNameValuePair("height", "" + 300));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jProductRelate.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url_relate,
                        (encodeJson(param_relate)));
            } else {
                jProductRelate.execute(url_relate, (encodeJson(param_relate)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void requestGetProductsByCategory(View rootView,
                                                   int category_id, FragmentProductListCategory fproductlist,
                                                   HelperProductList helperList, String sort) {
        // Always asks for the first page (offset 0), with 24 items on tablets and 6 on phones,
        // sorted by the caller's sort string and with 300x300 images. A category_id of -1 switches
        // to the all-products endpoint with the same fields except category_id. Any other id uses
        // the category endpoint and adds category_id last.
        String url = Config.getConnectorUrl();
        final JSONProductList jproductList = new JSONProductList(rootView,
                helperList, 1);
        // The listing fragment is attached through a setter after construction. The search request
        // builds the same task type with 2 instead of 1 and attaches its fragment with
        // setFragmentProductListSearch.
        jproductList.setFragmentProductListCategory(fproductlist);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        if (category_id == -1) {
            url = url + "catalog/get_all_products/";
            param.add(new BasicNameValuePair("offset", "" + 0));
            if (MainActivity.isTablet) {
                param.add(new BasicNameValuePair("limit", "" + 24));
            } else {
                param.add(new BasicNameValuePair("limit", "" + 6));
            }
            param.add(new BasicNameValuePair("sort_option", sort));
            param.add(new BasicNameValuePair("width", "" + 300));
            param.add(new BasicNameValuePair("height", "" + 300));

        } else {
            url = url + "catalog/get_category_products/";
            param.add(new BasicNameValuePair("offset", "" + 0));
            if (MainActivity.isTablet) {
                param.add(new BasicNameValuePair("limit", "" + 24));
            } else {
                param.add(new BasicNameValuePair("limit", "" + 6));
            }
            param.add(new BasicNameValuePair("sort_option", sort));
            param.add(new BasicNameValuePair("width", "" + 300));
            param.add(new BasicNameValuePair("height", "" + 300));
            param.add(new BasicNameValuePair("category_id", "" + category_id));

        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jproductList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jproductList.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetProductsByQuery(View rootView,
                                                 int category_id, String query, HelperProductList helperList,
                                                 FragmentSearch fragmentSearch, String filter, String sort) {
        // Search body example, for the query "shoe" on a phone with sort "price": key_word "shoe",
        // sort_option "price", offset "0", limit "6", and width and height from Config. A
        // category_id is added only when the category_id argument is not -1.
        String url = Config.getConnectorUrl();
        JSONProductList jproductList = new JSONProductList(rootView,
                helperList, 2);
        jproductList.setFragmentProductListSearch(fragmentSearch);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        url = url + "catalog/search_products/";
        // query and sort are put in as they are, not through the "" + idiom, so a null here stays
        // null instead of becoming the text "null".
        param.add(new BasicNameValuePair("key_word", query));
        param.add(new BasicNameValuePair("sort_option", sort));
        param.add(new BasicNameValuePair("offset", "" + 0));
        if (MainActivity.isTablet) {
            param.add(new BasicNameValuePair("limit", "" + 24));
        } else {
            param.add(new BasicNameValuePair("limit", "" + 6));
        }
        // Unlike the category listing's fixed 300x300, search image sizes come from
        // Config.getWidthImage and getHeightImage, already as strings.
        param.add(new BasicNameValuePair("width", Config.getWidthImage()));
        param.add(new BasicNameValuePair("height", Config.getHeightImage()));
        if (category_id != -1) {
            param.add(new BasicNameValuePair("category_id", "" + category_id));

        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jproductList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jproductList.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestSignIn(View rootView,
                                     FragmentSignIn fragmentSignIn, String userName,
                                     String passWord, boolean isClickCheckOut) {
        String url = Config.getConnectorUrl();
        // The credentials go into the request body as user_email and user_password. The task also
        // receives them, together with the fragment's activity and the checkout flag.
        JSONSignIn jsignIn = new JSONSignIn(rootView,
                fragmentSignIn.getActivity(), fragmentSignIn, userName,
                passWord, isClickCheckOut);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // Add Value For Param
        param.add(new BasicNameValuePair("user_email", "" + userName));
        param.add(new BasicNameValuePair("user_password", "" + passWord));
        // Send Param And Url To Json
        url = url + "customer/sign_in/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsignIn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsignIn.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestSignOut(View rootView,
                                      FragmentSignOut fragmentSignOut, boolean backStack) {
        String url = Config.getConnectorUrl();
        // Sign-out sends an empty body "{}". The backStack flag goes only to the JSONSignOut task,
        // not to the server.
        JSONSignOut jsignOut = new JSONSignOut(rootView,
                fragmentSignOut.getActivity(), fragmentSignOut, backStack);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        url = url + "customer/sign_out/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsignOut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsignOut.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestSignInAuto(View rootView,
                                         FragmentHome fragment, String userName, String passWord,
                                         HelperHome helperHome) {
        // A non-empty stored password means an email sign-in. It sends the same customer/sign_in
        // request as requestSignIn, but through JSONAutoSignIn with the home fragment and helper.
        // passWord must be non-null, because equals is called on it.
        if (!passWord.equals("")) {
            String url = Config.getConnectorUrl();
            JSONAutoSignIn jsignIn = new JSONAutoSignIn(rootView,
                    fragment.getActivity(), fragment, userName, passWord,
                    helperHome);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // Add Value For Param
            param.add(new BasicNameValuePair("user_email", "" + userName));
            param.add(new BasicNameValuePair("user_password", "" + passWord));
            // Send Param And Url To Json
            url = url + "customer/sign_in/";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    jsignIn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            url, (encodeJson(param)));
                } else {
                    jsignIn.execute(url, (encodeJson(param)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Utils.isSignInComplete()) {
            // With no password, a sign-in that Utils reports as complete is resumed by dispatching
            // an event chosen by its type. "facebook" sends the other-sign-in event with
            // fragment.getView(), and "autologin" sends the auto-login event with
            // fragment.getRootView(). Any other type, or an incomplete sign-in, sends nothing.
            DispatchView dispatchView = new DispatchView();
            dispatchView.setContext(fragment.getActivity());
            if (Utils.getSignInTypeData().equals("facebook")) {
                dispatchView.dispatchEvent(
                        "com.obvofen.request.otherSignIn",
                        fragment.getView(), fragment, helperHome);
            } else if (Utils.getSignInTypeData().equals("autologin")) {
                dispatchView.dispatchEvent("com.obvofen.Utils.autoLogin",
                        fragment.getRootView(), fragment, helperHome);
            }
        }
    }

    public static void requestRegister(View rootView,
                                       FragmentRegister fragmentRegister) {
        String url = Config.getConnectorUrl();

        // Email, password and the trimmed full name are always sent. Each optional profile field
        // below is added only when the fragment returns a non-empty value, so an unset field is
        // absent from the body rather than blank. Each getter must return non-null, because equals
        // is called on it.
        JSONRegister jRegister = new JSONRegister(rootView,
                fragmentRegister.getActivity(), fragmentRegister,
                fragmentRegister.getEmail(), fragmentRegister.getPass(),
                fragmentRegister.getFull_name());
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // Add Value For Param
        param.add(new BasicNameValuePair("user_email", ""
                + fragmentRegister.getEmail()));
        param.add(new BasicNameValuePair("user_password", ""
                + fragmentRegister.getPass()));
        param.add(new BasicNameValuePair("user_name", ""
                + fragmentRegister.getFull_name().trim()));

        if (!fragmentRegister.getPrefix().equals("")) {
            param.add(new BasicNameValuePair("prefix", ""
                    + fragmentRegister.getPrefix()));
        }
        if (!fragmentRegister.getSuffix().equals("")) {
            param.add(new BasicNameValuePair("suffix", ""
                    + fragmentRegister.getSuffix()));
        }
        if (!fragmentRegister.getGender().equals("")) {
            // Gender is sent as whatever Utils.getValueGender returns for the fragment's gender
            // text, not as the text itself.
            param.add(new BasicNameValuePair("gender", ""
                    + Utils.getValueGender(fragmentRegister.getGender())));
        }
        if (!fragmentRegister.getTaxvat().equals("")) {
            param.add(new BasicNameValuePair("taxvat", ""
                    + fragmentRegister.getTaxvat()));
        }
        // The birth date depends on the day alone. When the day is set, month and year are sent
        // exactly as the fragment returns them, even if empty. No zero padding or dob field is
        // added here, unlike in getAddressCheckout.
        if (!fragmentRegister.getDay().equals("")) {
            param.add(new BasicNameValuePair("day", ""
                    + fragmentRegister.getDay()));
            param.add(new BasicNameValuePair("month", ""
                    + fragmentRegister.getMonth()));
            param.add(new BasicNameValuePair("year", ""
                    + fragmentRegister.getYearb()));
        }

        url = url + "customer/register/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jRegister.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jRegister.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestForgotPass(View rootView,
                                         FragmentForgotPassword fragmentForgotPassword, String email) {
        String url = Config.getConnectorUrl();
        JSONForgetPass jForgetPass = new JSONForgetPass(rootView,
                fragmentForgotPassword.getActivity(), fragmentForgotPassword,
                email);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        param.add(new BasicNameValuePair("user_email", "" + email));
        url = url + "customer/forgot_password/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jForgetPass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jForgetPass.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestProfile(View rootView,
                                      FragmentProfile fragmentProfile) {
        String url = Config.getConnectorUrl();
        JSONProfile jProfile = new JSONProfile(rootView,
                fragmentProfile.getActivity(), fragmentProfile);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The credentials come from the values Utils holds at call time, not from the fragment.
        // The request therefore carries whatever getEmailData and getPassData return then, and
        // "null" for either if it is unset.
        param.add(new BasicNameValuePair("user_email", ""
                + Utils.getEmailData()));
        param.add(new BasicNameValuePair("user_password", ""
                + Utils.getPassData()));

        url = url + "customer/get_profile/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jProfile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jProfile.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestChangeProfile(View view,
                                            FragmentProfile fragmentProfile, String change_pass) {
        String url = Config.getConnectorUrl();
        JSONChangeUser jChangePass = new JSONChangeUser(view,
                fragmentProfile.getActivity(), fragmentProfile);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // Add Value For Param
        param.add(new BasicNameValuePair("user_email", ""
                + fragmentProfile.getEmail()));
        // The full name is trimmed before sending, as in registration, so leading and trailing
        // spaces typed into the form never reach the request.
        param.add(new BasicNameValuePair("user_name", ""
                + fragmentProfile.getFull_name().trim()));
        param.add(new BasicNameValuePair("change_password", "" + change_pass));
        // change_pass is always sent as given. Only the exact string "1" also adds old_password,
        // new_password and com_password from the fragment. Any other value, such as "0", sends the
        // profile fields alone.
        if (change_pass.equals("1")) {
            param.add(new BasicNameValuePair("old_password", ""
                    + fragmentProfile.getCurrent_pass()));
            param.add(new BasicNameValuePair("new_password", ""
                    + fragmentProfile.getNew_pass()));
            param.add(new BasicNameValuePair("com_password", ""
                    + fragmentProfile.getConfirm_pass()));
        }

        if (!fragmentProfile.getPrefix().equals("")) {
            param.add(new BasicNameValuePair("prefix", ""
                    + fragmentProfile.getPrefix()));
        }
        if (!fragmentProfile.getSuffix().equals("")) {
            param.add(new BasicNameValuePair("suffix", ""
                    + fragmentProfile.getSuffix()));
        }
        if (!fragmentProfile.getGender().equals("")) {
            param.add(new BasicNameValuePair("gender", ""
                    + Utils.getValueGender(fragmentProfile.getGender())));
        }
        if (!fragmentProfile.getTaxvat().equals("")) {
            param.add(new BasicNameValuePair("taxvat", ""
                    + fragmentProfile.getTaxvat()));
        }
        // As in registration, the day alone decides whether day, month and year are sent, and the
        // values are taken unpadded from the fragment.
        if (!fragmentProfile.getDay().equals("")) {
            param.add(new BasicNameValuePair("day", ""
                    + fragmentProfile.getDay()));
            param.add(new BasicNameValuePair("month", ""
                    + fragmentProfile.getMonth()));
            param.add(new BasicNameValuePair("year", ""
                    + fragmentProfile.getYearb()));
        }

        // Send Param And Url To Json
        url = url + "customer/change_user/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jChangePass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jChangePass.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetAddress(View view,
                                         FragmentAddressBook fAddressBook, HelperMyAddress helperAddress,
                                         String is_order) {
        String url = Config.getConnectorUrl();
        JSONGetAddress jsonGetAddress = new JSONGetAddress(view, helperAddress);
        jsonGetAddress.setFragmentAddressBook(fAddressBook);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // is_order is upper-cased before sending, so "yes" becomes "YES"; a null is_order would
        // throw here.
        param.add(new BasicNameValuePair("is_get_order_address", ""
                + is_order.toUpperCase()));
        url = url + "customer/get_user_addresses/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetAddress.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonGetAddress.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetAddress(View view,
                                         FragmentAddressBookCheckout fAddressBook,
                                         HelperMyAddress helperAddress, String is_order) {
        String url = Config.getConnectorUrl();
        JSONGetAddress jsonGetAddress = new JSONGetAddress(view, helperAddress);
        // This overload builds exactly the same request as the address-book version above. The
        // only difference is that the checkout fragment is attached through
        // setFragmentAddressBookOrder.
        jsonGetAddress.setFragmentAddressBookOrder(fAddressBook);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("is_get_order_address", ""
                + is_order.toUpperCase()));
        url = url + "customer/get_user_addresses/";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetAddress.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonGetAddress.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetCountry(View view,
                                         FragmentNewAddress fNewAddress, HelperCountry helperCountry) {
        String url = Config.getConnectorUrl();
        JSONGetCountry jsonCountry = new JSONGetCountry(view, fNewAddress,
                helperCountry);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The allowed-countries request carries an empty body. The fragment and the country helper
        // both go to the task.
        url = url + "checkout/get_allowed_countries/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonCountry.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonCountry.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestSaveAddress(View view,
                                          FragmentNewAddress fNewAddress, boolean ischeckOut,
                                          int setAddressFor) {
        String url = Config.getConnectorUrl();
        // The body mirrors the address the fragment holds. ischeckOut and setAddressFor go only to
        // the task, not to the server.
        JSONSaveAddress jsonSaveAddress = new JSONSaveAddress(view, fNewAddress,
                ischeckOut, setAddressFor);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        // An address id of -1 marks an address that has not been saved yet, so address_id is left
        // out. Any other id is sent, so the save applies to that existing address.
        if (fNewAddress.getMyAddress().getAddressId() != -1) {
            param.add(new BasicNameValuePair("address_id", ""
                    + fNewAddress.getMyAddress().getAddressId()));
        }
        if (!fNewAddress.getMyAddress().getPrefix().equals("")) {
            param.add(new BasicNameValuePair("prefix", ""
                    + fNewAddress.getMyAddress().getPrefix()));
        }
        // The name is always sent, trimmed; email is also always sent. Every other field is added
        // only when present.
        param.add(new BasicNameValuePair("name", ""
                + fNewAddress.getMyAddress().getName().trim()));

        if (!fNewAddress.getMyAddress().getSuffix().equals("")) {
            param.add(new BasicNameValuePair("suffix", ""
                    + fNewAddress.getMyAddress().getSuffix()));
        }
        if (!fNewAddress.getMyAddress().getStreet().equals("")) {
            param.add(new BasicNameValuePair("street", ""
                    + fNewAddress.getMyAddress().getStreet()));
        }
        if (!fNewAddress.getMyAddress().getCity().equals("")) {
            param.add(new BasicNameValuePair("city", ""
                    + fNewAddress.getMyAddress().getCity()));

        }
        // The state name is tested for null rather than for empty text, so an empty but non-null
        // state name is still sent.
        if (fNewAddress.getMyAddress().getStateName() != null) {
            param.add(new BasicNameValuePair("state_name", ""
                    + fNewAddress.getMyAddress().getStateName()));
        }
        // state_id travels only together with a non-empty state_code. An address with just a state
        // name sends state_name alone.
        if (!fNewAddress.getMyAddress().getStateCode().equals("")) {
            param.add(new BasicNameValuePair("state_code", ""
                    + fNewAddress.getMyAddress().getStateCode()));
            param.add(new BasicNameValuePair("state_id", ""
                    + fNewAddress.getMyAddress().getStateId()));
        }
        if (!fNewAddress.getMyAddress().getZipCode().equals("")) {
            param.add(new BasicNameValuePair("zip", ""
                    + fNewAddress.getMyAddress().getZipCode()));
        }
        if (!fNewAddress.getMyAddress().getCountryCode().equals("")) {
            param.add(new BasicNameValuePair("country_code", ""
                    + fNewAddress.getMyAddress().getCountryCode()));
        }
        if (!fNewAddress.getMyAddress().getCountryName().equals("")) {
            param.add(new BasicNameValuePair("country_name", ""
                    + fNewAddress.getMyAddress().getCountryName()));
        }
        if (!fNewAddress.getMyAddress().getPhone().equals("")) {
            param.add(new BasicNameValuePair("phone", ""
                    + fNewAddress.getMyAddress().getPhone()));
        }
        param.add(new BasicNameValuePair("email", ""
                + fNewAddress.getMyAddress().getEmail()));
        if (!fNewAddress.getMyAddress().getTaxvat().equals("")) {
            param.add(new BasicNameValuePair("taxvat", ""
                    + fNewAddress.getMyAddress().getTaxvat()));
        }
        if (!fNewAddress.getMyAddress().getGender().equals("")) {
            param.add(new BasicNameValuePair("gender", ""
                    + Utils.getValueGender(fNewAddress.getMyAddress().getGender())));
        }
        if (!fNewAddress.getMyAddress().getDay().equals("")) {
            param.add(new BasicNameValuePair("day", ""
                    + fNewAddress.getMyAddress().getDay()));
            param.add(new BasicNameValuePair("month", ""
                    + fNewAddress.getMyAddress().getMonth()));
            param.add(new BasicNameValuePair("year", ""
                    + fNewAddress.getMyAddress().getYear()));
        }
        if (!fNewAddress.getMyAddress().getFax().equals("")) {
            param.add(new BasicNameValuePair("fax", ""
                    + fNewAddress.getMyAddress().getFax()));
        }
        if (!fNewAddress.getMyAddress().getCompany().equals("")) {
            param.add(new BasicNameValuePair("company", ""
                    + fNewAddress.getMyAddress().getCompany()));
        }

        url = url + "customer/save_address/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonSaveAddress.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonSaveAddress.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetOrderHis(View view,
                                          FragmentOrderHis fragmentOrderHis, String email, String pass,
                                          int limit, int offset) {
        String url = Config.getConnectorUrl();
        // Order history is paged by the caller: limit and offset go through unchanged as strings,
        // with the stored credentials alongside.
        JSONGetOrderHis jsonGetOrderHis = new JSONGetOrderHis(view,
                fragmentOrderHis);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        param.add(new BasicNameValuePair("user_email", "" + email));
        param.add(new BasicNameValuePair("user_password", "" + pass));
        param.add(new BasicNameValuePair("limit", "" + limit));
        param.add(new BasicNameValuePair("offset", "" + offset));

        url = url + "customer/get_order_history/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetOrderHis.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonGetOrderHis.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetOrderDetail(View view,
                                             FragmentOrderHisDetail fragmentOrderHisDetail, String email,
                                             String pass, int order_id) {
        String url = Config.getConnectorUrl();
        // The order detail request carries the same credential pair as the history request, plus
        // the single order_id as a string.
        JSONGetOrderDetail jsonGetOrderDetail = new JSONGetOrderDetail(view,
                fragmentOrderHisDetail);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        param.add(new BasicNameValuePair("user_email", "" + email));
        param.add(new BasicNameValuePair("user_password", "" + pass));
        param.add(new BasicNameValuePair("order_id", "" + order_id));

        url = url + "customer/get_order_detail/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetOrderDetail.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonGetOrderDetail.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetCart(View cartView, FragmentCart fcart) {
        String url = Config.getConnectorUrl();
        url = url + "customer/get_cart/";
        // The cart request sends an empty body. Unlike most methods here, the task is built inside
        // the try block, with the fragment attached through a setter.
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        try {
            JSONGetCart jsonCart = new JSONGetCart(cartView);
            jsonCart.setFragmentCart(fcart);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonCart.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jsonCart.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestAddToCart(Product product, View productDetailView,
                                        FragmentProductDetail fragmentProductDetail) {
        String url = Config.getConnectorUrl();
        // Builds a nested body: product id and quantity at the top level, plus an "options" array
        // with one object per option entry. An example is
        // {"product_id":"12","product_qty":"2","options":[{"option_id":"5",...}]}. The options
        // list must be non-null, because it is iterated directly.
        url = url + "checkout/add_to_cart/";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("product_id", "" + product.getId()));
        param.add(new BasicNameValuePair("product_qty", "" + product.getQty()));
        ArrayList<CacheOption> options = product.getOptions();
        JSONArray os_cart = new JSONArray();
        for (CacheOption c_option : options) {
            for (Option option : c_option.getAllOption()) {
                // Options are grouped in CacheOption containers. Each Option inside a group whose
                // getOptionCart is not -1 is sent as a chosen option, with the group's count as
                // option_qty.
                if (option.getOptionCart() != -1) {
                    List<NameValuePair> o_cart = new ArrayList<NameValuePair>();
                    o_cart.add(new BasicNameValuePair("option_id", ""
                            + option.getOptionId()));
                    o_cart.add(new BasicNameValuePair("option_type_id", ""
                            + option.getOptionTypeId()));
                    o_cart.add(new BasicNameValuePair("option_type", ""
                            + option.getOptionType()));
                    o_cart.add(new BasicNameValuePair("option_select_type", ""
                            + option.getOptionType()));
                    o_cart.add(new BasicNameValuePair("option_qty", ""
                            + c_option.getNumber()));
                    if (option.getDependenceOptionIds() != null
                            && option.getDependenceOptionIds().size() != 0) {
                        // Dependence ids are joined with a comma after every id, so [4, 9] becomes
                        // "4,9,". The field is left out when the list is null or empty.
                        String depens = "";
                        for (Integer dep : option.getDependenceOptionIds()) {
                            depens += dep + ",";
                        }
                        o_cart.add(new BasicNameValuePair(
                                "dependence_option_ids", "" + depens));
                    }
                    try {
                        // A failure to encode one option drops only that entry; the remaining
                        // options and the request still go out.
                        os_cart.put(encode(o_cart));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ((c_option.getOptionType().equals("text")
                        || c_option.getOptionType().equals("date")
                        || c_option.getOptionType().equals("time") || c_option
                        .getOptionType().equals("date_time"))
                        && !c_option.getOptionValue().equals("")) {
                    // An option with cart value -1 is still sent when its group is a free-entry
                    // type (text, date, time or date_time) and the group holds a non-empty value.
                    // Since option_value comes from the group, each such Option in that group is
                    // sent with the same value.
                    List<NameValuePair> o_cart = new ArrayList<NameValuePair>();
                    o_cart.add(new BasicNameValuePair("option_id", ""
                            + option.getOptionId()));
                    o_cart.add(new BasicNameValuePair("option_type_id", ""
                            + option.getOptionTypeId()));
                    o_cart.add(new BasicNameValuePair("option_type", ""
                            + option.getOptionType()));
                    o_cart.add(new BasicNameValuePair("option_select_type", ""
                            + option.getOptionType()));
                    o_cart.add(new BasicNameValuePair("option_qty", ""
                            + c_option.getNumber()));
                    o_cart.add(new BasicNameValuePair("option_value", ""
                            + c_option.getOptionValue()));
                    if (option.getDependenceOptionIds() != null
                            && option.getDependenceOptionIds().size() != 0) {
                        String depens = "";
                        for (Integer dep : option.getDependenceOptionIds()) {
                            depens += dep + ",";
                        }
                        o_cart.add(new BasicNameValuePair(
                                "dependence_option_ids", "" + depens));
                    }
                    try {
                        os_cart.put(encode(o_cart));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        try {
            // The top-level fields are encoded first and the options array is added under
            // "options". The array is always present, empty when no option qualified.
            JSONObject obj = encode(param);
            obj.put("options", os_cart);
            JSONAddCart jsonCart = new JSONAddCart(productDetailView,
                    fragmentProductDetail);

            // Writes the complete add-to-cart body to logcat at error level before sending.
            Log.e("RequestData Addtocart ", obj.toString());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonCart.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, obj.toString());
            } else {
                jsonCart.execute(url, obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestEditCart(FragmentCart fcart, JSONArray os_cart,
                                       View cartpage) {
        String url = Config.getConnectorUrl();
        url = url + "checkout/edit_cart/";
        JSONObject obj = new JSONObject();
        try {
            // The caller supplies the already-built array of cart item objects. It is only wrapped
            // as {"cart_items":[...]} and is not flattened through encode.
            obj.put("cart_items", os_cart);

            JSONEditCart jsonCart = new JSONEditCart(cartpage, fcart);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonCart.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, obj.toString());
            } else {
                jsonCart.execute(url, obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestProductReviewById(FragmentReview freview,
                                                int product_id, View rootview) {
        String url = Config.getConnectorUrl();
        url = url + "catalog/get_product_review/";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // Loads the first page of reviews, offset 0 and limit 5. The task gets null as its second
        // constructor argument and receives the review fragment through a setter.
        param.add(new BasicNameValuePair("product_id", "" + product_id));
        param.add(new BasicNameValuePair("offset", "" + 0));
        param.add(new BasicNameValuePair("limit", "" + 5));

        JSONProductReview jsonReview = new JSONProductReview(rootview, null);
        jsonReview.setFragmentReview(freview);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonReview.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jsonReview.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestStoreView(View rootView,
                                        SplashScreen splashScreen, String store_id) {
        String url = Config.getConnectorUrl();
        // The splash screen loads configuration through this and the store, plugin and CMS
        // requests below; each passes the SplashScreen to its own task.
        JSONGetStoreView jsonGetStoreView = new JSONGetStoreView(rootView,
                splashScreen);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        // The store id is passed in as a string and sent as given, for example {"store_id":"1"},
        // or "null" when it is null.
        param.add(new BasicNameValuePair("store_id", "" + store_id));

        url = url + "config/get_store_view/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetStoreView.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonGetStoreView.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void requestGetStore(View rootView,
                                       SplashScreen splashScreen) {
        String url = Config.getConnectorUrl();
        // The store list request sends an empty body; the splash screen goes to the task.
        JSONGetStores jsonGetStores = new JSONGetStores(rootView, splashScreen);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        url = url + "config/get_stores/";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetStores.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jsonGetStores.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void requestGetOrderConfig(FragmentReviewOrder freviewOrder,
                                             View rootView, String customer_password) {
        String url = Config.getConnectorUrl();
        url = url + "checkout/get_order_config/";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The one password fills both customer_password and confirm_password, so the two always
        // match.
        param.add(new BasicNameValuePair("customer_password", ""
                + customer_password));
        param.add(new BasicNameValuePair("confirm_password", ""
                + customer_password));
        // Both addresses come from HelperMyAddress's checkout getters and must be non-null,
        // because getAddressCheckout calls methods on them.
        List<NameValuePair> param_shipping_address = getAddressCheckout(HelperMyAddress
                .getShippingAddressInCheckout());

        List<NameValuePair> param_billing_address = getAddressCheckout(HelperMyAddress
                .getBillingAddressInCheckout());

        JSONGetOrderConfig jsonOrderConfig = new JSONGetOrderConfig(rootView,
                null);
        jsonOrderConfig.setFragmentReviewOrder(freviewOrder);
        try {
            // The flat password fields form the top level, and each address is encoded as a nested
            // object. The result is
            // {"customer_password":"x","confirm_password":"x","shippingAddress":{...},"billingAddress":{...}}.
            JSONObject obj = encode(param);
            obj.put("shippingAddress", encode(param_shipping_address));
            obj.put("billingAddress", encode(param_billing_address));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonOrderConfig.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url, obj.toString());
            } else {
                jsonOrderConfig.execute(url, obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns an address into checkout pairs. Most optional fields are added only when non-empty,
     * and every string getter compared with equals must return non-null.
     */
    public static List<NameValuePair> getAddressCheckout(MyAddress address) {
        List<NameValuePair> param_address = new ArrayList<NameValuePair>();
        String addressID = "";
        // An unsaved address, with id -1, is sent with address_id "0" here; requestSaveAddress
        // leaves the field out instead.
        if (address.getAddressId() == -1) {
            addressID = "0";
        } else {
            addressID = "" + address.getAddressId();
        }
        param_address.add(new BasicNameValuePair("address_id", "" + addressID));
        param_address.add(new BasicNameValuePair("name", ""
                + address.getName()));

        if (!address.getStreet().equals("")) {
            param_address.add(new BasicNameValuePair("street", ""
                    + address.getStreet()));
        }

        if (!address.getCity().equals("")) {
            param_address
                    .add(new BasicNameValuePair("city", "" + address.getCity()));
        }

        // The state fields depend only on a non-null state name. state_code and state_id are then
        // sent even when they are empty.
        if (address.getStateName() != null) {
            param_address.add(new BasicNameValuePair("state_code", ""
                    + address.getStateCode()));
            param_address.add(new BasicNameValuePair("state_id", ""
                    + address.getStateId()));
            param_address.add(new BasicNameValuePair("state_name", ""
                    + address.getStateName()));
        }

        // The country code is sent only alongside a non-empty country name. A code with no name
        // sends neither field.
        if (!address.getCountryName().equals("")) {
            param_address.add(new BasicNameValuePair("country_code", ""
                    + address.getCountryCode()));

            param_address.add(new BasicNameValuePair("country_name", ""
                    + address.getCountryName()));
        }

        if (!address.getZipCode().equals("")) {
            param_address
                    .add(new BasicNameValuePair("zip", "" + address.getZipCode()));
        }

        if (!address.getPhone().equals("")) {
            param_address
                    .add(new BasicNameValuePair("phone", "" + address.getPhone()));
        }

        param_address.add(new BasicNameValuePair("email", ""
                + address.getEmail()));

        if (!address.getPrefix().equals("")) {
            param_address
                    .add(new BasicNameValuePair("prefix", "" + address.getPrefix()));
        }

        if (!address.getSuffix().equals("")) {
            param_address
                    .add(new BasicNameValuePair("suffix", "" + address.getSuffix()));
        }

        if (!address.getTaxvat().equals("")) {
            param_address
                    .add(new BasicNameValuePair("taxvat", "" + address.getTaxvat()));
        }

        // vat_id is skipped when the checkout tax value is null, empty, or the four-letter text
        // "null". Any other value is sent.
        if (address.getTaxvatCheckout() != null
                && !address.getTaxvatCheckout().equals("null")
                && !address.getTaxvatCheckout().equals("")) {
            param_address
                    .add(new BasicNameValuePair("vat_id", "" + address.getTaxvatCheckout()));
        }

        if (!address.getGender().equals("")) {
            param_address.add(new BasicNameValuePair("gender", ""
                    + Utils.getValueGender(address.getGender())));
        }

        if (!address.getDay().equals("")) {

            String day = "";
            String month = "";
            // Single-digit day and month get a leading zero, while other lengths pass through
            // unchanged. For example, day "5", month "3" and year "1990" become day "05", month
            // "03" and year "1990".
            if (address.getDay().length() == 1) {
                day = "0" + address.getDay();
            } else {
                day = address.getDay();
            }
            param_address.add(new BasicNameValuePair("day", "" + day));

            if (address.getMonth().length() == 1) {
                month = "0" + address.getMonth();
            } else {
                month = address.getMonth();
            }
            param_address.add(new BasicNameValuePair("month", "" + month));
            param_address.add(new BasicNameValuePair("year", ""
                    + address.getYear()));

            // The combined dob field is month/day/year built from the padded parts, so the example
            // above gives "03/05/1990". The year is never padded.
            param_address.add(new BasicNameValuePair("dob", month + "/" + day
                    + "/" + address.getYear()));
        }

        if (!address.getFax().equals("")) {
            param_address.add(new BasicNameValuePair("fax", "" + address.getFax()));
        }

        if (!address.getCompany().equals("")) {
            param_address.add(new BasicNameValuePair("company", ""
                    + address.getCompany()));
        }
        return param_address;
    }

    public static void requestSaveShippingMethod(View rootView,
                                                 String shipping_id, String shipping_method,
                                                 FragmentShippingMethod fshipping,
                                                 FragmentReviewOrder freviewOrder) {
        String url = Config.getConnectorUrl();
        url = url + "checkout/save_shipping_method/";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // s_method_id and s_method_code are sent as given.
        param.add(new BasicNameValuePair("s_method_id", "" + shipping_id));
        param.add(new BasicNameValuePair("s_method_code", ""
                + shipping_method));

        JSONSaveShippingMethod jsonSaveShipping = new JSONSaveShippingMethod(
                rootView, null);
        // The method code is also stored on the task, and both the shipping-method and
        // review-order fragments are attached, either of which may be null.
        jsonSaveShipping.setCode(shipping_method);
        jsonSaveShipping.setFragmentShippingMethod(fshipping);
        jsonSaveShipping.setFragmentReviewOrder(freviewOrder);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonSaveShipping.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jsonSaveShipping.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestPlaceOrder(String payment_method, View rootView,
                                         FragmentReviewOrder freviewOrder, PaymentMethod paymentmethod,
                                         ArrayList<Condition> conditionList) {
        String url = Config.getConnectorUrl();
        url = url + "checkout/place_order/";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The payment method code is always sent; card fields and the agreement flag are added
        // only in the cases below.
        param.add(new BasicNameValuePair("payment_method", ""
                + payment_method));
        // show type 1: credit card payment
        if (paymentmethod.getShow_type() == 1) {
            // Only show type 1 sends card fields. They are read from PaymentMethod's static
            // getters, not from the paymentmethod instance, so they must be stored there before
            // this call.
            param.add(new BasicNameValuePair("card_type", ""
                    + PaymentMethod.getPlace_cc_type()));
            param.add(new BasicNameValuePair("card_number", ""
                    + PaymentMethod.getPlace_cc_number()));
            param.add(new BasicNameValuePair("expired_month", ""
                    + PaymentMethod.getPlace_cc_exp_month()));
            param.add(new BasicNameValuePair("expired_year", ""
                    + PaymentMethod.getPlace_cc_exp_year()));
            // The card security code is added only when the method's "useccv" data is exactly "1";
            // getData must return non-null for that key.
            if (paymentmethod.getData("useccv").equals("1")) {
                param.add(new BasicNameValuePair("cc_id", ""
                        + PaymentMethod.getPlacecc_id()));
            }
        }

        // The condition field appears only when agreements are enabled, meaning any nonzero Config
        // value. It is "1" when the review fragment's accept flag is true and "0" otherwise.
        if (Config.getEnable_agreements() != 0) {
            if (freviewOrder.accept) {
                param.add(new BasicNameValuePair("condition", "1"));
            } else {
                param.add(new BasicNameValuePair("condition", "0"));
            }
        }

        // The task gets the payment method code in its constructor and the PaymentMethod object
        // and review fragment through setters.
        JSONPlaceOrder jplace = new JSONPlaceOrder(rootView, null,
                payment_method);
        jplace.setPaymentMethod(paymentmethod);
        jplace.setFragmentReviewOrder(freviewOrder);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jplace.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jplace.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestSetCouponCode(String code, View rootView,
                                            FragmentReviewOrder freviewOrder) {
        String url = Config.getConnectorUrl();
        url = url + "checkout/set_coupon/";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The coupon body is only {"coupon_code":...}; a null code is sent as "null".
        param.add(new BasicNameValuePair("coupon_code", "" + code));
        JSONSetCoupon jcoupon = new JSONSetCoupon(rootView, null);
        jcoupon.setFragmentReviewOrder(freviewOrder);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jcoupon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
                        (encodeJson(param)));
            } else {
                jcoupon.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestGetPlugin(View rootView,
                                        SplashScreen splashScreen) {
        String url = Config.getConnectorUrl();
        // The plugin list request sends an empty body; the splash screen is handed to the task.
        JSONGetPlugin jsonGetPlugin = new JSONGetPlugin(rootView, splashScreen);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        url = url + "config/get_plugins/";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetPlugin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jsonGetPlugin.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void requestGetCms(View rootView,
                                     SplashScreen splashScreen) {
        String url = Config.getConnectorUrl();
        // The CMS page list request also sends an empty body and hands the splash screen to its
        // task.
        JSONGetCms jsonGetCms = new JSONGetCms(rootView, splashScreen);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        url = url + "config/get_cms_pages/";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jsonGetCms.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, (encodeJson(param)));
            } else {
                jsonGetCms.execute(url, (encodeJson(param)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
