/*
 * Handles the store-view response on the splash screen. It takes the first entry of "data" and
 * copies its store, customer-address and checkout settings into the static Config, then calls the
 * SplashScreen's changeView. A null result or a FAIL status goes to setErrorConnection with a
 * message instead, and no settings are written. When use_store is "1", the base URL's last path
 * segment is replaced with the code of the selected store, taken from the Utils.storeslist that
 * JSONGetStores fills.
 */
package com.obvofen.model.json;

import android.util.Log;
import android.view.View;

import com.obvofen.SplashScreen;
import com.obvofen.config.Config;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.Utils;
import com.obvofen.model.customer.ConfigCustomerAddress;
import com.obvofen.model.customer.GenderConfig;
import com.obvofen.model.stores.Stores;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetStoreView extends JSONParser {
	SplashScreen splashScreen;
	FragmentAbstract fragmentAbstract;

	public JSONGetStoreView(View view, SplashScreen splashScreen) {
		super(view, splashScreen.getApplicationContext());
		this.splashScreen = splashScreen;
		// A new FragmentAbstract is registered with setFAbstract. Its getMessage later gives the
		// text for the null-result error.
		fragmentAbstract = new FragmentAbstract();
		setFAbstract(fragmentAbstract);
	}

	/**
	 * Left empty, so JSONParser's loading view is not inflated and the children of the view are
	 * not hidden for this request.
	 */
	@Override
	protected void onPreExecute() {
	}

	/**
	 * Does not call super.onPostExecute, which matches the empty onPreExecute: no loading view was
	 * added, so none is removed.
	 */
	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		try {
			if (jsonResult == null) {
				splashScreen.setErrorConnection("Connection Error",
						fragmentAbstract.getMessage());
				Log.e(JSONGetStoreView.class.getSimpleName(),
						"jsonResult = null");
				return;
			} else {

				// getString throws JSONException when "status" is missing. The catch below only
				// prints it, so the splash screen gets neither an error nor changeView.
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray jsonArray = jsonResult.getJSONArray("message");
					int total = jsonArray.length();
					String message = "";
					// Each message gets a newline after it, so ["a","b"] gives "a\nb\n". An entry
					// that getString rejects is skipped.
					for (int i = 0; i < total; i++) {
						try {
							message += jsonArray.getString(i);
							message += "\n";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					splashScreen.setErrorConnection(STATUS_FAIL, message);
					return;
				} else {
					Log.e(getClass().getName(), "" + jsonResult.toString(4));
					JSONArray jsonArray = jsonResult.getJSONArray("data");
					// Only the first element of "data" is read. An empty array throws, and the
					// catch ends the method without changeView.
					JSONObject js_storeView = jsonArray.getJSONObject(0);

					// Get store config
					JSONObject js_store_config = js_storeView
							.getJSONObject("store_config");
					Config.setCurrency_symbol(js_store_config
							.getString("currency_symbol"));
					Config.setCurrency_code(js_store_config
							.getString("currency_code"));
					Config.setStore_id(js_store_config.getInt("store_id"));
					Config.setStore_name(js_store_config
							.getString("store_name"));
					Config.setLocale_identifier(js_store_config
							.getString("locale_identifier"));
					// use_store defaults to "0" when absent, and with "0" changeBaseUrl is never
					// run below.
					if (js_store_config.has("use_store")) {
						Config.setUse_store(js_store_config
								.getString("use_store"));
					} else {
						Config.setUse_store("0");
					}

					// Any value other than "0" turns the flag on. When the key is absent, the
					// setter is not called and Config keeps its earlier value.
					if (js_store_config.has("is_show_zero_price")) {
						if (js_store_config.getString("is_show_zero_price")
								.equals("0")) {
							Config.setIs_show_zero_price(false);
						} else {
							Config.setIs_show_zero_price(true);
						}
					}

					if (js_store_config.has("is_show_link_all_product")) {
						if (js_store_config
								.getString("is_show_link_all_product").equals(
										"0")) {
							Config.setShow_link_all_product(false);
						} else {
							Config.setShow_link_all_product(true);
						}
					}

					if(js_store_config.has("currency_position")){
						Config.currency_position = js_store_config
								.getString("currency_position");
					}

					// Get customer address config
					JSONObject js_customer_address_config = js_storeView
							.getJSONObject("customer_address_config");
					ConfigCustomerAddress configCustomerAddress = new ConfigCustomerAddress();
					configCustomerAddress.setPrefix_show(js_customer_address_config
							.getString("prefix_show"));
					configCustomerAddress.setSuffix_show(js_customer_address_config
							.getString("suffix_show"));
					configCustomerAddress.setDob_show(js_customer_address_config
							.getString("dob_show"));
					// A literal "null" text, in any letter case, is stored as an empty string.
					// When taxvat_show is missing, setTaxvat_show is not called.
					if (js_customer_address_config.has("taxvat_show")) {
						if (js_customer_address_config.getString("taxvat_show")
								.toLowerCase().equals("null")) {
							configCustomerAddress.setTaxvat_show("");
						} else {
							configCustomerAddress
									.setTaxvat_show(js_customer_address_config
											.getString("taxvat_show"));
						}

					}
					
					configCustomerAddress
							.setGender_show(js_customer_address_config
									.getString("gender_show"));
					configCustomerAddress
							.setGenderConfig(getGenderConfigs(js_customer_address_config
									.getJSONArray("gender_value")));
					// The same ConfigCustomerAddress instance is passed to both setters.
					Config.setConfigCustomerAddress(configCustomerAddress);
					Config.setConfigCustomerAddressHideAddress(configCustomerAddress);

					// Get checkout config
					JSONObject js_checkout_config = js_storeView
							.getJSONObject("checkout_config");
					Config.setGuest_checkout(js_checkout_config
							.getInt("enable_guest_checkout"));
					Config.setEnable_agreements(js_checkout_config.
									getInt("enable_agreements"));
					
					if (js_storeView.has("android_sender")) {
						Config.setSenderId(js_storeView
								.getString("android_sender"));
					}

					// Get tax checkout
					if (js_checkout_config.has("taxvat_show")) {
						// A taxvat_show that getInt cannot read as an int is ignored, and
						// tax_vat_checkout keeps its earlier value.
						try {
							Config.tax_vat_checkout = js_checkout_config
									.getInt("taxvat_show");
						} catch (Exception e) {

						}

					}
					
					// Compares against "1" exactly. It runs after all Config fields above are set
					// and before changeView.
					if(Config.getUse_store().equals("1")){
						changeBaseUrl();
					}
					// notify
					splashScreen.changeView();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Swaps the last path segment of the base URL for the store_code of the store whose id matches
	 * Utils.getStoreId(). A base URL ending in "/default" with store_code "fr" ends in "/fr".
	 * String.split drops trailing empty strings, so a trailing "/" still yields "default".
	 * Only that last segment is replaced, not the same text elsewhere in the URL.
	 */
	private void changeBaseUrl(){
		for (Stores store : Utils.storeslist) {
			if(store.store_id.equals(Utils.getStoreId())){
				int segments = Config.getBaseUrl().split("/").length;
				String last = Config.getBaseUrl().split("/")[segments-1];
				int at = Config.getBaseUrl().lastIndexOf(last);
				Config.setBase_url(Config.getBaseUrl().substring(0, at) + store.store_code
						+ Config.getBaseUrl().substring(at + last.length()));
			}
		}
	}

	/**
	 * Builds one GenderConfig per array entry, in server order. A missing label or value throws
	 * JSONException, which ends the whole store-view parse in onPostExecute.
	 */
	private ArrayList<GenderConfig> getGenderConfigs(JSONArray jsonArray)
			throws JSONException {
		int n = jsonArray.length();
		ArrayList<GenderConfig> genderList = new ArrayList<GenderConfig>(n);
		for (int i = 0; i < n; i++) {
			GenderConfig gender = new GenderConfig();
			JSONObject js_item = jsonArray.getJSONObject(i);
			gender.setLabel(js_item.getString("label"));
			gender.setValue(js_item.getString("value"));
			genderList.add(gender);
		}
		return genderList;
	}

}
