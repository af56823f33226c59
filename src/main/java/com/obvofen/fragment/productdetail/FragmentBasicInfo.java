/*
 * Fills the product's basic info tab from a Product: the name, a price block, stock text, rows
 * built from the product's other-info JSON, and an HTML short description in a web view.
 * onCreateView chooses one of two price paths using isShow_price_v2. createPrice only fills the
 * two TextViews of the layout's ll_price row. createPriceV2 runs six builders in a fixed order,
 * and each appends TextViews to the layout_price container, so rows appear in call order. The
 * re_price, special_price, ll_price and context fields are set in onCreateView before any builder
 * runs, and the builders rely on them.
 */
package com.obvofen.fragment.productdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentCMS;
import com.obvofen.helper.TouchyWebView;
import com.obvofen.helper.ViewIdGenerator;
import com.obvofen.model.catalog.product.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the basic info tab for one product: name, price block, stock state, extra info rows and
 * the short description. The product comes from newInstance, or, when the system recreates the
 * fragment, from the product's JSON that newInstance keeps in the arguments.
 */
public class FragmentBasicInfo extends Fragment{
	
	/**
	 * Set directly by newInstance. It is still null when the fragment is created without
	 * newInstance, as on system recreation, and that is how onCreate knows to rebuild it from the
	 * arguments.
	 */
	public Product product;
	View rootView;
	Context context;
	/**
	 * Regular and special price views inside ll_price. They are looked up in onCreateView and
	 * written by createPrice and createSpecialPrice.
	 */
	TextView re_price, special_price;
	LinearLayout ll_price;
	
	/**
	 * The product is kept in a plain field, and its JSON in the fragment arguments.
	 */
	public static FragmentBasicInfo newInstance(Product pProduct) {
		FragmentBasicInfo fragment = new FragmentBasicInfo();
		fragment.product = pProduct;
		Bundle args = new Bundle();
		// The product is stored as its JSON string so that onCreate can rebuild it when the
		// fragment is recreated without going through newInstance.
		args.putString("product", pProduct.getObject().toString());
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A JSONException from parse is only printed, so the Product keeps whatever parse had set
		// before failing, and the views then show those values.
		if (product == null) {
			product = new Product();
			try {
				product.parse(new JSONObject(getArguments().getString("product")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(Rconfig.layout("fragment_infomation_basic_inf"), container, false);
		
		context = getActivity();
		
		TextView tv_Name =(TextView)rootView.findViewById(Rconfig.id("tv_Name"));
		tv_Name.setText(product.getName());
		if (MainActivity.isTablet)
			tv_Name.setVisibility(View.GONE);
		
		// The two price TextViews are looked up inside ll_price and stored in fields here, before
		// createPrice or createSpecialPrice write to them.
		ll_price = (LinearLayout)rootView.findViewById(Rconfig.id("ll_price"));
		re_price = (TextView) ll_price.findViewById(Rconfig.id("tv_regular_price"));
		special_price = (TextView) ll_price.findViewById(Rconfig.id("tv_price"));
		// Create price product
		LinearLayout layout_price = (LinearLayout) rootView.findViewById(Rconfig.id("layout_price"));
		// Only one price path runs. The plain path fills ll_price only. The v2 path hides ll_price
		// first, and createSpecialPrice shows it again when the regular price is neither -1 nor 0.
		if (!product.isShow_price_v2()) {
			createPrice(product);
		} else {
			ll_price.setVisibility(View.GONE);
			createPriceV2(layout_price, product);
		}
		
		// Other-info rows are appended after the price rows on both paths. A JSON error stops the
		// loop at the failing entry but keeps the rows already added, and the rest of the view is
		// still built.
		try {
			createPriceOther(layout_price, product);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		TextView tv_Stock =(TextView)rootView.findViewById(Rconfig.id("tv_Stock"));
		// The stock text is localized through Config.getText and gets a trailing period.
		if (product.getStock()) {
			tv_Stock.setText(Config.getText("In Stock")+".");
		}else{
			tv_Stock.setText(Config.getText("Out Stock")+".");
		}
		
		TouchyWebView tv_SDescrip =(TouchyWebView)rootView.findViewById(Rconfig.id("tv_descrip"));
		// JavaScript and automatic image loading are switched on before the HTML is loaded, so
		// both apply to the short description.
		tv_SDescrip.getSettings().setJavaScriptEnabled(true);
		tv_SDescrip.getSettings().setLoadsImagesAutomatically(true);
		// A null base URL is passed, so relative links or image paths in the description have no
		// site to resolve against. The content is wrapped by StringHTML first.
		tv_SDescrip.loadDataWithBaseURL(null, StringHTML(product.getShortDescription()), "text/html", "charset=UTF-8", null);
				
		return rootView;
	}
	
	/**
	 * Wraps the description in a minimal HTML page whose style sets a 16px body font and forces
	 * every img to 300px wide with proportional height. des is inserted as is, so its markup
	 * renders as HTML, and a null des becomes the text null through string concatenation.
	 */
	private String StringHTML(String des){
		String head="<head><meta content='text/html; charset=UTF-8'"+
						" http-equiv='Content-Type' /><style type='text/css'>body{font-size: 16px; font-family: 'Helvetica'}"+
						" img{width: 300px !important; height: auto;}</style></head>";
		
		String HtmlString="<html>" +head + "<body>" + des +"</body></html>";
		return HtmlString;
	}
	
	/**
	 * Plain price path. It shows the regular price and, only when that is above the current price,
	 * strikes it through and shows the current price in red. Otherwise the special price view is
	 * hidden. For example, regular 20.0 with price 15.0 gives a struck 20.0 beside a red 15.0,
	 * while 15.0 with 15.0 shows only 15.0. Values go through Config.getPrice after
	 * Float.toString.
	 */
	private void createPrice(Product product){
		re_price.setTextColor(Config.getColorPrice());
		re_price.setText(Config.getPrice(Float.toString(product.getRegularPrice())));
		String special_pr;
		if (product.getRegularPrice() > product.getPrice()) {
			// OR-ing the flag keeps any paint flags already set on the view.
			re_price.setPaintFlags(re_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			special_pr = "<font color='red'>"+Config.getPrice(Float.toString(product.getPrice()))+"</font>";
			special_price.setText(Html.fromHtml(special_pr));
		} else {
			special_price.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The call order fixes the row order in layout_price: special, tax, from/to container,
	 * minimal, configured, then tier rows. The regular price itself lives in ll_price, not
	 * layout_price.
	 */
	private void createPriceV2(ViewGroup layout_price, Product product) {
		createSpecialPrice(layout_price, product);
		createPriceTax(layout_price, product);
		createPriceFromTo(layout_price, product);
		createPriceMinimal(layout_price, product);
		createPriceConfig(layout_price, product);
		createPriceTier(layout_price, product);
	}
	
	/**
	 * Has two independent parts. The first shows ll_price again when the regular price is neither
	 * -1 nor 0, using the createPrice strike-through rule plus a check that the price is not -1.
	 * The second appends a Special Price label, then excl and incl tax rows for whichever special
	 * tax values are not -1.
	 */
	private void createSpecialPrice(ViewGroup layout_price, Product product) {
		if (product.getRegularPrice() != -1 && product.getRegularPrice() != 0) {
			ll_price.setVisibility(View.VISIBLE);
			re_price.setTextColor(Config.getColorPrice());
			re_price.setText(Config.getPrice(Float.toString(product.getRegularPrice())));
			String special_pr;
			if (product.getPrice() != -1 && product.getRegularPrice() > product.getPrice()) {
				re_price.setPaintFlags(re_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				special_pr = "<font color='red'>"+Config.getPrice(Float.toString(product.getPrice()))+"</font>";
				special_price.setText(Html.fromHtml(special_pr));
			} else {
				special_price.setVisibility(View.GONE);
			}
		}
		
		// The label is added when either special tax value is not -1, and each tax row below is
		// checked on its own.
		if (product.getIncl_tax_special() != -1 || product.getExcl_tax_special() != -1) {
			TextView special_label = new TextView(context);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			special_label.setLayoutParams(lp2);
			String label = "<font color='blue'>"+ Config.getText("Special Price")+": </font>";
			special_label.setText(Html.fromHtml(label));
			special_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			layout_price.addView(special_label);
			
			if (product.getExcl_tax_special() != -1) {
				TextView excl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_price.setLayoutParams(lp);
				// The float is turned into a string by concatenation before Config.getPrice
				// formats it.
				String excl_tax = "<font color='grey'>"+ Config.getText("Excl. Tax")+": </font>   <font color='red'>"+Config.getPrice(""+product.getExcl_tax_special())+"</font>";
				excl_tax_price.setText(Html.fromHtml(excl_tax));
				excl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				layout_price.addView(excl_tax_price);
			}
			if (product.getIncl_tax_special() != -1) {
				TextView incl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams incl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_price.setLayoutParams(incl_lp);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": </font>   <font color='red'>"+ Config.getPrice(""+product.getIncl_tax_special())+ "</font>";
				incl_tax_price.setText(Html.fromHtml(incl_tax));
				incl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				layout_price.addView(incl_tax_price);
			}
			// Once the special section is shown, the regular price is struck through whenever it
			// is not -1, even if the first part left it plain. For example, regular 20, price 20
			// and an incl. special of 18 gives a struck 20 with no red special price.
			if (product.getRegularPrice() != -1) {
				re_price.setPaintFlags(re_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
	}
	
	/**
	 * The block is entered only if at least one tax value is neither -1 nor 0, but each row inside
	 * checks only for -1. So with excl 0 and incl 10, both an excl row showing 0 and an incl row
	 * showing 10 appear.
	 */
	private void createPriceTax(ViewGroup layout_price, Product product) {
		if((product.getExcl_tax() != -1 && product.getExcl_tax() != 0) || (product.getIncl_tax() != -1 && product.getIncl_tax() != 0)){
			if (product.getExcl_tax() != -1) {
				TextView excl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_price.setLayoutParams(lp);
				String excl_tax = "<font color='grey'>"+ Config.getText("Excl. Tax")+": </font>   <font color='red'>"+Config.getPrice(""+product.getExcl_tax())+"</font>";
				excl_tax_price.setText(Html.fromHtml(excl_tax));
				excl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				layout_price.addView(excl_tax_price);
			}
			if (product.getIncl_tax() != -1) {
				TextView incl_tax_price = new TextView(context);
				RelativeLayout.LayoutParams incl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_price.setLayoutParams(incl_lp);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": </font>   <font color='red'>"+ Config.getPrice(""+product.getIncl_tax())+ "</font>";
				incl_tax_price.setText(Html.fromHtml(incl_tax));
				incl_tax_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				layout_price.addView(incl_tax_price);
			}
		}
		
	}
	
	/**
	 * Has two exclusive cases. A single minimal price that is not -1 takes precedence and gets its
	 * translated label as a prefix when the label is non-empty. Only otherwise are separate excl
	 * and incl minimal rows added, when either is not -1. The label is compared with equals, so it
	 * must not be null on either path.
	 */
	private void createPriceMinimal(ViewGroup rl_price, Product product){
		TextView minimal_price_label = new TextView(context);
		String minimal;
		if (product.getMinimal_price() != -1) {
			if (!product.getMinimal_price_label().equals("")) {
				minimal = "<font color='blue'>"+ Config.getText(product.getMinimal_price_label())+ ": </font> <font color='red'>"+ Config.getPrice(""+product.getMinimal_price())+ "</font>";
			} else {
				minimal = "<font color='red'>"+Config.getPrice(""+product.getMinimal_price())+"</font>";
			}
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			minimal_price_label.setLayoutParams(lp2);
			minimal_price_label.setText(Html.fromHtml(minimal));
			minimal_price_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			rl_price.addView(minimal_price_label);
		} else if (product.getExcl_tax_minimal() != -1 || product.getIncl_tax_minimal() != -1) {
			if (!product.getMinimal_price_label().equals("")) {
				TextView minimal_label = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				minimal_label.setLayoutParams(lp);
				minimal = "<font color='blue'>"+ Config.getText(product.getMinimal_price_label()) + ": </font>";
				minimal_label.setText(Html.fromHtml(minimal));
				minimal_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(minimal_label);
			}
			TextView excl_tax_minimal = new TextView(context);
			if (product.getExcl_tax_minimal() != -1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_minimal.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>"+ Config.getText("Excl. Tax")+": </font>   <font color='red'>"+Config.getPrice(""+product.getExcl_tax_minimal())+"</font>";
				excl_tax_minimal.setText(Html.fromHtml(excl_tax));
				excl_tax_minimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(excl_tax_minimal);
			}
			TextView incl_tax_minimal = new TextView(context);
			if (product.getIncl_tax_minimal() != -1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_minimal.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": </font>   <font color='red'>"+ Config.getPrice(""+product.getIncl_tax_minimal())+ "</font>";
				incl_tax_minimal.setText(Html.fromHtml(incl_tax));
				incl_tax_minimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(incl_tax_minimal);
			}
		}
	}
	
	/**
	 * Adds a vertical LinearLayout to layout_price on every call, even when there are no from/to
	 * values, and puts both the From and To groups inside it so they stay together. Each group
	 * shows its label when either of its two values is not -1, then one bold row for each value
	 * that is not -1.
	 */
	private void createPriceFromTo(ViewGroup layout_price, Product product){
		LinearLayout rl_price = new LinearLayout(context);
		rl_price.setOrientation(LinearLayout.VERTICAL);
		layout_price.addView(rl_price);
		
		TextView price_tax_from_label = new TextView(context);
		if (product.getExcl_tax_from() != -1 || product.getIncl_tax_from()!=-1) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			price_tax_from_label.setLayoutParams(lp);
			price_tax_from_label.setText(Config.getText("From")+ ": ");
			price_tax_from_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			rl_price.addView(price_tax_from_label);
			
			TextView excl_tax_from = new TextView(context);
			if (product.getExcl_tax_from() != -1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_from.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>"+ Config.getText("Excl. Tax")+": <b>"+Config.getPrice(""+product.getExcl_tax_from())+"</b></font>";
				excl_tax_from.setText(Html.fromHtml(excl_tax));
				excl_tax_from.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(excl_tax_from);
			}
			
			TextView incl_tax_from = new TextView(context);
			if (product.getIncl_tax_from() != -1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_from.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": <b>"+ Config.getPrice(""+product.getIncl_tax_from())+ "</b></font>";
				incl_tax_from.setText(Html.fromHtml(incl_tax));
				incl_tax_from.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(incl_tax_from);
			}
		}
		
		// The To group is checked separately from From, so a product with only a to value shows a
		// To label with no From above it.
		TextView price_tax_to_label = new TextView(context);
		if (product.getExcl_tax_to() != -1 || product.getIncl_tax_to()!=-1) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			price_tax_to_label.setLayoutParams(lp);
			price_tax_to_label.setText(Config.getText("To") + ": ");
			price_tax_to_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			rl_price.addView(price_tax_to_label);
			
			TextView excl_tax_to = new TextView(context);
			if (product.getExcl_tax_to() != -1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_to.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>" + Config.getText("Excl. Tax") + ": <b>"+ Config.getPrice(""+product.getExcl_tax_to())+ "</b></font>";
				excl_tax_to.setText(Html.fromHtml(excl_tax));
				excl_tax_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(excl_tax_to);
			}
			
			TextView incl_tax_to = new TextView(context);
			if (product.getIncl_tax_to() != -1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_to.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": <b>"+ Config.getPrice(""+product.getIncl_tax_to())+ "</b></font>";
				incl_tax_to.setText(Html.fromHtml(incl_tax));
				incl_tax_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				rl_price.addView(incl_tax_to);
			}
		}
	}
	
	/**
	 * Each tier string is shown as given, in italic and a fixed hex color. A null list adds
	 * nothing.
	 */
	private void createPriceTier(ViewGroup layout_price, Product product){
		if (product.getTier_price() != null) {
			for (String tier_price_string : product.getTier_price()) {
				TextView tier_price = new TextView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				tier_price.setLayoutParams(lp);
				tier_price.setText(tier_price_string);
				tier_price.setTextColor(Color.parseColor("#528F94"));
				tier_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				tier_price.setTypeface(null, Typeface.ITALIC);
				layout_price.addView(tier_price);
			}
		}
	}
	
	/**
	 * A single configured price that is neither -1 nor 0 wins. Only otherwise are excl and incl
	 * configured rows used, and these rows also skip 0, unlike createPriceTax. For example, config
	 * 0 with excl 30 and incl 0 shows the label and only the excl 30 row.
	 */
	private void createPriceConfig(ViewGroup layout_price, Product product){
		if (product.getProduct_price_config() != -1 && product.getProduct_price_config() != 0) {
			TextView config_label = new TextView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			config_label.setLayoutParams(lp);
			config_label.setText(Config.getText("Price as configured")+ ": ");
			config_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			layout_price.addView(config_label);
			
			TextView excl_tax_config = new TextView(context);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			excl_tax_config.setLayoutParams(lp2);
			String excl_tax = "<font color='red'>"+Config.getPrice(""+product.getProduct_price_config())+"</font>";
			excl_tax_config.setText(Html.fromHtml(excl_tax));
			excl_tax_config.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			layout_price.addView(excl_tax_config);
		}else if((product.getExcl_tax_config() != -1 && product.getExcl_tax_config() != 0) || (product.getIncl_tax_config() != -1 && product.getIncl_tax_config() != 0)){
			TextView config_label = new TextView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			config_label.setLayoutParams(lp);
			config_label.setText(Config.getText("Price as configured")+ ": ");
			config_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			layout_price.addView(config_label);
			
			TextView excl_tax_config = new TextView(context);
			if (product.getExcl_tax_config() != -1 && product.getExcl_tax_config() != 0) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				excl_tax_config.setLayoutParams(lp2);
				String excl_tax = "<font color='grey'>"+ Config.getText("Excl. Tax")+": </font>   <font color='red'>"+Config.getPrice(""+product.getExcl_tax_config())+"</font>";
				excl_tax_config.setText(Html.fromHtml(excl_tax));
				excl_tax_config.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				layout_price.addView(excl_tax_config);
			}
			
			TextView incl_tax_config = new TextView(context);
			if (product.getIncl_tax_config() != -1 && product.getIncl_tax_config() != 0) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				incl_tax_config.setLayoutParams(lp2);
				String incl_tax = "<font color='grey'>" + Config.getText("Incl. Tax") + ": </font>   <font color='red'>"+ Config.getPrice(""+product.getIncl_tax_config())+ "</font>";
				incl_tax_config.setText(Html.fromHtml(incl_tax));
				incl_tax_config.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				layout_price.addView(incl_tax_config);
			}
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void createPriceOther(ViewGroup layout_price, Product product) throws JSONException{
		if (product.getOther_infor() != null) {
			int n = product.getOther_infor().length();
			
			for (int i = 0; i < n; i++) {
				// Declared final so that the click listener below can read this entry when it is
				// tapped.
				final JSONObject js_other = product.getOther_infor().getJSONObject(i);
				if (!js_other.getString("label").equals("")) {
					TextView label = new TextView(context);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					label.setLayoutParams(lp);
					label.setText(js_other.getString("label"));
					label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
					label.setTypeface(null, Typeface.BOLD);
					layout_price.addView(label);
				}
				
				
				if (!js_other.getString("value").equals("")) {
					if (!js_other.has("click")) {
						TextView value_other = new TextView(context);
						value_other.setId(ViewIdGenerator.generateViewId());
						RelativeLayout.LayoutParams lpmore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						value_other.setLayoutParams(lpmore);
						value_other.setText( Html.fromHtml(js_other.getString("value")));
						value_other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
						layout_price.addView(value_other);
					} else {
						// With several click entries, each one overwrites the same view's text and
						// listener, so the last such entry wins.
						TextView tv_ship = (TextView) rootView.findViewById(Rconfig.id("tv_ship_term"));
						String spanString = js_other.getString("value");
						tv_ship.setText(spanString.toUpperCase());
						tv_ship.setTypeface(null, Typeface.BOLD);
						tv_ship.setTextColor(Color.parseColor("#ff9d0a"));
						// The content key is read only when the view is tapped, not while the view
						// is built.
						tv_ship.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Fragment cms = null;
								try {
									cms = FragmentCMS.newInstance(js_other.getString("content"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Opens the CMS page in the activity's container through the
								// static fragment manager, and addToBackStack lets Back return to
								// this product.
								MainActivity.fragmentManager.beginTransaction().replace(Rconfig.id("container"), cms)
										.addToBackStack(null).commit();
							}
						});
						// This is the only place in the class that makes the shipping-term layout
						// visible.
						rootView.findViewById(Rconfig.id("layout_ship_term")).setVisibility(View.VISIBLE);
					}
				}
				
			}
		}
	}
	
}
