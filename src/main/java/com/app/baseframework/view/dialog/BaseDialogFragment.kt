/*
 * Dialog base class whose show adds itself to the given FragmentManager in one transaction,
 * marking itself shown and not dismissed first.
 */
package com.app.baseframework.view.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {
    var mShownByMe: Boolean = false
    var mDismissed: Boolean = false

    override fun show(manager: FragmentManager, tag: String?) {
        mDismissed = false
        mShownByMe = true
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets show run after the host has saved its state, where a plain
        // commit would throw.
        ft.commitAllowingStateLoss()
    }
}
