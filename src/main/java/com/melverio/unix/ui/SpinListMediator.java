/*
 * Drives a read-only day field with eight entries: today, tomorrow, the next five weekday names,
 * and "next" plus today's weekday, so each entry's index equals its number of days ahead. Arrow
 * keys and the UpDown button move one shared index. Whenever the index is 0, the TimeSpin's
 * minimum is refreshed and enforced; for any other day, enforcement is turned off. setSelectedDay
 * maps a Date back to an index through dayIndexMap.
 */
package com.melverio.unix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.text.JTextComponent;

class SpinListMediator implements ActionListener, KeyListener {
	/**
	 * Maps Calendar.DAY_OF_WEEK (1 to 7) to the list index of that weekday's next occurrence, 0 to
	 * 6.
	 */
	private HashMap dayIndexMap = new HashMap();
	private int index = 0;
	private JTextComponent toEdit;
	private UpDown spinner;
	private TimeSpin timeSpin;
	private ResourceBundle stringSource;

	/**
	 * Indexes 0 to 7, each equal to its number of days after today.
	 */
	private String[] days = new String[8];

	SpinListMediator(JTextComponent toEdit, UpDown spinner, ResourceBundle stringSource, TimeSpin timeSpin) {
		this.toEdit = toEdit;
		this.spinner = spinner;
		this.stringSource = stringSource;
		this.timeSpin = timeSpin;
		initDayList();
		toEdit.setText(days[0]);
		// The index starts at 0 (today), so the minimum is enforced from the start.
		timeSpin.refreshMinMins();
		timeSpin.setEnforceMinimum(true);
	}

	public void actionPerformed(ActionEvent event) {
		setValue(spinner.getValue());
		if(index != 0){
			timeSpin.setEnforceMinimum(false);
		} else {
			timeSpin.refreshMinMins();
			timeSpin.setEnforceMinimum(true);
		}
	}

	public int getSelectedIndex() {
		return index;
	}
/** Set the day displayed in the list to match the value
 * of the specified Date.
*/
	public void setSelectedDay(Date value){
		GregorianCalendar cal = new GregorianCalendar(); 
		cal.setTime(value);
		int dayOfWeekIndex = cal.get(Calendar.DAY_OF_WEEK);
		// Only the weekday is used, not the date, so a Date any number of weeks away lands on the
		// same index; today's weekday maps to 0, never to 7.
		index = ((Integer)dayIndexMap.get(new Integer(dayOfWeekIndex))).intValue();
		toEdit.setText(days[index]);
	}

	private void setValue(boolean value) {
		if (value == true) {
			// 7 is the last slot of days.
			if (index < 7) {
				toEdit.setText(days[++index]);
			}
		} else {
			if (index > 0) {
				toEdit.setText(days[--index]);
			}
		}
	}

	/**
	 
	 Calendar.SUNDAY	1
	 Calendar.MONDAY	2
	 Calendar.TUESDAY	3
	 Calendar.WEDNESDAY	4
	 Calendar.THURSDAY	5
	 Calendar.FRIDAY	6
	 Calendar.SATURDAY	7
	*/
	private void initDayList() {
		ArrayList daysOfWeek = new ArrayList();
		daysOfWeek.add(stringSource.getString("sunday"));
		daysOfWeek.add(stringSource.getString("monday"));
		daysOfWeek.add(stringSource.getString("tuesday"));
		daysOfWeek.add(stringSource.getString("wednesday"));
		daysOfWeek.add(stringSource.getString("thursday"));
		daysOfWeek.add(stringSource.getString("friday"));
		daysOfWeek.add(stringSource.getString("saturday"));

		days[0] = stringSource.getString("today");
		days[1] = stringSource.getString("tomorrow");
		// Converts DAY_OF_WEEK to 0 for Sunday through 6 for Saturday, matching the order of
		// daysOfWeek.
		int currentDay = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			int index = (i - (currentDay + 1) + 7) % 7; // days from today until this weekday
			dayIndexMap.put(new Integer(i), new Integer(index));
		}
		for (int i = 2; i < days.length; i++) {
			// On a Wednesday, currentDay is 3, so days[2] is Friday ((3 + 2) % 7 = 5), days[6] is
			// Tuesday, and days[7] wraps to Wednesday and gets the "next" prefix.
			int index = (currentDay + i) % 7;
			days[i] = (String) daysOfWeek.get(index);
			if (i == 7) {
				days[i] = stringSource.getString("next") + " " + days[i];
			}

		}

	}

	public void keyPressed(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.VK_UP :
			case KeyEvent.VK_KP_UP :
				setValue(true);
				break;
			case KeyEvent.VK_DOWN :
			case KeyEvent.VK_KP_DOWN :
				setValue(false);
				break;
			
			default :
				// Other keys are swallowed without changing the index or the time minimum.
				event.consume();
				return;
		}
		// The arrow keys switch the time minimum as the spinner does.
		if(index != 0){
			timeSpin.setEnforceMinimum(false);
		} else {
			timeSpin.refreshMinMins();
			timeSpin.setEnforceMinimum(true);
		}
		event.consume();
	}
	public void keyTyped(KeyEvent event) {
		// Swallowing typed characters keeps the field's text limited to the list entries.
		event.consume();
	}
	public void keyReleased(KeyEvent event) {
		event.consume();
	}

}
