/*
 * Declares an empty bean type with no fields or methods.
 */
package com.zenvedex.mobile.community.bean;

public class FansMeBean {
}
