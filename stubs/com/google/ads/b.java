/*
 * Stand-in for the AdMob SDK's ad listener (see AdView): b() is called when no ad is served; the
 * stand-in never calls the others.
 */
package com.google.ads;

public interface b {
	void a();

	void b();

	void c();

	void d();

	void e();
}
