/*
 * Loads the CMS pages at splash time into the shared static list Utils.cmslist. onPreExecute is
 * overridden empty, so the parent's preparation step is not run. A null result or a fail status is
 * reported through the splash screen. A successful result copies title, content and icon from each
 * entry of "data". Exceptions are printed and not rethrown.
 */
package com.obvofen.model.json;

import android.util.Log;
import android.view.View;

import com.obvofen.SplashScreen;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.Utils;
import com.obvofen.model.cms.Cms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetCms extends JSONParser{
	
	SplashScreen splashScreen;
	FragmentAbstract fragmentAbstract;
	
	public JSONGetCms(View view , SplashScreen splashScreen) {
		super(view, splashScreen.getApplicationContext());
		this.splashScreen = splashScreen;
		// A new FragmentAbstract is created so that the parent has one and getMessage can supply
		// the connection error text.
		this.fragmentAbstract = new FragmentAbstract();
		this.setFAbstract(fragmentAbstract);
	}
	@Override
	protected void onPreExecute() {
		
	}
	/*
	 *xứ lí khi tải xong danh sách cms. Khi tải xong, tạo ra các cms khác nhau 
	 *Add vào cmslist 
	 *Set các thuộc tính như title, content..  
	 */
	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		
		
		try {
			if (jsonResult == null) {
				splashScreen.setErrorConnection("Connection Error", this.fragmentAbstract.getMessage());
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray jsonArray = jsonResult.getJSONArray("message");
					
					int total = jsonArray.length();
					String message = "";
					// Messages are joined with a newline after each, so ["a","b"] becomes
					// "a\nb\n"; an entry that fails to read is skipped and the partial text is
					// logged.
					for(int i = 0;i < total; i++)
					{
						try {
							message += jsonArray.getString(i);
							message += "\n";
						} catch (JSONException e) {
							Log.e(STATUS_FAIL, message);
							e.printStackTrace();
						}
					}
					splashScreen.setErrorConnection(STATUS_FAIL, message);
				}else {
					JSONArray js_cmslist = jsonResult.getJSONArray("data");
					
					// A missing key in one entry throws and stops the loop, but pages added before
					// it stay in the shared list.
					for (int i = 0; i < js_cmslist.length(); i++) {
						Cms cms = new Cms();
						JSONObject js_cms = js_cmslist.getJSONObject(i);
						cms.setObject(js_cms);
						
						cms.title = js_cms.getString("title");
						cms.content = js_cms.getString("content");
						cms.icon= js_cms.getString("icon");
						// Pages are appended and nothing here clears the list, so a second
						// successful run adds the same pages again.
						Utils.cmslist.add(cms);
					}
					
				}

			}			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

}
