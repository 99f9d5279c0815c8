/*
 * Deprecated integer category codes, numbered 0 through 9 in declaration order, each distinct.
 */
package cn.com.talvonia.smgoptimusprime.kit;

@Deprecated
public interface Category {
    int BIZ = 0;
    int TOOLS = 1;
    int PERFORMANCE = 2;
    int UI = 3;
    int PLATFORM = 4;
    int CLOSE = 5;
    int VERSION = 6;
    int FLOAT_MODE = 7;
    int WEEX = 8;
    int DEFAULT = 9;
}
