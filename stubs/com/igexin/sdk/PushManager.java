/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager, not served on Maven). Plain, no
 * network: it makes a client id on the first initialize and keeps it, keeps the alias, tags, on/off
 * switch and silent time in the app's preferences, checks every request itself and reports each
 * result to the app's GTIntentService subclass found in the manifest, as the SDK does.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_push_sdk";
    private static final String KEY_CID = "cid";
    private static final String KEY_ON = "push_on";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_SILENT_BEGIN = "silent_begin";
    private static final String KEY_SILENT_DURATION = "silent_duration";
    private static final int MAX_TAGS = 200;
    private static final int MAX_NAME_LENGTH = 40;

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        String cid = prefs.getString(KEY_CID, null);
        if (cid == null) {
            // The client id is made here from a random UUID and no server is contacted, unlike the
            // Getui SDK, which gets its client id by registering with its servers.
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
        initialized = true;
        log("initialize, clientid = " + cid);
        Intent pid = event(context, GTIntentService.EVENT_SERVICE_PID);
        if (pid != null) {
            deliver(context, pid.putExtra(GTIntentService.EXTRA_VALUE, Process.myPid()));
            deliver(context, event(context, GTIntentService.EVENT_CLIENT_ID).putExtra(GTIntentService.EXTRA_VALUE, cid));
            deliver(context, event(context, GTIntentService.EVENT_ONLINE_STATE)
                    .putExtra(GTIntentService.EXTRA_VALUE, isPushTurnedOn(context)));
        }
    }

    public void checkManifest(Context context) throws GetuiPushException {
        if (findIntentService(context) == null) {
            throw new GetuiPushException("no subclass of " + GTIntentService.class.getName()
                    + " is declared as <service> in the manifest");
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /**
     * The client id made by the first initialize; null before that.
     */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CID, null);
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        String code = aliasCheck(context, alias, sn);
        if ("0".equals(code)) {
            prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        }
        log("bindAlias " + alias + " -> " + code);
        sendCommandResult(context, new BindAliasCmdMessage(sn, code));
        return "0".equals(code);
    }

    /**
     * isSelf only matters for other devices bound to the same alias; this device is the only one.
     */
    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        String code = aliasCheck(context, alias, sn);
        if ("0".equals(code) && !alias.equals(prefs(context).getString(KEY_ALIAS, null))) {
            code = "30007";
        }
        if ("0".equals(code)) {
            prefs(context).edit().remove(KEY_ALIAS).apply();
        }
        log("unBindAlias " + alias + " -> " + code);
        sendCommandResult(context, new UnBindAliasCmdMessage(sn, code));
        return "0".equals(code);
    }

    /**
     * Replaces the device's tags by the given ones (none clears them); returns the result code that
     * is also reported through onReceiveCommandResult.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        int code = 0;
        Set<String> names = new HashSet<>();
        if (!initialized) {
            code = 20004;
        } else if (!isPushTurnedOn(context)) {
            code = 20008;
        } else if (tags == null) {
            code = 20006;
        } else if (tags.length > MAX_TAGS) {
            code = 20001;
        } else {
            for (Tag tag : tags) {
                if (tag == null || tag.getName() == null) {
                    code = 20006;
                } else if (TextUtils.isEmpty(tag.getName().trim()) || tag.getName().length() > MAX_NAME_LENGTH) {
                    code = 20011;
                } else if (!names.add(tag.getName())) {
                    code = 20003;
                }
                if (code != 0) {
                    break;
                }
            }
        }
        if (code == 0) {
            prefs(context).edit().putStringSet(KEY_TAGS, names).apply();
        }
        log("setTag " + names + " -> " + code);
        sendCommandResult(context, new SetTagCmdMessage(sn, String.valueOf(code)));
        return code;
    }

    public void turnOnPush(Context context) {
        setPushOn(context, true);
    }

    public void turnOffPush(Context context) {
        setPushOn(context, false);
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized && prefs(context).getBoolean(KEY_ON, true);
    }

    /**
     * The silent window is only stored in this stub and holds back no notification, whereas the
     * Getui SDK suppresses notifications during it.
     */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        if (beginHour < 0 || beginHour > 23 || duration < 0 || duration > 23) {
            return false;
        }
        prefs(context).edit().putInt(KEY_SILENT_BEGIN, beginHour).putInt(KEY_SILENT_DURATION, duration).apply();
        return true;
    }

    /**
     * Receipt for a received message; actionid must lie in 90001..90999.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (!initialized || TextUtils.isEmpty(taskid) || TextUtils.isEmpty(messageid)
                || actionid < 90001 || actionid > 90999) {
            return false;
        }
        // The receipt only reaches the app's onReceiveCommandResult with the result "success", and
        // nothing is sent anywhere, unlike the Getui SDK, which reports the receipt to its
        // servers.
        sendCommandResult(context, new FeedbackCmdMessage(appId(context), taskid, String.valueOf(actionid),
                "success", System.currentTimeMillis(), getClientid(context)));
        return true;
    }

    private String aliasCheck(Context context, String alias, String sn) {
        if (!initialized || getClientid(context) == null) {
            return "30005";
        }
        if (TextUtils.isEmpty(sn)) {
            return "30008";
        }
        if (TextUtils.isEmpty(alias)) {
            return "30002";
        }
        if (alias.length() > MAX_NAME_LENGTH) {
            return "30007";
        }
        return "0";
    }

    private void setPushOn(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_ON, on).apply();
        Intent intent = event(context, GTIntentService.EVENT_ONLINE_STATE);
        if (intent != null && initialized) {
            deliver(context, intent.putExtra(GTIntentService.EXTRA_VALUE, on));
        }
    }

    private void sendCommandResult(Context context, GTCmdMessage message) {
        Intent intent = event(context, GTIntentService.EVENT_COMMAND_RESULT);
        if (intent != null) {
            deliver(context, intent.putExtra(GTIntentService.EXTRA_VALUE, message));
        }
    }

    /**
     * An intent for the app's GTIntentService, or null (logged) when the manifest declares none.
     */
    private Intent event(Context context, int event) {
        Class<?> service = findIntentService(context);
        if (service == null) {
            log("no GTIntentService in the manifest, result dropped");
            return null;
        }
        return new Intent(context, service).putExtra(GTIntentService.EXTRA_EVENT, event);
    }

    private void deliver(Context context, Intent intent) {
        context.startService(intent);
    }

    private Class<?> findIntentService(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> cls = loadClass(info.name);
                if (cls != null && GTIntentService.class.isAssignableFrom(cls)) {
                    return cls;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            log(e.toString());
        }
        return null;
    }

    private Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private String appId(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("GETUI_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
