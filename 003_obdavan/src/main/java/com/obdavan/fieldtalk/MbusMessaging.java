/*
 * Holds the state shared by the Modbus messengers: the poll delay and reply timeout, and the time
 * of the last send, which transceiveMessage compares with pollDelay before sending.
 */
package com.obdavan.fieldtalk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Modbus message superclass.
 * Uses <tt>java.io</tt> streams for transport.
 */
abstract class MbusMessaging
	extends Messaging
	implements Runnable {
	/**
	 * Milliseconds, since it is passed to Thread.sleep.
	 */
	protected int pollDelay; // minimum interval between requests
	protected volatile long timeOut;
	/**
	 * Starts at 0, so the first request never waits.
	 */
	protected long lastCharSentTime = 0;

	public  MbusMessaging(
		InputStream iStream,
		OutputStream oStream,
		int toValue,
		int pollValue) {
		super(iStream, oStream);
		pollDelay = pollValue;
		timeOut = toValue;
	}

	abstract public int transceiveMessage(
		int slaveAddress,
		int functionCode,
		byte[] sendPayloadArr,
		int sendPayloadLen,
		byte[] receivePayloadArr,
		int expectedReceiveLen)
		throws IOException, BusProtocolException;

	/**
	 * Does nothing.
	 */
	public void run() {
	}

}
