/*
 * Builds one row view per product in a list and fills it with the product's name, image and price
 * details. getView inflates a new row, binds the shared fields ll_price, re_price and
 * special_price to that row, then fills the price area by one of two paths. The simple path only
 * edits those fields. The v2 path also appends TextViews to layout_price in a fixed order:
 * special, tax, from/to, then minimal price. After either path, it appends the extra label and
 * value entries from the product's JSON. A value of -1 marks an absent price throughout. The price
 * helpers read the shared fields, so they only work after getView has bound them for the current
 * row.
 */
package com.obvofen.model.catalog.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.view.DispatchView;
import com.obvofen.image.loader.DrawableManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductBaseAdapter extends BaseAdapter {

	/**
	 * Kept from the constructor and used to create every dynamic TextView and to set up
	 * DispatchView, rather than taking the parent's context.
	 */
	Context context;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list itself, not a copy, so later
	 * changes to that list show through getCount and getItem.
	 */
	ArrayList<Product> productList = new ArrayList<Product>();
	/**
	 * Rebound on each getView call, so these always refer to the row built most recently; the
	 * price helpers write to them.
	 */
	LinearLayout ll_price;
	TextView re_price, special_price;

	public ProductBaseAdapter(Context context, ArrayList<Product> list) {
		this.context = context;
		this.productList = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.productList.size();
	}

	@Override
	public Product getItem(int position) {
		return this.productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so an item's id cannot tell rows apart.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaces the constructor's inflater with one from the parent's context on every call.
		inflater = LayoutInflater.from(parent.getContext());
		// convertView is never reused, so each call builds a fresh row. This means strike-through
		// flags, hidden views and appended TextViews from an earlier row never carry over. With a
		// null root, the row's own XML layout_ attributes are not applied against the parent.
		View view = inflater.inflate(Rconfig.layout("product_list_details"),
				null);

		TextView name = (TextView) view.findViewById(Rconfig
				.id("product_list_name"));

		name.setText(productList.get(position).getName());

		// These lookups must come before createPrice or createPriceV2, because both read and write
		// these fields.
		ll_price = (LinearLayout) view.findViewById(Rconfig.id("ll_price"));
		re_price = (TextView) ll_price.findViewById(Rconfig
				.id("product_item_price"));
		special_price = (TextView) ll_price.findViewById(Rconfig
				.id("product_item_price_special"));
		LinearLayout layout_price = (LinearLayout) view.findViewById(Rconfig
				.id("layout_price"));
		// The v2 path hides ll_price first. createSpecialPrice shows it again only when a regular
		// price is present, so a v2 product without one shows no regular or special price line.
		if (!productList.get(position).isShow_price_v2()) {
			createPrice(productList.get(position));
		} else {			
			ll_price.setVisibility(View.GONE);
			createPriceV2(layout_price, productList.get(position));
		}
		// Runs on both paths. A JSONException from an entry missing "label" or "value" stops the
		// loop; views already appended stay, and the row is still returned.
		try {
			createPriceOther(layout_price, productList.get(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ImageView image = (ImageView) view.findViewById(Rconfig
				.id("product_list_image"));

		String img = productList.get(position).getImage();

		// Passes the image string and the target ImageView to DrawableManager; the ImageView is
		// filled by that call, not by the adapter.
		DrawableManager.fetchDrawableOnThread(img, image);

		// dispatch event add image banner
		RelativeLayout rl = (RelativeLayout) view.findViewById(Rconfig
				.id("rel_product_list_spot"));
		RelativeLayout rl_item = (RelativeLayout) view.findViewById(Rconfig
				.id("rel_product_list_content"));
		// A new DispatchView per row; each call passes a string key, one of the row's containers
		// and the product, so the image spot and the content area are dispatched separately.
		DispatchView dispatchView = new DispatchView();

		dispatchView.setContext(context);
		dispatchView.dispatchEvent("com.obvofen.image.product.home", rl,
				productList.get(position));
		dispatchView.dispatchEvent("com.obvofen.content.product.home", rl_item,
				productList.get(position));

		return view;
	}

	private void createPrice(Product product) {
		// The regular price is always shown here. For example, with regular 20.0 and price 15.0,
		// Float.toString gives "20.0", which is struck through, and a red "15.0" fills
		// special_price, each formatted by Config.getPrice.
		re_price.setTextColor(Config.getColorPrice());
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
			// An equal or lower regular price shows only the regular value, with no
			// strike-through. Because the row is new, nothing has to be restored.
			special_price.setVisibility(View.GONE);
		}
	}

	/**
	 * The order of these calls is the order in which their TextViews are appended to layout_price.
	 */
	private void createPriceV2(ViewGroup layout_price, Product product) {
		createSpecialPrice(layout_price, product);
		createPriceTax(layout_price, product);
		createPriceFromTo(layout_price, product);
		createPriceMinimal(layout_price, product);

	}

	private void createSpecialPrice(ViewGroup layout_price, Product product) {

		// With regular price -1, nothing here is touched, and ll_price stays hidden as getView
		// left it.
		if (product.getRegularPrice() != -1) {
			
			ll_price.setVisibility(View.VISIBLE);
			re_price.setTextColor(Config.getColorPrice());
			re_price.setText(Config.getPrice(Float.toString(product
					.getRegularPrice())));
			re_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			// When price is -1, no special price is shown even though the regular price is
			// visible.
			if (product.getPrice() != -1) {
				
				if (product.getRegularPrice() > product.getPrice()) {
					re_price.setPaintFlags(re_price.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

					String special_pr = "<font color='red'>"
							+ Config.getPrice(Float.toString(product
									.getPrice())) + "</font>";
					special_price.setText(Html.fromHtml(special_pr));

					special_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				} else {
					special_price.setVisibility(View.GONE);
				}
			}else{
				special_price.setVisibility(View.GONE);
				
			}	
		}
		
		// Adds a blue "Special Price" label, then an Excl. Tax row and an Incl. Tax row, each only
		// when that value is not -1. For example, regular 20, price -1 and excl special 18 give an
		// unstruck regular price above, then the label and "Excl. Tax: 18" here, and finally a
		// strike-through on the regular price.
		if (product.getIncl_tax_special() != -1
				|| product.getExcl_tax_special() != -1) {


			TextView special_label = new TextView(context);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			special_label.setLayoutParams(lp2);
			String label = "<font color='blue'>"
					+ Config.getText("Special Price") + ": </font>";
			special_label.setText(Html.fromHtml(label));
			special_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			layout_price.addView(special_label);

			if (product.getExcl_tax_special() != -1) {
				TextView excl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_price.setLayoutParams(lp);
				String excl_tax = "<font color='grey'>"
						+ Config.getText("Excl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getExcl_tax_special() + "")
						+ "</font>";
				excl_tax_price.setText(Html.fromHtml(excl_tax));
				excl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				layout_price.addView(excl_tax_price);

			}

			if (product.getIncl_tax_special() != -1) {

				TextView incl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams incl_lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_price.setLayoutParams(incl_lp);
				String incl_tax = "<font color='grey'>"
						+ Config.getText("Incl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getIncl_tax_special() + "")
						+ "</font>";

				incl_tax_price.setText(Html.fromHtml(incl_tax));
				incl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				layout_price.addView(incl_tax_price);

			}
			
			// Strikes the regular price whenever special tax values exist, whether or not the
			// price comparison above applied.
			if(product.getRegularPrice() != -1){				
				re_price.setPaintFlags(re_price.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);			
			}
		}

	}

	private void createPriceTax(ViewGroup layout_price, Product product) {

		// The outer test needs one tax value that is neither -1 nor 0, but the inner tests only
		// reject -1. So with excl 0 and incl 12, both rows appear and excl shows a zero price;
		// with both at 0, neither appears.
		if ((product.getExcl_tax() != -1 && product.getExcl_tax() != 0)
				|| (product.getIncl_tax() != -1 && product.getIncl_tax() != 0)) {

			if (product.getExcl_tax() != -1) {
				TextView excl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_price.setLayoutParams(lp);
				String excl_tax = "<font color='grey'>"
						+ Config.getText("Excl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getExcl_tax() + "")
						+ "</font>";

				excl_tax_price.setText(Html.fromHtml(excl_tax));
				excl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				layout_price.addView(excl_tax_price);

			}

			if (product.getIncl_tax() != -1) {
				TextView incl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams incl_lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				incl_tax_price.setLayoutParams(incl_lp);
				String incl_tax = "<font color='grey'>"
						+ Config.getText("Incl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getIncl_tax() + "")
						+ "</font>";

				incl_tax_price.setText(Html.fromHtml(incl_tax));

				incl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				layout_price.addView(incl_tax_price);

			}
		}

	}

	private void createPriceFromTo(ViewGroup layout_price, Product product) {

		// This vertical container is appended to layout_price even when no from or to value
		// exists, so it may stay empty. The From and To rows go inside it rather than directly
		// into layout_price.
		LinearLayout rl_price = new LinearLayout(context);
		RelativeLayout.LayoutParams lp_rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_price.setLayoutParams(lp_rl);
		rl_price.setOrientation(LinearLayout.VERTICAL);
		layout_price.addView(rl_price);
		
		//price from
		TextView price_tax_from_label = new TextView(context);
		if(product.getExcl_tax_from() != -1 || product.getIncl_tax_from() != -1){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			price_tax_from_label.setLayoutParams(lp);
			price_tax_from_label.setText(Config.getText("From") + ": ");
			price_tax_from_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			rl_price.addView(price_tax_from_label);
			
			TextView excl_tax_from = new TextView(context);
			// Within the From block, the excl row and the incl row are each shown only when their
			// own value is not -1; the label is shown if either is.
			if(product.getExcl_tax_from() != -1){
				
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_from.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>"
						+ Config.getText("Excl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getExcl_tax_from() + "")
						+ "</font>";

				excl_tax_from.setText(Html.fromHtml(excl_tax));
				excl_tax_from.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				rl_price.addView(excl_tax_from);

			}	
			TextView incl_tax_from = new TextView(context);
			if(product.getIncl_tax_from() != -1){
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_from.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getIncl_tax_from() + "") + "</font>";

				incl_tax_from.setText(Html.fromHtml(incl_tax));
				incl_tax_from.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				rl_price.addView(incl_tax_from);
			}
			
		}
		
		//price to
		TextView price_tax_to_label = new TextView(context);
		// Same scheme as the From block, for the to values: a "To" label, then the excl and incl
		// rows that are not -1.
		if(product.getExcl_tax_to() != -1 || product.getIncl_tax_to() != -1){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			price_tax_to_label.setLayoutParams(lp);
			price_tax_to_label.setText(Config.getText("To") + ": ");
			price_tax_to_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			rl_price.addView(price_tax_to_label);
			
			TextView excl_tax_to = new TextView(context);
			if(product.getExcl_tax_to() != -1){
				
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_to.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>"
						+ Config.getText("Excl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getExcl_tax_to() + "")
						+ "</font>";

				excl_tax_to.setText(Html.fromHtml(excl_tax));
				excl_tax_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				rl_price.addView(excl_tax_to);

			}	
			TextView incl_tax_to = new TextView(context);
			if(product.getIncl_tax_to() != -1){
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_to.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getIncl_tax_to() + "") + "</font>";

				incl_tax_to.setText(Html.fromHtml(incl_tax));
				incl_tax_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				rl_price.addView(incl_tax_to);
			}
			
		}
	}

	/**
	 * Receives layout_price from createPriceV2, so these views go to the same parent as the tax
	 * rows, not into the From/To container. A single minimal price takes precedence over the
	 * excl/incl minimal pair.
	 */
	private void createPriceMinimal(ViewGroup rl_price, Product product) {
		
		TextView minimal_price_label = new TextView(context);
		if(product.getMinimal_price() != -1){
			String minimal;
			// The minimal price label must be non-null, since equals is called on it. An empty
			// label leaves just the red price; for example, label "" with minimal 9.5 shows only
			// the formatted 9.5.
			if(!product.getMinimal_price_label().equals("")){
				minimal = "<font color='blue'>"
						+ Config.getText(product.getMinimal_price_label()) + ": </font>"
						+" <font color='red'>"
						+ Config.getPrice(product.getMinimal_price() + "") + "</font>";
			} else{
				minimal = "<font color='red'>"
						+ Config.getPrice(product.getMinimal_price() + "") + "</font>";
			}
			
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			minimal_price_label.setLayoutParams(lp2);
			minimal_price_label.setText(Html.fromHtml(minimal));
			
			minimal_price_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			rl_price.addView(minimal_price_label);
		} else if(product.getExcl_tax_minimal() != -1 || product.getIncl_tax_minimal() != -1){
			if (!product.getMinimal_price_label().equals("")) {
				TextView minimal_label = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				minimal_label.setLayoutParams(lp);
				String minimal = "<font color='blue'>"
						+ Config.getText(product.getMinimal_price_label())
						+ ": </font>";
				minimal_label.setText(Html.fromHtml(minimal));

				minimal_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				rl_price.addView(minimal_label);
			}
			
			TextView excl_tax_minimal = new TextView(context);
			if(product.getExcl_tax_minimal() != -1){
				
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_minimal.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>"
						+ Config.getText("Excl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getExcl_tax_minimal() + "")
						+ "</font>";
				
				excl_tax_minimal.setText(Html.fromHtml(excl_tax));
				excl_tax_minimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				rl_price.addView(excl_tax_minimal);
			}
			
			TextView incl_tax_minimal = new TextView(context);
			if(product.getIncl_tax_minimal() != -1){
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_minimal.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax")
						+ ": </font>   <font color='red'>"
						+ Config.getPrice(product.getIncl_tax_minimal() + "") + "</font>";

				incl_tax_minimal.setText(Html.fromHtml(incl_tax));
				incl_tax_minimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				rl_price.addView(incl_tax_minimal);
			}
			
		}
	}

	private void createPriceOther(ViewGroup layout_price, Product product)
			throws JSONException {
		// A null array adds nothing. Each entry must hold "label" and "value" keys, since
		// getString throws otherwise. An empty string skips only that entry's view.
		if (product.getOther_infor() != null) {
			int n = product.getOther_infor().length();
			
			for (int i = 0; i < n; i++) {
				
				JSONObject js_other = product.getOther_infor().getJSONObject(i);

				if (!js_other.getString("label").equals("")) {
					TextView label = new TextView(context);

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					label.setLayoutParams(lp);
					// The label is set as plain bold text, while the value below is parsed as
					// HTML, so markup in the value is rendered but markup in the label is shown as
					// written.
					label.setText(js_other.getString("label"));
					label.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					label.setTypeface(null, Typeface.BOLD);

					layout_price.addView(label);
				}
				
				if(!js_other.getString("value").equals("")){
					TextView value_other = new TextView(context);
					RelativeLayout.LayoutParams lpmore = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					value_other.setLayoutParams(lpmore);
					value_other.setText(Html.fromHtml(js_other.getString("value")));
					value_other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					layout_price.addView(value_other);

				}
				
			}
		}

	}

}
