/*
 * Raised by RTU messaging when input keeps arriving through more than 264 quiet-line waits before
 * sending; counted here and, through super(), counted and logged in the base class.
 */
package com.obdavan.fieldtalk;

/**
 * This is the exception thrown by the protocol driver when the receive line does not become quiet
 * before a request can be sent.
 */
public class LineBusyException extends BusProtocolException {
	private static volatile long counter = 0L;
	
	public LineBusyException() {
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
