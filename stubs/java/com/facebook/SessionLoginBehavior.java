/*
 * Stand-in for the Facebook SDK 3 login behaviours (see Session).
 */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
