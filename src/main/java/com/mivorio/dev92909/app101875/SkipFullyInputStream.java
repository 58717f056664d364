package com.mivorio.dev92909.app101875;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an image stream so skip calls consume the full count even when the source skips short.
 */
final class SkipFullyInputStream extends FilterInputStream {
	public SkipFullyInputStream(final InputStream in) {
		super(in);
	}

	// Skips the full count; when the wrapped stream skips nothing, one byte is read instead until end of stream.
	@Override
	public final long skip(final long n) throws IOException {
		long m = 0L;
		while (m < n) {
			long _m = in.skip(n - m);
			if (_m == 0L) {
				// Falls back to reading one byte when skip makes no progress; stops early at end
				// of stream.
				if (read() < 0) {
					break;
				}
				_m = 1L;
			}
			m += _m;
		}
		return m;
	}
}
