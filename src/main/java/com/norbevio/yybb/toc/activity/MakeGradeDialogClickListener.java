/*
 * Click handler that calls showDialog on the MakeGradeActivity it was built with, whichever view
 * was clicked.
 */
package com.norbevio.yybb.toc.activity;

import android.view.View;

class MakeGradeDialogClickListener implements View.OnClickListener {
	private final MakeGradeActivity activity;

	MakeGradeDialogClickListener(MakeGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog();
	}
}
