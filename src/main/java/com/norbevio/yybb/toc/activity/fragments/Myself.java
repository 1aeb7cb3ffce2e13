/*
 * Profile tab. The header shows the signed-in user or a login row, chosen only by whether
 * MMApp.user is set. The entry rows open their screens after a login check. Logout clears the
 * stored login and IM token, nulls the user and redraws the header. A receiver registered in
 * onCreateView and removed in onDestroyView redraws the header on login success or a user-info
 * reload. The nickname flow goes dialog → editName on a worker thread → back through handler →
 * user and saved value updated → LOAD_USERINFO broadcast, which reaches the same receiver and
 * redraws the header.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.MessageActivity;
import com.norbevio.yybb.toc.activity.MyCollection;
import com.norbevio.yybb.toc.activity.MyDietition;
import com.norbevio.yybb.toc.activity.MyQuestion;
import com.norbevio.yybb.toc.utils.BroadcastReceiverMaker;
import com.norbevio.yybb.toc.utils.ImageLoader;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.ToolTime;
import com.norbevio.yybb.toc.utils.UserCheck;
import com.norbevio.yybb.toc.widget.IuDialog;

/**
 * 我的：头像和昵称（未登录时为登录行）、各功能入口、退出登录。
 */
public class Myself extends Fragment {

    /**
     * Kept because showUser and opens look up child views after onCreateView has returned.
     */
    private View view;
    /**
     * Created with the fragment; editName posts the server's answer back through it to that
     * thread.
     */
    private Handler handler = new Handler();

    /** 登录成功、资料修改后刷新头部 */
    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUser();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myself, container, false);
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored; the header changes only when showUser runs again, for
                // example from the receiver.
                UserCheck.checkLogin(getActivity(), true);
            }
        });
        // These four rows are handled by separate listener classes, each given this fragment.
        view.findViewById(R.id.edit).setOnClickListener(new MyselfEditClickListener(this));
        view.findViewById(R.id.info).setOnClickListener(new MyselfInfoClickListener(this));
        view.findViewById(R.id.invitation).setOnClickListener(new MyselfInvitationClickListener(this));
        view.findViewById(R.id.points).setOnClickListener(new MyselfPointsClickListener(this));
        // opens reads the view field, so these calls must come after it is assigned above.
        opens(R.id.collection, MyCollection.class);
        opens(R.id.dietition, MyDietition.class);
        opens(R.id.question, MyQuestion.class);
        opens(R.id.message, MessageActivity.class);
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored login data and the IM token go first, then in-memory state; showUser then
                // sees a null user and shows the login row.
                ToolTime.clearLoginInfo();
                ToolTime.clearRongImToken();
                MMApp.user = null;
                MMApp.isLogin = false;
                showUser();
            }
        });
        // One receiver handles both actions.
        IntentFilter filter = new IntentFilter(BroadcastReceiverMaker.LOGIN_SUCCESS);
        filter.addAction(BroadcastReceiverMaker.LOAD_USERINFO);
        // Registered with the hosting activity, so onDestroyView must unregister it from that same
        // activity.
        getActivity().registerReceiver(userReceiver, filter);
        // Draws the header from the current state, since the user may already be signed in.
        showUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(userReceiver);
        super.onDestroyView();
    }

    /** The row opens that screen for a signed-in user (UserCheck first). */
    private void opens(int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCheck.checkLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), screen));
                }
            }
        });
    }

    private void showUser() {
        // Signed-in means only that MMApp.user is non-null; isLogin is not read here.
        boolean in = MMApp.user != null;
        view.findViewById(R.id.userLayout).setVisibility(in ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.logout).setVisibility(in ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.login).setVisibility(in ? View.GONE : View.VISIBLE);
        if (in) {
            ((TextView) view.findViewById(R.id.name)).setText(MMApp.user.username);
            // An empty avatar url leaves the image view unchanged.
            ImageLoader.getInstance(getActivity()).addTask(MMApp.user.avatar, (ImageView) view.findViewById(R.id.avatar));
        }
    }

    /** 修改昵称对话框 */
    public void showEditDialog() {
        final EditText edit = new EditText(getActivity());
        // Prefilled with the current nickname; this needs a signed-in user.
        edit.setText(MMApp.user.username);
        new IuDialog(getActivity()).setTitle("修改昵称").setCustomView(edit)
                .setYesClickListener("确定", new IuDialog.OnButtonClickLister() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed here; the empty check happens in editName.
                        editName(edit.getText().toString().trim());
                    }
                })
                .setNoClickListener("取消", null).show();
    }

    /** Saves the nickname on a worker thread; on 200 the user, its saved value and the header follow. */
    private void editName(final String username) {
        // An empty or all-space name stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(username)) {
            MMApp.showToast("昵称不能为空");
            return;
        }
        // Read before the thread starts, so the request uses these values even if MMApp.user
        // changes meanwhile.
        final String uid = MMApp.user.uid;
        final String token = MMApp.user.user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gson quotes and escapes the name as a JSON string: the name a"b becomes
                // "username":"a\"b".
                final String status = Net.sendPostRequestEditInfo(uid, token,
                        "\"username\":" + new Gson().toJson(username));
                // The answer is handled back on the handler's thread, where MMApp.user is updated
                // and toasts are shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing from the literal means a null status counts as failure instead
                        // of throwing.
                        if ("200".equals(status)) {
                            MMApp.user.username = username;
                            MMApp.getInstance().saveValue("login_username", username);
                            // The broadcast reaches userReceiver, which calls showUser so the
                            // header shows the new name.
                            BroadcastReceiverMaker.LOAD_USERINFO(MMApp.getInstance());
                            MMApp.showToast("修改成功");
                        } else {
                            MMApp.showToast("修改失败");
                        }
                    }
                });
            }
        }).start();
    }
}
