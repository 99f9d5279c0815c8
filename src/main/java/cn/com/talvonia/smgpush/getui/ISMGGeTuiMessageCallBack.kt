package cn.com.talvonia.smgpush.getui

import android.os.Message

/**
 * 个推消息回调：Message.what 为 SMGGetuiIntentService 的消息类型，Message.obj 为消息内容
 */
interface ISMGGeTuiMessageCallBack {
    fun sendMessage(msg: Message)
}
