/*
 * Key strings naming cached entries for crash, mock-location and web-door history.
 */
package cn.com.talvonia.smgoptimusprime.constant;

public interface CachesKey {
    String CRASH_HISTORY = "crash";
    String MOCK_LOCATION = "mock_location";
    String WEB_DOOR_HISTORY = "web_door_history";
}
