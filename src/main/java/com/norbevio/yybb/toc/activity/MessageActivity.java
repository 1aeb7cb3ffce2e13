/*
 * Lists stored push messages read from DBAdapter. getDatas reloads the whole list on every resume,
 * including the first one after inits, so the list is fresh whenever the screen returns to the
 * front. The item click and long-press listener classes receive this activity and can reach its
 * fields and getDatas.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.data.DBAdapter;
import com.norbevio.yybb.toc.data.Message;
import com.norbevio.yybb.toc.utils.DateUtil;
import com.norbevio.yybb.toc.utils.PushHelper;
import com.norbevio.yybb.toc.widget.Navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表：新的在前，未读的有标记；点击打开消息的链接，长按删除
 */
public class MessageActivity extends BaseActivity {
	List<Message> messageList = new ArrayList<Message>();
	DBAdapter dbAdapter;
	PushHelper helper;
	/** the message of the last long press, which the delete confirm removes */
	Message message;
	private MessageAdapter adapter;

	@Override
	public void inits() {
		// Reuses the collection layout for its title bar, list and noDatas placeholder.
		setContentView(R.layout.mycollection);
		((Navigation) findViewById(R.id.navigation)).setTitle("消息");
		dbAdapter = DBAdapter.getInstance(mContext);
		helper = new PushHelper(mContext);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new MessageItemClickListener(this));
		list.setOnItemLongClickListener(new MessageItemLongClickListener(this));
	}

	/**
	 * 重新读取消息
	 */
	public void getDatas() {
		// Replaces the list reference; the adapter reads the messageList field on each call, so it
		// sees the new list.
		messageList = dbAdapter.getAllMessage();
		// The placeholder shows only when there are no messages and is hidden otherwise.
		findViewById(R.id.noDatas).setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Message m = messageList.get(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.message_items, null);
			}
			((TextView) convertView.findViewById(R.id.text)).setText(m.text);
			((TextView) convertView.findViewById(R.id.time)).setText(DateUtil.getBefore(m.time));
			// readed "0" marks an unread message; INVISIBLE keeps the mark's space, so rows stay
			// aligned.
			convertView.findViewById(R.id.unread).setVisibility("0".equals(m.readed) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded each time the screen comes to the front.
		getDatas();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
