/*
 * Serializable holder for one launcher-ad entry, whose fields are set and read only through plain
 * accessors with no checks or conversions. CtrlLauncherImp receives a list of these on a
 * successful ad fetch and passes it to PreferencesDataManager together with a tag and a timestamp.
 * Apart from the int canSkip, every field is a String or a List of Strings, so any time or version
 * comparison is left to whoever reads them.
 */
package com.cn.talvonia.hebei.activity.launcher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 开屏页实体
 */

public class LauncherDataBean implements Serializable {

    private String imageURL;
    private String imageLinkURL;
    private String lastTime;
    /**
     * Kept as an int rather than a boolean, and left at 0 when never set; this class does not
     * interpret its values.
     */
    private int canSkip;
    private String closeButtonTitle;
    /**
     * The version and validity-window values are kept as raw strings; nothing here parses or
     * checks their format.
     */
    private String validVersion;
    private String validTimeStart;
    private String validTimeEnd;
    /**
     * Stays null until setImageList is called, so readers should expect null as well as an empty
     * list.
     */
    private List<String> imageList;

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

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getCanSkip() {
        return canSkip;
    }

    public void setCanSkip(int canSkip) {
        this.canSkip = canSkip;
    }

    /**
     * Returns the stored reference itself, so changes made by the caller show up in this bean.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Java serialization of this bean succeeds only if the given List implementation and its
     * contents are serializable.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getCloseButtonTitle() {
        return closeButtonTitle;
    }

    public void setCloseButtonTitle(String closeButtonTitle) {
        this.closeButtonTitle = closeButtonTitle;
    }

    public String getValidVersion() {
        return validVersion;
    }

    public void setValidVersion(String validVersion) {
        this.validVersion = validVersion;
    }

    public String getValidTimeStart() {
        return validTimeStart;
    }

    public void setValidTimeStart(String validTimeStart) {
        this.validTimeStart = validTimeStart;
    }

    public String getValidTimeEnd() {
        return validTimeEnd;
    }

    public void setValidTimeEnd(String validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }
}
