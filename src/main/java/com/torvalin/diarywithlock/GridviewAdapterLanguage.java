/*
 * Grid adapter for language choices. Each grid_item_language cell shows listCountry[i] in LABEL1
 * and listFlag[i] in LABEL3. Here listFlag holds strings, not drawable ids.
 */
package com.torvalin.diarywithlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapterLanguage extends BaseAdapter {
	private ArrayList<String> listCountry;
	private ArrayList<String> listFlag;
	private ArrayList<Integer> listBG;
	private Activity activity;

	/**
	 * listCountry decides the count, so listFlag must be at least as long.
	 */
	public GridviewAdapterLanguage(Activity act, ArrayList<String> listCountry, ArrayList<String> listFlag, ArrayList<Integer> listBG) {
		this.listCountry = listCountry;
		this.listFlag = listFlag;
		this.listBG = listBG;
		activity = act;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View vi = convertView;
		LayoutInflater inflater = activity.getLayoutInflater();

		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.grid_item_language, null);
			holder.txtViewTitle = (TextView) vi.findViewById(R.id.LABEL1);
			holder.txtViewTitle1 = (TextView) vi.findViewById(R.id.LABEL3);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Both texts are set on every bind, so a recycled cell never shows the previous row's
		// text.
		holder.txtViewTitle.setText(listCountry.get(position));
		holder.txtViewTitle1.setText(listFlag.get(position));

		return vi;
	}

	@Override
	public String getItem(int position) {
		// Returns the LABEL1 text, so a click handler gets the listCountry entry.
		return listCountry.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return listCountry.size();
	}

	public static class ViewHolder {

		public TextView txtViewTitle;
		public TextView txtViewTitle1;
		public ImageView imgViewFlag;
	}
}
