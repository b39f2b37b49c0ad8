/*
 * Fragment page that inflates fragment_font_dummy and returns it without binding any data to it.
 * newInstance puts two strings into the argument bundle, and onCreate copies them into mParam1 and
 * mParam2 when arguments exist. Both onAttach overloads pass the context to _onAttach, which
 * stores it in mContext. prepareList fills two parallel lists of font names and preview drawables,
 * where index i of one list belongs with index i of the other.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class FontDummy extends Fragment {

	private static final String ARG_PARAM1 = "param1";

	private static final String ARG_PARAM2 = "param2";

	private Context mContext;

	public GridView gridView;
	public TextView textView;
	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	private GridviewAdapterFontType mAdapter;
	private String mParam1;
	private String mParam2;


	public  static  final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";


	public FontDummy() {}


	/**
	 * Sets the arguments before the fragment is attached, so onCreate can read them, while the
	 * empty constructor stays available for the framework to recreate the fragment.
	 */
	public static FontDummy newInstance(String param1, String param2) {
		FontDummy fragment = new FontDummy();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built with the bare constructor, as FragmentAdapter does at position 0, has
		// no arguments, so both params stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	private ArrayList<String> listCountry;
	private ArrayList<Integer> listFlag;


	/**
	 * Builds both lists again on each call, six entries each; reordering one list without the
	 * other pairs names with the wrong previews.
	 */
	public void prepareList() {
		listCountry = new ArrayList<>();
		listCountry.add("Lato");
		listCountry.add("Playfair");
		listCountry.add("Dancing");
		listCountry.add("Raleway");
		listCountry.add("Satisfy");
		listCountry.add("Kalam");


		listFlag = new ArrayList<>();
		listFlag.add(R.drawable.lato);
		listFlag.add(R.drawable.playfair_display);
		listFlag.add(R.drawable.dancing_script);
		listFlag.add(R.drawable.raleway);
		listFlag.add(R.drawable.satisfy);
		listFlag.add(R.drawable.kalam);


	}
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		_onAttach(context);
	}

	private void _onAttach(Context context) {

		mContext = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_font_dummy, container,
				false);
		return view;
	}



}
