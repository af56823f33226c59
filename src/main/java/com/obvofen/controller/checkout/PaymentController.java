/*
 * Handles the payment step of order review. onTouchPayment makes each row one choice in a
 * radio-style group: a click ticks its checkbox and shows its content text. It also writes the
 * chosen method into static state, PaymentMethod's place method and
 * FragmentReviewOrder.paymentMethod, which the place-order step reads later; a show type of 1 also
 * opens the credit-card popup. onSaveCreditCard styles the save button and, on release, copies
 * expiry, number and CVV from the given view into PaymentMethod's static fields before closing the
 * popup.
 */
package com.obvofen.controller.checkout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentCreditCard;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.helper.HelperData;
import com.obvofen.model.checkout.PaymentMethod;

import java.util.ArrayList;

public class PaymentController {
	FragmentReviewOrder frevieworder;
	int pos = -1;

	public void setFragmentReviewOrder(FragmentReviewOrder frevieworder) {
		this.frevieworder = frevieworder;
	}

	public PaymentController() {

	}

	public void onTouchPayment(RelativeLayout rl_value, final int id_checkbox,
			final ArrayList<ImageView> listCheckBoxes, final int id_content,
			final ArrayList<TextView> listContents,
			final PaymentMethod paymentMethod) {
		rl_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exactly one checkbox shows the accept icon, the one whose id equals id_checkbox.
				// All others are reset.
				for (ImageView checkBox : listCheckBoxes) {
					if (checkBox.getId() == id_checkbox) {
						checkBox.setImageResource(Rconfig
								.drawable("ic_action_accept"));
					} else {
						checkBox.setImageResource(Rconfig.drawable("nomal"));
					}
				}

				PaymentMethod.setPlacePaymentMethod(paymentMethod
						.getPayment_method());
				Log.e(this.getClass().getName(), "AAADDDD"
						+ paymentMethod.getPayment_method());
				// A static field, so whichever row was clicked last is what the place-order button
				// sends.
				FragmentReviewOrder.paymentMethod = paymentMethod;
				for (TextView content : listContents) {
					if (content.getId() == id_content) {
						content.setVisibility(View.VISIBLE);
					} else {
						content.setVisibility(View.GONE);
					}
				}

				// Only show type 1 opens the popup. A type of 0 with content fails the outer test,
				// while 0 with empty content and 2 pass it but fail the inner one.
				// getData("content") is read only for type 0, because || stops early.
				int show_type = paymentMethod.getShow_type();
				if (show_type != 0
						|| paymentMethod.getData("content").equals("")) {
					if (show_type == 1) {
						FragmentCreditCard fcreditCard = new FragmentCreditCard();
						// Tapping the method already recorded in currentMethod opens the form
						// marked as checked; tapping another records it as current and opens the
						// form unmarked. currentMethod must not be null here.
						if (PaymentMethod.currentMethod
								.equals(paymentMethod.getPayment_method())) {
							fcreditCard.setIsCheckedMethod(true);
						} else {
							PaymentMethod.currentMethod = paymentMethod
									.getPayment_method();
						}
						fcreditCard.setPaymentMethod(paymentMethod);
						HelperData.showPopup(fcreditCard);
					}
				}
			}
		});
	}

	public void onSaveCreditCard(final Button save, final View view) {
		// Label and main-colour background are applied at once, before any touch arrives.
		save.setText(Config.getText("Save"));
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Config.getColorMain());
		gdDefault.setCornerRadius(15);
		save.setBackgroundDrawable(gdDefault);

		save.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					gdDefault.setCornerRadius(15);
					save.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:
					EditText expired = (EditText) view.findViewById(Rconfig
							.id("expired"));
					EditText card_number = (EditText) view.findViewById(Rconfig
							.id("card_number"));
					EditText cvv = (EditText) view.findViewById(Rconfig
							.id("cvv"));
					String str_expired = "" + expired.getText();
					// Expiry is month first. For example, "12/34" sets month "12" and year "34";
					// without "/" the year is empty, and the shop refuses the expiry.
					String[] day = str_expired.split("/");
					String str_number = "" + card_number.getText();

					String str_cvv = "" + cvv.getText();

					// Values are stored as typed, without checks. "12/34/56" gives month "12" and
					// year "34" with the rest dropped, and an empty field gives an empty month.
					PaymentMethod.setPlace_cc_exp_month(day[0]);
					PaymentMethod.setPlace_cc_exp_year(day.length > 1 ? day[1] : "");
					PaymentMethod.setPlace_cc_number(str_number);
					PaymentMethod.setPlacecc_id(str_cvv);
					// The popup closes only after all four values are stored.
					HelperData.popBackStack();
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					GradientDrawable gdDefault1 = new GradientDrawable();
					gdDefault1.setColor(Config.getColorMain());
					gdDefault1.setCornerRadius(15);
					save.setBackgroundDrawable(gdDefault1);
					break;
				}
				return true;
			}
		});
	}
}
