/*
 * Base exception for protocol failures: each constructor increments a static occurrence counter
 * and writes the exception's string form to an EXCP logger. Subclass constructors also run one of
 * these constructors, so a subclass instance increments this counter as well as its own.
 */
package com.obdavan.fieldtalk;

import com.obdavan.util.Logger;

import java.io.IOException;

/**
 * This is the base class for all exceptions raised by the protocol stack while exchanging messages with a slave device.
 * Every instance is counted and logged when it is created.
 */
public class BusProtocolException extends IOException {
	/**
	 * Counts instances of this class and of every subclass.
	 */
	private static volatile long counter = 0L;
	protected Logger logger = new Logger("EXCP");

	/**
	 * Constructor with a reason.
	 * @param  s   the reason for this exception
	 */
	public BusProtocolException(String s) {
		super(s);
		synchronized (BusProtocolException.class) {
			counter++;
		}
		// Field initializers have run by this point, so logger is set, and toString includes the
		// reason passed to super.
		logger.println(toString());
	}

	/**
	 * Constructor with an unspecified reason.
	 */
	public BusProtocolException() {
		synchronized (BusProtocolException.class) {
			counter++;
		}
		logger.println(toString());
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
