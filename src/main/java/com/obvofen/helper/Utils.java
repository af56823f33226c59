/*
 * Static app-wide state and small helpers. The sign-in flag, saved name, email, password, store
 * id, sign-in type and a first-run flag live in one SharedPreferences file opened by loadData,
 * beside in-memory cart, click, CMS and store data. loadData must run before any preference getter
 * or setter, since they use the static field with no null check. isSignIn mirrors the saved
 * sign-in value and is set by loadData, isSignInComplete and saveStateSignIn. The rest are view
 * helpers, gender label and value lookup, title casing and JSON encoding of name-value pairs.
 */
package com.obvofen.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvofen.config.Config;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.model.checkout.Cart;
import com.obvofen.model.cms.Cms;
import com.obvofen.model.customer.GenderConfig;
import com.obvofen.model.stores.Stores;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * False until loadData reads the saved value.
     */
    public static boolean isSignIn = false;

    static SharedPreferences sharedpreferences;

    /**
     * Holds the same file name that loadData passes literally to getSharedPreferences.
     */
    public static final String myReference = "obvofen";
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    public static final String Pass = "passKey";
    public static final String Store = "storeKey";
    public static final String SignIn = "signKey";
    public static final String SignInType = "signInTypeKey";

    /**
     * Kept only in memory: null until setListCart, and lost when the process ends.
     */
    static ArrayList<Cart> mListCart;
    static boolean is_click_cart = false;

    public static ArrayList<Cms> cmslist = new ArrayList<Cms>();
    public static ArrayList<Stores> storeslist = new ArrayList<Stores>();

    /**
     * Hide virtual keyboard
     *
     * @param view: parent view
     */

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The root view's window token lets any view in the window be passed, not only the focused
        // field.
        imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
    }

    /**
     * Open the Preference once and read the sign in state
     *
     * @param context: application context
     */

    public static void loadData(Context context) {

        // Later calls do nothing, so the first context given opens the file and isSignIn is read
        // only once here.
        if (sharedpreferences == null) {
            sharedpreferences = context.getSharedPreferences("obvofen",
                    Context.MODE_PRIVATE);
            isSignIn = isSignInComplete();

        }

    }

    public static void autoSignIn(View rootView, FragmentHome fragment,
                                  HelperHome helperHome) {
        // When signed in with a stored email, a sign-in request is sent with the saved email and
        // password. When not signed in and the first-run flag is still true, the autoLogin event
        // is dispatched instead.
        if (isSignIn) {
            if (!getEmailData().equals("")) {
                RequestData.requestSignInAuto(rootView, fragment,
                        getEmailData(), getPassData(), helperHome);
            }
        } else {

            // first time install
            Context ctx = fragment.getActivity();
            if (Utils.checkFirstInstalled(ctx)) {
                DispatchView dispatchView = new DispatchView();
                dispatchView.setContext(ctx);
                dispatchView.dispatchEvent("com.obvofen.Utils.autoLogin",
                        fragment.getRootView(), fragment, helperHome);
            }
        }

    }

    /**
     * Get SignInType from Preference
     *
     * @return String name
     */

    public static String getSignInTypeData() {

        // Returns an empty string when no type was saved.
        final String name = sharedpreferences.getString(SignInType, "");
        return name;
    }

    /**
     * Save SignInType into Preference
     */
    public static void saveSignInType(String typeLogin) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(SignInType, typeLogin);
        // commit writes to disk synchronously before returning; every setter below does the same.
        editor.commit();

    }

    /**
     * Reads only the preference "my_first_time", which is true until saveStateAutoLogin stores
     * false.
     */
    public static boolean checkFirstInstalled(Context context) {
        return sharedpreferences.getBoolean("my_first_time", true);
    }

    public static void saveStateAutoLogin(boolean firstTime) {
        sharedpreferences.edit().putBoolean("my_first_time", firstTime).commit();
    }

    /**
     * return Email from Preference
     *
     * @return String email
     */

    public static String getEmailData() {

        final String email = sharedpreferences.getString(Email, "");
        return email;
    }

    /**
     * return Password from Preference
     *
     * @return String pass
     */

    public static String getPassData() {

        final String pass = sharedpreferences.getString(Pass, "");
        return pass;
    }

    /**
     * return Name from Preference
     *
     * @return String name
     */
    public static String getNameData() {

        final String name = sharedpreferences.getString(Name, "");
        return name;
    }

    /**
     * return Store_id when select language
     *
     * @return String store_id
     */
    public static String getStoreId() {

        // A saved store id wins. Otherwise the first entry of storeslist is used, which throws
        // IndexOutOfBoundsException while that list is empty.
        final String store_id = sharedpreferences.contains(Store)
                ? sharedpreferences.getString(Store, "") : storeslist.get(0).store_id;
        return store_id;
    }

    /**
     * @return boolean isSignIn
     */
    public static boolean isSignInComplete() {

        // Also refreshes the cached isSignIn flag as a side effect.
        isSignIn = sharedpreferences.getBoolean(SignIn, false);
        return isSignIn;
    }

    /**
     * save Email and Password when sign in successful
     */
    public static void saveData(String email, String pass) {
        // Leaves the saved name as it was; the three-argument overload also writes it.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Email, email);
        editor.putString(Pass, pass);

        editor.commit();
    }

    /**
     * save Name, Email and Password when sign in successful
     */
    public static void saveData(String name, String email, String pass) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Name, name);
        editor.putString(Email, email);
        editor.putString(Pass, pass);
        editor.commit();
    }

    /**
     * save store id when select language
     */
    public static void saveStore(String store_id) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Store, store_id);
        editor.commit();
    }

    /**
     * save state Sign In
     */
    public static void saveStateSignIn(boolean stateSignIn) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Keeps the cached flag and the saved value in step.
        Utils.isSignIn = stateSignIn;
        editor.putBoolean(SignIn, stateSignIn);
        editor.commit();

    }

    public static void setListCart(ArrayList<Cart> listCart) {
        mListCart = listCart;
    }

    public static ArrayList<Cart> getListCart() {
        return mListCart;
    }

    public static void setClickCart(boolean click) {
        is_click_cart = click;
    }

    public static boolean isClickCart() {
        return is_click_cart;
    }

    public static void getListViewSize(ListView myListView, int height) {
        ListAdapter myListAdapter = myListView.getAdapter();
        // With no adapter the height is left unchanged.
        if (myListAdapter == null) {
            // pre-condition
            return;
        }

        // Starts from the extra height passed in. For example, 10 with rows of 40 and 50 and a 2
        // px divider gives 100 + 2 = 102, and an empty adapter gives the height minus one divider.
        int totalHeight = height;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // Zero specs are UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight
                + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }

    /**
     * get String value gender from label
     *
     * @return String value
     */

    public static String getValueGender(String label) {
        String value = "";
        // The first config whose label equals the argument wins; no match returns an empty string.
        for (GenderConfig genderConfig : Config.getConfigCustomerAddress()
                .getGenderConfig()) {
            if (genderConfig.getLabel().equals(label)) {
                value = genderConfig.getValue();
                return value;
            }
        }

        return value;
    }

    /**
     * get String label gender from value
     *
     * @return String label
     */

    public static String getLabelGender(String value) {
        String label = "";
        // The first config whose value equals the argument wins; no match returns an empty string.
        for (GenderConfig genderConfig : Config.getConfigCustomerAddress()
                .getGenderConfig()) {
            if (genderConfig.getValue().equals(value)) {
                label = genderConfig.getLabel();
                return label;
            }
        }

        return label;
    }

    /**
     * the first letter of word uppercase and another letter are lowercase
     *
     * @param source
     * @return String result
     */

    public static String capitalizes(String source) {
        StringBuilder builder = new StringBuilder();
        // For example, "hELLO  wORLD" is lowercased and split on single spaces into hello, an
        // empty piece and world. The first letters are raised, and the trailing space is trimmed,
        // giving "Hello World".
        String[] arr = source.toLowerCase().split(" ");
        String tmp = "";
        for (String string : arr) {
            // empty pieces come from repeated spaces or an empty source
            if (string.isEmpty()) {
                continue;
            }
            tmp = new StringBuilder(
                    String.valueOf(string.substring(0, 1).toUpperCase()))
                    .append(string.substring(1))
                    .append(" ").toString();
            builder.append(tmp);
        }
        return builder.toString().trim();
    }

    /**
     * transform List of params to JSON string
     *
     * @param pair
     * @return String
     */

    public static String encodeJson(List<NameValuePair> pair)
            throws JSONException {
        int total = pair.size();
        JSONObject obj = new JSONObject();
        // JSONObject.put replaces an existing key, so a later duplicate name overwrites an earlier
        // one, and a null value removes the key.
        for (int i = 0; i < total; i++) {
            obj.put(pair.get(i).getName(), pair.get(i).getValue());
        }
        return obj.toString();

    }

}
