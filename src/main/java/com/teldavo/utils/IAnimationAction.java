package com.teldavo.utils;

/**
 * Start and end of a control animation run by CITAnimationUtils.
 */
public interface IAnimationAction {

    /**
     * Hook for the moment the animation begins, before any frames run.
     */
    void onAnimationStart();

    /**
     * Counterpart of onAnimationStart, for when the animation has finished.
     */
    void onAnimationComplete();
}
