/*
 * Main screen with four tabs in a RadioGroup; each change of the checked tab replaces the content
 * container with a new fragment for that tab. On start it launches CoreService, connects MMApp
 * when a user is signed in, checks the first tab, and registers a receiver so that a
 * MAINVIEW_CHANGE broadcast can switch tabs. The receiver is unregistered in onDestroy.
 */
package com.norbevio.yybb.toc.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.fragments.Discovery;
import com.norbevio.yybb.toc.activity.fragments.Home;
import com.norbevio.yybb.toc.activity.fragments.MessageList;
import com.norbevio.yybb.toc.activity.fragments.Myself;
import com.norbevio.yybb.toc.service.CoreService;
import com.norbevio.yybb.toc.utils.BroadcastReceiverMaker;
import com.norbevio.yybb.toc.utils.Constants;

/**
 * 主界面：底部四个标签（首页、发现、消息、我的），每个标签一个 Fragment。
 */
public class Main20150723 extends BaseActivity {

	private RadioGroup tabs;

	/** MAINVIEW_CHANGE 广播：切换到 MAINVIEW_ID 指定的标签 */
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Without the extra, it falls back to the first tab; checking fires the group
			// listener, which swaps the fragment.
			tabs.check(intent.getIntExtra(Constants.MainView.MAINVIEW_ID, Constants.MainView.MAINVIEW_1));
		}
	};

	@Override
	public void inits() {
		setContentView(R.layout.main20150723);
		startService(new Intent(this, CoreService.class));
		if (MMApp.isLogin) {
			MMApp.getInstance().connect();
		}
		tabs = (RadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// showTab compares checkedId with the MainView constants, and check() takes a view
				// id, so the radio buttons' ids must be those constants.
				showTab(checkedId);
			}
		});
		// The listener is set before this check, so the first check already shows Home.
		tabs.check(Constants.MainView.MAINVIEW_1);
		registerReceiver(changeReceiver, new IntentFilter(BroadcastReceiverMaker.MAINVIEW_CHANGE));
	}

	/**
	 * Puts the tab's fragment in the container; the broadcast may come while this screen is
	 * stopped, so the state loss of a late commit is allowed.
	 */
	private void showTab(int id) {
		Fragment f;
		if (id == Constants.MainView.MAINVIEW_2) {
			f = new Discovery();
		} else if (id == Constants.MainView.MAINVIEW_3) {
			f = new MessageList();
		} else if (id == Constants.MainView.MAINVIEW_4) {
			f = new Myself();
		} else {
			// Any id not matched above, MAINVIEW_1 included, shows Home.
			f = new Home();
		}
		// A fresh fragment is made on every switch, so the state of the tab left behind is not
		// kept.
		getFragmentManager().beginTransaction().replace(R.id.content, f).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in inits.
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
