/*
 * Collects a feedback text, a contact and up to three pictures, then hands them to
 * FeedBackPresenter. Pictures live in mDatas beside one shared "add" item (selectBean), and
 * maxSelect counts free slots; every path that adds or removes a picture updates both. Pictures
 * come from a Matisse album picker or from the camera, which first needs the CAMERA permission
 * through EasyPermissions; both paths return through onActivityResult. Submitting calls
 * handlePicture, onResponse passes the uploaded image URLs to registerEvent, and pushSucess closes
 * the screen.
 */
package com.zenvedex.mobile.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.GifSizeFilter;
import com.zenvedex.mobile.component.MyGlideEngine;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.main.adapter.SelectImageAdapter;
import com.zenvedex.mobile.main.contract.FeedBackContract;
import com.zenvedex.mobile.main.presenter.FeedBackPresenter;
import com.zenvedex.mobile.model.SelectImageBean;
import com.zenvedex.mobile.model.UploadPictureBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackActivity extends BaseActivity<FeedBackPresenter> implements View.OnClickListener,
        TextWatcher, EasyPermissions.PermissionCallbacks, FeedBackContract.View {
    private EditText mInput;
    private TextView mTextNum;
    private BaseQuickAdapter adapter;
    /**
     * Selected pictures (tag 0), followed by the add item while a slot is free; the adapter shows
     * this same list, so each change needs notifyDataSetChanged.
     */
    private List<SelectImageBean> mDatas = new ArrayList<>();
    private SelectImageBean selectBean;
    private EditText mContacts;
    /**
     * Request codes for the album picker, the camera and the camera permission, matched in
     * onActivityResult and by EasyPermissions.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private static final int REQUEST_CODE_TOKE = 2;
    private static final int RESULT_CODE_TOKE = 3;
    private static final int TAKE_PHONTO = 4;
    /**
     * Free picture slots out of three; it is the limit handed to Matisse and is checked before
     * either picker opens.
     */
    private int maxSelect = 3;
    /**
     * Built on first use in changeIconDialog and reused after that.
     */
    private CustomDialog changelIcon;

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView mName = (TextView) findViewById(R.id.common_name);
        mName.setText("意见反馈");
        TextView share = (TextView) findViewById(R.id.right_title);
        share.setText("提交");
        share.setVisibility(View.VISIBLE);
        share.setTextColor(Color.parseColor("#FF1FAF88"));
        share.setOnClickListener(this);
        mInput = (EditText) findViewById(R.id.inputContent);
        mInput.addTextChangedListener(this);
        mContacts = (EditText) findViewById(R.id.contacts);
        mTextNum = (TextView) findViewById(R.id.textNum);
        selectBean = new SelectImageBean();
        // tag 1 marks the "add picture" item, tag 0 a selected picture
        selectBean.setTag(1);
        // The list starts with only the add item, so the first tap opens the picture source
        // dialog.
        mDatas.add(selectBean);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManage = new LinearLayoutManager(this);
        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManage);
        adapter = new SelectImageAdapter(R.layout.feedback_item, mDatas);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the add item opens the dialog, and tapping a picture removes it and
                // frees a slot. Example: [p1, p2, add] with maxSelect 1, tap p1: maxSelect becomes
                // 2 and the list [p2, add]; the contains check stops the add item from being
                // appended twice.
                if (mDatas.get(position).getTag() == 1) {
                    changeIconDialog();
                } else {
                    maxSelect++;
                    mDatas.remove(position);
                    if (!mDatas.contains(selectBean)) {
                        mDatas.add(selectBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initPresent() {
        mPresenter = new FeedBackPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.right_title:
                // Both fields must be filled. Content is sent untrimmed and the contact trimmed,
                // and mDatas goes over whole, the add item included.
                if (TextUtils.isEmpty(mInput.getText())) {
                    toast("请填写问题和意见");
                    return;
                }
                if (TextUtils.isEmpty(mContacts.getText())) {
                    toast("请填写联系方式");
                    return;
                }
                mPresenter.handlePicture(mContacts.getText().toString().trim(), mInput.getText().toString(), mDatas);
                break;
            case R.id.cancel:
                changelIcon.dismiss();
                break;
            case R.id.album:
                // With no free slot the tap is ignored and the dialog stays open.
                if (maxSelect == 0) {
                    return;
                }
                changelIcon.dismiss();
                Matisse.from(FeedbackActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(maxSelect)
                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.matisse_grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MyGlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            case R.id.phone:
                if (maxSelect == 0) {
                    return;
                }
                changelIcon.dismiss();
                getPermiss();
                break;
            default:
                break;
        }
    }

    /**
     * Goes straight to the camera when CAMERA is already granted; otherwise it asks for it, and a
     * grant reaches takePhoto through onPermissionsGranted.
     */
    private void getPermiss() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.TAKE_PHONTO),
                    TAKE_PHONTO, Manifest.permission.CAMERA);
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        // The capture goes to a fixed file on external storage; onActivityResult rebuilds the same
        // path to find it, so both places must build it the same way.
        File fileUri = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp");
        if (!fileUri.exists()) {
            fileUri.mkdirs();
        }
        File file = new File(fileUri, "default_image.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider Uri whose authority is the package name plus ".fileprovider"; it has to be
        // the authority the app's provider declares, and the read grant lets the camera app use
        // the Uri.
        Uri mImageUri = FileUtil.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, REQUEST_CODE_TOKE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the full current text length over 300, e.g. 42/300.
        mTextNum.setText(s.length() + "/300");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an album result the add item is removed first, so new pictures follow the old ones,
        // and it goes back at the end while a slot remains. Example: from [add] with maxSelect 3,
        // picking 2 gives [p1, p2], maxSelect 1 and size 2, so the add item returns: [p1, p2,
        // add]. Picking one more gives [p1, p2, p3] and maxSelect 0, with no add item.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> strings = Matisse.obtainPathResult(data);
            mDatas.remove(selectBean);
            for (int i = 0; i < strings.size(); i++) {
                SelectImageBean useUri = new SelectImageBean();
                useUri.setTag(0);
                useUri.setUri(strings.get(i));
                mDatas.add(useUri);
            }
            // Clamped at zero so the slot count cannot go negative.
            if (maxSelect - strings.size() > 0) {
                maxSelect = maxSelect - strings.size();
            } else {
                maxSelect = 0;
            }
            // A size of 2 or less means at most two pictures, so a slot is left and the add item
            // is shown.
            if (mDatas.size() <= 2) {
                mDatas.add(selectBean);
            }
            adapter.notifyDataSetChanged();
        }
        if (requestCode == REQUEST_CODE_TOKE && resultCode == RESULT_OK) {
            File fileUri = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp");
            if (!fileUri.exists()) {
                fileUri.mkdirs();
            }
            File temp = new File(fileUri, "default_image.jpg");
            // The capture moves to a file of its own, so the next capture doesn't overwrite it.
            File photo = new File(fileUri, "image_" + System.currentTimeMillis() + ".jpg");
            String photoPatch;
            // If the rename fails, the picture keeps the temp path.
            photoPatch = temp.renameTo(photo) ? photo.getAbsolutePath() : temp.getAbsolutePath();
            mDatas.remove(selectBean);
            SelectImageBean useUri = new SelectImageBean();
            useUri.setTag(0);
            useUri.setUri(photoPatch);
            mDatas.add(useUri);
            // one photo was taken
            if (maxSelect - 1 > 0) {
                maxSelect = maxSelect - 1;
            } else {
                maxSelect = 0;
            }
            // Same rule as for album results: the add item comes back only while at most two
            // pictures are listed.
            if (mDatas.size() <= 2) {
                mDatas.add(selectBean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the picture source dialog, whose phone, album and cancel views go to onClick. The
     * background is dimmed before each show, and the dismiss listener undoes it for every way the
     * dialog closes, a touch outside included.
     */
    public void changeIconDialog() {
        if (changelIcon == null) {
            changelIcon = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthdp(351)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.change_icon_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.phone, this)
                    .addViewOnclick(R.id.album, this)
                    .addViewOnclick(R.id.cancel, this)
                    .build();
            changelIcon.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        changelIcon.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        takePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    /**
     * Receives the upload response JSON. The returned image URLs are then submitted with the
     * trimmed contact and the untrimmed content; a refused upload (no data) is told and the form
     * stays.
     */
    @Override
    public void onResponse(String result) {
        UploadPictureBean uploadPictureBean = new Gson().fromJson(result, UploadPictureBean.class);
        if (uploadPictureBean.getData() == null) {
            toast("上传失败");
            return;
        }
        mPresenter.registerEvent(mContacts.getText().toString().trim(), mInput.getText().toString(),
                uploadPictureBean.getData().getImgUrls());
    }

    @Override
    public void pushSucess() {
        finish();
    }
}
