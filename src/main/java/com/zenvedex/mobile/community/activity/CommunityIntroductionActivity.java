/*
 * Shows a circle's introduction text on a page of its own. The opener puts the text in the intent,
 * and initEventAndData reads it back into the content view, with a back icon that closes the page.
 */
package com.zenvedex.mobile.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvedex.mobile.base.SimpleActivity;
import com.zenvedex.mobile.community.R;

/**
 * 阅读圈子简介
 */
public class CommunityIntroductionActivity extends SimpleActivity {
    //打开阅读圈子简介的界面
    public static void openCommunityIntroductionActivity(Activity activity, String introduction) {
        Intent intent = new Intent(activity, CommunityIntroductionActivity.class);
        // The introduction text travels under the key "communityId"; the reader below uses the
        // same key, so both must change together.
        intent.putExtra("communityId", introduction);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.community_introduction_layout;
    }

    @Override
    protected void initEventAndData() {
        ImageView backView = findViewById(R.id.common_back);
        backView.setImageResource(R.drawable.res_icon_256);
        backView.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.common_name)).setText(getResources().getString(R.string.community_introduction));
        findViewById(R.id.common_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.introduction_content)).setText(getIntent().getStringExtra("communityId"));
    }
}
