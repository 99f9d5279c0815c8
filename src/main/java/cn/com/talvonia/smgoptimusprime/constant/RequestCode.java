/*
 * Screen-capture request code, kept here so results can be matched.
 */
package cn.com.talvonia.smgoptimusprime.constant;

public interface RequestCode {
    int CAPTURE_SCREEN = 10001;
}
