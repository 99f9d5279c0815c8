/*
 * Checked exception with no extra fields, used to signal badly formatted scan content.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.bean;

/**
 * 扫码内容格式不正确
 */
public class ScanException extends Exception {

    private static final long serialVersionUID = 1L;
}
