/*
 * Sizes a TextureView to keep the aspect ratio of the video it shows, within the limits the parent
 * sets. adaptVideoSize and setRotation store their input and request a new layout only when the
 * value changes. onMeasure then reads the stored size and the current rotation to pick the
 * measured width and height. Until both video dimensions are positive, it measures like a plain
 * view.
 */
package cn.britenor.library.video.view;

import android.content.Context;
import android.view.TextureView;

public class NewsTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public NewsTextureView(Context context) {
        super(context);
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        // onMeasure depends on the rotation, so a changed angle needs a new measure pass; an
        // unchanged angle skips the layout request.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float viewRotation = getRotation();
        // At 90 or 270 degrees the view is drawn on its side, so the parent's height limit is used
        // as its width limit and the reverse, and the rotated result fits the parent; angles such
        // as 45 keep the specs as given.
        if (viewRotation == 90 || viewRotation == 270) {
            int tempMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempMeasureSpec;
        }
        // With the video size still 0, getDefaultSize gives the spec size under AT_MOST or EXACTLY
        // and 0 under UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Compares the two ratios by cross-multiplying ints and shrinks the side that is
                // too long: a 1080x1920 exact box with 1920x1080 video gives 3686400 > 1166400, so
                // height becomes 1080*1080/1920 = 607.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Height follows the ratio unless it would pass an AT_MOST cap; then height keeps
                // the cap and width is scaled down instead.
                int tempHeight = width * videoHeight / videoWidth;
                if (heightSpecMode != MeasureSpec.AT_MOST || tempHeight <= height) {
                    height = tempHeight;
                }else {
                    width = height * videoWidth / videoHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int tempWidth = height * videoWidth / videoHeight;
                if (widthSpecMode != MeasureSpec.AT_MOST || tempWidth <= width) {
                    width = tempWidth;
                } else {
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // Starts from the video's own pixel size and scales down to any AT_MOST cap on
                // each side; integer division truncates each scaled value.
                int tempWidth = videoWidth;
                int tempHeight = videoHeight;
                if (heightSpecMode != MeasureSpec.AT_MOST || tempHeight <= height) {
                    height = tempHeight;
                } else {
                    tempWidth = tempWidth * height / tempHeight;
                }
                if (widthSpecMode != MeasureSpec.AT_MOST || tempWidth <= width) {
                    width = tempWidth;
                } else {
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
