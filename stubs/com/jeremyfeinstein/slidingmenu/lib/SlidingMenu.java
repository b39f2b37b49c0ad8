/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), written for this
 * project because no build of that library is served. It holds only what CITActivity,
 * CITCoreActivity and ActionHandler call: a FrameLayout with a left panel (the menu) and a right
 * panel (the secondary menu) behind the content, which slides aside with an animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Mode: setMenu fills the left panel (the menu). */
    public static final int LEFT = 0;
    /** Mode: setMenu fills the right panel (the secondary menu). */
    public static final int RIGHT = 1;
    /** attachToActivity: the whole window content, action bar included, slides. */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: only the views set with setContentView slide. */
    public static final int SLIDING_CONTENT = 1;
    /** A swipe anywhere on the content opens a panel; 0 allows it only from the screen edges. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No swipe opens a panel. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int TOUCHMODE_MARGIN = 0;
    private static final int DURATION = 250;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private final Panel leftPanel;
    private final Panel rightPanel;
    private final FrameLayout content;
    private int mode = LEFT;
    private int touchMode = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean fadeEnabled;
    private float fadeDegree;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private CanvasTransformer canvasTransformer;
    private OnOpenedListener onOpenedListener;
    /** The panel the content is moved away from (null before any panel was opened). */
    private Panel active;
    /** The panel that is open or opening; null while the content shows or is coming back. */
    private Panel showing;
    private float percentOpen;
    private ValueAnimator animator;
    private float downX, downY;

    public SlidingMenu(Context context) {
        super(context);
        leftPanel = new Panel(context);
        rightPanel = new Panel(context);
        content = new FrameLayout(context);
        addView(leftPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(rightPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's views into this layout's content frame and puts this layout in their
     * place. The content frame gets the window background so the panels never show through it.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        // actionbarOverlay is ignored here; in the library it decides whether the layout pads
        // itself for the system windows.
        ViewGroup parent;
        // Any style but SLIDING_WINDOW is taken as SLIDING_CONTENT, and a second attach is not
        // refused; the library throws for both.
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
            View child = parent.getChildAt(0);
            parent.removeView(child);
            content.addView(child);
        } else {
            parent = activity.findViewById(android.R.id.content);
            while (parent.getChildCount() > 0) {
                View child = parent.getChildAt(0);
                parent.removeViewAt(0);
                content.addView(child);
            }
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        content.setBackground(a.getDrawable(0));
        a.recycle();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Puts the view into the panel of the current mode, replacing what that panel held. */
    public void setMenu(View view) {
        // Any mode but RIGHT fills the left panel; the library's setMode rejects unknown modes.
        Panel panel = mode == RIGHT ? rightPanel : leftPanel;
        panel.removeAllViews();
        panel.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Pixels of the content that stay in view while a panel is open. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /** How dark (0..1) a closed panel is drawn; it brightens as it opens. */
    public void setFadeDegree(float fadeDegree) {
        // Values outside 0..1 are kept; the library throws for them.
        this.fadeDegree = fadeDegree;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getContext().getDrawable(resId));
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
        invalidate();
    }

    public void setBehindCanvasTransformer(CanvasTransformer canvasTransformer) {
        this.canvasTransformer = canvasTransformer;
    }

    /** Called each time a panel has finished opening. */
    public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
        this.onOpenedListener = onOpenedListener;
    }

    public boolean isMenuShowing() {
        // Only the left panel counts; the library's isMenuShowing is also true while the secondary
        // menu shows.
        return showing == leftPanel;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == rightPanel;
    }

    public void showMenu() {
        open(leftPanel, true);
    }

    public void showSecondaryMenu(boolean animate) {
        open(rightPanel, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        showing = null;
        slideTo(0f, animate);
    }

    public void toggle() {
        toggle(true);
    }

    /** Closes an open panel, or opens the menu when none is open. */
    public void toggle(boolean animate) {
        if (showing != null) {
            showContent(animate);
        } else {
            open(leftPanel, animate);
        }
    }

    private void open(Panel panel, boolean animate) {
        if (active != panel && percentOpen > 0f) {
            // The other panel is (partly) open: put the content back before switching sides.
            stopAnimation();
            apply(0f);
        }
        active = panel;
        showing = panel;
        (panel == leftPanel ? rightPanel : leftPanel).setVisibility(INVISIBLE);
        panel.setVisibility(VISIBLE);
        slideTo(1f, animate);
    }

    private void slideTo(float target, boolean animate) {
        stopAnimation();
        if (!animate || target == percentOpen) {
            apply(target);
            settle();
            return;
        }
        animator = ValueAnimator.ofFloat(percentOpen, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> apply((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settle();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void settle() {
        animator = null;
        if (showing == null) {
            if (active != null) {
                active.setVisibility(INVISIBLE);
            }
        } else if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    private void apply(float percent) {
        percentOpen = percent;
        if (active != null) {
            int distance = Math.max(0, getWidth() - behindOffset);
            content.setTranslationX((active == leftPanel ? 1 : -1) * percent * distance);
            active.invalidate();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int panelWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        leftPanel.getLayoutParams().width = panelWidth;
        rightPanel.getLayoutParams().width = panelWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A panel opened before the first layout had no width to slide by.
        apply(percentOpen);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && active != null && percentOpen > 0f) {
            int x = (int) (content.getLeft() + content.getTranslationX());
            if (active == leftPanel) {
                shadowDrawable.setBounds(x - shadowWidth, 0, x, getHeight());
            } else {
                x += content.getWidth();
                shadowDrawable.setBounds(x, 0, x + shadowWidth, getHeight());
            }
            shadowDrawable.draw(canvas);
        }
    }

    private boolean isOnContent(float x) {
        float left = content.getLeft() + content.getTranslationX();
        return x >= left && x < left + content.getWidth();
    }

    /** A touch on the content strip left in view closes the open panel; swipes open one. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (showing != null) {
            return isOnContent(ev.getX());
        }
        if (touchMode == TOUCHMODE_NONE) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            float edge = 32 * getResources().getDisplayMetrics().density;
            boolean fromEdge = downX < edge || downX > getWidth() - edge;
            return Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && (touchMode == TOUCHMODE_FULLSCREEN || fromEdge);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (showing == null && touchMode == TOUCHMODE_NONE) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (showing != null) {
                if (isOnContent(downX)) {
                    showContent(true);
                }
            } else if (dx > slop && leftPanel.getChildCount() > 0) {
                open(leftPanel, true);
            } else if (dx < -slop && rightPanel.getChildCount() > 0) {
                open(rightPanel, true);
            }
        }
        return true;
    }

    /** A panel behind the content: drawn through the canvas transformer and darkened by the fade. */
    private class Panel extends FrameLayout {

        Panel(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int save = canvas.save();
            if (canvasTransformer != null) {
                canvasTransformer.transformCanvas(canvas, percentOpen);
            }
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
            if (fadeEnabled && fadeDegree > 0f) {
                canvas.drawColor(Color.argb((int) (255 * fadeDegree * (1f - percentOpen)), 0, 0, 0));
            }
        }
    }
}
