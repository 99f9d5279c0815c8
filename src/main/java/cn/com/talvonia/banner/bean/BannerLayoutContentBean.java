/*
 * One banner image: where to load it from, where a click should lead and its sort position. Only
 * the owning banner id can be set after creation.
 */
package cn.com.talvonia.banner.bean;

/**
 * <pre>
 *     desc   : 轮播单张图片数据，按order升序
 * </pre>
 */
public class BannerLayoutContentBean implements Comparable<BannerLayoutContentBean> {

    private String bannerID;//所属轮播组件ID

    private String imageURL;//图片地址

    private String imageLinkURL;//点击跳转地址（网页或原生类名）

    private String visitPath;

    private int order;

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageLinkURL() {
        return imageLinkURL;
    }

    public String getVisitPath() {
        return visitPath;
    }

    @Override
    public int compareTo(BannerLayoutContentBean o) {
        // Negative when this item comes first. For example, order 1 against order 3 gives -2, so a
        // sort places the order 1 item ahead.
        return order - o.order;
    }
}
