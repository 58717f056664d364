/*
 * Gives each thread its own soft-referenced empty HashMap the first time get is called.
 */
package com.mivorio.dev92909.app101875;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class SoftMapThreadLocal extends ThreadLocal {
	protected Object initialValue() {
		return new SoftReference(new HashMap());
	}
}
