package com.talvonia.deeplink;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int DeepLink_Transparent = 2131820862;

        private style() {
        }
    }

}
