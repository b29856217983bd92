/*
 * Shows one magazine's articles as swipeable pages, one fragment per article, using the article
 * list, share link, start position and bought flag from the launching intent. When the flag is 0,
 * the list is first cut down to trial-readable articles and the start position is remapped.
 * mPosition is shared state: page selection updates it, and the comment, share and collect bar,
 * the previous/next status, font resizing and the collect request all read it. Fragments report
 * their counts through setCommentNum, which caches them per page so that onPageSelected can show
 * them again. The presenter returns collect results to setCollectionResult.
 */
package com.zenvedex.mobile.magazine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvedex.mobile.util.MLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.common.adapter.ChangeFontSizedapater;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.OnArticleCommnetNumResult;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.adapter.ArticleViewPagerAdapter;
import com.zenvedex.mobile.magazine.contract.ArticleAivityContract;
import com.zenvedex.mobile.magazine.fragment.ArticleFragment;
import com.zenvedex.mobile.magazine.presenter.ArticleActivityPresenter;
import com.zenvedex.mobile.model.ArticleSelectFontBean;
import com.zenvedex.mobile.model.MagazineCatalogueBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.view.NoScrollViewPager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章详情整个管理页面
 */
public class ArticleActivity extends BaseActivity<ArticleActivityPresenter> implements View.OnClickListener, ViewPager.OnPageChangeListener
, OnArticleCommnetNumResult, ArticleAivityContract.View, BaseQuickAdapter.OnItemChildClickListener, ShareCallback {

    private NoScrollViewPager mViewPager;
    /**
     * One fragment per article, in the same order as articleList, so index i in one matches index
     * i in the other; every position-based lookup here depends on that.
     */
    private List<ArticleFragment> fragments=new ArrayList<>();
    private TextView mCommentNum;
    /**
     * 当前选中的位置
     */
    public int mPosition;
    private LinearLayout mScroll;
    /**
     * Comes from the intent extra; in trial mode it is cleared and refilled in place with only the
     * trial-readable entries.
     */
    private List<MagazineCatalogueBean> articleList;
    private LinearLayout likeRoot ;
    private ImageView likeImg;
    /**
     * 收藏数
     */
    private TextView likeNum;
    private PopupWindow mPopupWindow;
    private TextView shareNum;
    private String shareUrl;
    /**
     * 1 是购买文章  0 试读文章
     */

    private int buy;
    /**
     * 文章总数
     */
    private  int totalArticles;
    /**
     * Comment count for each page index, filled by setCommentNum(String,String,int) and read back
     * when that page is selected.
     */
    private HashMap<Integer,String> hashMap=new HashMap<>();
    /**
     * Share count for each page index, filled and read the same way as the comment counts.
     */
    private HashMap<Integer,String> shareMap=new HashMap<>();
    /**
     * 是否首次设置按钮状态
     */
    private boolean first=true;
    private CustomDialog fontSizeDialog;
    private ChangeFontSizedapater mFontSizedapater;
    /**
     * The four font choices in display order; each index equals the adapter position handled in
     * onItemChildClick, so this order must match the switch there.
     */
    private List<ArticleSelectFontBean> fontsDates=new ArrayList<>();
    /**
     * 点击收藏时所在的文章位置
     */
    private int likePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void initPresent() {
        mPresenter=new ArticleActivityPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_article;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent();
        // Font options are prepared before any view exists, so the dialog built later already has
        // its checked entry.
        initFontSize();
        Intent intent = getIntent();
        // The extra must hold a List of MagazineCatalogueBean; the cast is unchecked.
        articleList = (List<MagazineCatalogueBean>)intent.getSerializableExtra("articleList");
        shareUrl=intent.getStringExtra("shareUrl");
        mPosition = intent.getIntExtra("position", 0);
        buy=intent.getIntExtra("buy",0);
        /**
         * 试读时只保留可试读的文章，并找到当前文章的新位置
         */
       if (buy==0){
           // A start position past the end returns from setup early, before any fragment, pager,
           // click listener or popup is created.
           if (mPosition>=articleList.size()){
               return;
           }
           // The selected article is captured before filtering so its docId can find its new
           // index. Example: five articles with trial flags 1,0,1,0,1 and position 2 give a
           // filtered list of three and mPosition 1.
           MagazineCatalogueBean magazineCatalogueBean = articleList.get(mPosition);
           List<MagazineCatalogueBean> shareList=new ArrayList<>();
           for (int i = 0; i < articleList.size(); i++) {
               MagazineCatalogueBean magazineCatalogueBean1 = articleList.get(i);
              // Only entries whose trial flag equals the string "1" are kept.
              if (magazineCatalogueBean1.getTrialRead().equals("1")){
                  shareList.add(magazineCatalogueBean1);
              }
           }
           // If the chosen article is not trial-readable, no docId matches and mPosition keeps its
           // old index, which may now be past the shorter list; setViewStatues returns early in
           // that case.
           for (int i = 0; i < shareList.size(); i++) {
               if (shareList.get(i).getDocId().equals(magazineCatalogueBean.getDocId())){
                   mPosition=i;
                   break;
               }
           }

           articleList.clear();
           articleList.addAll(shareList);
        }

        totalArticles = articleList.size();
        for (int i = 0; i < totalArticles; i++) {
            ArticleFragment articleFragment=new ArticleFragment();
            articleFragment.setData(articleList.get(i));
            articleFragment.setParent(this);
            articleFragment.setOnArticleCommnetNumResult(this);
            // Each fragment gets its index and the total; the position passed back to
            // setCommentNum is matched against page indices, so a fragment's reports must carry
            // this index.
            articleFragment.setTag(i);
            articleFragment.setTotalCnt(totalArticles);
            fragments.add(articleFragment);
        }
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpage);
        ArticleViewPagerAdapter adapter=new ArticleViewPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side alive, the same window of fragments that notiyRefresh
        // refreshes.
        mViewPager.setOffscreenPageLimit(1);
        // No page-change listener is registered yet, so this jump does not reach onPageSelected;
        // setViewStatues is called directly further down instead.
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(this);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.article_comment).setOnClickListener(this);
        ((ImageView) findViewById(R.id.common_more)).setImageResource(R.drawable.res_icon_206);
        mCommentNum = (TextView) findViewById(R.id.comment_num);
        mScroll = (LinearLayout) findViewById(R.id.linearLayout);
        mScroll.setOnClickListener(this);
        likeRoot = (LinearLayout) findViewById(R.id.isLike);
        likeRoot.setOnClickListener(this);
        likeImg = (ImageView) findViewById(R.id.likeImg);
        likeNum = (TextView) findViewById(R.id.like);
        /**
         * 分享
         */
        findViewById(R.id. shareDialog).setOnClickListener(this);
        ((ImageView) findViewById(R.id.common_more)).setOnClickListener(this);
        shareNum= (TextView) findViewById(R.id. shareNum);
        setViewStatues();
        findViewById(R.id.parentGroup).setOnClickListener(this);
        // The popup has to exist before any click reaches the branches that call mPopupWindow.
        initPopWindow();
    }

    private void initFontSize() {
        fontsDates.add(new ArticleSelectFontBean("小",false,"small"));
        fontsDates.add(new ArticleSelectFontBean("中",false,"middle"));
        fontsDates.add(new ArticleSelectFontBean("大",false,"large"));
        fontsDates.add(new ArticleSelectFontBean("特大",false,"oversize"));
        // The stored key defaults to "small" when nothing is saved; only the option whose type
        // matches is checked, and none is checked if the key is unknown.
        String fontSize = DataManager.getInstance().decodeString("FONT_SIZE","small");
        for (int i = 0; i < this.fontsDates.size(); i++) {
            ArticleSelectFontBean articleSelectFontBean = fontsDates.get(i);
           if (fontSize.equals(articleSelectFontBean.getType())){
               articleSelectFontBean.setCheck(true);
           }else {
               articleSelectFontBean.setCheck(false);
           }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.article_comment) {
            // Writing a comment requires login, while the comment-count row below opens the same
            // page without that check.
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
            } else {
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("show", true);
                // Both comment branches pass the current article's docId and differ only in the
                // show flag.
                intent.putExtra("docId", articleList.get(mPosition).getDocId());
                startActivity(intent);
                HashMap<String,Object> map=new HashMap<>();
                map.put("文章名称",""+ articleList.get(mPosition).getTitle());
            }
        } else if (id == R.id.linearLayout) {
            Intent intent2=new Intent(this,CommentDetailActivity.class);
            intent2.putExtra("show",false);
            intent2.putExtra("docId", articleList.get(mPosition).getDocId());
            startActivity(intent2);
        } else if (id == R.id.common_more) {
            // A tap outside the popup dismisses it and records dismissTime before this click
            // arrives; the 150 ms window stops that same tap from reopening it at once.
            if ((System.currentTimeMillis()-dismissTime)>150){
                ShowPopWindow(v);
            }
        } else if (id == R.id.show_share || id == R.id.shareDialog) {
            if (mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
            // The share dialog is keyed by the current article's docId, and this activity receives
            // the share outcome.
            new ShareUtils().setContext(mContext).setActivity(this)
                    .setShareCallback(this).getShareDialog(articleList.get(mPosition).getDocId());
        } else if (id == R.id.show_font) {
            if (mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
            showFontSizeDialog();
            mPopupWindow.dismiss();
        } else if (id == R.id.close_dialog) {
            fontSizeDialog.dismiss();
        } else if (id == R.id.isLike) {
            if (isLogin()) {
                // Remembers the page the request was made for, because the user may page away
                // before the presenter answers in setCollectionResult.
                likePosition=mPosition;
                // The fragment's current collect state is sent so the presenter can toggle it.
                mPresenter.setLike(articleList.get(mPosition).getDocId(),fragments.get(mPosition).isCollect()
                        ,"7");
                HashMap<String,Object> map=new HashMap<>();
                map.put("文章名称",""+ articleList.get(mPosition).getTitle());
            } else {
                JumpHelper.openLoginActivity();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MLog.d("ttt","onPageScrolled==mpositon="+mPosition);
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first because the count lookups and setViewStatues below read mPosition.
        this.mPosition=position;
        /**
         * 评论数和分享数
         */
        String s1 = hashMap.get(position);
        // Counts appear only once this page's fragment has reported them; otherwise the bar keeps
        // the previous page's text.
        if (!TextUtils.isEmpty(s1)){
            setCommentNum(s1);
        }
        String s = shareMap.get(position);
        if (!TextUtils.isEmpty(s)){
            setShareNum(s);
        }
        setViewStatues();
        MLog.d("ttt","onPageSelected===================mpositon="+mPosition);
        // Collect state and count come from the fragment, which setCollectionResult keeps up to
        // date.
        ArticleFragment articleFragment = fragments.get(position);
        String collectNum = articleFragment.getCollectNum();
        boolean collect = articleFragment.isCollect();
        initCollect(collectNum,collect);
    }

    public void initCollect(String collectNum,boolean collect){

        // When collected, the count is shown; otherwise a fixed label replaces the number.
        if (collect){
            likeImg.setImageResource(R.drawable.res_icon_285);
            likeNum.setText(collectNum);
        }else {
            likeImg.setImageResource(R.drawable.res_icon_284);
            likeNum.setText("收藏");
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        MLog.d("ttt","onPageScrollStateChanged=="+state+"mpositon="+mPosition);
    }
    public void setViewStatues(){
        // Guards against a start position left past the filtered list in trial mode.
        if (mPosition>=fragments.size()){
            return;
        }
        // Example: with five articles, position 0 gives canBefroe false and canNext true, and
        // position 4 gives the reverse.
        boolean canBefroe=false;
        if ((mPosition-1)>=0){
            canBefroe=true;
        }
        boolean canNext=false;
        if ((mPosition+1)<articleList.size() && (mPosition+1)!=articleList.size()){
            canNext=true;
        }
        // Only the first call goes to setChangeArticleStatus; every later call goes to
        // changeBtnStatus on the newly selected fragment.
        if (first){
            first=false;
            fragments.get(mPosition).setChangeArticleStatus(canBefroe,canNext);
        }else {
            fragments.get(mPosition).changeBtnStatus(canBefroe,canNext);
        }

        setViewPagerStatue();
    }
    /**
     * 是不是第一篇和最后一篇
     */
    public void setViewPagerStatue(){
        // With a single article, position 0 counts as both first and last.
        if (mPosition==0 || mPosition==(totalArticles-1)){
            mViewPager.setFirstOrEnd(true);
        }else {
            mViewPager.setFirstOrEnd(false);
        }
    }

    /**
     * 设置当前页面显示
     *
     * @param postion
     */
    public void setCurrent(int postion) {
        // The argument is an offset from the current page: with mPosition 3, setCurrent(1) moves
        // the pager to 4, which then fires onPageSelected.
        int next=mPosition+postion;
          if (next<0 && next>(totalArticles-1)){
            if (next<0){
                mPosition=0;
            }else {
                mPosition=totalArticles-1;
            }
            return;
        }

        mViewPager.setCurrentItem(next);
    }
    public void setCommentNum(String commentNum) {
        // A count of "0" shows the label instead of a number; setShareNum follows the same rule.
        if ("0".equals(commentNum)) {
            mCommentNum.setText("评论");
        } else {
            mCommentNum.setText(commentNum);
        }
    }

    /**
     * 分享数量
     * @param shareNum
     */
    public void setShareNum(String shareNum){
        if ("0".equals(shareNum)){
            this.shareNum.setText("分享");
        }else {
            this.shareNum.setText(shareNum);
        }

    }

    @Override
    public void setCommentNum(String sharecommentNum,String commentNumx ,int position) {
        // Counts are cached even for pages that are not shown, since neighbouring pages can load
        // and report before they are selected; the bar changes only for the current page.
        hashMap.put(position,commentNumx);
        shareMap.put(position,sharecommentNum);
        if (mPosition==position){
            setCommentNum(commentNumx);
            setShareNum(sharecommentNum);
        }
    }

    @Override
    public void postRefrsh() {
        // Only the fragment on screen reloads its comments.
        fragments.get(mPosition).reLoadComment();
    }

    /**
     * 显示字体大小
     */
    public void showFontSizeDialog(){
        // The dialog and its adapter are built once, on first use, and then reused; the adapter is
        // backed by fontsDates, so check changes made in onItemChildClick appear after
        // notifyDataSetChanged.
        if (fontSizeDialog==null){
            fontSizeDialog= new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.fontsize_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.close_dialog,this)
                    .build();
            RecyclerView mChangeFont = ( RecyclerView)fontSizeDialog.getView(R.id.changeFont);
            mFontSizedapater=new ChangeFontSizedapater(R.layout.change_font_size_item,fontsDates);
            mFontSizedapater.setOnItemChildClickListener(this);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mChangeFont.setLayoutManager(linearLayoutManager);
            mChangeFont.setAdapter(mFontSizedapater);
            // Any dismissal removes the background dimming that is applied just before show.
            fontSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }

        WindowsHelper.setPopupWindowBg(mContext);
        fontSizeDialog.show();
    }


    private void initPopWindow(){
        View view=getLayoutInflater().inflate(R.layout.popwindow_layout,null);
        view.findViewById(R.id.show_font).setOnClickListener(this);
        view.findViewById(R.id.show_share).setOnClickListener(this);
        // Wrap-content size, outside-touchable so a tap elsewhere closes it.
        mPopupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Read by the common_more branch to ignore the tap that just closed the popup.
                dismissTime=System.currentTimeMillis();
            }
        });
    }

    private long dismissTime=0;
    public void ShowPopWindow(View parent){
        if (mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else {
            mPopupWindow.showAsDropDown(parent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position selects the font key, in the same order as fontsDates.
        switch (position){
            case 0:
                notifyChangeFontSize("small");
                // Fragments are resized first and the key is then saved, so initFontSize restores
                // it the next time the page is opened.
                DataManager.getInstance().encodeString("FONT_SIZE","small");
                break;
            case 1:
                notifyChangeFontSize("middle");
                DataManager.getInstance().encodeString("FONT_SIZE","middle");
                break;
            case 2:
                notifyChangeFontSize("large");
                DataManager.getInstance().encodeString("FONT_SIZE","large");
                break;
            case  3:
                notifyChangeFontSize("oversize");
                DataManager.getInstance().encodeString("FONT_SIZE","oversize");
                break;

        }

        for (int i = 0; i <fontsDates.size() ; i++) {
            fontsDates.get(i).setCheck(false);
        }
        // Unchecks every option and then checks the tapped one, keeping exactly one selected.
        fontsDates.get(position).setCheck(true);
      mFontSizedapater.notifyDataSetChanged();
    }

    /**
     * 通知字体大小改变
     * @param fontStatue
     */
   public void notifyChangeFontSize(String fontStatue){

       // Only fragments within two pages of the current one are resized, clamped to the list.
       // Example: with 10 articles, position 1 covers 0 to 3 and position 8 covers 6 to 9.
       int startIndex=mPosition-2<=0?0:(mPosition-2);
       int endIndex=(mPosition+2)>=(totalArticles-1)?(totalArticles-1):(mPosition+2);
       for (int i = startIndex; i <=endIndex ; i++) {
           fragments.get(i).resizeFont(fontStatue);
       }
   }

    @Override
    public void onSuccess(SHARE_MEDIA platform) {
         HashMap<String,Object> map=new HashMap<>();
         map.put("分享方式",platform.name());

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SHARE_MEDIA platform) {

    }

 public void notiyRefresh(){
    int startIndex=mPosition-1<0?0:mPosition-1;
    // Refreshes the current page and its direct neighbours, clamped to the list; with 3 articles
    // at position 2, that is pages 1 and 2. RESULT_OK is then set as this activity's result.
    int endIndex=mPosition+1>=totalArticles?totalArticles-1:mPosition+1;
    for (int i = startIndex; i <=endIndex ; i++) {
        fragments.get(i).refreshDate();
    }
     setResult(RESULT_OK);
 }

    /**
     * Updates the bar when the tapped page is still shown and stores the result on that page's fragment, so onPageSelected shows
     * it again after the user pages away and back.
     */
    @Override
    public void setCollectionResult(PraiseBean result) {
        if (likePosition==mPosition){
            initCollect(result.getLikeCnt(),result.isCollection());
        }
        toast(result.isCollection() ? "已收藏" : "取消收藏");
        fragments.get(likePosition).setCollect(result.isCollection());
        fragments.get(likePosition).setCollectNumn(result.getLikeCnt());
    }
}
