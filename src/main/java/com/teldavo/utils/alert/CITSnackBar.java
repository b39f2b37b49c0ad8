package com.teldavo.utils.alert;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.teldavo.utils.CITResourceUtils;

/**
 * Builds and shows a material Snackbar from chained settings. The action button reports its
 * title through CITSnackListener.onPerformClick; any other way of going away reports
 * onDismissSnack.
 */
public class CITSnackBar {

    private final View view;
    /**
     * Used only to resolve colour names; starts as the view's context and withContext replaces it.
     */
    private Context context;
    private String message, backgroundColour, actionTitle, messageTextColour, actionTitleColor, tag;
    private boolean autoDismiss = true;
    private int position;
    private CITSnackListener listener;

    private CITSnackBar(@NonNull View view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * Static entry point; the snackbar is placed in the content frame of the view's window.
     */
    public static CITSnackBar on(@NonNull View view) {
        return new CITSnackBar(view);
    }

    public CITSnackBar withContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public CITSnackBar message(@NonNull String message) {
        this.message = message;
        return this;
    }

    public CITSnackBar backgroundColour(@Nullable String backgroundColour) {
        this.backgroundColour = backgroundColour;
        return this;
    }

    /**
     * Label of the action button; an empty title shows no button.
     */
    public CITSnackBar actionTitle(@Nullable String actionTitle) {
        this.actionTitle = actionTitle;
        return this;
    }

    public CITSnackBar messageTextColour(@Nullable String messageTextColour) {
        this.messageTextColour = messageTextColour;
        return this;
    }

    public CITSnackBar actionTitleColor(@Nullable String actionTitleColor) {
        this.actionTitleColor = actionTitleColor;
        return this;
    }

    /**
     * true hides the snackbar after the long duration; false keeps it until its action is tapped.
     */
    public CITSnackBar setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * 1 shows the snackbar at the top of the screen, any other value at the bottom.
     */
    public CITSnackBar displayAt(int position) {
        this.position = position;
        return this;
    }

    public CITSnackBar getCallBack(@Nullable String tag, @Nullable CITSnackListener listener) {
        this.tag = tag;
        this.listener = listener;
        return this;
    }

    public void show() {
        // Found only when the view is an ancestor of the content frame; otherwise Snackbar.make
        // walks up from the view itself to a suitable parent.
        View content = view.findViewById(android.R.id.content);
        // A null message shows empty text. LENGTH_INDEFINITE stays until the action is tapped or
        // the snackbar is dismissed.
        Snackbar snackbar = Snackbar.make(content != null ? content : view, message == null ? "" : message,
                autoDismiss ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        // Colours that are empty or cannot be resolved keep the material defaults.
        if (!TextUtils.isEmpty(backgroundColour)) {
            snackbar.setBackgroundTint(CITResourceUtils.getColorFromName(context, backgroundColour, 0xFF323232));
        }
        if (!TextUtils.isEmpty(messageTextColour)) {
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(CITResourceUtils.getColorFromName(context, messageTextColour, 0xFFFFFFFF));
        }
        if (!TextUtils.isEmpty(actionTitleColor)) {
            snackbar.setActionTextColor(CITResourceUtils.getColorFromName(context, actionTitleColor, 0xFFFFFFFF));
        }
        if (!TextUtils.isEmpty(actionTitle)) {
            // Tapping the action also dismisses the snackbar, with DISMISS_EVENT_ACTION.
            snackbar.setAction(actionTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPerformClick(tag, actionTitle);
                    }
                }
            });
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // An action tap was already reported through onPerformClick, so each showing
                // reports exactly one of the two. Being replaced by another snackbar counts as a
                // dismissal.
                if (listener != null && event != DISMISS_EVENT_ACTION) {
                    listener.onDismissSnack(tag);
                }
            }
        });
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        // Top placement works only in a FrameLayout parent; under a CoordinatorLayout the params
        // are of another type and the snackbar stays at the bottom.
        if (position == 1 && params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Set again so the changed gravity is applied to the view.
            snackbar.getView().setLayoutParams(params);
        }
        snackbar.show();
    }
}
