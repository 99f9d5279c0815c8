/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent, newer push SDK not served on Maven).
 * Plain, no network: register makes a device token once (an app key must have been given to
 * UMConfigure.preInit/init) and keeps it; the enable switch, aliases (per type) and, through
 * TagManager, the tags are kept in the app's preferences. Every request is checked here and
 * answered on the caller's thread through the same callbacks as the SDK.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.tag.TagManager;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static final String PREFS = "umeng_push_sdk";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_ALIAS = "alias_";
    private static final String KEY_NO_DISTURB = "no_disturb";
    private static final String KEY_APP_START = "app_start";
    private static final int MAX_ALIAS_LENGTH = 128;

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final TagManager tagManager;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private int muteDurationSeconds;
    private int displayNotificationNumber;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.tagManager = new TagManager(this, prefs);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(UMUtils.getAppkey(context))) {
            callback.onFailure("-1", "appkey is empty: call UMConfigure.preInit/init first");
            return;
        }
        String token = getRegistrationId();
        if (token == null) {
            // The token is made locally from random bytes and handed back at once on the caller's
            // thread, while Umeng's PushAgent gets the token from its servers and calls back
            // later.
            byte[] bytes = new byte[33];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        callback.onSuccess(token);
    }

    /**
     * The device token kept by register, or null before it.
     */
    public String getRegistrationId() {
        return prefs.getString(KEY_DEVICE_TOKEN, null);
    }

    public void onAppStart() {
        prefs.edit().putLong(KEY_APP_START, System.currentTimeMillis()).apply();
    }

    public void enable(IUmengCallback callback) {
        // This stub only stores a flag, and nothing here reads it, whereas Umeng's enable turns
        // the push channel back on.
        prefs.edit().putBoolean(KEY_ENABLED, true).apply();
        callback.onSuccess();
    }

    /**
     * Binds the alias as the only one of its type.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        changeAlias(alias, type, true, true, callback);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        changeAlias(alias, type, true, false, callback);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        changeAlias(alias, type, false, false, callback);
    }

    private void changeAlias(String alias, String type, boolean add, boolean only, UTrack.ICallBack callback) {
        if (getRegistrationId() == null) {
            callback.onMessage(false, "device is not registered");
            return;
        }
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type) || alias.length() > MAX_ALIAS_LENGTH) {
            callback.onMessage(false, "illegal alias or type");
            return;
        }
        Set<String> aliases = new HashSet<>(prefs.getStringSet(KEY_ALIAS + type, new HashSet<String>()));
        if (only) {
            aliases.clear();
        }
        if (!add && !aliases.contains(alias)) {
            callback.onMessage(false, "alias " + alias + " of type " + type + " is not bound");
            return;
        }
        if (add) {
            aliases.add(alias);
        } else {
            aliases.remove(alias);
        }
        prefs.edit().putStringSet(KEY_ALIAS + type, aliases).apply();
        callback.onMessage(true, "ok");
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        prefs.edit().putString(KEY_NO_DISTURB, startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public int getMuteDurationSeconds() {
        return muteDurationSeconds;
    }

    public void setMuteDurationSeconds(int muteDurationSeconds) {
        this.muteDurationSeconds = muteDurationSeconds;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int displayNotificationNumber) {
        this.displayNotificationNumber = displayNotificationNumber;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    public void setNotificationPlaySound(int notificationPlaySound) {
        this.notificationPlaySound = notificationPlaySound;
    }

    /**
     * The message handler and the click handler are kept but never called in this stub, while the
     * Umeng SDK passes arriving messages and notification taps to them.
     */
    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
