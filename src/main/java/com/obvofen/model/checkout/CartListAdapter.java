package com.obvofen.model.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.fragment.checkout.FragmentDetailOrder;
import com.obvofen.helper.HelperData;
import com.obvofen.image.loader.DrawableManager;

import java.util.ArrayList;

/**
 * Rows of the cart screen. Each row is a RelativeLayout holding the editable quantity
 * (item_cart_qty) and the line id (item_cart_id, hidden) that CartController reads on Update and
 * Clear. A tap on a row opens that line's detail.
 */
public class CartListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<Cart> mListCart;
	View cartView;
	FragmentCart fragmentCart;

	public CartListAdapter(Context context, ArrayList<Cart> listCart,
			View cartView) {
		this.context = context;
		this.mListCart = listCart;
		this.cartView = cartView;
		this.inflater = LayoutInflater.from(context);
		fitRows(this, (ListView) cartView.findViewById(Rconfig
				.id("cart_item_list")));
	}

	/**
	 * Gives the list the height of all its rows, as it sits in a scroll view: every row is then
	 * laid out, and CartController reads the quantities of laid-out rows only.
	 */
	static void fitRows(BaseAdapter adapter, ListView list) {
		int width = View.MeasureSpec.makeMeasureSpec(list.getResources()
				.getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			row.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight() + list.getDividerHeight();
		}
		list.getLayoutParams().height = height;
	}

	public void setFragmentCart(FragmentCart fragmentCart) {
		this.fragmentCart = fragmentCart;
	}

	@Override
	public int getCount() {
		return mListCart.size();
	}

	@Override
	public Object getItem(int position) {
		return mListCart.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call, so a quantity typed in one row never shows in another.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Rconfig.layout("item_cart"), parent,
				false);
		final Cart cart = mListCart.get(position);

		TextView name = (TextView) view.findViewById(Rconfig
				.id("item_cart_name"));
		name.setText(cart.getProduct_name());

		TextView price = (TextView) view.findViewById(Rconfig
				.id("item_cart_price"));
		price.setTextColor(Config.getColorPrice());
		price.setText(Config.getPrice(cart.getProduct_price() + ""));

		// Options as "title: value", one a line; the row shows no option prices.
		TextView option = (TextView) view.findViewById(Rconfig
				.id("item_cart_option"));
		String options = "";
		for (Option o : cart.getOptions()) {
			options += (options.equals("") ? "" : "\n") + o.getOption_title()
					+ ": " + o.getOption_value();
		}
		option.setText(options);
		option.setVisibility(options.equals("") ? View.GONE : View.VISIBLE);

		TextView stock = (TextView) view.findViewById(Rconfig
				.id("item_cart_stock"));
		stock.setText(cart.getStock());

		EditText qty = (EditText) view.findViewById(Rconfig
				.id("item_cart_qty"));
		qty.setText("" + cart.getQty());

		TextView id = (TextView) view.findViewById(Rconfig.id("item_cart_id"));
		id.setText("" + cart.getId());

		ImageView image = (ImageView) view.findViewById(Rconfig
				.id("item_cart_image"));
		DrawableManager.fetchDrawableOnThread(cart.getProduct_image(), image);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelperData.showPopup(FragmentDetailOrder.newInstance(cart));
			}
		});
		return view;
	}
}
