/*
 * A bound service that downloads an update on request, talking to its client over Messenger IPC. A
 * check request records the client's reply Messenger and answers with the current state. A
 * begin-download request carries the URL, title, activity class name and file name in its data.
 * beginDownload runs UpdateHelper on a new thread, and its callbacks update the notification,
 * message the client and send a step report through StepStat. Replies go only to the Messenger
 * from the latest check request, so a client sends a check before asking for a download.
 */
package com.ixbetro.components.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.util.BasicConfig;
import com.ixbetro.util.DeviceUUID;

@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
    /**
     * The handler is created during service construction on the main thread, so incoming requests
     * are handled on the main looper.
     */
    Messenger _serverMessenger = new Messenger(new ServerHandler());
    Messenger _clientMessenger = null;
    /**
     * Holds one of UpdateServiceChecker's state constants: waiting, then downloading, then back to
     * waiting on success or to error on failure.
     */
    int _server_state = UpdateServiceChecker.Service_State_Waiting;
    UpdateHelper _updateHelper;
    /**
     * Written on the download thread and read in onDownloadProgress, which may also run on the
     * handler thread.
     */
    int _progress;
    UpdateNotification _notification;
    Thread _t;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("UpdateService", "UpdateService.onBind");
        return _serverMessenger.getBinder();
    }

    private class ServerHandler extends Handler {
        private void _handleMessage(Message msg) throws Exception {
            if (msg.what == UpdateServiceChecker.MSG_Check_Request) {
                Message replyMsg = Message.obtain();
                replyMsg.what = UpdateServiceChecker.MSG_Check_Result;
                replyMsg.arg1 = _server_state;
                // Each check replaces the reply target, so later progress and result messages go
                // to the most recent checking client.
                _clientMessenger = msg.replyTo;
                _clientMessenger.send(replyMsg);
                // A client that checks during a download gets the current percentage at once,
                // without waiting for the next change.
                if (_server_state == UpdateServiceChecker.Service_State_Downloading) {
                    onDownloadProgress();
                }
            } else if (msg.what == UpdateServiceChecker.MSG_Begin_Download_Request) {
                String apkUrl = msg.getData().getString("apkUrl");
                String apkTitle = msg.getData().getString("apkTitle");
                // An unknown class name throws here; handleMessage logs it, and no download starts
                // and no reply is sent.
                Class<?> intentActivityClass = Class.forName(msg.getData()
                        .getString("activityClass"));
                String installFileName = msg.getData().getString(
                        "installFileName");
                Log.i("UpdateService", "UpdateService.intentActivityClass "
                        + intentActivityClass);
                beginDownload(apkUrl, apkTitle, intentActivityClass,
                        installFileName);
                // By this point beginDownload has set the state to downloading, so that is what
                // the reply reports.
                Message replyMsg = Message.obtain();
                replyMsg.what = UpdateServiceChecker.MSG_Begin_Download_Result;
                replyMsg.arg1 = _server_state;
                _clientMessenger.send(replyMsg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Every exception from handling, including a failed send, is logged and swallowed, so
            // later messages are still served.
            if (msg != null) {
                try {
                    Log.i("UpdateService", "UpdateService._handleMessage msg "
                            + msg.what);
                    _handleMessage(msg);
                } catch (Exception e) {
                    Log.e("UpdateService", "UpdateService._handleMessage ERROR",
                            e);
                }
            }
        }
    }

    private void beginDownload(String url, String apkTitle,
                               Class<?> intentActivityClass, String installFileName) {
        // The state is set before the thread starts, so a check arriving during the download
        // reports downloading.
        _server_state = UpdateServiceChecker.Service_State_Downloading;
        Log.i("UpdateService", "UpdateService.beginDownload:" + url);
        _notification = new UpdateNotification(this, apkTitle,
                intentActivityClass);
        _notification.start();
        _updateHelper = new UpdateHelper(this, url, installFileName);
        _updateHelper.setOnDownFileListener(new UpdateHelper.OnDownFileListener() {

            @Override
            public void onProgress(int progressNum) {
                _progress = progressNum;
                onDownloadProgress();
            }

            @Override
            public void onCompleted() {
                onDownloadCompleted();

            }

            @Override
            public void onError(Exception ex, String info) {
                onDownloadError(ex, info);
            }

        });
        // downFile blocks, so it gets its own thread; every listener callback therefore runs on
        // that thread, not on the handler.
        _t = new Thread(new Runnable() {

            @Override
            public void run() {
                _updateHelper.downFile();
            }
        });
        _t.start();
    }

    @SuppressLint("NewApi")
    public void onDownloadProgress() {
        Log.i("UpdateService", "UpdateService.onDownloadProgress " + _progress);
        try {
            _notification.notify(_progress);
        } catch (Exception e) {
            Log.e("UpdateService", "", e);
        }
        Message msg = Message.obtain();
        msg.what = UpdateServiceChecker.MSG_Check_Download_Progress_Result;
        msg.arg1 = _progress;
        try {
            _clientMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e("UpdateService", "", e);
        }
    }

    /**
     * Reads QD_Key, Service_Url and Game_Key from the raw "config" resource and does nothing when
     * Service_Url is absent. It sends the installed versionName as packageKey and a code chosen by
     * type as the step. The step always carries a null resVer, which StepStatData sends as "".
     */
    private void stat(String type) {
        try {
            BasicConfig bc = new BasicConfig(this, "config", "raw");
            String qdKey = bc.getString("QD_Key", "unkonw");

            String serverUrl = bc.getString("Service_Url", null);
            String gameKey = bc.getString("Game_Key", "unkonw");

            // Only the two listed type strings map to a nonzero code; any other value reports step
            // 0.
            int reslut = 0;
            if (type.equals("onDownloadCompleted")) {
                reslut = 19020;
            }
            if (type.equals("onDownloadError")) {
                reslut = 19030;
            }
            if (serverUrl != null) {
                String _uuid = DeviceUUID.obtain(UpdateService.this)
                        .getDeviceUUID();
                PackageInfo pi = getPackageManager().getPackageInfo(
                        getPackageName(), PackageManager.GET_CONFIGURATIONS);
                StepStat.save(serverUrl, this, _uuid, gameKey, qdKey,
                        pi.versionName, reslut, null);
                Log.i("UpdateService", "Stat:" + serverUrl + "," + _uuid + ","
                        + gameKey + "," + qdKey + "," + pi.versionName + ","
                        + reslut);
            }
        } catch (Exception e) {
            Log.e("UpdateService", "", e);
        }
    }

    public void onDownloadCompleted() {
        // Returning to waiting lets later checks report that no download is running.
        _server_state = UpdateServiceChecker.Service_State_Waiting;
        Log.i("UpdateService", "UpdateService.onDownloadCompleted ");
        Message msg = Message.obtain();
        msg.what = UpdateServiceChecker.MSG_Download_Completed_Result;
        msg.arg1 = 1;
        // Only the file name is sent in the data bundle, not its full path; arg1 is fixed at 1.
        msg.getData().putString("file", _updateHelper.getFile().getName());
        try {
            _clientMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The report, installer launch and notification removal run in that order. An exception
        // skips whatever steps remain and is only logged.
        try {
            stat("onDownloadCompleted");
            _updateHelper.instanll(this);
            _notification.close();
        } catch (Exception e) {
            Log.e("UpdateService", "", e);
        }
    }

    public void onDownloadError(Exception ex, String info) {
        // The error state remains until the next beginDownload, so later checks keep reporting it.
        _server_state = UpdateServiceChecker.Service_State_Error;
        Log.i("UpdateService", "UpdateService.onDownloadError " + info, ex);
        Message msg = Message.obtain();
        // The error reuses the check-result message type, with the error state in arg1 and the
        // info text in the data bundle.
        msg.what = UpdateServiceChecker.MSG_Check_Result;
        msg.arg1 = UpdateServiceChecker.Service_State_Error;
        msg.getData().putString("info", info);
        try {
            stat("onDownloadError");
            _notification.error(info);
        } catch (Exception e) {
            Log.e("UpdateService", "", e);
        }
        try {
            _clientMessenger.send(msg);
        } catch (Exception e) {
            Log.e("UpdateService", "", e);
        }
    }

    @Override
    public void onCreate() {
        Log.i("UpdateService", "UpdateService.onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("UpdateService", "UpdateService.onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("UpdateService", "UpdateService.onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("UpdateService", "UpdateService.onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("UpdateService", "UpdateService.onStartCommand");
        // START_NOT_STICKY means the system will not recreate the service after killing it;
        // clients reach it through binding.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("UpdateService", "UpdateService.onUnbind");
        return super.onUnbind(intent);
    }

}
