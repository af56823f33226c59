/*
 * Builds the checkout review screen from data held in this fragment's fields. It shows fee totals,
 * the shipping method, one row per payment method, the cart items, the coupon field, billing and
 * shipping addresses, two place-order buttons and optional agreement checkboxes. When
 * check_request is set, onCreateView passes this fragment, its root view and the stored password
 * to RequestData.requestGetOrderConfig. Otherwise it redraws straight from js_fee, total_price and
 * the three lists. Each section hands this fragment to a fresh controller that attaches the touch
 * handling. The shared state includes the static paymentMethod, the static ShippingMethod and
 * PaymentMethod selections, HelperMyAddress's checkout addresses, and the public accept flag.
 */
package com.obvofen.fragment.checkout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.checkout.AddressController;
import com.obvofen.controller.checkout.CouponController;
import com.obvofen.controller.checkout.PaymentController;
import com.obvofen.controller.checkout.PlaceOrderController;
import com.obvofen.controller.checkout.ShippingController;
import com.obvofen.event.data.Dispatch;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.fragment.FragmentCMS;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.HelperMyAddress;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.helper.ViewIdGenerator;
import com.obvofen.model.checkout.Condition;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.ProductListAdapter;
import com.obvofen.model.checkout.ShippingMethod;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.model.customer.MyAddress;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is both the view owner and the data holder. The fields below are read by the
 * set* methods whenever the view is redrawn, so they must be filled before a redraw.
 */
public class FragmentReviewOrder extends FragmentAbstract {

	/**
	 * Agreement entries for the confirm section; null or empty hides that section.
	 */
	public ArrayList<Condition> conditionList;
	/**
	 * Payment methods to render; setPaymentMethod iterates it without a null check.
	 */
	public ArrayList<PaymentMethod> paymentList;
	/**
	 * Shipping methods; null hides both the shipping method row and the shipping address block.
	 */
	public ArrayList<ShippingMethod> shippingList;
	/**
	 * Raw grand_total string copied from js_fee on each fee redraw, before currency formatting.
	 */
	public String totalPrice;
	/**
	 * Static, so the value is shared by every instance and outlives this fragment. setButtonPlace
	 * passes it to the place-order controller only when it is non-null.
	 */
	public static PaymentMethod paymentMethod;
	String counponCode;
	/**
	 * Which checkout address setMyAddress last updated: 0 means both, 1 billing only, 2 shipping
	 * only.
	 */
	int checkAddress = 0;
	/**
	 * Fee JSON. It must hold sub_total, tax, discount and grand_total as strings, and may hold
	 * coupon_code. A missing key makes getString throw JSONException.
	 */
	JSONObject js_fee = null;
	View rootView;
	Context context;

	public TotalPrice getTotal_price() {
		return total_price;
	}

	public void setTotal_price(TotalPrice total_price) {
		this.total_price = total_price;
	}

	int pos = -1;
	/**
	 * When true, the next onCreateView requests the order config instead of redrawing. It is
	 * cleared right after that request is made.
	 */
	boolean check_request = false;
	/**
	 * Detailed totals. When non-empty they replace the simple fee table in setFeeDetailDataView.
	 */
	TotalPrice total_price;

	public void setCustomerPass(String cus_pass) {
		customer_password = cus_pass;
	}

	public String getCustomerPassword() {
		return customer_password;
	}

	public void setCustomerEmail(String cus_email) {
		customer_email = cus_email;
	}

	public String getCustomerEmail() {
		return customer_email;
	}

	public void setJsFee(JSONObject fee) {
		js_fee = fee;
	}

	public JSONObject getJsFee() {
		return js_fee;
	}

	public int getCheckAddress() {
		return checkAddress;
	}

	public void setCheckAddress(int checkaddress) {
		this.checkAddress = checkaddress;
	}

	/**
	 * Stores the address in HelperMyAddress according to check. For example, check 1 replaces only
	 * the billing address and check 0 replaces both. Any other value stores nothing but still
	 * records check.
	 */
	public void setMyAddress(MyAddress myaddress, int check) {
		checkAddress = check;
		if (checkAddress == 0) {
			HelperMyAddress.setBillingAddressInCheckout(myaddress);
			HelperMyAddress.setShippingAddressInCheckout(myaddress);
		} else if (checkAddress == 1) {
			HelperMyAddress.setBillingAddressInCheckout(myaddress);
		} else if (checkAddress == 2) {
			HelperMyAddress.setShippingAddressInCheckout(myaddress);
		}

		// Forces the next onCreateView to request the order config again, so the screen is rebuilt
		// for the new address rather than from the old cached fields.
		check_request = true;
	}

	/**
	 * Public flag recomputed by the agreement checkboxes. It is reset to false each time the
	 * confirm section is built. It keeps its previous value when that section is hidden.
	 */
	public boolean accept = false;
	/**
	 * Self reference sent as the source object in the place-order success event.
	 */
	FragmentReviewOrder frevieworder = this;
	String customer_password = "";
	String customer_email = "";

	/**
	 * The factory sets frevieworder again explicitly, although the field initializer already
	 * points it at the same instance.
	 */
	public static FragmentReviewOrder newInstance() {
		FragmentReviewOrder views = new FragmentReviewOrder();
		views.frevieworder = views;
		return views;
	}

	public FragmentReviewOrder() {
		super();
		// Name this screen is reported under by FragmentAbstract.
		setScreenName("Review Order Screen");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each onCreate marks the data as stale. The first view after creation therefore always
		// triggers a request, and later view recreations on the same instance redraw from the
		// stored fields.
		check_request = true;

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// rootView is kept in a field because every set* method looks its widgets up through it.
		rootView = inflater.inflate(Rconfig.layout("fragment_review_order"),
				container, false);
		// Stored for createPrice* rows, which build their views with this context.
		context = this.getActivity();

		TextView tv_titleReviewOrder = (TextView) rootView
				.findViewById(Rconfig.id("tv_titleReviewOrder"));
		tv_titleReviewOrder.setText(Html.fromHtml("<b>"
				+ Config.getText("Review Order") + "</b>"));

		// The first pass only issues the request and draws none of the sections below. The flag is
		// cleared so the next view creation takes the redraw path.
		if (check_request) {
			RequestData.requestGetOrderConfig(this, rootView, customer_password);
			check_request = false;
		} else {
			// The redraw path needs js_fee, total_price and paymentList to be non-null.
			// shippingList and conditionList may be null. The setters run in this order, so a
			// JSONException in one skips all the sections after it.
			try {
				this.setFeeDetailDataView();
				this.setShippingMethod();
				this.setPaymentMethod();
				this.setProductList();
				this.setCouponCodeDataView();
				this.setClickAddress();
				this.setButtonPlace();
				this.setConditionDataView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Tapping any empty part of the screen hides the soft keyboard, for example after typing
		// in the coupon field.
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(v);
			}
		});
		return rootView;
	}

	/**
	 * Fills the fee table from js_fee and the static placed shipping price. It throws
	 * JSONException when one of the required keys is missing. It then chooses between this simple
	 * table and the detailed total_price table.
	 */
	public void setFeeDetailDataView() throws JSONException {

		TextView lb_feeDetail = (TextView) rootView
				.findViewById(Rconfig.id("lb_feeDetail"));
		lb_feeDetail.setText(Config.getText("FEE DETAIL").toUpperCase());

		TextView lb_subtotal = (TextView) rootView
				.findViewById(Rconfig.id("lb_subtotal"));
		lb_subtotal.setText(Html.fromHtml("<b>" + Config.getText("Subtotal")
				+ ":</b>"));

		TextView tv_subtotal = (TextView) rootView
				.findViewById(Rconfig.id("tv_subtotal"));
		tv_subtotal.setTextColor(Config.getColorPrice());
		tv_subtotal.setText(Config.getPrice(js_fee.getString("sub_total")));

		TextView lb_ship_hand = (TextView) rootView
				.findViewById(Rconfig.id("lb_ship_hand"));
		lb_ship_hand.setText(Html.fromHtml("<b>"
				+ Config.getText("Shipping & Handling") + ":</b>"));

		TextView tv_ship_hand = (TextView) rootView
				.findViewById(Rconfig.id("tv_ship_hand"));
		tv_ship_hand.setTextColor(Config.getColorPrice());
		// Shipping is taken from ShippingMethod's static placed price rather than from js_fee, so
		// it reflects the method currently chosen.
		tv_ship_hand.setText(Config
				.getPrice(ShippingMethod.getPlaceShippingPrice()));

		TextView lb_tax = (TextView) rootView.findViewById(Rconfig.id("lb_tax"));
		lb_tax.setText(Html.fromHtml("<b>" + Config.getText("Tax") + ":</b>"));

		TextView tv_tax = (TextView) rootView.findViewById(Rconfig.id("tv_tax"));
		tv_tax.setTextColor(Config.getColorPrice());
		tv_tax.setText(Config.getPrice(js_fee.getString("tax")));

		// The discount row is filled and made visible only when the string is not exactly "0". A
		// value such as "0.00" still shows a row reading "-" plus the formatted zero. When the
		// value is "0", the row's visibility is left unchanged.
		if (!js_fee.getString("discount").equals("0")) {
			TextView lb_discount = (TextView) rootView
					.findViewById(Rconfig.id("lb_discount"));
			lb_discount.setText(Html.fromHtml("<b>"
					+ Config.getText("Discount") + ":</b>"));

			TextView tv_discount = (TextView) rootView
					.findViewById(Rconfig.id("tv_discount"));
			tv_discount.setTextColor(Config.getColorPrice());
			tv_discount.setText("-"
					+ Config.getPrice(js_fee.getString("discount")));

			TableRow order_discount = (TableRow) rootView
					.findViewById(Rconfig.id("order_discount"));
			order_discount.setVisibility(View.VISIBLE);
		}
		TextView lb_totalPay = (TextView) rootView
				.findViewById(Rconfig.id("lb_totalPay"));
		lb_totalPay
				.setText(Html.fromHtml("<b>" + Config.getText("Total") + ":</b>"));

		TextView tv_totalPay = (TextView) rootView
				.findViewById(Rconfig.id("tv_totalPay"));
		tv_totalPay.setTextColor(Config.getColorPrice());

		// Saved unformatted in totalPrice before Config.getPrice formats it for display.
		totalPrice = js_fee.getString("grand_total");
		tv_totalPay.setText(Config.getPrice(totalPrice));

		// total_price must be non-null here. When it has data, the detailed table is rebuilt and
		// the simple table and its label are hidden. Otherwise the detailed table is hidden and
		// the label is shown again.
		if (!total_price.isEmpty()) {
			TableLayout ll_pricetotal = (TableLayout) rootView
					.findViewById(Rconfig.id("ll_pricetotal"));
			// Clearing first keeps repeated redraws from stacking duplicate total rows.
			ll_pricetotal.removeAllViews();
			createPriceTotal(ll_pricetotal, total_price);
			ll_pricetotal.setVisibility(View.VISIBLE);
			TableLayout tb_totalfee = (TableLayout) rootView
					.findViewById(Rconfig.id("tb_totalfee"));
			tb_totalfee.setVisibility(View.GONE);
			TextView lb_feeDetail2 = (TextView) rootView
					.findViewById(Rconfig.id("lb_feeDetail"));
			lb_feeDetail2.setVisibility(View.GONE);
		} else {
			TableLayout ll_pricetotal = (TableLayout) rootView
					.findViewById(Rconfig.id("ll_pricetotal"));
			ll_pricetotal.setVisibility(View.GONE);
			lb_feeDetail.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the chosen shipping method's title, taken from the static ShippingMethod.getTitle. A
	 * new ShippingController is attached to the row on each redraw. With no shipping list, both
	 * the row and its label are hidden.
	 */
	public void setShippingMethod() {
		TextView lb_shipment_details = (TextView) rootView
				.findViewById(Rconfig.id("lb_shipment_details"));
		lb_shipment_details.setText(Config.getText("SHIPMENT DETAILS")
				.toUpperCase());

		TextView shipping_methods = (TextView) rootView
				.findViewById(Rconfig.id("shipping_methods"));

		RelativeLayout rlShipping = (RelativeLayout) rootView
				.findViewById(Rconfig.id("shipping_method_rl"));
		if (shippingList == null) {
			rlShipping.setVisibility(View.GONE);
			shipping_methods.setVisibility(View.GONE);
		} else {
			rlShipping.setVisibility(View.VISIBLE);
			shipping_methods.setVisibility(View.VISIBLE);
			shipping_methods.setText(Config.getText("Shipping Method") + ": "
					+ ShippingMethod.getTitle());
			ShippingController shippingController = new ShippingController();
			shippingController.setFragmentReviewOrder(this);
			shippingController.onTouchShipping(rlShipping);
		}

	}

	/**
	 * A new adapter is bound on every redraw. A tap opens a detail popup for the cart item at the
	 * same index in Utils.getListCart, which relies on the list rows following cart order.
	 */
	public void setProductList() {
		ListView listview = (ListView) rootView
				.findViewById(Rconfig.id("review_product_list"));
		ProductListAdapter productAdapter = new ProductListAdapter(
				rootView.getContext(), listview);

		listview.setAdapter(productAdapter);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FragmentDetailOrder fragmentDetailOrder = FragmentDetailOrder
						.newInstance(Utils.getListCart().get(position));
				HelperData.showPopup(fragmentDetailOrder);
			}
		});
	}

	/**
	 * Rebuilds one row per payment method, so paymentList must be non-null. Every controller gets
	 * the same two lists. Those lists keep filling as the loop goes on, so by the time a tap
	 * happens each controller can reach every row's checkmark and content view.
	 */
	public void setPaymentMethod() {
		// Inside the loop below, paymentMethod names the loop element, not the static field of the
		// same name.
		LinearLayout list_payment = (LinearLayout) rootView
				.findViewById(Rconfig.id("lt_payment"));

		TextView lb_payment = (TextView) rootView
				.findViewById(Rconfig.id("lb_payment"));
		lb_payment.setText(Config.getText("PAYMENT").toUpperCase());

		// Old rows are removed so that a redraw does not append a second set.
		list_payment.removeAllViews();
		// These lists are shared by every row's controller and keep growing through the loop. Only
		// rows that have a content text add to listContent, so the two lists can differ in length.
		ArrayList<ImageView> listCheckBoxes = new ArrayList<ImageView>();
		ArrayList<TextView> listContent = new ArrayList<TextView>();
		for (PaymentMethod paymentMethod : paymentList) {
			RelativeLayout rl_value = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl_value.setGravity(Gravity.CENTER_VERTICAL);
			rl_value.setLayoutParams(lp);
			rl_value.setBackgroundResource(Rconfig.drawable("bottom_line_border"));

			// Converts dp to px with rounding. For example, at density 2.0, 10 dp gives 10*2+0.5 =
			// 20.5, truncated to 20 px, and 5 dp gives 10.5, truncated to 10 px.
			final float scale = getResources().getDisplayMetrics().density;
			int pixels = (int) (10 * scale + 0.5f);
			int pixels1 = (int) (5 * scale + 0.5f);
			int pixels2 = (int) (10 * scale + 0.5f);
			int pixels3 = (int) (5 * scale + 0.5f);
			rl_value.setPadding(pixels, pixels1, pixels2, pixels3);
			list_payment.addView(rl_value);

			TextView tv_title = new TextView(list_payment.getContext());
			tv_title.setId(ViewIdGenerator.generateViewId());
			tv_title.setText(paymentMethod.getTitle(), BufferType.SPANNABLE);
			RelativeLayout.LayoutParams tvtitle_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvtitle_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tvtitle_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			tv_title.setLayoutParams(tvtitle_lp);

			// With a factor of 0 this is 0.5, which truncates to 0 px, so the top and bottom
			// padding are zero at any density.
			int pixels4 = (int) (0 * scale + 0.5f);
			int pixels5 = (int) (20 * scale + 0.5f);
			int pixels6 = (int) (0 * scale + 0.5f);
			tv_title.setPadding(0, pixels4, pixels5, pixels6);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			rl_value.addView(tv_title);

			int show_type = paymentMethod.getShow_type();

			TextView tv_content = new TextView(list_payment.getContext());
			tv_content.setId(ViewIdGenerator.generateViewId());

			// A content text is added only for show_type 0 with content that is non-null,
			// non-empty and not the literal string "null". In the other cases tv_content still
			// gets an id that is passed to the controller, but it is never attached to the row.
			if (show_type == 0
					&& paymentMethod.getData("content") != null
					&& !paymentMethod.getData("content").equals("")
					&& !paymentMethod.getData("content").equals("null")) {

				paymentMethod.setContent(paymentMethod.getData("content"));
				tv_content.setText(paymentMethod.getContent(),
						BufferType.SPANNABLE);
				RelativeLayout.LayoutParams tvcontent_lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tvcontent_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tvcontent_lp.addRule(RelativeLayout.BELOW, tv_title.getId());
				tv_content.setLayoutParams(tvcontent_lp);
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// Content starts collapsed (GONE), so only the title shows until the view is made
				// visible.
				tv_content.setVisibility(View.GONE);
				rl_value.addView(tv_content);
				listContent.add(tv_content);
			}

			ImageView checkBox = new ImageView(list_payment.getContext());
			RelativeLayout.LayoutParams checkbox_lp = new RelativeLayout.LayoutParams(
					(int) (20 * scale + 0.5f), (int) (20 * scale + 0.5f));
			checkbox_lp.addRule(RelativeLayout.CENTER_VERTICAL);
			checkbox_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			checkBox.setLayoutParams(checkbox_lp);

			// Every row starts with the unselected drawable. Only the row whose code equals the
			// static placed payment method is switched to the accept icon.
			checkBox.setImageResource(Rconfig.drawable("nomal"));

			rl_value.addView(checkBox);
			// The id is assigned before the controller call below reads it through getId.
			checkBox.setId(ViewIdGenerator.generateViewId());
			listCheckBoxes.add(checkBox);
			if (paymentMethod.getPayment_method().equals(
					PaymentMethod.getPlacePaymentMethod())) {
				checkBox.setImageResource(Rconfig.drawable("ic_action_accept"));
			}
			// Each row gets its own controller. All of them receive the same shared lists and this
			// fragment.
			PaymentController paymentController = new PaymentController();
			paymentController.setFragmentReviewOrder(this);
			paymentController.onTouchPayment(rl_value, checkBox.getId(),
					listCheckBoxes, tv_content.getId(), listContent,
					paymentMethod);

		}

	}

	/**
	 * Styles both place buttons the same way and gives both to one PlaceOrderController. The code
	 * comes from PaymentMethod's static placed method, and the full static paymentMethod is set
	 * only when it exists; otherwise a warning is logged.
	 */
	public void setButtonPlace() {
		TextView bt_placenow1 = (TextView) rootView
				.findViewById(Rconfig.id("bt_placenow1"));
		bt_placenow1.setText(Config.getText("Place Now"));
		bt_placenow1.setTextColor(Color.WHITE);
		bt_placenow1.setBackgroundColor(Config.getColorMain());
		TextView bt_placenow2 = (TextView) rootView
				.findViewById(Rconfig.id("bt_placenow2"));
		bt_placenow2.setText(Config.getText("Place Now"));
		bt_placenow2.setTextColor(Color.WHITE);
		bt_placenow2.setBackgroundColor(Config.getColorMain());

		PlaceOrderController pController = new PlaceOrderController();
		pController.setPaymentMethodCode(PaymentMethod.getPlacePaymentMethod());
		if (paymentMethod != null) {
			pController.setPaymentMethod(paymentMethod);
		} else {
			Log.w("setButtonPlace", "null");
		}
		pController.setView(rootView);
		pController.setFragmentReviewOrder(this);
		pController.indexAction(bt_placenow1);
		pController.indexAction(bt_placenow2);

	}

	/**
	 * Labels the coupon section and pre-fills the field when js_fee carries coupon_code. The field
	 * and root view are then handed to a new CouponController. It throws JSONException only if
	 * reading coupon_code fails.
	 */
	public void setCouponCodeDataView() throws JSONException {
		TextView lb_couponCode = (TextView) rootView
				.findViewById(Rconfig.id("lb_couponCode"));
		lb_couponCode.setText(Config.getText("COUPON CODE").toUpperCase());

		EditText et_counponCode = (EditText) rootView
				.findViewById(Rconfig.id("et_counponCode"));
		if (js_fee.has("coupon_code")) {
			String code = js_fee.getString("coupon_code");
			et_counponCode.setText(code);
		}
		et_counponCode.setHint(Config.getText("Enter a coupon code"));

		CouponController couponController = new CouponController();
		couponController.setFragmentReviewOrder(this);
		couponController.setCouponCode(et_counponCode, rootView);

	}

	/**
	 * Attaches the change-address handlers to both blocks through one AddressController. The
	 * billing address is always drawn, and the shipping block is drawn only when shippingList is
	 * non-null.
	 */
	public void setClickAddress() {
		TextView lb_bill_ship = (TextView) rootView
				.findViewById(Rconfig.id("lb_bill_ship"));
		lb_bill_ship.setText(Config.getText("BILLING AND SHIPPING ADDRESSES")
				.toUpperCase());

		RelativeLayout l_billing = (RelativeLayout) rootView
				.findViewById(Rconfig.id("billing_address"));
		AddressController addressController = new AddressController();
		addressController.chooseDifBillingAddress(l_billing);
		RelativeLayout l_shipping = (RelativeLayout) rootView
				.findViewById(Rconfig.id("shipping_address"));
		addressController.chooseDifShippingAddress(l_shipping);

		// HelperMyAddress must already hold a billing address, because setBillingDataView reads
		// its fields without a null check.
		MyAddress bill = HelperMyAddress.getBillingAddressInCheckout();
		setBillingDataView(bill);
		if (shippingList == null) {
			RelativeLayout ll_shipadd = (RelativeLayout) rootView
					.findViewById(Rconfig.id("shipping_address"));
			ll_shipadd.setVisibility(View.GONE);
		} else {
			MyAddress ship = HelperMyAddress.getShippingAddressInCheckout();
			setShippingDataView(ship);
		}

	}

	/**
	 * Writes the billing address into the b_* views. The state is left out when it is null or the
	 * literal "null". For example, city "C", state null and zip "Z" gives "C, Z", and with state
	 * "S" it gives "C, S, Z".
	 */
	public void setBillingDataView(MyAddress address) {
		TextView name = (TextView) rootView.findViewById(Rconfig.id("b_name"));
		TextView street = (TextView) rootView.findViewById(Rconfig
				.id("b_street"));
		TextView city = (TextView) rootView.findViewById(Rconfig.id("b_city"));
		TextView country = (TextView) rootView.findViewById(Rconfig
				.id("b_country"));
		TextView phone = (TextView) rootView.findViewById(Rconfig.id("b_phone"));
		TextView email = (TextView) rootView.findViewById(Rconfig.id("b_email"));

		name.setText(address.getName());
		street.setText(address.getStreet());

		if (address.getStateName() == null
				|| address.getStateName().equals("null")) {
			city.setText(address.getCity() + ", " + address.getZipCode());
		} else {
			city.setText(address.getCity() + ", " + address.getStateName()
					+ ", " + address.getZipCode());
		}
		country.setText(address.getCountryName());
		phone.setText(address.getPhone());
		email.setText(address.getEmail());

	}

	/**
	 * Same layout rules as setBillingDataView, written into the s_* views. The address must be
	 * non-null.
	 */
	public void setShippingDataView(MyAddress address) {

		TextView name = (TextView) rootView.findViewById(Rconfig.id("s_name"));
		TextView street = (TextView) rootView
				.findViewById(Rconfig.id("s_street"));
		TextView city = (TextView) rootView.findViewById(Rconfig.id("s_city"));
		TextView country = (TextView) rootView.findViewById(Rconfig
				.id("s_country"));
		TextView phone = (TextView) rootView.findViewById(Rconfig.id("s_phone"));
		TextView email = (TextView) rootView.findViewById(Rconfig.id("s_email"));

		name.setText(address.getName());
		street.setText(address.getStreet());
		if (address.getStateName() == null
				|| address.getStateName().equals("null")) {
			city.setText(address.getCity() + ", " + address.getZipCode());
		} else {
			city.setText(address.getCity() + ", " + address.getStateName()
					+ ", " + address.getZipCode());
		}
		country.setText(address.getCountryName());
		phone.setText(address.getPhone());
		email.setText(address.getEmail());
	}

	/**
	 * Builds one tappable title row and one checkbox per condition. The section is hidden when
	 * agreements are disabled (value 0) or the list is null or empty.
	 */
	@SuppressWarnings("deprecation")
	public void setConditionDataView() {
		if (Config.getEnable_agreements() == 0 || conditionList == null
				|| conditionList.size() == 0) {
			TextView lb_confirm = (TextView) rootView.findViewById(Rconfig
					.id("lb_confirm"));
			lb_confirm.setVisibility(View.GONE);

			LinearLayout ll_confirm = (LinearLayout) rootView.findViewById(Rconfig
					.id("ll_confirm"));
			ll_confirm.setVisibility(View.GONE);

		} else {
			TextView lb_confirm = (TextView) rootView.findViewById(Rconfig
					.id("lb_confirm"));
			lb_confirm.setText(Config.getText("CONFIRM").toUpperCase());

			LinearLayout ll_confirm = (LinearLayout) rootView.findViewById(Rconfig
					.id("ll_confirm"));
			ll_confirm.removeAllViews();

			// One flag per condition, all false, so acceptance needs every box to be ticked; the
			// boxes are drawn unticked, so nothing is accepted yet.
			final boolean[] check = new boolean[conditionList.size()];
			accept = false;

			// MainActivity.unit_dp serves as the dp-to-px factor here, with the same +0.5 rounding
			// used in setPaymentMethod.
			final float dp = MainActivity.unit_dp;
			for (int i = 0; i < conditionList.size(); i++) {
				// A final copy of i, so each listener writes its own slot in check.
				final int index = i;
				check[i] = false;
				RelativeLayout sc_tv = new RelativeLayout(getActivity());

				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				sc_tv.setBackgroundResource(Rconfig.drawable("line_border_white"));
				sc_tv.setPadding((int) (10 * dp + 0.5f), (int) (5 * dp + 0.5f),
						(int) (2 * dp + 0.5f), (int) (5 * dp + 0.5f));
				sc_tv.setLayoutParams(lp2);

				ll_confirm.addView(sc_tv);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

				TextView tv_confirm = new TextView(getActivity());
				tv_confirm.setLayoutParams(lp);
				tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				final String title = conditionList.get(i).getTitle();
				tv_confirm.setText(title);
				sc_tv.addView(tv_confirm);

				final String content = conditionList.get(i).getContent();
				// The popup text is HTML: the bold title, a colon and a line break, then the
				// condition content. It is built once per row and captured by the click listener.
				final String con = "<b>" + title + "</b>" + ": <br/>" + content;

				sc_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentCMS fragment = FragmentCMS.newInstance(con);
						HelperData.showPopup(fragment);

					}
				});

				RelativeLayout.LayoutParams lp_im = new RelativeLayout.LayoutParams(
						(int) (30 * dp + 0.5f), (int) (30 * dp + 0.5f));
				lp_im.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp_im.addRule(RelativeLayout.CENTER_VERTICAL);
				ImageView im_cf = new ImageView(getActivity());
				im_cf.setLayoutParams(lp_im);
				im_cf.setImageResource(Rconfig.drawable("ic_action_expand"));
				sc_tv.addView(im_cf);

				LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				lp3.setMargins((int) (10 * dp + 0.5f), 0,
						(int) (10 * dp + 0.5f), (int) (10 * dp + 0.5f));

				// The checkbox is added directly to ll_confirm under its title row, not inside the
				// row. Tapping the row opens the text, and ticking the box changes acceptance.
				CheckBox checkBox = new CheckBox(getActivity());
				checkBox.setText(conditionList.get(i).getCheckText());
				checkBox.setButtonDrawable(Rconfig.drawable("check_box"));
				checkBox.setLayoutParams(lp3);
				ll_confirm.addView(checkBox);

				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						check[index] = isChecked;
						// Re-scans every flag after each change. The loop stops at the first
						// unticked box with accept false, and accept is true only if no flag is
						// false.
						for (int i = 0; i < check.length; i++) {
							if (!check[i]) {
								accept = false;
								break;
							} else {
								accept = true;
							}

						}
					}
				});

			}
		}
	}

	/**
	 * Reports a placed order as a named event through Dispatch. The event carries this fragment,
	 * the static placed shipping price and the new order id.
	 */
	public void onPlaceOrderSuccess(String order_id) throws JSONException {
		Dispatch dispatch = new Dispatch();
		dispatch.setContext(getActivity());
		dispatch.dispatchEvent("com.obvofen.reviewOrder.onPlaceOrderSuccess",
				frevieworder, ShippingMethod.getPlaceShippingPrice(), order_id);

	}

	/**
	 * Rows are appended in a fixed order: subtotal, discount, shipping and handling, then grand
	 * total with tax.
	 */
	private void createPriceTotal(TableLayout ll_pricetotal, TotalPrice price) {
		createPriceSubtotal(ll_pricetotal, price);
		createPriceDiscount(ll_pricetotal, price);
		createPriceShippingHand(ll_pricetotal, price);
		createPriceGrandTotal(ll_pricetotal, price);
	}

	/**
	 * If a combined grand total exists, it adds an optional Tax row and then a bold Grand Total
	 * row. Otherwise it adds whichever of Excl. Tax, Tax and Incl. Tax are non-empty, in that
	 * order. For example, grand total "" with excl "90", tax "10" and incl "100" yields three
	 * rows, and with all four empty it adds none.
	 */
	@SuppressWarnings("deprecation")
	private void createPriceGrandTotal(TableLayout ll_pricetotal,
			TotalPrice price) {
		if (!price.getGrand_total().equals("")) {
			if (!price.getTax().equals("")) {
				TableRow tablerow = new TableRow(context);
				ll_pricetotal.addView(tablerow);
				TextView title = new TextView(context);
				title.setGravity(Gravity.RIGHT);
				String title_text = Config.getText("Tax") + ":   ";
				title.setText(Html.fromHtml(title_text));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(title);
				TextView price2 = new TextView(context);
				price2.setTextColor(Config.getColorPrice());
				price2.setGravity(Gravity.RIGHT);
				String price_text = Config.getPrice(price.getTax());
				price2.setText(Html.fromHtml(price_text));
				price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(price2);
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
			TextView price2 = new TextView(context);
			price2.setTextColor(Config.getColorPrice());
			price2.setGravity(Gravity.RIGHT);
			price2.setTypeface(null, Typeface.BOLD);
			price2.setTextColor(Config.getColorPrice());
			String price_text = Config.getPrice(price.getGrand_total());
			price2.setText(Html.fromHtml(price_text));
			price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tablerow.addView(price2);
		} else {
			// This outer test only repeats the two inner ones. The Tax row can appear in this
			// branch only when at least one split grand total is present.
			if (!price.getGrand_total_excl_tax().equals("")
					|| !price.getGrand_total_incl_tax().equals("")) {
				if (!price.getGrand_total_excl_tax().equals("")) {
					TableRow tablerow = new TableRow(context);
					ll_pricetotal.addView(tablerow);
					TextView title = new TextView(context);
					title.setGravity(Gravity.RIGHT);
					title.setTypeface(null, Typeface.BOLD);
					String title_text = Config.getText("Grand Total") + " ("
							+ Config.getText("Excl. Tax") + "):   ";
					title.setText(Html.fromHtml(title_text));
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(title);
					TextView price2 = new TextView(context);
					price2.setTextColor(Config.getColorPrice());
					price2.setTextColor(Config.getColorPrice());
					price2.setGravity(Gravity.RIGHT);
					price2.setTypeface(null, Typeface.BOLD);
					String price_text = Config.getPrice(price
							.getGrand_total_excl_tax());
					price2.setText(Html.fromHtml(price_text));
					price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(price2);
				}
				if (!price.getTax().equals("")) {
					TableRow tablerow = new TableRow(context);
					ll_pricetotal.addView(tablerow);
					TextView title = new TextView(context);
					title.setGravity(Gravity.RIGHT);
					String title_text = Config.getText("Tax") + ":   ";
					title.setText(Html.fromHtml(title_text));
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(title);
					TextView price2 = new TextView(context);
					price2.setTextColor(Config.getColorPrice());
					price2.setGravity(Gravity.RIGHT);
					String price_text = Config.getPrice(price.getTax());
					price2.setText(Html.fromHtml(price_text));
					price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(price2);
				}
				if (!price.getGrand_total_incl_tax().equals("")) {
					TableRow tablerow = new TableRow(context);
					ll_pricetotal.addView(tablerow);
					TextView title = new TextView(context);
					title.setGravity(Gravity.RIGHT);
					title.setTypeface(null, Typeface.BOLD);
					String title_text = Config.getText("Grand Total") + " ("
							+ Config.getText("Incl. Tax") + "):   ";
					title.setText(Html.fromHtml(title_text));
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(title);
					TextView price2 = new TextView(context);
					price2.setTextColor(Config.getColorPrice());
					price2.setTextColor(Config.getColorPrice());
					price2.setGravity(Gravity.RIGHT);
					price2.setTypeface(null, Typeface.BOLD);
					String price_text = Config.getPrice(price
							.getGrand_total_incl_tax());
					price2.setText(Html.fromHtml(price_text));
					price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(price2);
				}
			}
		}
	}

	/**
	 * Adds one combined Shipping & Handling row when that value is non-empty. Otherwise it adds
	 * separate Excl. Tax and Incl. Tax rows, each only when its own value is non-empty.
	 */
	@SuppressWarnings("deprecation")
	private void createPriceShippingHand(TableLayout ll_pricetotal,
			TotalPrice price) {
		if (!price.getShipping_handling().equals("")) {
			TableRow tablerow = new TableRow(context);
			ll_pricetotal.addView(tablerow);
			TextView title = new TextView(context);
			title.setGravity(Gravity.RIGHT);
			String title_text = Config.getText("Shipping & Handling") + ":   ";
			title.setText(Html.fromHtml(title_text));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tablerow.addView(title);
			TextView price2 = new TextView(context);
			price2.setTextColor(Config.getColorPrice());
			price2.setTextColor(Config.getColorPrice());
			price2.setGravity(Gravity.RIGHT);
			String price_text = Config.getPrice(price.getShipping_handling());
			price2.setText(Html.fromHtml(price_text));
			price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tablerow.addView(price2);
		} else {
			if (!price.getShipping_handling_excl_tax().equals("")
					|| !price.getShipping_handling_incl_tax().equals("")) {
				if (!price.getShipping_handling_excl_tax().equals("")) {
					TableRow tablerow = new TableRow(context);
					ll_pricetotal.addView(tablerow);
					TextView title = new TextView(context);
					title.setGravity(Gravity.RIGHT);
					String title_text = Config.getText("Shipping & Handling")
							+ " (" + Config.getText("Excl. Tax") + "):   ";
					title.setText(Html.fromHtml(title_text));
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(title);
					TextView price2 = new TextView(context);
					price2.setTextColor(Config.getColorPrice());
					price2.setGravity(Gravity.RIGHT);
					String price_text = Config.getPrice(price
							.getShipping_handling_excl_tax());
					price2.setText(Html.fromHtml(price_text));
					price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(price2);
				}
				if (!price.getShipping_handling_incl_tax().equals("")) {
					TableRow tablerow = new TableRow(context);
					ll_pricetotal.addView(tablerow);
					TextView title = new TextView(context);
					title.setGravity(Gravity.RIGHT);
					String title_text = Config.getText("Shipping & Handling")
							+ " (" + Config.getText("Incl. Tax") + "):   ";
					title.setText(Html.fromHtml(title_text));
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(title);
					TextView price2 = new TextView(context);
					price2.setTextColor(Config.getColorPrice());
					price2.setGravity(Gravity.RIGHT);
					String price_text = Config.getPrice(price
							.getShipping_handling_incl_tax());
					price2.setText(Html.fromHtml(price_text));
					price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tablerow.addView(price2);
				}
			}
		}
	}

	/**
	 * Adds a discount row, shown with a leading minus, only when the discount string is non-empty.
	 */
	@SuppressWarnings("deprecation")
	private void createPriceDiscount(TableLayout ll_pricetotal, TotalPrice price) {
		if (!price.getDiscount().equals("")) {
			TableRow tablerow = new TableRow(context);
			ll_pricetotal.addView(tablerow);
			TextView title = new TextView(context);
			title.setGravity(Gravity.RIGHT);
			String title_text = Config.getText("Discount") + ":   ";
			title.setText(Html.fromHtml(title_text));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tablerow.addView(title);
			TextView price2 = new TextView(context);
			price2.setTextColor(Config.getColorPrice());
			price2.setGravity(Gravity.RIGHT);
			String price_text = "-" + Config.getPrice(price.getDiscount());
			price2.setText(Html.fromHtml(price_text));
			price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tablerow.addView(price2);
		}
	}

	/**
	 * The split subtotals take priority. If either the excl or incl value is non-empty, only the
	 * non-empty split rows are shown. The combined subtotal row is used only when both split
	 * values are empty.
	 */
	@SuppressWarnings("deprecation")
	private void createPriceSubtotal(TableLayout ll_pricetotal, TotalPrice price) {
		if (!(price.getSubtotal_excl_tax().equals("") && price
				.getSubtotal_incl_tax().equals(""))) {
			if (!price.getSubtotal_excl_tax().equals("")) {
				TableRow tablerow = new TableRow(context);
				ll_pricetotal.addView(tablerow);
				TextView title = new TextView(context);
				title.setGravity(Gravity.RIGHT);
				String title_text = Config.getText("Subtotal") + " ("
						+ Config.getText("Excl. Tax") + "):   ";
				title.setText(Html.fromHtml(title_text));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(title);
				TextView price2 = new TextView(context);
				price2.setTextColor(Config.getColorPrice());
				price2.setGravity(Gravity.RIGHT);
				String price_text = Config
						.getPrice(price.getSubtotal_excl_tax());
				price2.setText(Html.fromHtml(price_text));
				price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(price2);
			}
			if (!price.getSubtotal_incl_tax().equals("")) {
				TableRow tablerow = new TableRow(context);
				ll_pricetotal.addView(tablerow);
				TextView title = new TextView(context);
				title.setGravity(Gravity.RIGHT);
				String title_text = Config.getText("Subtotal") + " ("
						+ Config.getText("Incl. Tax") + "):   ";
				title.setText(Html.fromHtml(title_text));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(title);
				TextView price2 = new TextView(context);
				price2.setTextColor(Config.getColorPrice());
				price2.setGravity(Gravity.RIGHT);
				String price_text = Config
						.getPrice(price.getSubtotal_incl_tax());
				price2.setText(Html.fromHtml(price_text));
				price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(price2);
			}

		} else {
			if (!price.getSubtotal().equals("")) {
				TableRow tablerow = new TableRow(context);
				ll_pricetotal.addView(tablerow);
				TextView title = new TextView(context);
				title.setGravity(Gravity.RIGHT);
				String title_text = Config.getText("Subtotal") + ":   ";
				title.setText(Html.fromHtml(title_text));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(title);
				TextView price2 = new TextView(context);
				price2.setTextColor(Config.getColorPrice());
				price2.setGravity(Gravity.RIGHT);
				String price_text = Config.getPrice(price.getSubtotal());
				price2.setText(Html.fromHtml(price_text));
				price2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tablerow.addView(price2);
			}
		}
	}

	/**
	 * Returns true as soon as any shipping method reports itself selected. It returns false for an
	 * empty list, and shippingList must be non-null.
	 */
	private boolean isSelectedShipping() {
		for (ShippingMethod sMethod : shippingList) {
			if (sMethod.isS_method_selected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls ShippingMethod.refreshShipping only when no method in shippingList is selected. When
	 * one is selected, nothing happens.
	 */
	public void checkShowShipping() {
		if (!isSelectedShipping()) {
			ShippingMethod.refreshShipping();
		}
	}

}
