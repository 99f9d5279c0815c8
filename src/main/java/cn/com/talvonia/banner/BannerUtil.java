/*
 * Caches banner layout data in shared preferences and builds BannerView instances from it, taking
 * the data either from a bundled JSON file or from a network response. Containers register through
 * setBannerView, which at once shows the cached view or a progress indicator and stores a listener
 * in a static map keyed by banner ID. When fresh data arrives, each registered ID whose layout
 * JSON differs from the stored copy gets a newly built view. Only afterwards is the new data
 * written back, so the comparison sees the previous copy. All state is static and shared by every
 * caller.
 */
package cn.com.talvonia.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.talvonia.banner.bean.BannerLayoutBean;
import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.banner.bean.BannerRequestBean;
import cn.com.talvonia.banner.define.IBannerViewListener;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.customview.CustomProgressView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BannerUtil {

    /**
     * Prefix for every preference key: bannerKey_list holds the layout list,
     * bannerKey_bannerID_<id> each banner, bannerKey_tag_<tag> the whole request and
     * bannerKey_timestamp_<tag> its timestamp. For ID "home" the per-banner key is
     * bannerKey_bannerID_home.
     */
    public static final String bannerKey = "bannerKey";
    /**
     * Tag of the most recently parsed request, overwritten by each load.
     */
    public static String bannerTag;

    /**
     * Set true when a request starts and false when a result or error arrives; only written in
     * this class.
     */
    private static boolean isLoading = false;

    /**
     * Holds the most recently built BannerView, replaced on each getViewByData call.
     */
    private static BannerView bannerView;
    /**
     * One listener per banner ID; calling setBannerView with an ID already present replaces the
     * earlier listener.
     */
    private static HashMap<String, IBannerViewListener> viewListenerMaps = new HashMap<String, IBannerViewListener>();

    /**
     * @Description 轮播静态数据，以本地为主 动态数据需要自己去实现
     */
    public static void initBannerLocalData(Context context, String fileName) {
        // A file that fails to parse gives null and leaves preferences unchanged. Unlike
        // checkViewUpdate, this notifies no registered listener, so views appear only when
        // setBannerView later reads the cache.
        BannerRequestBean requestBean = (BannerRequestBean) JsonUtil.getClazzByGson(JsonUtil.getJsonFile(context, fileName), BannerRequestBean.class);
        if (requestBean == null) return;
        bannerTag = requestBean.getTag();
        setDynamicDataByTag(bannerTag, requestBean);
        setTimestamp(bannerTag, requestBean.getTimestamp());

        List<BannerLayoutBean> layoutBeens = requestBean.getDataList();

        //保存列表本地数据
        PreferencesUtil.putString(bannerKey + "_list", String.valueOf(JsonUtil.getJsonStringByGson(layoutBeens)));

        // Each content bean is stamped with its parent's banner ID before the layout is
        // serialized, so the stored JSON carries the ID on every item.
        for (BannerLayoutBean layoutBean : layoutBeens) {
            //实体递归设置值
            if (layoutBean.getBannerData() != null)
                for (BannerLayoutContentBean contentBean : layoutBean.getBannerData()) {
                    contentBean.setBannerID(layoutBean.getBannerID());
                }
            //保存不同ID的轮播数据
            PreferencesUtil.putString(bannerKey + "_bannerID_" + layoutBean.getBannerID(), JsonUtil.getJsonStringByGson(layoutBean));
        }
    }

    /**
     * @description 轮播请求动态数据
     */
    @Deprecated
    public static void checkViewUpdate(final Context context, NetRequest netRequest) {
        // Follows the same flow as the Observable variant but through NetRequest callbacks. A
        // failure leaves every view and isLoading as they are.
        netRequest.setINetResultListener(new INetResultListener() {

            @Override
            public void iResultSuccess(NetResponse response, String tag) {

                isLoading = false;
                BannerRequestBean requestBean = null;
                if (response.getResult() != null) {
                    requestBean = (BannerRequestBean) JsonUtil.getClazzByGson(response.getResult().toString(), BannerRequestBean.class);
                }
                if (requestBean == null) return;
                bannerTag = requestBean.getTag();//保存请求TAG，存储时需要
                setDynamicDataByTag(bannerTag, requestBean);
                setTimestamp(bannerTag, requestBean.getTimestamp());
                List<BannerLayoutBean> layoutBeens = requestBean.getDataList();

                //保存列表本地数据
                PreferencesUtil.putString(bannerKey + "_list", String.valueOf(JsonUtil.getJsonStringByGson(layoutBeens)));

                // Only IDs registered through setBannerView are compared; layouts without a
                // registered ID are still stored below. A changed layout gives the listener a new
                // view, while an equal one gives it null so it keeps what it shows.
                Iterator<String> iter = viewListenerMaps.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    IBannerViewListener bannerViewListener = viewListenerMaps.get(key);
                    for (BannerLayoutBean layoutBean : layoutBeens) {
                        if (key.equals(layoutBean.getBannerID())) {//只处理已经定义组件的ID
                            if (!JsonUtil.getJsonStringByGson(layoutBean).equals(PreferencesUtil.getString(bannerKey + "_bannerID_" + key))) {//判断单一ID数据是否相同
                                View bannerV = getViewByData(context, layoutBean);
                                bannerViewListener.getViewByRequest(bannerV);
                            } else {
                                bannerViewListener.getViewByRequest(null);
                            }
                        }
                    }
                }

                // Runs after the comparison loop above; writing first would make every stored copy
                // equal to the incoming one, and no view would ever be refreshed.
                for (BannerLayoutBean layoutBean : layoutBeens) {
                    //实体递归设置值
                    if (layoutBean.getBannerData() != null)
                        for (BannerLayoutContentBean contentBean : layoutBean.getBannerData()) {
                            contentBean.setBannerID(layoutBean.getBannerID());
                        }

                    //保存不同ID的轮播数据
                    PreferencesUtil.putString(bannerKey + "_bannerID_" + layoutBean.getBannerID(), JsonUtil.getJsonStringByGson(layoutBean));
                }
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
            }

            @Override
            public void iResultStart(String tag) {
                // Pushes null to every listener, which the setBannerView listener ignores, leaving
                // the cached view or progress indicator in place.
                isLoading = false;

                //返回空view 实现加载loading
                Iterator<String> iter = viewListenerMaps.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    IBannerViewListener bannerViewListener = viewListenerMaps.get(key);
                    bannerViewListener.getViewByRequest(null);//先进行控制本地数据加载
                }
            }
        });
        netRequest.doRequestAsyn();
        isLoading = true;
    }

    /**
     * Subscribes to an observable that emits the raw JSON response and returns the Disposable to
     * the caller; disposing it drops a result that has not yet arrived. Before subscribing, every
     * listener receives null, which leaves its current contents unchanged.
     */
    public static Disposable checkViewUpdate(final Context context, Observable<String> observable) {
        isLoading = true;
        Iterator<String> its = viewListenerMaps.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next();
            IBannerViewListener bannerViewListener = viewListenerMaps.get(key);
            if (bannerViewListener != null)
                bannerViewListener.getViewByRequest(null);//先进行控制本地数据加载
        }
        // An exception while handling a result is caught and printed inside this consumer. An
        // empty string only sets isLoading to false and changes nothing else.
        return observable.subscribe(result -> {

            try {
                isLoading = false;
                BannerRequestBean requestBean = null;
                if (!TextUtils.isEmpty(result)) {
                    requestBean = (BannerRequestBean) JsonUtil.getClazzByGson(result, BannerRequestBean.class);
                }
                if (requestBean == null) return;
                bannerTag = requestBean.getTag();//保存请求TAG，存储时需要
                setDynamicDataByTag(bannerTag, requestBean);
                setTimestamp(bannerTag, requestBean.getTimestamp());
                List<BannerLayoutBean> layoutBeens = requestBean.getDataList();

                //保存列表本地数据
                PreferencesUtil.putString(bannerKey + "_list", String.valueOf(JsonUtil.getJsonStringByGson(layoutBeens)));

                Iterator<String> iter = viewListenerMaps.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    IBannerViewListener bannerViewListener = viewListenerMaps.get(key);
                    for (BannerLayoutBean layoutBean : layoutBeens) {
                        if (key.equals(layoutBean.getBannerID())) {//只处理已经定义组件的ID
                            // If the stored bannerKey_bannerID_<key> string equals the incoming
                            // layout's JSON, the listener gets null and keeps its view; any
                            // changed field yields a freshly built BannerView.
                            if (!JsonUtil.getJsonStringByGson(layoutBean).equals(PreferencesUtil.getString(bannerKey + "_bannerID_" + key))) {//判断单一ID数据是否相同
                                View bannerV = getViewByData(context, layoutBean);
                                if (bannerViewListener != null)
                                    bannerViewListener.getViewByRequest(bannerV);
                            } else {
                                if (bannerViewListener != null)
                                    bannerViewListener.getViewByRequest(null);
                            }
                        }
                    }
                }

                // Written only after the comparison loop, for the same reason as in the NetRequest
                // variant.
                for (BannerLayoutBean layoutBean : layoutBeens) {
                    //实体递归设置值
                    if (layoutBean.getBannerData() != null)
                        for (BannerLayoutContentBean contentBean : layoutBean.getBannerData()) {
                            contentBean.setBannerID(layoutBean.getBannerID());
                        }

                    //保存不同ID的轮播数据
                    PreferencesUtil.putString(bannerKey + "_bannerID_" + layoutBean.getBannerID(), JsonUtil.getJsonStringByGson(layoutBean));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, throwable -> {
            // On error only isLoading is reset; views and preferences stay as they were.
            throwable.printStackTrace();
            isLoading = false;
        });
    }


    /**
     * @param bannerID   轮播组件ID
     * @Description 设置轮播view
     */
    public static void setBannerView(final Context context, final String bannerID, final ViewGroup container) {
        // Weak references keep the listener stored in the static map from holding the context or
        // container alive. Once the container has been collected, both listener methods that touch
        // it do nothing.
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        final WeakReference<ViewGroup> containerRef = new WeakReference<ViewGroup>(container);
        IBannerViewListener bannerViewListener = new IBannerViewListener() {
            @Override
            public void getViewByRequest(View view) {
                // Network views take the same path as cached ones, so a null view (unchanged data)
                // leaves the container as it is.
                getViewFromDisk(view);
            }

            @Override
            public void getViewFromDisk(View view) {
                ViewGroup container = containerRef.get();
                if (view != null && container != null) {
                    // Stops any running CustomProgressView before removeAllViews detaches it.
                    clearProgressView(container);
                    container.removeAllViews();
                    container.addView(view);
                }
            }

            @Override
            public void showProgressView() {
                ViewGroup container = containerRef.get();
                Context context = contextRef.get();
                if (container == null || context == null) return;
                container.removeAllViews();
                // A loading view supplied through BannerEvent takes precedence over the default
                // CustomProgressView.
                if (BannerEvent.getInstance().getBannerLoading() != null) {
                    setLoadingView(container, BannerEvent.getInstance().getBannerLoading().getLoadingView());
                } else {
                    CustomProgressView progressView = new CustomProgressView(context);
                    setLoadingView(container, progressView);
                }
            }
        };
        // The container first shows the cached layout for this ID if one is stored, otherwise a
        // progress indicator until checkViewUpdate delivers a view.
        View bannerV = getViewFromDiskByFitId(context, bannerID);
        if (bannerV == null) {
            bannerViewListener.showProgressView();
        } else {
            bannerViewListener.getViewFromDisk(bannerV);
        }
        //生成组件对应的ID
        viewListenerMaps.put(bannerID, bannerViewListener);
    }

    /**
     * Centers the loading view when the container is a RelativeLayout; other containers get plain
     * wrap_content params and place it by their own rules.
     */
    private static void setLoadingView(final ViewGroup container, View loadingView) {
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(loadingView, layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(loadingView, layoutParams);
        }
    }

    /**
     * Only stops the animation of CustomProgressView children and does not remove them;
     * setBannerView's listener removes them afterwards with removeAllViews.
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
     * @param bannerID 轮播组件ID
     */
    public static View getViewFromDiskByFitId(Context context, String bannerID) {
        // Returns null when nothing is stored for this ID, which setBannerView treats as the
        // signal to show progress.
        String bannerRequestStr = PreferencesUtil.getString(bannerKey + "_bannerID_" + bannerID);
        if (StringUtil.isBlank(bannerRequestStr)) {
            return null;
        }
        BannerLayoutBean bannerLayoutBean = (BannerLayoutBean) JsonUtil.getClazzByGson(bannerRequestStr, BannerLayoutBean.class);
        return getViewByData(context, bannerLayoutBean);
    }

    public static View getViewByData(Context context, BannerLayoutBean bannerLayoutBean) {
        // Each call builds a new view, even for identical data; the static bannerView field keeps
        // only the latest one.
        bannerView = new BannerView(context, bannerLayoutBean);
        return bannerView;
    }

    /**
     * @Description 可以获取列表\时间戳\状态等
     */
    public static void setDynamicDataByTag(String tag, BannerRequestBean bannerRequestBean) {
        // Stores the whole request, including its list and timestamp, under its tag;
        // getDynamicDataByTag returns "" for an unknown tag.
        PreferencesUtil.putString(bannerKey + "_tag_" + tag, JsonUtil.getJsonStringByGson(bannerRequestBean));
    }

    public static String getDynamicDataByTag(String tag) {
        return PreferencesUtil.getString(bannerKey + "_tag_" + tag, "");
    }

    /**
     * getTimestamp likewise returns "" when no timestamp was saved for the tag.
     */
    public static void setTimestamp(String tag, String timestamp) {
        PreferencesUtil.putString(bannerKey + "_timestamp_" + tag, timestamp);
    }

    public static String getTimestamp(String tag) {
        return PreferencesUtil.getString(bannerKey + "_timestamp_" + tag, "");
    }
}
