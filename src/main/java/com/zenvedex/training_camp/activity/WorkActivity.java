/*
 * Shows a course's homework as a list and lets the user answer and submit it, or only view it. If
 * a WorkBean extra is passed, the screen is editable: A–D options set an answer letter on the row,
 * and the answer box opens DoSAQActivity, whose returned text and image paths are written back
 * into the row that opened it. Without that extra, only a course id is given and the presenter
 * loads the work through setData. On submit, the answered rows are collected, all their images are
 * uploaded in one batch, and the returned URLs are shared back out per row before the presenter
 * submits and replies through setSubmitResult or submitWorkFail.
 */
package com.zenvedex.training_camp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.model.UploadImgBean;
import com.zenvedex.mobile.net.UploadFileManager;
import com.zenvedex.mobile.net.UploadListener;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.adapter.WorkAdapter;
import com.zenvedex.training_camp.bean.SubmitWorkBean;
import com.zenvedex.training_camp.bean.WorkBean;
import com.zenvedex.training_camp.bean.WorkItemBean;
import com.zenvedex.training_camp.contract.WorkContract;
import com.zenvedex.training_camp.present.WorkPresent;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 课程作业
 */
public class WorkActivity extends BaseActivity<WorkPresent> implements WorkContract.View {

    /**
     * Intent extra keys shared by the two launchers and read back in initEventAndData; the work
     * bean travels as a Serializable extra.
     */
    public static final String WORK_DATA = "workData";
    public static final String TC_REQUEST_CODE = "requestCode";
    public static final String TC_COURSE_ID = "tcCourseId";

    private TextView submit;
    /**
     * Stays -1 when opened through openWorkActivity, and setSubmitResult only reports RESULT_OK to
     * the caller when it isn't -1.
     */
    private int requestCode;
    private String tcCourseId;
    private WorkBean workBean;
    /**
     * Derived only from whether a WorkBean extra was passed, and fixed for the life of the screen.
     */
    private boolean canEdit;//是否可以修改
    private ConfirmDialog confirmDialog;
    private WorkAdapter adapter;
    /**
     * Backing list shared with the adapter; index 0 is the title header and the last index the
     * footer added in setData, which is why the counting and submitting loops run from 1 to
     * size-2.
     */
    private List<WorkItemBean> list = new ArrayList<>();
    private int lastClick = -1;//点击的简答题位置
    private KProgressHUD progressBar;
    /**
     * Request code for DoSAQActivity; onActivityResult ignores results carrying any other code.
     */
    private static final int DO_WORK_CODE = 1032;

    /**
     * Read-only launch: only a course id is passed, so canEdit is false and the presenter loads
     * the saved work.
     */
    public static void openWorkActivity(Activity activity, String tcCourseId) {
        Intent intent = new Intent(activity, WorkActivity.class);
        intent.putExtra(TC_COURSE_ID, tcCourseId);
        activity.startActivity(intent);
    }

    /**
     * Editable launch: the bean itself is passed, so nothing is loaded, and the caller receives
     * RESULT_OK after a successful submit.
     */
    public static void openWorkActivityForResult(Activity activity, WorkBean data, int requestCode) {
        Intent intent = new Intent(activity, WorkActivity.class);
        intent.putExtra(WORK_DATA, data);
        intent.putExtra(TC_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initPresent() {
        mPresenter = new WorkPresent();
    }

    private void initTitleBar() {
        findViewById(R.id.common_back).setOnClickListener(v -> closeThisActivity());
        findViewById(R.id.common_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_name)).setText(canEdit? "做作业" : "我的作业");

        submit = findViewById(R.id.right_title);
        // In read-only mode the submit button is hidden and blank; in edit mode its enabled state
        // is then driven by changeSubmitState.
        submit.setText(canEdit? "提交" : "");
        submit.setVisibility(canEdit? View.VISIBLE : View.GONE);
        submit.setOnClickListener(v -> {
            showConfirmDialog();
        });
    }

    private void closeThisActivity() {
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.tc_activity_work;
    }

    @Override
    protected void initEventAndData() {
        tcCourseId = getIntent().getStringExtra(TC_COURSE_ID);
        requestCode = getIntent().getIntExtra(TC_REQUEST_CODE, -1);
        workBean = (WorkBean) getIntent().getSerializableExtra(WORK_DATA);
        canEdit = workBean != null;

        initTitleBar();

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        // Turning off change animations lets notifyItemChanged redraw a row in place instead of
        // cross-fading it each time an answer changes.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(self()));
        adapter = new WorkAdapter(list, imageCallback, canEdit);
        mRecyclerView.setAdapter(adapter);
        if (canEdit) {
            // Only edit mode handles clicks: an option button or its label sets that letter as the
            // answer, while the answer box opens DoSAQActivity, passing any existing answer and
            // images so they can be edited.
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                int id = view.getId();
                WorkItemBean itemBean = list.get(position);
                if (itemBean == null) return;
                if (id == R.id.select_a || id == R.id.a_text) {
                    changeSelect("a", position);
                } else if (id == R.id.select_b || id == R.id.b_text) {
                    changeSelect("b", position);
                } else if (id == R.id.select_c || id == R.id.c_text) {
                    changeSelect("c", position);
                } else if (id == R.id.select_d || id == R.id.d_text) {
                    changeSelect("d", position);
                } else if (id == R.id.edit_answer) {
                    if (itemBean.hasAnswer()) {
                        DoSAQActivity.openDoSAQActivityForResult(self(), itemBean.getContent(),
                                itemBean.getAnswer(), itemBean.getLocalPath(), position, DO_WORK_CODE);
                    } else {
                        DoSAQActivity.openDoSAQActivityForResult(self(), itemBean.getContent(),
                                position, DO_WORK_CODE);
                    }
                    // Remembered so onActivityResult knows which row to write the returned answer
                    // into.
                    lastClick = position;
                }
            });

            // The editable launcher carries no course id extra, so the bean's document id becomes
            // the id sent with every submitted answer.
            tcCourseId = workBean.getDocId();
            setData(workBean);
        } else {
            mPresenter.loadData(tcCourseId);
        }

        // Run after the list is filled so the button starts disabled when nothing is answered yet.
        changeSubmitState();
    }

    //当从DoSAQ界面返回时回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DO_WORK_CODE && resultCode == Activity.RESULT_OK) {
            // Without a recorded row there is no item to update, so the result is dropped.
            if (data == null || lastClick == -1) return;
            //简答题作答后返回
            String answer = data.getStringExtra("content");
            ArrayList<String> imgs = data.getStringArrayListExtra("paths");
            list.get(lastClick).setAnswer(answer);
            list.get(lastClick).setLocalPath(imgs);

            adapter.notifyItemChanged(lastClick);

            // Cleared so a later result can't overwrite this row.
            lastClick = -1;
            changeSubmitState();
        }
    }

    private void changeSelect(String select, int index) {
        WorkItemBean itemBean = list.get(index);

        // Tapping the already chosen option does nothing, skipping a redraw and a submit-state
        // check.
        if (itemBean.getAnswer().equals(select)) return;

        itemBean.setAnswer(select);
        adapter.notifyItemChanged(index);

        changeSubmitState();
    }

    private void showConfirmDialog() {
        // Built once and reused; only the title is refreshed on each show, choosing the
        // all-answered or partly-answered wording.
        if (confirmDialog == null) {
            ConfirmDialog.DialogBean bean = new ConfirmDialog.DialogBean(true, true,
                    getResources().getString(R.string.tc_empty),
                    getResources().getString(R.string.tc_submit_work_tip),
                    getResources().getString(R.string.tc_cancel),
                    getResources().getString(R.string.tc_sure),
                    R.color.res_color_C5, R.color.res_color_C9);
            confirmDialog = new ConfirmDialog(self(), bean);
            confirmDialog.setTitleBold();
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    submitWork();
                }

                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.updateTitle(getString(doAllWork()? R.string.tc_submit_work_tip_1_title :
                R.string.tc_submit_work_tip_2_title));
        confirmDialog.show();
    }

    /**
     * 更新提交按钮状态
     */
    private void changeSubmitState() {
        boolean enable = hasDoWork();
        // Views start enabled, so the first call with nothing answered greys out and disables the
        // button; later calls only touch the view when the state actually flips.
        if (submit.isEnabled() == enable) return;

        submit.setTextColor(getResources().getColor(enable? R.color.res_color_C9 : R.color.res_color_C2));
        submit.setEnabled(enable);
    }

    /**
     * 已做作业数
     */
    private int getDoWorkCount() {
        int count = 0;
        // Skips the header and footer: with 5 questions the size is 7, so i runs from 1 to 5.
        for (int i = 1; i < list.size() - 1; i++) {
            if (!TextUtils.isEmpty(list.get(i).getAnswer())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否做过作业
     */
    private boolean hasDoWork() {
        return getDoWorkCount() > 0;
    }

    /**
     * 是否做完所有作业
     */
    private boolean doAllWork() {
        // size-2 is the question count once header and footer are excluded; with 5 questions all 5
        // must carry an answer.
        return getDoWorkCount() == (list.size() - 2);
    }

    private void showProgress() {
        if (progressBar == null) {
            // Created lazily and non-cancellable, so it can't be dismissed while the upload or
            // submit is running.
            progressBar = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setHasStroke(true)
                    .setCancellable(false)
                    .setLabel(getResources().getString(R.string.base_in_push));
        }
        progressBar.show();
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    private void submitWork() {
        showProgress();
        // totalImg flattens the images of every answered row for one batch upload; counts holds
        // each answered row's image count, index for index with uploads.
        List<String> totalImg = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        List<SubmitWorkBean> uploads = new ArrayList<>();
        for (int i = 1; i < list.size() - 1; i++) {
            if (!TextUtils.isEmpty(list.get(i).getAnswer())) {
                // Rows of type 1 with picked images contribute their paths; all other answered
                // rows record 0, keeping counts parallel to uploads.
                if (list.get(i).getItemType() == 1 && list.get(i).getLocalPath().size() > 0) {
                    totalImg.addAll(list.get(i).getLocalPath());
                    counts.add(list.get(i).getLocalPath().size());
                } else {
                    counts.add(0);
                }
                SubmitWorkBean upload = new SubmitWorkBean();
                upload.setDocId(tcCourseId);
                upload.setHomeworkId(list.get(i).getId());
                upload.setAnswer(list.get(i).getAnswer());

                uploads.add(upload);
            }
        }
        //先上传再提交作业
        if (totalImg.size() > 0) {
            UploadFileManager.getInstance().uploadImageFile(totalImg, new UploadListener() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // UI changes from this callback are posted to the main thread.
                    runOnUiThread(() -> {
                        hideProgress();

                        if (e instanceof UnknownHostException) {
                            toast("网络异常，上传失败");
                        } else {
                            toast(e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(String json) {
                    BaseResult<UploadImgBean> result;
                    try {
                        result = new Gson().fromJson(json, new TypeToken<BaseResult<UploadImgBean>>(){}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgress();
                            toast(e.getMessage());
                        });
                        return;
                    }

                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (result.getData() == null || TextUtils.isEmpty(result.getData().getImgUrls())) {
                                hideProgress();
                                toast("上传失败");
                            } else {
                                // The URLs come back as one comma-separated string in upload
                                // order.
                                List<String> urls = Arrays.asList(result.getData().getImgUrls().split(","));
                                //一次上传多张图片，得到多个url，分组分配到每个简答题中
                                int start = 0;
                                for (int i = 0; i < uploads.size(); i++) {
                                    if (counts.get(i) > 0) {
                                        uploads.get(i).setImgUrl(urls.subList(start, counts.get(i) + start));
                                        start += counts.get(i);
                                    }
                                }
                                //提交作业
                                mPresenter.submitWork(uploads);
                            }
                        } else {
                            hideProgress();
                            toast(result.getMsg());
                        }
                    } else {
                        runOnUiThread(() -> {
                            hideProgress();
                            toast("上传失败");
                        });
                    }
                }
            });
        } else {
            //提交作业
            mPresenter.submitWork(uploads);
        }
    }

    /**
     * Opens the image viewer at the tapped image; the list is cast to ArrayList for the launcher.
     */
    private WorkAdapter.ImageCallback imageCallback = (position, imgs) -> {
        ImageViewActivity.openImageViewActivity(self(), position, (ArrayList<String>) imgs);
    };

    @Override
    public void setData(WorkBean bean) {
        // Adds to the bean's own list: a type 11 header carrying the title at index 0 and a type
        // 22 footer at the end, then appends all of it to the shared list.
        List<WorkItemBean> entries = bean.getData();
        //列表头部标题
        WorkItemBean temp = new WorkItemBean();
        temp.setType(11);
        temp.setContent(bean.getTitle());
        entries.add(0, temp);
        //列表尾部
        WorkItemBean end = new WorkItemBean();
        end.setType(22);
        entries.add(end);

        list.addAll(entries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSubmitResult(boolean bool) {
        hideProgress();
        // A false result only hides the progress HUD and leaves the screen open with no message.
        if (bool) {
            toast("提交成功");
            if (requestCode != -1) {
                setResult(Activity.RESULT_OK);
            }
            closeThisActivity();
        }
    }

    @Override
    public void submitWorkFail(String msg) {
        // Leaves the answers untouched so the user can try submitting again.
        hideProgress();
        toast(msg);
    }
}
