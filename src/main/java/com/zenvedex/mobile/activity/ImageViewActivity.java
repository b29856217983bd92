/*
 * Shows a swipeable full-screen gallery of image URLs, starting at a chosen index. The launcher
 * packs the index and URL list into the intent, and initEventAndData builds the pager from them. A
 * row of indicator dots is added only when there is more than one image, and a page listener keeps
 * the stored index and the highlighted dot in step with swipes. The save button writes the visible
 * page's BigImageView to the gallery. From Android M on, it first asks for WRITE_EXTERNAL_STORAGE
 * and retries the save when the permission is granted.
 */
package com.zenvedex.mobile.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageSaveCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.adapter.ImageViewerPagerAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.view.ImageViewerPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class ImageViewActivity extends BaseActivity {
    /**
     * The intent key holding the start index; the launcher writes it and initEventAndData reads
     * it.
     */
    private static final String CLICK_INDEX = "clickIndex";
    /**
     * The intent key holding the URL list, shared in the same way.
     */
    private static final String LIST_DATA = "listData";

    /**
     * The selected page, set from the intent and then updated by the page listener.
     */
    private int index;                                 //点击index
    private ArrayList<String> images;                  //图片链接列表
    private ImageViewerPagerAdapter imageAdapter;      //Adapter
    private ImageViewerPager mViewPager;
    private RecyclerView recyclerView;
    /**
     * Stays null when there is a single image, because the dot row is then never created.
     */
    private ImageIndicatorAdapter indicatorAdapter;


    /**
     * The URL list goes in as a string ArrayList extra, and pos should be a valid index into it.
     */
    public static void openImageViewActivity(Activity activity, int pos, ArrayList<String> images) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra(CLICK_INDEX, pos);
        intent.putStringArrayListExtra(LIST_DATA, images);
        activity.startActivity(intent);
    }

    /**
     * 保存图片
     */
    private static final int WRITE_EXTERNAL_STORAGE = 6;


    @Override
    protected int getLayout() {
        return R.layout.base_image_view_layout;
    }

    @Override
    protected void initEventAndData() {
        // Defaults to the first page when the intent has no index.
        index = getIntent().getIntExtra(CLICK_INDEX, 0);
        images = getIntent().getStringArrayListExtra(LIST_DATA);
        mViewPager = findViewById(R.id.image_pager);
        View saveBtn = findViewById(R.id.save_btn);
        View backBtn = findViewById(R.id.back_btn);
        imageAdapter = new ImageViewerPagerAdapter(self(), images);
        mViewPager.setAdapter(imageAdapter);
        // The start page is set before the listener is attached, so this jump does not reach
        // onPageSelected. The dot row is instead seeded through setCurrent.
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(listener);
        recyclerView = findViewById(R.id.recycler_view);
        // Dots appear only for two or more images. With three images, for example, three dots are
        // drawn and the one at index is highlighted.
        if (images.size() > 1) {
            indicatorAdapter = new ImageIndicatorAdapter(images);
            indicatorAdapter.setCurrent(index);
            LinearLayoutManager layoutManager = new LinearLayoutManager(self());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(indicatorAdapter);
        }

        // Saving always targets the page currently visible, not the page stored in index.
        saveBtn.setOnClickListener(v -> saveImage());
        backBtn.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager is assigned only in initEventAndData, so it is null-checked before the
        // listener is removed.
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(listener);
    }

    @Override
    public void initImmersionBar() {
        // Sets a fixed status-bar colour with light icons and pads the content to fit the system
        // windows.
        ImmersionBar.with(this).statusBarColor(R.color.res_color_C6).statusBarDarkFont(false, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's storage request code is handled. A grant retries saveImage, which now
        // finds the permission and saves. A denial, or an empty result from an interrupted
        // request, does nothing.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
        }
    }

    /**
     * Finds the visible page and installs a save callback that toasts success or the error
     * message, then saves. When the permission is missing, it requests it and returns without
     * saving, leaving the retry to onRequestPermissionsResult.
     */
    private void saveImage() {
        View currentView = findCurrentPage();
        // Does nothing when no page covers the centre or the page's photo view is not a
        // BigImageView.
        if (currentView != null && currentView.findViewById(R.id.photo_view) instanceof BigImageView) {
            BigImageView photoView = currentView.findViewById(R.id.photo_view);
            photoView.setImageSaveCallback(new ImageSaveCallback() {
                @Override
                public void onSuccess(String uri) {
                    toast(getString(R.string.base_save_pic_success));
                }

                @Override
                public void onFail(Throwable t) {
                    t.printStackTrace();
                    toast(t.getMessage());
                }
            });
            // Below Android M the storage permission is granted at install, so the image is saved
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(self(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE);
                } else {
                    photoView.saveImageIntoGallery();
                }
            } else {
                photoView.saveImageIntoGallery();
            }

        }
    }

    /**
     * Returns the pager child that covers the middle of the visible area, or null if none does.
     */
    private View findCurrentPage() {
        // ViewPager children sit side by side in scroll coordinates, and their child order does
        // not follow page order, so each child is tested by position. For example, with a width of
        // 1080 and a scrollX of 2160, centerX is 2700, which picks the child spanning 2160 to
        // 3240.
        int centerX = mViewPager.getScrollX() + mViewPager.getWidth() / 2;
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            // The half-open range assigns a point on a shared edge to exactly one child.
            if (child.getLeft() <= centerX && centerX < child.getRight()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Draws one dot per URL and highlights the dot whose position equals current.
     */
    private class ImageIndicatorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private int current;

        /**
         * Does not redraw the dots, so callers must call notifyDataSetChanged afterwards.
         */
        public void setCurrent(int current) {
            this.current = current;
        }

        public ImageIndicatorAdapter(List<String> data) {
            super(R.layout.base_indicator_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView img = helper.getView(R.id.indicator_img);

            //图片显示
            if (current == helper.getLayoutPosition()) {
                img.setImageResource(R.drawable.base_indicator_white);
            } else {
                img.setImageResource(R.drawable.base_indicator_dark);
            }


            // The last dot hides its spacer, so gaps appear only between dots. With three items,
            // positions 0 and 1 show a spacer and position 2 does not.
            boolean last = helper.getLayoutPosition() + 1 == getData().size();
            helper.getView(R.id.indicator_space).setVisibility(last ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Attached in initEventAndData and detached in onDestroy.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the new page and redraws every dot, so only the new position stays
            // highlighted.
            index = position;
            indicatorAdapter.setCurrent(index);
            indicatorAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
