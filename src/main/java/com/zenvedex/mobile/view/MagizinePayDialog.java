/*
 * Shows a purchase dialog for one magazine issue, filled from a MagizinePayBean. Its buttons
 * either open the issue or call the pay callbacks of an OnMagizineDialogClicListener. Constructing
 * the object shows the dialog at once. The dialog is built once and reused, and each
 * showMagazineDialog call rebinds the click listeners and rewrites texts and visibilities, so they
 * act on that call's bean. The window behind is dimmed before showing and restored by the dismiss
 * listener.
 */
package com.zenvedex.mobile.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.bumptech.glide.Glide;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.OnMagizineDialogClicListener;
import com.zenvedex.mobile.model.MagizinePayBean;
import com.zenvedex.mobile.music.VipEquityBean;

public class MagizinePayDialog {
    /**
     * Null until the first showMagazineDialog call builds it.
     */
    private CustomDialog dialog;
    private OnMagizineDialogClicListener onMagizineDialogClicListener;
    private Activity mContext;
    public MagizinePayDialog(OnMagizineDialogClicListener onMagizineDialogClicListener, Activity activity,MagizinePayBean listBean){
        this.onMagizineDialogClicListener = onMagizineDialogClicListener;
        mContext = activity;
        showMagazineDialog(listBean);
    }

    public  void showMagazineDialog(final MagizinePayBean listBean){

        // The builder and the dismiss listener run only on the first call. Attaching the dismiss
        // listener once still undoes the dim each time the dialog closes, whichever handler calls
        // dismiss.
        if (dialog == null){
            dialog = new CustomDialog.Builder(mContext)
                    .style(R.style.ActionSubDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)//宽度
                    .heightdp(545)//高度
                    .cancelTouchout(true)
                    .view(R.layout.magazine_show_dialog)
                    .addViewOnclick(R.id.top_txt, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    })
                    .build();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        //购买
        dialog.getView(R.id.suber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A getBuy of 1 means already subscribed (per the comment further down), so the
                // issue opens. Its title is yearPeriod, or, when that is empty, it is built from
                // year and period, so year Y and period P give Y年第P期. Otherwise vip state 3 takes
                // the member-free callback and every other state takes the paid one.
                if(listBean.getBuy() == 1){
                    JumpHelper.openMagazineActivity(listBean.getDocId(), TextUtils.isEmpty(listBean.getYearPeriod()) ? (listBean.getYear()+"年" +"第"+listBean.getPeriod()+"期"):listBean.getYearPeriod());
                }else{
                    if(listBean.getVipEquity().getVipState() == 3){
                        onMagizineDialogClicListener.vipFree();
                    }else {
                        onMagizineDialogClicListener.defaultPay();
                    }

                }
            }
        });
        //开通会员
        dialog.getView(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                VipEquityBean vipEquityBean = listBean.getVipEquity();
                // States 0, 1 and 2 all lead to vipPay; any other state only closes the dialog.
                if(vipEquityBean.getVipState()==0){
                    onMagizineDialogClicListener.vipPay();
                }else if(vipEquityBean.getVipState()==1 || vipEquityBean.getVipState()==2 ){
                    onMagizineDialogClicListener.vipPay();
                }
            }
        });
        // Tapping the cover opens the issue whatever its purchase state, using the same title rule
        // as the subscribe button.
        dialog.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.openMagazineActivity(listBean.getDocId(), TextUtils.isEmpty(listBean.getYearPeriod()) ? (listBean.getYear()+"年" +"第"+listBean.getPeriod()+"期"):listBean.getYearPeriod());
                dialog.dismiss();
            }
        });

        LinearLayout suber_discount = dialog.getView(R.id.suber_discount);
        // The discount row replaces the plain subscribe button only when the issue is not bought,
        // a discount object exists and is flagged active, and the vip state is not 3. The null
        // check comes before isDiscount so that isDiscount is never called on null.
        if( listBean.getBuy() != 1 && listBean.getDiscount()!=null && listBean.getDiscount().isDiscount() && listBean.getVipEquity().getVipState() != 3){
            suber_discount.setVisibility(View.VISIBLE);
            dialog.getView(R.id.suber).setVisibility(View.GONE);
            TextView discount_price = dialog.getView(R.id.discount_price);
            TextView originPrice = dialog.getView(R.id.originPrice);
            TextView discount = dialog.getView(R.id.discount);
            discount_price.setText("订阅杂志 | "+ SystemUtil.getVipSpannableString(listBean.getDiscount().getDiscountPrice()+"读贝"));
            originPrice.setText("原价"+listBean.getPrice());
            // OR-ing the strike-through flag into the current paint flags keeps the flags already
            // set while crossing out the original price.
            originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discount.setText(" 限时"+listBean.getDiscount().getDiscount()+"折");
        }else {
            suber_discount.setVisibility(View.GONE);
            dialog.getView(R.id.suber).setVisibility(View.VISIBLE);
        }
        // Routes like the subscribe button, but the opened issue's title is always built from year
        // and period.
        suber_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listBean.getBuy() == 1){
                    JumpHelper.openMagazineActivity(listBean.getDocId(),listBean.getYear()+"年" +"第"+listBean.getPeriod()+"期");
                }else{
                    if(listBean.getVipEquity().getVipState() == 3){
                        onMagizineDialogClicListener.vipFree();
                    }else {
                        onMagizineDialogClicListener.defaultPay();
                    }

                }
            }
        });

        ((TextView)dialog.getView(R.id.top_txt)).setText("总刊号"+listBean.getNumber());
        ImageLoader.loadImage(mContext,listBean.getCover(),(ImageView)dialog.getView(R.id.img),R.mipmap.browserdefault,R.mipmap.browserdefault);

        // Sets the default unpaid look first; the branch below overwrites text, colour and
        // background for bought or member-free issues.
        TextView suber = dialog.getView(R.id.suber);
        suber.setText(SystemUtil.getMagazienePriceSpannableString("订阅杂志 | "+listBean.getPrice()+" 读贝"));
        suber.setTextColor(Color.parseColor("#F07D33"));
        suber.setBackgroundResource(R.drawable.res_trial_mazing_dialog_bg);

        TextView look = (TextView) dialog.getView(R.id.look);
        ImageView suber_img = dialog.getView(R.id.suber_img);
        // A purchase takes precedence, showing the check mark and 阅读. Vip state 3 without a
        // purchase shows 会员免费阅读 without the mark. In both cases the member button is hidden.
        if(listBean.getBuy() == 1 || listBean.getVipEquity().getVipState() == 3){//已订阅  满足会员免费
            if(listBean.getBuy()==1){//显示对号
                suber_img.setVisibility(View.VISIBLE);
                suber.setText("阅读");
            }else{
                suber_img.setVisibility(View.GONE);
                suber.setText("会员免费阅读");
            }

            suber.setTextColor(Color.parseColor("#FFFFFF"));
            suber.setBackgroundResource(R.drawable.res_dialog_border_yellow_bg);

            look.setVisibility(View.GONE);

        }else{


            suber_img.setVisibility(View.GONE);
            look.setVisibility(View.VISIBLE);
            // The member button shows only for goods state 1 with vip state 0, 1 or 2, the same
            // states its click handler sends to vipPay; any other combination hides it.
            if(listBean.getGoodsState()==1){
                VipEquityBean vipEquityBean = listBean.getVipEquity();
                if(vipEquityBean.getVipState()==0) {
                    look.setText("会员免费 | 开通会员");
                }else if(vipEquityBean.getVipState()==1 || vipEquityBean.getVipState()==2 ){
                    look.setText("VIP已到期 | 去续费");
                }else{
                    look.setVisibility(View.GONE);
                }
            }else{
                look.setVisibility(View.GONE);
            }
        }
        ImageView lookgif = dialog.getView(R.id.lookGif);
        Glide.with(mContext).load(R.drawable.lookgif).into(lookgif);
        // The dim applied here is undone by the dismiss listener attached when the dialog was
        // built.
        WindowsHelper.setPopupWindowBg(mContext,0.2f);
        dialog.show();
    }

    /**
     * Does nothing if the dialog has not been built.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
