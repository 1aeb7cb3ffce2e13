/*
 * Opens a chat when a row of the message list is tapped: row 0 always starts the customer-service
 * chat, and any other row starts a private chat with that conversation's peer.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norbevio.yybb.toc.MMApp;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/***
 * 消息列表item点击事件
 *
 */
class MessageListItemClickListener implements AdapterView.OnItemClickListener {

    final MessageList messageList;

    MessageListItemClickListener(MessageList messageList) {
        this.messageList = messageList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 第一项打开客服聊天，其余打开私聊
        Conversation conversation;
        // Both branches store the target id and title in the static MMApp fields before starting
        // the chat.
        if (position == 0) {

            MMApp.mTargetID = MMApp.KEFU_ID;
            MMApp.mTargetTitle = "客服小云";

            RongIM.getInstance().startCustomerServiceChat(
                    messageList.getActivity(),
                    MMApp.KEFU_ID, "客服小云");
        } else {

            // The row position indexes mConversationList directly, and the peer's id and name come
            // from the locally cached user info, not from the conversation.
            conversation = messageList.mConversationList.get(position);
            String targetId = conversation.getTargetId();
            UserInfo userInfo = MMApp.getLocalUserInfo(targetId);
            MMApp.mTargetID = userInfo.getUserId();
            MMApp.mTargetTitle = userInfo.getName();
            RongIM.getInstance().startPrivateChat(
                    messageList.getActivity(),
                    userInfo.getUserId(), userInfo.getName());
        }

    }
}
