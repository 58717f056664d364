/*
 * Hands out SimpleDateFormat instances cached per thread. Each thread holds a soft reference to
 * its own map from key to format, so no instance is shared across threads. The map may be dropped
 * under memory pressure and is rebuilt on the next call.
 */
package com.mivorio.dev92909.app101875;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {
	private static final ThreadLocal formatCache = new SoftMapThreadLocal();
	
	public static SimpleDateFormat getDateFormat(String format, boolean useDeviceTimeZone) {
        // The ThreadLocal's initial value is a SoftReference, and its get() returns null after the
        // collector has cleared it.
        Map dateFormats = (Map) ((SoftReference)formatCache.get()).get();
        if (dateFormats == null) {
        	dateFormats = new HashMap();
        	formatCache.set(new SoftReference(dateFormats));
        }
        // The cache is keyed by pattern and useDeviceTimeZone, since the flag decides the locale.
        String key = useDeviceTimeZone + format;
        // The key is the flag text followed by the pattern, so "yyyy" is stored once as "trueyyyy"
        // and once as "falseyyyy".
        SimpleDateFormat dateFormat = (SimpleDateFormat) dateFormats.get(key);
        if ( dateFormat == null ) {
        	if (useDeviceTimeZone) {
        	    dateFormat = new SimpleDateFormat( format,  Locale.getDefault());
        	}else {
        	    dateFormat = new SimpleDateFormat( format,  Locale.US);
        	}
        	// The zone is UTC in both variants, whatever the flag says.
        	dateFormat.setTimeZone( TimeZone.getTimeZone("UTC"));
        	dateFormats.put( key,  dateFormat );
        }
        // Later calls on this thread get the same instance, so callers must not change its pattern
        // or zone.
        return dateFormat;
    } 
}
