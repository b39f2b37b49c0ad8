/*
 * Grid adapter whose cells each show a title, an image and a premium badge, read from three
 * parallel lists by position. The cell layout is chosen from the first entry only. If
 * listCountry[0] is Gallery or default, the wallpaper layout is used; sticker_redheart selects the
 * sticker layout, calm the experience layout, and Black the theme layout. Otherwise the guide
 * layout is used when listFlag[0] is the ideas_daily drawable, and the bg layout in all other
 * cases. getCount uses listCountry's size, so the other two lists must be at least that long.
 */
package com.torvalin.diarywithlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {
	private ArrayList<String> listCountry;
	private ArrayList<Integer> listFlag;
	private ArrayList<Integer> listPremium;
	private Activity activity;

	public GridviewAdapter(Activity act, ArrayList<String> listCountry, ArrayList<Integer> listFlag,ArrayList<Integer> listPremium) {

		this.listCountry = listCountry;
		this.listFlag = listFlag;
		this.listPremium = listPremium;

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
			// The choice reads only item 0 and never the position, so every cell in one grid
			// shares a layout and a recycled cell fits any row.
			if (listCountry.get(0).equals("Gallery") || listCountry.get(0).equals("default")) {
			vi = inflater.inflate(R.layout.grid_item_wallpaper, null);
				Log.d("Mood","3");
		}else if(listCountry.get(0).equals("sticker_redheart")){
					vi = inflater.inflate(R.layout.grid_item_sticker, null);
				}else if(listCountry.get(0).equalsIgnoreCase("calm")){
					vi = inflater.inflate(R.layout.grid_item_experience, null);
				}
				else if(listCountry.get(0).equalsIgnoreCase("Black")){
					vi = inflater.inflate(R.layout.grid_item_theme, null);
				}
				else{

				// Both ids are turned into decimal strings, and equal ints give equal strings, so
				// this amounts to an id equality test.
				if(String.valueOf(listFlag.get(0)).equalsIgnoreCase(String.valueOf(R.drawable.ideas_daily))) {
					vi = inflater.inflate(R.layout.grid_item_guide, null);
				}else{
					vi = inflater.inflate(R.layout.grid_item_bg, null);
				}
			}

			// Every layout branch must contain these three ids; a missing one leaves a null in the
			// holder, and binding it fails.
			holder.txtViewTitle = (TextView) vi.findViewById(R.id.screen_title4);
			holder.imgViewFlag = (ImageView) vi.findViewById(R.id.IMAGE_VIEW13);
			holder.imgViewPremium = (ImageView) vi.findViewById(R.id.IMAGE_VIEW_Premium);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// A value of 1 shows the badge and any other value hides it. It is set on every bind so a
		// recycled cell drops a badge left from an earlier row.
		if (listPremium.get(position)==1) {
			holder.imgViewPremium.setVisibility(View.VISIBLE);
		} else {
			holder.imgViewPremium.setVisibility(View.GONE);
		}

		holder.txtViewTitle.setText(listCountry.get(position));
		holder.imgViewFlag.setImageResource(listFlag.get(position));

		return vi;
	}

	@Override
	public String getItem(int position) {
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
		public ImageView imgViewFlag;
		public ImageView imgViewPremium;
	}
}
