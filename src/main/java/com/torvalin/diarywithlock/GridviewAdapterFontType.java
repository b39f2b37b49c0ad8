/*
 * Grid adapter for font choices. Each grid_item_font cell shows the name from listCountry, the
 * preview from listFlag, and a premium badge when listPremium holds 1 at that position. getCount
 * uses only listCountry's size, so the other two lists must be at least as long or binding throws
 * IndexOutOfBoundsException. Unlike GridviewAdapter, it always inflates the same layout, whatever
 * the list holds.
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

public class GridviewAdapterFontType extends BaseAdapter {
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    private ArrayList<Integer> listPremium;
    private Activity activity;

    public GridviewAdapterFontType(Activity act, ArrayList<String> listCountry, ArrayList<Integer> listFlag,ArrayList<Integer> listPremium) {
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

            // Inflated with a null parent, which the lint suppression allows; the root's layout_
            // attributes are then not resolved against the grid.
            vi = inflater.inflate(R.layout.grid_item_font, null);
            holder.txtViewTitle = (TextView) vi.findViewById(R.id.screen_title4);
            holder.imgViewFlag = (ImageView) vi.findViewById(R.id.IMAGE_VIEW13);
            holder.imgViewPremium = (ImageView) vi.findViewById(R.id.IMAGE_VIEW_Premium);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Set on every bind so a recycled cell does not keep a badge from an earlier position.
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
        // Returns the font name, which a click handler can read by position.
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

    /**
     * Kept in the cell's tag so the findViewById lookups run once per new cell and not on every
     * bind.
     */
    public static class ViewHolder {

        public TextView txtViewTitle;
        public ImageView imgViewFlag;
        public ImageView imgViewPremium;
    }
}
