/*
 * Groups six private boolean switches; the class declares no methods to read or set them.
 */
package cn.com.talvonia.smgoptimusprime.config;

public class DokitSwitchConfig {
    private boolean log;
    private boolean gps;
    private boolean appHealth;
    private boolean crash;
    private boolean largeImg;
    private boolean alignRule;
}
