/*
 * Shows the logged-in user's profile as a fixed list of nine rows, one per entry in titles. inits
 * builds the list and its adapter, then calls getDatas. getDatas requests the account info with
 * the user's uid and token. On status "200" it maps the first element of the response's data array
 * into values, in title order, and refreshes the adapter. Until that happens, and for any empty
 * value, each row shows its hint from defaultValue.
 */
package com.norbevio.yybb.toc.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.AccountGetInfo;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Navigation;

import org.json.JSONObject;

/**
 * Profile screen: one row per entry in titles, with the user's value or its hint.
 */
public class AccountWoInforNew extends BaseActivity {

	private ListView list;
	

	/**
	 * titles sets both the row count and the row order. defaultValue and values must keep the same
	 * length and order, because getView indexes all three arrays by the same position.
	 */
	String[] titles=new String[]{"真实姓名","性别","年龄","身高(cm)","体重(kg)","血压(mmhg)","脉搏(次/分)","血脂(mmol/L)","血糖(mg/dl)"};

	/**
	 * The first hint is empty, so an unknown real name shows a blank value instead of repeating
	 * the row's label.
	 */
	String[] defaultValue=new String[]{"","性别","年龄","身高(cm)","体重(kg)","血压(mmhg)","脉搏(次/分)","血脂(mmol/L)","血糖(mg/dl)"};

	// The user's values in the order of titles; null until the account info arrives.
	String[] values;
	

	myInfoAdapter adapter;
	@Override
	public void inits() {
		setContentView(R.layout.mycollection);
	    this.list=(ListView) findViewById(R.id.list);
	    ((Navigation)findViewById(R.id.navigation)).setTitle("我的资料");
	    
	    // The adapter is attached before the request is sent so the callback's
	    // notifyDataSetChanged has a live adapter to refresh. In the meantime getCount already
	    // returns titles.length and every row shows its hint.
	    adapter = new myInfoAdapter();
	    list.setAdapter(adapter);
	    
		getDatas();
	}
	
	
	/**
	 * 网络接口调用
	 */
	public void getDatas() {
		// When nobody is logged in, no request is sent and the rows keep showing their hints.
		if(MMApp.user==null){
			MMApp.showToast("未登录");
		}else{
			String uriStr = Constants.host + Constants.version + Constants.Url.Get.account_getInfo + "?uid="+
					MMApp.user.uid+"&user_token="+MMApp.user.user_token;
			Constants.e("getDatas",uriStr);
			NetInterface ni = new NetInterface();
			ni.sendGet(uriStr, new NetInterface.NetCallBack() {	         
				@Override
				public void NetCallBackLitener(String result) {
					if(TextUtils.isEmpty(result)){
						Toast.makeText(mContext, "服务器忙", Toast.LENGTH_SHORT).show();
					}else{
						Constants.e("result",result);
						try{
							JSONObject obj = new JSONObject(result);
							// A parse failure, or a missing status or data field, lands in the catch
							// below and shows the parse-error toast.
							if (obj.getString("status").equals("200")) {
								AccountGetInfo info = new Gson().fromJson(obj.getJSONArray("data").getJSONObject(0).toString(), AccountGetInfo.class);
								// Blood pressure is folded into one row. For example, a high value
								// of "120" and a lower value of "80" show as "120/80". When the
								// high value is empty, only the lower value is shown.
								String pressure = TextUtils.isEmpty(info.blood_pressure_high) ? info.blood_pressure_lower
										: info.blood_pressure_high + "/" + info.blood_pressure_lower;
								// The order here must match titles, because getView reads
								// values[position] next to titles[position].
								values = new String[]{info.realname, info.male, info.age, info.height, info.weight,
										pressure, info.pulse, info.blood_lipid_tc, info.blood_sugar};
								adapter.notifyDataSetChanged();
							}
						}catch(Exception e){
							MMApp.showToast("解析数据失败!");
						}
					}
				}
			});
		}
	}	
	class myInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
		
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
		
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView= View.inflate(mContext, R.layout.myinfoitems, null);
			}

			
			TextView  name=(TextView) convertView.findViewById(R.id.name);
			TextView  value=(TextView) convertView.findViewById(R.id.value);


			name.setText(titles[position]);
			// This falls back to the hint both before any data arrives (values is null) and for
			// each field the server left empty.
			value.setText(values == null || TextUtils.isEmpty(values[position]) ? defaultValue[position] : values[position]);
			
			return convertView;
		}
		
	}

}
