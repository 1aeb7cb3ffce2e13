/*
 * When a message row is long-pressed, it stores that row's message as activity.message and shows a
 * delete confirmation. Confirm runs MessageDeleteClickListener and cancel has no handler.
 * Returning true consumes the long press.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norbevio.yybb.toc.data.Message;
import com.norbevio.yybb.toc.widget.IuDialog;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	/**
	 * Package-visible so MessageDeleteClickListener can reach the activity and its selected
	 * message.
	 */
	final MessageActivity activity;

	MessageItemLongClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.message = activity.messageList.get(position);
		IuDialog dialog = new IuDialog(activity.mContext,
				0).setTitle("删除").setText("确定删除吗？")
				.setYesClickListener("确定", 
						new MessageDeleteClickListener(this))
				.setNoClickListener("取消", null);
		dialog.show();
		return true;
	}
}
