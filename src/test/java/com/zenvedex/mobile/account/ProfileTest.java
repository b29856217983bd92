/*
 * Drives PersonInfoActivity while signed in as MOBILE. Text edits run through editor screens whose
 * results are handed back by hand. Sex and photo source are picked in dialogs, and the camera and
 * cropper are answered with a JPEG written where the crop intent asks. Saving is checked on the
 * server's user record; the second test checks the nickname length limit and the confirm dialog on
 * leaving with unsaved edits.
 */
package com.zenvedex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.PersonInfoActivity;
import com.zenvedex.mobile.view.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String MOBILE = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        Screens.freshProcess();
        TestSupport.loggedInAs(MOBILE);
    }

    /** Opens an editor from the profile, types the text, confirms, and hands the editor's answer back. */
    private static void edit(PersonInfoActivity info, int row, String text) {
        Screens.click(info, row);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity editor = Phone.start(asked.intent);
        Screens.type(editor.findViewById(R.id.editext), text);
        Screens.click(editor, R.id.right_title);
        // Confirming must finish the editor; otherwise the result handed back would not be final.
        assertTrue(editor.isFinishing());
        shadowOf(info).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Phone.wait(Duration.ofMillis(200));
    }

    @Test
    public void nicknameSignatureSexAndACroppedPhotoAreSavedAndAThirdPartyBindTellsTheClientIsMissing() throws IOException {
        // Granted up front so that choosing the camera starts the capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonInfoActivity info = (PersonInfoActivity) Screens.open(JumpHelper::openPersonInfoActivity);
        assertTrue(Phone.visibleTexts(info).containsAll(java.util.Arrays.asList("书友小林", "读书使人充实", "男")));

        edit(info, R.id.nick, "读书的小林");
        edit(info, R.id.autograph, "每天读一点");
        Screens.click(info, R.id.sex);
        // The profile sent afterwards must carry sex 2.
        clickInDialog(R.id.fale);

        // The photo: camera, then the system cropper writing crop_head_img.jpg.
        Screens.click(info, R.id.myIcono);
        // In the photo dialog, R.id.phone chooses the camera.
        clickInDialog(R.id.phone);
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Returns no image data. The screen follows with a crop request, which is read next.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent's EXTRA_OUTPUT names the file the screen reads back. Writing a 300 by
        // 300 JPEG there plays the cropper's part.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Nothing is sent until right_title saves. The upload and the profile save then both run,
        // so the toast gets eight seconds.
        Screens.click(info, R.id.right_title);
        assertEquals("修改成功", Screens.toast(Duration.ofSeconds(8)));
        assertNotNull(ApiServer.get().last("api/reader/upload/image"));
        JsonObject me = ApiServer.get().user(MOBILE);
        assertEquals("读书的小林", me.get("nickname").getAsString());
        assertEquals("每天读一点", me.get("signature").getAsString());
        assertEquals("2", me.get("sex").getAsString());
        // The stored avatar ends with the path the server gave the uploaded image.
        assertTrue(me.get("avatar").getAsString().endsWith("/img/avatar-10001-1.png"));

        Screens.clearToasts();
        assertEquals("未绑定", ((android.widget.TextView) info.findViewById(R.id.qqBind)).getText().toString());
        Screens.click(info, R.id.qqBind);
        String told = Screens.toast();
        assertTrue(told, told.contains("not installed"));
        // The third-party bind stopped before any request reached the server.
        assertNull(ApiServer.get().last("api/reader/reg/bind/third"));
    }

    @Test
    public void anOverlongNicknameIsRefusedAndUnsavedEditsAskBeforeLeaving() {
        PersonInfoActivity info = (PersonInfoActivity) Screens.open(JumpHelper::openPersonInfoActivity);
        // Thirty-three characters, which the save refuses with a toast before any save request.
        edit(info, R.id.nick, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
        Screens.click(info, R.id.right_title);
        assertEquals("昵称过长", Screens.toast(Duration.ofSeconds(5)));
        assertNull(ApiServer.get().last("api/reader/user/info/save"));

        // With an unsaved edit pending, back opens a ConfirmDialog instead of finishing the
        // screen.
        Screens.click(info, R.id.common_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(ask instanceof ConfirmDialog);
        assertTrue(!info.isFinishing());
    }
}
