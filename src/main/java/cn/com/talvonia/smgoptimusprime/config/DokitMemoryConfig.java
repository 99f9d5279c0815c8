/*
 * Holds on/off flags as mutable static fields, so they live only in memory and start as false each
 * time the process starts.
 */
package cn.com.talvonia.smgoptimusprime.config;

/**
 * 描述 常驻内存的变量setting
 */
public class DokitMemoryConfig {
    public static boolean FPS_STATUS = false;
    public static boolean CPU_STATUS = false;
    public static boolean RAM_STATUS = false;
    public static boolean NETWORK_STATUS = false;
    public static boolean LOG_STATUS = false;
}
