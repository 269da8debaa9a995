/*
 * Passes every read and close through to the wrapped stream unchanged.
 */
package com.lantemex.lib.config.assist;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Wraps the stream of a network image.
 */
public class ContentLengthInputStream extends FilterInputStream {

	public ContentLengthInputStream(InputStream stream) {
		super(stream);
	}
}
