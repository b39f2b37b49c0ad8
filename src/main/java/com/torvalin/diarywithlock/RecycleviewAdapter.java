/*
 * Turns three parallel lists (titles, drawable resource ids and premium flags) into RecyclerView
 * rows, and reports taps by adapter position. One item layout is chosen for the whole list from
 * its first entry. Each holder captures the click listener present when it is created, so the
 * listener must be set before rows are laid out.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecycleviewAdapter extends RecyclerView.Adapter<RecycleviewAdapter.ViewHolder> {

    /**
     * Read by position together with listFlag and listPremium; its size sets the item count, so
     * the other two lists need at least as many entries.
     */
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    private OnItemClickListener onItemClickListener;
    private Activity activity;
    private ArrayList<Integer> listPremium;

    public RecycleviewAdapter(Activity activity, ArrayList<String> listCountry, ArrayList<Integer> listFlag, ArrayList<Integer> listPremium) {
        this.listCountry = listCountry;
        this.listFlag = listFlag;
        this.listPremium = listPremium;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Pick the item layout from the first entry of the lists
        if (listCountry.get(0).equals("Gallery") || listCountry.get(0).equals("default")) {
            view = inflater.inflate(R.layout.grid_item_wallpaper, parent, false);
        } else if (listCountry.get(0).equals("sticker_redheart")) {
            view = inflater.inflate(R.layout.grid_item_sticker, parent, false);
        } else if (listCountry.get(0).equalsIgnoreCase("calm")) {
            view = inflater.inflate(R.layout.grid_item_experience, parent, false);
        } else if (listCountry.get(0).equalsIgnoreCase("Black")) {
            view = inflater.inflate(R.layout.grid_item_theme, parent, false);
        } else if (String.valueOf(listFlag.get(0)).equalsIgnoreCase(String.valueOf(R.drawable.ideas_daily))) {
            view = inflater.inflate(R.layout.grid_item_guide, parent, false);
        } else {
            view = inflater.inflate(R.layout.grid_item_bg, parent, false);
        }
        // Hands over the listener as it is now; a later setOnItemClickListener call does not reach
        // holders already made.
        return new ViewHolder(view, onItemClickListener);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txtViewTitle.setText(listCountry.get(position));
        holder.imgViewFlag.setImageResource(listFlag.get(position));

        // A value of 1 shows the badge and any other value hides it; both branches set visibility
        // because recycled holders keep the previous row's state.
        if (listPremium.get(position) == 1) {
            holder.imgViewPremium.setVisibility(View.VISIBLE);
        } else {
            holder.imgViewPremium.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listCountry.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewFlag;
        public ImageView imgViewPremium;

        public ViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);

            // Every inflated layout needs these ids, otherwise the fields stay null and binding
            // fails.
            imgViewFlag = itemView.findViewById(R.id.IMAGE_VIEW13);
            imgViewPremium = itemView.findViewById(R.id.IMAGE_VIEW_Premium);
            txtViewTitle = (TextView) itemView.findViewById(R.id.screen_title4);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION appears when the item was removed or a layout pass is
                        // pending, so such taps are dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
