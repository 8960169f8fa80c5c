package com.obdavan.fieldtalk;

/**
 * Thrown when the slave cannot process the command and returns a slave failure
 * exception code to the master. This is a slave specific exception message.
 */
public class MbusSlaveFailureException extends MbusResponseException
{
    /**
     * Number of exceptions created. Incremented whenever
     * a class instance is constructed.
     */
    private static volatile long counter = 0;

    public MbusSlaveFailureException ()
    {
        super();
        synchronized (MbusSlaveFailureException.class)
        {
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
