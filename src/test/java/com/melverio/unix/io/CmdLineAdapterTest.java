/*
 * Tests CmdLineAdapter in two ways. A helper writes a shell script that prints fixed text, and
 * builds an adapter while the retrocplPath property points at that script, so status parsing can
 * be checked from canned output. The other tests use the file named by the RETROCLIENT_STATE
 * environment variable, which the default command reads and writes. They cover a missing state
 * file, switches that do not take effect, and a scheduled date written and read back under another
 * default locale.
 */
package com.melverio.unix.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CmdLineAdapterTest {
	/**
	 * Path.of throws on null, so the environment variable must be set before this class loads.
	 */
	static final Path STATE = Path.of(System.getenv("RETROCLIENT_STATE"));
	@TempDir
	Path dir;

	/** An adapter running a script that prints the given lines, whatever its arguments. */
	CmdLineAdapter printing(String lines) throws Exception {
		Path script = dir.resolve("retrocpl");
		// The quoted heredoc delimiter keeps the shell from expanding anything in lines, and each
		// line must end in a newline so END sits on its own line.
		Files.writeString(script, "#!/bin/sh\ncat <<'END'\n" + lines + "END\n");
		script.toFile().setExecutable(true);
		// The property is swapped only around the constructor and then restored, so the adapter
		// keeps the script while later tests get the default command.
		String stub = System.getProperty("retrocplPath");
		System.setProperty("retrocplPath", script.toString());
		try {
			return new CmdLineAdapter();
		} finally {
			System.setProperty("retrocplPath", stub);
		}
	}

	@Test
	void fieldsAreReadFromTheEnd() throws Exception {
		// Warnings come before the header, so the fields are counted back from the last line: Use
		// excludes, Read-only access, Client, the schedule mode, then the reservation line, whose
		// text is trimmed and capitalised.
		Status status = printing("warning: one\nwarning: two\nheader\n  reserved by carol\nASAP\nClient: on\n"
				+ "Read-only access: off\nUse excludes: on\nlast line\n").getStatus();
		assertTrue(status.isOn());
		assertFalse(status.isReadOnly());
		assertTrue(status.isUsingExcludes());
		assertEquals(Status.BACKUP_ASAP, status.getBackupScheduleMode());
		assertEquals("Reserved by carol", status.getMessage());

		// A "not reserved" line gives a null message.
		assertNull(printing("header\nnot reserved\nnormal\nClient: off\nRead-only access: on\nUse excludes: off\nlast\n")
				.getStatus().getMessage());
	}

	@Test
	void clientNotRunningThrows() throws Exception {
		// With no state file the command fails, and both a status read and a switch report this as
		// ClientException.
		Files.deleteIfExists(STATE);
		assertThrows(ClientException.class, () -> new CmdLineAdapter().getStatus());
		assertThrows(ClientException.class, () -> new CmdLineAdapter().setOnOff(true));
	}

	@Test
	void switchThatDoesNotTakeEffectThrows() throws Exception {
		// The script reports everything off whatever it is asked, so each switch to on fails its
		// check, while switching off matches and returns normally.
		CmdLineAdapter stuck = printing("header\nnot reserved\nnormal\nClient: off\nRead-only access: off\nUse excludes: off\nlast\n");
		assertThrows(ClientException.class, () -> stuck.setOnOff(true));
		assertThrows(ClientException.class, () -> stuck.setReadOnly(true));
		assertThrows(ClientException.class, () -> stuck.setUseExcludes(true));
		stuck.setOnOff(false);
	}

	@Test
	void scheduledDateRoundTripsInAnotherLocale() throws Exception {
		Files.writeString(STATE, "");
		Locale locale = Locale.getDefault();
		// The schedule must be written and parsed without depending on the default locale's digits
		// or names.
		Locale.setDefault(new Locale("ar", "EG"));
		try {
			CmdLineAdapter adapter = new CmdLineAdapter();
			// Month index 11 is written as 12 because calendar months count from zero.
			java.util.Date date = new GregorianCalendar(2026, 11, 24, 15, 0).getTime();
			adapter.setBackupAfterDate(date);
			assertTrue(Files.readString(STATE).contains("schedule=12:24:2026:15:00"));
			assertEquals(date, adapter.getStatus().getBackupScheduleDate());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
