/*
 * Checks that ExcludesManager loads the excludes file as a sorted list without duplicates or
 * comment lines. Committing writes the comment lines back first, in file order and with their
 * indentation, then the entries one per line.
 */
package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melverio.unix.io.IOUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcludesManagerTest {
	@Test
	void commentsFirstThenEntriesSortedAndUnique(@TempDir Path dir) throws Exception {
		IOUtil.EXCLUDES_FILE = dir.resolve("excludes").toFile();
		Files.writeString(IOUtil.EXCLUDES_FILE.toPath(), "/var/tmp\n# header\n/home\n/var/tmp\n  # indented\n");
		ExcludesManager manager = new ExcludesManager(null, new JList());
		assertArrayEquals(new Object[] { "/home", "/var/tmp" }, manager.getExcludesEntries());
		manager.commitChanges();
		// Both "# header" and the indented comment are kept as comments, and the duplicate
		// /var/tmp is written once.
		assertEquals("# header\n  # indented\n/home\n/var/tmp\n", Files.readString(IOUtil.EXCLUDES_FILE.toPath()));
	}
}
