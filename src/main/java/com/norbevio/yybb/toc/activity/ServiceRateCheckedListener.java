/*
 * Maps the three service-rating radio buttons to the scores 3, 1 and -1 on service_rate, then
 * calls resetRadish on the activity. An unknown id keeps the previous score but still calls
 * resetRadish.
 */
package com.norbevio.yybb.toc.activity;

import android.widget.RadioGroup;

import com.norbevio.yybb.toc.R;

class ServiceRateCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final MakeGradeActivity mMakeGradeActivity;

	ServiceRateCheckedListener(MakeGradeActivity mMakeGradeActivity) {
		this.mMakeGradeActivity = mMakeGradeActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.rb_01_01:
			mMakeGradeActivity.service_rate = 3;
			break;
		case R.id.rb_01_02:
			mMakeGradeActivity.service_rate = 1;
			break;
		case R.id.rb_01_03:
			mMakeGradeActivity.service_rate = -1;
			break;
		default:
			break;
		}
		mMakeGradeActivity.resetRadish();
	}
}
