/*
 * Opens a serial port for Modbus ASCII: the superclass opens the port, then buffers are sized to
 * the largest ASCII frame, RTS and DTR are raised, and an MbusAsciiMessaging is built over a timed
 * serial input stream and the port's output stream. That messenger then carries every later
 * request.
 */
package com.obdavan.fieldtalk;

import com.obdavan.util.SerialInputStream;

import java.io.IOException;

import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

/**
 * Master Modbus protocol stack implementation for ASCII serial protocol.
 * Built on top of the Java Communications API (javax.comm).
 */
public class MbusAsciiMasterProtocol extends MbusSerialMasterProtocol {

	/**
	 * This method is the "open" method which creates serial communications resources to handle serial I/O.
	 * After this method returns, the serial port is open for comm operations.
	 * If creation of the serial handlers was unsuccessful, then resources are cleaned up and the exception is re-thrown
	 * 
	 * @param devName the name of the serial port device
	 * @param baud the baud rate
	 * @param dataBits the number of data bits
	 * @param parity the parity option
	 * @param stopBits the number of stop bits
	 * 
	 * @exception IOException thrown when serial port resources cannot be managed correctly
	 * @exception PortInUseException  thrown when the serial port resource is in use by another application
	 * @exception UnsupportedCommOperationException thrown when the requested serial operation is not supported
	 */
	public synchronized void openProtocol(
		String devName,
		int baud,
		int dataBits,
		int parity,
		int stopBits)
		throws IOException, PortInUseException, UnsupportedCommOperationException {
		// The port settings below act on serialPort, so the superclass open has to run first.
		super.openProtocol(devName, baud, dataBits, stopBits, parity);

		serialPort.setInputBufferSize(MbusAsciiMessaging.MAX_MSG_SIZE);
		serialPort.setOutputBufferSize(MbusAsciiMessaging.MAX_MSG_SIZE);
		serialPort.setRTS(true);
		serialPort.setDTR(true);
		try {
			// The same timeOut bounds each serial read and is handed to the messenger.
			messenger = new MbusAsciiMessaging(new SerialInputStream(serialPort, timeOut), serialPort.getOutputStream(), timeOut, pollDelay);
		} catch (IOException ioEx) {
			// The port is closed before rethrowing, so a failed open does not leave it held.
			closeProtocol();
			throw ioEx;
		}
	}

}
