// Stands in for javax.comm.CommPortIdentifier (Java Communications API): lists the serial ports
// jSerialComm finds plus the names in the system property javax.comm.ports (comma separated, e.g.
// pseudo-terminals jSerialComm does not list) and opens them through jSerialComm.
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration getPortIdentifiers() {
		Vector<CommPortIdentifier> ids = new Vector<>();
		for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts())
			ids.add(new CommPortIdentifier(p.getSystemPortPath()));
		for (String n : System.getProperty("javax.comm.ports", "").split(","))
			if (!n.trim().isEmpty())
				ids.add(new CommPortIdentifier(n.trim()));
		return ids.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public CommPort open(String appName, int timeout) throws PortInUseException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		if (!port.openPort())
			throw new PortInUseException(name + " cannot be opened (error " + port.getLastErrorCode() + ")");
		return new SerialPort(port);
	}
}
