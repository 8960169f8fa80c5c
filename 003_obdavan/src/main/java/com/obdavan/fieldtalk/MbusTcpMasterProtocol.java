package com.obdavan.fieldtalk;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * The class <code>MbusTcpMasterProtocol</code> implements the Modbus
 * protocol as a TCP master, for talking to a TCP slave.
 *
 * <i><b>Note:</b>
 * The classes <code>MbusRtuOverTcpMasterProtocol</code> and
 * <code>MbusTcpMasterProtocol</code> differ in the
 * default TCP port used and in the framing of the messages
 * (Modbus TCP framing here, RTU framing there).</i>
 * <p />
 * The openProtocol() call takes the host name (or IP address)
 * of the server. The port number can be changed with a
 * call to setPort() while the connection is closed.
 * <p />
 * <b>Exceptions</b>
 * <p />
 * The publicly defined methods may result in a variety of exceptions:
 * An IOException is thrown at the openProtocol() method if the
 * connection to the slave device cannot be opened. It may also
 * happen with any of the read/write methods if the connection
 * to the slave is lost during communication.
 * An IllegalStateException is thrown if protocol elements like
 * setPort() are called at an inappropriate time.
 * <p />
 * If communication was successful, but the device responds
 * with an error as per the Modbus protocol spec, a BusProtocolException
 * or its subclass MbusResponseException is thrown.
 * <p />
 * An IllegalArgumentException is thrown in case the caller has
 * provided parameters out of the allowed range.
 *
 * @see MbusMasterFunctions
 */

public class MbusTcpMasterProtocol extends MbusMasterFunctions
{
    /**
     * This variable defines the default TCP/IP port used for Modbus
     *on TCP/IP communications, and can be redefined with the function setPort().
     */
    protected int portNo = 502;

    /**
     * The socket connected to the slave, or null if closed.
     */
    protected Socket tcpSocket;

    /**
     * Message counter, not used by this class.
     */
    private static int   msgCnt = 0;

    /**
     * Constructs an <code>MbusTcpMasterProtocol</code> object with
     * the default settings.
     */
    public MbusTcpMasterProtocol ()
    {
        super();
    }

    /**
     * This function opens the TCP connection to the
     * Modbus slave at the IP address given.
     * @param ipAddrName  The IP address or host name of the slave to talk to.
     * @throws IOException If there are any communication problems.
     */
    public synchronized void openProtocol (String ipAddrName)
                throws IOException
    {
        logger.println("Open connection: "+ipAddrName);
        logger.println("Configuration", timeOut, pollDelay, retryCnt);

        if (isOpen()) closeProtocol();

        //--- open socket connection to port
        try {
            try {
                //--- use the connect method that supports a timeout, if available
                tcpSocket = new Socket();
                Method connectMethod = Socket.class.getMethod("connect", 
                    new Class[] {SocketAddress.class, Integer.TYPE});
                connectMethod.invoke(tcpSocket,
                    new Object[] {
                    new InetSocketAddress(ipAddrName, portNo),
                    new Integer(timeOut)
                });

            } catch (InvocationTargetException e) {
                throw (IOException) e.getTargetException();

            } catch (NoSuchMethodException e) {
                //--- fallback if connect with timeout is not available
                tcpSocket = new Socket(ipAddrName, portNo);

            } catch (IllegalAccessException e) {
                //--- fallback if connect with timeout is not accessible
                tcpSocket = new Socket(ipAddrName, portNo);
            }

        } catch (IOException e) {
            logger.println(e.toString());
            if (tcpSocket != null) {
                try {
                    tcpSocket.close();
                } catch (IOException ignored) {
                }
                tcpSocket = null;
            }
            throw e;
        }

        try {
            //--- ensure the response comes back on the socket as fast
            // as possible
            tcpSocket.setTcpNoDelay(true);

            // --- ensure we don't block forever
            tcpSocket.setSoLinger(false, 0);
            tcpSocket.setSoTimeout(timeOut);

            //--- creation of message handler
            messenger = new MbusTcpMessaging(tcpSocket.getInputStream(),
                                      tcpSocket.getOutputStream(),
                                      timeOut, pollDelay);

        } catch (IOException e) {
            logger.println(e.toString());
            closeProtocol();
            throw e;
        }
    }

    /**
     * This function closes the TCP/IP connection.
     * @throws IOException  If there are any communication problems.
     */
    public synchronized void closeProtocol()
                throws IOException
    {
        logger.println("Close protocol");

        if (tcpSocket == null)
            return;
        try {
            tcpSocket.close();

        } finally {
            tcpSocket = null;
            messenger = null;
        }
    }

    /**
     * Set the default port to be used for subsequent connections.
     * This function may not be called while a connection to a slave
     * is open.
     * @param portNo        the new port number to be used
     */
    public synchronized void setPort (int portNo)
    {
        logger.println("Set port", portNo);
        ensureClosed();

        if (portNo >= 0 && portNo <= 65535)
            this.portNo = portNo;
        else
            throw new IllegalArgumentException("Invalid port number");
    }

    /**
     * Returns the port number currently set for connections.
     * @return              the default port number
     */
    public int getPort ()
    {
        return portNo;
    }

    /**
     * Returns the current state of the protocol handler.
     * @return true if open, false if not
     */
    public boolean isOpen ()
    {
        return (tcpSocket != null);
    }

    /**
     * Try to refresh the broken connection to the server.
     */
    protected synchronized void refreshConnection ()
               throws IOException
    {
        // Remember what we were connected to
        InetAddress addr = tcpSocket.getInetAddress();

        logger.println("Refresh connection");

        closeProtocol();
        openProtocol(addr.getHostAddress());
    }

    /**
     * The abstract method implementation of the base class.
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

            } catch (InvalidFrameException e) {
                //--- Reconnect socket and retry
                refreshConnection();

                if (retries <= 0)
                    throw e;

                logger.println("Retrying...");

            } catch (ReplyTimeoutException e) {
                //--- Reconnect socket and retry
                refreshConnection();

                if (retries <= 0)
                    throw e;

                logger.println("Retrying...");
            }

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
        if (tcpSocket == null)
            throw new IllegalStateException("Connection is closed");
    }

    /**
     * Function to ensure that the protocol is Closed.
     * Throws an exception if the test fails.
     */
    protected void ensureClosed ()
             throws IllegalStateException
    {
        if (tcpSocket != null)
            throw new IllegalStateException("Connection is open");
    }

    /**
     * Send an ASCII command string to an ADAM converter and receive the response.
     * The command is written into registers of slave 1, a carriage return is
     * appended if missing, and the response is read back as a string.
     * @param asciiCmd      command string to send (1 to 245 characters, or 246 ending in a carriage return)
     * @return              response string
     */
    public String adamSendReceiveAsciiCmd (String asciiCmd)
           throws IOException, BusProtocolException
    {
        byte [] pdu = new byte [263];

        logger.println("adamSendReceiveAsciiCmd send "+asciiCmd);

        if (asciiCmd.length() > 255 ||  asciiCmd.length() == 0)
            throw new IllegalArgumentException("Command string invalid");

        // Build Modbus write request
        int offs = 5;
        int datLen = asciiCmd.length();

        for (int i = 0; i < datLen; i++) {
            pdu[offs+i] = (byte) asciiCmd.charAt(i);
        }

        if (asciiCmd.charAt(asciiCmd.length()-1) != '\r') {
            // Append a carriage return here
            pdu[offs+datLen++] = (byte)'\r';
        }

        if ((datLen % 2) != 0) {
            // Make data of even length
            pdu[offs+datLen++] = 0;
        }
        if (datLen > 246)
            throw new IllegalArgumentException("Command string invalid");

        // Note that the appended zeros are not part of the string.
        pdu[0] = (byte)0x27;
        pdu[1] = (byte)0x0F;
        pdu[2] = (byte)((datLen/2) >> 8);
        pdu[3] = (byte)(datLen/2);
        pdu[4] = (byte)datLen;
        // Function 16: write multiple registers
        deliverMessage(1, 16,
            pdu, offs+datLen, pdu, 4);

        // Read back the response registers
        pdu[0] = (byte)0x27;
        pdu[1] = (byte)0x0F;
        pdu[2] = (byte)0;
        pdu[3] = (byte)40;
        // Function 3: read holding registers
        deliverMessage(1, 3,
            pdu, 4, pdu, 1);

        // Read the string back the response, if any
        int count = messenger.inpStream.read(pdu, 0, 255);

        if (count <= 0)
            throw new ReplyTimeoutException();

        // Build the string response
        for (int i = 0; i < count; i++) {
            if (pdu[i] == 0 || pdu[i] == '\r') {
                count = i;
                break;
            }
        }
        return new String(pdu, 0, count);
    }
}
