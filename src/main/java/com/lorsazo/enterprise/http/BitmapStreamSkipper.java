/*
 * Wraps the image download stream passed to BitmapFactory so that a skip request moves as far as
 * asked, falling back to single-byte reads.
 */
package com.lorsazo.enterprise.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

	class BitmapStreamSkipper extends FilterInputStream {

		public BitmapStreamSkipper(ImageDownloadTask imageDownloadTask, InputStream in) {
			super(in);
		}
		
		@Override
		public  long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while ((totalBytesSkipped < n)) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				// If the stream skips nothing, one byte is read instead; a -1 read means end of
				// stream, so fewer than n bytes are reported.
				if (bytesSkipped == 0L) {
					int bytes = read();
					if (bytes < 0) {
						break;
					} else {
						bytesSkipped = 1L;
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}

	}
