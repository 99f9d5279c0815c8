package cn.com.talvonia.gstandard.demo.common.user.bean;

/**
 * User part of the demo SSO login data; every field may be null.
 */
public class DemoUserInfo {
    public String id;
    public String fullName;
    public String userName;
    public String identityCardNo;
    public String loginName;
    public String imageUrl;
    public String mobile;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
