/*
 * Runs as a started background service that waits for an app-update broadcast and then fetches the
 * update package. onCreate builds a main-thread Handler and registers a receiver for
 * BroadcastReceiverMaker.UPDATE_APP. The receiver only posts an UPDATE_APP message, and the
 * handler calls updateApp, which picks a path by API level and Wi‑Fi state. updateTask hands the
 * download to DownloadManager, or opens the address in a viewing activity if that throws.
 */
package com.norbevio.yybb.toc.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.utils.BroadcastReceiverMaker;
import com.norbevio.yybb.toc.utils.NetHelper;
import com.norbevio.yybb.toc.widget.IuDialog;

public class CoreService extends Service {
    /**
     * 5 * 1000 = 5000. Inside MyHandler this name is shadowed by MyHandler.TIMEDOWN, which is 5.
     */
    static final int TIMEDOWN = 5 * 1000;//定义倒计时
    Context mContext;
    Handler mHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        // Created before the receiver is registered, so onReceive never finds mHandler null. It is
        // built on the main thread, so its messages and the dialog in updateApp run there.
        mHandler = new MyHandler();
        //注册广播
        registerReceiverMethod();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent is not read.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(update_AppReceiver);
        Intent intent = new Intent();
        intent.setClass(this, CoreService.class);
        // Starts the service again right after it is destroyed, so onCreate registers the receiver
        // anew.
        this.startService(intent);
    }

    class MyHandler extends Handler {

        public static final int DEFAULT = 0;
        public static final int PRESENT = 1;
        public static final int COUPONTIP = 3;
        public static final int OPEN_SCAN = 4;
        public static final int TIMEDOWN = 5;
        public static final int OPEN_OILGUN = 6;
        public static final int UPDATE_APP = 9;

        @Override
        public void handleMessage(Message msg) {
            // Only UPDATE_APP is acted on; every other what value, including the other constants
            // above, is ignored.
            switch (msg.what) {
                case UPDATE_APP:
                    updateApp();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void registerReceiverMethod() {
        //注册广播
        //升级
        IntentFilter update_AppFilter = new IntentFilter(
                BroadcastReceiverMaker.UPDATE_APP);
        registerReceiver(update_AppReceiver, update_AppFilter);

    }

    //升级广播
    private BroadcastReceiver update_AppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.sendEmptyMessage(MyHandler.UPDATE_APP);
        }
    };

    private void updateTask() {
        try {
            DownloadManager mManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(getString(R.string.address_update));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(true);
            // A null type puts the file at the root of the app's external files directory.
            request.setDestinationInExternalFilesDir(this, null, "易加油.apk");
            mManager.enqueue(request);
        } catch (Exception e) {
            // Any failure while setting up or enqueuing the download falls back to opening the
            // address with ACTION_VIEW.
            String updateAddress = getString(R.string.address_update);
            Uri uri = Uri.parse(updateAddress);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the activity is started from a service context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 升级软件
     */
    private void updateApp() {
        // FROYO is API 8, so this branch covers API 9 and later, the levels that have
        // DownloadManager; older devices take the ACTION_VIEW path below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (!NetHelper.isWifiConnected(mContext)) {
                IuDialog dialog = new IuDialog(mContext);
                dialog.setSystemAlter();
                // Choosing 否 passes a null listener, so only 是 leads to updateTask.
                dialog.setText("您当前没有连接wifi是否继续下载?")
                        .setYesClickListener("是", new IuDialog.OnButtonClickLister() {

                            @Override
                            public void onClick(View view) {
                                NBSEventTrace.onClickEvent(view);

                                updateTask();
                            }

                        }).setNoClickListener("否", null).show();
            } else {
                updateTask();
            }
        } else {
            String updateAddress = getString(R.string.address_update);
            Uri uri = Uri.parse(updateAddress);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
