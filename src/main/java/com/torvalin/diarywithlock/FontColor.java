/*
 * Shows a grid of font colours and reports the tapped one to the rest of the app with a local
 * broadcast, built the same way as FontBG but with its own 26 entries. prepareList builds parallel
 * name, drawable and premium lists that feed GridviewAdapter. A tap broadcasts the adapter's
 * string for that position under "COLOR", together with the premium flag and SOURCE "Color", on
 * the shared CUSTOM_ACTION. mContext, captured at attach time, supplies the LocalBroadcastManager.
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
 * Use the {@link FontColor#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FontColor extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Index i in all three lists refers to one swatch. Keep their lengths and order identical, or
     * a tap reports another item's premium flag, or listPremium.get throws when that list is
     * shorter.
     */
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    private ArrayList<Integer> listPremium;
    private Context mContext;
    private GridviewAdapter mAdapter;
    public TextView textView;
    public GridView gridView;
    private String mParam1;
    private String mParam2;
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    /**
     * Same action value as FontBG, so a single receiver registered for it gets both grids' choices
     * and branches on SOURCE.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION"; // Define a custom string

    /**
     * Needed by the framework to recreate the fragment; keep it public with no arguments.
     */
    public FontColor() {
        // Required empty public constructor
    }

    /**
     * The two strings are kept in the arguments Bundle, which outlives a recreation, and are
     * copied to mParam1 and mParam2 in onCreate.
     */
    public static FontColor newInstance(String param1, String param2) {
        FontColor fragment = new FontColor();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both attach overloads end in _onAttach, so mContext is filled whichever one the framework
     * invokes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created with the bare constructor has no arguments, which leaves both params
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    //Defining Grid
    //listCountry contains names
    //listFlag contains the drawable resource ids of the colors
    //listPremium contains an integer 1 or 0 marking premium items
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_color, container, false);
        // Must come before the adapter is constructed, since the adapter takes the lists this call
        // creates.
        prepareList();
        mAdapter = new GridviewAdapter(getActivity(), listCountry, listFlag, listPremium);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("ContentValues", "Text" + mAdapter.getItem(i));
                // Adapter position i also indexes listPremium; tapping index 2, "Red", sends that
                // item's adapter string with PREMIUM "1".
                String customMessage = mAdapter.getItem(i);

                // Create an Intent and add the custom message as an extra
                Intent intent = new Intent(CUSTOM_ACTION);
                // The key here is "COLOR", where FontBG uses "DATE" for its choice.
                intent.putExtra("COLOR", customMessage);

                // Send the broadcast
                intent.putExtra("PREMIUM", String.valueOf(listPremium.get(i)));
                // SOURCE "Color" separates these broadcasts from the background grid's "BG";
                // PREMIUM, just above, is the flag converted to "0" or "1".
                intent.putExtra("SOURCE","Color");
                // Delivery stays inside the app process and reaches only receivers registered
                // through LocalBroadcastManager for CUSTOM_ACTION.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        return view;

    }



    public void prepareList(){
        // Each list holds 26 entries. Names and drawables do not always share spelling: index 0
        // "FC_Black" uses R.drawable.black, and index 17 "Orange" uses orange_1.
        listCountry = new ArrayList<>();
        // These are the names that shows up on Grid View item
        listCountry.add("FC_Black"); // 0
        listCountry.add("White"); // 1
        listCountry.add("Red"); // 2
        listCountry.add("Fuscia"); // 3
        listCountry.add("Pink"); // 4
        listCountry.add("navyblue"); // 5
        listCountry.add("Lightpurple"); // 6
        listCountry.add("Babypink"); // 7
        listCountry.add("Purple"); // 8
        listCountry.add("Blue"); // 9
        listCountry.add("Lightpink"); // 10
        listCountry.add("Brightyellow"); // 11
        listCountry.add("Bluegreen"); // 12
        listCountry.add("Green"); // 13
        listCountry.add("Lightyellow"); // 14
        listCountry.add("Lightteal"); // 15
        listCountry.add("woodbrown"); // 16
        listCountry.add("Orange"); // 17
        listCountry.add("Peachy"); // 18
        listCountry.add("Tealblue"); // 19
        listCountry.add("Lightgray"); // 20
        listCountry.add("Brown"); // 21
        listCountry.add("Grey"); // 22
        listCountry.add("Lightgreen"); // 23
        listCountry.add("Mediumgray"); // 24
        listCountry.add("Ashblue"); // 25


        //Drawable resources for each item
        listFlag = new ArrayList<>();
        listFlag.add(R.drawable.black);
        listFlag.add(R.drawable.white);
        listFlag.add(R.drawable.red);
        listFlag.add(R.drawable.fuscia);
        listFlag.add(R.drawable.pink);
        listFlag.add(R.drawable.navyblue);
        listFlag.add(R.drawable.lightpurple);
        listFlag.add(R.drawable.babypink);
        listFlag.add(R.drawable.purple);
        listFlag.add(R.drawable.blue);
        listFlag.add(R.drawable.lightpink);
        listFlag.add(R.drawable.brightyellow);
        listFlag.add(R.drawable.bluegreen);
        listFlag.add(R.drawable.green);
        listFlag.add(R.drawable.lightyellow);
        listFlag.add(R.drawable.lightteal);
        listFlag.add(R.drawable.woodbrown);
        listFlag.add(R.drawable.orange_1);
        listFlag.add(R.drawable.peachy);
        listFlag.add(R.drawable.tealblue);
        listFlag.add(R.drawable.lightgray);
        listFlag.add(R.drawable.brown);
        listFlag.add(R.drawable.grey);
        listFlag.add(R.drawable.lightgreen);
        listFlag.add(R.drawable.mediumgray);
        listFlag.add(R.drawable.ashblue);
        // Read by position alongside the names: index 0, "FC_Black", gets 0 (not premium), and
        // index 17, "Orange", gets 1 (premium).
        listPremium = new ArrayList<>();
        listPremium.add(0);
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
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(0);
        listPremium.add(1);
        listPremium.add(1);
        listPremium.add(0);
        listPremium.add(1);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * The context kept here is the one the click listener passes to LocalBroadcastManager.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }


}
