/*
 * Handles the Xiaomi push client. startMipush registers with MiPushClient only in the app's main
 * process and routes the SDK's logs to logcat; stopMipush unregisters. A successful register
 * command reports its first argument to MiPush and to PushManager2 under "xiaomi". Pass-through
 * messages go to handleMessage2, and clicked notifications go to handleMessageInForeground.
 * Arriving notifications and pass-through messages also start MtcService and refresh or log in its
 * client, once per receiver instance.
 */
package com.cytavo.official.receivers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.util.StringUtils;
import com.cyvabex.cloud.juspush.MiPush;
import com.cyvabex.cloud.juspush.MtcService;
import com.cyvabex.cloud.juspush.MtcWakeLock;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
    private String mReason;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;
    private String mCommand;
    private long mResultCode = -1;
    /**
     * Set after the first arrival or pass-through message, so later ones skip the service start
     * and login. It is an instance field, not static.
     */
    private boolean isVidesoStart = false;
    /**
     * Returns true only if some running process has both this process's pid and the package name
     * as its process name, meaning this is the main process. An empty list gives false.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void startMipush(Context context, String appId, String appKey) {
        // 只在主进程执行 MiPushClient 的命令
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, appId, appKey);
        }
        // The logger is installed in every process, even when registration was skipped.
        com.xiaomi.mipush.sdk.Logger.setLogger(context, new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
            @Override
            public void log(String s) {
                Log.d("mipsuh", s);
            }

            @Override
            public void log(String s, Throwable throwable) {
                Log.d("mipsuh", s, throwable);
            }

            @Override
            public void setTag(String s) {

            }
        });
    }

    public static void stopMipush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Log.w("----onCommandResult----", String.valueOf(message.getCommandArguments()));
        // Only a register command with result code 0 is used; other commands and failures are just
        // logged.
        if("register".equals(command) && message.getResultCode() == 0L) {
            List<String> arguments = message.getCommandArguments();
            // The registration id is the first command argument. A null or empty argument list
            // gives null, which the isEmpty check below then skips.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

            if (!TextUtils.isEmpty(cmdArg1)) {
                MiPush.register(context, cmdArg1);
                PushManager2.getInstance(context).onClientIdReceived(cmdArg1, "xiaomi");

            }

        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if(message == null)
            return;
        Log.w("===MiPushReceiver===","onNotificationMessageArrived"+message.getContent());
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is stored, checked in
        // that order.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }


        if(!isVidesoStart){
            // A wake lock of 3 * 60 * 1000 ms, which is three minutes, keeps the device awake
            // while MtcService starts and the client logs in.
            MtcWakeLock.acquire(context, 3 * 60 * 1000);
            Intent intent = new Intent(context, MtcService.class);
            context.startService(intent);

            // When the client state reads 2, the client is refreshed. Otherwise the current
            // profile's user is logged in again, if one is stored.
            if (MtcCli.Mtc_CliGetState() == 2) {
                MtcCli.Mtc_CliRefresh();
            } else {
                String lastUserName = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                if (!TextUtils.isEmpty(lastUserName)
                        && MtcApi.login(lastUserName, null) == 0) {
                    MtcUtil.Mtc_AnyLogInfoStr("Cloud sample2", "recv push and logining");
                }
            }
            isVidesoStart = true;
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The base handler runs before the null check.
        super.onNotificationMessageClicked(context, message);
        if(message == null)
            return;
        Log.w("onNotificationClicked", message.getContent());
        mMessage = message.getContent();
        if(!StringUtils.isEmpty(mMessage)){
            // Clicked notifications use the foreground handler, whereas pass-through messages use
            // handleMessage2.
            PushManager2.getInstance(context).handleMessageInForeground(mMessage);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.w("MiPushReceiver","onReceivePassThroughMessage");
        mMessage = message.getContent();
        if(!StringUtils.isEmpty(mMessage)){
            PushManager2.getInstance(context).handleMessage2(mMessage);
        }

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // Same wake-up and login step as for arriving notifications. It shares the isVidesoStart
        // guard, so it runs once across both paths.
        if (!isVidesoStart) {
            MtcWakeLock.acquire(context, 3 * 60 * 1000);
            Intent intent = new Intent(context, MtcService.class);
            context.startService(intent);
            if (MtcCli.Mtc_CliGetState() == 2) {
                MtcCli.Mtc_CliRefresh();
            } else {
                String lastUserName = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                if (!TextUtils.isEmpty(lastUserName)
                        && MtcApi.login(lastUserName, null) == 0) {
                    MtcUtil.Mtc_AnyLogInfoStr("Cloud sample2", "recv push and logining");
                }
            }
            isVidesoStart = true;
        }
    }


}
