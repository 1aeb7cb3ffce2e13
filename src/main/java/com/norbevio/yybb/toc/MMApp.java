/*
 * Keeps the app's process-wide state in static fields and runs startup for chat, push and WeChat.
 * onCreate stores the instance, installs the crash handler, opens the database, fills the crowd
 * and disease filter lists, and restores a logged-in user from the SharedPreferences file
 * "yybb.data". It then initializes RongIM, WeChat and JPush in that order. connect() is a separate
 * step that logs in to RongIM with a saved token, refreshes info for chat partners, and registers
 * the user-info provider and input extensions. mHandler links a background profile submission to a
 * toast shown on the main thread.
 */
package com.norbevio.yybb.toc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.activity.rongim.MyInfoProvider;
import com.norbevio.yybb.toc.activity.rongim.RongCloudEvent;
import com.norbevio.yybb.toc.data.DBHelper;
import com.norbevio.yybb.toc.entity.GetListEntity;
import com.norbevio.yybb.toc.entity.MainEntity;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.service.UnCaughtThread;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetHelper;
import com.norbevio.yybb.toc.utils.NetRong;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MMApp extends Application {
    /**
     * Message codes handled by mHandler: MSG_TOAST carries a server status string in obj, while
     * SendInfo needs no payload.
     */
    public static final int MSG_TOAST = 94; //私信提示框
    public static final int SendInfo = 93; //发送信息
    /**
     * Assigned first thing in onCreate; every static helper here that shows a toast or reads
     * preferences goes through it, so they only work after onCreate has run.
     */
    private static MMApp mInstance = null;
    /**
     * Built while the Application's fields are initialized, which Android does on the main thread,
     * so messages are handled there and toasts can be shown.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SendInfo:
                    MobclickAgent.onEvent(mInstance, "Event_ChatMyInfo");
                    // Reads the logged-in user and mTargetID when the message is handled, so both
                    // must be set before SendInfo is sent; the profile goes to whichever
                    // conversation is current at that moment.
                    String uid = user.uid;
                    String user_token = user.user_token;
                    String nId = mTargetID;
                    executeAsyncTaskSendInfoSubmit(uid,nId,user_token);
                    break;
                case MSG_TOAST:
                    // status is the string NetRong returned; "200" and "402" get fixed texts and
                    // any other value is shown raw, e.g. "500" becomes "error500".
                    String status = (String)msg.obj;
                    if(status.equals("200")){
                        getInstance().showToast("发送成功");
                    }else if(status.equals("402")){
                        getInstance().showToast("发送失败，请先填写个人资料");
                    }else {
                        getInstance().showToast("error"+status);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Recipient used by the SendInfo case.
     */
    public static String mTargetID; //当前会话id
    public static String mTargetTitle; //当前会话Title
    public static String KEFU_ID;//客服id
    public static List<GetListEntity.Story> StoryDatas;
    public static MainEntity mainEntity;
    public static Toast toast = null;
    public static String mMoney;
    public static List<Conversation> mConversationList;
    /**
     * Activities registered through addWatch, kept so cleanWatchList can finish them together.
     */
    private List<Activity> watchList = new ArrayList<Activity>();
    private String redId;
    private IntentFilter filter;
    /**
     * Set together with isLogin by loadUserInfo only when a stored uid exists; otherwise it stays
     * null and isLogin stays false.
     */
    public static YYUserInfo user;
    public static boolean isLogin = false;
    /**
     * Cache keyed by user id; the RongIM user-info provider registered in connect answers from it,
     * so ids never added here resolve to null.
     */
    private static HashMap<String, UserInfo> userList = new HashMap<String, UserInfo>();
    public static ArrayList<String> throngList = new ArrayList<String>();
    public static ArrayList<String> diseaseList = new ArrayList<String>();
    /**
     * Becomes true in connect's onSuccess callback.
     */
    public static boolean RMConnected = false;//融云连接标志
    public static IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before loadUserInfo, which reads preferences through getInstance().
        mInstance = this;
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtThread());
        // Asking for the database once at startup opens it before any screen needs it.
        DBHelper database = new DBHelper(this);
        database.getReadableDatabase();
        initDatas();
        // Runs before initJPush because setAlias picks the push alias from the restored user.
        loadUserInfo();
        RongIM.init(this);
        initJPush();

    }

    private void initJPush() {
        // Push SDK logging follows the build's DEBUG flag.
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        initWX();
        JPushInterface.init(this);
        setAlias();
    }

    private void initWX() {
        wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Registers the tags "android" and "yymm" with an alias: the user's uid when one was restored,
     * otherwise a fixed alias. Only the logged-in branch retries: when its callback reports 6002
     * it calls setAlias again, repeating until another code comes back.
     */
    private void setAlias() {
        Set<String> sets = new HashSet<String>();
        sets.add("android");
        sets.add("yymm");
        if (user != null) {
            JPushInterface.setAliasAndTags(this, user.uid, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Constants.e("gotResult--1", "" + i);
                    if (i == 6002) {
                        setAlias();
                    }
                }
            });
        } else {
            JPushInterface.setAliasAndTags(this, "5556", sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Constants.e("gotResult--2", "" + i);
                }
            });
        }
    }

    private static void loadUserInfo() {
        // Reads the login_* keys from "yybb.data"; an empty login_uid means no saved login, so
        // nothing else is read or set.
        YYUserInfo user = new YYUserInfo();
        user.uid = getInstance().getValue("login_uid", "");
        if (!TextUtils.isEmpty(user.uid)) {

            user.nId = getInstance().getValue("login_nId", "");//登录用户融云ID
            user.user_token = getInstance().getValue("login_user_token", "");

            user.status = getInstance().getValue("login_status", "");
            user.username = getInstance().getValue("login_username", "");
            user.phone = getInstance().getValue("login_phone", "");
            user.avatar = getInstance().getValue("login_avatar", "");
            user.md5_file = getInstance().getValue("login_md5_file", "");
            user.message = getInstance().getValue("login_message", "");
            user.realname = getInstance().getValue("login_realname", "");
            // Publishing the user and also caching its name and avatar as a UserInfo lets the chat
            // provider resolve the current user's own id; an empty avatar parses to an empty Uri.
            MMApp.user = user;
            MMApp.isLogin = true;
            //缓存用户信息，供融云查询
            addUserInfo(new UserInfo(user.uid, user.username, Uri.parse(user.avatar)));
        }
    }

    private void initDatas() {
        // Both lists are cleared before filling so a repeated call doesn't duplicate entries;
        // index 0 of each is "全部" (all).
        throngList.clear();
        throngList.add("全部");
        throngList.add("孕妇");
        throngList.add("0~3岁");
        throngList.add("3~6岁");
        throngList.add("青少年");
        throngList.add("青年");
        throngList.add("中老年");

        diseaseList.clear();
        diseaseList.add("全部");
        diseaseList.add("亚健康");
        diseaseList.add("糖尿病");
        diseaseList.add("高血压");
        diseaseList.add("高血脂");
        diseaseList.add("脂肪肝");
        diseaseList.add("痛风");
        diseaseList.add("癌症");
        diseaseList.add("肥胖");
        diseaseList.add("其它");
    }

    public static MMApp getInstance() {
        return mInstance;
    }

    /**
     * No duplicate check is made, so an activity added twice is finished twice.
     */
    public void addWatch(Activity a) {
        watchList.add(a);
    }

    /**
     * Finishes every watched activity and empties the list.
     */
    public void cleanWatchList() {
        // finish() does not touch watchList, so the list stays stable during this loop.
        for (int i = 0; i < watchList.size(); i++) {
            Activity a = watchList.get(i);
            a.finish();
        }
        watchList.clear();
    }

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public static void showToast(int res) {
        showToast(mInstance.getResources().getText(res).toString());
    }

    public static void showToast(String infor) {
        // Cancelling the previous toast makes a new message replace it at once instead of queueing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mInstance, infor, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns null for an id never passed to addUserInfo.
     */
    public static UserInfo getLocalUserInfo(String userID) {
        UserInfo info = userList.get(userID);
        return info;
    }

    public static void addUserInfo(UserInfo userInfo) {
        // A later entry with the same id replaces the earlier one.
        userList.put(userInfo.getUserId(), userInfo);
    }

    public void saveValue(String key, String value) {
        // This is the same "yybb.data" file that getValue reads; apply() updates the in-memory
        // values at once and writes to disk in the background.
        SharedPreferences sp = getSharedPreferences("yybb.data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getValue(String key, String defValue) {
        SharedPreferences sp = getSharedPreferences("yybb.data", MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Matches this process's pid against the running processes and returns its name, or null when
     * none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
    /**
     * 异步任务-POST提交
     */
    private void executeAsyncTaskSendInfoSubmit( final String uid,final String nId, final String user_token) {
        // Each call creates its own thread pool.
        ExecutorService exec = Executors.newCachedThreadPool();
        exec.execute(new Runnable() {
            public void run() {
                // The blocking network call runs off the main thread; its status string goes back
                // through mHandler as MSG_TOAST, which shows the toast on the main thread.
                String status = NetRong.sendPostRequestSendUserInfo(uid, nId, user_token);
                Message msg = new Message();
                msg.what = MSG_TOAST;
                msg.obj = status;
                mHandler.sendMessage(msg);
            }
        });
    }
    public void connect() {
        try {
            // Event setup and token login run only in the main package process or the
            // "io.rong.push" process; any other process skips those steps but still sets the
            // provider and input extensions below.
            if ("com.norbevio.yybb.toc".equals(getCurProcessName(mInstance))
                    || "io.rong.push".equals(getCurProcessName(mInstance))) {
                RongCloudEvent.init(mInstance);
                String TokenStr = getInstance().getValue("rong_imtoken_token","");
                // Logs only whether a token exists, masking its value.
                Constants.e("connect", "Token---" + (TextUtils.isEmpty(TokenStr) ? "" : "***"));
                // An empty token means there is no saved chat login, so no connection is
                // attempted.
                if(!TextUtils.isEmpty(TokenStr)){
                    Constants.e("connect", "通过Token验证，尝试连接");
                    RongIM.connect(TokenStr, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String userId) {
                            RMConnected = true;
                            // Caches the conversation list in a static field before refreshing
                            // partner info.
                            mConversationList = RongIM.getInstance().getRongIMClient().getConversationList();
                            String uid;
                            String requestParam;
                            String user_type = "1";
                            //更新聊天用户的信息
                            if (mConversationList != null) {
                                for(int i=0;i<mConversationList.size();i++){
                                    Conversation c = mConversationList.get(i);
                                    uid = c.getTargetId();
                                    // Targets whose id contains "KEFU" are skipped; for any other,
                                    // e.g. target "123", the request parameters become
                                    // "?uid=123&user_type=1".
                                    if(!uid.contains("KEFU")){
                                        requestParam = "?uid="+uid+"&user_type="+user_type;
                                        NetHelper.getUserInfo(requestParam);
                                    }
                                }
                            }
                            Constants.e("connect", "success");

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Constants.e("connect", "onError");
                        }

                        @Override
                        public void onTokenIncorrect() {
                            Constants.e("connect", "onTokenIncorrect");
                        }


                    });
                }else {
                    Constants.e("connect", "未通过Token验证");
                }

            }
            //启动在init里，启动在connect时才设置回调
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    return getLocalUserInfo(userId);
                }
            }, false);

            // Private chats get image, camera and the my-profile extension; customer-service chats
            // get only image and camera.
            InputProvider.ExtendProvider[] provider = {
                    new ImageInputProvider(RongContext.getInstance()),//图片选择
                    new CameraInputProvider(RongContext.getInstance()),//相机
                    new MyInfoProvider(RongContext.getInstance()),//获取我的资料
            };

            InputProvider.ExtendProvider[] sProvider = {
                    new ImageInputProvider(RongContext.getInstance()),//图片选择
                    new CameraInputProvider(RongContext.getInstance()),//相机
            };

            RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
            RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, sProvider);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
