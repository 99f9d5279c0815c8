/*
 * Response data for a banner request: a tag, a timestamp and the banner layouts, exposed through
 * getters only.
 */
package cn.com.talvonia.banner.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 轮播请求数据
 * </pre>
 */
public class BannerRequestBean {

    private String tag;

    private String timestamp;

    private List<BannerLayoutBean> dataList;

    public String getTag() {
        return tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<BannerLayoutBean> getDataList() {
        return dataList;
    }
}
