/*
 * Shows a non-cancelable dialog that presents privacy-policy text taken from a serializable bean,
 * with agree and disagree buttons and up to two highlighted, clickable phrases. The companion show
 * puts the bean in the arguments and the listeners in fields, then adds the fragment through the
 * overridden show. Android then calls onCreate to set the style, onCreateView to inflate the
 * layout and drop the title bar, and onViewCreated to bind the bean's texts and spans. onStart
 * sizes the window. The listeners are kept only in memory, so a recreated instance has none.
 */
package cn.com.talvonia.gstandard.fragment.privatepolicy

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil

import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView

class PrivacyPolicyDialog : DialogFragment() {
    private lateinit var tv_title: TextView
    private lateinit var btn_cancel: Button
    private lateinit var btn_confirm: Button
    private lateinit var tv_content: TextView

    /**
     * These are set by the companion show before the fragment is added and are not saved anywhere,
     * so they are null in an instance rebuilt by the framework.
     */
    private var disagreeListener: View.OnClickListener? = null
    private var agreeListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The normal style, combined with the transparent-background theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_background_transparent)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // The width is 85% of the display width, for example 1080 px gives 918 px, and the
            // height wraps the content. The window is assumed to exist once the dialog is
            // non-null.
            dialog.window!!.setLayout((dm.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_privacy_policy, container)
        // This runs after the dialog is created but before its content view is set, which
        // requestFeature requires.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments

        // Without arguments there is no bean to render, so the dialog closes itself at once. A
        // dialog restored after recreation has lost its listeners; it closes too, as its host
        // shows a new one from its own onCreate.
        if (bundle == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        tv_title = view.findViewById(R.id.tv_title)
        btn_cancel = view.findViewById(R.id.btn_cancel)
        btn_confirm = view.findViewById(R.id.btn_confirm)
        tv_content = view.findViewById(R.id.tv_content)

        // The cast throws if the argument under this key is missing or is not a PrivacyPolicyBean.
        val privacyPolicyBean = bundle.getSerializable(PRIVACY_POLICY_BEAN) as PrivacyPolicyBean
        val privacyPolicyStr = privacyPolicyBean.privacyPolicyStr

        tv_title.text = privacyPolicyBean.title

        btn_cancel.text = privacyPolicyBean.disagreeText
        // The dialog is dismissed first, and the listener then receives the tapped button as its
        // view.
        btn_cancel.setOnClickListener {
            dismissAllowingStateLoss()
            disagreeListener?.onClick(it)
        }

        btn_confirm.text = privacyPolicyBean.agreeText
        btn_confirm.setOnClickListener {
            dismissAllowingStateLoss()
            agreeListener?.onClick(it)
        }

        // Without LinkMovementMethod the ClickableSpans added below would not receive taps.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        // Plain text is set first, so the early returns below leave readable content without
        // highlights.
        tv_content.text = privacyPolicyStr

        val privatePolicyHighLightStr = privacyPolicyBean.privacyPolicyHighLightStr
        val userAgreementHighLightStr = privacyPolicyBean.userAgreementHighLightStr

        val spannableString = SpannableStringBuilder(privacyPolicyStr)
        // If both phrases are null or empty, nothing can be highlighted and the plain text stays.
        if (privatePolicyHighLightStr.isNullOrEmpty() && userAgreementHighLightStr.isNullOrEmpty()) {
            return
        }

        var privatePolicyHighLightStrIndexPair: Pair<Int, Int>? = null
        if (privatePolicyHighLightStr != null) {
            // Only the first occurrence is spanned. For example, in "see Privacy Policy" with the
            // phrase "Privacy Policy", start is 4 and end is 4 + 14 = 18.
            val privatePolicyStart = privacyPolicyStr.indexOf(privatePolicyHighLightStr)

            privatePolicyHighLightStrIndexPair = if (privatePolicyStart == -1) {
                null
            } else {
                val privatePolicyEnd = privatePolicyStart + privatePolicyHighLightStr.length
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        // Prefer the online-configured URL, fall back to the bean's URL
                        var url = GStandardManager.getOnlineConfigByKeyWithReplace(GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_PRIVATE_POLICY)
                        if (url.isEmpty()) {
                            // When the online config yields an empty string, the bean must carry a
                            // non-null URL, or this line throws.
                            url = privacyPolicyBean.privacyPolicyHighLightUrl!!
                        }
                        // The web view activity receives the URL and page title as the extras
                        // "url" and "title".
                        bundle.putString("url", url)
                        bundle.putString("title", privacyPolicyBean.privacyPolicyWebTitle)
                        val intent = Intent(widget.context, TaxWebView::class.java)
                        intent.putExtras(bundle)
                        widget.context.startActivity(intent)
                    }
                }, privatePolicyStart, privatePolicyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // A color span over the same range makes the tappable phrase stand out in the
                // primary color.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorPrimaryStandard
                        )
                    ), privatePolicyStart, privatePolicyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // The range is kept only to tell, further down, whether any span was applied.
                privatePolicyStart to privatePolicyEnd
            }
        }

        var userAgreementHighLightStrIndexPair: Pair<Int, Int>? = null
        if (userAgreementHighLightStr != null) {
            val userAgreementStart = privacyPolicyStr.indexOf(userAgreementHighLightStr)
            userAgreementHighLightStrIndexPair = if (userAgreementStart == -1) {
                null
            } else {
                val userAgreementEnd = userAgreementStart + userAgreementHighLightStr.length
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The arguments passed are the bean's page title, the online-config key,
                        // the bean's URL (which must be non-null) and false. The activity must
                        // still be attached when the link is tapped.
                        GStandardRouterUtil.openRouterOnlineParams(
                            activity!!,
                            privacyPolicyBean.userAHighLightWebTitle,
                            GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USER_AGREEMENT,
                            privacyPolicyBean.userAgreementHighLightUrl!!,
                            false
                        )
                    }
                }, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorPrimaryStandard
                        )
                    ), userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                userAgreementStart to userAgreementEnd
            }
        }

        // If neither phrase occurs in the text, the plain text set earlier is kept.
        if (privatePolicyHighLightStrIndexPair == null && userAgreementHighLightStrIndexPair == null) {
            return
        }
        // The spanned copy replaces the plain text only when at least one phrase matched.
        tv_content.text = spannableString
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        // commitAllowingStateLoss lets the dialog be shown even after the host's state is saved,
        // where a plain commit would throw an IllegalStateException.
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    companion object {
        private const val PRIVACY_POLICY_BEAN = "privacy_policy_bean"

        /**
         * @param agreeListener 触发同意的点击事件
         * @param disagreeListener 触发不同意的点击事件
         */
        fun show(
            activity: FragmentActivity,
            privacyPolicyBean: PrivacyPolicyBean,
            agreeListener: View.OnClickListener? = null,
            disagreeListener: View.OnClickListener? = null
        ) {
            val fragment = PrivacyPolicyDialog()
            // With cancel disabled, back presses and outside taps do not close the dialog, so one
            // of the two buttons must be chosen.
            fragment.isCancelable = false
            val activityBundle = Bundle()
            activityBundle.putSerializable(PRIVACY_POLICY_BEAN, privacyPolicyBean)
            fragment.arguments = activityBundle
            fragment.disagreeListener = disagreeListener
            fragment.agreeListener = agreeListener
            // The class's simple name is used as the fragment tag.
            fragment.show(activity.supportFragmentManager, PrivacyPolicyDialog::class.java.simpleName)
        }
    }
}
