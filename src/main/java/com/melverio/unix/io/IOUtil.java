package com.melverio.unix.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides static utility methods relating to the io package.
 */

public class IOUtil {
	/**
	 * This returns the client machine's name from the InetAddress class.
	 * This method is intended to be used for display purposes only to the user.
	 * If the entry in /etc/hosts is incomplete, there will appear to be an incomplete
	 * set of labels in the user interface.
	 * @return Client machine name as specified in the /etc/hosts file.
	 */
	public static String getClientMachineName() throws ClientException {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhe) {
			throw new ClientException("Unable to obtain local machine name.");
		}
	}

	/**
	 * Returns true if the current user can edit the excludes file,
	 * and otherwise return false.
	 */
	public static boolean isAuthorizedUser() {
		// canWrite is false when the file does not exist as well as when it is not writable.
		return EXCLUDES_FILE.canWrite();
	}

	
	/**
	 * Returns a List of String objects, each one representing one line from the history.
	 */
	public static List getLatestEvents() {
		// Returns only lines added since the previous call. charCount is shared across calls in
		// this JVM; it counts characters already returned and is skipped first. Each line counts
		// its length plus one for the terminator. A missing or unreadable file yields the lines
		// gathered so far, possibly none.
		ArrayList events = new ArrayList();
		String line = null;
		try {
			br = new BufferedReader(new FileReader(HISTORY_FILE));
			br.skip(charCount);
			while((line = br.readLine()) != null) {
				if (line.equals("\n") || line.equals("\r\n"))
					break;
				events.add(line);
				charCount += line.length() + 1;
			}
			br.close();
			br = null;
		} catch (IOException ioe) {
			;
		}
		return events;
	}

	/**
	 * This is a File object for the retroclient.excludes file.
	 * By default, it is "/etc/retroclient.excludes".
	 */
	public static File EXCLUDES_FILE = new File("/etc/retroclient.excludes"),
		/**
		 * This is a File object for the retroclient.history file.
		 * By default, it is "/var/log/retroclient.history".
		 */
		HISTORY_FILE = new File("/var/log/retroclient.history");
	private static BufferedReader br;
	private static int charCount = 0;
}
