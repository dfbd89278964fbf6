/*
 * Checks that IOUtil.getLatestEvents returns only lines added to the history file since the
 * previous call. A missing file and an unchanged file give an empty list, and an append gives just
 * the new line.
 */
package com.melverio.unix.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOUtilTest {
	@Test
	void latestEventsAreOnlyTheNewLines(@TempDir Path dir) throws Exception {
		Path history = dir.resolve("history");
		// HISTORY_FILE is static, so this redirection lasts for the rest of the JVM.
		IOUtil.HISTORY_FILE = history.toFile();
		assertEquals(Collections.emptyList(), IOUtil.getLatestEvents());
		Files.writeString(history, "started\nfinished\n");
		assertEquals(Arrays.asList("started", "finished"), IOUtil.getLatestEvents());
		assertEquals(Collections.emptyList(), IOUtil.getLatestEvents());
		Files.writeString(history, "deferred\n", StandardOpenOption.APPEND);
		assertEquals(Arrays.asList("deferred"), IOUtil.getLatestEvents());
	}
}
