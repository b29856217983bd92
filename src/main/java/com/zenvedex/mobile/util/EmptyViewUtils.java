/*
 * Builds placeholder views for empty or failed screens by inflating a layout and filling its
 * image, message and, in some layouts, a button. The two failure presets pass the button layout,
 * an image and fixed texts to createEmptyViewWithBtn, which wires the button to
 * ClickListener.reload. The no-data presets go through createEmptyView, which has no button and
 * loads the image through ImageLoader. Each call inflates a new view that the caller must attach
 * to its own container.
 */
package com.zenvedex.mobile.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.zenvedex.mobile.base_module.R;

public class EmptyViewUtils {

    /**
     * Called from the button of a view made by createEmptyViewWithBtn so the screen can retry its
     * load.
     */
    public interface ClickListener {
        void reload();
    }

    /**
     * 加载失败
     */
    public static View createLoadFailView(Context context, ClickListener listener) {
        return createEmptyViewWithBtn(context, listener, R.layout.empty_view_with_button,
                R.mipmap.load_fail, "页面加载失败，请点击进行刷新", "刷新");
    }

    /**
     * 网络异常
     */
    public static View createNetworkErrView(Context context, ClickListener listener) {
        return createEmptyViewWithBtn(context, listener, R.layout.empty_view_with_button,
                R.mipmap.network_err, "网络异常，检查网络再试试", "重试");
    }

    /**
     * The layout must contain empty_img, empty_msg and empty_btn, because all three are used
     * without a null check; listener is read only when the button is clicked.
     */
    public static View createEmptyViewWithBtn(Context context, ClickListener listener, int layoutId, int resImg, String msg, String btn) {
        // Inflated with no parent, so it is not attached to anything until the caller adds it.
        View emptyView = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        TextView emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);
        TextView emptyBtn = (TextView) emptyView.findViewById(R.id.empty_btn);
        emptyImg.setImageResource(resImg);
        emptyMsg.setText(msg);
        emptyBtn.setText(btn);
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.reload();
            }
        });
        return emptyView;
    }

    /**
     * 普通缺省页
     */
    public static View createNormalEmptyView(Context context) {
        return createEmptyView(context, R.layout.empty_view_without_button, R.mipmap.nodates, "暂无数据");
    }

    /**
     * 普通缺省页
     */
    public static View createNormalEmptyView(Context context, int resImg, String msg) {
        return createEmptyView(context, R.layout.empty_view_without_button, resImg, msg);
    }


    /**
     * The layout needs only empty_img and empty_msg; resImg is loaded through ImageLoader instead
     * of being set directly.
     */
    public static View createEmptyView(Context context, int layoutId, int resImg, String msg) {
        View emptyView = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        TextView emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);
        ImageLoader.load(context, resImg, emptyImg);
        emptyMsg.setText(msg);
        return emptyView;
    }
}
