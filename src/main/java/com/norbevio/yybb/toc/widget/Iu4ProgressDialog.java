package com.norbevio.yybb.toc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.utils.Convert;

/**
 * 加载中对话框
 */
public class Iu4ProgressDialog {

    /**
     * A dialog in R.style.dialog with a spinner, and the message under it when one is given. The
     * caller shows and dismisses it.
     *
     * @param msg            the text under the spinner; null or empty shows the spinner alone
     * @param cancelable     whether back (or a tap outside) may close it
     * @param cancelListener told when it is cancelled that way; may be null
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable,
                                             DialogInterface.OnCancelListener cancelListener) {
        // Sizes are given in dp and scaled by density: 20dp is 40px at density 2.
        int padding = Convert.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // The minimum width keeps a spinner-only dialog from shrinking to the size of the spinner.
        layout.setMinimumWidth(Convert.dp2px(context, 100));
        GradientDrawable background = new GradientDrawable();
        // This is ARGB: alpha 0xCC, about 80% opaque, over black.
        background.setColor(0xCC000000);
        background.setCornerRadius(Convert.dp2px(context, 8));
        // setBackground(Drawable) exists only from API level 16.
        layout.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        layout.addView(spinner, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null or empty msg adds no text view, so there is no gap under the spinner.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Convert.dp2px(context, 10);
            layout.addView(text, lp);
        }

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // A tap outside follows the same flag as the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        // A null listener is accepted and simply means no callback.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
