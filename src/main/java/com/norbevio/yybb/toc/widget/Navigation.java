/*
 * Provides a title bar widget that inflates its own layout into itself and, when declared in XML,
 * reads a title and a clickBack flag from attributes. With clickBack (default true) the back area
 * is shown, tinted while pressed and closes the hosting Activity on click. Otherwise the back area
 * is removed. The one-argument constructor only looks up the back image and main layout and does
 * not set up the title or the back area.
 */
package com.norbevio.yybb.toc.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.norbevio.yybb.toc.R;

public class Navigation extends RelativeLayout {
    private RelativeLayout mainlayout;
    private ImageView navigation_back_img;
    private RelativeLayout backLL;
    private TextView navigation_title;
    String mTitle;
    private boolean clickBack;

    public Navigation(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.navigation, this, true);
        navigation_back_img = (ImageView) findViewById(R.id.navigation_back_img);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
    }

    /**
     * Attributes are read first, because the visibility and listeners set below depend on
     * clickBack.
     */
    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.navigation, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.com_norbevio_yybb_toc_widget_Navigation);
        clickBack = a.getBoolean(R.styleable.com_norbevio_yybb_toc_widget_Navigation_clickBack, true);
        mTitle = a.getString(R.styleable.com_norbevio_yybb_toc_widget_Navigation_title);
        a.recycle();
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_back_img = (ImageView) findViewById(R.id.navigation_back_img);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        backLL = (RelativeLayout) findViewById(R.id.backLL);
        navigation_title.setText(mTitle);
        if (clickBack) {
            backLL.setVisibility(View.VISIBLE);
            navigation_back_img.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the event unconsumed, so the click listener below still receives
        // the tap after the highlight change. ACTION_CANCEL also clears the tint so it does not
        // stay on when a drag leaves the view.
        backLL.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (clickBack) {
                            backLL.setBackgroundColor(getResources().getColor(R.color.title_press));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        backLL.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }
                return false;
            }
        });

        if (clickBack) {
            backLL.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    Context context = getContext();
                    // Finishing works only when the widget was inflated with an Activity context.
                    // With any other context the tap does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            // Without clickBack the touch listener stays attached but never tints, and the area
            // takes no space.
            backLL.setVisibility(View.GONE);
        }

    }

    /**
     * 设置按钮回调事件
     */
    public void setBackClick(OnClickListener listenr) {
        navigation_back_img.setOnClickListener(listenr);
    }

    public void setBg(int color) {
        mainlayout.setBackgroundColor(color);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Looks up the TextView again instead of using navigation_title, because the one-argument
     * constructor never assigns that field.
     */
    public void setTitle(String title) {
        mTitle = title;
        TextView tv = (TextView) findViewById(R.id.navigation_title);
        tv.setText(title);
    }
}
