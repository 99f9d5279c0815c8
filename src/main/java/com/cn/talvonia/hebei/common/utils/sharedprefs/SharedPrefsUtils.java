/*
 * Static get, put and remove helpers over one private preferences file named by SETTING. Java
 * picks the overload from the static type of the default or value, so a key must be read with the
 * type it was written with. Each write opens an editor and commits it synchronously before
 * returning.
 */
package com.cn.talvonia.hebei.common.utils.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

	public static final String SETTING = "Setting";

	/**
	 * Returns defValue when the key is absent; a key stored under another type makes the
	 * underlying getter throw ClassCastException.
	 */
	public static boolean getValue(Context context,String name, boolean defValue) {
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(name, defValue);
	}

	public static int getValue(Context context,String name, int defValue) {
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return mPreferences.getInt(name, defValue);
	}

	public static String getValue(Context context,String name, String defValue) {
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// With a null default, a missing key comes back as null.
		return mPreferences.getString(name, defValue);
	}

	public static void putValue(Context context,String name, boolean value) {
		SharedPreferences.Editor mEditor;
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mEditor.putBoolean(name, value);
		// commit writes before returning, but its boolean success result is not passed back to the
		// caller.
		mEditor.commit();
	}

	public static void putValue(Context context,String name, int value) {
		SharedPreferences.Editor mEditor;
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mEditor.putInt(name, value);
		// An int literal such as putValue(ctx, "count", 5) lands here, so it must be read back
		// with the int getValue overload.
		mEditor.commit();
	}

	public static void putValue(Context context,String name, String value) {
		SharedPreferences.Editor mEditor;
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mEditor.putString(name, value);
		mEditor.commit();
	}

	public static void removeValue(Context context,String name) {
		SharedPreferences.Editor mEditor;
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		// Removing a key that is not present leaves the file unchanged.
		mEditor.remove(name);
		mEditor.commit();
	}
}
