/*
 * Checks two phone-binding flows against the local ApiServer. The first changes the bound number
 * after both the old and the new number are confirmed by SMS code. The second binds a first number
 * to an account that has none. Each test signs in through TestSupport.loggedInAs, opens the
 * profile, and follows the screens with Screens.next, which also picks up activities started on
 * the application.
 */
package com.zenvedex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvedex.login.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.BindPhoneActivity;
import com.zenvedex.mobile.main.activity.BindSuccessActivity;
import com.zenvedex.mobile.main.activity.ChangePhoneActivity;
import com.zenvedex.mobile.main.activity.PersonInfoActivity;
import com.zenvedex.mobile.model.SubmitBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    private static final String OLD = "13800138000";
    private static final String NEW = "13700137000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        Screens.freshProcess();
    }

    /** Asks for a code on the bind screen and types it in as it arrives. */
    private static void codeFor(BindPhoneActivity bind, String mobile) {
        // Waits up to five seconds for the server to issue the code, then takes it from the
        // server's own record rather than from an SMS.
        Screens.type(bind.findViewById(R.id.phone), mobile);
        Screens.click(bind, R.id.code);
        assertTrue(Phone.until(Duration.ofSeconds(5), () -> ApiServer.get().codeFor(mobile) != null));
        Screens.type(bind.findViewById(R.id.verCode), ApiServer.get().codeFor(mobile));
    }

    @Test
    public void theBoundPhoneIsChangedAfterBothNumbersAreConfirmedByCode() {
        TestSupport.loggedInAs(OLD);
        PersonInfoActivity info = (PersonInfoActivity) Screens.open(JumpHelper::openPersonInfoActivity);
        // The profile shows the bound number with its middle four digits masked.
        assertTrue(Phone.visibleTexts(info).contains("138****8000"));
        Screens.click(info, R.id.phonegroud);

        BindSuccessActivity bound = (BindSuccessActivity) Screens.next(info);
        assertTrue(Phone.visibleTexts(bound).contains("138****8000"));
        Screens.click(bound, R.id.changePhone);
        ChangePhoneActivity change = (ChangePhoneActivity) Screens.next(bound);
        // The change screen sends a code to the old number by itself, and the wait below checks
        // that the server issued it.
        assertTrue(Phone.visibleTexts(change).contains("验证码已发送至 +86 " + OLD));
        assertTrue(Phone.until(Duration.ofSeconds(5), () -> ApiServer.get().codeFor(OLD) != null));
        Screens.type(change.findViewById(R.id.verCode), ApiServer.get().codeFor(OLD));
        Screens.click(change, R.id.toBind);

        BindPhoneActivity bind = (BindPhoneActivity) Screens.next(change);
        // A seven-digit number is refused with a toast.
        Screens.type(bind.findViewById(R.id.phone), "1370013");
        Screens.click(bind, R.id.code);
        assertEquals("请输入正确的手机号码", Screens.toast());
        codeFor(bind, NEW);
        Screens.click(bind, R.id.toBind);
        assertTrue(Phone.until(Duration.ofSeconds(5), bind::isFinishing));

        ApiServer.Request sent = ApiServer.get().last("api/reader/reg/change/mobile");
        assertEquals(OLD, sent.json().get("oldMobile").getAsString());
        // The server now finds the account under the new number, and the app's stored user carries
        // that number too.
        assertEquals("10001", ApiServer.get().user(NEW).get("id").getAsString());
        assertEquals(NEW, DataManager.getInstance().getUserInfo().getUserInfo().getOriginMobile());
        // Once the bind screen finishes, the profile it started shows the new number masked.
        PersonInfoActivity shown = (PersonInfoActivity) Screens.next(bind);
        assertTrue(Phone.visibleTexts(shown).contains("137****7000"));
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneNotTakenAndConfirmedByItsCode() {
        // An account that signed up through a third party and has no phone yet.
        SubmitBean me = TestSupport.loggedInAs("13900000009");
        // Blanks the number in both the server's user record and the app's stored SubmitBean, so
        // the profile shows the unbound state.
        ApiServer.get().user("13900000009").addProperty("mobile", "");
        me.getUserInfo().setMobile("");
        me.getUserInfo().setOriginMobile("");
        DataManager.getInstance().setUserInfo(me);

        PersonInfoActivity info = (PersonInfoActivity) Screens.open(JumpHelper::openPersonInfoActivity);
        assertTrue(Phone.visibleTexts(info).contains("去绑定"));
        Screens.click(info, R.id.phonegroud);
        BindPhoneActivity bind = (BindPhoneActivity) Screens.next(info);

        // OLD is already tied to another account on the server, so the bind is refused even though
        // its code is valid.
        codeFor(bind, OLD);
        Screens.click(bind, R.id.toBind);
        assertEquals("该手机号已被其他账号绑定", Screens.toast());

        Screens.clearToasts();
        // One code a minute: the countdown runs out before the next number gets one.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        codeFor(bind, "13900000001");
        EditText code = bind.findViewById(R.id.verCode);
        String right = code.getText().toString();
        // Types a code that differs from the one the server sent, using the same 000000 or 111111
        // choice as above.
        Screens.type(code, right.equals("000000") ? "111111" : "000000");
        Screens.click(bind, R.id.toBind);
        assertEquals("验证码错误", Screens.toast());

        Screens.type(code, right);
        Screens.click(bind, R.id.toBind);
        assertTrue(Phone.until(Duration.ofSeconds(5), bind::isFinishing));
        // The bind request's recorded answer carries code 0, which is the server's success value.
        assertTrue(ApiServer.get().last("api/reader/reg/bind/mobile").answer.get("code").getAsInt() == 0);
        assertEquals("13900000001", DataManager.getInstance().getUserInfo().getUserInfo().getOriginMobile());
    }
}
