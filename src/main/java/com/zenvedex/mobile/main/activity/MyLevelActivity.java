/*
 * Shows the user's reading level: the avatar with a blurred copy behind it, the level name and
 * badge, today's points, and a progress bar across five tiers. initEventAndData binds the views
 * and title actions, then asks MyLevelPresenter to load data, which comes back through
 * setLevelMedalData from the contract. That method picks the tier from the total points and marks
 * it on the scale. It then sizes the progress bar in a posted task, using the points still needed
 * for the next tier.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.britenor.library.core.ImageLoader;

import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.main.contract.MyLevelContract;
import com.zenvedex.mobile.main.presenter.MyLevelPresenter;
import com.zenvedex.mobile.model.LevelBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.model.UserLevelBean;
import com.zenvedex.mobile.util.SystemUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Description: 我的级别
 */
public class MyLevelActivity extends BaseActivity<MyLevelPresenter> implements MyLevelContract.View {

    private ImageView image, image_bg;
    private TextView level_tag, today_exp, text_level_vernier,
            exp_num_1, exp_num_2, exp_num_3, exp_num_4, exp_num_5, common_name, right_title;
    private View level_vernier, level_1_big, level_2_big, level_3_big, level_4_big, level_5_big,
            progress, common_back;
    /**
     * Glide options reused for the backdrop image: blur radius 50 with sampling 5, and no
     * crossfade animation.
     */
    private RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(50, 5))
            .dontAnimate();

    public static void openMyLevelActivity(Context context) {
        Intent intent = new Intent(context, MyLevelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initPresent() {
        mPresenter = new MyLevelPresenter();
    }

    @Override
    protected void initEventAndData() {
        image = findViewById(R.id.image);
        image_bg = findViewById(R.id.image_bg);
        level_tag = findViewById(R.id.level_tag);
        today_exp = findViewById(R.id.today_exp);
        level_vernier = findViewById(R.id.level_vernier);
        text_level_vernier = findViewById(R.id.text_level_vernier);
        exp_num_1 = findViewById(R.id.exp_num_1);
        exp_num_2 = findViewById(R.id.exp_num_2);
        exp_num_3 = findViewById(R.id.exp_num_3);
        exp_num_4 = findViewById(R.id.exp_num_4);
        exp_num_5 = findViewById(R.id.exp_num_5);
        level_1_big = findViewById(R.id.level_1_big);
        level_2_big = findViewById(R.id.level_2_big);
        level_3_big = findViewById(R.id.level_3_big);
        level_4_big = findViewById(R.id.level_4_big);
        level_5_big = findViewById(R.id.level_5_big);
        progress = findViewById(R.id.progress);

        common_back = findViewById(R.id.common_back);
        common_name = findViewById(R.id.common_name);
        right_title = findViewById(R.id.right_title);

        common_name.setText("我的等级");
        right_title.setText("成长规则");

        common_back.setOnClickListener((v) -> {
            finish();
        });

        right_title.setOnClickListener((v) -> {
            LevelRuleActivity.openLevelRuleActivity(self());
        });

        // Called last, so every view field is bound before setLevelMedalData can touch it.
        mPresenter.loadLevelData();
    }

    private void test() {
        UserLevelBean bean = new UserLevelBean();
        LevelBean levelBean = new LevelBean();

        levelBean.setLevelName("test Name");
        levelBean.setNextLevel(120);
        levelBean.setTotal(5212);
        levelBean.setToday(102);
        bean.setIntegral(levelBean);

        UserInfo userInfo = new UserInfo();
        userInfo.setAvatar("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=4096269299,2779614233&fm=26&gp=0.jpg");

        bean.setUserInfo(userInfo);
        setLevelMedalData(bean);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .init();
    }

    /**
     * Returns at once on a null bean. The avatar loads only when user info is present, and the
     * tier display and bar need the integral block and stop without it.
     */
    @Override
    public void setLevelMedalData(UserLevelBean bean) {
        if (null == bean) {
            return;
        }

        if (bean.getUserInfo() != null) {
            String headUrl = bean.getUserInfo().getAvatar();
            ImageLoader.loadImage(self(), headUrl, image, R.color.res_color_C7, R.color.res_color_C7);
            ImageLoader.loadImageByOptions(self(), headUrl, image_bg, blurOptions);
        }

        LevelBean integral = bean.getIntegral();
        if (null == integral) {
            return;
        }
        int total = integral.getTotal();
        int nextLevel = integral.getNextLevel();

        // Tier bounds by total points are: below 200, 200–799, 800–1999, 2000–4999, and 5000 up.
        // The 5000 check comes before the final else, so the else covers only 2000–4999; for
        // example, total 3000 falls through to tier 4. Only the top tier sets isEndLevel.
        boolean isEndLevel = false;
        Drawable drawable;
        if (total < 200) {
            drawable = getResources().getDrawable(R.drawable.level_1);
            level_1_big.setVisibility(View.VISIBLE);
            exp_num_1.setText(String.valueOf(total));
            exp_num_1.setTextSize(12);
            level_tag.setBackgroundResource(R.drawable.level_1_bg);
        } else if (total < 800) {
            drawable = getResources().getDrawable(R.drawable.level_2);
            level_2_big.setVisibility(View.VISIBLE);
            exp_num_2.setText(String.valueOf(total));
            exp_num_2.setTextSize(12);
            level_tag.setBackgroundResource(R.drawable.level_2_bg);
        } else if (total < 2000) {
            drawable = getResources().getDrawable(R.drawable.level_3);
            level_3_big.setVisibility(View.VISIBLE);
            exp_num_3.setText(String.valueOf(total));
            exp_num_3.setTextSize(12);
            level_tag.setBackgroundResource(R.drawable.level_3_bg);
        } else if (total >= 5000) {
            drawable = getResources().getDrawable(R.drawable.level_5);
            level_5_big.setVisibility(View.VISIBLE);
            exp_num_5.setText(String.valueOf(total));
            exp_num_5.setTextSize(12);
            level_tag.setBackgroundResource(R.drawable.level_5_bg);
            isEndLevel = true;
        } else {
            drawable = getResources().getDrawable(R.drawable.level_4);
            level_4_big.setVisibility(View.VISIBLE);
            exp_num_4.setText(String.valueOf(total));
            exp_num_4.setTextSize(12);
            level_tag.setBackgroundResource(R.drawable.level_4_bg);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so these are first set to its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        level_tag.setCompoundDrawables(drawable, null, null, null);

        today_exp.setText(String.valueOf(integral.getToday()));
        level_tag.setText(integral.getLevelName());

        if (!isEndLevel) {

            // nextLevel is shown as the points still needed to reach the next tier.
            text_level_vernier.setText("需" + nextLevel);

            // Runs later from the view's message queue. The vernier is made visible only inside
            // this task, after the bar width is set.
            level_vernier.post(() -> {
                // The track runs 27dp in from each screen edge and is cut into four equal segments
                // whose joints mark tiers 2, 3 and 4. For example, a 1080px screen with startX 81
                // gives endX 999 and eachSpace 229 after truncation, so twoX is 310, threeX 539
                // and fourX 768.
                int startX = SystemUtil.dp2px(27);
                int endX = SystemUtil.getScreenWidth(self()) - startX;
                int eachSpace = (int) ((endX - startX) / 4f);
                int twoX = startX + eachSpace;
                int threeX = startX + eachSpace * 2;
                int fourX = startX + eachSpace * 3;
                // Tier 1 fills total/200 of the first segment using integer math: total 100 with
                // eachSpace 229 gives 114. Tiers 2–4 start at their joint and add the done share
                // of the tier span; 600, 1200 and 3000 are the spans 800−200, 2000−800 and
                // 5000−2000. For example, total 500 with nextLevel 300 gives endX = 310 +
                // 229·300/600 = 424.
                if (total < 200) {
                    eachSpace = eachSpace * total / 200;
                    endX = startX + eachSpace;
                } else if (total < 800) {
                    endX = (int) (twoX + eachSpace * (600.0 - nextLevel) / 600.0);

                } else if (total < 2000) {
                    endX = (int) (threeX + eachSpace * (1200.0 - nextLevel) / 1200.0);

                } else if (total < 5000) {
                    endX = (int) (fourX + eachSpace * (3000.0 - nextLevel) / 3000.0);
                }

                // With zero or negative points the bar keeps its layout width.
                if (total > 0) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progress.getLayoutParams();
                    lp.width = endX - startX;
                    progress.setLayoutParams(lp);
                }

                level_vernier.setVisibility(View.VISIBLE);
            });
        } else {
            // Top tier fills the whole track: the screen width minus the two 27dp margins. On this
            // path the vernier is not made visible.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progress.getLayoutParams();
            lp.width = SystemUtil.getScreenWidth(self()) - SystemUtil.dp2px(54);
            progress.setLayoutParams(lp);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_level;
    }
}
