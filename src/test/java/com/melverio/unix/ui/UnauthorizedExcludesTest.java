package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.melverio.unix.io.IOUtil;

import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The excludes settings for a user who can't write the excludes file: here one that does not exist. */
@Timeout(60)
class UnauthorizedExcludesTest {
	@Test
	void listStaysDisabledWithPrivilegeText() throws Exception {
		IOUtil.EXCLUDES_FILE = Files.createTempDirectory("ui").resolve("missing").toFile();
		IOUtil.HISTORY_FILE = IOUtil.EXCLUDES_FILE;
		Files.writeString(UnixClientUITest.STATE, "exclude=1\n");
		UnixClientUITest.open();
		// The poll has run once the event queue is drained; its dialog about the unreadable file
		// is closed.
		Thread.sleep(1000);
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
		});
		assertFalse(((javax.swing.JList) UnixClientUITest.get("excludesDisplay")).isEnabled());
		assertFalse(((javax.swing.JButton) UnixClientUITest.get("addButton")).isEnabled());
		assertEquals("You lack privileges to edit /etc/retroclient.excludes.", ((javax.swing.JLabel) UnixClientUITest.get("doNotBackupLabel")).getText());
	}
}
