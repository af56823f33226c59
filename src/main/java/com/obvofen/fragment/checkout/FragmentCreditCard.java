package com.obvofen.fragment.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.checkout.PaymentController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.model.checkout.PaymentMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Card form of a show_type 1 payment method: card type, number, expiry "MM/YY" and, when the
 * method's useccv is "1", the card verification number. PaymentController stores the fields on
 * Save; the chosen card type is stored as soon as it is picked.
 */
public class FragmentCreditCard extends FragmentAbstract {

	PaymentMethod paymentMethod;
	/**
	 * True when the same method is picked again: the form then shows the card stored before.
	 */
	boolean isCheckedMethod = false;

	public void setIsCheckedMethod(boolean isCheckedMethod) {
		this.isCheckedMethod = isCheckedMethod;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(Rconfig.layout("fragment_credit_card"),
				container, false);

		TextView title = (TextView) rootView.findViewById(Rconfig
				.id("card_title"));
		title.setText(paymentMethod.getTitle());

		// The method's "cc_types" lists the cards it takes, each with a code and a name.
		final ArrayList<String> codes = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		JSONArray types = paymentMethod.getArrayData("cc_types");
		try {
			for (int i = 0; types != null && i < types.length(); i++) {
				codes.add(types.getJSONObject(i).getString("cc_code"));
				names.add(types.getJSONObject(i).getString("cc_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Spinner card_type = (Spinner) rootView.findViewById(Rconfig
				.id("card_type"));
		card_type.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, names));
		card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				PaymentMethod.setPlace_cc_type(codes.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		EditText card_number = (EditText) rootView.findViewById(Rconfig
				.id("card_number"));
		card_number.setHint(Config.getText("Card Number"));
		EditText expired = (EditText) rootView.findViewById(Rconfig
				.id("expired"));
		expired.setHint("MM/YY");
		EditText cvv = (EditText) rootView.findViewById(Rconfig.id("cvv"));
		cvv.setHint(Config.getText("Card Verification Number"));
		if (!"1".equals(paymentMethod.getData("useccv"))) {
			cvv.setVisibility(View.GONE);
		}

		if (isCheckedMethod) {
			card_type.setSelection(Math.max(0,
					codes.indexOf(PaymentMethod.getPlace_cc_type())));
			card_number.setText(PaymentMethod.getPlace_cc_number());
			if (!PaymentMethod.getPlace_cc_exp_month().equals("")) {
				expired.setText(PaymentMethod.getPlace_cc_exp_month() + "/"
						+ PaymentMethod.getPlace_cc_exp_year());
			}
			cvv.setText(PaymentMethod.getPlacecc_id());
		}

		Button save = (Button) rootView.findViewById(Rconfig.id("card_save"));
		new PaymentController().onSaveCreditCard(save, rootView);
		return rootView;
	}
}
