/*
 * Collects a chain of AnimationBuilder steps, each a set of effects on one view, and plays them in
 * the order they were added. animate begins the chain and thenAnimate appends to it. start turns
 * every step into its own AnimatorSet at call time, so builder changes made before start take
 * effect.
 */
package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs view animations built with AnimationBuilder. Each builder is one step (its animations
 * play together); steps added with thenAnimate play one after another.
 */
public class ViewAnimator {

    private final List<AnimationBuilder> steps = new ArrayList<>();
    AnimationListener.Start startListener;
    AnimationListener.Stop stopListener;

    /**
     * Private, so a chain only comes from animate, which always adds a first step.
     */
    private ViewAnimator() {
    }

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator().addStep(view);
    }

    AnimationBuilder addStep(View view) {
        AnimationBuilder builder = new AnimationBuilder(this, view);
        steps.add(builder);
        return builder;
    }

    void start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder step : steps) {
            animators.add(step.createAnimatorSet());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        // Start fires once as the whole sequence begins and Stop once after it ends, which the
        // platform also reports after a cancel. Each listener field holds only the last one set.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
    }
}
