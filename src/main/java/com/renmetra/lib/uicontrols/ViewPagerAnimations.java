package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Page transforms of HBViewPager, one per ConfigTags.HBVIEWPAGER_ANIMATIONS name. Each receives a
 * page and its position: 0 is the page in the middle, -1 one page to the left, 1 one page to the
 * right.
 */
public class ViewPagerAnimations {

    public void animateCubeOut(View view, float position) {
        reset(view, position);
        // Each page turns on the edge it shares with its neighbour, like two faces of a cube.
        // Pages one away reach 90 degrees.
        view.setPivotX(position < 0 ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    public void animateFlipHorizontal(View view, float position) {
        reset(view, position);
        // This translation cancels the page's sideways offset, so it turns in place.
        view.setTranslationX(-position * view.getWidth());
        view.setRotationY(180f * position);
        // Only the half that faces the viewer is drawn.
        view.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }

    public void animateFlipVertical(View view, float position) {
        reset(view, position);
        view.setTranslationX(-position * view.getWidth());
        view.setRotationX(180f * position);
        view.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }

    public void animateZoomIn(View view, float position) {
        reset(view, position);
        // The scale is 1 at the centre and 0 one page away; position 0.25 gives 0.75.
        float scale = Math.max(0f, 1f - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(scale);
    }

    public void animateZoomOut(View view, float position) {
        reset(view, position);
        // The scale never drops below 85% and the alpha never below 50%. This alpha replaces the
        // one set by reset, including beyond one page.
        float scale = Math.max(0.85f, 1f - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.5f, 1f - Math.abs(position)));
    }

    public void animateRotateUp(View view, float position) {
        reset(view, position);
        view.setPivotX(view.getWidth() * 0.5f);
        // The page swings about its top centre by 15 degrees per page.
        view.setPivotY(0f);
        view.setRotation(-15f * position);
    }

    public void animateRotateDown(View view, float position) {
        reset(view, position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight());
        view.setRotation(15f * position);
    }

    public void animateAccordion(View view, float position) {
        reset(view, position);
        // A left page squeezes toward its left edge, and a right page toward its right edge.
        view.setPivotX(position < 0 ? 0f : view.getWidth());
        view.setScaleX(Math.max(0f, 1f - Math.abs(position)));
    }

    /**
     * The incoming page grows in place from behind while the current one slides away.
     */
    public void animateBackgroundToForeground(View view, float position) {
        reset(view, position);
        // Only pages to the right are changed; the other pages keep the plain slide.
        if (position > 0) {
            float scale = Math.max(0f, 1f - position);
            view.setTranslationX(-position * view.getWidth());
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * The current page shrinks in place into the background while the next one slides over it.
     */
    public void animateForegroundToBackground(View view, float position) {
        reset(view, position);
        if (position < 0) {
            float scale = Math.max(0f, 1f + position);
            view.setTranslationX(-position * view.getWidth());
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * The leaving page slides normally; the next page fades in and grows from 75 % behind it.
     */
    public void animateDepthPage(View view, float position) {
        reset(view, position);
        if (position > 0) {
            // Position 0.5 gives scale 0.875, and position 1 or more gives 0.75.
            float scale = 0.75f + 0.25f * (1f - Math.min(1f, position));
            view.setTranslationX(-position * view.getWidth());
            view.setAlpha(Math.max(0f, 1f - position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * The current page stays and shrinks a little while the next page slides over it.
     */
    public void animateSlideOver(View view, float position) {
        reset(view, position);
        if (position < 0) {
            // Position -0.5 gives 0.9; the clamp stops the scale at 0.8.
            float scale = 1f + 0.2f * Math.max(-1f, position);
            view.setTranslationX(-position * view.getWidth());
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    public void animateTablet(View view, float position) {
        reset(view, position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // The page turns 30 degrees per page about its centre.
        view.setRotationY(-30f * position);
    }

    /**
     * Clears what another transform may have left and hides pages more than one page away.
     */
    private void reset(View view, float position) {
        view.setTranslationX(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        // Some transforms move the pivot, so it is put back at the centre.
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Pages at exactly -1 or 1 are hidden too.
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
