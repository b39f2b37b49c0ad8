package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a ViewAnimator: the effects added here play together on one view for the step's
 * duration (default 1000 ms). Effects read the view's size when they are added.
 */
public class AnimationBuilder {

    private static final long DEFAULT_DURATION = 1000;

    private final ViewAnimator viewAnimator;
    private final View view;
    /**
     * Everything added to one step goes into one AnimatorSet and plays at the same time.
     */
    private final List<Animator> animators = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private Interpolator interpolator;
    /**
     * Belongs to this step only. Once set, it stays on for every later width call of the step.
     */
    private boolean dp;

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    private AnimationBuilder property(Property<View, Float> property, float... values) {
        // Values are spread evenly over the step. The 10 shake values give 9 intervals of about
        // 111 ms at 1000 ms.
        animators.add(ObjectAnimator.ofFloat(view, property, values));
        return this;
    }

    private AnimationBuilder pivot(float pivotX, float pivotY) {
        // Set on the view at once and never restored. The pivot stays after the animation and also
        // moves the centre of any scale in the same step.
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        return this;
    }

    private AnimationBuilder scale(float... values) {
        // The same values on both axes keep the aspect ratio.
        return property(View.SCALE_X, values).property(View.SCALE_Y, values);
    }

    public AnimationBuilder shake() {
        return property(View.TRANSLATION_X, 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public AnimationBuilder bounceIn() {
        // Both effects have 4 values, so alpha is fully visible by the first third while the scale
        // overshoots to 1.05.
        return property(View.ALPHA, 0, 1, 1, 1).scale(0.3f, 1.05f, 0.9f, 1);
    }

    public AnimationBuilder flash() {
        return property(View.ALPHA, 1, 0, 1, 0, 1);
    }

    public AnimationBuilder pulse() {
        return scale(1, 1.1f, 1);
    }

    /**
     * Tilts back and forth about the bottom edge until upright.
     */
    public AnimationBuilder standUp() {
        // The size is read now. Before layout it is 0, so the pivot falls on the top-left corner.
        return pivot(view.getWidth() / 2f, view.getHeight()).property(View.ROTATION_X, 55, -30, 15, -15, 0);
    }

    public AnimationBuilder swing() {
        return property(View.ROTATION, 0, 10, -10, 6, -6, 3, -3, 0);
    }

    public AnimationBuilder tada() {
        return scale(1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1)
                .property(View.ROTATION, 0, -3, -3, 3, -3, 3, -3, 3, -3, 0);
    }

    /**
     * Rocks about the middle of the bottom edge.
     */
    public AnimationBuilder wave() {
        return pivot(view.getWidth() / 2f, view.getHeight()).property(View.ROTATION, 12, -12, 3, -3, 0);
    }

    public AnimationBuilder wobble() {
        // The width is read when the effect is added. With width 200 the first shift is -50 px,
        // and with width 0 only the rotation shows.
        float width = view.getWidth();
        return property(View.TRANSLATION_X, 0, -0.25f * width, 0.2f * width, -0.15f * width, 0.1f * width, -0.05f * width, 0)
                .property(View.ROTATION, 0, -5, 3, -3, 2, -1, 0);
    }

    public AnimationBuilder fadeIn() {
        return property(View.ALPHA, 0, 1);
    }

    public AnimationBuilder fadeOut() {
        return property(View.ALPHA, 1, 0);
    }

    /**
     * One full turn about the vertical axis.
     */
    public AnimationBuilder flipHorizontal() {
        // Ends 360 degrees on, so the view looks unchanged afterwards.
        return property(View.ROTATION_Y, 0, 360);
    }

    /**
     * One full turn about the horizontal axis.
     */
    public AnimationBuilder flipVertical() {
        return property(View.ROTATION_X, 0, 360);
    }

    /**
     * Turns about the horizontal axis through (pivotX, pivotY) from 0 to rotation degrees.
     */
    public AnimationBuilder rotationX(float pivotX, float pivotY, float rotation) {
        return pivot(pivotX, pivotY).property(View.ROTATION_X, 0, rotation);
    }

    public AnimationBuilder alpha(float... values) {
        return property(View.ALPHA, values);
    }

    /**
     * Sizes given after this call (width) are in dp.
     */
    public AnimationBuilder dp() {
        dp = true;
        return this;
    }

    /**
     * Animates the layout width through the given values (px, or dp after dp()).
     */
    public AnimationBuilder width(float... values) {
        // Density is read at call time. 100 dp at density 2.0 gives 200 px.
        float factor = dp ? view.getResources().getDisplayMetrics().density : 1;
        float[] sizes = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            sizes[i] = values[i] * factor;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(sizes);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A view without layout params is left unchanged, and no error is raised.
                if (params != null) {
                    // The boxed Float is truncated to int. The params must be set again for the
                    // layout to pick up the new width.
                    params.width = (int) (float) (Float) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            }
        });
        animators.add(animator);
        return this;
    }

    public AnimationBuilder duration(long duration) {
        // Applies to the whole step. Every effect in it runs this long, whatever order the calls
        // come in.
        this.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Starts a new step that plays after this one.
     */
    public AnimationBuilder thenAnimate(View view) {
        // The new step starts with its own defaults. Duration, interpolator and dp are not carried
        // over.
        return viewAnimator.addStep(view);
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        // Listeners belong to the whole animator. A later call on any step replaces this one.
        viewAnimator.startListener = startListener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.stopListener = stopListener;
        return this;
    }

    /**
     * Plays every step of the chain from the first.
     */
    public void start() {
        // Any step's start plays the chain from the first step.
        viewAnimator.start();
    }

    AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The set's duration overrides each child animator's own duration.
        animatorSet.setDuration(duration);
        // With no interpolator, the child animators keep their own default.
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        return animatorSet;
    }
}
