/*
 * Raised for Modbus exception code 3; one instance increments this counter, the
 * MbusResponseException counter and the base counter, and the base constructor logs it.
 */
package com.obdavan.fieldtalk;

/**
 * This is the exception thrown by the protocol driver when a Modbus exception response is received indicating that a
 * data value in the request is not valid for the slave.
 */
public class MbusIllegalValueException extends MbusResponseException {
	private static volatile long counter = 0L;

	public MbusIllegalValueException() {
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
