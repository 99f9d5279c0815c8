/*
 * Mutable data for one dynamic-layout function item. It holds the display name, the icon as a URL
 * or local resource, the click target, the sort order, extra info and second-level items.
 * DynamicAdapter reads the icon and name fields to bind a cell: the name may be cut in magic mode,
 * and a nonzero imageResId replaces the URL load. Sorting uses order.
 */
package cn.com.talvonia.dynamiclayout.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 首页动态布局模块内容（单个功能项）
 * </pre>
 */
public class DynamicLayoutContentBean implements Comparable<DynamicLayoutContentBean> {

    /**
     * itemID : 1001
     * itemName : 发票查验
     * imageURL : https://…/icon.png
     * path : http://… / smg://… / 原生类名
     * order : 0
     * extraInfo : {"LOGIN_NEED":"Y","itemEdit":"0"}
     * secondPageData :
     */

    private String itemID;

    /**
     * Shown as the cell label. In magic mode DynamicAdapter may cut it to the configured word
     * limit.
     */
    private String itemName;

    /**
     * Loaded into the icon only while imageResId is 0.
     */
    private String imageURL;

    private int imageResId;//本地图标，非0时优先于imageURL

    private String path;

    private String visitPath;//点击规则改写后的实际访问地址，非空时优先于path

    /**
     * The sort key for compareTo. Lower values come first.
     */
    private int order;

    private String extraInfo;//扩展信息（JSON字符串），供点击规则读取

    private String dataID;//所属模块的dataID

    private List<DynamicLayoutContentBean> secondPageData;//二级页内容

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * DynamicAdapter treats 0 as "no local icon" and falls back to loading imageURL.
     */
    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVisitPath() {
        return visitPath;
    }

    public void setVisitPath(String visitPath) {
        this.visitPath = visitPath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public List<DynamicLayoutContentBean> getSecondPageData() {
        return secondPageData;
    }

    /**
     * Integer.compare yields only the sign, so extreme order values, including Integer.MAX_VALUE,
     * compare without arithmetic on the two values.
     */
    @Override
    public int compareTo(DynamicLayoutContentBean o) {
        // Ascending by order; the "more" item carries Integer.MAX_VALUE and so sorts last.
        return Integer.compare(order, o.order);
    }
}
