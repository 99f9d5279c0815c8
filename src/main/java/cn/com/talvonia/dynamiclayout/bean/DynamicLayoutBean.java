/*
 * Holds one module of the home dynamic layout: its content items, header parent data and display
 * options. The getters normalise raw string fields. Items per row and max rows fall back to 3 when
 * empty or not positive. The edit flag counts as on only for "1". The nav bar name falls back to
 * the title. Modules sort ascending by their parent's order.
 */
package cn.com.talvonia.dynamiclayout.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 首页动态布局模块外层对象
 * </pre>
 */

public class DynamicLayoutBean implements Comparable<DynamicLayoutBean> {

    /**
     * navBarName : 首页/入账申报/办税
     * dataID : taxation
     * layoutType : 2
     * items :
     * numberInRow : 3
     * title : title
     * edit : 1
     * maxRow : 2
     */

    private String navBarName;

    private String dataID;

    private int layoutType;//模块布局样式

    private List<DynamicLayoutContentBean> items; //模块内容数据

    private String numberInRow;

    private String title;

    private String edit;//该模块是否开启编辑功能，"1"为开启

    private String maxRow;

    private DynamicParentBean parent;//标题头数据

    /**
     * 多用于弹框标题头，跳转下一级模块时传递某一个指定layoutID所对应的模块名称
     */
    private List<String> dataIDs;

    public String getNavBarName() {
        // Returns the title whenever navBarName is null or empty.
        return !TextUtils.isEmpty(navBarName) ? navBarName : title;
    }

    public void setNavBarName(String navBarName) {
        this.navBarName = navBarName;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<DynamicLayoutContentBean> getItems() {
        return items;
    }

    public void setItems(List<DynamicLayoutContentBean> items) {
        this.items = items;
    }

    /**
     * Example: null or "" gives "3", "0" or "-2" gives "3", and "4" gives "4". A non-numeric
     * string makes Integer.valueOf throw NumberFormatException.
     */
    public String getNumberInRow() {
        if (TextUtils.isEmpty(numberInRow)) {
            return "3";
        }
        if (Integer.valueOf(numberInRow) <= 0) {
            return "3";
        }
        return numberInRow;
    }

    public void setNumberInRow(String numberInRow) {
        this.numberInRow = numberInRow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DynamicParentBean getParent() {
        return parent;
    }

    public void setParent(DynamicParentBean parent) {
        this.parent = parent;
    }

    public boolean isEdit() {
        // Only the exact string "1" enables editing; null, "0" or anything else disables it.
        return TextUtils.equals(edit, "1");
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    /**
     * Same fallback as getNumberInRow but returns an int. Example: "2" gives 2, while an empty or
     * non-positive value gives 3.
     */
    public int getMaxRow() {
        if (TextUtils.isEmpty(maxRow)) {
            return 3;
        }
        if (Integer.valueOf(maxRow) <= 0) {
            return 3;
        }
        return Integer.valueOf(maxRow);
    }

    public void setMaxRow(int maxRow) {
        // Stored as a string, so setMaxRow(0) reads back as 3 through getMaxRow.
        this.maxRow = maxRow + "";
    }

    public List<String> getDataIDs() {
        // When the field is null, a fresh empty list is returned on every call. Items added to
        // that list are not kept.
        return dataIDs == null ? new ArrayList<String>() : dataIDs;
    }

    public void setDataIDs(List<String> dataIDs) {
        this.dataIDs = dataIDs;
    }

    @Override
    public int compareTo(DynamicLayoutBean o) {
        // Sorts by the difference of the two parents' order values, so both beans must have a
        // non-null parent.
        return getParent().getOrder() - o.getParent().getOrder();
    }


}
