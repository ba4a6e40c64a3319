package com.hisun.util;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the platform's growing byte buffer.
 */
public class HiByteBuffer extends ByteArrayOutputStream {

	public void append(byte[] bytes) {
		write(bytes, 0, bytes.length);
	}
}
