/*
 * Value type names an sp entry can hold, spelled like the Java type names.
 */
package cn.com.talvonia.smgoptimusprime.constant;

/**
 * sp 输入类型
 */

public interface SpInputType {
    String STRING = "String";
    String BOOLEAN = "Boolean";
    String INTEGER = "Integer";
    String LONG = "Long";
    String FLOAT = "Float";
    String HASHSET = "HashSet";
}
