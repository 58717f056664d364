/*
 * Stand-in for the Mobclix SDK's ad listener (see MobclixAdView): b() is called when no ad is
 * served; the stand-in never calls the others.
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void a();

	void b();

	boolean c();

	void d();

	void e();

	String f();

	String g();
}
