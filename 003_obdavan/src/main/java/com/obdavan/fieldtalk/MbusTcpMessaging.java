package com.obdavan.fieldtalk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Class MbusTcpMessaging implements the lowest level message transport
 * and error detection protocol components for Modbus TCP.
 * The protocol has been implemented in a synchronous
 * non-multiplexed master version.
 *
 */
public class MbusTcpMessaging extends MbusMessaging
{
    //--- field length constants in bytes

    /**
     *  Modbus TCP dependent frame/header/footer constants.
     *
     */
    private static final int    PREFIX_LEN      = 6;
    private static final int    HDR_LEN         = PREFIX_LEN + 2;
    private static final int    FRAME_LEN       = HDR_LEN;
    private static final int    EXC_MSG_LEN     = HDR_LEN + 1;

    /**
     * Size of the internal message buffer in bytes.
     */
    public static final int MAX_MSG_SIZE = 268;

    //--- instance data

    /**
     * The internal message buffer used for constructing a raw Modbus TCP frame for sending and receiving.
     */
    private byte    bufferArr [] = new byte[MAX_MSG_SIZE];

    public MbusTcpMessaging (InputStream inStream,
                             OutputStream outStream,
                             int timeout,
                             int pollDelay)
    {
        super(inStream, outStream, timeout, pollDelay);
    }

    /**
     * Arranges sending of a complete message and receiving of response.
     * This method exists to factor out the many similarities of the
     * various protocol master functions.
     *
     * @param slaveId       Unit identifier of the slave station
     * @param funcCode      Modbus function code
     * @param requestData   Message PDU to be sent (Modbus data portion)
     * @param reqLen        Length of message PDU to be sent (bytes)
     * @param responseData  Buffer to contain received Message PDU.
     * @param respLen       Expected length of responseData buffer = non-exception response length   (bytes)
     * @return  Length of the data copied to responseData
     * @exception ReplyTimeoutException     no response from slave within defined timeout limit
     * @exception InvalidFrameException     the response frame does not match the request
     * @exception MbusResponseException     The slave has rejected the request
     */
    public int transceiveMessage (int slaveId, int funcCode,
                                  byte [] requestData, int reqLen,
                                  byte [] responseData, int respLen)
               throws IOException, BusProtocolException
    {
        int rxIndex = 0;
        int expectedFrameLen;
        int rxLen = -1;

        // Count every transmission attempt
        totalCounter++;

        long idleTime = System.currentTimeMillis() - lastCharSentTime;
        if (pollDelay > 0 && idleTime < pollDelay) {
            // Keep a minimum delay between messages
            try {
                Thread.currentThread().sleep(pollDelay - idleTime);

            } catch (InterruptedException e) {
                // Keep the interrupt status and abandon the transaction
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }

        try {
            // Transaction ID and Protocol ID are always 0
            bufferArr [0] = 0x00;
            bufferArr [1] = 0x00;
            bufferArr [2] = 0x00;
            bufferArr [3] = 0x00;

            bufferArr [4] = (byte)((reqLen+2)>>8);
            bufferArr [5] = (byte)((reqLen+2) & 0xff);

            // Take the Unit Identifier exactly as given for this call
            bufferArr [6] = (byte)slaveId;
            bufferArr [7] = (byte)funcCode;
            System.arraycopy(requestData, 0, bufferArr, FRAME_LEN, reqLen);

            //--- flush receiver
            inpStream.skip(inpStream.available());

            //--- send message
            outpStream.flush();

            try {
                sendLogger.printHexDump(bufferArr, 0, reqLen+FRAME_LEN);

                outpStream.write(bufferArr, 0, reqLen+FRAME_LEN);
                outpStream.flush();

            } finally {
                lastCharSentTime = System.currentTimeMillis();
            }

            //--- Read the response, which is either an exception or a valid reply.
            try {
                //--- Read the header
                while (rxIndex < EXC_MSG_LEN) {
                    rxLen = inpStream.read(bufferArr, rxIndex, EXC_MSG_LEN-rxIndex);
                    if (rxLen > 0)
                        rxIndex += rxLen;
                    else
                        throw new ReplyTimeoutException();
                }

                //--- if it's not an exception response, continue to read rest of message
                expectedFrameLen = FRAME_LEN + respLen;

                if (bufferArr[HDR_LEN-1] >= 0) {
                    // read the rest of the response
                    while (rxIndex < expectedFrameLen) {
                        rxLen = inpStream.read(bufferArr, rxIndex, expectedFrameLen-rxIndex);
                        if (rxLen > 0)
                            rxIndex += rxLen;
                        else
                            throw new ReplyTimeoutException();
                    }
                }
            } finally {
                recvLogger.printHexDump(bufferArr, 0, rxIndex);
            }

            //--- check validity of response: function code, unit identifier
            // and length must match the request
            boolean validMsg = ((bufferArr[HDR_LEN-1] & 0x7f) == (byte)funcCode)
                                    && (bufferArr[PREFIX_LEN] == (byte)slaveId)
                                    && (bufferArr[HDR_LEN-1] < 0 || rxIndex == (expectedFrameLen))
                                    && (bufferArr[HDR_LEN-1] >= 0 || rxIndex == EXC_MSG_LEN);

            if (validMsg) {
                //--- valid message format received
                if (bufferArr[HDR_LEN-1] < 0) {
                    //--- exception code received

                    switch (bufferArr[EXC_MSG_LEN-1]) {
                    case 1:
                        throw new MbusIllegalFunctionException();
                    case 2:
                        throw new MbusIllegalAddressException();
                    case 3:
                        throw new MbusIllegalValueException();
                    case 4:
                        throw new MbusSlaveFailureException();
                    default:
                        throw new MbusResponseException(bufferArr[EXC_MSG_LEN-1]);
                    }

                } else {
                    System.arraycopy(bufferArr, HDR_LEN, responseData, 0, respLen);
                    successCounter++;
                    return respLen;
                }

            } else {
                //--- Invalid message received
                throw new InvalidFrameException();
            }

        } catch (InterruptedIOException e) {
            // read() throws this exception on timeout
            throw new ReplyTimeoutException();

        } catch (IOException e) {
            recvLogger.println(e.getMessage());
            throw e;
        }
    }
}
