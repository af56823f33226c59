/*
 * Fragment that shows a block of HTML content as 16sp text in the fragment_cms layout. newInstance
 * or setContent must set the content before onCreateView runs, because the text is held only in a
 * field and not in the fragment arguments.
 */
package com.obvofen.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.config.Rconfig;

public class FragmentCMS extends FragmentAbstract {

	String content = "";
	
	public void setContent(String cont){
		this.content = cont;
	}
	

	public static FragmentCMS newInstance(String cont) {
		FragmentCMS mFrag = new FragmentCMS();
		
		mFrag.content = cont;
		return mFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_cms"), container,
				false);

		TextView tv_content = (TextView) rootView.findViewById(Rconfig.id("cms"));
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_content.setText(Html.fromHtml(content));
		return rootView;
	}
	
	
}
