/*
 * Shows a grid of background choices and announces the one the user taps to the rest of the app
 * through an in-process local broadcast. Each time the view is built, prepareList fills three
 * parallel lists of display names, drawable ids and premium flags, which feed GridviewAdapter. A
 * tap reads the adapter's string for that position and the matching premium flag, then broadcasts
 * them under CUSTOM_ACTION tagged with SOURCE "BG". The broadcast uses the context captured when
 * the fragment attaches.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FontBG#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FontBG extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Index i of listCountry, listFlag and listPremium describes the same grid item, so the three
     * lists must keep equal length and order.
     */
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    private ArrayList<Integer> listPremium;
    /**
     * Set from whichever attach callback runs; used as the context for LocalBroadcastManager when
     * an item is tapped.
     */
    private Context mContext;
    private GridviewAdapter mAdapter;
    public TextView textView;
    public GridView gridView;
    private String mParam1;
    private String mParam2;
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    /**
     * FontColor declares the same action value, so one receiver can hear both grids and tell them
     * apart by the SOURCE extra.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION"; // Define a custom string

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and need no setup.
     */
    public FontBG() {
        // Required empty public constructor
    }

    /**
     * Arguments travel in a Bundle instead of constructor parameters, so they survive the
     * framework recreating the fragment; onCreate reads them back.
     */
    public static FontBG newInstance(String param1, String param2) {
        FontBG fragment = new FontBG();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This Activity overload and the Context overload below both delegate to _onAttach, so
     * mContext is set whichever one the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    //Defining Grid
    //listCountry contains names
    //listFlag contains the drawable resource ids of the backgrounds
    //listPremium contains an integer 1 or 0 marking premium items
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bg, container, false);
        // Must run before the adapter is built, because it creates the lists the adapter is given.
        prepareList();
        mAdapter = new GridviewAdapter(getActivity(), listCountry, listFlag, listPremium);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("ContentValues", "Text" + mAdapter.getItem(i));
                // Position i indexes both the adapter and listPremium, which is why the lists must
                // stay aligned; tapping item 1 sends the adapter's string for it with PREMIUM "1".
                String customMessage = mAdapter.getItem(i);

                // Create an Intent and add the custom message as an extra
                Intent intent = new Intent(CUSTOM_ACTION);
                // The chosen item travels under the key "DATE"; FontColor sends its choice under
                // "COLOR" instead.
                intent.putExtra("DATE", customMessage);

                // Send the broadcast
                intent.putExtra("PREMIUM", String.valueOf(listPremium.get(i)));
                // PREMIUM, set just above, carries the flag as the text "0" or "1"; SOURCE "BG"
                // marks the broadcast as coming from the background grid.
                intent.putExtra("SOURCE","BG");
                // LocalBroadcastManager delivers only within this app's process, to receivers
                // registered for CUSTOM_ACTION.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        return view;

    }



    public void prepareList(){
        // Each list holds 37 entries. Display names need not match drawable names: index 8 "Peach"
        // pairs with background_grpeach, and index 12 "Dusk" with background_grdusk.
        listCountry = new ArrayList<>();
        // These are the names that shows up on Grid View item
        listCountry.add("3grlive"); // 0
        listCountry.add("Black"); // 1
        listCountry.add("3grorange"); // 2
        listCountry.add("3grinsta"); // 3
        listCountry.add("3grdawn"); // 4
        listCountry.add("Cream"); // 5
        listCountry.add("3grcassata"); // 6
        listCountry.add("grmaroon"); // 7
        listCountry.add("Peach"); // 8
        listCountry.add("3grpastel"); // 9
        listCountry.add("Grblue"); // 10
        listCountry.add("Grgreen"); // 11
        listCountry.add("Dusk"); // 12
        listCountry.add("3grlime"); // 13
        listCountry.add("Purple"); // 14
        listCountry.add("Grpink"); // 15
        listCountry.add("Pink"); // 16
        listCountry.add("Blue"); // 17
        listCountry.add("grpinkorange"); // 18
        listCountry.add("Hotpink"); // 19
        listCountry.add("Yellow"); // 20
        listCountry.add("Grorange"); // 21
        listCountry.add("Darkpurple"); // 22
        listCountry.add("Grgrass"); // 23
        listCountry.add("Green"); // 24
        listCountry.add("Orange"); // 25
        listCountry.add("Rosepink"); // 26
        listCountry.add("Red"); // 27
        listCountry.add("Skyblue"); // 28
        listCountry.add("grbrown"); // 29
        listCountry.add("Darkblue"); // 30
        listCountry.add("Grassgreen"); // 31
        listCountry.add("Waterblue"); // 32
        listCountry.add("Maroon"); // 33
        listCountry.add("Brightyellow"); // 34
        listCountry.add("Brightorange"); // 35
        listCountry.add("Brightgreen"); // 36

        //Drawable resources for each item
        listFlag = new ArrayList<>();
        listFlag.add(R.drawable.background_3grlive);
        listFlag.add(R.drawable.background_black);
        listFlag.add(R.drawable.background_3grorange);
        listFlag.add(R.drawable.background_3grinsta);
        listFlag.add(R.drawable.background_3grdawn);
        listFlag.add(R.drawable.background_cream);
        listFlag.add(R.drawable.background_3grcassata);
        listFlag.add(R.drawable.background_grmaroon);
        listFlag.add(R.drawable.background_grpeach);
        listFlag.add(R.drawable.background_3grpastel);
        listFlag.add(R.drawable.background_grblue);
        listFlag.add(R.drawable.background_grgreen);
        listFlag.add(R.drawable.background_grdusk);
        listFlag.add(R.drawable.background_3grlime);
        listFlag.add(R.drawable.background_purple);
        listFlag.add(R.drawable.background_grpink);
        listFlag.add(R.drawable.background_pink);
        listFlag.add(R.drawable.background_blue);
        listFlag.add(R.drawable.background_grpinkorange);
        listFlag.add(R.drawable.background_hotpink);
        listFlag.add(R.drawable.background_yellow);
        listFlag.add(R.drawable.background_grorange);
        listFlag.add(R.drawable.background_darkpurple);
        listFlag.add(R.drawable.background_grgrass);
        listFlag.add(R.drawable.background_green);
        listFlag.add(R.drawable.background_orange);
        listFlag.add(R.drawable.background_rosepink);
        listFlag.add(R.drawable.background_red);
        listFlag.add(R.drawable.background_skyblue);
        listFlag.add(R.drawable.background_grbrown);
        listFlag.add(R.drawable.background_darkblue);
        listFlag.add(R.drawable.background_grassgreen);
        listFlag.add(R.drawable.background_waterblue);
        listFlag.add(R.drawable.background_maroon);
        listFlag.add(R.drawable.background_brightyellow);
        listFlag.add(R.drawable.background_brightorange);
        listFlag.add(R.drawable.background_brightgreen);
        // Flags follow the name order: index 0, "3grlive", gets 0 and index 1, "Black", gets 1.
        // Adding or removing a background means editing all three lists at the same position.
        listPremium = new ArrayList<>();
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Shared by both attach overloads; the last context passed in is the one kept.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }


}
