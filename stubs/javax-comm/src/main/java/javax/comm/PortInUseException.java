// Stands in for javax.comm.PortInUseException (Java Communications API): the port could not be opened.
package javax.comm;

public class PortInUseException extends Exception {
	public PortInUseException(String s) {
		super(s);
	}
}
