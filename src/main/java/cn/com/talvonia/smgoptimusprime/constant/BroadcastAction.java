/*
 * Holds the action string for broadcasts announcing accessibility updates.
 */
package cn.com.talvonia.smgoptimusprime.constant;

public interface BroadcastAction {
    String ACTION_ACCESSIBILITY_UPDATE = "action_accessibility_update";
}
