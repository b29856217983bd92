package com.zenvedex.mobile.model;

/**
 * Reply of a request whose data carries nothing the app reads.
 */
public class NoDateBean {
}
