/*
 * Shows the first page of stories in a list, opens a story's detail screen when its row is tapped,
 * starts a search with the typed keyword, and opens the subscription screen only after a login
 * check. The only network call is getDatas, made once each time the view is built. Its callback
 * parses the reply and puts the stories into both MMApp.StoryDatas and the shared adapter. The row
 * listener reads rows back out of that adapter. The adapter must therefore exist before getDatas
 * runs.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.RSSActivity;
import com.norbevio.yybb.toc.activity.StorySearchActivity;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.data.StoryAdapter;
import com.norbevio.yybb.toc.entity.GetListEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.UserCheck;

/**
 * 发现：宝典列表、关键字搜索、订阅。
 */
public class Discovery extends Fragment {

    /**
     * Created in onCreateView; the row listener and the network callback both use this one
     * instance.
     */
    private StoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery, container, false);
        final EditText keyword = (EditText) view.findViewById(R.id.keyword);
        ListView list = (ListView) view.findViewById(R.id.list);
        // Starts with no data, so the list stays empty until the callback in getDatas fills it.
        adapter = new StoryAdapter(getActivity(), null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped position is used directly as the index into the adapter's stories;
                // the extras below carry that story's fields under the keys the detail screen
                // receives.
                GetListEntity.Story story = adapter.getIdxEntity(position);
                Intent intent = new Intent(getActivity(), StoryWebActivity.class);
                intent.putExtra("url", story.getDetail_url());
                intent.putExtra("aid", story.getId());
                intent.putExtra("title", story.getTitle());
                intent.putExtra("desc", story.getAbstractstr());
                intent.putExtra("commentNum", story.getComments());
                startActivity(intent);
            }
        });
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and shows the toast
                // instead of opening search.
                String key = keyword.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    MMApp.showToast("请输入搜索内容");
                } else {
                    Intent intent = new Intent(getActivity(), StorySearchActivity.class);
                    intent.putExtra("str", key);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.rss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RSSActivity reads MMApp.user
                if (UserCheck.checkLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), RSSActivity.class));
                }
            }
        });
        // Runs every time the view is built, so the list is fetched again whenever the fragment's
        // view is recreated.
        getDatas();
        return view;
    }

    /** The first page of articles, into MMApp.StoryDatas. */
    public void getDatas() {
        // An empty keyword and nId, page 1 and 20 per page: the unfiltered first page.
        String uriStr = Constants.host + Constants.version + Constants.Url.Get.article_getlist
                + "?keyword=&nId=&page=1&perpage=20";
        Constants.e("getDatas", uriStr);
        new NetInterface().sendGet(uriStr, new NetInterface.NetCallBack() {
            @Override
            public void NetCallBackLitener(String result) {
                // A null or empty reply is treated as a network failure: toast, and the list keeps
                // whatever it showed.
                if (TextUtils.isEmpty(result)) {
                    MMApp.showToast(R.string.http_err);
                    return;
                }
                Constants.e("result", result);
                try {
                    GetListEntity entity = new Gson().fromJson(result, GetListEntity.class);
                    // Status is compared as the string "200"; any other value changes nothing and
                    // shows nothing, while a missing status throws here and ends in the catch
                    // below.
                    if (entity.status.equals("200")) {
                        // Both the app-wide field and the adapter get the same parsed list.
                        MMApp.StoryDatas = entity.data;
                        adapter.setDatas(entity.data);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or any exception from the steps above.
                    MMApp.showToast("解析数据失败!");
                }
            }
        });
    }
}
