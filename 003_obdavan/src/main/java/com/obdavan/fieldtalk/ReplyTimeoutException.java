package com.obdavan.fieldtalk;

/**
 * Thrown when the master tries to get a response from a slave
 * and times out while waiting to receive the response.
 */
public class ReplyTimeoutException extends BusProtocolException
{
    /**
     * Number of exceptions created. Incremented whenever
     * a class instance is constructed.
     */
    private static volatile long counter = 0;

    public ReplyTimeoutException ()
    {
        super();
        synchronized (ReplyTimeoutException.class) {
            counter++;
        }
    }

    public static long getCounter ()
    {
        return counter;
    }

    public static void resetCounter ()
    {
        counter = 0;
    }
}
