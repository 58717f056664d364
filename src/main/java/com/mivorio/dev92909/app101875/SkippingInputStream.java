/*
 * FilterInputStream whose skip keeps calling the wrapped stream until n bytes are skipped or the
 * stream ends.
 */
package com.mivorio.dev92909.app101875;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0L;
        while (skipped < n) {
            long p = in.skip(n - skipped);
            // A zero skip is checked by reading one byte. For n=10 with skips of 4 then 0 and a
            // successful read, skipped becomes 5 and the loop continues.
            if (p == 0L) {
                if (read() < 0 ) { 
                    break;
                } else {
                	p = 1L;
                }
            }
            skipped += p;
        }
        // Less than n only at end of stream, and 0 when n is zero or negative.
        return skipped;
    }
}
