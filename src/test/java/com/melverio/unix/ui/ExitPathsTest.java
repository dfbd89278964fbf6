/*
 * Each test starts a separate java process whose classpath is target/classes and
 * target/test-classes and whose main class is UiDriver, passing its settings as system properties.
 * The test waits up to a minute and keeps the merged stdout and stderr for assertions. Before each
 * test, the state file, excludes and history are reset in a temporary working directory, which
 * also gets a RetroClient.sh that records its arguments in a file named started. Outcomes are
 * judged by the exit status, the driver's printout of windows and labels, the state file and the
 * presence of the deferral marker.
 */
package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OK and Cancel, the countdown, the defer dialog and the message box, whose paths end in
 * System.exit: each runs in a child JVM driven by UiDriver, or through the launcher, and is judged
 * by its exit status and what it leaves behind.
 */
class ExitPathsTest {
	/**
	 * The state file shared with the retrocpl command; the environment variable must be set.
	 */
	static final Path STATE = Path.of(System.getenv("RETROCLIENT_STATE"));
	/**
	 * The marker's path is fixed by UnixClientUI and persists between tests, so tests that depend
	 * on it create or delete it first.
	 */
	static final File DEFERRED = new File(UnixClientUI.deferFilepath);
	@TempDir
	Path dir;
	/**
	 * Merged output of the last child process, set by waitFor.
	 */
	String output;

	@BeforeEach
	void startClient() throws Exception {
		// Later assertions compare against this exact text, so each test starts from a normal
		// schedule, one exclude and an empty history.
		Files.writeString(STATE, "schedule=normal\n");
		Files.writeString(dir.resolve("excludes"), "/a\n");
		Files.writeString(dir.resolve("history"), "");
		// The countdown relaunches ./RetroClient.sh from its working directory: here a script that
		// records how it was started.
		Path launcher = dir.resolve("RetroClient.sh");
		Files.writeString(launcher, "#!/bin/sh\necho \"$@\" > started\n");
		launcher.toFile().setExecutable(true);
	}

	/**
	 * main selects the class UiDriver starts, retrocpl the command path, and steps the comma list
	 * the driver plays; args are passed to that main unchanged, and java.library.path points at
	 * target.
	 */
	int runWith(String main, String retrocpl, String steps, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
				"-Djava.library.path=" + new File("target").getAbsolutePath(),
				"-DretrocplPath=" + retrocpl, "-Dmain=" + main, "-Dsteps=" + steps,
				"-Dexcludes=" + dir.resolve("excludes"), "-Dhistory=" + dir.resolve("history"),
				UiDriver.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// The child runs in the temporary directory, so ./RetroClient.sh and the started file
		// resolve there.
		return waitFor(new ProcessBuilder(cmd).directory(dir.toFile()));
	}

	int run(String steps, String... args) throws Exception {
		// Passes on this JVM's own retrocplPath so the child runs the same command.
		return runWith(UnixClientUI.class.getName(), System.getProperty("retrocplPath"), steps, args);
	}

	int waitFor(ProcessBuilder builder) throws Exception {
		Process process = builder.redirectErrorStream(true).start();
		// Fails instead of hanging if the child never ends; UiDriver itself exits 98 after its
		// steps if the program did not.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		output = new String(process.getInputStream().readAllBytes());
		return process.exitValue();
	}

	String state() throws Exception {
		return Files.readString(STATE);
	}

	@Test
	void okAppliesThenExitsZero() throws Exception {
		// Three empty arguments open the main window; OK applies the pending off switch, which
		// shows up as on=0.
		assertEquals(0, run("offButton,okButton", "", "", ""));
		assertTrue(state().contains("on=0"), state());
	}

	@Test
	void cancelAndClosingExitZeroWithoutApplying() throws Exception {
		assertEquals(0, run("offButton,cancelButton", "", "", ""));
		// close sends WINDOW_CLOSING to the newest showing window, which must also exit zero
		// without touching the state.
		assertEquals(0, run("offButton,close", "", "", ""));
		assertEquals("schedule=normal\n", state());
	}

	@Test
	void countdownCountsThenBacksUpOrEnds() throws Exception {
		// The pause lets the countdown tick before Backup is looked up, so the label printed
		// before the click shows a count below the starting 10.
		assertEquals(0, run("pause,Backup", "notify_countdown", "10", "Backup soon."));
		Matcher count = Pattern.compile("label: (\\d+)").matcher(output);
		assertTrue(count.find(), output);
		int shown = Integer.parseInt(count.group(1));
		assertTrue(shown < 10 && shown > 0, output);
		assertTrue(output.contains("label: Backup soon."), output);

		// With no steps, the two-second countdown must end the program by itself well before
		// UiDriver's 15-second wait and exit 98, without creating the marker.
		long start = System.currentTimeMillis();
		assertEquals(0, run("", "notify_countdown", "2", "Backup soon."));
		assertTrue(System.currentTimeMillis() - start < 15000);
		assertFalse(DEFERRED.exists());
	}

	@Test
	void countdownDeferMarksAndRelaunchesThenExitsOne() throws Exception {
		// Removed first so the check below proves that Defer created it.
		DEFERRED.delete();
		assertEquals(1, run("Defer", "notify_countdown", "30", "Backup soon."));
		assertTrue(DEFERRED.exists());
		// Defer starts ./RetroClient.sh notify_defer in the working directory, and the script
		// writes its arguments to started.
		assertEquals("notify_defer\n", Files.readString(dir.resolve("started")));
		DEFERRED.delete();
	}

	@Test
	void countdownWithNonNumericSecondsPrintsError() throws Exception {
		// Started through the launcher script resolved against this JVM's working directory; the
		// error is printed but the exit status is still zero.
		assertEquals(0, waitFor(new ProcessBuilder("./RetroClient.sh", "notify_countdown", "abc", "Backup soon.")));
		assertTrue(output.contains("Error displaying countdown dialog."), output);
	}

	@Test
	void deferForSpanSetsScheduleAndExitsOne() throws Exception {
		DEFERRED.createNewFile();
		long start = System.currentTimeMillis();
		// DeferFrame is started directly with no arguments, and deferTillOpt1 selects the first
		// span.
		assertEquals(1, runWith(DeferFrame.class.getName(), System.getProperty("retrocplPath"), "deferTillOpt1,okButton"));
		assertFalse(DEFERRED.exists());
		Matcher m = Pattern.compile("schedule=(\\d\\d:\\d\\d:\\d{4}:\\d\\d:\\d\\d)").matcher(state());
		assertTrue(m.find(), state());
		// Parsed in the same field order the state file uses, so the result can be compared with
		// the start time in milliseconds.
		long set = new java.text.SimpleDateFormat("MM:dd:yyyy:HH:mm").parse(m.group(1)).getTime();
		// The first span in the bundle is 15 minutes; the format drops the seconds.
		assertTrue(set > start + 14 * 60000 && set <= start + 16 * 60000, m.group(1));
	}

	@Test
	void dontDeferAndCancelLeaveScheduleAndRemoveMarker() throws Exception {
		DEFERRED.createNewFile();
		// Choosing not to defer exits one and cancelling exits zero; both remove the marker and
		// neither changes the schedule.
		assertEquals(1, run("dontDeferOption,okButton", "notify_defer", "", ""));
		assertFalse(DEFERRED.exists());
		DEFERRED.createNewFile();
		assertEquals(0, run("cancelButton", "notify_defer", "", ""));
		assertFalse(DEFERRED.exists());
		assertEquals("schedule=normal\n", state());
	}

	@Test
	void deferWithRetrocplMissingShowsErrorAndExits255() throws Exception {
		// A retrocpl path that does not exist makes setting the deferral fail: the driver clicks
		// OK on the defer window, then OK on the error box titled Set Defer Exception, and the
		// program exits 255.
		assertEquals(255, runWith(UnixClientUI.class.getName(), dir.resolve("missing").toString(), "okButton,OK", "notify_defer", "", ""));
		assertTrue(output.contains("window: Set Defer Exception"), output);
	}

	@Test
	void messageBoxBreaksLinesAtDoubleSpacesAndExitsZero() throws Exception {
		// Two spaces in the message split it into separate labels, each printed on its own line.
		assertEquals(0, run("OK", "message", "first line  second line", ""));
		assertTrue(output.contains("label: first line\n") && output.contains("label: second line\n"), output);
	}
}
