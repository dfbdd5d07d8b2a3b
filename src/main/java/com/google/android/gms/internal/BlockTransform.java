/*
 * Declares a single operation that reads one byte array and writes its result into a second array.
 */
package com.google.android.gms.internal;

/**
 * A step that works on blocks of bytes, as implemented by StatePermuter.
 */
public interface BlockTransform {
	void permute(byte[] input, byte[] output);
}
