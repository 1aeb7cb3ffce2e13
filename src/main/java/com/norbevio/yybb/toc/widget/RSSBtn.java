/*
 * Provides a subscribe toggle view. setChecked swaps between two looks by hiding or showing the
 * add icon and changing the label text and its opaque ARGB colour, and it records the state in
 * checked. Writing the public field directly changes getChecked() without updating the view.
 */
package com.norbevio.yybb.toc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevio.yybb.toc.R;

public class RSSBtn extends LinearLayout {

    Context mContext;
    private TextView checktext;
    private ImageView addimg;
    public boolean checked = false;

    public RSSBtn(Context context) {
        super(context);
        init(context);
    }

    public RSSBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated straight into this LinearLayout, so its children become this view's
     * children.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.rssbtn, this);
        checktext = (TextView) v.findViewById(R.id.checktext);
        addimg = (ImageView) v.findViewById(R.id.addimg);

    }

    /**
     * The icon is hidden exactly when the view is checked, and the flag is kept in step with the
     * label and colour.
     */
    public void setChecked(boolean isCheck) {
        if (isCheck) {
            addimg.setVisibility(View.GONE);
            checktext.setText("已订阅");
            checktext.setTextColor(0xFF5D95F0);
            checked = true;
        } else {
            addimg.setVisibility(View.VISIBLE);
            checktext.setText("订阅");
            checktext.setTextColor(0xFF252525);
            checked = false;
        }
    }

    public boolean getChecked() {
        return checked;
    }

}
