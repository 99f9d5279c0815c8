/*
 * Read-only data for one banner: its id, how long each image stays on screen and the list of
 * images to rotate through.
 */
package cn.com.talvonia.banner.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 轮播组件数据
 * </pre>
 */
public class BannerLayoutBean {

    private String bannerID;

    private int imageShowTime;//每张图片显示时间(毫秒)

    /**
     * Items compare by order, so sorting this list puts it in ascending order.
     */
    private List<BannerLayoutContentBean> bannerData;

    public String getBannerID() {
        return bannerID;
    }

    public int getImageShowTime() {
        return imageShowTime;
    }

    public List<BannerLayoutContentBean> getBannerData() {
        return bannerData;
    }
}
