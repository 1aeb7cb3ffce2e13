/*
 * When a message row is tapped, it updates that message's stored state through
 * dbAdapter.updateMessageState, then passes message.direct to the activity's helper.toDetail.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norbevio.yybb.toc.data.Message;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	private final MessageActivity activity;

	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		final Message message = activity.messageList.get(position);
		activity.dbAdapter.updateMessageState(message);
		activity.helper.toDetail(message.direct);
	}
}
