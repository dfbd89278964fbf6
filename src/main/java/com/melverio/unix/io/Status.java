package com.melverio.unix.io;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Encapulates a Retrospect client process's status.
 */

public class Status {
	public final static int
		/**
		 * BACKUP_ASAP is returned by Status.getBackupScheduleMode() if the backup
		 * is expected to occur as soon as possible.
		 */
		BACKUP_ASAP = 0,
		/**
		 * BACKUP_NORMAL is returned by Status.getBackupScheduleMode() if the backup
		 * is expected to occur as normal.  See Retrospect's user manual for more
		 * information on what "as normal" means.
		 */
		BACKUP_NORMAL = 1,
		/**
		 * BACKUP_AFTER_TIME is returned by Status.getBackupScheduleMode() if the backup
		 * is expected to occur only after a specific date.
		 */
		BACKUP_AFTER_TIME = 2;
	// Construct with the on/running off/stopped state of the Client,
	// the readonly/readwrite status, whether it's using excludes or not,
	// the backup schedule line from the output of retrocpl with no arguments,
	// and finally a message regarding the status (if there's been an error) which
	// will be null if none was found.
	public Status(boolean
			_on,
			boolean _readOnly,
			boolean _useExcludes,
			String backupSched,
			String msg) {
		on = _on;
		readOnly = _readOnly;
		useExcludes = _useExcludes;
		message = msg;
		// ASAP is tested before normal, so a line containing both is ASAP. Anything else is
		// treated as a date. backupSched must not be null.
		if (backupSched.indexOf("ASAP") >= 0)
			backupScheduleMode = BACKUP_ASAP;
		else {
			if (backupSched.indexOf("normal") >= 0)
				backupScheduleMode = BACKUP_NORMAL;
			else {
				backupScheduleMode = BACKUP_AFTER_TIME;	// the date follows "until "
				// Parses the text after "until ". Day and month names are read in English, as the client prints them.
				// If "until " is missing, indexOf gives -1 and parsing starts at index 5.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
				try {
					backupScheduleDate = sdf.parse(backupSched.substring(backupSched.indexOf("until ") + 6));
				} catch (ParseException pe) {
					// On a parse error the mode stays BACKUP_AFTER_TIME with a null date.
					System.out.println("Error!  This should not have happened.  Did the date format change?");
					pe.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns whether or not this Client is started and running, or turned on.
	 * @return True if the Client process is turned on
	 */
	public boolean isOn() {
		return on;
	}
	/**
	 * Returns whether or not this Client is in Read-Only mode.
	 * @return True if the Client process is in Read-Only mode
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	/**
	 * Returns whether or not this Client is using excludes.
	 * @return True if the Client process is using excludes (usually specified in /etc/retroclient.excludes)
	 */
	public boolean isUsingExcludes() {
		return useExcludes;
	}
	/**
	 * Returns the expected schedule of the next proactive backup.
	 * @return This will return BACKUP_ASAP, BACKUP_NORMAL, or BACKUP_AFTER_TIME,
	 * depending on the expected backup to happen.
	 */
	public int getBackupScheduleMode() {
		return backupScheduleMode;
	}
	/**
	 * Returns the date to which getBackupScheduleMode() refers.  If it is not BACKUP_AFTER_TIME
	 * that is referred to, or there is an error obtaining the current date, this method will
	 * return null.
	 * @return Null or the date on which the next proactive backup is scheduled to occur.
	 */
	public Date getBackupScheduleDate() {
		// Also null when the mode is BACKUP_AFTER_TIME but the date could not be parsed.
		return backupScheduleMode == BACKUP_AFTER_TIME ? backupScheduleDate : null;
	}
	/**
	 * Returns whatever the creator passed. CmdLineAdapter passes null unless the line started with
	 * "reserved".
	 */
	public String getMessage() {
		return message;
	}
	private boolean
		on,
		readOnly,
		useExcludes;
	private int backupScheduleMode;
	private Date backupScheduleDate;
	private String message;
}
