/*
 * Extends the library Contacts class without adding anything.
 */
package com.zenvedex.mobile.app;

public class Contacts extends cn.britenor.library.core.app.Contacts {
}
