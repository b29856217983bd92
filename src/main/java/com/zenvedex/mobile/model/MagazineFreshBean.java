package com.zenvedex.mobile.model;

/**
 * RxBus event: magazine purchases changed.
 */
public class MagazineFreshBean {
}
