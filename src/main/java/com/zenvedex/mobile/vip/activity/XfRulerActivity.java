/*
 * Shows a fixed page holding the VIP membership's auto-renewal service agreement. initEventAndData
 * sets the title and body to constant Chinese text, and the back button finishes the activity. No
 * data is loaded and no presenter is created.
 */
package com.zenvedex.mobile.vip.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.vip.R;

public class XfRulerActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_xf_ruler;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // INVISIBLE hides the more button but keeps its layout space, unlike GONE, which removes
        // the space as well.
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.common_name)).setText("读者自动续费服务协议");
        ((TextView)findViewById(R.id.body)).setText("欢迎您开通读者VIP会员自动续费功能。\n" +
                "本规则被视为《读者VIP会员服务协议》（链接地址：http://wap.vip-service.example/agreement）为您提供、按照您的设置自动从您的指定第三方支付账户中扣除费用的功能。\n\n" +
                "您点击订阅、开通及使用读者VIP自动续费服务，则视为您同意本规则：\n" +
                "1、本服务是在您已同意开通读者VIP会员服务的前提下，为您提供的自动续费服务。如您开通本服务，则在您的读者VIP会员服务即将到期时，从您关联的支付宝或微信账户余额中代扣下一个计费周期服务费，计费周期包括但不限于月度与年度。\n\n" +
                "2、该服务实现的前提是您已开通支付宝或微信绑定账户，且可成功从上述账户中扣款。因上述账户中可扣款余额不足导致续费失败等风险及或损失，由您自行承担。\n\n" +
                "3、订阅周期：1个月、1年、按月自动扣款，会员可自行选择。\n\n" +
                "4、购买自动续费服务后，会在每个计费周期到期前24小时，自动在您关联的支付宝或微信账户中扣费并延长该计费周期对应的会员有效期。\n\n" +
                "5、因操作系统升级等原因导致路径调整的而您无法正确关闭自动续费的，您可以咨询设备厂家或系统服务商，也可以私信联系我们的客服，我们将尽力为您提供解决方案。\n\n" +
                "6、如需取消自动续费功能，请按如下操作取消：\n" +
                "支付宝：我的--设置--支付设置--免密支付/自动扣款--读者（关闭服务）；如未在计费周期到期前至少24小时前取消自动续费功能，将会自动续订及扣款。\n\n" +
                "7、关闭本功能视为您撤销给予读者的从第三方支付账户扣除费用的授权。但此撤销不影响读者在您撤销前已完成的扣款。");
    }

    /**
     * Left empty because nothing on this screen uses a presenter.
     */
    @Override
    public void initPresent() {

    }


}
