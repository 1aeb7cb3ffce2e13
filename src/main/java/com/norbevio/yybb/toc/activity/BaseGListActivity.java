package com.norbevio.yybb.toc.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.utils.ImageLoader;
import com.norbevio.yybb.toc.widget.Navigation;

/**
 * 列表界面基类：标题栏（右侧按钮由 showRightBtn 显示，点击调用子类的 RightClick(View)）和一个列表。
 * With load-more on, scrolling to the end of the list calls loadMoreDatas() once; the next load
 * can only start after refState() has ended this one and the list has been scrolled to the end
 * again.
 */
public abstract class BaseGListActivity extends BaseActivity {

	protected ListView list;
	protected ImageLoader imageLoader;
	protected BitmapUtils xBitmapUtils;
	private Navigation navigation;
	private Button rightBtn;

	private boolean loadMoreEnabled;
	/** a load-more is running and refState() has not ended it yet */
	private boolean loadingMore;
	/** the list's last row was in view at the last scroll report */
	private boolean atEnd;

	@Override
	protected void initLayout() {
		// Set before the subclass's inits(); the views bound below come from this layout, so a
		// subclass that sets another content view leaves them off screen.
		setContentView(R.layout.base_glist);
		navigation = (Navigation) findViewById(R.id.navigation);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		list = (ListView) findViewById(R.id.list);
		imageLoader = ImageLoader.getInstance(this);
		xBitmapUtils = new BitmapUtils(this);
		xBitmapUtils.configDefaultLoadingImage(R.drawable.defaultimg902);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position and id are not passed on; itemClick() is not told which row was tapped.
				itemClick();
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// An empty list or one with no visible rows never counts as at the end. Example:
				// first 5, 6 visible, 11 total gives 11 >= 11, at the end.
				boolean end = totalItemCount > 0 && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount;
				// only the arrival at the end starts a load, not every report while there
				boolean arrived = end && !atEnd;
				atEnd = end;
				// loadingMore stays true until refState() or resetListener(..., false), so a load
				// never starts while another is running.
				if (arrived && loadMoreEnabled && !loadingMore) {
					loadingMore = true;
					loadMoreDatas();
				}
			}
		});
	}

	/**
	 * Shows the title bar with that title.
	 */
	public void showNavi(String title) {
		navigation.setTitle(title);
		navigation.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the title bar's right button with that text; its click calls RightClick(View).
	 */
	public void showRightBtn(String text) {
		rightBtn.setText(text);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void addHead(View head) {
		list.addHeaderView(head);
	}

	public void addFoot(View foot) {
		list.addFooterView(foot);
	}

	public void setAdapter(BaseAdapter adapter) {
		list.setAdapter(adapter);
	}

	/**
	 * Turns load-more on or off. This list has no pull-to-refresh gesture, so refresh changes
	 * nothing; refreshDatas() is there for the subclass to call itself.
	 */
	public void resetListener(boolean refresh, boolean loadMore) {
		// Turning load-more off also ends a running load, so after turning it back on the next
		// arrival at the end loads.
		loadMoreEnabled = loadMore;
		if (!loadMore) {
			loadingMore = false;
		}
	}

	/**
	 * Ends the running load (refresh or load-more), so that the next scroll to the end loads
	 * again.
	 */
	public void refState() {
		loadingMore = false;
	}

	/** Loads the list again from its first page. */
	public abstract void refreshDatas();

	/** Loads the next page; called when the list is scrolled to its end with load-more on. */
	public abstract void loadMoreDatas();

	/** A row of the list was tapped. */
	public abstract void itemClick();
}
