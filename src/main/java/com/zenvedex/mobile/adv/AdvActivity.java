/*
 * Shows the splash advertisement with a skip countdown, then moves on to the main screen,
 * optionally opening linked content on top of it. The presenter supplies the stored ad and is
 * called back from taps and from CountTimeHandler. Each navigation path clears the handler's
 * pending messages, starts MainActivity through guideToActivity, opens any target and finishes
 * this screen. For magazine content with buy equal to 1, the catalogue is fetched and flattened
 * first, then the matching article is opened.
 */
package com.zenvedex.mobile.adv;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.magazine.activity.MagazineCataloguesActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.model.MagazineCatalogueBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.subject.activity.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvActivity extends BaseActivity<AdvPresenterImpl>
        implements AdvContract.AdvView, CountTimeHandler.CountTime {

    public static final String ADV_MESSAGE_KEY = "detail_message_key";
    private ImageView iv_adv;
    private TextView tv_skip;
    /**
     * Created on the first ad shown and reused afterwards by resetting its times.
     */
    private CountTimeHandler mCountTimeHandler;
    private List<MagazineCatalogueBean> mData = new ArrayList<>();
    public static final String WEBSITES_SEARCH_URL = "websites_search_url";

    @Override
    public void initPresent() {
        mPresenter = new AdvPresenterImpl();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so no tick or finish callback reaches a destroyed
        // activity.
        if (mCountTimeHandler != null) {
            mCountTimeHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void showAdvertisement(AdvDataBean advDataBean) {
        // The presenter passes null after it has already requested the next page, so there is
        // nothing to show.
        if (advDataBean == null) {
            return;
        }

        // When the handler is reused, message 1 is removed first so two countdowns cannot run at
        // once, then both the remaining and the total time are reset to the ad's duration.
        if (mCountTimeHandler != null) {
            mCountTimeHandler.removeMessages(1);
            mCountTimeHandler.setCountDownTime(advDataBean.getDuration());
            mCountTimeHandler.setTotalTime(advDataBean.getDuration());

        } else {
            mCountTimeHandler = new CountTimeHandler(this, advDataBean.getDuration(), advDataBean.getDuration());
        }
        // Starts the countdown by posting message 1 with no delay.
        mCountTimeHandler.sendEmptyMessageDelayed(1, 0);

        RequestOptions options = new RequestOptions();
        // RESOURCE makes Glide write the decoded image to its disk cache rather than the source
        // data.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(advDataBean.getImageUrl())
                .apply(options)
                .into(iv_adv);

        // A link takes precedence over a doc id. With neither, the image is disabled so taps do
        // nothing.
        if (!TextUtils.isEmpty(advDataBean.getLink())) {
            iv_adv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.goToAdvWebView();
                }
            });
        } else if (!TextUtils.isEmpty(advDataBean.getDocId())) {
            iv_adv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.goHomeToTarget();
                }
            });
        } else {
            iv_adv.setOnClickListener(null);
            iv_adv.setEnabled(false);
        }
    }

    @Override
    public void goToAdvWebView(AdvDataBean advDataBean) {
        if (mCountTimeHandler != null) {
            mCountTimeHandler.removeCallbacksAndMessages(null);
        }

        // MainActivity is started first so the web page opens above it and stays on top once this
        // screen finishes.
        guideToActivity(MainActivity.class);
        WebViewActivity.startWebViewActivity(this, advDataBean.getLink(), advDataBean.getContentType());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void goToNextPage() {
        if (mCountTimeHandler != null) {
            mCountTimeHandler.removeCallbacksAndMessages(null);
        }
        guideToActivity(MainActivity.class);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void goHomeToTarget(AdvDataBean advDataBean) {
        // The presenter forwards its stored bean, which can be null, so these guards repeat the
        // rule used when setting up the click handler.
        if (advDataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(advDataBean.getDocId()) && TextUtils.isEmpty(advDataBean.getLink())) {
            return;
        }
        if (mCountTimeHandler != null) {
            mCountTimeHandler.removeCallbacksAndMessages(null);
        }
        guideToActivity(MainActivity.class);
        IntentBean intentBean = new IntentBean();
        intentBean.setContentType(advDataBean.getContentType());
        intentBean.setDocId(advDataBean.getDocId());
        intentBean.setUrl(advDataBean.getLink());
        intentBean.setBuy(advDataBean.getBuy());
        intentBean.setArticleId(advDataBean.getArticleId());

        // If buy is 1, the catalogue is fetched so the article opens within its issue. Other buy
        // values open the catalogue screen with the magazine and article ids.
        if ("magazine".equals(intentBean.getContentType())) {
            if (intentBean.getBuy() == 1) {
                getMagezineDate(intentBean.getDocId(), intentBean.getArticleId());
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MagazineCataloguesActivity.class);
                intent.putExtra("magazineId", intentBean.getDocId());
                intent.putExtra("articleId", intentBean.getArticleId());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else {
            // Every content type other than magazine is turned into an intent by IntentHelper.
            Intent intent = IntentHelper.getIntentByData(mContext, intentBean);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        Log.e("dsdsdsdf", "dsdsdsdfdsdsdsdfdsdsdsdfdsdsdsdf");
        finish();
    }

    /**
     * Posts the magazine id as a JSON body. The second parameter is passed on to formatData as the
     * article id to look for among the catalogue's doc ids.
     */
    public void getMagezineDate(String magezineId, String docId) {
        JSONObject object;
        String json = null;
        try {
            object = new JSONObject();
            object.put("magazineId", magezineId);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitHelper.getInstance().getServer(CommonApi.class).getMagazineCatalogues(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<MagazineCatalogueAllBean>(null) {
                    @Override
                    public void onNext(MagazineCatalogueAllBean magazineCatalogueAllBean) {
                        formatData(magazineCatalogueAllBean, docId);
                    }
                });
    }

    /**
     * Flattens the two-level catalogue: each column's articles are stamped with the column name,
     * its count and one issue label built from year, period and total issue number, then appended
     * to mData.
     */
    private void formatData(MagazineCatalogueAllBean magazineCatalogueAllBean, String artitleId) {
        List<MagazineCatalogueBean> magazineCatalogue = magazineCatalogueAllBean.getList();
        String payName = magazineCatalogueAllBean.getYear() + "年 第" +
                magazineCatalogueAllBean.getPeriod() + "期 总刊号" +
                magazineCatalogueAllBean.getNumber();
        for (int i = 0; i < magazineCatalogue.size(); i++) {
            MagazineCatalogueBean bean = magazineCatalogue.get(i);
            String column = bean.getColumn();
            String cnt = bean.getCnt();
            List<MagazineCatalogueBean> list = bean.getList();
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setColumn(column);
                list.get(j).setCnt(cnt);
                list.get(j).setPayName(payName);
            }
            mData.addAll(list);
        }

        // If the third flattened entry's doc id matches, index becomes 2. With no match it stays 0
        // and the first article opens.
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDocId().equals(artitleId)) {
                index = i;
                break;
            }
        }

        // The cast holds because mData is an ArrayList, which implements Serializable.
        JumpHelper.openArticleActivity((Serializable) mData, index, magazineCatalogueAllBean.getBuy());
    }

    public void guideToActivity(Class targetClass) {
        guideToActivity(targetClass, null);
    }

    /**
     * Copies any "webData" extra from the launching intent so the target receives it, then adds
     * each map entry as a string extra.
     */
    public void guideToActivity(Class targetClass, HashMap<String, String> dataMap) {
        Intent intent = new Intent(this, targetClass);
        if (getIntent().getSerializableExtra("webData") != null) {
            intent.putExtra("webData", getIntent().getSerializableExtra("webData"));
        }
        if (dataMap != null) {
            Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        startActivity(intent);
    }


    @Override
    public void onCountDownTick(int remain) {
        // Example: remain 3 shows "3s 跳过".
        tv_skip.setText(String.format("%ds 跳过", remain));
    }

    @Override
    public void onCountDownFinish() {
        // The end of the countdown takes the same route as the skip button.
        mPresenter.goToHomePage();
    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    protected int getLayout() {
        // A window feature can only be requested before content is set, so it is requested here,
        // where the layout id is supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_adv;
    }

    @Override
    protected void initEventAndData() {
        iv_adv = findViewById(R.id.iv_adv);
        tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.skipToHomePage();
            }
        });
        // Loads the stored ad. If there is none, the presenter goes straight to the next page.
        mPresenter.getAdvertisement(this);
    }

    @Override
    protected boolean isNeedBaseStatusColor() {
        return false;
    }

    @Override
    protected void initImmersionBar() {

        // The bars are transparent over the full-screen ad, so the skip button is pushed below the
        // status bar.
        ImmersionBar.with(this)
                .transparentBar()
                .titleBarMarginTop(tv_skip)
                .init();
    }
}
