/*
 * Confirm-button handler of the delete-chat dialog: it records the click with the NBS event trace,
 * then asks the message list fragment, reached through the long-click listener that created it, to
 * delete the chat.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.norbevio.yybb.toc.widget.IuDialog;

/***
 * 删除聊天 按钮事件
 *
 */
class MessageListDeleteClickListener implements IuDialog.OnButtonClickLister {

    final MessageListItemLongClickListener listener;

    MessageListDeleteClickListener(MessageListItemLongClickListener messageListItemLongClickListener) {
        this.listener = messageListItemLongClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        listener.messageList.delMsg();
    }
}
