package com.obdavan.fieldtalk;

import com.obdavan.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract class Messaging is the lowest level message transport
 * and error detection protocol. It can be defined for different
 * transport mechanisms (serial comm, TCP, etc.).
 *
 */
abstract class Messaging
{
    /**
     * These counters are used to verify the number of messages sent and received.
     * The success counter is incremented every time a message had the expected data delivered.
     */
    protected volatile long totalCounter = 0;
    protected volatile long successCounter = 0;

    // Definitions
    protected InputStream inpStream;      // Input stream of the transport
    protected OutputStream outpStream;    // Output stream of the transport

    /**
     * Loggers for sent and received messages.
     * These are developing tools not to be used via
     * the public interface.
     */
    protected Logger sendLogger = new Logger("SEND");
    protected Logger recvLogger = new Logger("RECV");

    public Messaging (InputStream inStream, OutputStream outStream)
    {
        inpStream = inStream;
        outpStream = outStream;
    }

    /**
     * @return  The number of message sending attempts
     */
    public synchronized long getTotalCounter ()
    {
        return totalCounter;
    }

    public void resetTotalCounter ()
    {
        totalCounter = 0;
    }

    /**
     * @return  The number of messages succeeded
     */
    public synchronized long getSuccessCounter ()
    {
        return successCounter;
    }

    public void resetSuccessCounter ()
    {
        successCounter = 0;
    }
}
