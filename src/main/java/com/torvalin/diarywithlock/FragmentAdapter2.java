/*
 * Supplies ViewPager2 with seven emoji category pages through FragmentStateAdapter. getItemCount
 * reports 7, and createFragment builds a new fragment for each position: smileys at 0, then
 * symbols, animals, food, sports, travel and objects for 1 to 6.
 */
package com.torvalin.diarywithlock;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentAdapter2 extends FragmentStateAdapter
		 {

	@androidx.annotation.NonNull
	@Override
	public Fragment createFragment(int position) {
		switch (position) {

			case 1:
				EmojiSymbolFragment font1 = new EmojiSymbolFragment();
				return font1;
			case 2:
				EmojiAnimalFragment font2 = new EmojiAnimalFragment();
				return font2;
			case 3:
				EmojiFoodFragment font3 = new EmojiFoodFragment();
				return font3;
			case 4:
				EmojiSportsFragment font4 = new EmojiSportsFragment();
				return font4;
			case 5:
				EmojiTravelFragment font5 = new EmojiTravelFragment();
				return font5;

			case 6:
				EmojiObjectsFragment font6 = new EmojiObjectsFragment();
				return font6;

			case 0:
				return new EmojiSmileysFragment();

		}
		// Any other position falls back to the smileys page, so the @NonNull return always holds.
		EmojiSmileysFragment font7 = new EmojiSmileysFragment();
		return font7;
	}

	public FragmentAdapter2(@androidx.annotation.NonNull FragmentManager fragmentManager, @androidx.annotation.NonNull Lifecycle lifecycle) {
		super(fragmentManager, lifecycle);
	}

	// Returns total number of pages
	@Override
	public int getItemCount() {
		// Must stay in step with the cases above; raising it without adding a case makes the extra
		// pages show smileys.
		return 7;
	}
}
