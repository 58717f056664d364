/*
 * Stand-in for the AdMob SDK's ad request (see AdView): it only records the test devices it names.
 */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class c {
	/** The name under which an emulator is listed as a test device. */
	public static final String a = "TEST_EMULATOR";

	final Set<String> testDevices = new LinkedHashSet<String>();

	public void b(String device) {
		testDevices.add(device);
	}
}
