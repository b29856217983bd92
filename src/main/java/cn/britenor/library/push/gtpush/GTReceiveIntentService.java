/*
 * Receives callbacks from the igexin push SDK and forwards two of them to the rest of the app. The
 * client id and custom transmitted messages are each packed into a Bundle through Extensions and
 * sent twice under the same action: once as an in-process local broadcast and once as a
 * system-wide broadcast. Set-tag command results are turned into a string resource and logged.
 * Process id, online state, and notification arrival and click callbacks are only logged. The
 * service keeps no state of its own, so each callback stands alone whatever the call order.
 */
package cn.britenor.library.push.gtpush;

import android.content.Context;
import android.os.Bundle;

import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.push.Constants;
import cn.britenor.library.push.R;
import cn.britenor.library.push.base.Extensions;
import cn.britenor.library.push.base.MessageData;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

/**
 * The callbacks below are dispatched by the GTIntentService base class, not called by app code.
 */
public class GTReceiveIntentService extends GTIntentService {

    public GTReceiveIntentService() {
        AppLog.d(Constants.LOGCENTER, "GTReceiveIntentService -> init");
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        AppLog.d(Constants.LOGCENTER, "[GTReceiveIntentService] onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLog.d(Constants.LOGCENTER, "[GTReceiveIntentService]  onReceiveClientId  ->" + clientid);
        // One Bundle carries the id to both receivers below, and no check is made on clientid
        // here.
        Bundle bundle=new Bundle();
        Extensions.bundleString(bundle, clientid);
        //和页面通信接收id
        Extensions.sendLocalBroadcast(context, Constants.ACTION_RECEIVE_CLIENT_ID, bundle);
        //和h5通信接收id
        Extensions.sendBroadcast(context, Constants.ACTION_RECEIVE_CLIENT_ID, bundle);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        AppLog.d(Constants.LOGCENTER, "[GTReceiveIntentService]  onReceiveMessageData 自定义消息到达" + msg);

        // Decodes the raw payload bytes with the platform default charset, UTF-8 on Android. A
        // null payload would throw here, before anything is broadcast.
        String payload = new String(msg.getPayload());
        AppLog.d(Constants.LOGCENTER,"[GTReceiveIntentService]  onReceiveMessageData 自定义消息解析 getPayload " + payload);
        // The decoded text is wrapped in MessageData. bundleMessage puts it, not the raw string,
        // into the Bundle sent to both receivers.
        MessageData messageData=new MessageData(payload);

        //发送到页面，通知消息到达
        Bundle data=new Bundle();
        Extensions.bundleMessage(data,messageData);
        Extensions.sendLocalBroadcast(context, Constants.ACTION_MESSAGE_RECEIVED, data);
        //发送到h5，通知消息到达
        Extensions.sendBroadcast(context, Constants.ACTION_MESSAGE_RECEIVED, data);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AppLog.d(Constants.LOGCENTER, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        AppLog.d(Constants.LOGCENTER,"onReceiveCommandResult -> " + cmdMessage);
        // Only action 10009 is handled, and the cast relies on the SDK delivering a
        // SetTagCmdMessage for that action. Every other action is logged above and otherwise
        // ignored.
        int action = cmdMessage.getAction();
        // set-tag command result
        if (action == 10009)
        {
            setTagResult((SetTagCmdMessage) cmdMessage);
        }
    }

    /**
     * Maps the SDK result code to a string resource and logs it. The result is not broadcast.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg)
    {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // The default covers codes that are not listed, so 20007 logs the same unknown-exception
        // text as 20005.
        int text = R.string.add_tag_unknown_exception;
        // code must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException for anything else, including null.
        switch (Integer.valueOf(code))
        {
            case 0:
                text = R.string.add_tag_success;
                break;
            case 20001:
                text = R.string.add_tag_error_count;
                break;
            case 20002:
                text = R.string.add_tag_error_frequency;
                break;
            case 20003:
                text = R.string.add_tag_error_repeat;
                break;
            case 20004:
                text = R.string.add_tag_error_unbind;
                break;
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                text = R.string.add_tag_error_null;
                break;
            case 20008:
                text = R.string.add_tag_error_not_online;
                break;
            case 20009:
                text = R.string.add_tag_error_black_list;
                break;
            case 20010:
                text = R.string.add_tag_error_exceed;
                break;
            default:
                break;
        }

        // getResources() is available because the service is itself a Context. The text is
        // resolved only for this log line.
        AppLog.d(Constants.LOGCENTER,"settag result " + "sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Arrival is logged field by field and not forwarded to any receiver.
        AppLog.d(Constants.LOGCENTER,
                "onNotificationMessageArrived -> " +
                        "appid = " + msg.getAppid() +
                        "\ntaskid = " + msg.getTaskId()
                        +
                        "\nmessageid = " + msg.getMessageId()
                        +
                        "\npkg = " + msg.getPkgName()
                        +
                        "\ncid = " + msg.getClientId()
                        +
                        "\ntitle = " + msg.getTitle()
                        +
                        "\ncontent = " + msg.getContent()
        );
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Clicks are handled the same way: logged only, with no broadcast or navigation.
        AppLog.d(Constants.LOGCENTER,
                "onNotificationMessageArrived -> " +
                        "appid = " + msg.getAppid() +
                        "\ntaskid = " + msg.getTaskId()
                        +
                        "\nmessageid = " + msg.getMessageId()
                        +
                        "\npkg = " + msg.getPkgName()
                        +
                        "\ncid = " + msg.getClientId()
                        +
                        "\ntitle = " + msg.getTitle()
                        +
                        "\ncontent = " + msg.getContent()
        );
    }

}
