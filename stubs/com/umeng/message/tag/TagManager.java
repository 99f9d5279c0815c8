/*
 * Stand-in for Umeng push (com.umeng.message.tag.TagManager, newer push SDK not served on Maven).
 * Plain, no network: keeps the device's tags in the app's preferences, checks each request itself
 * and answers on the caller's thread. Tags need a registered device.
 */
package com.umeng.message.tag;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    private static final String KEY_TAGS = "tags";
    private static final int MAX_TAGS = 1024;
    private static final int MAX_TAG_LENGTH = 128;

    private final PushAgent agent;
    private final SharedPreferences prefs;

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    public TagManager(PushAgent agent, SharedPreferences prefs) {
        this.agent = agent;
        this.prefs = prefs;
    }

    public void addTags(UPushTagCallback<ITagManager.Result> callback, String... tags) {
        String error = check(tags);
        Set<String> kept = new HashSet<>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        if (error == null) {
            for (String tag : tags) {
                kept.add(tag);
            }
            if (kept.size() > MAX_TAGS) {
                error = "more than " + MAX_TAGS + " tags";
            }
        }
        save(kept, error, callback);
    }

    public void deleteTags(UPushTagCallback<ITagManager.Result> callback, String... tags) {
        String error = check(tags);
        Set<String> kept = new HashSet<>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        if (error == null) {
            for (String tag : tags) {
                kept.remove(tag);
            }
        }
        save(kept, error, callback);
    }

    public void getTags(TagListCallBack callback) {
        if (!registered()) {
            callback.onMessage(false, null);
        } else {
            callback.onMessage(true, new ArrayList<>(prefs.getStringSet(KEY_TAGS, new HashSet<String>())));
        }
    }

    private String check(String[] tags) {
        if (!registered()) {
            return "device is not registered";
        }
        if (tags == null || tags.length == 0) {
            return "no tag given";
        }
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag) || tag.length() > MAX_TAG_LENGTH) {
                return "illegal tag: " + tag;
            }
        }
        return null;
    }

    private void save(Set<String> kept, String error, UPushTagCallback<ITagManager.Result> callback) {
        if (error == null) {
            prefs.edit().putStringSet(KEY_TAGS, kept).apply();
            callback.onMessage(true, new ITagManager.Result(ITagManager.SUCCESS, kept.size() + " tags"));
        } else {
            callback.onMessage(false, new ITagManager.Result(ITagManager.FAIL, error));
        }
    }

    private boolean registered() {
        return agent.getRegistrationId() != null;
    }
}
