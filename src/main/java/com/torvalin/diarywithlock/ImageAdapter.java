/*
 * Supplies the pages of a ViewPager. Each page is a view inflated from image_layout that shows the
 * image resource and the caption stored at the same index of two parallel arrays. The pager asks
 * getCount for the page total and builds each page with instantiateItem. It later hands the
 * returned view back to isViewFromObject and destroyItem, so the view itself serves as the page
 * key.
 */
package com.torvalin.diarywithlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public class ImageAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mImageIds;
    private String[] mImageTexts;

    public ImageAdapter(Context context, int[] imageIds, String[] imageTexts) {
        mContext = context;
        mImageIds = imageIds;
        mImageTexts = imageTexts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.image_layout, container, false);

        ImageView imageView = layout.findViewById(R.id.imageView);
        TextView textView = layout.findViewById(R.id.imageTextView);

        // Both arrays are read at the same index, but getCount looks only at the image array, so
        // the caption array must hold at least as many entries or higher positions throw
        // ArrayIndexOutOfBoundsException.
        imageView.setImageResource(mImageIds[position]);
        textView.setText(mImageTexts[position]);

        // The page is added to the container here because instantiateItem is responsible for
        // attaching it; destroyItem removes the same view again.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a reference
        // comparison is enough to match a view to its page.
        return view == object;
    }
}
