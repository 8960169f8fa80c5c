// Stands in for javax.comm.SerialPort (Java Communications API): an open jSerialComm port with its
// parameters, read time-out, modem lines, streams and data-available events.
package javax.comm;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

public class SerialPort extends CommPort {
	public static final int FLOWCONTROL_NONE = 0;

	private final com.fazecast.jSerialComm.SerialPort port;
	private final InputStream in;
	private SerialPortEventListener listener;
	private volatile boolean notifyData;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
		in = port.getInputStream();
	}

	public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
		// javax.comm STOPBITS_1 = 1, STOPBITS_2 = 2, STOPBITS_1_5 = 3; parity values are the same in both
		int[] stop = {0, com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT, com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS,
				com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS};
		if (stopBits < 1 || stopBits > 3 || parity < 0 || parity > 4 || dataBits < 5 || dataBits > 8
				|| !port.setComPortParameters(baud, dataBits, stop[stopBits], parity))
			throw new UnsupportedCommOperationException("Unsupported parameters: " + baud + ", " + dataBits + ", " + stopBits + ", " + parity);
	}

	public void disableReceiveFraming() {
	}

	public void disableReceiveThreshold() {
	}

	public void enableReceiveTimeout(int ms) throws UnsupportedCommOperationException {
		if (!port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, ms, 0))
			throw new UnsupportedCommOperationException("Receive timeout not supported");
	}

	/**
	 * Only FLOWCONTROL_NONE is accepted here, whereas javax.comm also offers RTS/CTS and XON/XOFF
	 * modes.
	 */
	public void setFlowControlMode(int mode) throws UnsupportedCommOperationException {
		if (mode != FLOWCONTROL_NONE || !port.setFlowControl(com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED))
			throw new UnsupportedCommOperationException("Flow control mode not supported: " + mode);
	}

	// Buffer sizes are only a hint in javax.comm; jSerialComm fixes them when the port opens.
	public void setInputBufferSize(int size) {
	}

	public void setOutputBufferSize(int size) {
	}

	public void setRTS(boolean on) {
		if (on) port.setRTS(); else port.clearRTS();
	}

	public void setDTR(boolean on) {
		if (on) port.setDTR(); else port.clearDTR();
	}

	public InputStream getInputStream() {
		return in;
	}

	public OutputStream getOutputStream() {
		return port.getOutputStream();
	}

	public synchronized void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
		// Only data-available events reach the listener here, whereas javax.comm can also deliver
		// modem-line, line-error and output-buffer-empty events once they are enabled.
		port.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent e) {
				if (notifyData)
					l.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE));
			}
		});
	}

	public void notifyOnDataAvailable(boolean enable) {
		notifyData = enable;
	}

	public synchronized void close() {
		port.removeDataListener();
		listener = null;
		port.closePort();
	}
}
