/*
 * Shows a fixed list of growth rules: one header row, then ten rows that each pair an icon, an
 * action and the points it earns. initEventAndData builds the LevelRuleBean list in display order
 * and hands it to MedalRuleAdapter. The adapter picks each row's layout from the bean's type and
 * gives content rows alternating backgrounds by position. LEVEL_HEAD and LEVEL_CONTENT are read
 * both by the beans, which set them, and by the adapter, which registers and matches them.
 */
package com.zenvedex.mobile.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LevelRuleActivity extends BaseActivity {

    /**
     * Row view-type keys shared by the beans and the adapter; the two values must differ, or
     * header and content rows would resolve to the same registered layout.
     */
    private int LEVEL_HEAD = 102;
    private int LEVEL_CONTENT = 103;


    /**
     * Static entry point that starts this screen from the given activity with no extras and no
     * result expected.
     */
    public static void openLevelRuleActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LevelRuleActivity.class));
    }

    @Override
    protected void initEventAndData() {
        initTitle();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.base_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(self()));
        List<LevelRuleBean> data = new ArrayList<>();
        // The no-argument constructor makes the header bean, so it must stay first to sit at
        // position 0 above the rules.
        data.add(new LevelRuleBean());
        data.add(new LevelRuleBean(R.drawable.grow_up_1, "填写个人签名", "+20"));
        data.add(new LevelRuleBean(R.drawable.grow_up_2, "选择用户标签", "+10"));
        data.add(new LevelRuleBean(R.drawable.grow_up_3, "付费行为", "消费金额的10%"));
        data.add(new LevelRuleBean(R.drawable.grow_up_4, "完成作业数量", "+10/次"));
        data.add(new LevelRuleBean(R.drawable.grow_up_5, "加入圈子", "+5/次"));
        data.add(new LevelRuleBean(R.drawable.grow_up_6, "圈子内发布动态", "+5/次"));
        data.add(new LevelRuleBean(R.drawable.grow_up_7, "发布评论", "+5/次"));
        data.add(new LevelRuleBean(R.drawable.grow_up_8, "点赞", "+2/次"));
        data.add(new LevelRuleBean(R.drawable.grow_up_9, "分享App内容", "+3/次"));
        data.add(new LevelRuleBean(R.drawable.grow_up_10, "邀请好友下载App", "+20/次，5次/天"));
        MedalRuleAdapter adapter = new MedalRuleAdapter(data);
        mRecyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.common_name)).setText("成长规则");
        findViewById(R.id.common_more).setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.base_list_no_refresh_activity_layout;
    }

    @Override
    public void initPresent() {

    }

    private class MedalRuleAdapter extends BaseMultiItemQuickAdapter<LevelRuleBean, BaseViewHolder> {

        MedalRuleAdapter(List<LevelRuleBean> data) {
            super(data);
            addItemType(LEVEL_HEAD, R.layout.level_rule_header);
            addItemType(LEVEL_CONTENT, R.layout.level_rule_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LevelRuleBean item) {
            if (helper.getItemViewType() == LEVEL_CONTENT) {
                helper.setImageResource(R.id.level_res, item.resId);
                helper.setText(R.id.level_desc, item.levelDesc);
                helper.setText(R.id.grow_up_desc, item.growUpDesc);
                // Layout position counts the header as 0, so the first rule (position 1) is odd
                // and gets res_color_C1, the second (position 2) gets level_bg_color, and so on
                // alternating.
                boolean isOdd = (helper.getLayoutPosition()) % 2 == 1;
                helper.setBackgroundRes(R.id.level_root, isOdd ? R.color.res_color_C1 : R.color.level_bg_color);
            } else if (helper.getItemViewType() == LEVEL_HEAD) {
                // Header rows bind no data and only get the app background colour.
                helper.setBackgroundRes(R.id.header_root, R.color.app_background_color);
            }
        }
    }


    /**
     * Row model whose constructor fixes its row type; header beans leave resId and both texts at
     * their defaults, which convert never reads for them.
     */
    private class LevelRuleBean implements MultiItemEntity {
        private int type;

        private int resId;
        private String levelDesc;
        private String growUpDesc;

        LevelRuleBean(int resId, String levelDesc, String growUpDesc) {
            this.resId = resId;
            this.levelDesc = levelDesc;
            this.growUpDesc = growUpDesc;
            type = LEVEL_CONTENT;
        }

         LevelRuleBean() {
            type = LEVEL_HEAD;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }
}
