// Stand-in for a Getui push message bean: gtsdk is not served on Maven Central and needs its native service on a device.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String appid;
    private final String clientId;
    private final String content;
    private final String messageId;
    private final String pkgName;
    private final String taskId;
    private final String title;

    public GTNotificationMessage(String appid, String clientId, String content, String messageId,
                                 String pkgName, String taskId, String title) {
        this.appid = appid;
        this.clientId = clientId;
        this.content = content;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.taskId = taskId;
        this.title = title;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }
}
