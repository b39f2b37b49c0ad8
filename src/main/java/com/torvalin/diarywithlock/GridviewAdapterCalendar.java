/*
 * Grid adapter for diary entries kept in five parallel lists, where position i in each list
 * describes the same entry. getView binds the date, either the title or the body text, and a mood
 * icon found by name with moodTheme appended. getItem returns the entry id, and getCount uses
 * displayId's size, so the other four lists must be at least as long.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapterCalendar extends BaseAdapter {

	/**
	 * Suffix added to every mood name before the drawable lookup; one value applies to the whole
	 * grid.
	 */
	private String moodTheme;

	private ArrayList<String> displayId;
	private ArrayList<String> displayDate;
	private ArrayList<String> displayMood;
	private ArrayList<String> displayTitle;
	private ArrayList<String> displayText;
	private Activity activity;

	/**
	 * The date list comes before the id list here, the reverse of the field order; swapping them
	 * at a call site would show ids as dates and make getItem return dates.
	 */
	public GridviewAdapterCalendar(Activity act, ArrayList<String> display_date, ArrayList<String> display_id,
							ArrayList<String> display_mood,ArrayList<String> display_title,ArrayList<String> display_text,String moodtheme) {
		displayId = display_id;
		displayDate = display_date;
		displayMood = display_mood;
		displayTitle = display_title;
		displayText = display_text;
		activity = act;
		moodTheme = moodtheme;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View vi = convertView;
		LayoutInflater inflater = activity.getLayoutInflater();

		if (convertView == null) {
			holder = new ViewHolder();
			// Every cell uses this one layout, so any recycled cell can show any entry.
			vi = inflater.inflate(R.layout.bankdetails_gridcell1, null);

			holder.txtViewTitle = (TextView) vi.findViewById(R.id.LABEL_Title);
			holder.txtViewText = (TextView) vi.findViewById(R.id.LABEL3);
			holder.txtViewDate = (TextView) vi.findViewById(R.id.LABEL22);
			holder.imgViewFlag = (ImageView) vi.findViewById(R.id.IMAGE_VIEW_Mood_Icon);

			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}

		// The share and delete icons and LABEL49 are hidden on every bind, including for recycled
		// cells.
		vi.findViewById(R.id.IMAGE_VIEW_Share1).setVisibility(View.GONE);
		vi.findViewById(R.id.IMAGE_VIEW_Delete).setVisibility(View.GONE);

		holder.txtViewTitle.setText(displayTitle.get(position));
		holder.txtViewText.setText(displayText.get(position));
		holder.txtViewDate.setText(displayDate.get(position));

		// Shows the title when there is one and the body text otherwise. Visibility is set on
		// every bind, so a recycled cell does not keep a view that an earlier row hid.
		if (TextUtils.isEmpty(displayTitle.get(position))) {
			holder.txtViewTitle.setVisibility(View.GONE);
			holder.txtViewText.setVisibility(View.VISIBLE);

		} else {
			holder.txtViewText.setVisibility(View.GONE);
			holder.txtViewTitle.setVisibility(View.VISIBLE);
		}

		vi.findViewById(R.id.LABEL49).setVisibility(View.GONE);


		// Log.d throws on a null message, so the mood is passed through String.valueOf first.
		Log.d("moodTheme",String.valueOf(displayMood.get(position)));
		int icon;
		try {
			// A null or empty mood hides the icon instead of looking up a name made of the theme
			// suffix alone.
			if(displayMood.get(position)!=null && !TextUtils.isEmpty(displayMood.get(position))) {
				Resources resources = activity.getResources();

				// The drawable name is the mood plus the theme suffix, e.g. "happy" + "_dark"
				// gives "happy_dark". An unknown name returns 0, and the icon is hidden then.
				icon = resources.getIdentifier(displayMood.get(position)+moodTheme, "drawable",
						activity.getPackageName());

				if (icon != 0) {
					holder.imgViewFlag.setImageDrawable(resources.getDrawable(icon));
					holder.imgViewFlag.setVisibility(View.VISIBLE);
				} else {
					holder.imgViewFlag.setVisibility(View.GONE);
				}
			}else{
				holder.imgViewFlag.setVisibility(View.GONE);
			}
		}catch(NumberFormatException e){
				throw new RuntimeException(e);
			}

		return vi;
	}

	@Override
	public String getItem(int position) {
		// Returns the entry id, not the text, so click handlers get the id at that position.
		return displayId.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return displayId.size();
	}

	public static class ViewHolder {

		public TextView txtViewTitle;
		public TextView txtViewText;
		public TextView txtViewDate;
		public ImageView imgViewFlag;
	}
}
