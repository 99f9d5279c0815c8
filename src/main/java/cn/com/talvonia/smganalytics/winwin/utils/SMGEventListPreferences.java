/*
 * Buffers analytics events on disk as batches in a private SharedPreferences file, ready to be
 * handed off for upload. The key "ids" holds a JSON array of batch ids, and each id is itself a
 * key whose value is a JSON storage bean with a lock flag and lists of plain and custom events.
 * save appends to the first unlocked batch and reports a full one to the listener, get locks and
 * returns every batch, and clearById deletes one batch. All three methods synchronize on the
 * class, so their read-modify-write of the id list does not interleave.
 */
package cn.com.talvonia.smganalytics.winwin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win;
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinBizBean;
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinStorageBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SMGEventListPreferences {
    public static String PREFERENCE_NAME = "smg_event_preferences";
    /**
     * Opened when the class is first loaded, so BaseApplication.app must already be set by then.
     */
    public static SharedPreferences settings = BaseApplication.app
            .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    private static String Ids = "ids";

    /**
     * Passes null custom data, so in custom-data mode this call stores nothing.
     */
    public synchronized static void save(List<Analytics17WinBizBean> data, IUploadSizeListener listener){
        save(data,listener,null);
    }

    public synchronized static void save(List<Analytics17WinBizBean> data, IUploadSizeListener listener, List<Object> customData){
        // In custom-data mode only calls that carry custom data are stored; calls with plain event
        // lists alone are dropped.
        if (SMGAnalyticsManager17Win.INSTANCE.isUseCustomData() && customData == null){
            return;
        }
        String ids = settings.getString(Ids, "");
        List<String> idsList =  JsonUtil.getClazzByGson(ids,String.class);
        Editor editor = settings.edit();
        try {
            if (idsList!=null&&idsList.size()>0){
                boolean isSaved = false;
                boolean isHaved = false;
                // Walks the batches in id order and fills the first unlocked one; ids whose stored
                // entry is blank are skipped.
                for (String id : idsList) {
                    String json = settings.getString(id, "");
                    if (StringUtil.isNotBlank(json)){
                        isHaved = true;
                        Analytics17WinStorageBean analytics17WinStorageBean = JsonUtil.getClazzByGson(json, Analytics17WinStorageBean.class);
                        if (!analytics17WinStorageBean.isLock()){
                           // Custom data takes precedence: when it is given, the plain data list
                           // is not appended.
                           if (customData!=null){
                               analytics17WinStorageBean.getCustomData().addAll(customData);
                           }else if (data!=null){
                               analytics17WinStorageBean.getData().addAll(data);
                           }
                            // Written and committed at once, so the appended events are on disk
                            // before the size check below.
                            editor.putString(id, JsonUtil.getJsonStringByGson(analytics17WinStorageBean)).commit();
                            isSaved = true;
                            if (customData!=null){
                                // Example: with an upload size of 10, a batch holding 8 items plus
                                // 3 new ones reaches 11, so it is locked and passed to the
                                // listener.
                                if (analytics17WinStorageBean.getCustomData().size() >= SMGAnalyticsManager17Win.INSTANCE.getUploadSize()){
                                    analytics17WinStorageBean.setLock(true);
                                    if (listener!=null){
                                        listener.startUpload(analytics17WinStorageBean);
                                    }
                                }
                                break;
                            }
                            // Same threshold rule for plain events; the listener receives the
                            // whole batch, not only the newly added items.
                            if (analytics17WinStorageBean.getData().size() >= SMGAnalyticsManager17Win.INSTANCE.getUploadSize()) {
                                analytics17WinStorageBean.setLock(true);
                                if (listener != null) {
                                    listener.startUpload(analytics17WinStorageBean);
                                }
                            }
                            break;
                        }
                    }
                }
                // A new batch is opened only when at least one stored batch was found and every
                // one of them was locked.
                if (!isSaved&&isHaved){
                    // The current time in milliseconds serves as both the new batch id and its
                    // preference key.
                    String id=String.valueOf(System.currentTimeMillis());
                    idsList.add(id);
                    editor.putString(Ids, JsonUtil.getJsonStringByGson(idsList));

                    Analytics17WinStorageBean log = new Analytics17WinStorageBean(id,false,data,customData);
                    editor.putString(id, JsonUtil.getJsonStringByGson(log)).commit();
                }
            }else {
                // No id list yet: start one containing a single new batch that holds the given
                // events.
                List<String> idStrLit = new ArrayList<>();
                String id=String.valueOf(System.currentTimeMillis());
                idStrLit.add(id);

                editor.putString(Ids, JsonUtil.getJsonStringByGson(idStrLit));

                Analytics17WinStorageBean log = new Analytics17WinStorageBean(id,false,data,customData);
                editor.putString(id, JsonUtil.getJsonStringByGson(log)).commit();
            }
        }catch (Exception e){
            // Any parse or storage failure is printed and the call returns without rethrowing.
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored batch, including ones already locked, and locks the rest so later saves
     * stop appending to them; a blank id list yields an empty list.
     */
    public synchronized static List<Analytics17WinStorageBean> get(){
        Editor editor = settings.edit();
        List<Analytics17WinStorageBean> uploadList = new ArrayList<>();
        String ids = settings.getString(Ids, "");
        boolean isNeedCommit = false;
        if (StringUtil.isNotBlank(ids)){
            List<String> idsList = JsonUtil.getClazzByGson(ids, String.class);
            for (String id : idsList) {
                String json = settings.getString(id, "");
                if (StringUtil.isNotBlank(json)) {
                    Analytics17WinStorageBean log = JsonUtil.getClazzByGson(json,Analytics17WinStorageBean.class);
                    if (!log.isLock()){
                        isNeedCommit = true;
                        log.setLock(true);
                        editor.putString(id,JsonUtil.getJsonStringByGson(log));
                    }
                    uploadList.add(log);
                }
            }
        }
        // Commits once, and only when some batch was newly locked in this call.
        if (isNeedCommit){
            editor.commit();
        }
        return uploadList;
    }

    /**
     * Removes the handled batch's id from the stored list and deletes its stored entry.
     */
    public synchronized static void clearById(String id){
        Editor editor = settings.edit();
        String ids = settings.getString(Ids, "");
        List<String> idsList = JsonUtil.getClazzByGson(ids, String.class);
        for (String dbId : idsList) {
            if (dbId.equals(id)){
                // Breaking right after the removal keeps the for-each loop from throwing
                // ConcurrentModificationException.
                idsList.remove(dbId);
                break;
            }
        }
        editor.putString(Ids, JsonUtil.getJsonStringByGson(idsList));
        editor.remove(id).commit();
    }
}
