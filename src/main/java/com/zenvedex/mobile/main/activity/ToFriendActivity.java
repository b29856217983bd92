/*
 * Runs an invite screen that lets the user pick one of three images in a non-looping banner and
 * share a snapshot of the invite card. The name passed in the "name" extra is shown both on the
 * card and on each banner page. Selecting a page copies that page's image onto the card view, so
 * the bitmap taken from shareView matches the chosen page. The share dialog either sends the
 * snapshot through the share SDK to the chosen platform or saves it to the gallery and opens the
 * system chooser. The share listener closes the dialog on every outcome, and it reports "INVITE"
 * only when sharing succeeds.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.util.ShareEarnUtils;
import com.zenvedex.mobile.util.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ToFriendActivity extends BaseActivity implements View.OnClickListener{
    private Banner banner;
    private ImageView image;
    private String nikNames;
    /**
     * Index of the selected banner page, updated in onPageSelected.
     */
    private int index=0;
    private View shareView;
    private CustomDialog shareDialog;
    /**
     * Image resource ids for the three pages, used both as banner data and as the lookup table for
     * onPageSelected.
     */
    private List<Integer> list=new ArrayList<>();

    @Override
    protected void initEventAndData() {
        nikNames=getIntent().getStringExtra("name");
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.common_name)).setText("邀请好友共同学习");
        findViewById(R.id.right_title).setVisibility(View.INVISIBLE);

        image=(ImageView)findViewById(R.id.image);
        TextView tv=(TextView)findViewById(R.id.nikName);
        shareView=findViewById(R.id.cut_view);
        tv.setText(nikNames);
        // Starts on the first image so the card matches page 0 before any swipe.
        image.setImageResource(R.mipmap.to_friend1);
        findViewById(R.id.share2friend).setOnClickListener(this);
        banner=(Banner)findViewById(R.id.banner);
        banner.setBannerAnimation(Transformer.Scale);
        banner.updateBannerStyle(0);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index=position;
                // Copies the selected page's image onto the card inside shareView, so the next
                // snapshot shows the chosen image.
                image.setImageResource(list.get(index));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        list.add(R.mipmap.to_friend1);
        list.add(R.mipmap.to_friend2);
        list.add(R.mipmap.to_friend3);


        banner.setPages(list, new ShareHolder());
        // With autoplay and looping off, the page changes only when the user swipes.
        banner.setAutoPlay(false);
        banner.setLoop(false);
        banner.start();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_to_friend;
    }

    @Override
    public void initPresent() {

    }



    /**
     * Inflates one banner page and fills it with the page's image through Glide and with the
     * invited name.
     */
    private class ShareHolder implements BannerViewHolder<Integer> {
        private ImageView image;
        private TextView nikName;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.share_reader_banner, null);
            image=(ImageView)view.findViewById(R.id.image);
            nikName=(TextView)view.findViewById(R.id.nikName);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, Integer data) {
            // 绑定数据
                Glide.with(context).load(data).into(image);

            nikName.setText(nikNames);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
            case R.id.share2friend:
                share2friend();
                break;
        }
    }
    /**
     * The dialog is built once. Each platform button takes a fresh snapshot of shareView when it
     * is clicked, so it captures the page selected at that moment.
     */
    private void share2friend() {
        if(shareDialog==null) {
            shareDialog = new CustomDialog.Builder(self()).style(R.style.ActionSheetDialogStyles)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.share_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.cancel_share, view -> shareDialog.dismiss())
                    .addViewOnclick(R.id.weichat, view -> {
                        imageShare(getBitmap(), SHARE_MEDIA.WEIXIN);
                    })
                    .addViewOnclick(R.id.weichatFriend, view -> {
                        imageShare(getBitmap(), SHARE_MEDIA.WEIXIN_CIRCLE);
                    })
                    .addViewOnclick(R.id.QQ, view -> {
                        imageShare(getBitmap(), SHARE_MEDIA.QQ);
                    })
                    .addViewOnclick(R.id.sina, view -> {
                        imageShare(getBitmap(), SHARE_MEDIA.SINA);
                    })
                    .addViewOnclick(R.id.more, view -> {
                        shareImage();
                    })
                    .build();
            shareDialog.setOnDismissListener(dialog -> WindowsHelper.hidePopupWindowBg(self()));
        }
        WindowsHelper.setPopupWindowBg(self());
        shareDialog.show();
    }
    public void shareImage() {
        // Saves the snapshot into the device's image store and gets back a URI string; if the
        // insert fails and returns null, nothing is shared.
        String path = MediaStore.Images.Media.insertImage(self().getContentResolver(), getBitmap(), "", "");
        if (path == null) {
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
    private Bitmap getBitmap(){
        // Renders shareView into a bitmap on every call, so the snapshot reflects the card as it
        // is now.
        return ShareEarnUtils.getViewBp(shareView);
    }
    public void imageShare(Bitmap imgBitmp, SHARE_MEDIA platf) {
        UMImage image = new UMImage(self(), imgBitmp);
        // The shared image serves as its own thumbnail and is compressed by scaling before
        // sending.
        image.setThumb(image);
        image.compressStyle = UMImage.CompressStyle.SCALE;//按大小压缩
        new ShareAction(self()).withMedia(image).setPlatform(platf).setCallback(shareListener).share();//分享图片
        // The dialog closes as soon as the share starts, without waiting for the listener's
        // result.
        shareDialog.dismiss();
    }
    /**
     * Start does nothing; result, error and cancel all cancel the dialog, and only result records
     * a successful "INVITE" share.
     */
    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareDialog.cancel();
            ShareUtils.shareSuccess("INVITE");
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            shareDialog.cancel();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            shareDialog.cancel();
        }
    };

}
