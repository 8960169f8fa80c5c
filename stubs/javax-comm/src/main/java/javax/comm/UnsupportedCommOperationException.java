// Stands in for javax.comm.UnsupportedCommOperationException (Java Communications API).
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
	public UnsupportedCommOperationException(String s) {
		super(s);
	}
}
