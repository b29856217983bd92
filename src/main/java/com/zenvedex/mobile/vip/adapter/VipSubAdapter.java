/*
 * Shows VIP subscription cards in a RecyclerView and reports taps through a position callback. The
 * screen width is read once when the adapter is built and sets the first card's left padding. The
 * type string chosen through setType picks which background set is used for selected and
 * unselected cards. Each bind resets text colors before the selected-SVIP branch overrides them.
 */
package com.zenvedex.mobile.vip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.vip.R;

import java.util.List;

public class VipSubAdapter extends RecyclerView.Adapter<VipSubAdapter.ViewHolder> {
    private Context context;
    private List<VipSubBean> data;
    private Onclick onClickListener;
    /**
     * One of VIP_GUOFENG, VIP_DUKA or VIP_SVIP; any other value, null included, leaves the
     * background untouched.
     */
    private String type;
    /**
     * Screen width in pixels, filled by getWidth during construction.
     */
    private double mWidth;
    public VipSubAdapter(Context context, List<VipSubBean> data, Onclick onClickListener) {
        this.context=context;
        this.data=data;
        this.onClickListener=onClickListener;
        getWidth();
    }

    public void setType(String type){
        this.type=type;
    }

    @Override
    public VipSubAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.vip_sub_item,parent,false);
        return new VipSubAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VipSubAdapter.ViewHolder holder, final int position) {
        // Example: a 1080px screen at density 3 has 260dp = 780px, so the padding is (1080 - 780)
        // / 2 = 150px.
        double pading= (mWidth-SystemUtil.dp2px(260))/2;
        AppLog.d("ttt","获取的宽度"+mWidth+"获取的pading"+pading);
        if(position==0){

            holder.root.setPadding((int) pading, 0,  0,0);
        }
        else {
            // Every card after the first gets a fixed 40dp left gap instead.
            holder.root.setPadding(SystemUtil.dp2px(40), 0,  0,0);
        }

        VipSubBean mVipSub=data.get(position);
        holder.yue_title.setText(mVipSub.getName());
        // Colors are reset on each bind because the selected SVIP branch below changes them and
        // holders are recycled.
        holder.yue_title.setTextColor(Color.parseColor("#333333"));
        holder.count.setText(mVipSub.getPrice());
        holder.count.setTextColor(Color.parseColor("#8B572A"));
        holder.rmb.setTextColor(Color.parseColor("#8B572A"));
        holder.yue_sub.setTextColor(Color.parseColor("#99333333"));
        // Full-width commas in the short description become line breaks.
        holder.yue_sub.setText(mVipSub.getCardSmallDesc().replace("，","\n"));
        LinearLayout mLayout=holder.baoyue;
        if(mVipSub.isCheck()){//选中的时候
            if("VIP_GUOFENG".equals(type) ){
                mLayout.setBackgroundResource(R.mipmap.guofengselect);
            }
            else if("VIP_DUKA".equals(type)){
                mLayout.setBackgroundResource(R.mipmap.dukaselect);
            }
            else if("VIP_SVIP".equals(type)){
                // Selected SVIP is the only case that also recolors the text: white title, gold
                // price, translucent white description.
                mLayout.setBackgroundResource(R.mipmap.duzheselect);
                holder.yue_title.setTextColor(Color.parseColor("#FFFFFF"));
                holder.count.setTextColor(Color.parseColor("#C0A675"));
                holder.rmb.setTextColor(Color.parseColor("#C0A675"));
                holder.yue_sub.setTextColor(Color.parseColor("#66FFFFFF"));
            }
        }
        else {//没有选中的时候
            if("VIP_GUOFENG".equals(type)){
                mLayout.setBackgroundResource(R.mipmap.guofengunselect);
            }
            else if("VIP_DUKA".equals(type)){
                mLayout.setBackgroundResource(R.mipmap.dukaunselect);

            }
            else if("VIP_SVIP".equals(type)){
                mLayout.setBackgroundResource(R.mipmap.duzheunselect);
            }

        }

        // Both branches hide the first-price view.
        if(holder.getLayoutPosition()==0){
            holder.first_price.setVisibility(View.GONE);
        }
        else {
            holder.first_price.setVisibility(View.GONE);
        }

        if(onClickListener!=null){
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback gets the position captured at bind time, not the holder's
                    // current position.
                    onClickListener.Onclick(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only the list reference is replaced; the caller must notify the adapter to redraw.
     */
    public void setDate(List<VipSubBean> data){
        this.data=data;

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView yue_title;
        private TextView count;
        FrameLayout root;
        private TextView yue_sub;
        private TextView first_price;
        private TextView rmb;
        private  LinearLayout baoyue;
        public ViewHolder(View itemView) {
            super(itemView);
            yue_title=(TextView) itemView.findViewById(R.id.yue_title);
            count=(TextView) itemView.findViewById(R.id.count);
            yue_sub=(TextView) itemView.findViewById(R.id.yue_sub);
            first_price=(TextView) itemView.findViewById(R.id.first_price);
            baoyue=(LinearLayout) itemView.findViewById(R.id.baoyue);
            root= itemView.findViewById(R.id.root);
            rmb=(TextView) itemView.findViewById(R.id.rmb);
        }
    }


    /**
     * Callback for card taps, taking the bound position.
     */
    public interface Onclick{
        void Onclick(int position);
    }

    public void getWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        mWidth = displayMetrics.widthPixels;
    }
}
