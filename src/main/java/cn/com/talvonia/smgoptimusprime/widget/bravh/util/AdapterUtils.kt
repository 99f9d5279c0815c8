/*
 * Inflates a layout resource with this ViewGroup's layout params, leaving attachment of the view
 * to the caller.
 */
package cn.com.talvonia.smgoptimusprime.widget.bravh.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
