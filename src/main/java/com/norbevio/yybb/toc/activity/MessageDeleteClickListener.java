/*
 * Confirm handler for the message delete dialog. It deletes activity.message, which the long-click
 * listener set, then reloads the list through getDatas.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;

import com.norbevio.yybb.toc.widget.IuDialog;

class MessageDeleteClickListener implements IuDialog.OnButtonClickLister {
	private final MessageItemLongClickListener listener;

	MessageDeleteClickListener(MessageItemLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.dbAdapter.daleteMessage(listener.activity.message);
		listener.activity.getDatas();
	}
}
