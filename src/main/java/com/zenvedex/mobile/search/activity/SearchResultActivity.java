/*
 * Shows search results under six tabs, one page per entry of titles, starting from the query
 * passed in the intent extra "content". initEventAndData builds the fragments list, with an
 * all-types fragment first and a ResultContentFragment for each remaining title. It wires that
 * list to the ViewPager through FmPagerAdapter and links the tab strip to the pager. Pressing
 * Enter in the search box with non-empty text hides the keyboard, stores the text in content and
 * pushes it to every page through setSearchDate.
 */
package com.zenvedex.mobile.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.search.R;
import com.zenvedex.mobile.search.fragment.ResultContentFragment;
import com.zenvedex.mobile.search.fragment.SearchAllTypeFragment;

import java.util.ArrayList;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {


    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Tab labels in page order; getPageTitle returns them and jump2Page matches against them, so
     * their order must stay aligned with fragments.
     */
    private String[] titles = {"全部", "文章", "听书", "课程", "专栏", "访谈"};

    private EditText mEdiText;

    /**
     * Current query: it starts as the intent extra and is replaced each time a non-empty search is
     * submitted with Enter.
     */
    private String content;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initEventAndData() {

        content = getIntent().getStringExtra("content");
        findViewById(R.id.cancel_search).setOnClickListener(this);
        mEdiText = findViewById(R.id.edit_search);
        // Prefill only for a non-empty extra; the selection puts the cursor after the last
        // character.
        if (!TextUtils.isEmpty(content)) {
            mEdiText.setText(content);
            mEdiText.setSelection(content.length());
        }
        XTabLayout tabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);

        // One fragment and one tab per title, so six of each; page i gets tag i - 1, so index 1
        // gets tag 0 and the last title gets tag 4.
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                fragments.add(SearchAllTypeFragment.newInstance());
            } else {
                ResultContentFragment contentFragment = new ResultContentFragment();
                contentFragment.setTag(i - 1);
                fragments.add(contentFragment);
            }
            tabLayout.addTab(tabLayout.newTab());

        }

        FmPagerAdapter fmPagerAdapter = new FmPagerAdapter(fragments,
                getSupportFragmentManager());
        mViewPager.setAdapter(fmPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        mEdiText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only Enter on key-up starts a search; the key-down event and other keys return
                // false and fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    //获得action 并判断是否这次的事件（当手指弹起）
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Empty text shows a toast and returns false; non-empty text is consumed,
                        // returning true after the query is saved and sent to all pages.
                        if (!TextUtils.isEmpty(mEdiText.getText().toString())) {
                            //收起输入法后开始搜索
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            content = mEdiText.getText().toString();
                            setSearchDate(content);
                            return true;
                        } else {
                            toast("请输入内容");
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The casts rely on the order built in initEventAndData, with the all-types page at index 0
     * and ResultContentFragment everywhere else; a different order would throw ClassCastException.
     */
    public void setSearchDate(String content) {
        //搜索完成更新fragment
        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                ((SearchAllTypeFragment) fragments.get(i)).loadData(content);
            } else {
                ((ResultContentFragment) fragments.get(i)).setResultHot(content);
            }
        }

    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_search) {
            finish();
        }
    }

    /**
     * Serves pages from the activity's own fragments list and titles array, not from the
     * constructor argument, so both must be filled before the adapter is set.
     */
    class FmPagerAdapter extends FragmentPagerAdapter {

        public FmPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Returns the latest submitted query, or the intent extra if nothing has been submitted yet;
     * it is null if no extra was passed.
     */
    public String getSearchContent() {
        return content;
    }


    /**
     * Switches to the first tab whose title equals the argument exactly; null, empty or unknown
     * titles leave the page unchanged. This needs initEventAndData to have run, because mViewPager
     * is assigned there.
     */
    public void jump2Page(String title) {

        if (TextUtils.isEmpty(title)) {
            return;
        }

        for (int i = 0; i < titles.length; i++) {
            if (title.equals(titles[i])) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }


    }
}
