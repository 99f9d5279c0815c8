/*
 * These are file-private string keys for an action and its extras, so only code in this file can
 * read them.
 */
package com.talvonia.permission

private const val ACTION = "com.talvonia.permission.channel"
private const val PERMISSIONS = "permissions"
private const val DENIED = "denied"
private const val GRANTED = "granted"
private const val COMPLETE = "complete"
private const val TYPE = "type"
