/*
 * Checks how Status derives the backup mode and date from the schedule line passed as its fourth
 * argument. ASAP and normal map to their constants with no date. Any other text gives the
 * after-time mode, with a date only when one can be parsed and null otherwise.
 */
package com.melverio.unix.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class StatusTest {
	static Status schedule(String line) {
		return new Status(true, false, false, line, null);
	}

	@Test
	void scheduleLineGivesModeAndDate() {
		assertEquals(Status.BACKUP_ASAP, schedule("Next proactive backup: ASAP, then normal").getBackupScheduleMode());
		assertEquals(Status.BACKUP_NORMAL, schedule("Next proactive backup: normal").getBackupScheduleMode());
		assertNull(schedule("Next proactive backup: normal").getBackupScheduleDate());

		// The date is read as weekday, month, day, time and year; month index 11 in the expected
		// value is December.
		Status until = schedule("Next proactive backup: deferred until Fri Dec 18 15:00:00 2026");
		assertEquals(Status.BACKUP_AFTER_TIME, until.getBackupScheduleMode());
		assertEquals(new GregorianCalendar(2026, 11, 18, 15, 0).getTime(), until.getBackupScheduleDate());

		Status unparsable = schedule("Next proactive backup: until tomorrow");
		assertEquals(Status.BACKUP_AFTER_TIME, unparsable.getBackupScheduleMode());
		assertNull(unparsable.getBackupScheduleDate());
	}
}
