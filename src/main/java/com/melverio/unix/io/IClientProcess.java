package com.melverio.unix.io;

import java.util.Date;

/**
 * This is the interface typically used by implementations that
 * interface with the unix client process.
 * All functions that access the process (setting various properties)
 * will throw a ClientException if anything goes wrong.
 */

public interface IClientProcess {
	/**
	 * Returns information about the process's current status.
	 * @see Status
	 * @see IClientProcess
	 */
	public Status getStatus() throws ClientException;

	/**
	 * This method turns on or off the Retrospect client process.
	 * @param on When true, this will attempt to turn the client
	 * process on.  When false, this will turn it off.
	 */
	public void setOnOff(boolean on) throws ClientException;

	/**
	 * This method toggles the read-only switch on the Retrospect client
	 * to read-only mode, or back from read-only mode.
	 * @param ro If true, this will set the read-only flag.  Otherwise
	 * this will clear it.
	 */
	public void setReadOnly(boolean ro) throws ClientException;

	/**
	 * This method toggles the Use Excludes switch on the Retrospect client.
	 * Excluded file sets are, by defaut, stored in /etc/retroclient.excludes
	 * @param excludes If true, this will use the excludes file.  Otherwise
	 * this will not use an excludes file.
	 */
	public void setUseExcludes(boolean excludes) throws ClientException;
	
	/**
	 * This method sets the next scheduled proactive backup to occur ASAP.
	 */
	public void setBackupASAP() throws ClientException;
	
	/**
	 * This method sets the next scheduled proactive backup to occur as normal.
	 */
	public void setBackupNormal() throws ClientException;
	
	/**
	 * Accessing this method sets the proactive backup schedule to occur a certain number
	 * of days from either the given date or the current date.  If the given number of days
	 * is negative or 0, a proactive backup will occur immediately (at best).
	 * @param now Data or Gregorian Calendar obtained from the user's desk.
	 * @param days Number of days from now to schedule the next proactive backup.
	 */
	public void setBackupAfterTime(Date now, int days) throws ClientException;
	
	/**
	 * Accessing this method sets the proactive backup schedule to occur at the given
	 * date.  If the given date is in the past, then the preceding can be said to occur.
	 * @param date Any Date or GregorianCalendar
	 */
	public void setBackupAfterDate(Date date) throws ClientException;
}
