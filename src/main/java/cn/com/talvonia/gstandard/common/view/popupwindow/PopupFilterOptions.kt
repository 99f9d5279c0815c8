/*
 * Shows a focusable PopupWindow listing PopupDataBean rows that closes on an outside touch, and
 * dims the host activity while it is open. show builds the window, runs initPopup, then passes it
 * to the caller's block, reveals the left or right arrow image and starts the dim animation. show
 * never displays the window itself, so the block is where it is shown. A row click goes to the
 * caller's listener and then dismisses the window, and dismissing runs the same animation again to
 * undim the activity.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.gstandard.R

import com.app.baseframework.util.ScreenUtil

class PopupFilterOptions private constructor(
    val activity : Activity,
    private val popupDataBeanList: List<PopupDataBean>,
    private val itemClickListener: ItemClickListener
) : PopupWindow(){

    /**
     * Tracks the dim state: false means the next toggleBright dims, and it is flipped only when an
     * animation ends.
     */
    private var mBright = false
    private var dismissListener : OnDismissListener ?= null
    private var leftTriangle  = false

    fun setDismissListener(dismissListener: OnDismissListener?) { this.dismissListener = dismissListener }

    fun setLeftTriangle(leftTriangle: Boolean) { this.leftTriangle = leftTriangle }

    companion object{

        fun show(activity: Activity, popupDataBeanList: List<PopupDataBean>, itemClickListener: ItemClickListener,block: (PopupFilterOptions)->Unit){
            PopupFilterOptions(activity,popupDataBeanList,itemClickListener).apply {
                this.initPopup()
                block(this)
                // This is read after block runs, so setLeftTriangle takes effect only if called
                // inside the block.
                if (this.leftTriangle){
                    this.contentView.findViewById<View>(R.id.iv_popup_sanjiao_left).visibility = View.VISIBLE
                }else{
                    this.contentView.findViewById<View>(R.id.iv_popup_sanjiao_right).visibility = View.VISIBLE
                }
                toggleBright()
            }
        }
    }

    fun initPopup(){

        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_add_standard,null)
        // Caps the content at half the real screen height. The listener waits for a nonzero
        // height, then removes itself so it runs once; with a 2000px screen and 1300px content,
        // the window is updated to 1000px high.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val height = contentView.height
                if(height <= 0){
                    return
                }
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val maxHeight = ScreenUtil.getScreenRealHeight(activity) / 2
                if(height <= maxHeight){
                    return
                }
                update(ViewGroup.LayoutParams.WRAP_CONTENT,maxHeight)
            }

        })

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.pop_add_standard
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true

        // Dismissal notifies the caller first, then runs toggleBright a second time, which
        // restores the activity's brightness because mBright was flipped after the first run.
        setOnDismissListener {
            dismissListener?.onDismiss()
            toggleBright()
        }


        initPopupData()
    }

    private fun initPopupData() {
        contentView.findViewById<RecyclerView>(R.id.rv_popup).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = PopupDataAdapter(popupDataBeanList).apply {
                setItemClickListener(object : PopupDataAdapter.ItemClickListener{
                    override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                        itemClickListener.onItemClicked(view,position,data)
                        // Dismisses only after the caller's listener has returned.
                        dismiss()
                    }
                })
            }
        }

    }


    fun toggleBright() {
        // 三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是0.4f--1f
        val animUtil = PopupAnimUtil()
        animUtil.setValueAnimator(0.4f, 1.0f, 300L)
        animUtil.addUpdateListener { progress ->
            var bgAlpha = if (mBright) progress else 1.4f - progress
            backgroundAlpha(bgAlpha)
        }
        animUtil.addEndListner { mBright = !mBright }
        animUtil.startAnimator()
    }

    private fun backgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the activity's own window, not the popup's, which is what makes the
        // page behind the popup look dimmed.
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    interface ItemClickListener{

        fun onItemClicked(view: View,position: Int,data:PopupDataBean)
    }

}
