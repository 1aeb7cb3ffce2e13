/*
 * Click handler that shows a short toast, built from the MenuActivity's application context,
 * telling the user to tap outside the window to close it.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;
import android.widget.Toast;

class MenuOutsideClickListener implements View.OnClickListener {
	private final MenuActivity mMenuActivity;

	MenuOutsideClickListener(MenuActivity mMenuActivity) {
		this.mMenuActivity = mMenuActivity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(mMenuActivity.getApplicationContext(), "提示：点击窗口外部关闭窗口！",
				Toast.LENGTH_SHORT).show();
	}

}
