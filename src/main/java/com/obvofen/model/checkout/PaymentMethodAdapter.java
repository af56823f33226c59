/*
 * Supplies list rows for a set of payment methods: getView inflates a row layout for each
 * position, writes the method's title and may put its HTML content into a text view. The row whose
 * method equals the place payment method gets an accept drawable behind its checkbox. getCount
 * follows the list handed to the constructor.
 */
package com.obvofen.model.checkout;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvofen.config.Rconfig;

import java.util.ArrayList;

public class PaymentMethodAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	View rootView;
	boolean[] itemChecked;
	ArrayList<PaymentMethod> mPaymentList = new ArrayList<PaymentMethod>();

	public PaymentMethodAdapter(Context context,
			ArrayList<PaymentMethod> paymentList, View rootView) {
		this.mPaymentList = paymentList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.rootView = rootView;
		// Sized once from the list at construction, so it does not grow if the list later gains
		// entries.
		itemChecked = new boolean[mPaymentList.size()];
	}

	@Override
	public int getCount() {
		return mPaymentList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(
				Rconfig.layout("layout_item_payment"), null);

		TextView title = (TextView) view.findViewById(Rconfig
				.id("payment_title"));

		int show_type = mPaymentList.get(position).getShow_type();

		TextView content = (TextView) view.findViewById(Rconfig
				.id("payment_content"));

		// HTML content is rendered only when the show type is 0 and the content text is non-empty.
		if (show_type == 0 && !mPaymentList.get(position).getData("content").equals("")) {
			content.setText(Html.fromHtml(mPaymentList.get(position).getData(
					"content")));
		}

		content.setVisibility(View.GONE);

		title.setText(mPaymentList.get(position).getTitle());

		if (mPaymentList.get(position).getPayment_method()
				.equals(PaymentMethod.getPlacePaymentMethod())) {
			CheckBox check = (CheckBox) view.findViewById(Rconfig
					.id("payment_check"));
			check.setBackgroundResource(Rconfig.drawable(
					"ic_action_accept"));
		}

		return view;
	}
}
