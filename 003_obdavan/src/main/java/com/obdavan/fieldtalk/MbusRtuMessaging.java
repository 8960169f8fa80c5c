/*
 * Sends one Modbus RTU request and reads back its reply. The frame is the address (one byte, or
 * two for ELAM addresses from 248), function code, data and a CRC16 sent low byte first. Before
 * sending it waits out the poll delay and drains input until the line stays quiet for frameSilence
 * ms; it then reads the exception-reply length, reads on to the full length for a normal reply,
 * and checks CRC, function code, length and address before mapping exception codes or copying the
 * data out. bufferArr only grows and is reused, so calls on one instance must not overlap.
 */
package com.obdavan.fieldtalk;

import com.obdavan.util.Crc16;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Support class for a Modbus RTU messaging to a Modbus slave.
 *
 */
public class MbusRtuMessaging extends MbusMessaging {

	private static final int HDR_LEN = 2;
	/**
	 * Address, function code and two CRC bytes; an ELAM address adds one.
	 */
	private static final int FRAME_LEN = 4;
	/**
	 * Address, function code, exception code and two CRC bytes.
	 */
	private static final int EXC_MSG_LEN = 5;
	/**
	 * Used by MbusRtuMasterProtocol to size the port buffers.
	 */
	public static final int MAX_MSG_SIZE = 264;

	/**
	 * Allocated on first use and replaced only by a larger array.
	 */
	private byte[] bufferArr;
	/**
	 * Milliseconds of quiet required before a request is sent.
	 */
	private int frameSilence;

	public MbusRtuMessaging(
		InputStream iStream,
		OutputStream oStream,
		int toValue,
		int pollValue,
		int inFrameSilence) {
		super(iStream, oStream, toValue, pollValue);
		frameSilence = inFrameSilence;
	}

	/**
	 * Encode the request as an RTU frame, send it and receive and validate the response.
	 * 
	 * @param serverAddress the slave/server device address; addresses from 248 up are sent as ELAM extended addresses
	 * @param fnCode the function code
	 * @param msgDataArr the data which belong in the data portion of the message
	 * @param msgDataLen the length of the data array
	 * @param responseDataArr the array which receives the response data. It is the caller's responsibility to be sure
	 * that this array is sized appropriately for the length of data that are expected to be returned from the message.
	 * @param responseDataLen the number of response data bytes expected
	 * 
	 * @return the number of bytes copied into the response array
	 * 
	 * @exception IOException thrown when the streams cannot be accessed
	 * @exception BusProtocolException thrown when the response is missing or invalid
	 */
	public int transceiveMessage(
		int serverAddress,
		int fnCode,
		byte[] msgDataArr,
		int msgDataLen,
		byte[] responseDataArr,
		int responseDataLen)
		throws IOException, BusProtocolException {

		int byteCount = 0, totalRecvdCount, expectedCnt, recvdCnt;
		// Index of the function code in the frame.
		int offset = 1;
		int fnCodeFrameLen = EXC_MSG_LEN;
		int frameOverhead = FRAME_LEN;
		int dataOffset = HDR_LEN;
		int expectedResponseLen = responseDataLen + FRAME_LEN;

		int crcReceived;

		totalCounter++;

		// an extended address takes one more byte
		if (serverAddress >= 0xF8) {
			// E.g. address 300 with 4 data bytes expects 9 bytes, function code at index 2 and
			// data from index 3.
			expectedResponseLen++;
			offset++;
			fnCodeFrameLen++;
			frameOverhead++;
			dataOffset++;
		}

		// The buffer must fit the request here and the reply below, so it grows to the larger of
		// the two.
		if (bufferArr == null || bufferArr.length < msgDataLen+frameOverhead) {
			bufferArr = new byte[msgDataLen+frameOverhead];
		}

		if (bufferArr == null || bufferArr.length < responseDataLen+frameOverhead) {
			bufferArr = new byte[responseDataLen+frameOverhead];
		}
		// wait until the poll delay has passed since the last transmission
		long elapsedTime = System.currentTimeMillis() - lastCharSentTime;
		if (pollDelay > 0 && elapsedTime < pollDelay) {
			try {
				Thread.currentThread().sleep(pollDelay - elapsedTime);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new InterruptedIOException();
			} // sleep for the remaining time

		}
		try {

			byteCount = 0;
			// Build the RTU message
			if (serverAddress >= 0xF8) { // ELAM extended address

				sendLogger.println("ELAM extended address detected");
				// High byte is 0xF8 plus bits 8 to 10 of (address - 248), masked by 7; low byte is
				// its low 8 bits. E.g. 1000 gives 752 = 0x2F0, sent as 0xFA, 0xF0.
				bufferArr[byteCount++] = (byte) (0xF8 + (((serverAddress - 0xF8) >> 8) & (0xFF - 0xF8)));
				bufferArr[byteCount++] = (byte) ((serverAddress - 0xF8) & 0xFF);
			} else {
				bufferArr[byteCount++] = (byte) serverAddress;
			}
			bufferArr[byteCount++] = (byte) fnCode;
			System.arraycopy(msgDataArr, 0, bufferArr, byteCount, msgDataLen);
			byteCount += msgDataLen;

			// The CRC covers address through data.
			short crc = Crc16.calc(bufferArr, byteCount);

			bufferArr[byteCount++] = (byte) (crc & 0xFF);
			bufferArr[byteCount++] = (byte) (crc >> 8);

			int passes = 0;
			// discard pending input until the line has stayed quiet for one frame silence interval
			outpStream.flush();
			// Each pass skips pending bytes and sleeps frameSilence; the loop ends once nothing
			// arrives during a sleep, or throws after 264 passes.
			do {
				passes++;
				inpStream.skip(inpStream.available());
				Thread.currentThread().sleep(frameSilence);
				if (passes > 264) {
					throw new LineBusyException();
				}
			} while (inpStream.available() > 0);

			try {
				sendLogger.printHexDump(bufferArr, 0, byteCount);
				outpStream.write(bufferArr, 0, byteCount); // write the request to the serial line
				outpStream.flush();
			} finally {
				// Set even if the write fails, so the next call still honours the poll delay.
				lastCharSentTime = System.currentTimeMillis();
			}

			totalRecvdCount = 0;
			// Enough bytes to tell a normal reply from an exception reply.
			expectedCnt = fnCodeFrameLen;

			try {
				// read at least the length of an exception response
				while (totalRecvdCount < expectedCnt) {
					try {
						recvdCnt =
							inpStream.read(
								bufferArr,
								totalRecvdCount,
								expectedCnt - totalRecvdCount);
						if (recvdCnt > 0) {
							totalRecvdCount += recvdCnt;
						} else {
							recvLogger.println("read returned < 0: " + recvdCnt);
							throw new ReplyTimeoutException();
						}
					} catch (ReplyTimeoutException toEx) {
						recvLogger.println("caught ReplyTimeoutException");
						throw toEx;
					} catch (InterruptedIOException iioe) {
						recvLogger.println("caught InterruptedIOException");
						throw new ReplyTimeoutException();
					} catch (SocketException se) {
						recvLogger.println("caught SocketException");
						throw se;
					}
				}
				// Function code bit 7 clear marks a normal reply.
				if (bufferArr[offset] >= 0) {
					expectedCnt = frameOverhead + responseDataLen;

					// read the rest of a regular response
					while (totalRecvdCount < expectedCnt) {
						try {
							// The read limit expectedResponseLen equals the loop bound
							// frameOverhead + responseDataLen, as both add the same extra byte for
							// ELAM.
							recvdCnt = inpStream.read(bufferArr, totalRecvdCount, expectedResponseLen - totalRecvdCount);
							if (recvdCnt > 0) {
								totalRecvdCount += recvdCnt;
							} else {
								recvLogger.println("read returned < 0: " + recvdCnt);
								throw new ReplyTimeoutException();
							}
						} catch (ReplyTimeoutException toEx) {
							recvLogger.println("caught ReplyTimeoutException");
							throw toEx;
						} catch (InterruptedIOException iioe) {
							recvLogger.println("caught InterruptedIOException");
							throw new ReplyTimeoutException();
						} catch (SocketException se) {
							recvLogger.println("caught SocketException");
							throw se;
						}
					}
				}
			} finally {
				// Logs whatever arrived, including a partial reply before a timeout.
				recvLogger.printHexDump(bufferArr, 0, totalRecvdCount);
			}

			// The received CRC is the last two bytes, low byte first, cast to short so its sign
			// matches calcedCrc.
			crcReceived =
				(short) (
					(bufferArr[totalRecvdCount - 1] << 8)
						| (bufferArr[totalRecvdCount - 2] & 0xFF));
			short calcedCrc = Crc16.calc(bufferArr, totalRecvdCount - 2);

			if (crcReceived != calcedCrc) {
				throw new ChecksumException();
			}

			// Bit 7 of the function code is masked off before comparing; a normal reply must be
			// exactly expectedResponseLen bytes and an exception reply exactly fnCodeFrameLen.
			if (   ((bufferArr[offset] & 0x7F) != (byte) fnCode)
				|| (bufferArr[offset] >= 0) && (totalRecvdCount != expectedResponseLen)
				|| (bufferArr[offset] < 0) && (totalRecvdCount != fnCodeFrameLen)) {
				throw new InvalidFrameException();
			}

			// The reply must echo the address in the same one- or two-byte form as the request.
			if (serverAddress >= 0xF8) {
				if (   (bufferArr[1] != (byte) ((serverAddress - 0xF8) & 0xFF))
					|| ((bufferArr[0] != (byte) (0xF8 + (((serverAddress - 0xF8) >> 8) & (0xFF - 0xF8)))))) {
					throw new InvalidFrameException();
				}
			} else if (bufferArr[0] != (byte) serverAddress) {
				throw new InvalidFrameException();
			}

			// The exception code is the byte after the function code.
			if (bufferArr[offset] < 0) {

				// exception response: map the exception code
				switch (bufferArr[offset + 1]) {
					case 1 :
						throw new MbusIllegalFunctionException();
					case 2 :
						throw new MbusIllegalAddressException();
					case 3 :
						throw new MbusIllegalValueException();
					case 4 :
						throw new MbusSlaveFailureException();
					default :
						throw new MbusResponseException(bufferArr[offset + 1]);
				}
			}
			// Data start after the address bytes and function code, so responseDataArr must hold
			// responseDataLen bytes.
			System.arraycopy(bufferArr, dataOffset, responseDataArr, 0, responseDataLen);

			successCounter++;
			return responseDataLen;

		} catch (InterruptedIOException | InterruptedException iioEx) {
			// InterruptedException here comes from the quiet-line sleeps; like timeouts from skip,
			// flush or write, it is reported as ReplyTimeoutException.
			throw new ReplyTimeoutException();
		}

	}

}
