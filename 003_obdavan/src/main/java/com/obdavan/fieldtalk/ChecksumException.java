/*
 * Raised when a received frame's checksum differs from the one computed locally; it keeps its own
 * count, and the implicit super() call also counts and logs it in the base class.
 */
package com.obdavan.fieldtalk;

/**
 * This is the exception thrown by drivers when the checksum of a received message does not match the
 * checksum sent with the message.
 */
public class ChecksumException extends BusProtocolException {
	private static volatile long counter = 0L;
	
	public ChecksumException() {
		counter++;
	}
	
	/**
	 * Get the counter for number of occurrences of this exception since the start of application.
	 */
	public static long getCounter() {
		return counter;
	}
	
	/**
	 * Reset the counter back to 0L for this exception.
	 */
	public static void resetCounter() {
		counter = 0L;
	}
}
