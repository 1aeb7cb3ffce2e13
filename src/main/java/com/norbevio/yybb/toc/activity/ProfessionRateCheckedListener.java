/*
 * Maps the three professional-rating radio buttons to the scores 3, 1 and -1 on profession_rate,
 * then calls resetRadish on the activity. An unknown id keeps the previous score but still calls
 * resetRadish.
 */
package com.norbevio.yybb.toc.activity;

import android.widget.RadioGroup;

import com.norbevio.yybb.toc.R;

class ProfessionRateCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final MakeGradeActivity mMakeGradeActivity;

	ProfessionRateCheckedListener(MakeGradeActivity mMakeGradeActivity) {
		this.mMakeGradeActivity = mMakeGradeActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.rb_02_01:
			mMakeGradeActivity.profession_rate = 3;
			break;
		case R.id.rb_02_02:
			mMakeGradeActivity.profession_rate = 1;
			break;
		case R.id.rb_02_03:
			mMakeGradeActivity.profession_rate = -1;
			break;
		default:
			break;
		}
		mMakeGradeActivity.resetRadish();
	}
}
