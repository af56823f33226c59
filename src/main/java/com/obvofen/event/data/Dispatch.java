package com.obvofen.event.data;

import android.content.Context;
import android.util.Log;

import com.obvofen.SplashScreen;
import com.obvofen.event.EventListener;
import com.obvofen.event.ItemMaster;
import com.obvofen.event.UtilsEvent;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.model.checkout.PaymentMethod;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Routes a named event with data arguments to plugin handlers, as DispatchView does for views.
 * Each entry of UtilsEvent.itemsList whose sku passes EventListener.isEvent and whose name equals
 * the event name is built by reflection with (Context, String method, the arguments). Without
 * plugins nothing happens. The context may be null; handlers then receive null.
 */
public class Dispatch {

	Context context;
	ArrayList<ItemMaster> itemsList = UtilsEvent.itemsList;

	public void setContext(Context context) {
		this.context = context;
	}

	// lifecycle of a screen
	public void dispatchEvent(String eventName, FragmentAbstract fragment) {
		dispatch(eventName, new Class<?>[] { FragmentAbstract.class },
				new Object[] { fragment });
	}

	// plugin list loaded
	public void dispatchEvent(String eventName, SplashScreen splashScreen) {
		dispatch(eventName, new Class<?>[] { SplashScreen.class },
				new Object[] { splashScreen });
	}

	// payment list, before the review screen uses it
	public void dispatchEvent(String eventName,
			ArrayList<PaymentMethod> paymentList) {
		dispatch(eventName, new Class<?>[] { ArrayList.class },
				new Object[] { paymentList });
	}

	// order placed with an external payment
	public void dispatchEvent(String eventName, String invoice_number,
			String totalPrice, PaymentMethod paymentMethod) {
		dispatch(eventName, new Class<?>[] { String.class, String.class,
				PaymentMethod.class }, new Object[] { invoice_number,
				totalPrice, paymentMethod });
	}

	// order placed with a redirect payment
	public void dispatchEvent(String eventName, String invoice_number,
			PaymentMethod paymentMethod, String post_params) {
		dispatch(eventName, new Class<?>[] { String.class,
				PaymentMethod.class, String.class }, new Object[] {
				invoice_number, paymentMethod, post_params });
	}

	// order placed with iPay88
	public void dispatchEvent(String eventName, String invoice_number,
			String amount, PaymentMethod paymentMethod, String merchant_key,
			String merchant_code, String currency_code, String product_des,
			String name, String email, String contact, String country,
			String is_sandbox) {
		dispatch(eventName, new Class<?>[] { String.class, String.class,
				PaymentMethod.class, String.class, String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class }, new Object[] { invoice_number,
				amount, paymentMethod, merchant_key, merchant_code,
				currency_code, product_des, name, email, contact, country,
				is_sandbox });
	}

	// order placed, from the review screen
	public void dispatchEvent(String eventName,
			FragmentReviewOrder fragmentReviewOrder, String shippingPrice,
			String order_id) {
		dispatch(eventName, new Class<?>[] { FragmentReviewOrder.class,
				String.class, String.class }, new Object[] {
				fragmentReviewOrder, shippingPrice, order_id });
	}

	/**
	 * The handler needs a public constructor (Context, String, types...). Any failure is printed
	 * and the next entry runs.
	 */
	private void dispatch(String eventName, Class<?>[] types, Object[] args) {
		if (eventName == null) {
			return;
		}
		Class<?>[] allTypes = new Class<?>[types.length + 2];
		allTypes[0] = Context.class;
		allTypes[1] = String.class;
		System.arraycopy(types, 0, allTypes, 2, types.length);
		for (int i = 0; i < itemsList.size(); i++) {
			ItemMaster item = itemsList.get(i);
			if (EventListener.isEvent(item.getSku())
					&& eventName.equals(item.getName())) {
				String fullname = item.getPackageName() + "."
						+ item.getClassName();
				Log.e("tag", fullname);
				Object[] allArgs = new Object[args.length + 2];
				allArgs[0] = context;
				allArgs[1] = item.getMethod();
				System.arraycopy(args, 0, allArgs, 2, args.length);
				try {
					Class<?> handlerClass = Class.forName(fullname);
					Constructor<?> cons = handlerClass.getConstructor(allTypes);
					cons.newInstance(allArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
