/*
 * Supplies pages of bitmaps to a pager, and can loop them endlessly by reporting a huge count and
 * reducing each pager position modulo the list size. Each page's ImageView gets a click listener
 * and, when an ad list is given, the ad at the same index as its tag. A click records an analytics
 * event and then reads that tag. For type "1" it shows a loading dialog, fetches the article over
 * the network and opens the story screen with the ad's fields plus the fetched title and abstract.
 * Any other type opens the web screen with the ad's url.
 */
package com.norbevio.yybb.toc.widget.autoScrollViewPager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.activity.WebActivity;
import com.norbevio.yybb.toc.entity.MainEntity;
import com.norbevio.yybb.toc.entity.StoryDetailEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Iu4ProgressDialog;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<Bitmap> mBitmapList;

    /**
     * Set once in the constructor from the bitmap list, so getPosition keeps using the original
     * length even though getCount reads the list's current size.
     */
    private int size;
    private boolean isInfiniteLoop;
    /**
     * Read by the same index as the bitmaps; when null, no ad tag is set on the pages and clicks
     * only record the analytics event.
     */
    List<MainEntity.MAds> mads;

    public ImagePagerAdapter(Context context, List<Bitmap> imageIdList, List<MainEntity.MAds> mads) {
        this.context = context;
        this.mBitmapList = imageIdList;
        this.size = mBitmapList.size();
        this.mads = mads;
        // Looping is off until setInfiniteLoop(true) is called.
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : mBitmapList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // With 3 bitmaps and looping on, pager position 7 maps to 7 % 3 = 1, the second bitmap.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so only new views are inflated
        // and looked up.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.imgs, null);
            holder.imageView = (ImageView) view.findViewById(R.id.my_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Bitmap b = mBitmapList.get(getPosition(position));
        // A missing bitmap shows the default drawable instead of an empty page.
        if (b == null) {
            holder.imageView.setImageResource(R.drawable.moren);
        } else {
            holder.imageView.setImageBitmap(b);
        }
        // Each bind attaches a fresh listener, so each page's listener has its own dialog field.
        holder.imageView.setOnClickListener(new OnClick());
        if (mads != null) {
            // The click handler reads this tag back to decide where to go.
            holder.imageView.setTag(mads.get(getPosition(position)));
        }
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    class OnClick implements View.OnClickListener {
        private Dialog dialog;

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            //友盟统计
            MobclickAgent.onEventValue(context, "banner", null, 1);
            // Null when the adapter was built without an ad list, and then the click does nothing
            // more.
            final MainEntity.MAds mAds = (MainEntity.MAds) v.getTag();
            if (mAds != null) {
                //根据类型做跳转
                if (mAds.type.equals("1")) {
                    //跳文章
                    dialog = Iu4ProgressDialog.createLoadingDialog(context, null, true, null);
                    dialog.show();
                    // The article id goes in as the aid query parameter after host, version and
                    // endpoint path.
                    String uri = Constants.host + Constants.version + Constants.Url.Get.article_getone + "?aid=" + mAds.aid;
                    Constants.e("getDatas", uri);
                    NetInterface netInterface = new NetInterface();
                    netInterface.sendGet(uri, new NetInterface.NetCallBack() {
                        @Override
                        public void NetCallBackLitener(String results) {
                            // The dialog is closed before the result is checked, so it goes away
                            // on both success and failure.
                            dialog.dismiss();
                            // An empty or null response means the request failed, and no screen is
                            // opened.
                            if (TextUtils.isEmpty(results)) {
                                Toast.makeText(context, R.string.http_err, Toast.LENGTH_SHORT).show();
                            } else {
                                Constants.e("result", results);
                                try {
                                    // A parse failure or missing data shows a toast and leaves
                                    // the user where they were.
                                    final StoryDetailEntity entity = NBSGsonInstrumentation.fromJson(new Gson(), results, StoryDetailEntity.class);
                                    // The url, id and comment count come from the ad, while the
                                    // title and description come from the fetched article.
                                    Intent intent = new Intent();
                                    intent.setClass(context, StoryWebActivity.class);
                                    intent.putExtra("url", mAds.url);
                                    intent.putExtra("aid", mAds.aid);
                                    intent.putExtra("title", entity.data.getTitle());
                                    intent.putExtra("desc", entity.data.getAbstractstr());
                                    intent.putExtra("commentNum", mAds.comments);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "解析数据失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    //跳外链
                    if (!TextUtils.isEmpty(mAds.url)) {
                        // Any non-"1" type opens the web screen, but only when the ad has a url.
                        Intent intent = new Intent();
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("url", mAds.url);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns the adapter so the call can be chained.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
