/*
 * Builder gathers the titles, cancel title, touch-outside setting, control, input params and
 * listener. Its show() makes a fresh sheet and hands it the Builder itself. onCreateView then
 * builds the buttons from that Builder's state. Every result path (title tap, cancel button,
 * onCancel) goes through the one-shot reported flag, so whichever comes first is the only one the
 * listener hears. The Builder is held by reference, not copied, so setters called after show()
 * change what later taps read.
 */
package com.renmetra.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;

/**
 * Bottom sheet with one button per title and an optional cancel button below them. A tap on a
 * title reports its 0-based index through onOtherButtonClick (the listener dismisses the sheet);
 * the cancel button reports onDismiss with its title, back, swipe-down or a touch outside report
 * onDismiss with "cit_dismiss". Each sheet reports once.
 */
public class ActionSheet extends BottomSheetDialogFragment {

    /**
     * Callbacks carry back the Builder's control and inputParams unchanged, so a caller can tell
     * which sheet and context a result belongs to.
     */
    public interface ActionSheetListener {

        void onOtherButtonClick(ActionSheet actionSheet, CITControl citControl, int index, String title, ArrayList<Object> inputParams);

        /**
         * isCancel is true on every call the shown code makes; title is the cancel button's title
         * or "cit_dismiss".
         */
        void onDismiss(ActionSheet actionSheet, CITControl citControl, boolean isCancel, String title, ArrayList<Object> inputParams);
    }

    /**
     * Set only by Builder.show(); null when the system re-creates the fragment, which onCreateView
     * and reportDismiss both check.
     */
    private Builder builder;
    private boolean reported;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A sheet re-created by the system has lost its builder and listener: it closes at once.
        if (builder == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The Builder flag defaults to false, so an outside touch does not cancel the sheet unless
        // setCancelableOnTouchOutside(true) was called.
        getDialog().setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        Context context = inflater.getContext();
        // 8 dp in pixels: at density 2.0 this is 16 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // Null titles give a sheet holding only the cancel button, or nothing at all if that title
        // is empty too.
        String[] titles = builder.otherButtonTitles != null ? builder.otherButtonTitles : new String[0];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            final String title = titles[i];
            layout.addView(createButton(context, title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears only the first result. With no listener, or after a
                    // result was already reported, the tap just closes the sheet.
                    if (report() && builder.listener != null) {
                        builder.listener.onOtherButtonClick(ActionSheet.this, builder.control, index, title, builder.inputParams);
                    } else {
                        dismiss();
                    }
                }
            }));
        }
        if (!TextUtils.isEmpty(builder.cancelButtonTitle)) {
            layout.addView(createButton(context, builder.cancelButtonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not go through onCancel, so the cancel title, not
                    // "cit_dismiss", is what gets reported.
                    dismiss();
                    reportDismiss(builder.cancelButtonTitle);
                }
            }));
        }
        return layout;
    }

    private Button createButton(Context context, String title, View.OnClickListener clickListener) {
        Button button = new Button(context);
        button.setText(title);
        button.setAllCaps(false);
        button.setOnClickListener(clickListener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        reportDismiss("cit_dismiss");
    }

    /**
     * Returns true on the first call only; every later call returns false, which is how title taps
     * and dismissals share a single report.
     */
    private boolean report() {
        boolean first = !reported;
        reported = true;
        return first;
    }

    private void reportDismiss(String title) {
        // The builder check covers a re-created sheet being cancelled. report() runs before the
        // listener check, so even an unheard dismissal uses up the one report.
        if (builder != null && report() && builder.listener != null) {
            builder.listener.onDismiss(this, builder.control, true, title, builder.inputParams);
        }
    }

    public static class Builder {

        public enum ActionSheetStyle {
            Android
        }

        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private CITControl control;
        private boolean cancelableOnTouchOutside;
        private ArrayList<Object> inputParams;
        private ActionSheetListener listener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Android is the only style: a material bottom sheet.
         */
        public Builder setActionSheetStyle(ActionSheetStyle style) {
            return this;
        }

        public Builder setCancelButtonTitle(String cancelButtonTitle) {
            this.cancelButtonTitle = cancelButtonTitle;
            return this;
        }

        public Builder setOtherButtonTitles(String... otherButtonTitles) {
            this.otherButtonTitles = otherButtonTitles;
            return this;
        }

        public Builder setControlwidget(CITControl control) {
            this.control = control;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public Builder setInputParams(ArrayList<Object> inputParams) {
            this.inputParams = inputParams;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            // Assigned before show() so the builder is in place when onCreateView runs.
            actionSheet.builder = this;
            // show() commits a fragment transaction under the fixed tag "action_sheet", so the
            // view is built later, not inside this call.
            actionSheet.show(fragmentManager, "action_sheet");
            return actionSheet;
        }
    }
}
