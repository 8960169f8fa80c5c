/*
 * Counts every Modbus exception reply: the byte constructor, with a message naming the code,
 * serves codes other than 1 to 4, and the no-argument one runs for the code-specific subclasses.
 */
package com.obdavan.fieldtalk;

/**
 * Base class for the exceptions thrown when a slave answers with a Modbus exception response.
 * 
 */
public class MbusResponseException extends BusProtocolException {
	/**
	 * Also incremented for each instance of the code-specific subclasses.
	 */
	private static volatile long counter = 0L;

	/**
	 * Constructor with the exception code received from the slave.
	 * @param  errCode   the exception code of the received response
	 */
	public MbusResponseException(byte errCode) {
		// The base constructor logs this message once the instance is counted there.
		super("Exception response " + errCode);
		synchronized (MbusResponseException.class) {
			counter++;
		}
	}

	public MbusResponseException() {
		synchronized (MbusResponseException.class) {
			counter++;
		}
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
