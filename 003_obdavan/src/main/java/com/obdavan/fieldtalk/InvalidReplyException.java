/*
 * Raised by the ELAM register read when the reply's byte count or length disagrees with the
 * register array size; counted here and, through super(), in the base class.
 */
package com.obdavan.fieldtalk;

/**
 * This is the exception thrown when the content of a reply does not match the request, for example a wrong byte count.
 */
public class InvalidReplyException extends BusProtocolException {
	private static volatile long counter = 0L;
	
	public InvalidReplyException() {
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
