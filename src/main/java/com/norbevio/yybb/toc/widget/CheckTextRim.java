/*
 * A LinearLayout that inflates the checktextrim layout into itself and shows text in its checktext
 * TextView. Both constructors run init, so the child view exists before setText is called. The
 * click listener on the text only reports the click to NBSEventTrace.
 */
package com.norbevio.yybb.toc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.norbevio.yybb.toc.R;

public class CheckTextRim extends LinearLayout {

	private TextView checktext;
	Context mContext; 
	public  boolean checked = false;


	public CheckTextRim(Context context) {
		super(context);
		this.init(context);
	}

	public CheckTextRim(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context){
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Passing this as the root attaches the inflated views to this layout, so the returned
		// view is this widget itself.
		View view = inflater.inflate(R.layout.checktextrim, this);  
		this.checktext = (TextView) view.findViewById(R.id.checktext);  
		this.checktext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});
	}

	public void setText(String strvalue){
		this.checktext.setText(strvalue);
	}

}
