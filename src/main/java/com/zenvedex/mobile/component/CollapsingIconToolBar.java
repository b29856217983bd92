/*
 * Sets up a collapsing app-bar header inside an activity's existing layout. The chained setters
 * only store values. build() then looks up fixed view ids, installs the Toolbar as the support
 * action bar, fills the texts, pads the large title and wires the click and offset listeners.
 * Because of this, build() must run after the activity's content view holds those ids. When the
 * app bar reaches fully expanded or fully collapsed, the listener swaps icons, shows or hides the
 * subtitle lines and header icon, and switches the bar title between toolbarTitle and expandTitle.
 * The class also carries small helpers that add, replace or remove fragments.
 */
package com.zenvedex.mobile.component;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.britenor.library.core.utils.SystemUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.book_list.R;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;

/****************************************************
 * 用法 new CollapsingIconToolBar()
 * .setToolbarTitle("活动")
 * .setToolbarRightShow(false)
 * .setAppCompatActivity(this)
 * .setExpandTitle("全球华语美食视频大赛")
 * .setExpandLeft("活动时间:2019.04.16~2019.07.31")
 * .setExpandRight("投稿及奖品详解")
 * .setToolbarCallback(new CollapsingIconToolBar.ToolbarCallback() {
 *     @Override public void onToolbarRightClick() {}
 *     @Override public void getExpendIcon(ImageView view) {}
 * })
 * .build();
 ****************************************************/
public class CollapsingIconToolBar {
  /**
   * Read once in build() to set the right icon's visibility; changing it afterwards has no effect
   * on the shown view.
   */
  private boolean isToolbarRightShow = true;
  /**
   * Bought goods show no buy count, so the expanded header keeps the right line hidden.
   */
  private boolean isBuy;
  /**
   * Every view is looked up through this activity; when it is null, build() returns without
   * touching anything.
   */
  private AppCompatActivity appCompatActivity;
  private String expandTitle, expandLeft, expandRight;
  private CollapsingIconToolBar.ToolbarCallback toolbarCallback;
  private CollapsingIconToolBar.ToolbarLeftCallback toolbarLeftCallback;
  private CollapsingIconToolBar.ToolbarShareIncomeCallback shareIncomeCallback;
  private CollapsingIconToolBar.ToolbarRightCallback toolbarRightCallback;
  /**
   * These view fields stay null until build() assigns them, so only methods that guard against
   * null may run earlier.
   */
  private ImageView iv_appbar_expand_icon, toolbar_left, toolbar_right, toolbar_share_income;
  private String toolbarTitle;
  private TextView tv_appbar_expand_title, tv_appbar_expand_left, tv_appbar_expand_right;
  private TextView toolbar_title;

  public CollapsingIconToolBar setToolbarRightShow(boolean toolbarRightShow) {
    isToolbarRightShow = toolbarRightShow;
    return this;
  }

  public CollapsingIconToolBar setToolbarLeftCallback(
      CollapsingIconToolBar.ToolbarLeftCallback toolbarLeftCallback) {
    this.toolbarLeftCallback = toolbarLeftCallback;
    return this;
  }

  public CollapsingIconToolBar setShareIncomeCallback(
      CollapsingIconToolBar.ToolbarShareIncomeCallback shareIncomeCallback) {
    this.shareIncomeCallback = shareIncomeCallback;
    return this;
  }

  /**
   * Read by setText, setTextLayoutParams and the expanded-state handler, so all three hide the
   * right line together.
   */
  public CollapsingIconToolBar setBuyStatus(boolean isBuy) {
    this.isBuy = isBuy;
    return this;
  }

  /**
   * The goods title: shown large in the expanded header and in the collapsed bar, like
   * setExpandTitle.
   */
  public CollapsingIconToolBar setTitle(String title) {
    return setExpandTitle(title);
  }

  /**
   * A single-method alternative to ToolbarCallback for the right (share) icon. Both are called
   * when both are set.
   */
  public CollapsingIconToolBar setToolbarRightCallback(
      CollapsingIconToolBar.ToolbarRightCallback toolbarRightCallback) {
    this.toolbarRightCallback = toolbarRightCallback;
    return this;
  }

  /**
   * Shown in the bar while expanded and after build; once the bar collapses it shows expandTitle
   * instead.
   */
  public CollapsingIconToolBar setToolbarTitle(String title) {
    this.toolbarTitle = title;
    return this;
  }

  public CollapsingIconToolBar setAppCompatActivity(AppCompatActivity appCompatActivity) {
    this.appCompatActivity = appCompatActivity;
    return this;
  }

  public CollapsingIconToolBar setExpandTitle(String expandTitle) {
    this.expandTitle = expandTitle;
    return this;
  }

  public CollapsingIconToolBar setExpandLeft(String expandLeft) {
    this.expandLeft = expandLeft;
    return this;
  }

  public CollapsingIconToolBar setExpandRight(String expandRight) {
    this.expandRight = expandRight;
    return this;
  }

  public CollapsingIconToolBar setToolbarCallback(
      CollapsingIconToolBar.ToolbarCallback toolbarCallback) {
    this.toolbarCallback = toolbarCallback;
    return this;
  }

  /**
   * Acts directly on the icon view found by build(), so it must be called after build(). A
   * positive id sets the image; zero or a negative id clears the drawable.
   */
  public CollapsingIconToolBar setExpandIcon(int resId) {
    if (resId > 0) {
      iv_appbar_expand_icon.setImageResource(resId);
    } else {
      iv_appbar_expand_icon.setImageDrawable(null);
    }
    return this;
  }

  public void build() {
    if (appCompatActivity == null) {
      return;
    }
    AppBarLayout appBarLayout = appCompatActivity.findViewById(R.id.appbar_layout);
    CollapsingToolbarLayout collapsingToolbarLayout = appCompatActivity.findViewById(R.id.collapsing_toolbar_layout);
    tv_appbar_expand_title = appCompatActivity.findViewById(R.id.tv_appbar_expand_title);
    tv_appbar_expand_left = appCompatActivity.findViewById(R.id.tv_appbar_expand_left);
    tv_appbar_expand_right = appCompatActivity.findViewById(R.id.tv_appbar_expand_right);
    iv_appbar_expand_icon = appCompatActivity.findViewById(R.id.iv_appbar_expand_icon);
    // The caller receives the header icon view right after lookup, before any texts or listeners
    // are set, and can load an image into it.
    if (toolbarCallback != null) {
      toolbarCallback.getExpendIcon(iv_appbar_expand_icon);
    }
    Toolbar toolbar = appCompatActivity.findViewById(R.id.toolbar);
    // The built-in title and up arrow are turned off so that only the layout's own toolbar_title
    // and toolbar_left views act as title and back button.
    appCompatActivity.setSupportActionBar(toolbar);
    ActionBar actionBar = appCompatActivity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);
    }
    toolbar_title = appCompatActivity.findViewById(R.id.toolbar_title);
    toolbar_left = appCompatActivity.findViewById(R.id.toolbar_left);
    toolbar_right = appCompatActivity.findViewById(R.id.toolbar_right);
    toolbar_share_income = appCompatActivity.findViewById(R.id.toolbar_share_income);
    toolbar_right.setVisibility(isToolbarRightShow ? View.VISIBLE : View.GONE);
    // Texts and visibilities are set before the padding step, because that step measures
    // tv_appbar_expand_right with the text already in it.
    setText();
    setTextLayoutParams(collapsingToolbarLayout);
    setListener(appBarLayout);
  }

  /**
   * An empty or null title leaves whatever text the layout already had. The left line is hidden
   * when empty. The right line is hidden when empty or when isBuy is set. It uses the views found
   * by build(), so calling it again after build() refreshes the header from the current fields.
   */
  public void setText() {
    if (!TextUtils.isEmpty(toolbarTitle)) {
      toolbar_title.setText(toolbarTitle);
    }
    if (!TextUtils.isEmpty(expandTitle)) {
      tv_appbar_expand_title.setText(expandTitle);
    }
    if (!TextUtils.isEmpty(expandLeft)) {
      tv_appbar_expand_left.setVisibility(View.VISIBLE);
      tv_appbar_expand_left.setText(expandLeft);
    } else {
      tv_appbar_expand_left.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(expandRight) && !isBuy) {
      tv_appbar_expand_right.setVisibility(View.VISIBLE);
      tv_appbar_expand_right.setText(expandRight);
    } else {
      tv_appbar_expand_right.setVisibility(View.GONE);
    }
  }

  /**
   * Keeps the title's current left and top padding and picks right and bottom padding in a fixed
   * order: a left line wins over a right line. With a right line measured at 150 px, and if
   * SystemUtil.dp2px(32) returns 96, the right padding becomes 246, which stops the title before
   * the right text.
   */
  private void setTextLayoutParams(CollapsingToolbarLayout collapsingToolbarLayout) {
    int leftPadding = tv_appbar_expand_title.getPaddingLeft();
    int topPadding = tv_appbar_expand_title.getPaddingTop();
    int normalRightPadding = SystemUtil.dp2px(20);
    int topLeftRightPadding = SystemUtil.dp2px(40);
    int bottomPadding = SystemUtil.dp2px(12);
    int topBottomPadding = SystemUtil.dp2px(17);
    int rightTitleRightPadding = SystemUtil.dp2px(32);
    if (!TextUtils.isEmpty(expandLeft)) {
      tv_appbar_expand_title.setPadding(leftPadding, topPadding, normalRightPadding, topLeftRightPadding);
    } else if (!TextUtils.isEmpty(expandRight) && !isBuy) {
      // A zero-size UNSPECIFIED spec lets the text report its natural width even before the first
      // layout pass has run.
      int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      tv_appbar_expand_right.measure(w, w);
      int rightWidth = tv_appbar_expand_right.getMeasuredWidth();
      tv_appbar_expand_title.setPadding(leftPadding, topPadding, rightWidth + rightTitleRightPadding, bottomPadding);
    } else {
      tv_appbar_expand_title.setPadding(leftPadding, topPadding, normalRightPadding, bottomPadding);
    }
  }

  private void setListener(AppBarLayout appBarLayout) {
    // The callbacks are read at click time, so a callback set after build() still takes effect.
    toolbar_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (toolbarLeftCallback != null) toolbarLeftCallback.onToolbarLeftClick();
      }
    });
    toolbar_right.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // When both right-icon callbacks are set, ToolbarCallback runs first and
        // ToolbarRightCallback second.
        if (toolbarCallback != null) toolbarCallback.onToolbarRightClick();
        if (toolbarRightCallback != null) toolbarRightCallback.onToolbarRightClick();
      }
    });
    toolbar_share_income.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (shareIncomeCallback != null) shareIncomeCallback.shareIncomeClick();
      }
    });
    appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        Log.d("STATE", state.name());
        if (state == State.EXPANDED) {
          // ImmersionBar is reset and reapplied on each change; only the collapsed branch adds
          // dark status-bar font, with 0.2f passed as the second argument.
          ImmersionBar.with(appCompatActivity).titleBar(R.id.toolbar).reset().init();
          // These repeat setText's visibility rules, so the lines come back exactly as first built
          // after the collapsed branch hid them.
          tv_appbar_expand_left.setVisibility(TextUtils.isEmpty(expandLeft) ? View.GONE : View.VISIBLE);
          tv_appbar_expand_right.setVisibility(isBuy || TextUtils.isEmpty(expandRight) ? View.GONE : View.VISIBLE);
          toolbar_left.setImageResource(R.drawable.res_icon_233);
          toolbar_share_income.setImageResource(R.mipmap.share_wallet_w);
          toolbar_right.setImageResource(R.drawable.res_icon_234);
          iv_appbar_expand_icon.setVisibility(View.VISIBLE);
          toolbar_title.setTextColor(Color.parseColor("#FFFFFF"));
          // Unlike setText, this sets toolbarTitle even when it is null or empty, blanking the bar
          // title in that case.
          toolbar_title.setText(toolbarTitle);
        } else if (state == State.COLLAPSED) {
          ImmersionBar.with(appCompatActivity).titleBar(R.id.toolbar).reset().statusBarDarkFont(true, 0.2f).init();
          tv_appbar_expand_left.setVisibility(View.GONE);
          tv_appbar_expand_right.setVisibility(View.GONE);
          toolbar_left.setImageResource(R.drawable.res_icon_205);
          toolbar_share_income.setImageResource(R.mipmap.share_wallet_b);
          toolbar_right.setImageResource(R.drawable.res_icon_231);
          // While collapsed, the large header title is gone, so its text moves into the bar.
          toolbar_title.setText(expandTitle);
          iv_appbar_expand_icon.setVisibility(View.GONE);
          toolbar_title.setTextColor(Color.parseColor("#000000"));
        }
      }
    });
  }

  /**
   * Replaces whatever is in the container and commits without a back-stack entry, so back does not
   * undo it.
   */
  public void changeFragment(FragmentActivity activity, int containerId, Fragment fragment) {
    FragmentManager mFragmentManager = activity.getSupportFragmentManager();
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    transaction.replace(containerId, fragment);
    transaction.commit();
  }

  /**
   * The arguments are attached before commit, so they are in place before the fragment is created.
   * A null bundle leaves any earlier arguments untouched.
   */
  public void changeFragment(AppCompatActivity activity, int containerId, Fragment fragment, Bundle bundle) {
    FragmentManager mFragmentManager = activity.getSupportFragmentManager();
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    transaction.replace(containerId, fragment);
    if (bundle != null) {
      fragment.setArguments(bundle);
    }
    transaction.commit();
  }

  public void removeFragment(AppCompatActivity mContext, int enter, int exit, Fragment mFragment) {
    FragmentManager fm = mContext.getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Custom animations are used only when both ids are positive; passing 0 for either skips them.
    if (enter > 0 && exit > 0) {
      ft.setCustomAnimations(enter, exit);
    }
    ft.remove(mFragment);
    ft.commit();
  }

  public void addFragment(AppCompatActivity mContext, int layoutId, Fragment fragment, Bundle bundle) {
    // Passes 0 for both animation ids, so the add runs with no custom animation.
    addFragment(mContext, 0, 0, layoutId, fragment, bundle);
  }

  public void addFragment(AppCompatActivity mContext, int enter, int exit, int layoutId, Fragment fragment, Bundle bundle) {
    FragmentManager fm = mContext.getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // 设置参数
    fragment.setArguments(bundle);
    if (enter > 0 && exit > 0) {
      ft.setCustomAnimations(enter, exit);
    }
    ft.add(layoutId, fragment);
    // The add goes on the back stack, so pressing back removes the fragment again. The entry is
    // named by the fragment's tag as read before the commit.
    ft.addToBackStack(fragment.getTag());
    ft.commit();
  }

  public CollapsingIconToolBar() {
  }

  /**
   * 控制分享图标的显示与隐藏
   */
  public void setShareVisible(boolean isVisible) {
    // Before build() the icon field is still null, so the call is silently ignored.
    if (toolbar_share_income != null) {
      toolbar_share_income.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * getExpendIcon is called once, inside build(); onToolbarRightClick is called on each tap of the
   * right icon.
   */
  public interface ToolbarCallback {
    public void onToolbarRightClick();

    public void getExpendIcon(ImageView imageView);
  }

  /**
   * Called on each tap of the right icon, after ToolbarCallback if both are set.
   */
  public interface ToolbarRightCallback {
    public void onToolbarRightClick();
  }

  /**
   * The only reaction to the left icon; with no callback set, tapping it does nothing.
   */
  public interface ToolbarLeftCallback {
    public void onToolbarLeftClick();
  }

  /**
   * Called on each tap of the toolbar_share_income icon.
   */
  public interface ToolbarShareIncomeCallback {
    public void shareIncomeClick();
  }
}
