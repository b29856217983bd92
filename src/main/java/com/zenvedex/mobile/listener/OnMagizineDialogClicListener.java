package com.zenvedex.mobile.listener;

/**
 * Dialog choices: free for VIP, VIP payment, or default payment.
 */
public interface OnMagizineDialogClicListener {
    void vipFree();
    void vipPay();
    void defaultPay();
}
