/*
 * Holds one product ID constant and supplies the public key that IapRequestHelper uses in
 * CipherUtil.doCheck.
 */
package com.zenvedex.mobile.hwCommon;

/**
 * 华为内购秘钥
 */

public class Key {
    public static final String XUFEI_PRODUCETID="VIP_MONTH_AUTO";
    //app支付密钥
    private static final String publicKey="YOUR_IAP_PUBLIC_KEY";

    public static String getPublicKey() {
        return "YOUR_IAP_PUBLIC_KEY";
    }

}
