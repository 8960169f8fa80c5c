/*
 * Raised for a reply with no leading colon, bad hex digits, or a function code, address or length
 * that disagrees with the request; counted here and, through super(), in the base class.
 */
package com.obdavan.fieldtalk;

/**
 * This is the exception thrown by drivers when a response frame is invalid, even though it may have a valid checksum.
 */
public class InvalidFrameException extends BusProtocolException {
	private static volatile long counter = 0L;
	
	public InvalidFrameException() {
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
