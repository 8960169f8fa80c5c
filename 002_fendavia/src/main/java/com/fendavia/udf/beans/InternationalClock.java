/*
 * Shows the current date and time in a label, refreshed by one background thread roughly every 900
 * ms. The style fields, display flags and locale each rebuild the shared clockFormat through
 * updateDisplayFormat, which redraws at once. The constructor starts the thread, and
 * setClockEnabled(false) only pauses it.
 */
package com.fendavia.udf.beans;

import com.fendavia.udf.beans.event.LocaleChangeEvent;
import com.fendavia.udf.beans.event.LocaleChangeListener;

import java.awt.IllegalComponentStateException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class InternationalClock extends JLabel implements LocaleChangeListener, Runnable {

	/**
	 * Until a setter or a locale change runs updateDisplayFormat, this default-locale format is
	 * used whatever the style fields hold.
	 */
	protected DateFormat clockFormat = DateFormat.getDateTimeInstance();
	private int dateStyle = DateFormat.MEDIUM;
	private int timeStyle = DateFormat.MEDIUM;
	private boolean displayTime = true;
	private boolean displayDate = true;
	private Thread internalClock;
	private boolean clockEnabled = false;
	/**
	 * Because the tick is under one second, each new second appears within 900 ms.
	 */
	private int clockTickRate = 900;

	public InternationalClock() {
		try{
			kwIniciar();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void kwIniciar() throws Exception{
		setText(clockFormat.format(new Date()));
		setClockEnabled(true);
	}

	public void updateTime() {
		// A null format, meaning both date and time are turned off, shows an empty label.
		DateFormat format = clockFormat;
		if (format == null) {
			setText("");
		} else {
			String text;
			synchronized (format) {
				text = format.format(new Date());
			}
			setText(text);
		}
	}

	public void setDisplayDate(boolean displayDate) {
		this.displayDate = displayDate;
		updateDisplayFormat();
	}

	public boolean isDisplayDate() {
		return displayDate;
	}

	public void setDateStyle(int dateStyle) {
		this.dateStyle = dateStyle;
		updateDisplayFormat();
	}

	public int getDateStyle() {
		return dateStyle;
	}

	public void setDisplayTime(boolean displayTime) {
		this.displayTime = displayTime;
		updateDisplayFormat();
	}

	public boolean isDisplayTime() {
		return displayTime;
	}

	public void setTimeStyle(int timeStyle) {
		this.timeStyle = timeStyle;
		updateDisplayFormat();
	}

	public int getTimeStyle() {
		return timeStyle;
	}

	public void setLocale(Locale locale) {
		super.setLocale(locale);
		updateDisplayFormat();
	}

	public Locale getLocale() {
		// Falls back to the default locale while the component has none of its own
		try {
			return super.getLocale();
		} catch (IllegalComponentStateException e) {
			return Locale.getDefault();
		}
	}
	/**
	 * Uses this component's own locale through getLocale; nothing is read from the event.
	 */
	public void localeChanged(LocaleChangeEvent e) {
		updateDisplayFormat();
	}

	/**
	 * Picks the factory from the two flags: both on gives a date-time format, time alone gives a
	 * time format, and date alone gives a date format.
	 */
	private void updateDisplayFormat() {
		if (displayTime) {
			if (displayDate)
				clockFormat = DateFormat.getDateTimeInstance(dateStyle, timeStyle,getLocale());
			else
				clockFormat = DateFormat.getTimeInstance(timeStyle, getLocale());
		} else {
			if (displayDate)
				clockFormat = DateFormat.getDateInstance(dateStyle,getLocale());
			else
				clockFormat = null;
		}
		updateTime();
	}

	public synchronized void setClockEnabled(boolean enabled) {
		clockEnabled = enabled;
		if (enabled && internalClock == null) {
			internalClock = new Thread(this);
			internalClock.setDaemon(true);
			internalClock.start();
		}
		// notify needs this object's monitor, which the synchronized method holds. It wakes the
		// thread parked in run after a pause.
		if (enabled) notify();
	}

	public boolean getClockEnabled(){return clockEnabled;}

	public void run() {
		try {
			while (true) {
				synchronized (this) {
					while (!clockEnabled) wait();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateTime();
					}
				});
				Thread.sleep(clockTickRate);
			}
		} catch (InterruptedException e) {
		}
	}

	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
	}

	public int getHorizontalAlignment() {
		return super.getHorizontalAlignment();
	}
}
