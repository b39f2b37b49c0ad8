/*
 * Slides, rotates and scales views with the platform's view animations, and runs named effects
 * through the ViewAnimator builder. The methods start their animation right away and set the view
 * VISIBLE or GONE around it, depending on whether it is being shown or hidden. Start and
 * completion are forwarded to an optional IAnimationAction. processFrameAnimation turns two "x,y"
 * coordinate strings into a slide direction and delegates to startFrameAnimation, while
 * applyObjectAnimation maps a CITAnimation constant to a builder chain. The methods are static and
 * share no state.
 */
package com.teldavo.citanimation;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.teldavo.citanimation.helper.AnimationBuilder;
import com.teldavo.citanimation.helper.AnimationListener;
import com.teldavo.citanimation.helper.ViewAnimator;
import com.teldavo.utils.IAnimationAction;

public class CITAnimationUtils {


    /***
     * Types of object animation available.
     * Shake
     * BounceIn
     * Flash
     * FlipHorizontal
     * FlipVertical
     * Wave
     * Tada
     * Pulse
     * StandUp
     * Swing
     * Wobble
     * HeightWidth
     * FadeIn
     * FadeOut
     * Cube
     */

    public enum CITAnimation {


        /**
         * Each constant selects one case in applyObjectAnimation; the trailing numbers count from
         * 1, while ordinal() counts from 0.
         */
        Shake,//1
        BounceIn,//2
        Flash,//3
        FlipHorizontal,//4
        FlipVertical,//5
        Wave,//6
        Tada,//7
        Pulse,//8
        StandUp,//9
        Swing,//10
        Wobble,//11
        HeightWidth,//12
        FadeIn,//13
        FadeOut,//14
        Cube,//15
    }


    /**
     * Only the relative positions of the two points matter: equal x values choose a vertical
     * slide, otherwise a horizontal one. isVisible chooses whether the view slides into its place
     * or out of it, and offsets are whole multiples of the view's own size.
     */
    public static void processFrameAnimation(final View target, final long duration, String fromCoOrdinateString, String toCoOrdinateString, final boolean isVisible, final IAnimationAction animationAction) {

        // A point defaults to 0,0 when its string is empty. A parse failure is swallowed, so
        // coordinates parsed before it keep their values and the rest stay 0. For example, a
        // target of "5,abc" gives toX 5 and toY 0, and the from string is never parsed.
        int fromX = 0, fromY = 0, toX = 0, toY = 0;
        try {
            if (TextUtils.isEmpty(toCoOrdinateString)) {
                toX = 0;
                toY = 0;
            } else {
                String[] toCoOrdinates = toCoOrdinateString.split(",");
                toX = Integer.parseInt(toCoOrdinates[0]);
                toY = Integer.parseInt(toCoOrdinates[1]);

            }
            if (TextUtils.isEmpty(fromCoOrdinateString)) {
                fromY = 0;
                fromX = 0;
            } else {
                String[] fromCoOrdinates = fromCoOrdinateString.split(",");
                fromX = Integer.parseInt(fromCoOrdinates[0]);
                fromY = Integer.parseInt(fromCoOrdinates[1]);

            }
        } catch (Exception e) {
        }

        try {


            // With both strings empty, fromX equals toX and toY is not below fromY. An entering
            // view therefore rises from one height below, and a leaving view slides up out.
            if (fromX == toX) {
                // Arguments follow startFrameAnimation's order fromX, toX, fromY, toY. A target
                // above the start brings a shown view down from one height above, and a hidden
                // view leaves downward.
                if (toY < fromY) {
                    if (isVisible) {
                        startFrameAnimation(target, 0, 0, -1, 0, duration, !isVisible, animationAction);
                    } else {
                        startFrameAnimation(target, 0, 0, 0, 1, duration, !isVisible, animationAction);
                    }
                } else {
                    if (isVisible) {
                        startFrameAnimation(target, 0, 0, 1, 0, duration, !isVisible, animationAction);
                    } else {
                        startFrameAnimation(target, 0, 0, 0, -1, duration, !isVisible, animationAction);
                    }
                }
            } else {
                // A target left of the start brings a shown view in from one width to its left,
                // and a hidden view leaves to the right; otherwise both directions are mirrored.
                if (toX < fromX) {
                    if (isVisible) {
                        startFrameAnimation(target, -1, 0, 0, 0, duration, !isVisible, animationAction);
                    } else {
                        startFrameAnimation(target, 0, 1, 0, 0, duration, !isVisible, animationAction);
                    }
                } else {
                    if (isVisible) {
                        startFrameAnimation(target, 1, 0, 0, 0, duration, !isVisible, animationAction);
                    } else {
                        startFrameAnimation(target, 0, -1, 0, 0, duration, !isVisible, animationAction);
                    }
                }
            }


        } catch (final Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Values are fractions of the view's own width and height, so fromY -1 starts the view one
     * full height above its laid-out position and 0 ends it in place. isHide sets the final
     * visibility: GONE when true, VISIBLE otherwise.
     */
    public static void startFrameAnimation(final View target, float fromX, float toX, float fromY, final float toY, final long duration, final boolean isHide, final IAnimationAction animationAction) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);


        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // The view is made visible at start only when it begins off its resting position,
                // which is the case for views entering.
                if (fromX != 0 || fromY != 0) {
                    target.setVisibility(View.VISIBLE);
                }
                if (animationAction != null) {
                    animationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (!isHide) {
                    target.setVisibility(View.VISIBLE);
                } else {
                    target.setVisibility(View.GONE);
                }
                if (animationAction != null) {
                    animationAction.onAnimationComplete();
                }
            }
        });

        // Start animating the view
        target.startAnimation(animation);
        // Views being shown are also set VISIBLE right after the start, so the slide is drawn;
        // hidden views become GONE at the end.
        if (!isHide) {
            target.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The rotation pivots on the view's centre, so 0 to 360 makes one full clockwise turn in
     * place. When isVisible is false the view is not made visible first, and it is set GONE once
     * the turn ends.
     */
    public static void startRotateAnimation(final View target, float fromDegree, float toDeegree, final long duration, final boolean isVisible, final IAnimationAction animationAction) {
        Animation animation = new RotateAnimation(fromDegree, toDeegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                if (isVisible) {
                    target.setVisibility(View.VISIBLE);
                }
                if (animationAction != null) {
                    animationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (isVisible) {
                    target.setVisibility(View.VISIBLE);
                } else {
                    target.setVisibility(View.GONE);
                }

                if (animationAction != null) {
                    animationAction.onAnimationComplete();
                }
            }
        });
        // A shown view is made VISIBLE before the animation starts, so its first frame is drawn.
        if (isVisible) {
            target.setVisibility(View.VISIBLE);
        }
        // Start animating the view
        target.startAnimation(animation);
    }

    /**
     * Both axes use the same factors about the view's centre, so 0 to 1 grows the view from a
     * point to full size. End visibility depends only on toScale: above 0 leaves it VISIBLE,
     * exactly 0 makes it GONE, and a negative value leaves visibility unchanged.
     */
    public static void startScaleAnimation(final View target, float fromScale, final float toScale, final long duration, final IAnimationAction animationAction) {
        Animation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                if (animationAction != null) {
                    animationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (toScale > 0) {
                    target.setVisibility(View.VISIBLE);
                } else if (toScale == 0) {
                    target.setVisibility(View.GONE);
                }
                if (animationAction != null) {
                    animationAction.onAnimationComplete();
                }
            }
        });
        // A GONE view is not drawn, so a growing view must be made VISIBLE before the first frame.
        if (toScale > 0) {
            target.setVisibility(View.VISIBLE);
        }

        // Start animating the view
        target.startAnimation(animation);
    }

    /**
     * Returns without animating when the view or the constant is null. Each case builds its own
     * chain with its own duration and interpolator, and isAdd decides visibility around the run.
     */
    public static void applyObjectAnimation(View target, long duration, CITAnimation citAnimation, boolean isAdd, final IAnimationAction animationAction) {

        if (target == null || citAnimation == null) {
            return;
        }
        final View view = target;
        AnimationBuilder animationBuilder = null;
        switch (citAnimation) {
            case Shake:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .shake()
                        .duration(duration)
                        .interpolator(new LinearInterpolator());
                break;
            case BounceIn:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .bounceIn()
                        .duration(duration)
                        .interpolator(new BounceInterpolator());
                break;
            case Flash:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .flash()
                        .duration(duration);
                break;
            case FlipHorizontal:
                animationBuilder = ViewAnimator.animate(view).flipHorizontal().duration(duration);
                break;
            case FlipVertical:
                animationBuilder = ViewAnimator.animate(view).flipVertical().duration(duration);
                break;
            case Wave:
                animationBuilder = ViewAnimator.animate(view).wave().duration(duration);
                break;
            case Tada:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .tada()
                        .duration(duration);
                break;
            case Pulse:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .pulse()
                        .duration(duration);
                break;
            case StandUp:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .standUp()
                        .duration(duration);
                break;
            case Swing:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .swing()
                        .duration(duration);
                break;
            case Wobble:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .wobble()
                        .duration(duration);
                break;
            case HeightWidth:
                // Two steps run one after the other on the same view. Width goes from 100 to 150
                // after dp() while alpha falls to 0.1, decelerating; then both return,
                // accelerating, and each step lasts duration.
                animationBuilder = ViewAnimator
                        .animate(view)
                        .dp().width(100, 150)
                        .alpha(1, 0.1f)
                        .interpolator(new DecelerateInterpolator())
                        .duration(duration)
                        // Chain another animation after the first
                        .thenAnimate(view)
                        // Other animations can be chained
                        .dp().width(150, 100)
                        .alpha(0.1f, 1)
                        .interpolator(new AccelerateInterpolator())
                        .duration(duration);
                break;
            case FadeIn:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .fadeIn()
                        .duration(duration);
                break;
            case FadeOut:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .fadeOut()
                        .duration(duration);
                break;
            case Cube:
                // The sign of the full turn follows isAdd: 360 when adding, -360 otherwise. The
                // size arguments come from the view's measured size, which is 0 until the view has
                // been measured.
                float rotationVal = -360;
                if (isAdd) {
                    rotationVal = 360;
                }
                animationBuilder = ViewAnimator
                        .animate(view)
                        .rotationX(0.5f * view.getMeasuredWidth(), view.getMeasuredHeight(), rotationVal);
                break;
            // Every current constant has its own case, so this wobble fallback applies only to a
            // constant added later without one.
            default:
                animationBuilder = ViewAnimator
                        .animate(view)
                        .wobble()
                        .duration(duration);
                break;
        }

        // An added view is shown before start() so the effect is visible from its first frame. A
        // removed view keeps its visibility until the stop listener sets it GONE.
        if (isAdd) {
            view.setVisibility(View.VISIBLE);
        }

        animationBuilder.onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                if (animationAction != null) {
                    animationAction.onAnimationStart();
                }
            }
        }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                if (!isAdd) {
                    view.setVisibility(View.GONE);
                }
                if (animationAction != null) {
                    animationAction.onAnimationComplete();
                }
            }
        }).start();
    }

}
