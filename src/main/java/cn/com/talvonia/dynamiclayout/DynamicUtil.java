/*
 * Fetches, caches and renders server-driven layout data, and routes clicks on its items. Layout
 * data comes either from a local JSON file (initDynamicLocalData) or from an encrypted POST whose
 * result checkViewUpdate compares with the cached list. Everything is stored in preferences under
 * keys built from LayoutKey, the tag string and each item's dataID. Containers register through
 * setDynamicView, which keeps one view listener and one tag listener per dataID in static maps;
 * later network results and changeTag calls re-render those containers through them. All state
 * lives in static fields and is shared process-wide.
 */
package cn.com.talvonia.dynamiclayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicRequestBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.view.customview.CustomProgressView;
import com.app.baseframework.web.WebNewActivity;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless entry points over static state; every method except saveLayoutDataToDisk is static, so
 * the maps and current tag are shared by every caller in the process.
 */
public class DynamicUtil {

    /**
     * Chooses the server in getBaseUrl: release picks the release base URL, and any other value,
     * debug or null, picks the debug one.
     */
    public enum NetRequestType {debug, release}

    /**
     * Last view passed to onDynamicClickEvent, kept together with curClickContentBean so
     * repeatPreClick can replay the click.
     */
    public static View curClickView;

    private static DynamicLayoutContentBean curClickContentBean;

    /**
     * Overwritten by every getViewByData overload, so it only ever holds the most recently built
     * DynamicView.
     */
    public static DynamicView dynamicView;

    /**
     * Tag map for the current device, replaced whenever a local file, a network result or
     * changeTag supplies a new tag.
     */
    public static HashMap<String, Object> tags;

    /**
     * Current tag as a JSON object string; getCurrentTags and getCurrentTagsMap prefer it over the
     * persisted copy when it is not blank.
     */
    public static String tag;

    /**
     * Preference key of the full current layout list; each item is also cached under this key plus
     * "_" plus its dataID, e.g. dataID "home" is stored under "dynamic_layout_list_home".
     */
    public static final String LayoutKey = "dynamic_layout_list";

    /**
     * Preference key of the current tag; per-tag response data is stored under this key plus "_"
     * plus the tag string.
     */
    public static final String LayoutTagKey = LayoutKey + "_tag";

    public static final String RedPointKey = "red_point_list";

    /**
     * One view listener per dataID; a later registration for the same ID replaces the earlier one,
     * and checkViewUpdate and changeTag walk these entries.
     */
    private static HashMap<String, IDynamicViewListener> viewListenerMaps = new HashMap<>();

    /**
     * Tag-change listeners keyed by dataID, filled by setDynamicView and consulted by changeTag to
     * re-render a container when cached data for a new tag exists.
     */
    private static HashMap<String, ITagChangedListener> tagListenerMaps = new HashMap<>();

    public static long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * True from the moment a request is sent until its success or failure callback;
     * handleDynamicView only registers listeners while it is true.
     */
    private static boolean isLoading = false;

    /**
     * Seeds the caches from a JSON file, following the same storage steps as a successful network
     * result but without notifying any listeners.
     */
    public static void initDynamicLocalData(Context context, String dataName) {
        // A file that cannot be read or parsed yields null, and the method then leaves every cache
        // untouched.
        DynamicRequestBean dynamicRequestBean = JsonUtil.getClazzByGson(JsonUtil.getJsonFile(context, dataName), DynamicRequestBean.class);
        if (dynamicRequestBean == null) {
            return;
        }
        tag = dynamicRequestBean.getTag();
        // Here the tag map is parsed from the tag string itself, whereas the network path takes it
        // from the response's separate tags field.
        tags = JsonUtil.getClazzByGson(dynamicRequestBean.getTag(), HashMap.class);
        setCurrentTags(dynamicRequestBean.getTag());
        setDynamicDataByTag(tag, dynamicRequestBean);
        // The timestamp is stored under the raw tag string, which getRequestBody later reads back
        // using the tags JSON as the key.
        setTimestamp(tag, dynamicRequestBean.getTimestamp());

        List<DynamicLayoutBean> responseLayoutBeans = dynamicRequestBean.getDataList();
        // Writes the whole list first, then each item under its own dataID key, so both
        // getCurrentDynamicDataList and getDynamicLayoutByDataId find the data.
        PreferencesUtil.putString(LayoutKey, String.valueOf(JsonUtil.getJsonStringByGson(responseLayoutBeans)));

        for (DynamicLayoutBean dynamicLayoutBean : responseLayoutBeans) {
            setDynamicLayoutBean(dynamicLayoutBean);
        }
    }

    /**
     * Shortcut without versionCode or result listener; versionCode is then left out of the request
     * body.
     */
    public static void requestDynamicData(NetRequestType type, String appid, String version,
                                          HashMap<String, Object> tags) {
        requestDynamicData(type, appid, version, null, tags, null);
    }

    public static void requestDynamicData(NetRequestType type, String appid, String version, Integer versionCode,
                                          HashMap<String, Object> tags, INetResultListener iNetResultListener) {
        // Builds an asynchronous POST whose body is the encrypted JSON from getRequestBody;
        // checkViewUpdate attaches the result handling and sends it.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        // An empty request tag is passed on to the result callbacks unchanged.
        request.setTag("");
        request.setBaseUrl(getBaseUrl(type));
        request.setMethodUrl(DynamicConstantValue.INSTANCE.getRequestMethodUrl());
        request.setBody(getRequestBody(appid, version, versionCode, tags));

        // Unwraps the envelope: a response such as {"success":true,"data":{...}} becomes the text
        // of its data object, which checkViewUpdate then parses as a DynamicRequestBean.
        request.setParseListener(new IParseListener() {
            @Override
            public String parseData(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // getBoolean throws when "success" is absent or not a boolean, so such a
                    // response ends in the catch and yields null like a false flag.
                    if (json.getBoolean("success")) {
                        JSONObject data = json.getJSONObject("data");
                        return data.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null result means "no data", and checkViewUpdate then only forwards success to
                // the caller's listener.
                return null;
            }
        });

        checkViewUpdate(request, iNetResultListener);
    }

    public static String getBaseUrl(NetRequestType type) {
        if (type == NetRequestType.release) {
            return DynamicConstantValue.INSTANCE.getRequestReleaseBaseUrl();
        } else {
            return DynamicConstantValue.INSTANCE.getRequestDebugBaseUrl();
        }
    }

    /**
     * @param appid       appid
     * @param version     版本号 version
     * @param versionCode 版本号 versionCode
     * @param tags        当前设备的标签
     * @return 加密后的请求体
     */
    private static String getRequestBody(String appid, String version, Integer versionCode,
                                         HashMap<String, Object> tags) {
        // Outer body holds appid, version, the optional versionCode, the tag object and the last
        // stored timestamp for that tag object.
        JSONObject json = new JSONObject();
        try {
            // The tag map becomes a nested JSON object; its string form is also the key used to
            // look up the timestamp.
            JSONObject jsonObject = new JSONObject(tags);
            json.put("appid", appid);
            json.put("version", version);
            if (versionCode != null) {
                json.put("versionCode", versionCode);
            }
            json.put("tags", jsonObject);
            // With no stored timestamp for these tags the request sends "0", e.g. on first launch,
            // so the server treats the client as holding no data.
            json.put("timestamp",
                    StringUtil.isEmpty(getTimestamp(jsonObject.toString())) ? "0" : getTimestamp(jsonObject.toString()));

            // The encrypted text has carriage returns and line feeds removed so the body is a
            // single line.
            return AESCrypt.getInstance().encrypt("YOUR_AES_KEY_16B", json.toString()).replaceAll("[\r\n]", "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or encrypting yields an empty body rather than an
            // exception.
            return "";
        }
    }

    /**
     * 检查是否需要更新view
     *
     * @param request 网络请求
     */
    public static void checkViewUpdate(NetRequest request) {
        // Same update handling without a caller listener.
        checkViewUpdate(request, null);
    }

    /**
     * 检查是否需要更新view
     *
     * @param request 网络请求
     */
    public static void checkViewUpdate(NetRequest request, final INetResultListener iNetResultListener) {
        // Replaces any result listener already set on the request; the caller's listener is only
        // wrapped and called after the internal handling.
        request.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String tag) {

                // Cleared before parsing so a failure later in this callback does not leave the
                // flag set.
                isLoading = false;
                DynamicRequestBean dynamicRequestBean = null;
                // The result is the data string returned by the parse listener, or null when the
                // envelope was unsuccessful.
                if (response.getResult() != null) {
                    dynamicRequestBean = JsonUtil.getClazzByGson(response.getResult().toString(),
                            DynamicRequestBean.class);
                }

                // A parsed response always updates the current tag and tag map, even if it carries
                // no layout list.
                if (dynamicRequestBean != null) {
                    DynamicUtil.tag = dynamicRequestBean.getTag();
                    DynamicUtil.tags = dynamicRequestBean.getTags();

                    // A null data list means the server data for this tag has not changed, so the
                    // copy stored for that tag earlier is used instead.
                    DynamicUtil.setCurrentTags(dynamicRequestBean.getTag());
                    // 数据未变化时，当前数据取该标签已存的数据
                    DynamicRequestBean stored = dynamicRequestBean.getDataList() == null ? getDynamicDataByTag(dynamicRequestBean.getTag()) : null;
                    if (stored != null) {
                        dynamicRequestBean = stored;
                    }
                }

                // With nothing to apply, only the caller is told; note it receives the request's
                // own tag, not the response tag.
                if (dynamicRequestBean == null || dynamicRequestBean.getDataList() == null) {
                    if (iNetResultListener != null) {
                        iNetResultListener.iResultSuccess(response, tag);
                    }
                    return;
                }

                // Stores the data and timestamp under the response tag so the next request for the
                // same tags can send that timestamp and changeTag can reuse the data.
                String responseTag = dynamicRequestBean.getTag();
                DynamicUtil.setDynamicDataByTag(responseTag, dynamicRequestBean);
                DynamicUtil.setTimestamp(responseTag, dynamicRequestBean.getTimestamp());

                List<DynamicLayoutBean> responseLayoutBeans = dynamicRequestBean.getDataList();
                // Read before setCurrentDynamicDataList overwrites the list, so it still describes
                // the previously shown layouts.
                List<DynamicLayoutBean> preLayoutBeans = DynamicUtil.getCurrentDynamicDataList();

                // Each previously shown dataID missing from the new list has its per-item cache
                // blanked, so getDynamicLayoutByDataId and getViewFromDiskByFitId stop returning
                // it. Example: old IDs [a, b], new IDs [a, c] blanks only b.
                if (preLayoutBeans != null) {
                    for (DynamicLayoutBean preDynamicLayoutBean : preLayoutBeans) {
                        boolean isSame = false;
                        for (DynamicLayoutBean dynamicLayoutBean : responseLayoutBeans) {
                            if (preDynamicLayoutBean.getDataID().equals(dynamicLayoutBean.getDataID())) {
                                isSame = true;
                                break;
                            }
                        }

                        if (!isSame) {
                            PreferencesUtil.putString(LayoutKey + "_" + preDynamicLayoutBean.getDataID(), "");
                        }
                    }
                }

                DynamicUtil.setCurrentDynamicDataList(responseLayoutBeans);

                // Notifies each registered container: a changed item is passed to setView, an
                // unchanged one is passed as null, and an ID absent from the response gets
                // clearView.
                Iterator iter = viewListenerMaps.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    IDynamicViewListener dynamicViewListener = viewListenerMaps.get(key);
                    boolean flag = false;
                    DynamicLayoutBean curDynamicLayoutBean = null;
                    for (DynamicLayoutBean dynamicLayoutBean : responseLayoutBeans) {
                        if (key.equals(dynamicLayoutBean.getDataID())) {
                            // Compares the new item's JSON with the per-item cache; this only
                            // detects changes because the cache is rewritten after this loop, not
                            // before.
                            if (!JsonUtil.getJsonStringByGson(dynamicLayoutBean)
                                    .equals(PreferencesUtil.getString(LayoutKey + "_" + key))) {
                                dynamicViewListener.setView(dynamicLayoutBean);
                            } else {
                                // For listeners created by setDynamicView a null bean leaves the
                                // current children as they are.
                                dynamicViewListener.setView(null);
                            }
                            flag = true;
                            curDynamicLayoutBean = dynamicLayoutBean;
                        }
                    }
                    // curDynamicLayoutBean and flag are both set only on a match, so an unmatched
                    // key gets both a blanked cache and clearView.
                    if (curDynamicLayoutBean == null) {
                        PreferencesUtil.putString(LayoutKey + "_" + key, "");
                    }
                    if (!flag) {
                        dynamicViewListener.clearView();
                    }
                }

                // Refreshes the per-item caches after the comparison above; moving this earlier
                // would make every item look unchanged and no view would re-render.
                for (DynamicLayoutBean dynamicLayoutBean : responseLayoutBeans) {
                    DynamicUtil.setDynamicLayoutBean(dynamicLayoutBean);
                }
                // The caller hears of success last, after caches and views are up to date, and
                // receives the response tag.
                if (iNetResultListener != null) {
                    iNetResultListener.iResultSuccess(response, responseTag);
                }
            }

            // Start events are only forwarded.
            @Override
            public void iResultStart(String tag) {
                if (iNetResultListener != null) {
                    iNetResultListener.iResultStart(tag);
                }
            }

            @Override
            public void iResultFailure(NetException ex, String tag) {
                // On failure every registered listener gets setView(null), so containers built by
                // setDynamicView keep what they already show.
                isLoading = false;
                Iterator iter = viewListenerMaps.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    IDynamicViewListener dynamicViewListener = viewListenerMaps.get(key);
                    dynamicViewListener.setView(null);
                }

                if (iNetResultListener != null) {
                    iNetResultListener.iResultFailure(ex, tag);
                }
            }
        });
        // The flag is raised right after the request is handed off, so handleDynamicView calls
        // made while it is pending get registered.
        request.doRequestAsyn();
        isLoading = true;
    }

    /**
     * 设置动态视图
     *
     * @param context       上下文
     * @param dataID        动态数据ID
     * @param container     动态视图上级布局
     */
    public static void setDynamicView(Context context, String dataID, final ViewGroup container) {
        // Delegates with no render listener and full rendering.
        setDynamicView(context, dataID, container, null, false);
    }

    /**
     * 设置动态视图
     *
     * @param context       上下文
     * @param dataID        动态数据ID
     * @param container     动态视图上级布局
     * @param dynamicRenderListener dynamicRenderListener
     */
    public static void setDynamicView(Context context, String dataID, final ViewGroup container,
                                      DynamicRenderListener dynamicRenderListener) {
        setDynamicView(context, dataID, container, dynamicRenderListener, false);
    }

    /**
     * 设置动态视图
     *
     * @param context      上下文
     * @param dataID       动态数据ID
     * @param container    动态视图上级布局
     * @param isResetHeight 是否只重新设置高度
     */
    public static void setDynamicView(Context context, String dataID, final ViewGroup container,
                                      boolean isResetHeight) {
        setDynamicView(context, dataID, container, null, isResetHeight);
    }

    /**
     * 设置动态视图
     *
     * @param context         上下文
     * @param dataID          动态数据ID
     * @param container       动态视图上级布局
     * @param tabLayoutInfo   设置列表横排列数状态
     */
    public static void setDynamicView(Context context, String dataID, final ViewGroup container,
                                      DynamicTabLayoutInfoBean tabLayoutInfo) {
        setDynamicView(context, dataID, container, null, false, tabLayoutInfo);
    }

    /**
     * 设置动态视图
     *
     * @param context          上下文
     * @param dataID           动态数据ID
     * @param container        动态视图上级布局
     * @param tabLayoutInfo    设置列表横排列数状态
     * @param isResetHeight    是否只重新设置高度
     */
    public static void setDynamicView(Context context, String dataID, final ViewGroup container, boolean isResetHeight,
                                      DynamicTabLayoutInfoBean tabLayoutInfo) {
        setDynamicView(context, dataID, container, null, isResetHeight, tabLayoutInfo);
    }

    /**
     * 设置动态视图
     *
     * @param context          上下文
     * @param dataID           动态数据ID
     * @param container        动态视图上级布局
     * @param dynamicRenderListener dynamicRenderListener
     * @param isResetHeight    是否只重新设置高度
     */
    public static void setDynamicView(Context context, String dataID, final ViewGroup container, DynamicRenderListener dynamicRenderListener,
                                      boolean isResetHeight) {
        setDynamicView(context, dataID, container, dynamicRenderListener, isResetHeight, null);
    }

    /**
     * 设置动态视图
     *
     * @param context        上下文
     * @param dataID         动态数据ID
     * @param container      动态视图上级布局
     * @param dynamicRenderListener dynamicRenderListener
     * @param isResetHeight  是否只重新设置高度
     * @param tabLayoutInfo 设置列表横排列数状态
     */
    public static void setDynamicView(final Context context, String dataID, final ViewGroup container, final DynamicRenderListener dynamicRenderListener,
                                      final boolean isResetHeight, DynamicTabLayoutInfoBean tabLayoutInfo) {
        // Delegates with a loading image resource of 0.
        setDynamicView(context, dataID, container, dynamicRenderListener, isResetHeight, tabLayoutInfo, 0);
    }

    /**
     * 设置动态视图
     *
     * @param context        上下文
     * @param dataID         动态数据ID
     * @param container      动态视图上级布局
     * @param dynamicRenderListener dynamicRenderListener
     * @param isResetHeight  是否只重新设置高度
     * @param tabLayoutInfo 设置列表横排列数状态
     */
    public static void setDynamicView(final Context context, String dataID, final ViewGroup container, final DynamicRenderListener dynamicRenderListener,
                                      final boolean isResetHeight, DynamicTabLayoutInfoBean tabLayoutInfo, final int imageLoadingResid) {
        // Listener bound to this container: it renders a bean into it, empties it, or shows a
        // loading view, and is reused by later network results and tag changes.
        final IDynamicViewListener dynamicViewListener = new IDynamicViewListener() {
            @Override
            public void setView(DynamicLayoutBean dynamicLayoutBean) {
                // A null bean is ignored, which lets callers signal "nothing changed" without
                // touching the container.
                if (dynamicLayoutBean != null) {
                    // Running progress views are stopped before removeAllViews detaches them.
                    clearProgressView(container);
                    // The six-argument getViewByData always builds a DynamicView, so the cast
                    // holds; it also becomes the static dynamicView.
                    DynamicView dynamicView = (DynamicView) getViewByData(context, dynamicLayoutBean, isResetHeight, tabLayoutInfo, imageLoadingResid);
                    container.removeAllViews();
                    container.addView(dynamicView);
                    // The render listener is attached to the adapter only after the view is in the
                    // container, then a notify forces the adapter to bind with it.
                    if (dynamicRenderListener != null) {
                        dynamicView.getAdapter().setDynamicRenderListener(dynamicRenderListener);
                        dynamicRenderListener.setViews(dynamicView.getAdapter());
                        dynamicView.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void clearView() {
                clearProgressView(container);
                container.removeAllViews();
                // Only LinearLayout params lose their top margin, so an emptied container leaves
                // no gap there; other layout types keep their margins.
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).topMargin = 0;
                }
                // Setting the params again asks the container to lay itself out with the changed
                // margin.
                container.setLayoutParams(lp);
            }

            @Override
            public void showProgressView() {
                container.removeAllViews();
                // A loading view supplied through DynamicEvent takes precedence over the built-in
                // CustomProgressView.
                if (DynamicEvent.getInstance().getiDynamicLoading() != null) {
                    setLoadingView(container, DynamicEvent.getInstance().getiDynamicLoading().getLoadingView());
                } else {
                    CustomProgressView progressView = new CustomProgressView(context);
                    setLoadingView(container, progressView);
                }
            }
        };

        // On a tag switch with cached data, re-renders this container and refreshes the per-item
        // cache so later comparisons see the new bean.
        ITagChangedListener iTagChangedListener = new ITagChangedListener() {

            @Override
            public void changed(DynamicLayoutBean layoutBean) {
                dynamicViewListener.setView(layoutBean);
                DynamicUtil.setDynamicLayoutBean(layoutBean);
            }
        };
        // Registered before rendering, so a tag switch always finds this container even when there
        // is no cached data yet.
        tagListenerMaps.put(dataID, iTagChangedListener);

        // Renders cached data immediately when it exists; otherwise the container stays as it is
        // until a network result arrives.
        DynamicLayoutBean dynamicLayoutBean = getDynamicLayoutByDataId(dataID);
        if (dynamicLayoutBean != null) {
            dynamicViewListener.setView(dynamicLayoutBean);
        }
        // Registered after the first render so checkViewUpdate can update or clear this container
        // later.
        viewListenerMaps.put(dataID, dynamicViewListener);
        // Stops any progress view still running in the container after the initial render attempt.
        clearProgressView(container);
    }

    /**
     * Adds a loading view sized to its content; only a RelativeLayout container gets it centered.
     */
    private static void setLoadingView(ViewGroup container, View v) {
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(v, layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(v, layoutParams);
        }
    }

    /**
     * Only stops progress views; taking them out of the container is left to removeAllViews in the
     * callers. A null or empty container is skipped.
     */
    public static void clearProgressView(ViewGroup container) {
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof CustomProgressView) {
                    CustomProgressView customProgressView = (CustomProgressView) container.getChildAt(i);
                    customProgressView.stop();
                }
            }
        }
    }

    /**
     * 切换动态视图
     *
     * @param dataID             动态数据ID
     * @param dynamicViewListener 动态视图变化监听
     */
    public static void handleDynamicView(String dataID, IDynamicViewListener dynamicViewListener) {
        // Applies the cached bean at once, which may be null when nothing is cached for this
        // dataID.
        dynamicViewListener.setView(getDynamicLayoutByDataId(dataID));
        // Registering only while a request is pending lets this listener receive that request's
        // result; otherwise it is not kept.
        if (isLoading) {
            viewListenerMaps.put(dataID, dynamicViewListener);
        }
    }

    /**
     * 从硬盘获取视图
     *
     * @param context 上下文
     * @param dataID  动态数据ID
     * @return 动态视图
     */
    public static View getViewFromDiskByFitId(Context context, String dataID) {
        // Returns null for a blank cache entry, including IDs blanked by checkViewUpdate after the
        // server dropped them.
        String json = PreferencesUtil.getString(LayoutKey + "_" + dataID);
        if (StringUtil.isBlank(json)) {
            return null;
        }
        DynamicLayoutBean dynamicLayoutBean = JsonUtil.getClazzByGson(json, DynamicLayoutBean.class);
        return getViewByData(context, dynamicLayoutBean);
    }

    /**
     * 从硬盘上获取视图
     *
     * @param context       上下文
     * @param dataID        动态数据ID
     * @param isResetHeight 是否只重新设置高度
     * @return 动态视图
     */
    public static View getViewFromDiskByFitId(Context context, String dataID, boolean isResetHeight) {
        // Same as the two-argument form, but passes isResetHeight through to the DynamicView.
        String json = PreferencesUtil.getString(LayoutKey + "_" + dataID);
        if (StringUtil.isBlank(json)) {
            return null;
        }
        DynamicLayoutBean dynamicLayoutBean = JsonUtil.getClazzByGson(json, DynamicLayoutBean.class);
        return getViewByData(context, dynamicLayoutBean, isResetHeight);
    }

    /**
     * 获取动态视图
     *
     * @param dynamicLayoutBean 数据
     * @return 动态视图
     */
    public static View getViewByData(Context context, DynamicLayoutBean dynamicLayoutBean) {
        // Each overload builds a new DynamicView and stores it in the static dynamicView before
        // returning it.
        dynamicView = new DynamicView(context, dynamicLayoutBean);
        return dynamicView;
    }

    /**
     * 获取动态视图
     *
     * @param dynamicLayoutBean 动态数据
     * @param isResetHeight     是否只重新设置高度
     * @return 动态视图
     */
    public static View getViewByData(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight) {
        dynamicView = new DynamicView(context, dynamicLayoutBean, isResetHeight);
        return dynamicView;
    }

    /**
     * 获取动态视图
     *
     * @param dynamicLayoutBean 动态数据
     * @param isResetHeight     是否只重新设置高度
     * @return 动态视图
     */
    public static View getViewByData(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight,
                                     DynamicTabLayoutInfoBean tabLayoutInfo) {
        dynamicView = new DynamicView(context, dynamicLayoutBean, isResetHeight, tabLayoutInfo);
        return dynamicView;
    }

    /**
     * 获取动态视图
     *
     * @param dynamicLayoutBean 动态数据
     * @param isResetHeight     是否只重新设置高度
     * @return 动态视图
     */
    public static View getViewByData(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight,
                                     DynamicTabLayoutInfoBean tabLayoutInfo, int imageLoadingResId) {
        dynamicView = new DynamicView(context, dynamicLayoutBean, isResetHeight, tabLayoutInfo, imageLoadingResId);
        return dynamicView;
    }

    /**
     * 获取动态视图
     *
     * @param dynamicLayoutBean 数据
     * @param imgIds            自定义图片
     * @return 动态视图
     */
    public static View getViewByData(Context context, DynamicLayoutBean dynamicLayoutBean, int[] imgIds) {
        // Overrides item images in order: item i gets imgIds[i], so imgIds needs at least as many
        // entries as there are items. The bean is changed in place.
        for (int i = 0; i < dynamicLayoutBean.getItems().size(); i++) {
            dynamicLayoutBean.getItems().get(i).setImageResId(imgIds[i]);
        }
        dynamicView = new DynamicView(context, dynamicLayoutBean);
        return dynamicView;
    }

    /**
     * 获取动态视图
     *
     * @param dynamicLayoutBean 数据
     * @param imgIds            自定义图片
     * @return 动态视图
     */
    public static View getViewByData(Context context, DynamicLayoutBean dynamicLayoutBean, int[] imgIds,
                                     boolean isResetHeight) {
        // Same in-place image override as above before building with isResetHeight.
        for (int i = 0; i < dynamicLayoutBean.getItems().size(); i++) {
            dynamicLayoutBean.getItems().get(i).setImageResId(imgIds[i]);
        }
        dynamicView = new DynamicView(context, dynamicLayoutBean, isResetHeight);
        return dynamicView;
    }

    /**
     * 保存数据
     *
     * @param dynamicLayoutBeans 数据
     */
    public void saveLayoutDataToDisk(List<DynamicLayoutBean> dynamicLayoutBeans) {
        // Writes the full list and then one entry per dataID, the same layout the other writers
        // use.
        PreferencesUtil.putString(LayoutKey, JsonUtil.getJsonStringByGson(dynamicLayoutBeans));
        for (DynamicLayoutBean dynamicLayoutBean : dynamicLayoutBeans) {
            PreferencesUtil.putString(LayoutKey + "_" + dynamicLayoutBean.getDataID(),
                    JsonUtil.getJsonStringByGson(dynamicLayoutBean));
        }

    }

    /**
     * 存储时间戳
     *
     * @param tag 标签
     * @param timestamp 时间戳
     */
    public static void setTimestamp(String tag, String timestamp) {
        // The tag string itself is the preference key, so each distinct tag set keeps its own
        // timestamp.
        PreferencesUtil.putString(tag, timestamp);
    }

    /**
     * Returns an empty string when no timestamp was stored, which getRequestBody turns into "0".
     */
    public static String getTimestamp(String tag) {
        return PreferencesUtil.getString(tag, "");
    }

    /**
     * 设置当前标签
     *
     * @param tag 标签
     */
    public static void setCurrentTags(String tag) {
        PreferencesUtil.putString(LayoutTagKey, tag);
    }

    /**
     * 获取当前标签
     *
     * @return 标签
     */
    public static String getCurrentTags() {
        // The in-memory tag wins; the persisted one is only read when the field is blank, e.g.
        // after a process restart.
        return StringUtil.isNotBlank(tag) ? tag : PreferencesUtil.getString(LayoutTagKey, "");
    }

    /**
     * 获取当前的tags的map
     *
     * @return tags的map
     */
    public static HashMap<String, Object> getCurrentTagsMap() {
        // Parses the same tag source as getCurrentTags into a map; a blank source gives whatever
        // JsonUtil returns for empty input.
        return JsonUtil.getClazzByGson(StringUtil.isNotBlank(tag) ?
                tag : PreferencesUtil.getString(LayoutTagKey, ""), HashMap.class);
    }

    /**
     * 存储请求数据
     *
     * @param responseLayoutBeans 请求数据
     */
    public static void setCurrentDynamicDataList(List<DynamicLayoutBean> responseLayoutBeans) {
        // Overwrites only the full-list entry; per-item entries are written separately by
        // setDynamicLayoutBean.
        PreferencesUtil.putString(LayoutKey, String.valueOf(JsonUtil.getJsonStringByGson(responseLayoutBeans)));
    }

    /**
     * 获取当前请求数据
     *
     * @return 当前请求数据组合
     */
    public static List<DynamicLayoutBean> getCurrentDynamicDataList() {
        // Reads the full-list entry written by setCurrentDynamicDataList; checkViewUpdate uses it
        // as the previous list.
        return (List) JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutKey),
                DynamicLayoutBean.class);
    }

    /**
     * 设置动态数据
     *
     * @param tag                数据对应的标签
     * @param dynamicRequestBean 请求数据
     */
    public static void setDynamicDataByTag(String tag, DynamicRequestBean dynamicRequestBean) {
        // Stores the whole response, list and timestamp included, so changeTag can restore it
        // without a request.
        PreferencesUtil.putString(LayoutTagKey + "_" + tag,
                JsonUtil.getJsonStringByGson(dynamicRequestBean));
    }

    /**
     * 获取动态数据
     *
     * @param tag 数据对应的标签
     * @return 对应标签的请求数据
     */
    public static DynamicRequestBean getDynamicDataByTag(String tag) {
        // Missing data reads as an empty string; checkViewUpdate and changeTag treat a null result
        // as "no data for this tag".
        return JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutTagKey + "_" + tag, ""),
                DynamicRequestBean.class);
    }

    /**
     * 设置对应dataID数据
     *
     * @param dynamicLayoutBean 所有数据
     */
    public static void setDynamicLayoutBean(DynamicLayoutBean dynamicLayoutBean) {
        // Per-item cache read by getDynamicLayoutByDataId and compared by checkViewUpdate.
        PreferencesUtil.putString(LayoutKey + "_" + dynamicLayoutBean.getDataID(),
                JsonUtil.getJsonStringByGson(dynamicLayoutBean));
    }

    /**
     * 通过dataID获取相应的数据
     *
     * @param dataId 数据ID
     * @return dataID相应的数据
     */
    public static DynamicLayoutBean getDynamicLayoutByDataId(String dataId) {
        // Reads the per-item entry; a blanked entry is what getViewFromDiskByFitId treats as no
        // view.
        return JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutKey + "_" + dataId), DynamicLayoutBean.class);
    }

    /**
     * @param context 上下文
     * @param tag     切换的标签
     */
    public static void changeTag(final Context context, String tag) {
        // Switches tag using cached data only, without a network request.
        changeTag(context, tag, null);
    }

    /**
     * @param context 上下文
     * @param tag     切换的标签
     * @param request 请求
     */
    public static void changeTag(final Context context, String tag, NetRequest request) {
        // Updates the in-memory tag, its map and the persisted tag before looking up data, so a
        // following request and getCurrentTags already use the new tag.
        DynamicUtil.tag = tag;
        tags = JsonUtil.getClazzByGson(tag, HashMap.class);
        DynamicUtil.setCurrentTags(tag);
        DynamicRequestBean dynamicRequestBean = DynamicUtil.getDynamicDataByTag(tag);
        // With cached data for the new tag, containers registered for its IDs re-render at once
        // and other IDs only get their per-item cache updated.
        if (dynamicRequestBean != null) {
            List<DynamicLayoutBean> dynamicLayoutBeans = dynamicRequestBean.getDataList();

            for (DynamicLayoutBean dynamicLayoutBean : dynamicLayoutBeans) {
                if (DynamicUtil.tagListenerMaps.get(dynamicLayoutBean.getDataID()) != null) {
                    DynamicUtil.tagListenerMaps.get(dynamicLayoutBean.getDataID()).changed(dynamicLayoutBean);
                } else {
                    PreferencesUtil.putString(LayoutKey + "_" + dynamicLayoutBean.getDataID(),
                            JsonUtil.getJsonStringByGson(dynamicLayoutBean));
                }
            }

            // Makes the cached list current so a following checkViewUpdate compares against it.
            DynamicUtil.setCurrentDynamicDataList(dynamicRequestBean.getDataList());
        } else {
            // Without cached data, every registered container shows a loading view until a result
            // arrives.
            Iterator iter = DynamicUtil.viewListenerMaps.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                IDynamicViewListener dynamicViewListener = DynamicUtil.viewListenerMaps.get(key);
                dynamicViewListener.showProgressView();
            }
        }

        // The optional request is sent through checkViewUpdate with no caller listener.
        if (request != null) {
            DynamicUtil.checkViewUpdate(request);
        }
    }

    /**
     * DynamicUtil的OnClick方法
     *
     * @param context            上下文
     * @param v                  被点击的View
     * @param dynamicLayoutContentBean 点击内容
     */
    public static void onDynamicClickEvent(Context context, View v, DynamicLayoutContentBean dynamicLayoutContentBean) {
        // 监听所有点击
        HashMap<String, IDynamicClickListener> iDynamicClickListeners = DynamicEvent.getInstance().getiDynamicClickListeners();
        // Every global click listener is called first, and none of them can stop the default
        // handling.
        Iterator iter = iDynamicClickListeners.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            IDynamicClickListener iDynamicClickListener = iDynamicClickListeners.get(key);
            iDynamicClickListener.onClick(v, dynamicLayoutContentBean);
        }

        // Recorded before the consuming listener runs, so repeatPreClick can replay even a
        // consumed click.
        curClickView = v;
        curClickContentBean = dynamicLayoutContentBean;

        // 监听指定item点击
        if (DynamicEvent.getInstance().getDynamicClickListener() != null) {
            // Returning true from this listener consumes the click and skips navigation.
            if (DynamicEvent.getInstance().getDynamicClickListener().onClick(v, dynamicLayoutContentBean)) {
                return;
            }
        }

        // visitPath wins when non-empty; otherwise path is used.
        String path;
        if (StringUtil.isEmpty(dynamicLayoutContentBean.getVisitPath())) {
            path = dynamicLayoutContentBean.getPath();
        } else {
            path = dynamicLayoutContentBean.getVisitPath();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!StringUtil.isBlank(path)) {
            // Opens the path as a URL; animated starts need an Activity context, while plain
            // starts add FLAG_ACTIVITY_NEW_TASK so any Context can start it.
            if (path.contains("http")) {
                bundle.putString("url", path);
                bundle.putString("title", dynamicLayoutContentBean.getItemName());
                if (DynamicEvent.getInstance().isStartAnim()) {
                    TransitionHandler.obtain().startActivity((Activity) context, v, bundle, WebNewActivity.class);
                } else {
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, WebNewActivity.class);
                    context.startActivity(intent);
                }
            } else if (path.contains("htm")) {
                bundle.putString("url", "file:///android_asset/" + path);
                bundle.putString("title", dynamicLayoutContentBean.getItemName());
                if (DynamicEvent.getInstance().isStartAnim()) {
                    TransitionHandler.obtain().startActivity((Activity) context, v, bundle, WebNewActivity.class);
                } else {
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, WebNewActivity.class);
                    context.startActivity(intent);
                }
            } else if (path.contains(DynamicConstantValue.INSTANCE.getMoreItemPath())) {
                // Opens the edit page for this item's dataID with request code 102; this branch
                // needs context to be an Activity.
                bundle.putString(DynamicPageEditActivity.DYNAMIC_KEY_DATAID,
                        dynamicLayoutContentBean.getDataID());
                intent.putExtras(bundle);
                intent.setClass(context, DynamicPageEditActivity.class);
                ((Activity) context).startActivityForResult(intent, 102);
            } else {
                try {
                    // Otherwise a native mapping listener gets the first chance; if it is absent
                    // or returns false, path is used as a fully qualified activity class name.
                    boolean startSuccess = false;
                    if (DynamicEvent.getInstance().getDynamicNativeMappingListener() != null) {
                        startSuccess = DynamicEvent.getInstance().getDynamicNativeMappingListener()
                                .startActivity(context, dynamicLayoutContentBean);
                    }
                    if (!startSuccess) {
                        if (DynamicEvent.getInstance().isStartAnim()) {
                            TransitionHandler.obtain().startActivity((Activity) context, v, bundle, Class.forName(path));
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, Class.forName(path));
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // A class that cannot be found or started is only logged, so the click does
                    // nothing.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重复执行上一次点击
     */
    public static void repeatPreClick() {
        // Replays the last click through the full handling, using the recorded view's own context.
        if (curClickView != null && curClickContentBean != null) {
            onDynamicClickEvent(curClickView.getContext(), curClickView, curClickContentBean);
        }
    }

    /**
     * 设置动态tags解析
     *
     * @param tags tags组合
     * @return tags组合字符串
     */
    public static String onParserTags(HashMap<String, Object> tags) {
        // Joins entries as key-dash-value-dash, e.g. {"city":"sh"} gives "city-sh-"; values that
        // are neither JsonPrimitive nor String leave an empty value, as in "city--".
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives an empty string; entry order follows HashMap iteration.
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, Object> entry : tags.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("-");
                if (entry.getValue() instanceof JsonPrimitive) {
                    stringBuilder.append(((JsonPrimitive) entry.getValue()).getAsString());
                } else if (entry.getValue() instanceof String) {
                    stringBuilder.append(entry.getValue());
                }
                stringBuilder.append("-");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取DynamicView
     *
     * @param parentView 父容器
     * @return DynamicView
     */
    public static DynamicView getDynamicView(ViewGroup parentView) {
        // Returns the first direct child that is a DynamicView; nested descendants are not
        // searched, and null comes back when none is found.
        if (parentView == null) {
            return null;
        }
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View v = parentView.getChildAt(i);
            if (v instanceof DynamicView) {
                return (DynamicView) v;
            }
        }
        return null;
    }

}
