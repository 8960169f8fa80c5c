/*
 * Opens a serial port for Modbus RTU: it works out the inter-frame silence from the baud rate,
 * rejects anything but 8 data bits, lets the superclass open the port, sizes buffers to the
 * largest RTU frame, raises RTS and DTR and builds an MbusRtuMessaging that carries every later
 * request. The protected constructor passes a different slave count to the superclass, as
 * MbusElamMasterProtocol does.
 */
package com.obdavan.fieldtalk;

import com.obdavan.util.SerialInputStream;

import java.io.IOException;

import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

/**
 * Master Modbus protocol stack implementation for RTU serial protocol.
 * Built on top of the Java Communications API (javax.comm).
 * 
 */
public class MbusRtuMasterProtocol extends MbusSerialMasterProtocol {
	private static final int DATABITS_7 = 7;

	/**
	 * Generic constructor for creating generic Modbus RTU Master protocol objects.
	 */
	public MbusRtuMasterProtocol() {
		super();
	}

	/**
	 * Constructor for subclasses which need a different number of slaves.
	 * @param maxSlaves number of slaves passed on to the superclass
	 */
	protected MbusRtuMasterProtocol(int maxSlaves) {
		super(maxSlaves);
	}

	/**
	 * This method is the "open" method which creates serial communications resources to handle serial I/O.
	 * After this method returns, the serial port is open for comm operations.
	 * If creation of the serial handlers was unsuccessful, then resources are cleaned up and the exception is re-thrown
	 * 
	 * @param devName the name of the serial port device
	 * @param baud the baud rate
	 * @param dataBits the number of data bits (must be 8 bits - anything else will throw an exception)
	 * @param parity the parity option
	 * @param stopBits the number of stop bits
	 * 
	 * @exception IOException thrown when serial port resources cannot be managed correctly
	 * @exception PortInUseException  thrown when the serial port resource is in use by another application
	 * @exception UnsupportedCommOperationException thrown when the requested serial operation is not supported
	 * @exception IllegalArgumentException thrown when dataBits is not 8
	 */
	public synchronized void openProtocol(
		String devName,
		int baud,
		int dataBits,
		int parity,
		int stopBits)
		throws IOException, PortInUseException, UnsupportedCommOperationException {
		// silence between frames: about four character times at 11 bits per character
		int framePause = (int) (4.0 * (11000.0 / (float) baud) + 0.5);

		// Example: 9600 baud gives 4 * 11000 / 9600 + 0.5 = 5.08, so 5 ms; at 115200 baud the
		// result rounds to 0, so the floor keeps the pause at 1 ms.
		if (framePause <= 1) {
			framePause = 1;
		}

		// Checked before the port is opened, so rejecting it leaves nothing to close.
		if (dataBits != DATABITS_8) {
			throw new IllegalArgumentException("RTU protocol needs 8 databits");
		}

		super.openProtocol(devName, baud, dataBits, stopBits, parity);

		logger.println("Frame delay: " + framePause);
		serialPort.setInputBufferSize(MbusRtuMessaging.MAX_MSG_SIZE);
		serialPort.setOutputBufferSize(MbusRtuMessaging.MAX_MSG_SIZE);
		serialPort.setRTS(true);
		serialPort.setDTR(true);
		try {
			// framePause becomes the messenger's frameSilence, the quiet time it waits for before
			// each send.
			messenger = new MbusRtuMessaging(new SerialInputStream(serialPort, timeOut), serialPort.getOutputStream(), timeOut, pollDelay, framePause);
		} catch (IOException ioEx) {
			// The port is closed before rethrowing, so a failed open does not leave it held.
			closeProtocol();
			throw ioEx;
		}

	}

}
