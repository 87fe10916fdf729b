/*
 * Stand-in for SocialAuth's error: why a sign-in or an upload failed.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message, Exception cause) {
		super(message, cause);
	}
}
