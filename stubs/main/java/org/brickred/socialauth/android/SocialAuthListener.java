/*
 * Stand-in for SocialAuth's result callbacks: what an upload reports to.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);

	void onError(SocialAuthError error);
}
