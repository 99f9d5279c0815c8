/*
 * Describes one banner image: the picture's address, the address linked from it and an int order
 * value. It has only getters and setters and does no sorting by order, so any ordering is up to
 * the caller.
 */
package com.cn.talvonia.hebei.common.bean.banner;

/**
 * 每个广告图单元(如首页的每个Item)
 * 对应与首页的广告图json的bannerData单个元素
 */
public class BannerItemBean {
    private String imageURL;
    private String imageLinkURL;
    private int order;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImageLinkURL() {
        return imageLinkURL;
    }

    public void setImageLinkURL(String imageLinkURL) {
        this.imageLinkURL = imageLinkURL;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
