/*
 * Hosts a DynamicEditPageFragment for the data id passed through lanch and switches the title bar
 * between browse mode (back arrow) and edit mode (cancel and complete). The fragment reports that
 * editing has begun through onStartEdit. Cancel and complete restore the bar, then tell the
 * fragment, then tell the listener held by DynamicEvent, in that order. Back presses go through
 * the same buttons, chosen by the fragment's isEditing flag.
 */
package cn.com.talvonia.dynamiclayout.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.databinding.ActivityDynamicPageEditBinding
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/dynamicmodule/more")
class DynamicPageEditActivity : AppCompatActivity(), DynamicPageEditEvent.StartEdit {
    /**
     * Assigned in onCreate before init runs, so the lazy views below must not be read before that.
     */
    private lateinit var binding: ActivityDynamicPageEditBinding
    /**
     * Stays null when no data id arrives, so every fragment call below is null-safe and the
     * buttons then only change the bar.
     */
    private var mFragment: DynamicEditPageFragment? = null

    private val ivBack: ImageView by lazy {
        binding.ivBack
    }

    private val tvCancel: TextView by lazy {
        binding.tvCancel
    }

    private val tvCompeted: TextView by lazy {
        binding.tvCompeted
    }

    private val tv_center_title: TextView by lazy {
        binding.tvCenterTitle
    }

    companion object {
        const val DYNAMIC_KEY_DATAID = "DYNAMIC_KEY_DATAID"
        const val DYNAMIC_KEY_ISTABVERTICAL = "DYNAMIC_KEY_ISTABVERTICAL"
        const val DYNAMIC_KEY_EDIT_FINISH = 102
        /**
         * Starts with request code 1. The caller receives DYNAMIC_KEY_EDIT_FINISH only if complete
         * was tapped; otherwise Android's default canceled result comes back.
         */
        fun lanch(activity: Activity, dataID: String, isTabVertical: Boolean = false) {
            val intent = Intent(activity, DynamicPageEditActivity::class.java)
            intent.putExtra(DYNAMIC_KEY_DATAID, dataID)
            intent.putExtra(DYNAMIC_KEY_ISTABVERTICAL, isTabVertical)
            activity.startActivityForResult(intent, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicPageEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        val dataId = intent?.extras?.getString(DYNAMIC_KEY_DATAID)
        // getBoolean already yields false for a missing key, so the elvis only covers a null
        // intent or null extras.
        val isTabVertical = intent?.extras?.getBoolean(DYNAMIC_KEY_ISTABVERTICAL) ?: false
        ivBack.setOnClickListener {
            mFragment?.onBack()
        }
        tvCancel.setOnClickListener {
            ivBack.visibility = View.VISIBLE
            tvCompeted.visibility = View.GONE
            tvCancel.visibility = View.GONE
            tv_center_title.text = DynamicConstantValue.editDefaultTitle
            mFragment?.onCancel()
            DynamicEvent.getInstance().getDynamicEditActionListener()?.onCancel(it)
        }
        tvCompeted.setOnClickListener {
            // This sets the result but does not finish; the code reaches the caller only when the
            // activity later closes.
            setResult(DYNAMIC_KEY_EDIT_FINISH)
            ivBack.visibility = View.VISIBLE
            tvCompeted.visibility = View.GONE
            tvCancel.visibility = View.GONE
            tv_center_title.text = DynamicConstantValue.editDefaultTitle
            mFragment?.onCompeted()
            DynamicEvent.getInstance().getDynamicEditActionListener()?.onComplete(it)
        }
        // With no data id, no fragment is attached and the container stays empty.
        dataId?.let {
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            mFragment = DynamicEditPageFragment.newInstance(it, isTabVertical)
            ft.replace(R.id.flContainter, mFragment!!)
            // Does not throw if state has already been saved, but the transaction can then be lost
            // on restore.
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Called by the fragment when editing starts; it is the reverse of the bar changes made by the
     * cancel and complete handlers.
     */
    override fun onStartEdit() {
        ivBack.visibility = View.GONE
        tvCompeted.visibility = View.VISIBLE
        tvCancel.visibility = View.VISIBLE
        tv_center_title.text = DynamicConstantValue.editingTitle
    }

    /**
     * While editing, back acts as cancel, so edits are dropped instead of the screen closing.
     * Otherwise it runs the fragment's onBack. super is never called, so leaving the screen
     * depends on that fragment method, and with no fragment back does nothing.
     */
    override fun onBackPressed() {
        if (mFragment?.isEditing == true) {
            tvCancel.performClick()
        } else {
            ivBack.performClick()
        }
    }
}
