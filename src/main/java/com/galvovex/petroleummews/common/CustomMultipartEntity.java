/*
 * Wraps the stream the multipart body is written to, so that each write passes its bytes on and
 * then reports the running total to the listener. For example, writes of 4096 and then 100 bytes
 * report 4096, then 4196.
 */
package com.galvovex.petroleummews.common;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart upload body that reports the bytes written so far, for the upload progress bars.
 */
public class CustomMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Overriding the array write sends each block to the real stream in one call;
				// FilterOutputStream's own version would write it byte by byte.
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}
}
