/*
 * A GridView that, while its height is WRAP_CONTENT, sets a fixed height after layout based on its
 * first cells: one header row plus six rows the height of a day cell. Once a fixed height is
 * stored, the WRAP_CONTENT check fails, so later layouts leave the size alone. convertDpToPixels
 * is a static helper that CalendarAdapter also uses.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

public class CalendarGridView extends GridView {

    private Context mContext;
    public DisplayMetrics mDisplayMetrics;

    public CalendarGridView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();

        // Runs on every global layout, but acts only while the height is WRAP_CONTENT and a first
        // child exists.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            if (getChildAt(0) != null) {
                                try {
                                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                                    int firstChildHeight = getChildAt(0).getHeight();
                                    int secondChildHeight;
                                    // Child 8 is the second cell of the first day row, since
                                    // children 0–6 are headers. With seven or fewer children, a
                                    // day row is estimated as 2.5 header heights. Example: a 40 px
                                    // header and 100 px day cell give 40 + 6 × 100 = 640 px.
                                    if (getChildCount() > 7) {
                                        secondChildHeight = getChildAt(8).getHeight();
                                    } else {
                                        secondChildHeight = (int) (firstChildHeight * 2.5f);
                                    }
                                    layoutParams.height = firstChildHeight
                                            + (secondChildHeight * 6);
                                    setLayoutParams(layoutParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    private float getCol() {
        return 7.6f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Scales by screen density and truncates: 15 dp at density 1.5 gives 22.5, returned as 22.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

}
