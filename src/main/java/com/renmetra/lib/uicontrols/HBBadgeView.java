package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small badge (count or short text) drawn over a corner or the centre of a target view. It sits
 * in the overlay of the target's parent, so the target's layout is left untouched.
 */
public class HBBadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private final GradientDrawable badgeBackground = new GradientDrawable();
    private int badgePosition = POSITION_TOP_RIGHT;
    private boolean inOverlay;

    /**
     * The badge starts GONE and appears only after show().
     */
    public HBBadgeView(Context context, View target) {
        super(context);
        this.target = target;
        float density = getResources().getDisplayMetrics().density;
        // The horizontal padding is 5dp; at density 2 that is 10 px on each side.
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        badgeBackground.setCornerRadius(8 * density);
        badgeBackground.setColor(Color.RED);
        setBackground(badgeBackground);
        setVisibility(GONE);
        // The badge follows the target when it moves or changes size.
        target.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> place());
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        place();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The overlay does not lay its children out, so a new text is measured here.
        if (target != null) {
            place();
        }
    }

    public void show(boolean animate) {
        place();
        setVisibility(VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        } else {
            // Cancelling a running fade stops its end action from hiding the badge again after it
            // is shown.
            animate().cancel();
            setAlpha(1f);
        }
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        if (animate) {
            animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE)).start();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * An overlay child has no parent chain to the window, so shown means visible on a shown
     * target.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE && target.isShown();
    }

    private void place() {
        // The badge is not placed until the target has a ViewGroup parent. The layout listener
        // calls place again later.
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // The badge is added to the overlay only once. Later calls only re-measure it and move it.
        if (!inOverlay) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            inOverlay = true;
        }
        // The overlay gives no size, so the badge measures at its natural size.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = getMeasuredHeight();
        // The badge is never narrower than it is tall, so one character gives a square or wider
        // pill. For example, a 20x30 measure becomes 30x30.
        int width = Math.max(getMeasuredWidth(), height);
        // The overlay uses the parent's coordinates, the same as the target's bounds. Centred
        // example: a target from 100 to 200 with a badge width of 30 gives left 135. Unknown
        // position values keep this centre.
        int left = (target.getLeft() + target.getRight() - width) / 2;
        int top = (target.getTop() + target.getBottom() - height) / 2;
        if (badgePosition == POSITION_TOP_LEFT || badgePosition == POSITION_BOTTOM_LEFT) {
            left = target.getLeft();
        } else if (badgePosition == POSITION_TOP_RIGHT || badgePosition == POSITION_BOTTOM_RIGHT) {
            left = target.getRight() - width;
        }
        if (badgePosition == POSITION_TOP_LEFT || badgePosition == POSITION_TOP_RIGHT) {
            top = target.getTop();
        } else if (badgePosition == POSITION_BOTTOM_LEFT || badgePosition == POSITION_BOTTOM_RIGHT) {
            top = target.getBottom() - height;
        }
        layout(left, top, left + width, top + height);
    }
}
