/*
 * Writes timestamped, category-tagged lines and byte dumps to standard output. Output is gated by
 * a global switch and by per-category flags kept in one shared Properties table, which the static
 * block seeds from logger.properties. categoryEnable and categoryDisable bump a shared counter.
 * Every print method first calls disabled(), which re-reads its category flag only when that
 * counter has moved.
 */
package com.obdavan.util;

import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

public class Logger {
	private final static Properties properties = new Properties();
	private static PrintStream outStream;
	private static volatile boolean loggingEnabled;
	private static int categoryId = 0;
	private int myCategoryId;
	private boolean categoryIsEnabled;
	private String categoryName;
	
	Calendar calendar = new GregorianCalendar();
	
	static {
		boolean defaultEnable = false;
		// Any failure here, such as a missing or unreadable file, is swallowed, so logging starts
		// off.
		try {
			FileInputStream in = new FileInputStream("logger.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			// A missing key gives null, which Boolean reads as false; only the text "true", in any
			// letter case, enables logging.
			defaultEnable = new Boolean(properties.getProperty("logger.enable")).booleanValue();
		} catch(Exception e) {
		}
		if (defaultEnable) {
			loggerEnable();
		} else {
			loggerDisable();
		}
	}
	
	public Logger(String categoryName) {
		this.categoryName = categoryName;
		// Starting one behind the counter forces the first disabled() call to load this category's
		// flag; for example, a counter of 2 gives 1.
		myCategoryId = categoryId - 1;
	}

	public static synchronized void loggerEnable() {
		// outStream is assigned only here, so nothing prints until this has run once.
		outStream = System.out;
		loggingEnabled = true;
	}

	public static synchronized void loggerDisable() {
		loggingEnabled = false;
	}

	public static synchronized void categoryEnable(String name) {
		try {
			// The counter bump makes every instance re-read its flag on its next print.
			properties.put("logger.category." + name, "true");
			++categoryId;
		} catch (Exception e) {
		}
	}
	
	public static synchronized void categoryDisable(String name) {
		try {
			properties.put("logger.category." + name, "false");
			++categoryId;
		} catch (Exception e) {
		}
	}

	/*
	 * called with this object's monitor held; re-reads the category
	 * setting only after a category was enabled or disabled
	 */
	private synchronized boolean disabled() {
		if (!loggingEnabled) { // global disable
			return true;
		}
		// Any category change, even an unrelated one, triggers a re-read; otherwise the cached
		// flag is reused.
		if (myCategoryId != categoryId) {
			myCategoryId = categoryId;
			try {
				// Categories absent from the table read as disabled.
				categoryIsEnabled = new Boolean(properties.getProperty("logger.category." + categoryName)).booleanValue();
			} catch (Exception e) {
				categoryIsEnabled = false;
			}
		}
		return !categoryIsEnabled;
	}
	
	private synchronized void printHeader() {
		calendar.setTime(new Date());
		
		// Calendar months are zero-based, hence the +1; fields are not zero-padded, so 7 ms prints
		// as .7.
		outStream.print(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "." +
						calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) +
						"." + calendar.get(Calendar.MILLISECOND));
		
		outStream.print("[");
		outStream.print(categoryName);
		outStream.print("]: ");
	}

	public synchronized void println(String s) {
		if (disabled()) return;
		printHeader();
		outStream.println(s);
	}
	
	public synchronized void println(String s, int d) {
		if (disabled()) return;
		printHeader();
		outStream.print(s);
		outStream.print(": ");
		outStream.println(d);
	}

	public synchronized void println(String s, int d1, int d2) {
		if (disabled()) return;
		printHeader();
		outStream.print(s);
		outStream.print(": ");
		outStream.print(d1);
		outStream.print(", ");
		outStream.println(d2);
	}

	public synchronized void println(String s, int d1, int d2, int d3) {
		if (disabled()) return;
		printHeader();
		outStream.print(s);
		outStream.print(": ");
		outStream.print(d1);
		outStream.print(", ");
		outStream.print(d2);
		outStream.print(", ");
		outStream.println(d3);
	}

	public synchronized void println(String s, int d1, int d2, int d3, int d4) {
		if (disabled()) return;
		printHeader();
		outStream.print(s);
		outStream.print(": ");
		outStream.print(d1);
		outStream.print(", ");
		outStream.print(d2);
		outStream.print(", ");
		outStream.print(d3);
		outStream.print(", ");
		outStream.println(d4);
	}

	public synchronized void printHexDump(byte [] data, int offset, int count) {
		if (disabled()) return;
		printHeader();
		for (int i = 0; i < count; ++i) {
			// Only 0x00-0x0F need the padding; negative bytes mask to 0x80-0xFF and already have
			// two digits, so -1 prints ff.
			if (data[offset + i] >= 0 && data[offset + i] <= 0x0F) {
				outStream.print("0");
			}
			outStream.print(Integer.toHexString(data[offset + i] & 0xFF));
			outStream.print(" ");
		}
		outStream.println();
	}

	public synchronized void printAsciiDump(byte [] data, int offset, int count) {
		if (disabled()) return;
		printHeader();
		for (int i = 0; i < count; ++i) {
			if (data[offset + i] == '\r') {
				outStream.print("<CR>");
			} else if (data[offset + i] == '\n') {
				outStream.print("<LF>");
			} else if (Character.isISOControl((char)(data[offset + i] & 0xFF))) {
				outStream.print(".");
			} else {
				outStream.print(String.valueOf((char)(data[offset + i] & 0xFF)));
			}
		}
		outStream.println();
	}

}
