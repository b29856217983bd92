/*
 * Collects a typed answer and up to nine picked images for one short-answer question, then hands
 * both back to the screen that opened it. The static opener packs the question, any earlier answer
 * and image paths, and the question index into the Intent. initEventAndData reads these, keeps
 * only image files that still exist, and adds the text watcher, which enables the confirm button
 * once the text reaches 10 characters. Picking goes through Matisse and onActivityResult, which
 * appends to the same list the adapter shows. Confirm returns the text and that list with
 * RESULT_OK; back only calls finish() and sets no result data.
 */
package com.zenvedex.training_camp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.adapter.ImageSelectAdapter;
import com.zenvedex.mobile.base.SimpleActivity;
import com.zenvedex.mobile.component.GifSizeFilter;
import com.zenvedex.mobile.component.MyGlideEngine;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.adapter.WorkAdapter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DoSAQActivity extends SimpleActivity {
    /**
     * Image paths shown by the adapter, which is built on this same instance; the restore loop,
     * delete handler, picker result and hwFinish all read or change it, so each change needs an
     * adapter notify.
     */
    private List<String> list = new ArrayList<>();

    private ImageSelectAdapter adapter;

    /**
     * Request code handed to Matisse; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;

    private static final String KEY_QUESTION = "question";
    private static final String KEY_INDEX = "index";

    private EditText inputContent;
    private TextView fontCount;
    private RecyclerView recyclerView;
    private TextView sureBtn;
    /**
     * Public so the caller can read the result Intent with the same keys used for the launch
     * Intent.
     */
    public static final String KEY_CONTENT = "content";
    public static final String KEY_PATH = "paths";

    /**
     * Opens with no earlier answer: content and paths are passed as null, so the text box and
     * image strip start empty.
     */
    public static void openDoSAQActivityForResult(Activity activity, String question, int index, int requestCode) {
        openDoSAQActivityForResult(activity, question, null, null, index, requestCode);
    }

    /**
     * paths must be null or an ArrayList at runtime, since it is cast before being stored as a
     * string-array-list extra.
     */
    public static void openDoSAQActivityForResult(Activity activity, String question, String content, List<String> paths, int index, int requestCode) {
        Intent intent = new Intent(activity, DoSAQActivity.class);
        intent.putExtra(KEY_QUESTION, question);
        intent.putExtra(KEY_CONTENT, content);
        intent.putStringArrayListExtra(KEY_PATH, (ArrayList<String>) paths);
        intent.putExtra(KEY_INDEX, index);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayout() {
        return R.layout.tc_activity_do_saq;
    }

    @Override
    protected void initEventAndData() {

        // Falls back to 1 when the extra is absent; the value only picks the number image through
        // WorkAdapter.getImageRes.
        int index = getIntent().getIntExtra(KEY_INDEX, 1);
        String content = getIntent().getStringExtra(KEY_CONTENT);
        String question = getIntent().getStringExtra(KEY_QUESTION);

        ImageView indexNum = findViewById(R.id.index_num);
        TextView question_type = findViewById(R.id.question_type);
        TextView question_desc = findViewById(R.id.question_desc);
        question_desc.setTypeface(Typeface.DEFAULT_BOLD);
        inputContent = findViewById(R.id.input_content);
        sureBtn = findViewById(R.id.right_title);
        recyclerView = findViewById(R.id.recycler_view);
        View select_pic = findViewById(R.id.select_pic);
        fontCount = findViewById(R.id.font_count);
        select_pic.setOnClickListener(v -> choosePic());
        sureBtn.setVisibility(View.VISIBLE);
        sureBtn.setText(getString(R.string.tc_sure));
        // Starts disabled; only afterTextChanged enables it, once the text reaches 10 characters.
        sureBtn.setEnabled(false);
        sureBtn.setOnClickListener(v->hwFinish());
        indexNum.setImageResource(WorkAdapter.getImageRes(index));
        question_type.setText(getString(R.string.tc_saq));
        question_desc.setText(question);
        findViewById(R.id.common_back).setOnClickListener(v -> closeActivity());
        ((TextView) findViewById(R.id.common_name)).setText("做作业");
        findViewById(R.id.common_more).setVisibility(View.GONE);
        // The watcher is added before setText, so restoring earlier content runs afterTextChanged
        // and sets the button state and counter to match it.
        inputContent.addTextChangedListener(watcher);
        inputContent.setText(content);
        adapter = new ImageSelectAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(self());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The delete control removes the path at its adapter position; when the last one goes, the
        // strip is hidden and picNoData(true) restores the input's bottom padding.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.del) {
                list.remove(position);
                adapter1.notifyItemRemoved(position);
                if(list.size() == 0){
                    recyclerView.setVisibility(View.GONE);
                    picNoData(true);
                }
            }
        });
        // Restore only the previously picked images that still exist on disk
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra(KEY_PATH);
        // The extra is null when the short opener was used, and then nothing is restored.
        if (stringArrayListExtra != null){
            for (int i = 0; i < stringArrayListExtra.size(); i++){
                File file = new File(stringArrayListExtra.get(i));
                if (file.exists()){
                    list.add(stringArrayListExtra.get(i));
                }
            }
            // The strip is shown only if at least one stored file survived the exists() check;
            // otherwise it keeps its layout default.
            if (list.size() > 0){
                recyclerView.setVisibility(View.VISIBLE);
                picNoData(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Bottom padding is 12dp with no images and 0 when the strip sits below the input; the left,
     * top and right padding stay at 16, 12 and 16 dp.
     */
    private void picNoData(boolean noData){
        inputContent.setPadding(SystemUtil.dp2px(16), SystemUtil.dp2px(12), SystemUtil.dp2px(16), noData?SystemUtil.dp2px(12):0);
    }

    private void choosePic() {
        // Caps the total at 9: with 3 already chosen the picker allows 9 - 3 = 6 more, and at 9 a
        // tap does nothing.
        if (list.size() < 9) {
            Matisse.from(self())
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(9 - list.size())
                    .addFilter(new GifSizeFilter(20, 20, 10 * Filter.K * Filter.K))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.matisse_grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new MyGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity(){
        finish();
    }

    /**
     * Returns the current text and image list under KEY_CONTENT and KEY_PATH; this is the only
     * path that sets RESULT_OK.
     */
    private void hwFinish(){
        String content = inputContent.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(KEY_CONTENT, content);
        intent.putStringArrayListExtra(KEY_PATH, (ArrayList<String>) list);
        setResult(RESULT_OK, intent);
        finish();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The confirm button is enabled once at least 10 characters are entered
            if (s.length() >= 10) {
                // The text colour doubles as the state flag, so the button changes only at the
                // threshold: the 10th character switches it to C9 and enables it, and deleting
                // back to 9 switches it to C2 and disables it.
                if (sureBtn.getCurrentTextColor() != getResources().getColor(R.color.res_color_C9)){
                    sureBtn.setTextColor(getResources().getColor(R.color.res_color_C9));
                    sureBtn.setEnabled(true);
                }
            } else {
                if (sureBtn.getCurrentTextColor() != getResources().getColor(R.color.res_color_C2)){
                    sureBtn.setTextColor(getResources().getColor(R.color.res_color_C2));
                    sureBtn.setEnabled(false);
                }
            }
            // Shows the current length through the tc_input_1k format on every edit.
            fontCount.setText(String.format(getResources().getString(R.string.tc_input_1k), s.length()));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // inputContent is assigned only in initEventAndData, hence the null guard before the
        // watcher is removed.
        if (inputContent != null) {
            inputContent.removeTextChangedListener(watcher);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips cancelled picks, missing data and results from any other request code.
        if (data != null && requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            // Appending cannot pass 9 in total because maxSelectable was set to 9 minus the count
            // at launch.
            list.addAll(paths);
            adapter.notifyDataSetChanged();
            // The first pick after an empty list shows the strip and drops the input's bottom
            // padding.
            if (recyclerView.getVisibility() != View.VISIBLE){
                recyclerView.setVisibility(View.VISIBLE);
                picNoData(false);
            }
        }
    }
}
