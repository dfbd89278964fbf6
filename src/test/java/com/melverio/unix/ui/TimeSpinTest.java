/*
 * Tests TimeSpin, a twelve-hour time field with AM/PM and up/down arrows. A test either places the
 * caret on one part of the text and clicks an arrow, or passes key events to the field's
 * listeners. In text such as "12 : 00 AM", caret 0 is the hour, 5 the minutes and 8 the marker.
 * The cases cover the demo window's printout, wrapping of each part, setting a minimum one hour
 * ahead past midnight, and conversion to and from Date.
 */
package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class TimeSpinTest {
	/** Puts the caret on a field of the text, then presses an arrow of the spinner. */
	static void step(TimeSpin spin, int caret, boolean up) throws Exception {
		// Both actions run on the event thread, and invokeAndWait returns only after the click's
		// listeners finish.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) spin.getComponent(0)).setCaretPosition(caret);
			((AbstractButton) ((UpDown) spin.getComponent(1)).getComponent(up ? 0 : 1)).doClick();
		});
	}

	/** Presses and releases a key in the time field, as its key listeners hear it. */
	static void key(TimeSpin spin, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = (JTextField) spin.getComponent(0);
			for (KeyListener l : field.getKeyListeners()) {
				// Listeners are called directly rather than through the event queue, so each key
				// takes effect before the next call.
				l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
				l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	@Test
	void demoWindowPrintsEachChange() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// main shows a frame, and the newest entry in getFrames is taken to be that frame.
			TimeSpin.main(new String[0]);
			Frame frame = Frame.getFrames()[Frame.getFrames().length - 1];
			TimeSpin spin = (TimeSpin) ((javax.swing.JFrame) frame).getContentPane().getComponent(0);
			String[] shown = new String[1];
			SwingUtilities.invokeAndWait(() -> shown[0] = ((JTextField) spin.getComponent(0)).getText());
			assertEquals("12 : 00 AM", shown[0]);
			// The right arrow moves to the minutes and prints nothing; the up arrow then raises
			// the minutes to 01.
			key(spin, KeyEvent.VK_RIGHT);
			key(spin, KeyEvent.VK_UP);
			step(spin, 0, true);
			step(spin, 5, false);
			step(spin, 8, true);
			frame.dispose();
		} finally {
			System.setOut(out);
		}
		// Each change prints one line, giving four lines for five actions.
		assertEquals("12 : 01 AM\n01 : 01 AM\n01 : 00 AM\n01 : 00 PM\n", printed.toString());
	}

	@Test
	void fieldsWrapAround() throws Exception {
		TimeSpin spin = new TimeSpin();
		spin.setTime("12 : 59 PM");
		// Hour 12 up wraps to 01 and down again to 12; minutes 59 up wrap to 00 without carrying
		// into the hour; PM down flips to AM.
		step(spin, 0, true);
		assertEquals("01 : 59 PM", spin.getTimeAsString());
		step(spin, 0, false);
		assertEquals("12 : 59 PM", spin.getTimeAsString());
		step(spin, 5, true);
		assertEquals("12 : 00 PM", spin.getTimeAsString());
		step(spin, 8, false);
		assertEquals("12 : 00 AM", spin.getTimeAsString());
	}

	@Test
	void minimumAnHourAheadWrapsPastMidnight() throws Exception {
		TimeSpin spin = new TimeSpin();
		// minMins is private, so it is set by reflection; setEnforceMinimum then shows one hour
		// past it, so 22*60+46, which is 22:46, becomes "11 : 46 PM".
		java.lang.reflect.Field minMins = TimeSpin.class.getDeclaredField("minMins");
		minMins.setAccessible(true);
		minMins.setInt(spin, 22 * 60 + 46);
		spin.setEnforceMinimum(true);
		assertEquals("11 : 46 PM", spin.getTimeAsString());
		// 23:31 plus an hour crosses midnight to "12 : 31 AM", and 24*60 plus an hour gives "01 :
		// 00 AM".
		minMins.setInt(spin, 23 * 60 + 31);
		spin.setEnforceMinimum(true);
		assertEquals("12 : 31 AM", spin.getTimeAsString());
		minMins.setInt(spin, 24 * 60);
		spin.setEnforceMinimum(true);
		assertEquals("01 : 00 AM", spin.getTimeAsString());
	}

	@Test
	void twentyFourHourTimeConvertsToTwelve() {
		TimeSpin spin = new TimeSpin();
		// Hour 0 shows as 12 AM, hour 12 as 12 PM, and hour 13 as 01 PM.
		spin.setTime(new GregorianCalendar(2026, 0, 5, 0, 5).getTime());
		assertEquals("12 : 05 AM", spin.getTimeAsString());
		spin.setTime(new GregorianCalendar(2026, 0, 5, 12, 30).getTime());
		assertEquals("12 : 30 PM", spin.getTimeAsString());
		spin.setTime(new GregorianCalendar(2026, 0, 5, 13, 7).getTime());
		assertEquals("01 : 07 PM", spin.getTimeAsString());
		GregorianCalendar back = new GregorianCalendar();
		Locale locale = Locale.getDefault();
		// Reading the time back under Spanish, whose AM/PM text may differ, checks that the
		// conversion does not depend on the default locale.
		Locale.setDefault(new Locale("es"));
		try {
			back.setTime(spin.getTimeAsDate());
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(13, back.get(GregorianCalendar.HOUR_OF_DAY));
		assertEquals(7, back.get(GregorianCalendar.MINUTE));
	}
}
