/*
 * Lists the user's chats, with a fixed customer-service row first. On each resume the fragment
 * asks the server for the service id and rebuilds mConversationList from the IM client. Only
 * private conversations are kept, behind a null placeholder at index 0. Row taps and long presses
 * go to separate listener classes that receive this fragment. A long press sets delIdx, and delMsg
 * then removes that entry from the IM service and from the list. The adapter draws rows straight
 * from mConversationList by position.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.KefuEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.ImageLoader;
import com.norbevio.yybb.toc.utils.NetInterface;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：第一行客服小云，其后是私聊会话；长按删除。
 */
public class MessageList extends Fragment {

    /**
     * Index 0 stands for the customer-service row (null), then the private chats, so a row's
     * position is its index here, as the listeners read it.
     */
    List<Conversation> mConversationList = new ArrayList<Conversation>();
    /** 待删除的行，长按时记下 */
    int delIdx;
    /**
     * Reads mConversationList directly; notifyDataSetChanged after each change to that list
     * redraws the rows.
     */
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messagelist, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        // Both listeners get this fragment, which gives them the list, delIdx and delMsg.
        list.setOnItemClickListener(new MessageListItemClickListener(this));
        list.setOnItemLongClickListener(new MessageListItemLongClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asynchronous: MMApp.KEFU_ID is updated later, possibly after the list below is already
        // shown.
        getKefuId();
        // Rebuilt from scratch on every resume, so chats added or removed elsewhere show up when
        // the tab returns.
        mConversationList.clear();
        // The placeholder keeps position 0 for the service row, so chat positions start at 1.
        mConversationList.add(null);
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
            // Any other conversation type is left out of the list.
            if (c.getConversationType() == Conversation.ConversationType.PRIVATE) {
                mConversationList.add(c);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void getKefuId() {
        // A plain GET with no parameters; the reply carries the id in data.toC.
        String uriStr = Constants.host + Constants.version + Constants.Url.Get.customerServiceID;
        new NetInterface().sendGet(uriStr, new NetInterface.NetCallBack() {
            @Override
            public void NetCallBackLitener(String result) {
                // An empty reply toasts and leaves KEFU_ID as it was.
                if (TextUtils.isEmpty(result)) {
                    MMApp.showToast(R.string.http_err);
                    return;
                }
                try {
                    KefuEntity entity = new Gson().fromJson(result, KefuEntity.class);
                    // Any status other than "200" keeps the previous KEFU_ID.
                    if (entity.status.equals("200")) {
                        MMApp.KEFU_ID = entity.data.toC;
                    }
                } catch (Exception e) {
                    MMApp.showToast("解析数据失败!");
                }
            }
        });
    }

    /** Deletes the chat at delIdx from the IM service and from the list. */
    public void delMsg() {
        // Removing by index shifts later chats up one place; delIdx must already have been set by
        // a long press.
        Conversation c = mConversationList.remove(delIdx);
        // The conversation is deleted in the IM client by its type and target id as well, so it
        // stays gone after the next rebuild in onResume.
        RongIM.getInstance().getRongIMClient().removeConversation(c.getConversationType(), c.getTargetId());
        adapter.notifyDataSetChanged();
    }

    class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Includes the service row: two private chats give a count of 3.
            return mConversationList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are never read through getItem; getView and the listeners use mConversationList
            // by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, so every field below is set again on each bind.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.conversation_item, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            // The avatar is reset on every bind so a recycled row does not keep another chat's
            // portrait; the loader may then replace it.
            avatar.setImageResource(position == 0 ? R.drawable.ic_launcher : R.drawable.moren);
            // Position 0 never reads mConversationList, whose entry there is null.
            if (position == 0) {
                name.setText("客服小云");
            } else {
                // a partner not yet in the user cache shows its id
                String targetId = mConversationList.get(position).getTargetId();
                UserInfo info = MMApp.getLocalUserInfo(targetId);
                name.setText(info == null ? targetId : info.getName());
                // A portrait is requested only when cached info has one; otherwise the default
                // stays.
                if (info != null && info.getPortraitUri() != null) {
                    ImageLoader.getInstance(getActivity()).addTask(info.getPortraitUri().toString(), avatar);
                }
            }
            return convertView;
        }
    }
}
