/*
 * Models one banner group: an int ID, an int display time and the list of its image items, each a
 * BannerItemBean. The int ID matches ConstantValue's BANNERID_HOME (101) and BANNERID_ANOTHER
 * (102).
 */
package com.cn.talvonia.hebei.common.bean.banner;

import java.util.List;

/**
 * 广告图对应的JavaBean(如首页的广告图)
 * 对应首页的广告图json的data内容
 */
public class BannerBean {
    private int bannerID;
    private int imageShowTime;
    private List<BannerItemBean> bannerData;

    public int getBannerID() {
        return bannerID;
    }

    public void setBannerID(int bannerID) {
        this.bannerID = bannerID;
    }

    public int getImageShowTime() {
        return imageShowTime;
    }

    public void setImageShowTime(int imageShowTime) {
        this.imageShowTime = imageShowTime;
    }

    public List<BannerItemBean> getBannerData() {
        return bannerData;
    }

    public void setBannerData(List<BannerItemBean> bannerData) {
        this.bannerData = bannerData;
    }
}
