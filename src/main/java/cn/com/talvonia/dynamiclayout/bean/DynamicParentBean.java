package cn.com.talvonia.dynamiclayout.bean;

/**
 * <pre>
 *     desc   : 动态布局模块的标题头（上级模块）数据
 * </pre>
 */
public class DynamicParentBean {

    /**
     * dataID : taxation
     * order : 1
     */

    private String dataID;//上级模块的dataID

    private int order;//在上级模块中的排序

    public String getDataID() {
        return dataID;
    }

    public int getOrder() {
        return order;
    }
}
