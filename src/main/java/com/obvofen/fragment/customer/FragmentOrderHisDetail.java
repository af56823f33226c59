/*
 * Shows one past order. onCreateView inflates the layout, reads order_id from the arguments and
 * starts the detail request with the stored email and password. setOrderDetailView later fills the
 * views from an OrderHisDetail. Its text is built as small HTML strings and rendered through
 * Html.fromHtml. setOrderDetailView and setText look views up under rootView, so they need
 * onCreateView to have run first.
 */
package com.obvofen.fragment.customer;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.image.loader.DrawableManager;
import com.obvofen.model.customer.BillingAddress;
import com.obvofen.model.customer.OptionItem;
import com.obvofen.model.customer.OrderHisDetail;
import com.obvofen.model.customer.OrderItem;

/**
 * One order of the history, asked for with the stored credentials.
 */
public class FragmentOrderHisDetail extends FragmentAbstract {

	/**
	 * Read from the arguments rather than set by newInstance, so a fragment the system recreates
	 * still knows which order to ask for.
	 */
	int orderId;
	/**
	 * Null until onCreateView; every view lookup in setOrderDetailView goes through it.
	 */
	View rootView;

	/**
	 * The id goes into the arguments bundle under "order_id", the same key onCreateView reads
	 * back.
	 */
	public static FragmentOrderHisDetail newInstance(int orderId) {
		FragmentOrderHisDetail fragment = new FragmentOrderHisDetail();
		Bundle args = new Bundle();
		args.putInt("order_id", orderId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(Rconfig.layout("fragment_order_his_detail"), container, false);
		orderId = getArguments().getInt("order_id");
		// Passes rootView and this fragment along with the credentials from Utils, so the request
		// can reach this fragment's views.
		RequestData.requestGetOrderDetail(rootView, this, Utils.getEmailData(), Utils.getPassData(), orderId);
		return rootView;
	}

	public void setOrderDetailView(OrderHisDetail order) {
		setText("tv_order_code", "<b>" + Config.getText("Order") + " #" + order.getOrder_code() + "</b><br/>"
				+ order.getOrder_date());

		// Each order item becomes one row appended here; nothing in this method clears ll_items
		// first.
		LinearLayout ll_items = (LinearLayout) rootView.findViewById(Rconfig.id("ll_items"));
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (OrderItem item : order.getOrder_item()) {
			// The parent is given so the row gets its layout params, but it is not attached until
			// addView below.
			View row = inflater.inflate(Rconfig.layout("item_order_his_detail"), ll_items, false);
			((TextView) row.findViewById(Rconfig.id("item_name"))).setText(item.getProduct_name());
			// For quantity 2 and one option Color/Red the text becomes "Qty:
			// 2<br/>price<br/><b>Color:</b> Red", with the labels from Config.getText.
			String text = Config.getText("Qty") + ": " + item.getProduct_qty() + "<br/>"
					+ Config.getPrice(item.getProduct_price());
			for (OptionItem option : item.getOption()) {
				text += "<br/><b>" + option.getOption_title() + ":</b> " + option.getOption_value();
			}
			((TextView) row.findViewById(Rconfig.id("item_detail"))).setText(Html.fromHtml(text));
			// Loads in the background, and a null or empty URL leaves the image as inflated.
			DrawableManager.fetchDrawableOnThread(item.getProduct_image(),
					(ImageView) row.findViewById(Rconfig.id("item_image")));
			ll_items.addView(row);
		}

		// The shipping address is optional: an order of virtual products has none.
		setText("tv_shipping_address", order.getShipping_address() == null ? ""
				: address("Shipping Address", order.getShipping_address()) + "<br/><b>"
						+ Config.getText("Shipping Method") + "</b><br/>" + order.getShipping_method());
		// getCard_4digits must not be null because equals is called on it; an empty value adds
		// nothing, and "1234" adds " ****1234".
		setText("tv_billing_address", address("Billing Address", order.getBilling_address()) + "<br/><b>"
				+ Config.getText("Payment Method") + "</b><br/>" + order.getPayment_method()
				+ (order.getCard_4digits().equals("") ? "" : " ****" + order.getCard_4digits()));

		String totals = Config.getText("Subtotal") + ": " + Config.getPrice(order.getOrder_subtotal()) + "<br/>"
				+ Config.getText("Shipping & Handling") + ": " + Config.getPrice(order.getS_fee()) + "<br/>"
				+ Config.getText("Tax") + ": " + Config.getPrice(order.getTax()) + "<br/>";
		// The discount line appears only when a gift code is set, e.g. "Discount (SAVE10): -"
		// followed by the formatted discount.
		if (!order.getOrder_gift_code().equals("")) {
			totals += Config.getText("Discount") + " (" + order.getOrder_gift_code() + "): -"
					+ Config.getPrice(order.getDiscount()) + "<br/>";
		}
		setText("tv_totals", totals + "<b>" + Config.getText("Grand Total") + ": "
				+ Config.getPrice(order.getOrder_total()) + "</b>");
	}

	/**
	 * Builds the same block for shipping and billing. An empty state name drops the state and its
	 * comma, so the line reads "City, Zip" instead of "City, State, Zip".
	 */
	private String address(String title, BillingAddress address) {
		String state = address.getState_name().equals("") ? "" : address.getState_name() + ", ";
		return "<b>" + Config.getText(title) + "</b><br/>" + address.getName() + "<br/>" + address.getStreet()
				+ "<br/>" + address.getCity() + ", " + state + address.getZip() + "<br/>" + address.getCountry_name()
				+ "<br/>" + address.getPhone() + "<br/>" + address.getEmail();
	}

	/**
	 * Resolves the view id by name through Rconfig and shows the HTML as styled text.
	 */
	private void setText(String id, String html) {
		((TextView) rootView.findViewById(Rconfig.id(id))).setText(Html.fromHtml(html));
	}
}
