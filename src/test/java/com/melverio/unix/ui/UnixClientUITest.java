/*
 * Opens one main window for the whole class with temporary excludes and history files, and drives
 * it on the event thread. Buttons are clicked and fields read by reflection on private field
 * names. Before each test the state file is reset to a single client name and a poll is forced, so
 * every test sees fresh status but shares the window, and edits it leaves behind carry over. Apply
 * results are checked by reading the state file. A click that opens a modal dialog is started with
 * invokeLater, and the dialog is then found from the test thread.
 */
package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melverio.unix.io.IOUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The main window's status, on/off, notification, access, excludes and schedule settings, started
 * as the launcher starts it, with CmdLineAdapter running stubs/retrocpl and PitonAdapter on the
 * native stand-in. Each poll is the polling timer's own listener, run on the event thread.
 */
@Timeout(60)
class UnixClientUITest {
	/**
	 * The state file shared with the retrocpl command; UnauthorizedExcludesTest also writes it.
	 */
	static final Path STATE = Path.of(System.getenv("RETROCLIENT_STATE"));
	static Path dir;
	static UnixClientUI frame;

	@BeforeAll
	static void start() throws Exception {
		// A fresh directory per run; the excludes file has a comment and unsorted entries, so
		// sorting and comment handling can be checked.
		dir = Files.createTempDirectory("ui");
		IOUtil.EXCLUDES_FILE = dir.resolve("excludes").toFile();
		IOUtil.HISTORY_FILE = dir.resolve("history").toFile();
		Files.writeString(IOUtil.EXCLUDES_FILE.toPath(), "# skipped by the client\n/b\n/a\n");
		Files.writeString(STATE, "");
		open();
	}

	/** Starts the main window as the launcher does, and keeps it in frame. */
	static void open() {
		UnixClientUI.main(new String[] { "", "", "" });
		// Earlier windows may still be listed, so the last UnixClientUI in getFrames order is
		// kept.
		for (Frame f : Frame.getFrames())
			if (f instanceof UnixClientUI)
				frame = (UnixClientUI) f;
	}

	@BeforeEach
	void defaults() throws Exception {
		// A name line alone leaves the client on and ready.
		Files.writeString(STATE, "name=host1\n");
		poll();
	}

	/**
	 * The cast to T is unchecked, so a field of the wrong type fails only where the caller uses
	 * it.
	 */
	static <T> T get(String name) throws Exception {
		Field field = UnixClientUI.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(frame);
	}

	static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	static void poll() throws Exception {
		final Timer timer = get("pollingTimer");
		onEdt(() -> {
			// A null event is passed, so the poll listener must not read its event.
			for (ActionListener l : timer.getActionListeners())
				l.actionPerformed(null);
		});
	}

	static void click(String... buttons) throws Exception {
		for (String button : buttons) {
			AbstractButton b = get(button);
			// Each click finishes on the event thread before the next starts, so Apply sees the
			// selections made before it.
			onEdt(b::doClick);
		}
	}

	static String text(String field) throws Exception {
		return ((javax.swing.text.JTextComponent) get(field)).getText();
	}

	static String state() throws Exception {
		return Files.readString(STATE);
	}

	/** Waits for a modal dialog that contains a component of the given type, and returns it. */
	static <T extends Component> T waitForDialog(Class<T> type) throws Exception {
		// Checks every showing JDialog each 100 ms, for about ten seconds in all.
		for (int tries = 0; tries < 100; tries++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					T found = find((Container) w, type);
					if (found != null)
						return found;
				}
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	static <T extends Component> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			// Searches depth-first, and the first match in component order wins.
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void statusTabShowsNameStatusAndNewestHistory() throws Exception {
		// Ten events are written, and only the newest eight appear, each preceded by a blank line.
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 10; i++)
			lines.append("event " + i + "\n");
		Files.writeString(IOUtil.HISTORY_FILE.toPath(), lines);
		poll();
		assertEquals("host1", ((javax.swing.JLabel) get("clientNameValue")).getText());
		assertEquals("Ready.", text("statusDisplay"));
		assertTrue(((AbstractButton) get("onButton")).isSelected());
		assertEquals("\nevent 3\n\nevent 4\n\nevent 5\n\nevent 6\n\nevent 7\n\nevent 8\n\nevent 9\n\nevent 10\n", text("historyDisplay"));

		// After two more events the shown eight move on to events 5 through 12, so the display
		// keeps earlier lines across polls.
		Files.writeString(IOUtil.HISTORY_FILE.toPath(), "event 11\nevent 12\n", java.nio.file.StandardOpenOption.APPEND);
		poll();
		assertTrue(text("historyDisplay").startsWith("\nevent 5\n"), text("historyDisplay"));
		assertTrue(text("historyDisplay").endsWith("\nevent 12\n"), text("historyDisplay"));
	}

	@Test
	void statusTextsFollowTheClient() throws Exception {
		// Being off outranks a reservation; with sarFlags set, a reservation shows its holder, and
		// without one the waiting text appears.
		Files.writeString(STATE, "on=0\nreserver=bob\n");
		poll();
		assertEquals("Turned off.", text("statusDisplay"));
		Files.writeString(STATE, "reserver=bob\nsarFlags=3\n");
		poll();
		assertEquals("Reserved by bob", text("statusDisplay"));
		Files.writeString(STATE, "sarFlags=3\n");
		poll();
		assertEquals("Waiting for first access.", text("statusDisplay"));

		// Removing the state file makes the status read fail, which disables OK and Apply until a
		// later poll succeeds.
		Files.delete(STATE);
		poll();
		assertTrue(text("statusDisplay").startsWith("Error obtaining network status."));
		assertFalse(((AbstractButton) get("okButton")).isEnabled());
		assertFalse(((AbstractButton) get("applyButton")).isEnabled());
		Files.writeString(STATE, "");
		poll();
		assertTrue(((AbstractButton) get("applyButton")).isEnabled());
	}

	@Test
	void onOffIsAppliedAndConfirmedThroughStatus() throws Exception {
		// Apply writes the switch at once, and the following poll confirms it in the status text.
		click("offButton", "applyButton");
		assertTrue(state().contains("on=0"), state());
		poll();
		assertEquals("Turned off.", text("statusDisplay"));
		// Switching back on restores the on state the other tests expect.
		click("onButton", "applyButton");
		assertTrue(state().contains("on=1"), state());
	}

	@Test
	void pendingEditSurvivesPoll() throws Exception {
		// A selection not yet applied survives a poll even though the status still says on.
		click("offButton");
		poll();
		assertTrue(((AbstractButton) get("offButton")).isSelected());
		assertEquals("Ready.", text("statusDisplay"));
		// Applies on again so the window is left in its default state.
		click("onButton", "applyButton");
	}

	@Test
	void notificationPreferencesLoadAndApply() throws Exception {
		Files.writeString(STATE, "notifyAfter=1\nnotifyNumDays=30\n");
		poll();
		assertTrue(((AbstractButton) get("notifyAfter")).isSelected());
		assertEquals("30", text("daysInput"));

		final JTextField days = get("daysInput");
		final AbstractButton apply = get("applyButton");
		// After the two clicks notifyAfter is cleared and notifyNoBackup is set, and Apply writes
		// both settings before the day count.
		click("notifyIfNoBackup", "notifyAfter");
		onEdt(() -> {
			days.setText("12");
			apply.doClick();
		});
		assertTrue(state().contains("notifyAfter=0\nnotifyNoBackup=1\nnotifyNumDays=12\n"), state());

		onEdt(() -> days.setText(""));
		// invokeLater is needed because Apply now opens a modal error dialog, which would block
		// invokeAndWait.
		SwingUtilities.invokeLater(apply::doClick);
		JOptionPane error = waitForDialog(JOptionPane.class);
		assertTrue(error.getMessage().toString().startsWith("There was an error while applying the changes"));
		onEdt(() -> SwingUtilities.getWindowAncestor(error).dispose());
		// The failed apply leaves the earlier day count in the state.
		assertTrue(state().contains("notifyNumDays=12"), state());
	}

	@Test
	void readOnlyAccessIsApplied() throws Exception {
		// Each click toggles the read-only option, so the state shows readonly=1 and then
		// readonly=0.
		click("readAccessOpt", "applyButton");
		assertTrue(state().contains("readonly=1"), state());
		click("readAccessOpt", "applyButton");
		assertTrue(state().contains("readonly=0"), state());
	}

	@Test
	void excludesSwitchAndListAreEditedAndSaved() throws Exception {
		final JList list = get("excludesDisplay");
		// The loaded list is sorted, so /a comes first although the file lists /b first.
		assertEquals("/a", list.getModel().getElementAt(0));
		click("privateFilesOpt");
		onEdt(() -> list.setSelectedValue("/b", false));
		click("removeButton");

		File added = Files.createFile(dir.resolve("added")).toFile();
		SwingUtilities.invokeLater(((AbstractButton) get("addButton"))::doClick);
		// The chooser is modal, so Add is started with invokeLater and the chooser is looked up
		// from this thread.
		final JFileChooser chooser = waitForDialog(JFileChooser.class);
		onEdt(() -> {
			// /a is already listed, so only the new file adds an entry.
			chooser.setSelectedFiles(new File[] { added, new File("/a") });
			chooser.approveSelection();
		});
		Thread.sleep(300);
		click("applyButton");
		assertTrue(state().contains("exclude=1"), state());
		// The comment stays first, /b is gone, and the added file appears under its canonical
		// path.
		assertEquals("# skipped by the client\n/a\n" + added.getCanonicalPath() + "\n", Files.readString(IOUtil.EXCLUDES_FILE.toPath()));
		// Clicking the option again clears it, and the next Apply writes exclude=0.
		click("privateFilesOpt", "applyButton");
		assertTrue(state().contains("exclude=0"), state());
	}

	@Test
	void backupScheduleIsAppliedAndShown() throws Exception {
		// Options 1 and 2 write asap and normal.
		click("whenBackupOpt1", "applyButton");
		assertTrue(state().contains("schedule=asap"), state());
		click("whenBackupOpt2", "applyButton");
		assertTrue(state().contains("schedule=normal"), state());

		GregorianCalendar day = new GregorianCalendar();
		day.add(Calendar.DAY_OF_MONTH, 3);
		String date = new SimpleDateFormat("MM:dd:yyyy").format(day.getTime());
		// A date three days ahead at 15:00 selects option 3 and fills in the time spinner and the
		// day text.
		Files.writeString(STATE, "schedule=" + date + ":15:00\n");
		poll();
		assertTrue(((AbstractButton) get("whenBackupOpt3")).isSelected());
		assertEquals("03 : 00 PM", ((TimeSpin) get("timeSpin1")).getTimeAsString());
		// Three days ahead is past tomorrow, so the day text is a weekday name.
		assertEquals(new SimpleDateFormat("EEEE").format(day.getTime()), text("after_dayDisplay"));
		// Apply keeps the day shown, and the arrows step on from it.
		click("applyButton");
		assertTrue(state().contains("schedule=" + date + ":15:00"), state());
		// One up arrow moves the day one ahead, and Apply writes it with the same time.
		final AbstractButton up = (AbstractButton) ((UpDown) get("upDown1")).getComponent(0);
		final AbstractButton apply = get("applyButton");
		onEdt(() -> {
			up.doClick();
			apply.doClick();
		});
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertTrue(state().contains("schedule=" + new SimpleDateFormat("MM:dd:yyyy").format(day.getTime()) + ":15:00"), state());
	}
}
