/*
 * Appends a page of products to a tablet grid's adapter, using the fragment's progress bar in
 * place of a list footer. onPreExecute shows that bar, and onPostExecute hides it. It then builds
 * each Product field by field from "data", letting optional "show_price_v2" values override the
 * top-level prices. Every product is added and the adapter is notified before the next entry is
 * read. If a JSON error, a number-parsing error or any other exception occurs, the remaining
 * entries are skipped and a fixed failure message goes to the category fragment, or else to the
 * search fragment. One of the two setters must be called before the request runs.
 */
package com.obvofen.model.json;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.TabletProductListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAjaxTablet extends JSONParser {
	View mView, mLoadingView;
	TabletProductListAdapter mProductListAdapter;
	GridView mProductList;
	FragmentProductListCategory fragmentProductListCategory = null;
	FragmentSearch fsproductlist= null;

	public JSONAjaxTablet(View view
			, TabletProductListAdapter productAdapter, GridView _listitem,
			Context context) {
		super(view, context);
		this.mView = view;
		mProductList = _listitem;
		this.mProductListAdapter = productAdapter;
	}
	public void setFragmentProductListCategory(
			FragmentProductListCategory fproductlist) {
		this.fragmentProductListCategory= fproductlist;
		this.setFAbstract(fproductlist);
	}
	public void setFragmentProductListSearch(FragmentSearch fproductlist) {
		this.fsproductlist = fproductlist;
		this.setFAbstract(fproductlist);
	}

	@Override
	protected void onPreExecute() {
		// PREPARING LOADER
		LayoutInflater inflater = (LayoutInflater) mProductList.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingView = inflater.inflate(Rconfig.layout("loading_list"), null, false);
		
		
		
		// The search fragment is checked first here, but onPostExecute checks the category
		// fragment first. The else branch uses the category fragment without a null check, so one
		// setter is required.
		if(this.fsproductlist!= null){
			ProgressBar progressBar = (ProgressBar) fsproductlist.getView().findViewById(Rconfig.id("progressBar_load"));
			progressBar.setVisibility(View.VISIBLE);
		} else{
			ProgressBar progressBar = (ProgressBar) fragmentProductListCategory.getView().findViewById(Rconfig.id("progressBar_load"));
			progressBar.setVisibility(View.VISIBLE);
			
		}
		
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		try {

			if (jsonResult == null) {
				// On a null result the bar is hidden and the fragment's own message is shown;
				// nothing is added to the adapter.
				if (fragmentProductListCategory != null) {
					fragmentProductListCategory.getView().findViewById(Rconfig.id("progressBar_load")).setVisibility(View.GONE);
					fragmentProductListCategory
							.showErrorConnect(fragmentProductListCategory
									.getMessage());
				} else if(fsproductlist != null){
					fsproductlist.getView().findViewById(Rconfig.id("progressBar_load")).setVisibility(View.GONE);
					fsproductlist
							.showErrorConnect(fsproductlist
									.getMessage());
				}

			} else {
				
				// The progress bar is hidden here when a result arrives, and above on a null
				// result.
				if(fragmentProductListCategory != null){
					ProgressBar progressBar = (ProgressBar) fragmentProductListCategory.getView()
							.findViewById(Rconfig.id("progressBar_load"));
					progressBar.setVisibility(View.GONE);
				} else if(fsproductlist != null){
					ProgressBar progressBar = (ProgressBar) fsproductlist.getView().findViewById(Rconfig.id("progressBar_load"));
					progressBar.setVisibility(View.GONE);
				}
				

				String status = jsonResult.getString("status");
				

				// The comparison is case-sensitive, so any status other than exactly STATUS_FAIL
				// is parsed as data.
				if (status.compareTo(STATUS_FAIL) != 0) {

					JSONArray productList = jsonResult.getJSONArray("data");
					int total = productList.length();					
					for (int n = 0; n < total; n++) {
						Product product = new Product();
						JSONObject js_product = productList.getJSONObject(n);
						product.setObject(js_product);
						
						product.setId(js_product.getInt("product_id"));
						product.setName(js_product.getString("product_name"));
						product.setType(js_product.getString("product_type"));
						product.setPrice(Float.parseFloat(js_product.getString("product_price")));
						
						// The regular price starts as the selling price and is replaced only when
						// "product_regular_price" is not the text "null", which org.json returns
						// for a JSON null. For example, price "12.5" with regular null gives 12.5
						// and 12.5; with regular "15" it gives 12.5 and 15.
						product.setRegularPrice(Float.parseFloat(js_product.getString("product_price")));
						if (!js_product.getString("product_regular_price").equals("null") && js_product.getString("product_regular_price") != null) {
							product.setRegularPrice(Float.parseFloat(js_product.getString("product_regular_price")));
						}
						
						
						// When "show_price_v2" is present, its price and regular price replace the
						// values set above. A missing one becomes -1.0F rather than keeping the
						// top-level value.
						if (js_product.has("show_price_v2"))
						{
							JSONObject js_show_price = js_product.getJSONObject("show_price_v2");
							product.setShow_price_v2(true);
							if (js_show_price.has("product_price")) {
								product.setPrice(Float.parseFloat(js_show_price.getString("product_price")));
							} 
							else {
								product.setPrice(-1.0F);
							}
							if (js_show_price.has("product_regular_price")) {
							product.setRegularPrice(Float.parseFloat(js_show_price.getString("product_regular_price")));
							} else { product.setRegularPrice(-1.0F); }
							
							// Each tax or range value below is set only when its key is present;
							// otherwise the Product keeps whatever value it already had.
							if (js_show_price.has("excl_tax_special")) { 
								product.setExcl_tax_special(Float.parseFloat(js_show_price.getString("excl_tax_special")));
							}
							
							if (js_show_price.has("incl_tax_special")) {
								product.setIncl_tax_special(Float.parseFloat(js_show_price.getString("incl_tax_special")));
							}
							
							if (js_show_price.has("excl_tax")) {
								product.setExcl_tax(Float.parseFloat(js_show_price.getString("excl_tax")));
							}
							
							if (js_show_price.has("incl_tax")) {
								product.setIncl_tax(Float.parseFloat(js_show_price.getString("incl_tax")));
							}
							
							if (js_show_price.has("incl_tax_to")) {
								product.setIncl_tax_to(Float.parseFloat(js_show_price.getString("incl_tax_to")));
							}
							
							if (js_show_price.has("incl_tax_from")) {
								product.setIncl_tax_from(Float.parseFloat(js_show_price.getString("incl_tax_from")));
							}
							
							if (js_show_price.has("excl_tax_to")) {
								product.setExcl_tax_to(Float.parseFloat(js_show_price.getString("excl_tax_to")));
							}
							
							if (js_show_price.has("excl_tax_from")) {
								product.setExcl_tax_from(Float.parseFloat(js_show_price.getString("excl_tax_from")));
							}
							
							if (js_show_price.has("minimal_price_label")) {
								product.setMinimal_price_label(js_show_price.getString("minimal_price_label"));
							}
							
							if (js_show_price.has("minimal_price")) {
								product.setMinimal_price(Float.parseFloat(js_show_price.getString("minimal_price")));
							}
							
							if (js_show_price.has("excl_tax_minimal")) {
								product.setExcl_tax_minimal(Float.parseFloat(js_show_price.getString("excl_tax_minimal")));
							}
							
							if (js_show_price.has("incl_tax_minimal")) {
								product.setIncl_tax_minimal(Float.parseFloat(js_show_price.getString("incl_tax_minimal")));
							}
							
							if (js_show_price.has("excl_tax_config")) {
								product.setExcl_tax_config(Float.parseFloat(js_show_price.getString("excl_tax_config")));
							}
							
							if (js_show_price.has("incl_tax_config")) {
								product.setIncl_tax_config(Float.parseFloat(js_show_price.getString("incl_tax_config")));
							}
							
							if (js_show_price.has("product_price_config")) {
								product.setProduct_price_config(Float.parseFloat(js_show_price.getString("product_price_config")));
							}
						}
						
						// "other_info" is optional and stored as the raw JSON array.
						if (js_product.has("other_info")) {
							product.setOther_infor (js_product.getJSONArray("other_info"));
						}
						
						// "product_rate" and "product_review_number" are required; a missing key
						// throws, stops the loop and triggers the failure message.
						product.setRate(Float.parseFloat(js_product.getString("product_rate")));						
						product.setReviewNumber(js_product.getInt("product_review_number"));
						// "stock_status" may come as a boolean or as text that getBoolean rejects.
						// The fallback treats only the string "1" as in stock, so a numeric 1 is
						// true and "0" is false.
						try {
							product.setStock(js_product.getBoolean("stock_status"));
						}catch (Exception e){
							if((js_product.getString("stock_status")).equals("1")){
								product.setStock(true);
							} else {
								product.setStock(false);
							}
						}
						// The minimum and maximum price are optional and left unset when absent.
						if (js_product.has("min_price")){
							product.setMinPrice(Float.parseFloat(js_product.getString("min_price")));
						}
						if(js_product.has("max_price")){
							product.setMaxPrice(Float.parseFloat(js_product.getString("max_price")));
						}
						product.setImage(js_product.getString("product_image"));
						mProductListAdapter.getProductList().add(product);

						// Notifying inside the loop means the rows parsed before a failing entry
						// already show in the grid when the error message appears.
						mProductListAdapter.notifyDataSetChanged();
					}

				}
			}

		} catch (JSONException e) {
			// The progress bar was already hidden before parsing began, so only the message needs
			// showing here.
			e.printStackTrace();
			(fragmentProductListCategory != null ? fragmentProductListCategory : fsproductlist).showErrorConnect("A connection failure occurred");
		} catch (Exception e) {
			e.printStackTrace();
			(fragmentProductListCategory != null ? fragmentProductListCategory : fsproductlist).showErrorConnect("A connection failure occurred");
		}
	}
	


}
