/*
 * Builds a reusable modal dialog from one inflated layout that can show a title, a message, a list
 * of choices or a caller-supplied view, plus either one or two buttons. Setters only store values
 * and fill views, and show() then decides which sections and buttons are visible from what was
 * stored. The views are looked up once in the constructor, so the setters work before the dialog
 * is first shown; onCreate later installs the same view tree as the content. Button and list
 * clicks dismiss the dialog unless the unCancel flag was set through the boolean constructor.
 */
package com.norbevio.yybb.toc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.utils.Convert;

/**
 * Setters return this so calls can be chained before show().
 */
public class IuDialog extends Dialog {

    /**
     * Style codes for init(); any value other than STYLE_NEW falls back to the older layout.
     */
    public static final int STYLE_OLD = 1;
    public static final int STYLE_NEW = 2;
    /**
     * Root of the inflated layout; every view field below is looked up inside it.
     */
    View mView;
    TextView mTitle, mText;
    ListView mItems;
    LinearLayout mBtns;
    Button mBtnYes, mBtnNo, mBtnOk;
    View mTopMar;
    FrameLayout mCustomLayout;
    Context mContext;

    /**
     * Values recorded by the setters and read by show() and the click handlers; a null or empty
     * value hides the matching section.
     */
    View customView;
    String title;
    String text;
    String[] items;
    String yesStr, noStr;
    OnButtonClickLister yesClickListener, noClickListener;
    OnListItemClickListener itemClickListener;

    //按钮或列表项点击后对话框不关闭
    boolean unCancel = false;

    final static String OK = "确定";
    final static String CANCEL = "取消";

    /**
     * The default constructor uses the older layout and leaves unCancel false.
     */
    public IuDialog(Context $context) {
        super($context, R.style.dialog);
        mContext = $context;
        init(STYLE_OLD);
    }
    public IuDialog(Context $context,int style) {
        super($context, R.style.dialog);
        mContext = $context;
        init(style);
    }

    /**
     * Passing true keeps the dialog open after a button or list item fires its listener.
     */
    public IuDialog(Context $context, boolean cannel) {
        super($context, R.style.dialog);
        mContext = $context;
        unCancel = cannel;
        init(STYLE_OLD);
    }

    /**
     * The chosen layout must define every id looked up here, because show() calls methods on all
     * of these views without null checks.
     */
    private void init(int style) {
        switch (style){
            case STYLE_NEW:
                mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_new,
                        null);
                break;
            default:
                mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_iu,
                        null);
                break;
        }
        // By default a touch outside the dialog closes it; setCancelAble() turns this off.
        setCanceledOnTouchOutside(true);
        mTitle = (TextView) mView.findViewById(R.id.title);
        mText = (TextView) mView.findViewById(R.id.text);
        mItems = (ListView) mView.findViewById(R.id.items);
        mBtns = (LinearLayout) mView.findViewById(R.id.options);
        mBtnYes = (Button) mView.findViewById(R.id.yes);
        mBtnNo = (Button) mView.findViewById(R.id.no);
        mBtnOk = (Button) mView.findViewById(R.id.ok);
        mTopMar = mView.findViewById(R.id.topmar);
        mCustomLayout = (FrameLayout) mView.findViewById(R.id.custom_layout);
    }

    /**
     * Changes the window type so the dialog can appear without an Activity window; the platform
     * only accepts this type when the app holds the system-alert-window permission.
     */
    public void setSystemAlter() {
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    /**
     * Blocks both the back key and outside touches, so the dialog then closes only through the
     * button or item handlers or an explicit dismiss().
     */
    public void setCancelAble() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        // Visibility is recomputed on every show, so changing a value and calling show() again
        // updates the layout.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(text)) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
        }
        // A custom view takes over the body, so the list and message are hidden even if they were
        // set. The top margin keeps its space only when there is a title.
        if (customView != null) {
            mCustomLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                mTopMar.setVisibility(View.GONE);
            } else {
                mTopMar.setVisibility(View.INVISIBLE);
            }
            mItems.setVisibility(View.GONE);
            mText.setVisibility(View.GONE);
        }else{
            mCustomLayout.setVisibility(View.GONE);
            // A non-empty list also hides the title, message and top margin. For example,
            // setTitle("A") plus three items shows only the list and any buttons.
            if (items != null && items.length != 0) {
                mItems.setVisibility(View.VISIBLE);
                mTopMar.setVisibility(View.GONE);
                mText.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
            } else {
                mItems.setVisibility(View.GONE);
                mTopMar.setVisibility(View.VISIBLE);
            }
        }
        // The button bar appears as soon as either listener or either label is set, even when the
        // other parts are missing.
        if (yesClickListener == null && noClickListener == null
                && TextUtils.isEmpty(yesStr) && TextUtils.isEmpty(noStr)) {
            mBtns.setVisibility(View.GONE);
        } else {
            mBtns.setVisibility(View.VISIBLE);
            // Filling yesStr here also changes the stored field, so a later show() sees the OK
            // constant as if the caller had set it.
            if (TextUtils.isEmpty(yesStr)) {
                yesStr = OK;
            }
            // With no "no" label the two-button row is swapped for the single ok button. For
            // example, setYesClickListener(null, l) alone gives one button labelled with the OK
            // constant that dismisses and then calls l.
            if (TextUtils.isEmpty(noStr)) {
                mBtnYes.setVisibility(View.GONE);
                mBtnNo.setVisibility(View.GONE);
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnOk.setText(yesStr);
                // The handler reads yesClickListener when it is clicked, not when it is attached,
                // so a listener set after show() is still used. The dismiss runs before the
                // callback.
                mBtnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (yesClickListener == null) {
                            dismiss();
                        } else {
                            if (!unCancel)
                                dismiss();
                            yesClickListener.onClick(v);
                        }
                    }
                });
            } else {
                mBtnYes.setVisibility(View.VISIBLE);
                mBtnNo.setVisibility(View.VISIBLE);
                mBtnOk.setVisibility(View.GONE);
                mBtnYes.setText(yesStr);
                mBtnNo.setText(noStr);
                mBtnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (yesClickListener == null) {
                            dismiss();
                        } else {
                            if (!unCancel)
                                dismiss();
                            yesClickListener.onClick(v);
                        }
                    }
                });
                mBtnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (noClickListener == null) {
                            dismiss();
                        } else {
                            if (!unCancel)
                                dismiss();
                            noClickListener.onClick(v);
                        }
                    }
                });
            }
        }
        // When the owning Activity is already finishing, show() returns without displaying the
        // window, after the views have been updated.
        if (mContext instanceof Activity) {
            Activity a = (Activity) mContext;
            if (a.isFinishing()) {
                return;
            }
        }
        super.show();
    }

    /**
     * The stored value may be null. In that case the old TextView text stays, but show() hides the
     * title because isEmpty(null) is true.
     */
    public IuDialog setTitle(String $title) {
        title = $title;
        if (title != null)
            mTitle.setText($title);
        return this;
    }

    /**
     * Passing resource id 0 removes the root's background drawable.
     */
    public void cleanBG() {
        mView.setBackgroundResource(0);
    }

    /**
     * Works like setTitle: a null value leaves the old TextView text in place, and show() hides
     * the message.
     */
    public IuDialog setText(String $text) {
        text = $text;
        if (text != null)
            mText.setText($text);
        return this;
    }

    /**
     * A null or empty array keeps any earlier adapter and listener on the ListView, but show()
     * still hides the list because it checks the stored array.
     */
    public IuDialog setItems(String[] $items, OnListItemClickListener $itemClickListener) {
        items = $items;
        itemClickListener = $itemClickListener;
        if (items != null && items.length > 0) {
            Adapter adapter = new Adapter(items);
            mItems.setAdapter(adapter);
            mItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Unlike the buttons, the item listener runs before the dismiss.
                    if (itemClickListener == null) {
                        dismiss();
                    } else {
                        itemClickListener.onClick(parent, view, position, id);
                        if (!unCancel)
                            dismiss();
                    }
                }
            });
            // Lists of up to six rows keep the layout's height. Seven or more rows get a fixed
            // 395dp height, so the list scrolls inside the dialog. The cast requires that the
            // ListView's parent is a LinearLayout.
            if (items.length > 6) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mItems
                        .getLayoutParams();
                lp.height = Convert.dp2px(mContext, 395);
            }
        }
        return this;
    }

    /**
     * A null label with a listener still shows a button, which show() labels with the OK constant.
     */
    public IuDialog setYesClickListener(String $yesStr,
                                        final OnButtonClickLister $yesClickListener) {
        yesClickListener = $yesClickListener;
        yesStr = $yesStr;
        return this;
    }

    /**
     * A non-empty label here is what switches show() to the two-button row. A listener with no
     * label still yields only the single ok button.
     */
    public IuDialog setNoClickListener(String $noStr,
                                       final OnButtonClickLister $noClickListener) {
        noClickListener = $noClickListener;
        noStr = $noStr;
        return this;
    }

    /**
     * 设置整个对话框布局区域，需要慎用
     */
    public IuDialog setCustomView(View $customView) {
        customView = $customView;
        mCustomLayout.removeAllViews();
        if (customView != null) {
            mCustomLayout.addView(customView);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree built in the constructor is attached only here, which is why the setters
        // can run before the dialog is created.
        setContentView(mView);
    }

    public interface OnListItemClickListener {
        void onClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnButtonClickLister {
        void onClick(View v);
    }

    /**
     * Feeds the string array to the list; each row's id is its position.
     */
    public class Adapter extends BaseAdapter {

        String[] strs;

        public Adapter(String[] $strs) {
            strs = $strs;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txt;
            // Recycled rows are reused as TextViews, which holds because every row comes from
            // createTxt.
            if (convertView != null) {
                txt = (TextView) convertView;
            } else {
                txt = createTxt(false);
            }
            txt.setText(strs[position]);
            return txt;
        }

    }

    /**
     * Each row is 65dp high and full width, with 30dp side padding and 18sp gray text centred
     * vertically. The argument does not change the result.
     */
    private TextView createTxt(boolean last) {
        TextView txt = new TextView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Convert.dp2px(mContext, 65));
        txt.setLayoutParams(lp);
        txt.setPadding(Convert.dp2px(mContext, 30), 0, Convert.dp2px(mContext, 30), 0);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt.setTextColor(mContext.getResources().getColor(R.color.gray));
        return txt;
    }

}
