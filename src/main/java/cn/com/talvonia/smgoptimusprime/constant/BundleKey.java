/*
 * Shared string key constants, so code that stores a value and code that reads it back use the
 * same literal.
 */
package cn.com.talvonia.smgoptimusprime.constant;

public interface BundleKey {
    String PERFORMANCE_TYPE = "performance_type";
    String ACCESSIBILITY_DATA = "accessibility_data";
    String DIR_KEY = "dir_key";
    String FILE_KEY = "file_key";
    String FRAGMENT_INDEX = "fragment_index";
    String KEY_URL = "key_url";
    String KEY_ENV_DETAIL = "key_env_detail";
    String KEY_ENV_KEYS = "key_env_keys";
    String IS_ENV_DETAIL_ADD = "is_env_detail_add";
}
