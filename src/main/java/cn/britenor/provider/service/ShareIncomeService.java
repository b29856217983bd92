/*
 * Router-provided service that fetches a document's share-income data asynchronously through
 * DataCallback.
 */
package cn.britenor.provider.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zenvedex.mobile.model.DocIncomeBean;

public interface ShareIncomeService extends IProvider {
    //获取分享赚钱
    void getGoodsShareIncomeData(String mDocId, DataCallback<DocIncomeBean> callback);
}
