/*
 * Lets the user write a community post with text and up to nine pictures, then publishes it
 * through the presenter. Any chosen pictures are uploaded first and their returned URLs are sent
 * along with the text. When the screen opens, a saved draft for this user and community is
 * restored from shared preferences. A text watcher recolours the publish button, and publishTrend
 * reads that colour as its only check for whether posting is allowed. Leaving with unsaved content
 * asks whether to keep the draft, and publishSuccess deletes the draft and hands the new trend
 * back to the caller.
 */
package com.zenvedex.mobile.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.PublishTrendsAdapter;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.PublishTrendContract;
import com.zenvedex.mobile.community.present.PublishTrendPresent;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.component.GifSizeFilter;
import com.zenvedex.mobile.component.MyGlideEngine;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.model.UploadImgBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.net.UploadFileManager;
import com.zenvedex.mobile.net.UploadListener;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class PublishTrendActivity extends BaseActivity<PublishTrendPresent> implements PublishTrendContract.View {

    /**
     * Request code for the picture picker, matched again in onActivityResult before its paths are
     * taken.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    /**
     * Extra key under which publishSuccess returns the posted trend to the activity that started
     * this screen.
     */
    public static final String RESULT_TREND_DATA = "trendData";
    /**
     * Local file paths of the chosen pictures. The adapter is given this same list object, so
     * every add or remove here must be followed by a notify call on the adapter.
     */
    private List<String> list = new ArrayList<>();
    private PublishTrendsAdapter adapter;
    private EditText inputContent;
    private KProgressHUD progressBar;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ten or more characters turn the button colour C9, which publishTrend treats as
            // enabled. For example, nine characters leave it at C2, and a tap on publish then does
            // nothing. Comparing before setting skips recolouring when the colour is already
            // right.
            if (s.length() >= 10) {
                if (publishBtn.getCurrentTextColor() != getResources().getColor(R.color.res_color_C9)) {
                    publishBtn.setTextColor(getResources().getColor(R.color.res_color_C9));
                }
            } else {
                if (publishBtn.getCurrentTextColor() != getResources().getColor(R.color.res_color_C2)) {
                    publishBtn.setTextColor(getResources().getColor(R.color.res_color_C2));
                }
            }
            // The counter is filled from a format string resource with the current length, and it
            // is refreshed on every edit.
            fontCount.setText(String.format(getResources().getString(R.string.community_publish_2k),s.length()));
        }
    };
    private TextView fontCount;
    private TextView publishBtn;

    /**
     * Passes the community id as an extra, which initEventAndData reads back with a default of 0
     * when it is missing.
     */
    public static void openPublishTrendActivityForResult(Activity activity, int id, int requestCode) {
        Intent intent = new Intent(activity, PublishTrendActivity.class);
        intent.putExtra("communityId", id);
        activity.startActivityForResult(intent, requestCode);
    }

    private int communityId;

    @Override
    public void initPresent() {
        mPresenter = new PublishTrendPresent();
    }

    private RecyclerView recyclerView;

    @Override
    protected int getLayout() {
        return R.layout.community_publish_trend_layout;
    }

    @Override
    protected void initEventAndData() {
        communityId = getIntent().getIntExtra("communityId", 0);



        inputContent = (EditText) findViewById(R.id.input_content);
        publishBtn = (TextView) findViewById(R.id.publish_btn);
        View cancel = findViewById(R.id.cancel_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        View selectPic = findViewById(R.id.select_pic);
        fontCount = (TextView) findViewById(R.id.font_count);
        selectPic.setOnClickListener(v -> {
            choosePic();
        });
        publishBtn.setOnClickListener(v -> {
            publishTrend();
        });
        cancel.setOnClickListener(v -> closeActivity());
        inputContent.addTextChangedListener(watcher);
        // The adapter shares the list field, so the picker, the delete button and the draft loader
        // all change what is shown by editing that one list.
        adapter = new PublishTrendsAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(self());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Removing the last picture hides the horizontal strip and restores the text box's bottom
        // padding.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.del) {
                list.remove(position);
                adapter.notifyItemRemoved(position);
                if (list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    picNoData(true);
                }
            }
        });
        // Runs after the adapter and recycler are set up, because restoring pictures notifies the
        // adapter and changes the strip's visibility.
        loadCache();
    }

    private UserInfo userInfo;

    /**
     * Reads the user info once and keeps it, so later calls reuse the same uid. getUserKey uses
     * this to make drafts separate per user.
     */
    private String getUserId_2() {
        if (userInfo == null) {
            userInfo = DataManager.getInstance().getUserInfo().getUserInfo();
        }
        return userInfo.getUid();
    }

    private void loadCache() {
        // Gives null when no draft is saved, and Gson returns null for null input, so nothing is
        // restored in that case.
        String s = getSp().getString(getUserKey(), null);
        try {
            LocalDataBean localDataBean = new Gson().fromJson(s, LocalDataBean.class);
            if (localDataBean != null) {
                inputContent.setText(localDataBean.getContent());
                // Puts the cursor after the restored text.
                inputContent.setSelection(localDataBean.getContent().length());
                if (localDataBean.getCovers().size() > 0) {
                    // Only restore cached pictures that still exist on disk
                    for (int i = 0; i < localDataBean.getCovers().size(); i++) {
                        if (new File(localDataBean.getCovers().get(i)).exists()) {
                            list.add(localDataBean.getCovers().get(i));
                        }
                    }
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        picNoData(false);
                    }
                }
            }
        } catch (Exception e) {
            // A draft that fails to parse is skipped, leaving the screen empty.
            e.printStackTrace();
        }
    }

    private void delCache() {
        // Removes only this user's draft for this community; drafts for other keys stay.
        getSp().edit().remove(getUserKey()).apply();
    }

    private void picNoData(boolean noPic) {
        // Without pictures the text box gets 12dp of bottom padding; when the picture strip is
        // shown below it, the bottom padding is 0.
        inputContent.setPadding(SystemUtil.dp2px(16f), SystemUtil.dp2px(12f), SystemUtil.dp2px(16f), noPic ? SystemUtil.dp2px(12f) : 0);
    }

    private void choosePic() {
        // Caps the total at nine pictures by asking the picker only for the remaining slots. For
        // example, with 6 already chosen, maxSelectable is 3, and at 9 the picker does not open.
        if (list.size() < 9) {
            Matisse.from(self())
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(9 - list.size())
                    .addFilter(new GifSizeFilter(20, 20, 10 * 1024 * 1024))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.matisse_grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new MyGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    private void publishTrend() {
        // The button color marks whether enough text has been entered to publish
        if (publishBtn.getCurrentTextColor() == getResources().getColor(R.color.res_color_C9)) {
            showProgress();
            if (list.size() > 0) {
                // Pictures are uploaded before posting. Every error branch goes through
                // showErrMsg, which closes the progress spinner and shows a toast.
                UploadFileManager.getInstance().uploadImageFile(list, new UploadListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showErrMsg(e == null ? "上传失败" : e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseResult<UploadImgBean> baseResult = null;
                        try {
                            // An anonymous TypeToken subclass keeps the generic type, so Gson can
                            // build BaseResult<UploadImgBean> rather than a raw map.
                            Type type = new TypeToken<BaseResult<UploadImgBean>>() {
                            }.getType();
                            baseResult = new Gson().fromJson(response, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrMsg(e.getMessage());
                            return;
                        }
                        if (baseResult != null) {
                            // Code 0 is the success case; any other code shows the server's
                            // message.
                            if (baseResult.getCode() == 0) {
                                if (baseResult.getData() != null && !TextUtils.isEmpty(baseResult.getData().getImgUrls())) {
                                    // The upload returns one comma-separated string of URLs, so
                                    // "a,b" becomes [a, b] for the presenter.
                                    List<String> listPic = Arrays.asList(baseResult.getData().getImgUrls().split(","));
                                    String s = inputContent.getText().toString();
                                    mPresenter.publishTrend(communityId, s, listPic);
                                } else {
                                    showErrMsg("上传失败");
                                }
                            } else {
                                showErrMsg(baseResult.getMsg());
                            }
                        } else {
                            showErrMsg("上传失败");
                        }
                    }
                });
            } else {
                String s = inputContent.getText().toString();
                // With no pictures the post is sent directly, with a null picture list.
                mPresenter.publishTrend(communityId, s, null);
            }
        }
    }

    private void showErrMsg(String err) {
        // Posts to the UI thread so that the upload callbacks can call it too; the progress dialog
        // may not exist yet, hence the null check.
        runOnUiThread(() -> {
            if (progressBar != null) {
                progressBar.dismiss();
            }
            toast(err);
        });
    }

    @Override
    public void showErrorView(Throwable throwable) {
        showError(throwable);
    }

    @Override
    public void showError(Throwable throwable) {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        // Shows the throwable's message as a toast after closing the spinner, for errors reported
        // through the contract's View.
        toast(throwable.getMessage());
    }

    private void showProgress() {
        // The progress dialog is created once, cannot be cancelled by the user, and is shown again
        // on every publish attempt.
        if (progressBar == null) {
            progressBar = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setHasStroke(true)
                    .setCancellable(false)
                    .setLabel(getResources().getString(R.string.base_in_push));
        }
        progressBar.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same draft check as the cancel button.
        closeActivity();
    }

    private void closeActivity() {
        // Any picture or any text, even one character, counts as content worth asking about.
        boolean haveDate = list.size() > 0 || inputContent.getText().toString().length() > 0;
        if (haveDate) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    private ConfirmDialog confirmDialog;

    private void showConfirmDialog() {
        // The dialog is built on first use and kept for later closes.
        if (confirmDialog == null) {
            ConfirmDialog.DialogBean dialogBean = new ConfirmDialog.DialogBean(true
                    , getResources().getString(R.string.community_tips)
                    , getResources().getString(R.string.community_save_introduction)
                    , getResources().getString(R.string.community_no_save)
                    , getResources().getString(R.string.community_save)
                    , R.color.res_color_C5
                    , R.color.res_color_C9);
            confirmDialog = new ConfirmDialog(self(), dialogBean);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    // The right button saves the draft and the left button discards it; both then
                    // finish the screen.
                    confirmDialog.dismiss();
                    saveData2Local();
                    finish();
                }

                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                    delCache();
                    finish();
                }
            });
        }
        confirmDialog.show();
    }

    private void saveData2Local() {
        LocalDataBean localDataBean = new LocalDataBean();
        localDataBean.setContent(inputContent.getText().toString());
        // Stores the live picture list, which is turned into JSON in the next line under the
        // per-user key.
        localDataBean.setCovers(list);
        getSp().edit().putString(getUserKey(), new Gson().toJson(localDataBean)).apply();
    }

    private String key;

    private String getUserKey() {
        // Built once from the uid and the community id, so each user keeps one draft per
        // community. For example, uid 5 in community 3 gives "5...localData...3".
        if (TextUtils.isEmpty(key)) {
            key = getUserId_2() + "...localData..." + communityId;
        }
        return key;
    }

    private static final String SP_KEY = "localData";
    private SharedPreferences sp;

    private SharedPreferences getSp() {
        if (sp == null) {
            // Opened once in private mode under a fixed file name shared by all drafts.
            sp = getSharedPreferences(SP_KEY, MODE_PRIVATE);
        }
        return sp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputContent != null) {
            // Detaches the watcher that was added in initEventAndData.
            inputContent.removeTextChangedListener(watcher);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent are ignored. The picked paths are added after any earlier
        // pictures rather than replacing them.
        if (data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                List<String> paths = Matisse.obtainPathResult(data);
                list.addAll(paths);
                adapter.notifyDataSetChanged();
                // The strip is shown and the padding changed only on the switch from hidden to
                // visible.
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    picNoData(false);
                }
            }
        }
    }

    /**
     * The JSON shape of a saved draft. Its getters return an empty string or a new empty list
     * instead of null, so loadCache can call length() and size() without null checks.
     */
    private class LocalDataBean {
        private List<String> covers;
        private String content;

        String getContent() {
            return content == null ? "" : content;
        }

        void setContent(String content) {
            this.content = content;
        }

        List<String> getCovers() {
            return covers == null ? new ArrayList<>() : covers;
        }

        void setCovers(List<String> covers) {
            this.covers = covers;
        }
    }

    @Override
    public void publishSuccess(TrendBean trendBean) {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        // The draft is cleared before the screen closes, so a finished post is not offered again
        // as a draft.
        delCache();
        toast(getResources().getString(R.string.community_publish_success));
        // A result intent is set only when a trend comes back; otherwise the caller gets the
        // default result.
        if (trendBean != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_TREND_DATA, trendBean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
