/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvedex.mobile.manuscript.adapter;

public class ContributeAdapter {
}
