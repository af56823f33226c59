/*
 * Lists a product's technical attributes as pairs of title and value text. newInstance keeps the
 * list in the arguments as a Serializable and onCreate reads it back. onCreateView then adds two
 * TextViews per attribute to the l_scrollView container, in list order.
 */
package com.obvofen.fragment.productdetail;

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

import com.obvofen.config.Rconfig;
import com.obvofen.model.catalog.product.Attributes;

import java.util.ArrayList;

public class FragmentTechSpecs extends Fragment {

	private ArrayList<Attributes> attributes;

	/**
	 * arrayList must not be null, because onCreateView iterates it directly. It is kept in the
	 * arguments too, for a fragment that the system recreates.
	 */
	public static FragmentTechSpecs newInstance(ArrayList<Attributes> arrayList) {
		FragmentTechSpecs mfragment = new FragmentTechSpecs();
		mfragment.attributes = arrayList;
		Bundle args = new Bundle();
		args.putSerializable("attributes", arrayList);
		mfragment.setArguments(args);
		return mfragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast is unchecked because getSerializable returns a plain Serializable; the value is
		// whatever list newInstance stored.
		attributes = (ArrayList<Attributes>) getArguments().getSerializable("attributes");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				Rconfig.layout("fragment_infomation_techspec"), container,
				false);

		// Set firstLayout
		LinearLayout l_scrollView = (LinearLayout) rootView.findViewById(Rconfig
				.id("l_scrollView"));
			// Each attribute adds a bold 15sp title view and then its value view, so an empty list
			// leaves the container empty.
			for (Attributes attributeProduct : attributes) {			
				TextView tv_title = new TextView(inflater.getContext());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tv_title.setLayoutParams(lp);
				tv_title.setText(attributeProduct.getTitle());
				tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv_title.setTypeface(null, Typeface.BOLD);
				l_scrollView.addView(tv_title);
				TextView tv_value = new TextView(inflater.getContext());
				// The value view shares the title's layout params object, the same width and
				// height rules.
				tv_value.setLayoutParams(lp);
				// A missing value, either null or the literal text "null", shows as empty text.
				// Any other value is parsed as HTML, so its tags format the text and its entities
				// are decoded.
				if (attributeProduct.getValue() == null || attributeProduct.getValue().equals("null")) {
					tv_value.setText("");
				}else{
					tv_value.setText(Html.fromHtml(attributeProduct.getValue()));
				}
				l_scrollView.addView(tv_value);
		}

		return rootView;
	}

}
