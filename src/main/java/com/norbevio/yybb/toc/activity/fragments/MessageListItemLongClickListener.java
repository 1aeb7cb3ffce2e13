/*
 * Handles a long-press on a message list row: rows after the first store their index in the
 * fragment's delIdx and show a confirm dialog whose yes button deletes through
 * MessageListDeleteClickListener.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norbevio.yybb.toc.widget.IuDialog;

/***
 * 消息列表item长按事件
 *
 */
class MessageListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MessageList messageList;

    MessageListItemLongClickListener(MessageList messageList) {
        this.messageList = messageList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        boolean isDel = false;
        // Row 0 opens the customer-service chat and cannot be deleted; for that row false is
        // returned, so the long-press is not consumed.
        if (position > 0) {
            isDel = true;
            messageList.delIdx = position;

            new IuDialog(messageList.getActivity())
                    .setTitle("删除聊天").setText("确认删除吗？")
                    .setYesClickListener("确认", new MessageListDeleteClickListener(this))
                    .setNoClickListener("取消", null).show();
        }
        return isDel;
    }
}
