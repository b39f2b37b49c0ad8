/*
 * Every show call first closes the HUD held in the static current field, then builds a new dialog
 * and records it. Since the constructor is private and only show creates instances, at most one
 * HUD made here is on screen. The later static calls (tint, progress view, progress value,
 * dismisss) all reach that same instance through current. They switch which of the spinner or bar
 * is visible and which texts show. A HUD the user cancelled stays in current until the next show
 * or dismisss; the isShowing checks are what tell it apart.
 */
package com.renmetra.lib.dialogbox;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldavo.utils.CITResourceUtils;

/**
 * Loading dialog: a rounded panel with a spinner (or a 0..100 progress bar), an optional title
 * and a message. One HUD is current at a time; the static methods act on it.
 */
public class ProgressHUD extends Dialog {

    private static ProgressHUD current;

    private final ProgressBar spinner;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView messageView;
    private final int textColor;
    private final int bgColor;

    private ProgressHUD(Context context, String textColor, String bgColor) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textColor = CITResourceUtils.getColorFromName(context, textColor, Color.WHITE);
        // Alpha 0xB3 is 179 of 255, about 70% opaque black behind the white text.
        this.bgColor = CITResourceUtils.getColorFromName(context, bgColor, 0xB3000000);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // Sizes are in dp: at density 3.0 the padding is 60 px, the minimum width 300 px and the
        // corner radius 30 px.
        int padding = (int) (20 * density);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(this.bgColor);
        background.setCornerRadius(10 * density);
        panel.setBackground(background);

        spinner = new ProgressBar(context);
        // The horizontal style makes a determinate bar, scaled 0..100 by setMax.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams((int) (160 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
        titleView = createText(context, density);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = createText(context, density);

        // Top to bottom: title, spinner, bar, message. Hidden views are GONE, so they take no
        // space.
        panel.addView(titleView);
        panel.addView(spinner);
        panel.addView(progressBar);
        panel.addView(messageView);
        setContentView(panel);
        // Clears the dialog's own window background so only the rounded panel shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createText(Context context, float density) {
        TextView textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, (int) (8 * density), 0, 0);
        // Texts start hidden and only setText makes them visible.
        textView.setVisibility(View.GONE);
        return textView;
    }

    private static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the view, so a missing title leaves no gap.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setIndeterminate(boolean indeterminate) {
        // Exactly one of the two indicators is visible after this.
        spinner.setVisibility(indeterminate ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(indeterminate ? View.GONE : View.VISIBLE);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener, String textColor, String bgColor) {
        // No title, no cancel on outside touch and no dimming.
        return show(context, message, null, indeterminate, cancelable, cancelListener, textColor, bgColor, false, false);
    }

    /**
     * Shows a new HUD in place of the current one. indeterminate false shows the progress bar
     * instead of the spinner; colours are names or hex values (defaults: white text on
     * translucent black). dimBackground darkens the screen behind the panel.
     */
    public static ProgressHUD show(Context context, CharSequence message, CharSequence title, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener, String textColor, String bgColor,
                                   boolean cancelOnTouchOutside, boolean dimBackground) {
        // Closes the old HUD before the new one exists, keeping current to a single dialog.
        dismisss();
        ProgressHUD hud = new ProgressHUD(context, textColor, bgColor);
        setText(hud.titleView, title);
        setText(hud.messageView, message);
        hud.setIndeterminate(indeterminate);
        hud.setCancelable(cancelable);
        // An outside touch can cancel only when the HUD is cancelable as a whole.
        hud.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        hud.setOnCancelListener(cancelListener);
        if (!dimBackground) {
            // Dialog windows dim behind by default, so dimming is removed unless asked for.
            hud.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        current = hud;
        hud.show();
        return hud;
    }

    /**
     * Tints the spinner and progress bar of the current HUD.
     */
    public static void setProgressTintColor(String color) {
        // Only a held HUD is required here, not a showing one; a null or empty colour leaves the
        // tint as it was.
        if (current == null || TextUtils.isEmpty(color)) {
            return;
        }
        ColorStateList tint = ColorStateList.valueOf(CITResourceUtils.getColorFromName(current.getContext(), color, Color.WHITE));
        current.spinner.setIndeterminateTintList(tint);
        current.progressBar.setProgressTintList(tint);
    }

    public static void dismisss() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        // Cleared even when the HUD was no longer showing, so calls that need a held HUD find none
        // until the next show.
        current = null;
    }

    /**
     * True while the current HUD shows the progress bar.
     */
    public static boolean isSetProgressView() {
        return current != null && current.isShowing() && current.progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Switches the showing HUD to the progress bar with this message and title, or shows a new
     * one with the progress bar.
     */
    public static void setProgressView(Context context, CharSequence message, CharSequence title, boolean cancelable,
                                       OnCancelListener cancelListener) {
        // With no showing HUD, a new one is built with default colours, no outside-touch cancel
        // and no dimming.
        if (current == null || !current.isShowing()) {
            show(context, message, title, false, cancelable, cancelListener, null, null, false, false);
            return;
        }
        // Updated in place: colours and the outside-touch setting stay as they were.
        setText(current.titleView, title);
        setText(current.messageView, message);
        current.setIndeterminate(false);
        current.setCancelable(cancelable);
        current.setOnCancelListener(cancelListener);
    }

    public static void setProgressValue(Integer value) {
        if (current != null && value != null) {
            // With the bar scaled to 100, values are percentages, and ProgressBar clamps others
            // into 0..100, so 150 shows a full bar. The value is stored even while the spinner
            // shows, and appears once the bar is switched in.
            current.progressBar.setProgress(value);
        }
    }
}
