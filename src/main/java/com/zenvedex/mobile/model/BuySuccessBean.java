package com.zenvedex.mobile.model;

/**
 * RxBus event posted after something is bought.
 */
public class BuySuccessBean {
}
