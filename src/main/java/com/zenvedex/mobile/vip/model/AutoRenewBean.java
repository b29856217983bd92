/*
 * Empty model class with no fields or methods, so its instances carry no data.
 */
package com.zenvedex.mobile.vip.model;

public class AutoRenewBean {
}
