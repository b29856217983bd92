package com.zenvedex.mobile.model;

/**
 * RxBus event: the circle list should be reloaded.
 */
public class UpdateCircleBean {
}
