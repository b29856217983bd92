/*
 * Empty class that declares no members.
 */
package com.zenvedex.training_camp.fragment;

public class Test {}
