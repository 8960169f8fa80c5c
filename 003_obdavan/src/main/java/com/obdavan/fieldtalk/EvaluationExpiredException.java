/*
 * Signals that deliverMessage returned -1 in place of a byte count, as in the ELAM register read;
 * it keeps its own count, and the base constructor counts and logs it too.
 */
package com.obdavan.fieldtalk;

/**
 * This exception is thrown when the evaluation period of the library has expired.
 */
public class EvaluationExpiredException extends BusProtocolException {
	private static volatile long counter = 0L;

	public EvaluationExpiredException() {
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
