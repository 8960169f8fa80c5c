/*
 * Adapts serial port input to an InputStream whose reads wait a bounded time for data. serialEvent
 * runs on the port's event thread and calls notifyAll on the underlying stream when data arrives.
 * That wakes a reader waiting on the same monitor. A read that still finds nothing after timeOut
 * milliseconds returns -1.
 */
package com.obdavan.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class SerialInputStream extends InputStream implements SerialPortEventListener {
	private InputStream inputStream;
	private int timeOut;
	
	protected Logger logger = new Logger("STRM");
	
	public SerialInputStream(SerialPort serialPort, int timeOut) throws IOException {
		try {
			inputStream = serialPort.getInputStream();
			this.timeOut = timeOut;
			serialPort.addEventListener(this);
			serialPort.notifyOnDataAvailable(true);
		} catch (TooManyListenersException e) {
			throw new IOException("Too many serial port listeners");
		}
	}
	
	/*
	 * A serial port is required; constructing without one always fails.
	 */
	public SerialInputStream() {
		throw new IllegalStateException();
	}
	
	public int available() throws IOException {
		return inputStream.available();
	}
	
	public long skip(long numberOfBytes) throws IOException {
		return inputStream.skip(numberOfBytes);
	}

	public void close() throws IOException {
		inputStream.close();
	}

	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}
	
	public int read() throws IOException {
		byte[] single = new byte[1];
		// A timeout and a zero-byte read both report end of stream.
		if (read(single, 0, 1) < 1)
			return -1;
		return single[0] & 0xff;
	}
	
	public int read(byte[] buffer, int offset, int count) throws IOException {
		synchronized (inputStream) {
			logger.println("available= " + inputStream.available());
			// wait releases the monitor so serialEvent can enter; a timeOut of 0 waits until
			// notified.
			if (inputStream.available() < 1) {
				logger.println("waiting " + timeOut);
				try {
					inputStream.wait(timeOut);
				} catch (InterruptedException e) {
					logger.println("InterruptedException");
					Thread.currentThread().interrupt();
				}
			}
			// Re-checks after waking, since the wait may have ended by timeout or interrupt.
			int availableCount = inputStream.available();
			if (availableCount < 1) {
				return -1;
			} else if (availableCount > count) {
				// Requests at most what is buffered so the read won't block; with 10 available, a
				// count of 4 reads 4 and a count of 16 reads 10.
				return inputStream.read(buffer, offset, count);
			} else { // availableCount <= count
				return inputStream.read(buffer, offset, availableCount);
			}
		}
	}
	
	public void serialEvent(SerialPortEvent e) {
		synchronized (inputStream) {
			switch(e.getEventType()) {
				case SerialPortEvent.DATA_AVAILABLE:
					try {
						// An IOException here is ignored and still leads to the notify.
						if (inputStream.available() < 1) {
							logger.println("DATA_AVAILABLE but no data!");
							break;
						}
					} catch (IOException exception) {
					}
					inputStream.notifyAll();
					break;
				default:
					break;
			}
		}
	}
}
