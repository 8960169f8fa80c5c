package com.obdavan.fieldtalk;

import java.io.IOException;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 * The class <code>MbusSerialMasterProtocol</code> implements the common
 * features needed by the Modbus master protocol on a serial link.
 * <p>
 * Derived classes define the transmission mode details.
 * You can create an object of the derived types only.
 * <p>
 * Internally, the Java Communications API (<code>javax.comm</code>) is used
 * for accessing the serial communications ports.
 * <p>
 * The protocol must be opened by <code>openProtocol()</code>
 * and closed by <code>closeProtocol()</code>.
 * An already open port is closed before it is opened again.
 * <p>
 * Exceptions include:
 * <ul>
 * <li>IOException for communication problems</li>
 * <li>IllegalArgumentException for programming problems</li>
 * <li>IllegalStateException for programming problems</li>
 * </ul>
 */

public abstract class MbusSerialMasterProtocol extends MbusMasterFunctions
{
   /**
    * Serial interface mode constants
    */
    public final static int DATABITS_7 = 7;     /* 7 data bits */
    public final static int DATABITS_8 = 8;     /* 8 data bits */
    public final static int STOPBITS_1 = 1;     /* 1 stop bit */
    public final static int STOPBITS_2 = 2;     /* 2 stop bits */
    public final static int STOPBITS_1_5 = 3;   /* 1.5 stop bits */
    public final static int PARITY_NONE = 0;    /* no parity bit */
    public final static int PARITY_ODD = 1;     /* odd parity */
    public final static int PARITY_EVEN = 2;    /* even parity */
    public final static int PARITY_MARK = 3;    /* parity bit is always 1 */
    public final static int PARITY_SPACE = 4;   /* parity bit is always 0 */

    /**
     * The serial port object reference.
     */
    protected SerialPort  serialPort;

    /**
     * Message counter, not used by this class.
     */
    private static int   msgCnt = 0;

    /**
     * Constructor for derived classes only.
     */
    public MbusSerialMasterProtocol ()
    {
        super();
    }

    /**
     * Constructor for derived classes only.
     * @param maxSlaves the highest slave address accepted.
     */
    protected MbusSerialMasterProtocol (int maxSlaves)
    {
        super(maxSlaves);
    }

    /**
     * This function opens and configures the serial link.
     * An already open port is closed first.
     * @param portName      the name of the serial port to be opened
     * @param baudRate      desired baud rate
     * @param dataBits      number of bits sent per character
     * @param stopBits      number of stop bits
     * @param parity        type of parity to be used
     * @throws UnsupportedCommOperationException if the port parameters cannot be set.
     * @throws PortInUseException if the port is in use.
     * @throws IOException If the port is not found.
     */
    public synchronized void openProtocol(
        String portName,
        int baudRate,
        int dataBits,
        int stopBits,
        int parity)
        throws
            IOException,
            UnsupportedCommOperationException,
            PortInUseException
    {
        logger.println("Open protocol: "
            + portName + ", "
            + baudRate + ", "
            + dataBits + ", "
            + stopBits + ", "
            + parity);
        logger.println("Configuration", timeOut, pollDelay, retryCnt);

        //--- check validity of arguments (partially)
        boolean nbitsOK = (dataBits == DATABITS_7 || dataBits == DATABITS_8);
        //--- no check for baudRate
        if (!nbitsOK) {
            throw new IllegalArgumentException(
                "Protocol needs " +
                DATABITS_7 + " or " + DATABITS_8 + " databits");
        }

        if (isOpen()) closeProtocol();

        Enumeration pList = CommPortIdentifier.getPortIdentifiers();

        while (pList.hasMoreElements()) {
            CommPortIdentifier portId = (CommPortIdentifier) pList.nextElement();

            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL &&
                portId.getName().equals(portName)) {

                try {
                    serialPort = (SerialPort) portId.open("FieldTalk Modbus Master Protocol", timeOut);

                } catch (PortInUseException e) {
                    logger.println(e.toString());
                    throw e;
                }

                try {
                    serialPort.setSerialPortParams(baudRate,
                                                   dataBits,
                                                   stopBits,
                                                   parity);

                    serialPort.disableReceiveFraming();

                    serialPort.disableReceiveThreshold();

                    // This makes it a timeout on the receive()
                    serialPort.enableReceiveTimeout(timeOut);

                } catch (UnsupportedCommOperationException e) {
                    logger.println(e.toString());
                    closeProtocol();
                    throw e;
                }

                try {
                    serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);

                } catch (UnsupportedCommOperationException ignore) {

                    // Not being able to set the flow control mode is only logged

                    logger.println(ignore.toString());
                }

                return; // Success
            }
        }
        IOException e = new IOException("Port not found: " + portName);
        logger.println(e.toString());
        throw e;
    }

    /**
     * This function closes the serial link.
     * @throws IOException  If there are any communication problems.
     */
    public synchronized void closeProtocol()
        throws IOException
    {
        logger.println("Close protocol");

        if (serialPort == null)
            return;
        try {
            //--- close serial port
            serialPort.close();

        } finally {
            serialPort = null;
            messenger = null;
        }
    }

    /**
     * Returns the current state of the protocol handler.
     * @return true if open, false if not
     */
    public boolean isOpen ()
    {
        return (serialPort != null);
    }

    /**
     * This is the abstract message transceiver implementation of the base class.
     */
    protected int deliverMessage (int slaveAddr,
                                  int funcCode,
                                  byte [] request,
                                  int reqLen,
                                  byte [] response,
                                  int respLen)
             throws IOException, BusProtocolException
    {
        int retries = this.retryCnt;

        ensureOpen();

        do {
            try {
                return messenger.transceiveMessage(slaveAddr,
                                            funcCode,
                                            request,
                                            reqLen,
                                            response,
                                            respLen);

            } catch (ChecksumException e) {
                if (retries <= 0)
                    throw e;
            } catch (InvalidFrameException e) {
                if (retries <= 0)
                    throw e;
            } catch (ReplyTimeoutException e) {
                if (retries <= 0)
                    throw e;
            }
            logger.println("Retrying...");

        } while (retries-- > 0);

        // We should never get here
        throw new InternalError("Retry counter corrupt");
    }

    /**
     * Function to ensure that the protocol is Open.
     * Throws an exception if the test fails.
     */
    protected void ensureOpen ()
             throws IllegalStateException
    {
        if (serialPort == null)
            throw new IllegalStateException("Serial port not open");
    }

    /**
     * Function to ensure that the protocol is Closed.
     * Throws an exception if the test fails.
     */
    protected void ensureClosed ()
             throws IllegalStateException
    {
        if (serialPort != null)
            throw new IllegalStateException("Serial port not closed");
    }
}
