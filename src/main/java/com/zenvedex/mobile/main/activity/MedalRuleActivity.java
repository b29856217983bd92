/*
 * Shows a fixed, scrollable table of reading medals: a header row followed by seven tiers, each
 * with an icon, a name and a reading-count threshold. initEventAndData builds the list of
 * MedalRuleBean entries. MedalRuleAdapter then picks a layout for each entry from its item type,
 * the header or the content constant, and binds it in convert. The rows are built here in code,
 * and initPresent sets up no presenter.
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

/**
 * Description: 勋章规则
 */
public class MedalRuleActivity extends BaseActivity {

    /**
     * View-type keys shared by the bean and the adapter. Each must map to a layout registered in
     * the adapter constructor, and the two must differ so header and content rows get separate
     * layouts.
     */
    private int MEDAL_HEAD = 102;
    private int MEDAL_CONTENT = 103;

    public static void openMedalRuleActivity(Activity activity) {
        Intent intent = new Intent(activity, MedalRuleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initEventAndData() {

        initTitle();

        RecyclerView rc = findViewById(R.id.base_recycler_view);
        rc.setLayoutManager(new LinearLayoutManager(self()));

        // The header entry must stay first. At position 0 it puts the first tier row on position
        // 1, and the striping in convert depends on those positions.
        List<MedalRuleBean> list = new ArrayList<>();
        list.add(new MedalRuleBean());
        list.add(new MedalRuleBean(R.drawable.read_level_1, "新秀读者", 1));
        list.add(new MedalRuleBean(R.drawable.read_level_2, "少年读者", 10));
        list.add(new MedalRuleBean(R.drawable.read_level_3, "青春读者", 50));
        list.add(new MedalRuleBean(R.drawable.read_level_4, "社会读者", 100));
        list.add(new MedalRuleBean(R.drawable.read_level_5, "资深读者", 500));
        list.add(new MedalRuleBean(R.drawable.read_level_6, "超级读者", 1000));
        list.add(new MedalRuleBean(R.drawable.read_level_7, "宇宙读者", 5000));

        MedalRuleAdapter adapter = new MedalRuleAdapter(list);
        rc.setAdapter(adapter);
    }

    private void initTitle() {
        findViewById(R.id.common_back).setOnClickListener((View v) -> {
            finish();
        });
        ((TextView) findViewById(R.id.common_name)).setText("勋章规则");
        findViewById(R.id.common_more).setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.base_list_no_refresh_activity_layout;
    }

    @Override
    public void initPresent() {

    }

    /**
     * Declared as an inner, non-static class so its constructors can read the activity's type
     * constants. The no-argument form makes a header entry with no image, name or count.
     */
    private class MedalRuleBean implements MultiItemEntity {
        private int type;
        private int resId;
        private String name;
        private int readTime;

        MedalRuleBean(int resId, String name, int time) {
            this.resId = resId;
            this.name = name;
            this.readTime = time;
            type = MEDAL_CONTENT;
        }

        MedalRuleBean() {
            type = MEDAL_HEAD;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    private class MedalRuleAdapter extends BaseMultiItemQuickAdapter<MedalRuleBean, BaseViewHolder> {

        MedalRuleAdapter(List<MedalRuleBean> data) {
            super(data);
            addItemType(MEDAL_HEAD, R.layout.medal_rule_header);
            addItemType(MEDAL_CONTENT, R.layout.medal_rule_item);
        }

        /**
         * Content rows get their icon and name, plus a condition text made by formatting
         * medal_condition_format with readTime. Odd layout positions use res_color_C1 and even
         * ones level_bg_color, so the tier at position 1 gets C1, position 2 the other colour, and
         * so on. Header rows only get the page background.
         */
        @Override
        protected void convert(BaseViewHolder helper, MedalRuleBean item) {
            if (helper.getItemViewType() == MEDAL_CONTENT) {
                helper.setImageResource(R.id.medal_img, item.resId);
                helper.setText(R.id.medal_name, item.name);
                helper.setText(R.id.medal_condition, String.format(mContext.getResources().getString(R.string.medal_condition_format), item.readTime));

                int pos = helper.getLayoutPosition();
                boolean isOdd = pos % 2 == 1;
                helper.setBackgroundRes(R.id.medal_root, isOdd ? R.color.res_color_C1 : R.color.level_bg_color);
            } else if (helper.getItemViewType() == MEDAL_HEAD) {
                helper.setBackgroundRes(R.id.header_root, R.color.app_background_color);
            }
        }
    }
}
