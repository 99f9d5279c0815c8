package cn.com.talvonia.gstandard.common.utils;

/**
 * Tells the login pages whether password fields use a secure-keyboard SDK.
 */
public class CheckSecurityKeyBoardUtil {

    /**
     * No secure-keyboard SDK is bundled with this app, so password fields keep the system
     * keyboard of a normal EditText.
     */
    public static boolean useSecurityKeyBoardSDK() {
        return false;
    }
}
