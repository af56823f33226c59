/*
 * Appends one more page of products to a list view's adapter once a request returns. onPreExecute
 * inflates a loading footer and adds it if the list has no footer yet. onPostExecute removes the
 * footer, then either reports a connection error through whichever fragment a setter supplied, or
 * turns each entry of "data" into a Product and adds the ones that parse. A setter should be
 * called before the request runs, or a null result only removes the footer. JSON and other
 * exceptions are printed and not rethrown.
 */
package com.obvofen.model.json;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.ProductListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONAjax just process adding data in List when scroll ListItem
 *
 */
public class JSONAjax extends JSONParser {
	/**
	 * mLoadingView is replaced on every onPreExecute, and both removals use the latest instance.
	 */
	View mView, mLoadingView;
	ProductListAdapter mProductListAdapter;
	ListView mProductList;
	FragmentProductListCategory fragmentProductListCategory = null;
	FragmentSearch fsproductlist = null;

	public JSONAjax(View view, ProductListAdapter productListAdapter,
			ListView _listitem, Context context) {
		super(view, context);

		mView = view;
		mProductList = _listitem;
		mProductListAdapter = productListAdapter;

	}

	/**
	 * @param fproductlist this method dispose method onPostExecute when data
	 * was empty
	 */
	public void setFragmentProductListCategory(
			FragmentProductListCategory fproductlist) {
		this.fragmentProductListCategory = fproductlist;
		// The fragment is also passed to the parent class through setFAbstract.
		this.setFAbstract(fproductlist);
	}
	/**
	 * @param fproductlist this method dispose method onPostExecute when data
	 * was empty
	 */
	public void setFragmentProductListSearch(FragmentSearch fproductlist) {
		this.fsproductlist= fproductlist;
		this.setFAbstract(fproductlist);
	}

	@Override
	protected void onPreExecute() {
		// PREPARING LOADER
		LayoutInflater inflater = (LayoutInflater) mProductList.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingView = inflater.inflate(
				Rconfig.layout("loading_list"), null, false);
		// The footer is added only when the list has none, so repeated page requests do not stack
		// loading rows.
		if (mProductList.getFooterViewsCount() <= 0) {
			mProductList.addFooterView(mLoadingView);
		}
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		try {
			if (jsonResult == null) {
				mProductList.removeFooterView(mLoadingView);
				// If both setters were called, the category fragment gets the error and the search
				// fragment is not told.
				if (fragmentProductListCategory != null) {
					fragmentProductListCategory
							.showErrorConnect(fragmentProductListCategory
									.getMessage());
				} else {
					if (fsproductlist != null) {
						fsproductlist
								.showErrorConnect(fsproductlist
										.getMessage());
					}
				}
			} else {
				// The footer is removed here when a result arrives, and above after a connection
				// error, so no footer stays behind for the next page request.
				if (mProductList.getFooterViewsCount() > 0) {
					mProductList.removeFooterView(mLoadingView);
				}
				String status = jsonResult.getString("status");
				// compareTo is case-sensitive, so any status other than exactly STATUS_FAIL counts
				// as success.
				if (status.compareTo(STATUS_FAIL) != 0) {
					JSONArray productList = jsonResult.getJSONArray("data");
					int total = productList.length();
					for (int n = 0; n < total; n++) {
						Product product = new Product();
						JSONObject js_product = productList.getJSONObject(n);
						// Entries whose parse returns false are skipped without notice; for
						// example, 10 entries with 2 rejected add 8 rows.
						if (product.parse(js_product)) {
							Log.w(" JSONAjax : ", product.getName());
							mProductListAdapter.getProductList().add(product);
						}
					}
					// The adapter is notified once, after the loop; if an entry throws first, rows
					// added before it stay in the list without this notification.
					mProductListAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
