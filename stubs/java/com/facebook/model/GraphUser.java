/*
 * Stand-in for the Facebook SDK 3 user (see Session).
 */
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
