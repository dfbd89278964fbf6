/*
 * Checks SpinListMediator as it moves a text field through a list of days with UpDown arrows:
 * today, tomorrow, the following weekdays, then "next" with today's weekday. The index runs from 0
 * to 7 and stops at both ends. The arrows are real buttons clicked with doClick, and the expected
 * weekday names come from SimpleDateFormat in the default locale.
 */
package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SpinListMediatorTest {
	JTextField field = new JTextField();
	UpDown arrows = new UpDown();
	SpinListMediator mediator = new SpinListMediator(field, arrows, UnixClientUI.resources, new TimeSpin());

	{
		// The mediator hears the arrows only once it is registered here; this initializer runs
		// after the field initializers, so both objects already exist.
		arrows.addActionListener(mediator);
	}

	void press(boolean up, int times) {
		for (int i = 0; i < times; i++)
			((AbstractButton) arrows.getComponent(up ? 0 : 1)).doClick();
	}

	static String weekday(int daysAhead) {
		GregorianCalendar day = new GregorianCalendar();
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		return new SimpleDateFormat("EEEE").format(day.getTime());
	}

	@Test
	void daysRunFromTodayToNextWeekAndStopAtTheEnds() {
		assertEquals("today", field.getText());
		press(true, 1);
		assertEquals("tomorrow", field.getText());
		for (int i = 2; i <= 6; i++) {
			press(true, 1);
			assertEquals(weekday(i), field.getText());
		}
		// The first press reaches index 7 and the other two are ignored at the end.
		press(true, 3);
		assertEquals("next " + weekday(0), field.getText());
		assertEquals(7, mediator.getSelectedIndex());
		// Nine presses down from 7 stop at 0 rather than wrapping.
		press(false, 9);
		assertEquals("today", field.getText());
		assertEquals(0, mediator.getSelectedIndex());
	}

	@Test
	void selectedDayMovesTheIndex() {
		GregorianCalendar day = new GregorianCalendar();
		day.add(Calendar.DAY_OF_MONTH, 4);
		// Four days ahead sets index 4, and the arrows then step on from there.
		mediator.setSelectedDay(day.getTime());
		assertEquals(weekday(4), field.getText());
		assertEquals(4, mediator.getSelectedIndex());
		press(true, 1);
		assertEquals(weekday(5), field.getText());
	}
}
