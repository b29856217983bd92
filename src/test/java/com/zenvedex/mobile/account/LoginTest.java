/*
 * Exercises the phone login screens against the local ApiServer: sending and entering an SMS code,
 * the checks that gate sending, the third-party buttons when no client is present, and the terms
 * and privacy links. Each test resets the server and app state, including the countdown singleton,
 * then opens LoginActivity the way JumpHelper does. The results are read from toasts, the server's
 * recorded requests and the stored user.
 */
package com.zenvedex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenvedex.login.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.main.activity.PrivacyOrServerActivity;
import com.zenvedex.mobile.main.activity.SendCodeActivity;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.view.VerificationCodeInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String MOBILE = "13912345678";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        Screens.freshProcess();
    }

    /**
     * Empties each child EditText from last to first, then sets the whole code in the first cell.
     * Clearing first lets a second code replace a rejected one instead of adding to it.
     */
    static void typeCode(VerificationCodeInput input, String code) {
        for (int i = input.getChildCount() - 1; i >= 0; i--) {
            ((EditText) input.getChildAt(i)).setText("");
        }
        ((EditText) input.getChildAt(0)).setText(code);
    }

    @Test
    public void phoneAndSmsCodeLogIn_aWrongCodeIsToldAndTheRightOneSignsIn() {
        LoginActivity login = (LoginActivity) Screens.open(JumpHelper::openLoginActivity);
        Screens.click(login, R.id.cb_agree);
        Screens.type(login.findViewById(R.id.input_phone), MOBILE);
        Screens.click(login, R.id.login_send_code);
        // Sending the code is asynchronous, so this polls for up to five seconds until the server
        // has issued a code for the number.
        assertTrue(Phone.until(Duration.ofSeconds(5), () -> ApiServer.get().codeFor(MOBILE) != null));

        SendCodeActivity send = (SendCodeActivity) Phone.follow(login, SendCodeActivity.class, Duration.ofSeconds(10));
        assertTrue(Phone.visibleTexts(send).contains("验证码已发送至 +86 " + MOBILE));
        String code = ApiServer.get().codeFor(MOBILE);
        VerificationCodeInput input = send.findViewById(R.id.login_input_code);
        // Picks a code that cannot match the real one: if the server issued 000000, the test types
        // 111111 instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        typeCode(input, wrong);
        assertEquals("验证码错误", Screens.toast());
        assertFalse(UserInfo.isLogin());
        assertFalse(send.isFinishing());

        // Once the countdown has ended, 重新发送 asks for a new code, and that one signs in.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        // The 61-second looper advance above has ended the countdown, so this click is taken as a
        // fresh request.
        Screens.click(send, R.id.login_send_again);
        // Two recorded sms requests means the first send and this resend both arrived.
        assertTrue(Phone.until(Duration.ofSeconds(5), () -> ApiServer.get().received("api/reader/reg/sms").size() == 2));
        code = ApiServer.get().codeFor(MOBILE);
        typeCode(input, code);
        assertTrue(Phone.until(Duration.ofSeconds(5), send::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertTrue(UserInfo.isLogin());
        assertEquals(MOBILE, DataManager.getInstance().getUserInfo().getUserInfo().getOriginMobile());
        // The submitted mobileCode equals the second code, which shows that the resend's code
        // replaced the first.
        assertEquals(code, ApiServer.get().last("api/reader/reg/submit").json().get("mobileCode").getAsString());
        // What the system hands back to the login screen that asked for the code screen's result.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCodeIsSentOnlyWithTheTermsAgreedAndAPhoneNumber() {
        LoginActivity login = (LoginActivity) Screens.open(JumpHelper::openLoginActivity);
        EditText phone = login.findViewById(R.id.input_phone);
        // With only ten digits, the send button stays disabled until the number is complete.
        Screens.type(phone, "1391234567");
        assertFalse(login.findViewById(R.id.login_send_code).isEnabled());

        Screens.type(phone, MOBILE);
        assertTrue(login.findViewById(R.id.login_send_code).isEnabled());
        Screens.click(login, R.id.login_send_code);
        // The number is complete, but the terms are not agreed, so a toast blocks the send.
        assertEquals("请点击同意服务条款和隐私政策", Screens.toast());

        Screens.click(login, R.id.cb_agree);
        // This number has eleven digits, so it passes the length rule that enables the button, but
        // its leading 2 fails the number check and brings a different toast.
        Screens.type(phone, "23912345678");
        Screens.click(login, R.id.login_send_code);
        assertEquals("请输入正确的手机号", Screens.toast());
        Phone.wait(Duration.ofMillis(300));
        // After a short wait, the test confirms that none of the refused attempts reached the
        // server and that no screen was started.
        assertTrue(ApiServer.get().received("api/reader/reg/sms").isEmpty());
        assertNull(Phone.next(login));
    }

    @Test
    public void thirdPartyLoginsTellThatTheClientOrHmsIsMissing() {
        // Set before the screen opens, so the screen is built as on a Huawei device, where the
        // huawei button is checked visible below.
        ShadowBuild.setManufacturer("HUAWEI");
        LoginActivity login = (LoginActivity) Screens.open(JumpHelper::openLoginActivity);
        Screens.click(login, R.id.wechat);
        assertEquals("请点击同意服务条款和隐私政策", Screens.toast());

        Screens.click(login, R.id.cb_agree);
        for (int id : new int[]{R.id.wechat, R.id.qq, R.id.sina}) {
            // Reset for each button, so that each assertion reads that button's own toast rather
            // than the previous one.
            Screens.clearToasts();
            Screens.click(login, id);
            String told = Screens.toast();
            assertNotNull(told);
            assertTrue(told, told.contains("not installed"));
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.huawei).getVisibility());
        Screens.clearToasts();
        Screens.click(login, R.id.huawei);
        assertEquals("登录失败", Screens.toast());

        // None of the third-party attempts reached the server or signed the user in.
        assertTrue(ApiServer.get().received("api/reader/reg/third").isEmpty());
        assertFalse(UserInfo.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theLoginLinksOpenTheTermsAndThePrivacyPolicy() {
        LoginActivity login = (LoginActivity) Screens.open(JumpHelper::openLoginActivity);
        // Both links start PrivacyOrServerActivity. The title and the URL last loaded into its
        // WebView tell the terms page from the privacy page.
        Screens.click(login, R.id.server);
        PrivacyOrServerActivity terms = (PrivacyOrServerActivity) Phone.next(login);
        assertTrue(Phone.visibleTexts(terms).contains("服务条款"));
        assertEquals("http://wap.publisher.example/service",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        Screens.click(login, R.id.privacy);
        PrivacyOrServerActivity privacy = (PrivacyOrServerActivity) Phone.next(login);
        assertTrue(Phone.visibleTexts(privacy).contains("隐私协议"));
        assertEquals("http://wap.publisher.example/agreement",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
