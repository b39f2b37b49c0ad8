/*
 * Gives added rows a subclass-defined entrance while removes, moves and changes stay with
 * DefaultItemAnimator. animateAdd applies the start transform and queues the holder.
 * runPendingAnimations starts one property animation per queued holder and moves it to the running
 * list. endAnimation and endAnimations cut either stage short by resetting the view.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the row animators: a new row starts from the transform set by
 * {@link #setStartTransform(View)} and animates back to its normal look (add duration). Removals,
 * moves and changes stay those of DefaultItemAnimator.
 */
public abstract class RowAddAnimator extends DefaultItemAnimator {

    /**
     * A holder waits here from animateAdd until runPendingAnimations, then sits in runningAdds
     * until its animation ends or is cut short.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();

    /**
     * Sets the look a new row starts from. The row is laid out, so its size is known.
     */
    protected abstract void setStartTransform(View view);

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Settles any animation still on this holder, including an earlier add, before setting the
        // new start look.
        endAnimation(holder);
        setStartTransform(holder.itemView);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (final RecyclerView.ViewHolder holder : pendingAdds) {
            final View view = holder.itemView;
            runningAdds.add(holder);
            dispatchAddStarting(holder);
            // Animates every property any subclass may change back to its identity value, so a
            // subclass only writes setStartTransform.
            view.animate().alpha(1f).rotation(0f).rotationX(0f).rotationY(0f).scaleX(1f).scaleY(1f)
                    .translationX(0f).translationY(0f).setDuration(getAddDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            reset(view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            view.animate().setListener(null);
                            // remove is false when endAnimation already took the holder out and
                            // finished it, so finishAdd runs once per add.
                            if (runningAdds.remove(holder)) {
                                finishAdd(holder);
                            }
                        }
                    }).start();
        }
        pendingAdds.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        super.endAnimation(holder);
        // The non-short-circuit | removes the holder from both lists; true means an add was still
        // owed a finish.
        if (pendingAdds.remove(holder) | runningAdds.remove(holder)) {
            // The holder already left runningAdds, so the cancel's end callback finds nothing to
            // finish.
            holder.itemView.animate().cancel();
            reset(holder.itemView);
            finishAdd(holder);
        }
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        // Copies are iterated because endAnimation removes from the lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        // Counts this class's adds too, so the animator is not reported idle while an add is
        // queued or running.
        return super.isRunning() || !pendingAdds.isEmpty() || !runningAdds.isEmpty();
    }

    private void finishAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        // The all-finished signal goes out only after super's animations and every add are done.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void reset(View view) {
        view.setAlpha(1f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
