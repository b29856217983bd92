/*
 * Opens BuyVIPDialog variants against one fixed VIPBean built in onCreate. Each of the six public
 * clickN(View) handlers creates a dialog from a numeric code (102, 103 or 104) and the shared
 * bean. Every handler ignores the pay-now callback and opens CancelAutoRenewActivity when
 * cancel-renew is chosen. click4 to click6 repeat the codes of click1 to click3.
 */
package com.zenvedex.mobile.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.dialog.BuyVIPDialog;
import com.zenvedex.mobile.vip.model.VIPBean;

public class TestActivity extends AppCompatActivity {

    /**
     * Shared by all six dialogs. It is created in onCreate, so the handlers rely on it being set
     * before any tap.
     */
    private VIPBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_test);



        // Fills the shared bean with fixed values, each given as a string such as "32" or "0.2".
        // No other field is set here.
        bean = new VIPBean();
        bean.setFirstPrice("32");
        bean.setPrice1("10");
        bean.setPrice2("12");
        bean.setPrice3("120");
        bean.setRemarkPrice1("0.2");
        bean.setRemarkPrice2("0.1");
    }

    /**
     * Opens the dialog with code 103; click4 repeats the same setup.
     */
    public void click1(View view) {
        BuyVIPDialog
                dialog = new BuyVIPDialog(this, 103, bean);
        // Only the cancel-renew callback does anything; pay-now has an empty body.
        dialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payMode) {

            }

            @Override
            public void onCancelRenewClick() {
                openCancelActivity();
            }
        });
        dialog.show();
    }

    /**
     * Shared by the cancel-renew callback of every handler. It starts CancelAutoRenewActivity with
     * no extras.
     */
    private void openCancelActivity() {
        Intent intent = new Intent(this, CancelAutoRenewActivity.class);
        startActivity(intent);
    }

    /**
     * Uses code 104, the same as click5.
     */
    public void click2(View view) {
        BuyVIPDialog
                dialog = new BuyVIPDialog(this, 104, bean);
        dialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payMode) {

            }

            @Override
            public void onCancelRenewClick() {
               openCancelActivity();
            }
        });
        dialog.show();
    }

    /**
     * Uses code 102, the same as click6.
     */
    public void click3(View view) {
        BuyVIPDialog
                dialog = new BuyVIPDialog(this, 102, bean);
        dialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payMode) {

            }

            @Override
            public void onCancelRenewClick() {
                openCancelActivity();
            }
        });
        dialog.show();
    }


    /**
     * Same code and bean as click1.
     */
    public void click4(View view) {
        BuyVIPDialog
                dialog = new BuyVIPDialog(this, 103, bean);
        dialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payMode) {

            }

            @Override
            public void onCancelRenewClick() {
                openCancelActivity();

            }
        });
        dialog.show();
    }


    /**
     * Same code and bean as click2.
     */
    public void click5(View view) {
        BuyVIPDialog
                dialog = new BuyVIPDialog(this, 104, bean);
        dialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payMode) {

            }

            @Override
            public void onCancelRenewClick() {
                openCancelActivity();
            }
        });
        dialog.show();
    }

    /**
     * Same code and bean as click3.
     */
    public void click6(View view) {
        BuyVIPDialog
                dialog = new BuyVIPDialog(this, 102, bean);
        dialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payMode) {

            }

            @Override
            public void onCancelRenewClick() {
                openCancelActivity();
            }
        });
        dialog.show();
    }

}
