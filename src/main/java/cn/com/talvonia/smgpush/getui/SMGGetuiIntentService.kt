/*
 * Receives push SDK callbacks in a service and turns each interesting event into an Android
 * Message whose what field holds one of the codes below and whose obj holds a String. Every
 * Message goes to the single static callback registered through setCallBack, so events that arrive
 * before registration, or while it is null, are dropped. The client id and any non-null device
 * token are also stored through SMGPushManageGetui.setDeviceToken. Tag and alias command results
 * are mapped to string resources and forwarded as SHOW_TOAST text. All logging goes through
 * GeTuiLogUtils, which prints only when SMGPushManageGetui.isDebug is true.
 */
package cn.com.talvonia.smgpush.getui

import android.content.Context
import android.os.Message
import cn.com.talvonia.smgpush.R
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

class SMGGetuiIntentService : GTIntentService() {

    /**
     * Message.what codes 0 to 3 let the registered callback tell pass-through data, client id,
     * online state and toast text apart, so a receiver must compare against these same values.
     */
    var RECEIVE_MESSAGE_DATA = 0 //接收透传消息
        private set
    val RECEIVE_CLIENT_ID = 1 //接收到ClientID
    val RECEIVE_ONLINE_STATE = 2 //上下线
    val SHOW_TOAST = 3 //展示toast

    /**
     * Suffix counter for repeated payloads equal to push_transmission_data; it lives per service
     * instance, so it starts again at 0 whenever the service object is recreated.
     */
    private var cnt = 0
    private val TAGGESMG = "SMGGetuiSdk"

    companion object {
        /**
         * Held in the companion object, so one callback is shared by every instance of the service
         * and survives instance recreation.
         */
        var ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack? = null

        public fun setCallBack(ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack) {
            this.ismgGeTuiMessageCallBack = ismgGeTuiMessageCallBack
        }
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "onReceiveServicePid -> $pid")
    }


    /**
     * Receipt feedback is sent before the payload is examined, so it is reported even when the
     * payload is null and nothing is forwarded.
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage) {
        // 透传消息的处理
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val payload: ByteArray? = msg.payload
        val pkg = msg.pkgName
        val cid = msg.clientId

        // 第三方回执调用接口
        val result: Boolean = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
        // The feedback result is only logged; a failure does not stop the payload from being
        // forwarded.
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "call sendFeedbackMessage = " + (if (result) "success" else "failed"))
        GeTuiLogUtils.showGeTuiLogDebug(
            TAGGESMG,
            "onReceiveMessageData -> appid = $appid\ntaskid = $taskid\nmessageid = $messageid\npkg = $pkg\ncid = $cid"
        )
        if (payload == null) {
            GeTuiLogUtils.showGeTuiLogError(TAGGESMG, "receiver payload = null")
        } else {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            var data: String = String(payload)
            GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "receiver payload = $data")
            // If the text equals the resource string, call it X, the first such message is
            // forwarded as "X-0" and the next as "X-1"; any other text is forwarded unchanged and
            // leaves cnt alone.
            if (data == resources.getString(R.string.push_transmission_data)) {
                data = "$data-$cnt"
                cnt++
            }
            sendMessage(data, RECEIVE_MESSAGE_DATA)
        }
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "----------------------------------------------------------------------------------------------")
    }

    override fun onReceiveClientId(context: Context?, clientid: String) {
        GeTuiLogUtils.showGeTuiLogError(TAGGESMG, "onReceiveClientId -> clientid = $clientid")
        // The client id is stored the same way as a device token from onReceiveDeviceToken, so
        // whichever arrives last is the stored value.
        SMGPushManageGetui.setDeviceToken(clientid)
        sendMessage(clientid, RECEIVE_CLIENT_ID)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "onReceiveOnlineState -> " + if (online) "online" else "offline")
        // The state is forwarded as the text "true" or "false".
        sendMessage(online.toString(), RECEIVE_ONLINE_STATE)
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage) {
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "onReceiveCommandResult -> $cmdMessage")
        val action: Int = cmdMessage.action
        // Each listed action code is cast to its matching command message subclass; any other
        // action is only logged above and not forwarded.
        when (action) {
            10009 -> setTagResult(cmdMessage as SetTagCmdMessage)
            10010 -> bindAliasResult(cmdMessage as BindAliasCmdMessage)
            10011 -> unbindAliasResult(cmdMessage as UnBindAliasCmdMessage)
            10006 -> feedbackResult(cmdMessage as FeedbackCmdMessage)
            else -> {
            }
        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        val appid = message.appid
        val taskid = message.taskId
        val messageid = message.messageId
        val pkg = message.pkgName
        val cid = message.clientId
        val title = message.title
        val content = message.content
        GeTuiLogUtils.showGeTuiLogDebug(
            TAGGESMG,
            "onNotificationMessageArrived -> appid = $appid\ntaskid = $taskid\nmessageid = $messageid\npkg = $pkg\ncid = $cid\ntitle = $title\ncontent = $content"
        )
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
        val appid = message.appid
        val taskid = message.taskId
        val messageid = message.messageId
        val pkg = message.pkgName
        val cid = message.clientId
        val title = message.title
        val content = message.content
        GeTuiLogUtils.showGeTuiLogDebug(
            TAGGESMG,
            "onNotificationMessageClicked -> appid = $appid\ntaskid = $taskid\nmessageid = $messageid\npkg = $pkg\ncid = $cid\ntitle = $title\ncontent = $content"
        )
    }

    private fun setTagResult(setTagCmdMsg: SetTagCmdMessage) {
        val sn = setTagCmdMsg.sn
        val code = setTagCmdMsg.code
        // Starts from the unknown-exception text, so any code outside the list keeps it; for
        // example code "20003" becomes add_tag_error_repeat, while "20007" stays unknown.
        var text: Int = R.string.add_tag_unknown_exception
        when (code.toInt()) {
            0 -> text = R.string.add_tag_success
            20001 -> text = R.string.add_tag_error_count
            20002 -> text = R.string.add_tag_error_frequency
            20003 -> text = R.string.add_tag_error_repeat
            20004 -> text = R.string.add_tag_error_unbind
            20005 -> text = R.string.add_tag_unknown_exception
            20006 -> text = R.string.add_tag_error_null
            20008 -> text = R.string.add_tag_error_not_online
            20009 -> text = R.string.add_tag_error_black_list
            20010 -> text = R.string.add_tag_error_exceed
            20011 -> text = R.string.add_tag_error_tagIllegal
        }
        // The resource is looked up once for the toast and again for the log line; both use the
        // same id.
        sendMessage(resources.getString(text), SHOW_TOAST)
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "settag result sn = $sn, code = $code, text = ${resources.getString(text)}")
    }

    private fun bindAliasResult(bindAliasCmdMessage: BindAliasCmdMessage) {
        val sn = bindAliasCmdMessage.sn
        val code = bindAliasCmdMessage.code
        // Alias binding uses its own 30001 to 30008 code range, and unlisted codes fall through
        // the empty else with the unknown-exception text.
        var text: Int = R.string.bind_alias_unknown_exception
        when (code.toInt()) {
            0 -> text = R.string.bind_alias_success
            30001 -> text = R.string.bind_alias_error_frequency
            30002 -> text = R.string.bind_alias_error_param_error
            30003 -> text = R.string.bind_alias_error_request_filter
            30004 -> text = R.string.bind_alias_unknown_exception
            30005 -> text = R.string.bind_alias_error_cid_lost
            30006 -> text = R.string.bind_alias_error_connect_lost
            30007 -> text = R.string.bind_alias_error_alias_invalid
            30008 -> text = R.string.bind_alias_error_sn_invalid
            else -> {

            }
        }
        sendMessage(resources.getString(text), SHOW_TOAST)
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "bindAlias result sn = $sn, code = $code, text = ${resources.getString(text)}")
    }

    private fun unbindAliasResult(unBindAliasCmdMessage: UnBindAliasCmdMessage) {
        val sn = unBindAliasCmdMessage.sn
        val code = unBindAliasCmdMessage.code
        // Uses the same code values as bindAliasResult but selects the unbind strings, so the two
        // tables must be kept in step when codes change.
        var text: Int = R.string.unbind_alias_unknown_exception
        when (code.toInt()) {
            0 -> text = R.string.unbind_alias_success
            30001 -> text = R.string.unbind_alias_error_frequency
            30002 -> text = R.string.unbind_alias_error_param_error
            30003 -> text = R.string.unbind_alias_error_request_filter
            30004 -> text = R.string.unbind_alias_unknown_exception
            30005 -> text = R.string.unbind_alias_error_cid_lost
            30006 -> text = R.string.unbind_alias_error_connect_lost
            30007 -> text = R.string.unbind_alias_error_alias_invalid
            30008 -> text = R.string.unbind_alias_error_sn_invalid
            else -> {

            }
        }
        sendMessage(resources.getString(text), SHOW_TOAST)
        GeTuiLogUtils.showGeTuiLogDebug(TAGGESMG, "unbindAlias result sn = $sn, code = $code, text = ${resources.getString(text)}")
    }

    /**
     * Feedback results are only logged in debug mode and never forwarded to the callback.
     */
    private fun feedbackResult(feedbackCmdMsg: FeedbackCmdMessage) {
        val appid = feedbackCmdMsg.appid
        val taskid = feedbackCmdMsg.taskId
        val actionid = feedbackCmdMsg.actionId
        val result = feedbackCmdMsg.result
        val timestamp: Long = feedbackCmdMsg.timeStamp
        val cid = feedbackCmdMsg.clientId
        GeTuiLogUtils.showGeTuiLogDebug(
            TAGGESMG,
            "onReceiveCommandResult -> appid = $appid\ntaskid = $taskid\nactionid = $actionid\nresult = $result\ncid = $cid\ntimestamp = $timestamp"
        )
    }

    override fun onReceiveDeviceToken(context: Context?, token: String?) {
        // A null token is not stored, but the superclass is still called in either case.
        if (token != null) {
            SMGPushManageGetui.setDeviceToken(token)
        }
        super.onReceiveDeviceToken(context, token)
    }

    /**
     * Wraps the string in a Message taken from the shared pool; when no callback is registered,
     * the Message is never handed to anyone.
     */
    private fun sendMessage(data: String, what: Int) {
        val msg = Message.obtain()
        msg.what = what
        msg.obj = data
        if (ismgGeTuiMessageCallBack != null) {
            ismgGeTuiMessageCallBack!!.sendMessage(msg)
        }
    }
}
