/*
 * Stand-in for the KProgressHUD library, written for this project because no build of it is
 * served. HttpUrlApiHelper builds one per request: a Dialog with a turning spinner, a label and
 * an optional details line on a dark rounded box, over a dimmed screen.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a centred, non-cancellable dialog with a turning arc and optional label lines over the
 * screen. Its Style enum holds only SPIN_INDETERMINATE, unlike the library, which also offers
 * determinate progress styles.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final Spinner spinner;
    private final TextView label;
    private final TextView detailsLabel;

    private KProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        spinner = new Spinner(context);
        label = newLine(context, 16);
        detailsLabel = newLine(context, 13);

        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(10 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackground(box);
        layout.setPadding(padding, padding, padding, padding);
        int size = (int) (40 * density);
        layout.addView(spinner, new LinearLayout.LayoutParams(size, size));
        layout.addView(label);
        layout.addView(detailsLabel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        setCancellable(false);
        setDimAmount(0f);
    }

    private static TextView newLine(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sp);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        return textView;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Only the turning spinner style exists. */
    public KProgressHUD setStyle(Style style) {
        // The style argument is ignored in this stub, so every HUD keeps the spinner; the library
        // instead switches to the chosen style's indicator.
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setDetailsLabel(String text) {
        detailsLabel.setText(text);
        detailsLabel.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** 1 turns the spinner once a second; 2 twice as fast. */
    public KProgressHUD setAnimationSpeed(int speed) {
        spinner.periodMs = 1000 / Math.max(1, speed);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** How dark (0..1) the screen behind the HUD is drawn. */
    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** An arc that keeps turning while it is on screen. */
    private static class Spinner extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        int periodMs = 1000;

        Spinner(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = getWidth() / 10f;
            paint.setStrokeWidth(stroke);
            bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            float angle = 360f * (getDrawingTime() % periodMs) / periodMs;
            canvas.drawArc(bounds, angle, 270f, false, paint);
            postInvalidateOnAnimation();
        }
    }
}
