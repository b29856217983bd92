/*
 * Hosts a FindFragment under a title bar reading 读者荐读. The more and share buttons are hidden, the
 * back button closes the screen, and no presenter is created.
 */
package com.zenvedex.mobile.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.find.fragment.FindFragment;

public class ReadRecommendActivity extends BaseActivity {



    @Override
    public void initPresent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData() {
        View common_back = findViewById(R.id.common_back);
        common_back.setOnClickListener(view -> {
            finish();
        });
        TextView name = findViewById(R.id.common_name);
        name.setText("读者荐读");

        View common_more = findViewById(R.id.common_more);
        common_more.setVisibility(View.INVISIBLE);
        View common_send = findViewById(R.id.common_share_get);
        common_send.setVisibility(View.INVISIBLE);


        FindFragment fragment = new FindFragment();
        // The fragment is placed into the container view as the root fragment at index 0, and it
        // is the only fragment this screen loads.
        loadMultipleRootFragment(R.id.container, 0, fragment);
        showHideFragment(fragment, fragment);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_read_recommend;
    }

}
