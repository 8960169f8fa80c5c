// Stands in for javax.comm.CommPort (Java Communications API): the port that CommPortIdentifier.open returns.
package javax.comm;

public abstract class CommPort {
	public abstract void close();
}
