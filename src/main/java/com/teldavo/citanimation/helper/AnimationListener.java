package com.teldavo.citanimation.helper;

/**
 * Callbacks of a ViewAnimator run: Start before the first step, Stop after the last.
 */
public interface AnimationListener {

    /**
     * Called once per run, not once per step.
     */
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
