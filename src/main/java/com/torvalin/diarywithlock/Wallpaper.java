package com.torvalin.diarywithlock;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Wallpaper#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Wallpaper extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    // Declare member variables
    private TextView textView;
    private Context mContext;
    private RecycleviewAdapter mAdapter;
    private ArrayList<String> listWallpapers=new ArrayList<>();
    private ArrayList<Integer> listImages=new ArrayList<>();
    private ArrayList<Integer> listPremium=new ArrayList<>();

    /**
     * Sticker uses the same action, so receivers tell the two apart by the SOURCE extra.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";

    public Wallpaper() {
        // Required empty public constructor
    }

    public static Wallpaper newInstance(String param1, String param2) {
        Wallpaper fragment = new Wallpaper();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_wallpaper, container, false);
        RecyclerView recyclerView=rootView.findViewById(R.id.recyclerView);

        // Four wallpapers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        // The adapter holds these same list objects, so filling them later only needs a
        // data-change notice.
        mAdapter=new RecycleviewAdapter(getActivity(),listWallpapers,listImages,listPremium);
        recyclerView.setAdapter(mAdapter);
        PrepareListTask prepareListTask=new PrepareListTask();
        prepareListTask.execute();
        mAdapter.setOnItemClickListener(new RecycleviewAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CUSTOM_ACTION);
                // Positions index all three lists in step, since prepareList adds one entry to
                // each per wallpaper.
                intent.putExtra("WALLPAPER", listWallpapers.get(position));
                // The premium flag travels as a string, for example 0 becomes "0".
                intent.putExtra("PREMIUM", String.valueOf(listPremium.get(position)));
                intent.putExtra("SOURCE", "WP");
                // Send the intent using LocalBroadcastManager
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        return rootView;
    }
    /**
     * Runs on the main thread, right before the grid is told of the change, so the grid never
     * reads the lists while they change. The image and premium arrays must have at least as many
     * entries as the names array, or the loop fails.
     */
    public void prepareList(){
        listWallpapers.clear();
        listImages.clear();
        listPremium.clear();

        // Wallpaper names
        String[] wallpaperNames = getResources().getStringArray(R.array.wallpaper_names);

        // Wallpaper images
        TypedArray wallpaperImages = getResources().obtainTypedArray(R.array.wallpaper_images);

        // Define your integer array for premium status values
        int[] priceResources = getResources().getIntArray(R.array.wallpaper_premium);

        // Iterate over the arrays to populate your lists
        for (int i = 0; i < wallpaperNames.length; i++) {
            listWallpapers.add(wallpaperNames[i]);
            // A missing image entry gives -1 rather than a resource id.
            listImages.add(wallpaperImages.getResourceId(i, -1)); // Use -1 as default value for missing resources
            listPremium.add(priceResources[i]);
        }

        // Recycle the TypedArray to free up resources
        wallpaperImages.recycle();
    }
    /**
     * Fills the lists and refreshes the grid on the main thread once the task has run.
     */
    public class PrepareListTask extends AsyncTask<Void, Void, Void> {

        private PrepareListTask() {}

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The grid stays empty until this notice, because the adapter was created over empty
            // lists.
            prepareList();
            mAdapter.notifyDataSetChanged();
        }
    }

}
