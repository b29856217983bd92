/*
 * Collects a manuscript submission for one call-for-submissions item and sends it through the
 * presenter. startContributeActivity puts the item id into the intent, and initEventAndData reads
 * it back and wires the title, body and contact fields to length-warning watchers and a live
 * body-length counter. Tapping the header submit text runs sendManuscript, which validates the
 * fields, packs a ContributeBean and shows the loading view. setContributeResult then hides that
 * view and either finishes or offers a retry. Back, from the header button or the key, goes
 * through showCloseConfirm, which asks before discarding typed text.
 */
package com.zenvedex.mobile.manuscript.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.manuscript.contract.ContributeContract;
import com.zenvedex.mobile.manuscript.presenter.ContributePresenter;
import com.zenvedex.mobile.model.ContributeBean;
import com.zenvedex.mobile.view.ConfirmDialog;

//投稿页面
public class ContributeActivity extends BaseActivity<ContributePresenter> implements View.OnClickListener, ContributeContract.View {

    private static final String SOLICIT_CONTRIBUTION_ID = "solicit_contribution_id";

    /**
     * Entry point for this screen. The id becomes the document id of every submitted bean, and a
     * null or empty id makes the screen toast and finish on start.
     */
    public static void startContributeActivity(Context mContext, String id){
        Intent intent = new Intent(mContext,ContributeActivity.class);
        intent.putExtra(SOLICIT_CONTRIBUTION_ID,id);
        mContext.startActivity(intent);
    }

    private String solicitContributionId = "";
    private EditText title;
    private EditText content;
    private TextView contentNum;
    private EditText contactInformation;
    private View loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_contribute;
    }

    @Override
    protected void initEventAndData() {

        solicitContributionId = getIntent().getStringExtra(SOLICIT_CONTRIBUTION_ID);
        if(TextUtils.isEmpty(solicitContributionId)){
            toast("投稿ID不能为空");
            finish();
        }

        loadingView = findViewById(R.id.loadingView);

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView tvRight = findViewById(R.id.right_title);
        tvRight.setText("提交");
        tvRight.setOnClickListener(this);
        tvRight.setTextColor(getResources().getColor(R.color.res_color_C9));
        tvRight.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.common_name)).setText("投稿");
        content = findViewById(R.id.content);
        // Each field gets its own watcher so that the warning limit matches the field: 5000 for
        // the body, 32 for the title and 50 for contact.
        content.addTextChangedListener(watcher);
        title = findViewById(R.id.title);
        title.addTextChangedListener(titleWatcher);
        contactInformation = findViewById(R.id.contactInformation);
        contactInformation.addTextChangedListener(contactWatcher);
        contentNum = findViewById(R.id.contentNum);
        contentNum.setText("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        content.removeTextChangedListener(watcher);

    }

    @Override
    public void initPresent() {
        mPresenter = new ContributePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                showCloseConfirm();
                break;
            case R.id.right_title:
                sendManuscript();
                break;
        }
    }
    /**
     * Only warns about the 5000-character body limit and never trims or blocks text.
     * afterTextChanged refreshes the counter after every edit.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Three cases raise the warning: an equal-length replacement while the text is at
            // least 5000 long, a single character typed at index 4999, or any edit whose inserted
            // span ends exactly at 5000. For example, pasting 10 characters at start 4990 gives
            // 4990 + 10 = 5000.
            if(before == count && s.length() >= 5000){
                toast("文章正文不能超过5000个字符");
            }else if(start == 4999 && count == 1){
                toast("文章正文不能超过5000个字符");
            }else if(start+count == 5000){
                toast("文章正文不能超过5000个字符");
            }

        }
        @Override
        public void afterTextChanged(Editable s) {
            contentNum.setText(String.valueOf(content.getText().length()));

        }
    };

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same three-case check as the body watcher with a limit of 32; for example, one
            // character typed at index 31 makes the title 32 long.
            if(before == count && s.length() >= 32){
                toast("文章标题不能超过32个汉字");
            }else if(start == 31 && count == 1){
                toast("文章标题不能超过32个汉字");
            }else if(start+count == 32){
                toast("文章标题不能超过32个汉字");
            }

        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same check with a limit of 50. Here afterTextChanged refreshes the body counter, not
            // a contact count.
            if(before == count && s.length() >= 50){
                toast("联系方式不能超过50个字符");
            }else if(start == 49 && count == 1){
                toast("联系方式不能超过50个字符");
            }else if(start+count == 50){
                toast("联系方式不能超过50个字符");
            }

        }
        @Override
        public void afterTextChanged(Editable s) {
            contentNum.setText(String.valueOf(content.getText().length()));

        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any back key release takes the same path as the header back button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showCloseConfirm();
        }
        return false;
    }

    /**
     * Finishes at once when all three fields are blank after trimming. Otherwise it shows a dialog
     * whose right button finishes the screen and whose left button only closes the dialog.
     */
    private void showCloseConfirm(){
        if(haveInputContent()){
            ConfirmDialog.DialogBean dialogBean = new ConfirmDialog.DialogBean(true,
                    "提示","返回将无法保存当前已编辑内容，确定返回？",
                    "取消","确定", R.color.res_color_C9,R.color.res_color_C5);
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext,dialogBean);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    ContributeActivity.this.finish();
                }

                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }
            });
            // Back or an outside touch cannot close the dialog, so the user must pick one of its
            // two buttons.
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }else {
            finish();
        }
    }

    /**
     * True when any of title, body or contact holds non-whitespace text; a field of only spaces
     * counts as empty.
     */
    private boolean haveInputContent(){
        if(!TextUtils.isEmpty(title.getText().toString().trim()) || !TextUtils.isEmpty(content.getText().toString().trim()) || !TextUtils.isEmpty(contactInformation.getText().toString().trim())){
            return true;
        }
        return false;
    }

    /**
     * Title and body are required and checked in that order, so an empty title is reported even
     * when the body is also empty. Contact may stay blank and is sent as an empty string.
     */
    private void sendManuscript(){
        if(TextUtils.isEmpty(title.getText().toString().trim())){
            toast("请输入文章标题");
            return;
        }else if(TextUtils.isEmpty(content.getText().toString().trim())){
            toast("请输入文章内容");
            return;
        }
        ContributeBean bean = new ContributeBean();
        bean.setDocId(solicitContributionId);
        bean.setTitle(title.getText().toString().trim());
        bean.setContent(content.getText().toString().trim());
        bean.setContact(contactInformation.getText().toString().trim());
        // The loading view stays visible until setContributeResult hides it.
        loadingView.setVisibility(View.VISIBLE);
        mPresenter.commitManuscript(bean);
    }

    @Override
    public void setContributeResult(boolean status) {
        loadingView.setVisibility(View.GONE);
        if(!status){
            ConfirmDialog.DialogBean dialogBean = new ConfirmDialog.DialogBean(false,
                    "","投稿失败，是否重新投稿？",
                    "取消","再次提交", R.color.res_color_C5,R.color.res_color_C9);
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext,dialogBean);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    // Resending reruns sendManuscript, which validates again and shows the loading
                    // view again before the new request.
                    sendManuscript();
                    confirmDialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }else{
            toast("提交成功");
            finish();
        }
    }

}
