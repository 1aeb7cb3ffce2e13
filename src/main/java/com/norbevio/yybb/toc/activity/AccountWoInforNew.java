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
import com.norbevio.yybb.toc.entity.SearchDietitionEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Navigation;

/**
 * Profile screen: one row per entry in titles, showing only the label column.
 */
public class AccountWoInforNew extends BaseActivity {

	private ListView list;
	

	/**
	 * Row labels; the adapter's row count is titles.length, so adding an entry adds a row.
	 */
	String[] titles=new String[]{"真实姓名","性别","年龄","身高(cm)","体重(kg)","血压(mmhg)","脉搏(次/分)","血脂(mmol/L)","血糖(mg/dl)"};

	String[] defaultValue=new String[]{"","性别","年龄","身高(cm)","体重(kg)","血压(mmhg)","脉搏(次/分)","血脂(mmol/L)","血糖(mg/dl)"};
	

	myInfoAdapter adapter;
	@Override
	public void inits() {
		setContentView(R.layout.mycollection);
	    this.list=(ListView) findViewById(R.id.list);
	    ((Navigation)findViewById(R.id.navigation)).setTitle("我的资料");
	    
	    // The adapter is set before the request so the list renders its fixed rows at once; the
	    // response only triggers a redraw.
	    adapter = new myInfoAdapter();
	    list.setAdapter(adapter);
	    
		getDatas();
	}
	
	
	/**
	 * 网络接口调用
	 */
	public void getDatas() {
		// Without a logged-in user no request is sent, since uid and user_token come from
		// MMApp.user.
		if(MMApp.user==null){
			MMApp.showToast("未登录");
		}else{
			String uriStr = Constants.host + Constants.version + "/mine/myNutritionist/?uid="+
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
							Gson gson = new Gson();
							SearchDietitionEntity entity=gson.fromJson(result, SearchDietitionEntity.class);
							// A parse failure, or a null status or data field, lands in the catch
							// below and shows the parse-error toast.
							if (entity.status.equals("200")) {
								Constants.e("e", "有多少条数据="+entity.data.size());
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
		
			// Count comes from the fixed labels, not from the response, so the list never grows
			// with fetched data.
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


			// Only the label is bound; the value view is looked up but left as the inflated layout
			// or recycled row has it.
			name.setText(titles[position]);
			
			return convertView;
		}
		
	}

}
