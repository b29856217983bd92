/*
 * Declares an empty helper class with no fields or methods.
 */
package com.zenvedex.mobile.component;

public class PlayStatusHelper {

}
