/*
 * Checks that FormatUtil.replace swaps every occurrence, that its flag controls case matching, and
 * how it handles null input and an empty search string.
 */
package com.melverio.unix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import org.junit.jupiter.api.Test;

class FormatUtilTest {
	@Test
	void replacesEveryMatch() {
		assertEquals("Disk full\nRetry later\n", FormatUtil.replace("Disk full  Retry later  ", "  ", "\n", false));
		assertEquals("/opt/app/retrocpl", FormatUtil.replace("//opt/app//retrocpl", "//", "/", false));
		// With false the uppercase X also matches, so case is ignored; with true only the
		// lowercase x is replaced.
		assertEquals("a-b-", FormatUtil.replace("aXbx", "x", "-", false));
		assertEquals("aXb-", FormatUtil.replace("aXbx", "x", "-", true));
		assertNull(FormatUtil.replace(null, "x", "-", true));
		// An empty search string leaves the input unchanged, and the timeout fails the test rather
		// than hanging if replace never ends.
		assertEquals("abc", assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> FormatUtil.replace("abc", "", "-", true)));
	}
}
