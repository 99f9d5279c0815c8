/*
 * Empty marker interface for page tags; it declares no constants.
 */
package cn.com.talvonia.smgoptimusprime.constant;

public interface PageTag {
}
