/*
 * Empty subclass; all behaviour comes from the inherited Umeng WeChat callback activity.
 */
package com.zenvedex.mobile.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {///接受微信客户端的回调activity
}
