/*
 * Grid adapter for guide cards. Each grid_item_guide cell shows a title from listCountry, a
 * subtitle from listSubtext and an image from listFlag, all read at the same position. getCount
 * uses listCountry's size, so listSubtext and listFlag must be at least as long. getItem returns
 * the title.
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

public class GridviewAdapterGuide extends BaseAdapter {
    private ArrayList<String> listCountry;
    private ArrayList<String> listSubtext;
    private ArrayList<Integer> listFlag;
    private Activity activity;

    public GridviewAdapterGuide(Activity act, ArrayList<String> listCountry, ArrayList<String> listSubtext, ArrayList<Integer> listFlag) {
        this.listCountry = listCountry;
        this.listSubtext = listSubtext;
        this.listFlag = listFlag;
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

            vi = inflater.inflate(R.layout.grid_item_guide, null);
            holder.txtViewTitle = (TextView) vi.findViewById(R.id.screen_title4);
            // The title binds to screen_title4 and the subtitle to screen_title; swapping the ids
            // would swap the two texts.
            holder.txtViewSubTitle = (TextView) vi.findViewById(R.id.screen_title);
            holder.imgViewFlag = (ImageView) vi.findViewById(R.id.IMAGE_VIEW13);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // All three values are set on every bind, so a recycled card shows only the new row's
        // data.
        holder.txtViewTitle.setText(listCountry.get(position));
        holder.txtViewSubTitle.setText(listSubtext.get(position));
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
        public TextView txtViewSubTitle;
        public ImageView imgViewFlag;
    }
}
