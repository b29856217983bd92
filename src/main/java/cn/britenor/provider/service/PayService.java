/*
 * Payment contract exposed as an ARouter IProvider, so callers can look up an implementation
 * through the router rather than linking to it. Prices and ids are passed as strings. Results
 * arrive asynchronously, either through ServiceCallback (success, or failure with a message) or
 * through DataCallback with typed data.
 */
package cn.britenor.provider.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PayService extends IProvider {
    void pay(Activity activity,int catalogType,String docPrice,String discountDocPrice,String docName,String docId,String picPath,ServiceCallback serviceCallback);

    //支付 单篇 单册都可以用
    void pays(Activity activity,String docPrice,String docName,String docId,String picPath,String isCata,ServiceCallback serviceCallback);
    //支付 系列类的
    void payPackage(Activity activity,String docPrice,String title,String catalogType,String docId,String isCata,ServiceCallback serviceCallback);
    //不刷新的 会员 单篇 单册 系列
    void NoNeedRefreshpays(Activity activity,int vipType,String docPrice,String docName,String docId,String picPath,String isCata,ServiceCallback serviceCallback);
    void loadPayMsg(String mDocId,String photoPath,String docType,DataCallback<Object> dataCallback);
    //查询收藏等信息
    void loadPayMsg(String mDocId,String photoPath,String docType,boolean isMagazine,DataCallback<Object> dataCallback);

    //优惠券的支付
    void discountsPay(Activity activity,String docPrice,String discountDocPrice,String docName,String docId,boolean useCoupon,String couponId,int catalogType,String picPath,ServiceCallback serviceCallback);
    void vipFreeGetDoc(String mDocId, String photoPath, String docType, String isCata,ServiceCallback serviceCallback);
    /**
     * Unlike the other pay overload, this one takes a prepared order object and a numeric pay type
     * and reports its result as a String through DataCallback.
     */
    void pay(Activity activity, Object order, int pay_type, DataCallback<String> PayCallback);
}
