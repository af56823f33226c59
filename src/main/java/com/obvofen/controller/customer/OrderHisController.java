/*
 * Turns a ListView of past orders into a paged list that fetches more orders when the user scrolls
 * to its end, and opens a detail screen when a row is tapped. The constructor takes the list view,
 * its adapter and the backing list. onScrollList installs both listeners. setFragmentManager must
 * run before any row is tapped, because the click handler passes the stored manager to
 * HelperData.addFragmentSub. Each fetch sends the saved email and password with a limit of 5 and
 * the current offset to the connector's customer/get_order_history/ endpoint, through
 * JSONAjaxOrderHis.
 */
package com.obvofen.controller.customer;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvofen.config.Config;
import com.obvofen.fragment.customer.FragmentOrderHis;
import com.obvofen.fragment.customer.FragmentOrderHisDetail;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.model.customer.OrderHisAdapter;
import com.obvofen.model.customer.OrderHistory;
import com.obvofen.model.json.customer.JSONAjaxOrderHis;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class OrderHisController {

	ListView listview;
	OrderHisAdapter orderHisAdapter;
	ArrayList<OrderHistory> orderHistories;
	/**
	 * Paging offset shared by every scroll callback. It starts at 0 and grows by 5 before each
	 * request, so the first request from this class asks for offset 5, the next for 10. Nothing in
	 * this class resets it.
	 */
	private int offset = 0;
	FragmentManager fm;

	public OrderHisController(ListView listview, OrderHisAdapter orderHisAdapter,
			ArrayList<OrderHistory> orderHistories) {
		this.listview = listview;
		this.orderHisAdapter = orderHisAdapter;
		this.orderHistories = orderHistories;
	}

	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}

	public void onScrollList(final FragmentOrderHis fragmentOrderHis) {

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			// These hold the latest values from onScroll so they can be checked once scrolling
			// stops.
			private int mCurrentFirstVisibleItem;
			private int mCurrentVisibleItemCount;
			private int mTotalItemCount;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The end check runs only when scrolling settles, so a fling past the bottom
				// triggers one request, not one per scroll frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					isScrollCompleted();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.mCurrentFirstVisibleItem = firstVisibleItem;
				this.mCurrentVisibleItemCount = visibleItemCount;
				this.mTotalItemCount = totalItemCount;
			}

			// Loads the next page of orders once the list is scrolled to its end
			@SuppressLint("NewApi")
			private void isScrollCompleted() {
				// The end is reached when the visible rows reach the total. For example, first 3
				// plus visible 2 equals total 5. The visible-count guard rules out the empty
				// layout, where 0 + 0 == 0.
				if (this.mCurrentFirstVisibleItem
						+ this.mCurrentVisibleItemCount == this.mTotalItemCount
						&& this.mCurrentVisibleItemCount > 0) {

					offset = offset + 5;

					String url = Config.getConnectorUrl();

					JSONAjaxOrderHis ajax = new JSONAjaxOrderHis(listview,
							orderHisAdapter, listview, fragmentOrderHis);

					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("user_email", ""
							+ Utils.getEmailData()));
					param.add(new BasicNameValuePair("user_password", ""
							+ Utils.getPassData()));
					param.add(new BasicNameValuePair("limit", "5"));
					param.add(new BasicNameValuePair("offset", "" + offset));

					url = url + "customer/get_order_history/";

					try {
						// SERIAL_EXECUTOR runs page requests one at a time in the order they were
						// made. If encodeJson throws, the stack trace is printed and no request is
						// sent.
						ajax.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url,
								RequestData.encodeJson(param));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position indexes the adapter's own order list, whose entry supplies the
				// order id for the detail fragment.
				Fragment fragment = FragmentOrderHisDetail.newInstance(orderHisAdapter
						.getOrderHisList().get(position).getOrder_id());
				HelperData.addFragmentSub(fragment, fm);
			}
		});
	}

}
