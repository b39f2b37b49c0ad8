package com.torvalin.diarywithlock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.teldavo.screennavigation.CITCoreFragment;

import java.util.Map;

/**
 * Keeps its inflated view across recreations so the same view is reused instead of inflated again.
 */
public class CitExtBrowserScreen extends CITCoreFragment {
	public final String TAG = getClass().getName();
	public View mainView;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the stored view before super.onCreateView runs, so a view kept from an earlier
		// pass is found here.
		mainView = getV();
		super.onCreateView(inflater, container, savedInstanceState);
		
		// -----------------------------------------------------------------
		// Check if a new instance of the fragment has to be created.
		// -----------------------------------------------------------------
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.cit_ext_browser_screen, container, false);
			setV(mainView);
			
		} else {
			// A reused view may still belong to its old container, and adding a view that already
			// has a parent throws IllegalStateException.
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		//--------------------------------------------------------------------------------


		return mainView;
	}

	/**
	 * The link from openURL(link, "INTERNAL") becomes previous-page data, which the framework hands
	 * to the cit_sys_ext_webview control to load.
	 */
	@Override
	public Map<String, Object> getPreviousPageDataFromBundle(Bundle arguments) {
		Map<String, Object> data = super.getPreviousPageDataFromBundle(arguments);
		data.put("cit_ext_web_view_link", arguments.getString("cit_ext_web_view_link", ""));
		return data;
	}
    
}
