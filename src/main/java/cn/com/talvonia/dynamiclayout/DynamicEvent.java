/*
 * Keeps the shared layout resources and callbacks for the dynamic layout screens in one instance,
 * created lazily and reached through getInstance. Callers store layout resource ids in two ways:
 * as single default values, or keyed by a string tag in five maps. The by-tag getters return 0
 * when a tag was never stored, so readers must treat 0 as "no layout". The instance also holds the
 * badge and unread-count views, a global click listener plus per-tag click listeners, the loading
 * and native-mapping hooks, and the edit-mode listeners and divider.
 */
package cn.com.talvonia.dynamiclayout;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.page.DynamicEditActionListener;
import cn.com.talvonia.dynamiclayout.page.DynamicEditNumLimitListener;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 动态布局全局资源事件管理
 * </pre>
 */
public class DynamicEvent {

    /**
     * Stored here so any screen can reach the same badge view through getRemind_image.
     */
    private ImageView remind_image;//消息小红点

    private TextView unread_count_text;//消息未读数量显示


    /**
     * Like the other single-id int fields below, this stays 0 until its setter runs.
     */
    private int gridItemViewResId;//首页九宫格类型

    private int listItemViewResId;//首页列表布局类型

    private int gridViewResId;//首页九宫格布局布局

    private int listViewResId;//首页列表布局布局

    private int titleViewResId;//标题类型

    /**
     * Tag-keyed ids read through getGridViewResIdByTag. Storing the same tag again replaces the
     * earlier id.
     */
    private HashMap<String, Integer> gridViewResIdMap = new HashMap<>();

    private HashMap<String, Integer> listViewResIdMap = new HashMap<>();

    private HashMap<String, Integer> gridItemViewResIdMap = new HashMap<>();

    private HashMap<String, Integer> listItemViewResIdMap = new HashMap<>();

    /**
     * Read and written through the ...ByParentDataId accessors, whose key parameter is named tag.
     */
    private HashMap<String, Integer> titleViewResIdMap = new HashMap<>();

    private IDynamicLoading iDynamicLoading;

    private IDynamicClickListener dynamicClickListener;

    private IDynamicNativeMappingListener dynamicMappingListener;

    /**
     * Created on first use by either getiDynamicClickListeners or addDynamicClickListener. After
     * either has run, it is never null.
     */
    private HashMap<String,IDynamicClickListener> iDynamicClickListeners;

    /**
     * 判断布局是否开始显示动画
     */
    private boolean isStartAnim = false;

    /**
     * 编辑态状态下的num个数监听
     */
    private DynamicEditNumLimitListener dynamicEditNumLimitListener;

    /**
     * 动态布局编辑态状态下的拖动分割线
     */
    private RecyclerView.ItemDecoration editModeDivider;

    /**
     * 九宫格编辑布局监听
     */
    private DynamicEditActionListener dynamicEditActionListener;

    /**
     * Returns the live map rather than a copy of it. Putting an entry into the returned map has
     * the same effect as calling addDynamicClickListener.
     */
    public HashMap<String, IDynamicClickListener> getiDynamicClickListeners(){
        if (iDynamicClickListeners == null) {
            iDynamicClickListeners = new HashMap<>();
        }
        return iDynamicClickListeners;
    }

    /**
     * A duplicate tag replaces the listener stored earlier. HashMap also accepts a null tag and a
     * null listener.
     */
    public void addDynamicClickListener(String tag, IDynamicClickListener iDynamicClickListener){
        if (iDynamicClickListeners==null){
            iDynamicClickListeners = new HashMap<>();
        }
        iDynamicClickListeners.put(tag,iDynamicClickListener);
    }

    public IDynamicClickListener getDynamicClickListener() {
        return dynamicClickListener;
    }

    public void setDynamicClickListener(IDynamicClickListener dynamicClickListener) {
        this.dynamicClickListener = dynamicClickListener;
    }

    /**
     * The nested holder class is initialised only on the first call. Class initialisation rules
     * then guarantee that exactly one DynamicEvent is created, even when threads race on that
     * first call.
     */
    public static final DynamicEvent getInstance() {
        return SingletonHolder.dynamicEvent;
    }

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private DynamicEvent() {
    }

    private static class SingletonHolder {
        private static final DynamicEvent dynamicEvent = new DynamicEvent();
    }

    public ImageView getRemind_image() {
        return remind_image;
    }

    public void setRemind_image(ImageView remind_image) {
        this.remind_image = remind_image;
    }

    public TextView getUnread_count_text() {
        return unread_count_text;
    }

    /**
     * 设置布局的消息未读数量消息
     *
     * @param unread_count_text 消息未读数量
     */
    public void setUnread_count_text(TextView unread_count_text) {
        this.unread_count_text = unread_count_text;
    }

    public int getGridItemViewResId() {
        return gridItemViewResId;
    }

    public void setGridItemViewResId(int gridItemViewResId) {
        this.gridItemViewResId = gridItemViewResId;
    }

    public int getListItemViewResId() {
        return listItemViewResId;
    }

    public void setListItemViewResId(int listItemViewResId) {
        this.listItemViewResId = listItemViewResId;
    }

    public int getGridViewResId() {
        return gridViewResId;
    }

    public void setGridViewResId(int gridViewResId) {
        this.gridViewResId = gridViewResId;
    }

    public int getListViewResId() {
        return listViewResId;
    }

    public void setListViewResId(int listViewResId) {
        this.listViewResId = listViewResId;
    }

    public IDynamicLoading getiDynamicLoading() {
        return iDynamicLoading;
    }

    public void setiDynamicLoading(IDynamicLoading iDynamicLoading) {
        this.iDynamicLoading = iDynamicLoading;
    }

    public Integer getGridItemViewResIdByTag(String tag) {
        // The value is looked up twice and auto-unboxed. Example: tag "home" never stored gives 0;
        // after setGridItemViewResIdByTag("home", 5) it gives 5. A tag stored as 0 cannot be told
        // apart from a missing one.
        return gridItemViewResIdMap.get(tag) == null ? 0 : gridItemViewResIdMap.get(tag);
    }

    public void setGridItemViewResIdByTag(String tag, int id) {
        gridItemViewResIdMap.put(tag, id);
    }

    public Integer getGridViewResIdByTag(String tag) {
        return gridViewResIdMap.get(tag) == null ? 0 : gridViewResIdMap.get(tag);
    }

    public void setGridViewResIdByTag(String tag, int id) {
        gridViewResIdMap.put(tag, id);
    }

    public Integer getListItemViewResIdByTag(String tag) {
        return listItemViewResIdMap.get(tag) == null ? 0 : listItemViewResIdMap.get(tag);
    }

    public void setListItemViewResIdByTag(String tag, int id) {
        listItemViewResIdMap.put(tag, id);
    }

    public Integer getListViewResIdByTag(String tag) {
        return listViewResIdMap.get(tag) == null ? 0 : listViewResIdMap.get(tag);
    }

    public void setListViewResIdByTag(String tag, int id) {
        listViewResIdMap.put(tag, id);
    }

    /**
     * Follows the same 0-when-absent rule as the other by-tag getters.
     */
    public Integer getTitleViewResIdByParentDataId(String tag) {
        return titleViewResIdMap.get(tag) == null ? 0 : titleViewResIdMap.get(tag);
    }

    public void setTitleViewResIdByParentDataId(String tag, int id) {
        titleViewResIdMap.put(tag, id);
    }

    public int getTitleViewResId() {
        return titleViewResId;
    }

    public void setTitleViewResId(int titleViewResId) {
        this.titleViewResId = titleViewResId;
    }

    public IDynamicNativeMappingListener getDynamicNativeMappingListener() {
        return dynamicMappingListener;
    }

    public void setDynamicMappingListener(IDynamicNativeMappingListener dynamicMappingListener) {
        this.dynamicMappingListener = dynamicMappingListener;
    }

    /**
     * Stays false until setStartAnim(true) is called.
     */
    public boolean isStartAnim() {
        return isStartAnim;
    }

    public void setStartAnim(boolean startAnim) {
        isStartAnim = startAnim;
    }

    public DynamicEditNumLimitListener getDynamicEditNumLimitListener() {
        return dynamicEditNumLimitListener;
    }

    public void setDynamicEditNumLimitListener(DynamicEditNumLimitListener dynamicEditNumLimitListener) {
        this.dynamicEditNumLimitListener = dynamicEditNumLimitListener;
    }

    public RecyclerView.ItemDecoration getEditModeDivider() {
        return editModeDivider;
    }

    public void setEditModeDivider(RecyclerView.ItemDecoration editModeDivider) {
        this.editModeDivider = editModeDivider;
    }

    public DynamicEditActionListener getDynamicEditActionListener() {
        return dynamicEditActionListener;
    }

    public void setDynamicEditActionListener(DynamicEditActionListener dynamicEditActionListener) {
        this.dynamicEditActionListener = dynamicEditActionListener;
    }


}
