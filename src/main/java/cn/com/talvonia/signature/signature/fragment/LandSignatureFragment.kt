/*
 * Landscape signature-capture screen: it forces the host activity into landscape on attach, lets
 * the user draw on a signature view, and passes the bitmap to a presenter on submit. Pen-up
 * strokes are counted so that clearing and submitting can tell an empty pad from a signed one. A
 * host that implements OnSignatureCallback is told the image path through onComplete, or is told
 * of cancellation on back, which also removes the fragment and restores portrait.
 */
package cn.com.talvonia.signature.signature.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cn.com.talvonia.signature.R
import cn.com.talvonia.signature.signature.OnSignatureCallback
import cn.com.talvonia.signature.signature.define.IPresenterSignature
import cn.com.talvonia.signature.signature.define.IViewSignature
import cn.com.talvonia.signature.view.SignatureView

import com.app.baseframework.util.DevicesResolutionUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType

import kotlinx.android.synthetic.main.fragment_land_signature.*

const val SIGNATURE_KEY_PIC_HEIGHT = "SIGNATURE_KEY_PIC_HEIGHT"

class LandSignatureFragment : AppBaseFragment(), IViewSignature {



    override fun result(msg:String,success:Boolean) {
    }

    /**
     * Requesting focus and setting a key listener here lets the hardware back key run back()
     * instead of the default handling; only the key-down of BACK is consumed.
     */
    override fun onResume() {
        super.onResume()
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener{ _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) {
                back()
                return@setOnKeyListener true
            }else {
                return@setOnKeyListener false
            }
        }
    }

    /**
     * Lazy, so the presenter is created on first use in onViewCreated; the activity must be
     * attached by then or the !! throws.
     */
    private val mPresenter: IPresenterSignature by lazy {
        PresenterSignatureImp(this,activity!!.filesDir.absolutePath)
    }

    //是否签字了
    private var words = 0

    companion object {

        @JvmStatic
        fun newInstance(height:Int): Fragment{
            val fragment = LandSignatureFragment()
            val bundle = Bundle()
            bundle.putInt(SIGNATURE_KEY_PIC_HEIGHT,height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_land_signature)
    }

    override fun betweenCreateView(rootView: View?) {
        super.betweenCreateView(rootView)
        onShowCenterTitle("请签名")
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG,"MENU_CLOSE")
    }

    override fun onMenuClick(id: String) {
        if(TextUtils.equals("MENU_CLOSE",id)){
            back()
        }
    }

    /**
     * Notifies cancellation first, then removes this fragment, and switches to portrait if another
     * orientation is requested.
     */
    private fun back() {
        listener?.onCancel()
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
        if(activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            activity?.requestedOrientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private var listener: OnSignatureCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var layoutParams = signatureview.layoutParams
        // Sets the pad's height to the device width in pixels, as reported by the utility.
        layoutParams.height = DevicesResolutionUtil.getWidthPixels(context)
        signatureview.layoutParams = layoutParams
        // The arguments, carrying SIGNATURE_KEY_PIC_HEIGHT, are handed to the presenter to parse.
        mPresenter.iPraseBundle(arguments)
        btnClear.setOnClickListener { delete() }
        btnSubmit.setOnClickListener { complete() }
        // An empty click listener makes the title area clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        view.findViewById<View>(R.id.view_container_title).setOnClickListener { }
        signatureview.setOnSignatureEvent(object : SignatureView.SignatureEvent {
            override fun onPenUp() {
                words ++
            }

            override fun onPenMove() {
            }

            override fun onPenDown() {
            }
        })
    }

    private fun delete() {
        // Clearing an untouched pad does nothing; otherwise the stroke counter resets along with
        // the drawing.
        if(words<=0){
            return
        }
        words=0
        signatureview.clear()
    }

    private fun complete() {
        if(words==0){
            iShowToast("请先签名再提交")
        }else{
            // The current bitmap and the pad's measured width and height go to the presenter.
            mPresenter.iSubmitClick(signatureview.bitmap,signatureview.width,signatureview.height)
        }
    }


    override fun onComplete(path: String) {
        listener?.onCompleted(path)
    }
    /**
     * Only a host that implements OnSignatureCallback receives results; any host activity is
     * switched to landscape if it is not in landscape already.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSignatureCallback) {
            listener = context
        }
        if (context is Activity) {
            if(context.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                context.requestedOrientation =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The listener is cleared on detach so that no callback reaches a departed activity.
        listener = null
    }
}
