/*
 * Supplies ViewPager2 with nine pages through FragmentStateAdapter. getItemCount reports 9, and
 * createFragment builds a new fragment for the position: FontDummy at 0, then Prefix, FontBG,
 * FontColor, FontType, Wallpaper, Sticker, Experience and Audio for 1 to 8.
 */
package com.torvalin.diarywithlock;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentAdapter extends FragmentStateAdapter 
		 {

	@androidx.annotation.NonNull
	@Override
	public Fragment createFragment(int position) {
		// A fresh instance is built on every call; FragmentStateAdapter keeps and restores the
		// state of the fragments it has created.
		switch (position) {

			case 1:
				Prefix font1 = new Prefix();
				return font1;
			case 2:
				FontBG font2 = new FontBG();
				return font2;
			case 3:
				FontColor font3 = new FontColor();
				return font3;
			case 4:
				FontType font4 = new FontType();
				return font4;
			case 5:
				Wallpaper font5 = new Wallpaper();
				return font5;
			case 6:
				Sticker font6 = new Sticker();
				return font6;
			case 7:
				Experience font7 = new Experience();
				return font7;
			case 8:
				Audio font8 = new Audio();
				return font8;
			case 0:
				return new FontDummy();

		}
		// Positions outside 0 to 8 fall back to FontDummy, so a non-null fragment is always
		// returned, as @NonNull requires.
		FontDummy font7 = new FontDummy();
		return font7;
	}

	public FragmentAdapter(@androidx.annotation.NonNull FragmentManager fragmentManager, @androidx.annotation.NonNull Lifecycle lifecycle) {
		super(fragmentManager, lifecycle);
	}

	@Override
	public int getItemCount() {
		return 9;
	}
}
