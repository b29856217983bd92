/*
 * Hosts an interview's detail text. In initEventAndData it reads a "docId" argument, registers
 * that id with its InterViewPresenter and keeps a reference to the WebView. A DetailBean then
 * arrives through setData, which flags the bean as shown and has DetailContentHelper render it
 * into the WebView with a bundled HTML template. Tapping the collapse label calls the host
 * activity's removeInterViewPresentation.
 */
package com.zenvedex.mobile.coursespecial.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.component.DetailContentHelper;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.coursespecial.contract.InterViewContract;
import com.zenvedex.mobile.coursespecial.presenter.InterViewPresenter;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.model.InterviewItem;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows an interview's detail body in a WebView; getInstance hands out one shared fragment until
 * that fragment is destroyed.
 */
public class InterViewPresentation extends BaseFragment<InterViewContract.Presenter> implements View.OnClickListener, InterViewContract.View {
    /**
     * Guarded by the class lock in both getInstance and onDestroy, so creating and clearing the
     * shared reference cannot interleave.
     */
    private static InterViewPresentation mInterViewPresentation;
    String docId;
    WebView webView;
    DetailBean detailBean;

    public static InterViewPresentation getInstance() {
        synchronized (InterViewPresentation.class) {
            if (mInterViewPresentation == null) {
                mInterViewPresentation = new InterViewPresentation();
            }
        }
        return mInterViewPresentation;
    }

    @Override
    public void onDestroy() {
        synchronized (InterViewPresentation.class) {
            // Clears the shared reference only while it still points at this fragment, so
            // destroying an older instance cannot drop a newer one.
            if (mInterViewPresentation == this) {
                mInterViewPresentation = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void initPresent() {
        mPresenter = new InterViewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_special_fragment_interview_presentation;
    }

    @Override
    protected void initEventAndData() {
        // Needs an arguments bundle holding "docId". getArguments returns null when none was set,
        // and this line would then throw.
        docId=getArguments().getString("docId");
        mPresenter.registerEvent(docId);
        // setData renders into this field, so it must be assigned before the bean reaches setData.
        webView = (WebView) mView.findViewById(R.id.webView);
        ((TextView) mView.findViewById(R.id.tv_collaps)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the host to be an InterViewDetailActivity; any other activity throws
        // ClassCastException.
        if (v.getId() == R.id.tv_collaps) {
            ((InterViewDetailActivity)getActivity()).removeInterViewPresentation();
        }
    }

    @Override
    public void setData(DetailBean detailBean) {
        this.detailBean=detailBean;
        // Changes the caller's bean, because the field and the parameter are the same object.
        detailBean.setIsShow(true);
        new DetailContentHelper().setWebView(webView,this.detailBean, "file:///android_asset/web/html/readersContent.html");
    }

    @Override
    public void setData(InterviewItem interviewItem) {

    }
}
