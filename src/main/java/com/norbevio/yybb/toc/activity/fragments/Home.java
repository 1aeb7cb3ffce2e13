/*
 * Builds the home screen from one index request: the first element of the reply's data supplies
 * both the question list and the banner ads. The list fills at once. Each banner picture is
 * downloaded on its own thread. Every download posts its result through the handler, which stores
 * it in bitmaps at its page index and refreshes the pager. The handler, the pager adapter and
 * showBanner share bitmaps. showBanner sizes that list with one null per ad before any download
 * starts, so every slot a message writes to already exists.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.AskDetail;
import com.norbevio.yybb.toc.activity.AskQuestion;
import com.norbevio.yybb.toc.data.QuestionAdapter;
import com.norbevio.yybb.toc.entity.MainEntity;
import com.norbevio.yybb.toc.utils.BitmapUtils;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.UserCheck;
import com.norbevio.yybb.toc.widget.autoScrollViewPager.ImagePagerAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：广告轮播、我要提问、最新问题列表。
 */
public class Home extends Fragment {

    /**
     * Assigned in onCreateView; showBanner gives it a new adapter each time data arrives.
     */
    private ViewPager banner;
    private QuestionAdapter adapter;
    /**
     * Replaced by showBanner; the handler refreshes whichever instance is current.
     */
    private ImagePagerAdapter pagerAdapter;
    /** 每页广告一张图片，下载完成前为 null */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /** A banner picture arrived: msg.arg1 is its page, msg.obj the Bitmap (null if it failed). */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The slot exists because showBanner added a null for every ad first; a null obj
            // leaves the slot null.
            bitmaps.set(msg.arg1, (Bitmap) msg.obj);
            // Runs on the thread that built the fragment, not on the download thread, so the pager
            // is refreshed from there.
            pagerAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        banner = (ViewPager) view.findViewById(R.id.banner);
        ListView list = (ListView) view.findViewById(R.id.list);
        // Empty until getDatas's callback supplies the questions.
        adapter = new QuestionAdapter(getActivity(), null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), AskDetail.class);
                // The row's position indexes the adapter's questions; its id goes to the detail
                // screen as "qid".
                intent.putExtra("qid", adapter.getIdxEntity(position).id);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question screen opens only when checkLogin returns true.
                if (UserCheck.checkLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), AskQuestion.class));
                }
            }
        });
        getDatas();
        return view;
    }

    public void getDatas() {
        // The index endpoint, with no query string.
        String uriStr = Constants.host + Constants.version + Constants.Url.Get.index;
        Constants.e("getDatas", uriStr);
        new NetInterface().sendGet(uriStr, new NetInterface.NetCallBack() {
            @Override
            public void NetCallBackLitener(String result) {
                if (TextUtils.isEmpty(result)) {
                    MMApp.showToast(R.string.http_err);
                    return;
                }
                Constants.e("result", result);
                try {
                    MainEntity entity = new Gson().fromJson(result, MainEntity.class);
                    // Status is a string; a missing status throws and lands in the catch.
                    if (entity.status.equals("200")) {
                        MMApp.mainEntity = entity;
                        // Only the first element is used; an empty data list throws here and ends
                        // in the parse-failure toast.
                        MainEntity.MainData data = entity.data.get(0);
                        adapter.setDatas(data.zhidao);
                        adapter.notifyDataSetChanged();
                        // The banner is set up after the list, from the same element.
                        showBanner(data.ads);
                    }
                } catch (Exception e) {
                    MMApp.showToast("解析数据失败!");
                }
            }
        });
    }

    private void showBanner(List<MainEntity.MAds> ads) {
        // One null per ad keeps bitmaps the same size as ads and the indices aligned: with 3 ads
        // the list becomes [null, null, null], and the picture for ad 2 later replaces slot 2.
        bitmaps.clear();
        for (int i = 0; i < ads.size(); i++) {
            bitmaps.add(null);
        }
        // A new adapter over the same bitmaps list and these ads.
        pagerAdapter = new ImagePagerAdapter(getActivity(), bitmaps, ads);
        banner.setAdapter(pagerAdapter);
        for (int i = 0; i < ads.size(); i++) {
            // One thread per ad; pictures may arrive in any order, so each carries its index.
            loadImage(i, ads.get(i).img);
        }
    }

    /** Downloads one banner picture on a worker thread and hands it to handler. */
    private void loadImage(final int idx, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    HttpResponse response = NBSInstrumentation.execute(new DefaultHttpClient(), new HttpGet(url));
                    // Any other status code leaves data null.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        data = EntityUtils.toByteArray(response.getEntity());
                    }
                } catch (Exception e) {
                    // A failed request also leaves data null, and the message below is still sent.
                    e.printStackTrace();
                }
                // Sent in every case, with what 0, arg1 the page index and obj the result of
                // decoding data, so the page's slot is updated either way.
                handler.obtainMessage(0, idx, 0, BitmapUtils.createBitmapByByteArray(data)).sendToTarget();
            }
        }).start();
    }
}
