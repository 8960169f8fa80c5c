/*
 * Sends one Modbus ASCII request and reads back its reply. The request is a colon, hex-digit pairs
 * for address, function code, data and LRC, then CR LF. The reply is read in two steps: first the
 * nine characters of an exception reply, then, if the function code shows a normal reply, up to
 * the expected length. The hex is then decoded in place, the LRC checked, address, function code
 * and length compared with the request, and exception codes mapped to exception types. bufferArr
 * is reused on every call, so calls on one instance must not overlap.
 */
package com.obdavan.fieldtalk;

import com.obdavan.util.HexCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Modbus ASCII messaging.
 * 
 */
public class MbusAsciiMessaging extends MbusMessaging {
	private static final int HDR_LEN = 5;
	/**
	 * Colon plus two hex characters each for address, function code and LRC; like EXC_MSG_LEN it
	 * leaves out the closing CR LF.
	 */
	private static final int FRAME_LEN = 7;
	/**
	 * Colon plus two hex characters each for address, function code, exception code and LRC: 1 + 8
	 * = 9.
	 */
	private static final int EXC_MSG_LEN = 9;
	/**
	 * Size of bufferArr, which holds both request and reply; MbusAsciiMasterProtocol also sizes
	 * the port buffers with it.
	 */
	public static final int MAX_MSG_SIZE = 529;

	private byte[] bufferArr = new byte[MAX_MSG_SIZE];

	public MbusAsciiMessaging(
		InputStream iStream,
		OutputStream oStream,
		int toValue,
		int pollValue) {
		super(iStream, oStream, toValue, pollValue);
	}

	/**
	 * Encode the request as an ASCII frame, send it and receive and validate the response.
	 * 
	 * @param serverAddress the slave/server device address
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

		int lrcCalcValue = 0;
		int byteCount = 0, i = 0, curIdx;
		// Each data byte arrives as two hex characters; e.g. 4 data bytes expect 4 * 2 + 7 = 15
		// characters.
		int expectedResponseLen = (responseDataLen * 2) + FRAME_LEN;

		totalCounter++;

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

			// Build the ASCII request including the leading colon
			bufferArr[byteCount++] = (byte) 0x3A; // ASCII :
			bufferArr[byteCount++] = HexCode.hiNibbletoHex((byte) serverAddress);
			bufferArr[byteCount++] = HexCode.loNibbletoHex((byte) serverAddress);
			lrcCalcValue += serverAddress;
			bufferArr[byteCount++] = HexCode.hiNibbletoHex((byte) fnCode);
			bufferArr[byteCount++] = HexCode.loNibbletoHex((byte) fnCode);
			lrcCalcValue += fnCode;
			for (i = 0; i < msgDataLen; i++) {
				bufferArr[byteCount++] = HexCode.hiNibbletoHex(msgDataArr[i]);
				bufferArr[byteCount++] = HexCode.loNibbletoHex(msgDataArr[i]);
				lrcCalcValue += msgDataArr[i];
			}

			// Two's complement of the byte sum, kept to 8 bits; signed data bytes give the same
			// low 8 bits as unsigned ones. E.g. address 1, function 3, data 0,0,0,10 sum to 14, so
			// the LRC is 0xF2.
			lrcCalcValue = 0xFF & -lrcCalcValue;
			bufferArr[byteCount++] = HexCode.hiNibbletoHex((byte) lrcCalcValue);
			bufferArr[byteCount++] = HexCode.loNibbletoHex((byte) lrcCalcValue);
			bufferArr[byteCount++] = (byte) 0x0D;
			bufferArr[byteCount++] = (byte) 0x0A;

			int totalRecvdCount, expectedCnt, recvdCnt;

			// discard any pending input
			inpStream.skip(inpStream.available());

			// The request is sent only after any pending input, such as the CR LF left from an
			// earlier reply, has been skipped.
			outpStream.flush();

			try {
				sendLogger.printAsciiDump(bufferArr, 0, byteCount);
				outpStream.write(bufferArr, 0, byteCount); // write the request to the serial line
				outpStream.flush();
			} finally {
				// Set even if the write fails, so the next call still honours the poll delay.
				lastCharSentTime = System.currentTimeMillis();
			}

			totalRecvdCount = 0;
			expectedCnt = EXC_MSG_LEN;

			try {
				// read at least the length of an exception response
				while (totalRecvdCount < expectedCnt) {
					try {
						// A read that returns 0 or -1, or times out, ends the exchange as a
						// ReplyTimeoutException.
						recvdCnt = inpStream.read(bufferArr, totalRecvdCount, expectedCnt - totalRecvdCount);
						if (recvdCnt > 0) {
							totalRecvdCount += recvdCnt;
						} else {
							throw new ReplyTimeoutException();
						}
					} catch (ReplyTimeoutException toEx) {
						throw toEx;
					} catch (InterruptedIOException iioe) {
						throw new ReplyTimeoutException();
					}
				}

				// a high function code nibble of '8' or above marks an exception response
				if (bufferArr[3] < '8') {
					// Only a normal reply reads on to the full length; an exception reply stops at
					// the nine characters already read, since bufferArr[3] is the high hex digit
					// of the function code.
					expectedCnt = expectedResponseLen;

					// read the rest of a regular response
					while (totalRecvdCount < expectedCnt) {
						try {
							recvdCnt = inpStream.read(bufferArr, totalRecvdCount, expectedCnt - totalRecvdCount);
							if (recvdCnt > 0) {
								totalRecvdCount += recvdCnt;
							} else {
								throw new ReplyTimeoutException();
							}
						} catch (ReplyTimeoutException toEx) {
							throw toEx;
						} catch (InterruptedIOException iioe) {
							throw new ReplyTimeoutException();
						}
					}
				}

			} finally {
				// Logs whatever arrived, including a partial reply before a timeout.
				recvLogger.printAsciiDump(bufferArr, 0, totalRecvdCount);
			}

			// Checked before decoding because index 0 is overwritten by the decoded address.
			if (bufferArr[0] != 0x3A) {
				throw new InvalidFrameException();
			}

			// decode the hex characters into binary in place
			int dstUbound = ((totalRecvdCount - 1) / 2) - 1;
			// dstUbound counts decoded bytes before the LRC: e.g. 15 characters give (14 / 2) - 1
			// = 6, address, function code and four data bytes, and the LRC lands at index 6.
			lrcCalcValue = 0;
			i = 0;
			try {
				// Decoding in place works because the write index i stays behind the read index
				// curIdx, which equals 2i + 1.
				for (curIdx = 1; i < dstUbound; i++) {
					bufferArr[i] =
						HexCode.hexToByte(bufferArr[curIdx++], bufferArr[curIdx++]);
					lrcCalcValue += bufferArr[i];
				}
				// get the checksum separately
				bufferArr[i] =
					HexCode.hexToByte(bufferArr[curIdx++], bufferArr[curIdx++]);
			} catch (NumberFormatException numEx) {
				throw new InvalidFrameException();
			}
			lrcCalcValue = (0xFF & -lrcCalcValue);
			// The LRC sum covers every decoded byte except the LRC itself and is compared only in
			// its low 8 bits.
			if ((byte) lrcCalcValue != bufferArr[i]) {
				throw new ChecksumException();
			}

			// Bit 7 of the function code is masked off before comparing; a normal reply must be
			// exactly expectedResponseLen characters and an exception reply exactly EXC_MSG_LEN.
			if (((bufferArr[1] & 0x7F) != (byte) fnCode)
				|| (bufferArr[0] != (byte) serverAddress)
				|| (((bufferArr[1] >= 0)
						&& (totalRecvdCount != expectedResponseLen))
					|| ((bufferArr[1] < 0)
						&& (totalRecvdCount != EXC_MSG_LEN)))) {
				throw new InvalidFrameException();
			}
			// A negative function code byte means bit 7 is set, an exception reply whose code sits
			// at index 2.
			if (bufferArr[1] < 0) {
				// exception response: map the exception code
				switch (bufferArr[2]) {
					case 1 :
						throw new MbusIllegalFunctionException();
					case 2 :
						throw new MbusIllegalAddressException();
					case 3 :
						throw new MbusIllegalValueException();
					case 4 :
						throw new MbusSlaveFailureException();
					default :
						throw new MbusResponseException(bufferArr[2]);
				}
			}
			// copy the relevant data in
			System.arraycopy(bufferArr, 2, responseDataArr, 0, responseDataLen);
			// Data are copied from index 2, after address and function code, so responseDataArr
			// must hold responseDataLen bytes; only calls that reach here count as successes.
			successCounter++;
			return responseDataLen;

		} catch (InterruptedIOException iioEx) {
			// A timeout from skip, flush or write outside the read loops is reported the same way.
			throw new ReplyTimeoutException();
		}

	}

}
