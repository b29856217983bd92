/*
 * A payment-type picker that inflates vip_open_pay_type into itself and shows three tappable
 * icons: zhifubao, weixin and huawei. Each tap swaps all three icons to their selected or
 * unselected images and records the choice as 0, 1 or 2. Callers read that choice through
 * getSelectType; it stays -1 until the first tap. The huawei row is hidden at construction when
 * SystemUtil.isHW() is false, and setHideWeiXinHuawei can later show or hide the weixin and huawei
 * rows.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.base_module.R;

public class VipPayView extends RelativeLayout implements View.OnClickListener {
    private ImageView huawei;
    private ImageView weixin;
    private ImageView zhifubao;
    private LinearLayout huaweiroot;
    private LinearLayout weixinroot;
    private View view;
    /**
     * Holds the current choice: -1 means nothing tapped yet, otherwise 0, 1 or 2 as set in
     * onClick.
     */
    private int mPositon = -1;
    /**
     * Both shorter constructors delegate here, so initView runs once for every instance whichever
     * constructor is used.
     */
    public VipPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VipPayView(Context context) {
        this(context, null);
    }

    public VipPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context ctx) {
        // Passing this with attachToRoot true makes the layout's views children of this view, so
        // the findViewById calls below search the inflated layout.
        view = LayoutInflater.from(ctx).inflate(R.layout.vip_open_pay_type, this, true);
        weixinroot = findViewById(R.id.weixinroot);
        huaweiroot = findViewById(R.id.huaweiroot);
        if (!SystemUtil.isHW()) {
            huaweiroot.setVisibility(GONE);
        }
        zhifubao = (ImageView) findViewById(R.id.zhifubao);
        zhifubao.setOnClickListener(this);

        weixin = (ImageView) findViewById(R.id.weixin);
        weixin.setOnClickListener(this);

        huawei = (ImageView) findViewById(R.id.huawei);
        huawei.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch sets all three images, so exactly one icon shows its selected image after a
        // tap; clicks from any other view id leave the images and mPositon unchanged.
        if (id == R.id.zhifubao) {
            zhifubao.setImageResource(R.mipmap.zhifubaozhong);
            weixin.setImageResource(R.mipmap.weiixnnozhong);
            huawei.setImageResource(R.mipmap.huaweinozhong);
            mPositon = 0;
        } else if (id == R.id.weixin) {
            zhifubao.setImageResource(R.mipmap.zhifubaonozhong);
            weixin.setImageResource(R.mipmap.weixinzhong);
            huawei.setImageResource(R.mipmap.huaweinozhong);
            mPositon = 1;
        } else if (id == R.id.huawei) {
            zhifubao.setImageResource(R.mipmap.zhifubaonozhong);
            weixin.setImageResource(R.mipmap.weiixnnozhong);
            huawei.setImageResource(R.mipmap.huaweizhong);
            mPositon = 2;
        }
    }

    public int getSelectType() {
        return mPositon;
    }

    //设置状态
    public void setHideWeiXinHuawei(boolean hideWeiXinHuawei) {
        // A true argument shows the weixin row but shows the huawei row only when
        // SystemUtil.isHW() holds, keeping the rule applied in initView; false hides both rows.
        if (hideWeiXinHuawei) {
            weixinroot.setVisibility(VISIBLE);
            if (SystemUtil.isHW()) {
                huaweiroot.setVisibility(VISIBLE);
            }
        } else {
            weixinroot.setVisibility(GONE);
            huaweiroot.setVisibility(GONE);
        }
    }
}
