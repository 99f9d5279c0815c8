package cn.com.talvonia.dynamiclayout.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 动态布局接口返回数据（data）
 * </pre>
 */
public class DynamicRequestBean {

    /**
     * tags : {"role":"personal"}
     * timestamp : 1600000000000
     * dataList :
     */

    private HashMap<String, Object> tags;//本次数据对应的设备标签

    private String timestamp;//数据时间戳，下次请求时带上

    private List<DynamicLayoutBean> dataList;//模块数据

    /**
     * The tags as a JSON string, written the same way as the request body's tags, so it keys the
     * stored timestamp and data of this tag set; null when the response has no tags.
     */
    public String getTag() {
        return tags == null ? null : new JSONObject(tags).toString();
    }

    public HashMap<String, Object> getTags() {
        return tags;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<DynamicLayoutBean> getDataList() {
        return dataList;
    }
}
