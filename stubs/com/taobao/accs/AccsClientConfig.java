/*
 * Stand-in for the ACCS channel of Umeng push (com.taobao.accs, part of the newer Umeng push SDK,
 * not served on Maven): the channel configuration (app key, secret, tag) built for ACCSClient.init.
 */
package com.taobao.accs;

import android.text.TextUtils;

public class AccsClientConfig {
    private final String appKey;
    private final String appSecret;
    private final String tag;

    private AccsClientConfig(String appKey, String appSecret, String tag) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.tag = tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * @throws IllegalStateException when the app key or the tag is missing
         */
        public AccsClientConfig build() {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(tag)) {
                throw new IllegalStateException("ACCS config needs an app key and a tag");
            }
            return new AccsClientConfig(appKey, appSecret, tag);
        }
    }
}
