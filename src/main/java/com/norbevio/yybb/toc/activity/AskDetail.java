/*
 * Shows one question with its answers, identified by the "qid" intent extra. inits checks the id,
 * sets up the list with a header view, and calls getDatas. getDatas fetches the thread; on status
 * "200" it attaches a new AskAdapter and calls updateViews, which fills the question header and
 * the answer list. Tapping an answer's like area goes through HoardClick, which stores the tapped
 * answer and view in the fields answer and currentV before calling setAgree. setAgree sends either
 * an agree or a delagree request. On success it flips the icon, moves the count by one and toggles
 * ifagree.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.AskDetailEntity;
import com.norbevio.yybb.toc.entity.DefaultResult;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.DateUtil;
import com.norbevio.yybb.toc.utils.ImageLoader;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.UserCheck;
import com.norbevio.yybb.toc.widget.CheckTextRim;
import com.norbevio.yybb.toc.widget.Navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情
 */
public class AskDetail extends BaseActivity {

    private ListView list;
    private String qid;
    TextView name;
    ImageLoader imageLoader;
    CheckTextRim tag;
    TextView content;
    private AskDetailEntity getlist;
    AskAdapter askAdapter;
    /**
     * HoardClick writes currentV and answer just before calling setAgree. They hold the tapped
     * like area and the answer bound to it.
     */
    View currentV;
    AskDetailEntity.Answer answer;
    BitmapUtils xBitmapUtils;
    private ImageView headimg;
    private View view;
    private LinearLayout imgLL;
    /**
     * answerList starts empty so getCount returns 0 before any data arrives. updateViews later
     * replaces it with the server's list.
     */
    List<AskDetailEntity.Answer> answerList=new ArrayList<AskDetailEntity.Answer>();
    private TextView blue_text;
    @Override
    public void inits() {
        qid = getIntent().getStringExtra("qid");
        // Without a qid the screen closes before any layout is set or request is sent.
        if(TextUtils.isEmpty(qid)){
            MMApp.showToast("问答信息出错，请重试!");
            finish();
        }else{
            setContentView(R.layout.askdetail);

            imageLoader = ImageLoader.getInstance(mContext);

            list= (ListView) findViewById(R.id.list);
            // The header is inflated on its own and added to the list here, before getDatas
            // attaches any adapter.
            view = View.inflate(mContext, R.layout.askdetailhead, null);
            blue_text = (TextView) view.findViewById(R.id.blue_text);
            imgLL = (LinearLayout) view.findViewById(R.id.imgLL);

            list.addHeaderView(view);
            list.setDividerHeight(0);

            xBitmapUtils=new BitmapUtils(this);
            name = (TextView) findViewById(R.id.name);
            headimg = (ImageView) findViewById(R.id.headimg);
            tag = (CheckTextRim) findViewById(R.id.tag);
            content = (TextView) findViewById(R.id.content);

            ((Navigation)findViewById(R.id.navigation)).setTitle("问答详情");

            getDatas();
        }
    }


    /**
     * The fields are copied into finals so the callback updates the answer and row that were
     * tapped for this request, even if a later tap overwrites the fields before the response
     * arrives.
     */
    public void setAgree(){
        final AskDetailEntity.Answer answer = this.answer;
        final View currentV = this.currentV;
        String uriStr = "";
        // Only an ifagree of exactly "false" sends an agree request. Any other value, including
        // null, sends delagree.
        if("false".equals(answer.ifagree)){
            uriStr = Constants.host + Constants.version + Constants.Url.Get.agree+"?aid="+ answer.id+"&uid="+MMApp.user.uid+"&user_token="+ MMApp.user.user_token;
        }else{
            uriStr = Constants.host + Constants.version + Constants.Url.Get.delagree+"?aid="+ answer.id+"&uid="+MMApp.user.uid+"&user_token="+ MMApp.user.user_token;
        }
        Constants.e("getDatas",uriStr);

        NetInterface ni = new NetInterface();
        ni.sendGet(uriStr, new NetInterface.NetCallBack() {
            @Override
            public void NetCallBackLitener(String result) {
                if(TextUtils.isEmpty(result)){
                    Toast.makeText(mContext, R.string.http_err, Toast.LENGTH_SHORT).show();
                }else{
                    Constants.e("result",result);
                    try {
                        Gson gson = new Gson();
                        DefaultResult getlist = gson.fromJson(result, DefaultResult.class);
                        if(getlist.status.equals("200")) {
                            // ifagree has not changed since the request was chosen, so this branch
                            // matches the request that was sent. For example, a count of "12"
                            // becomes "13" and ifagree becomes "true".
                            if("false".equals(answer.ifagree)){
                                MMApp.showToast("点赞成功");
                                ImageView hoardImg = (ImageView) currentV.findViewById(R.id.hoardImg);
                                TextView hoardText = (TextView) currentV.findViewById(R.id.hoardText);
                                hoardImg.setImageResource(R.drawable.hoard_1);
                                // The count is read back from the displayed text. Text that is not
                                // a number throws, and the catch below shows it as a parse-error
                                // toast.
                                String trim = hoardText.getText().toString().trim();
                                hoardText.setText(""+(Integer.parseInt(trim)+1));
                                answer.ifagree="true";
                            }else{
                                MMApp.showToast("赞已取消");
                                ImageView hoardImg = (ImageView) currentV.findViewById(R.id.hoardImg);
                                TextView hoardText = (TextView) currentV.findViewById(R.id.hoardText);
                                hoardImg.setImageResource(R.drawable.hoard_0);
                                String trim = hoardText.getText().toString().trim();
                                hoardText.setText(""+(Integer.parseInt(trim)-1));
                                answer.ifagree="false";
                            }
                        }else if(getlist.status.equals("201")) {
                            MMApp.showToast("点赞失败");
                        }
                    } catch (Exception e) {
                        MMApp.showToast("解析数据失败!"+e);
                    }
                }
            }
        });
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
    /**
     * The question is fetched whether or not a user is logged in. uid and token are appended only
     * when one is.
     */
    public void getDatas() {
        String uriStr ="";
        if(MMApp.user==null){
            uriStr = Constants.host + Constants.version +"/zhidao/getone/?qid="+qid;
        }else{
            uriStr = Constants.host + Constants.version +"/zhidao/getone/?qid="+qid+"&uid="+ MMApp.user.uid+"&user_token="+ MMApp.user.user_token;
        }
        Constants.e("getDatas",uriStr);

        NetInterface ni = new NetInterface();
        ni.sendGet(uriStr, new NetInterface.NetCallBack() {
            @Override
            public void NetCallBackLitener(String result) {
                if(TextUtils.isEmpty(result)){
                    MMApp.showToast(R.string.http_err);
                }else{
                    Constants.e("result",result);
                    try{
                        Gson gson = new Gson();
                        // The parsed result is kept in getlist because updateViews reads the
                        // question and answers from it.
                        getlist = gson.fromJson(result, AskDetailEntity.class);
                        if(getlist.status.equals("200")){
                            // Each successful load attaches a fresh adapter, and updateViews then
                            // refreshes it with the new answer list.
                            askAdapter = new AskAdapter();
                            list.setAdapter(askAdapter);
                            updateViews();
                        }
                    }catch(Exception e){
                        MMApp.showToast("解析数据失败!"+e);
                    }
                }
            }
        });
    }

    private void updateViews() {

        // This runs inside getDatas' try block. Any exception here, such as a non-numeric question
        // type or a missing answer list, surfaces as the parse-error toast.
        AskDetailEntity.Question question = getlist.data.question;
        answerList=getlist.data.answer;

        // The header's blue_text label is shown only when there is at least one answer.
        if(answerList.size()==0){
            blue_text.setVisibility(View.GONE);
        }else{
            blue_text.setVisibility(View.VISIBLE);
        }
        askAdapter.notifyDataSetChanged();

        name.setText(question.username);
        // question.type is parsed as an integer and used directly as an index into
        // MMApp.throngList.
        tag.setText(MMApp.throngList.get(Integer.parseInt(question.type)));
        content.setText(question.content);

        if(!TextUtils.isEmpty(question.avatar)){
            imageLoader.addTask(question.avatar, headimg);
        }
        if(!TextUtils.isEmpty(question.imgs)){
            imgLL.setVisibility(View.VISIBLE);

            // imgs is a "|"-separated list; the pipe is escaped because split takes a regex. At
            // most three images are shown and extra entries are ignored. For example,
            // "a.jpg|b.jpg" fills img_1 and img_2 and leaves img_3 untouched.
            String[] split = question.imgs.split("\\|");
            
            ImageView img_1 = (ImageView) imgLL.findViewById(R.id.img_1);
            ImageView img_2 = (ImageView) imgLL.findViewById(R.id.img_2);
            ImageView img_3 = (ImageView) imgLL.findViewById(R.id.img_3);
            
            // This guard matters: a value such as "|" splits into an empty array, because trailing
            // empty strings are dropped.
            if(split.length>0){
            	xBitmapUtils.display(img_1, split[0]);
            	if(split.length>1){
            		xBitmapUtils.display(img_2, split[1]);
            		if(split.length>2){
                		xBitmapUtils.display(img_3, split[2]);
                	}
            	}
            }
        }
    }
    class AskAdapter extends BaseAdapter{

        @Override
        public int getCount() {

            return answerList.size();
        }

        @Override
        public Object getItem(int positon) {

            return null;
        }

        @Override
        public long getItemId(int positon) {

            return 0;
        }

        /**
         * These view fields are shared by all rows. Each getView call reassigns them, so they only
         * ever refer to the row bound last.
         */
        private TextView user_name;
        private TextView time;
        private TextView text;
        private TextView hoardText;
        private View hoard;
        private ImageView hoardImg;
        private ImageView userImg;

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {

            final AskDetailEntity.Answer answer = answerList.get(positon);

            if(convertView==null){
                convertView=View.inflate(mContext, R.layout.askdetail_items, null);
            }
            user_name = (TextView) convertView.findViewById(R.id.user_name);
            user_name.setText(answer.realname);
            
            time = (TextView) convertView.findViewById(R.id.time);
            time.setText(DateUtil.getBefore(answer.createt));
            
            text = (TextView) convertView.findViewById(R.id.text);
            text.setText(answer.content);
            
            hoardText = (TextView) convertView.findViewById(R.id.hoardText);
            hoardImg = (ImageView) convertView.findViewById(R.id.hoardImg);
            hoardText.setText(answer.agree);

            hoard = convertView.findViewById(R.id.hoardll);
            // The answer travels on the view's tag, so HoardClick reads the answer of the row
            // actually tapped, even after the row has been recycled.
            hoard.setOnClickListener(new HoardClick());
            hoard.setTag(answer);
            
            // Only an ifagree of "true" shows the filled icon. Every other value resets the icon
            // for recycled rows.
            if("true".equals(answer.ifagree)){
            	hoardImg.setImageResource(R.drawable.hoard_1);
            }else{
            	// recycled rows must not keep the previous row's "liked" icon
            	hoardImg.setImageResource(R.drawable.hoard_0);
            }

            userImg = (ImageView) convertView.findViewById(R.id.userImg);
            // The dietitian id is stored under the img_tag key, so the listener below opens the id
            // of the row currently bound rather than one captured at creation.
            userImg.setTag(R.id.img_tag,answer.nId);
            userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String tag = (String)v.getTag(R.id.img_tag);
                    Intent intent = new Intent(mContext,DietitionDetail.class);
                    intent.putExtra("nid",tag);
                    mContext.startActivity(intent);
                }
            });

            imageLoader.addTask(answer.avatar, userImg);

            return convertView;
        }
    }

    class HoardClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // setAgree reads MMApp.user.uid and user_token, so it is reached only after checkLogin
            // reports a logged-in user.
            if(UserCheck.checkLogin(AskDetail.this,true)){

                answer = (AskDetailEntity.Answer) v.getTag();
                currentV=v;

                setAgree();
            }
        }
    }
}
