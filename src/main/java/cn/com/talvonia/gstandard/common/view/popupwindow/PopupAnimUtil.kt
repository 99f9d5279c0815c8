package cn.com.talvonia.gstandard.common.view.popupwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * Wraps a float ValueAnimator: the update listener gets each animated value, the end listener
 * runs once the animation has finished.
 */
class PopupAnimUtil {

    private var valueAnimator: ValueAnimator? = null

    fun setValueAnimator(start: Float, end: Float, duration: Long) {
        valueAnimator = ValueAnimator.ofFloat(start, end).apply { this.duration = duration }
    }

    fun addUpdateListener(listener: (Float) -> Unit) {
        valueAnimator?.addUpdateListener { listener(it.animatedValue as Float) }
    }

    fun addEndListner(listener: (Animator) -> Unit) {
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener(animation)
            }
        })
    }

    fun startAnimator() {
        valueAnimator?.start()
    }
}
