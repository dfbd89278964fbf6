package com.melverio.unix.io;

import com.melverio.unix.util.FormatUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * This is an implementation of the IClientProcess interface.
 * All public methods will throw a ClientException if anything goes wrong.
 */

public class CmdLineAdapter implements IClientProcess {

	private Runtime runtime = Runtime.getRuntime();
	/**
	 * Command string for retrocpl. Runtime.exec(String) splits on whitespace, so a path containing
	 * spaces becomes separate arguments.
	 */
	private String retrocplPath;
	
	public CmdLineAdapter() {
		// The retrocplPath system property wins; otherwise retrocpl is looked for in the working
		// directory. For user.dir "/opt/app" the joined text "/opt/app//retrocpl" collapses to
		// "/opt/app/retrocpl".
		if ((retrocplPath = System.getProperty("retrocplPath")) == null) {
			retrocplPath = System.getProperty("user.dir") + "/" + "/retrocpl";
			retrocplPath = FormatUtil.replace(retrocplPath, "//", "/", false);
		}
	}
	
	/**
	 * In essence, this method just runs retrocpl (without any arguments),
	 * parses the output (compensating for possible lines of errors), and
	 * returns a Status object.
	 * @return A Status object that describes the Client's current status.
	 */
	public Status getStatus() throws ClientException {
		try
		{
			Process p = runtime.exec(retrocplPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			boolean
				on = false,
				readOnly = false,
				useExcludes = false;
			String
				schedule = "";
			String line = null, message = null;
			Vector lines = new Vector();
			// Collects every output line until end of stream. A first line containing "not
			// running" ends the call with a ClientException instead of a Status.
			for (int lineNum = 0; (line = br.readLine()) != null; lineNum++) {
				if (lineNum == 0) {
					if (line.indexOf("not running") >= 0) {
						br.close();
						p.destroy();
						throw new ClientException("Client not running.");
					}
					if (line == null)
						throw new ClientException("Unable to retrieve status from command-line utility.");
				}
				lines.add(line);
			}
			int
				len = lines.size(),
				i = len - 1;
			// Fields are read by position from the end, so extra lines at the top, such as error
			// lines, do not shift them. Going upward: the last line is ignored, then excludes,
			// read-only, on, schedule and message. Index 0 is never read. With short output,
			// fields above the top keep their defaults.
			for (; i > 0; i--) {
				if (i == len - 1) {
					// End of the output.
				} else if (i == len - 2) {
					// Each switch counts as set when its line contains " on", with the leading
					// space.
					if (((String) lines.elementAt(i)).indexOf(" on") >= 0) {
						useExcludes = true;
					}
				} else if (i == len - 3) {
					if (((String) lines.elementAt(i)).indexOf(" on") >= 0) {
						readOnly = true;
					}
				} else if (i == len - 4) {
					if (((String) lines.elementAt(i)).indexOf(" on") >= 0) {
						on = true;
					}
				} else if (i == len - 5) {
					schedule = ((String) lines.elementAt(i)).trim();
				} else if (i == len - 6) {
					message = ((String) lines.elementAt(i)).trim();
					// Only a message starting with "reserved" is kept, with its first letter
					// capitalised, so "reserved by X" becomes "Reserved by X". Any other line
					// yields a null message.
					if (message.startsWith("reserved"))
						message = Character.toUpperCase(message.charAt(0)) + message.substring(1, message.length());
					else
						message = null;
				}
			}
			br.close();
			p.destroy();
			return new
				Status(on, readOnly, useExcludes, schedule, message);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}

 	/**
	 * This method calls the retrocpl utility with the appropriate
	 * arguments in order to turn the process on or off.
	 * Furthermore, after this call has been made, it verifies that
	 * the process has indeed been turned on or off, and that the
	 * outcome is what was intended.
	 * Most likely, if there's a problem, this method will throw an
	 * Exception anyway.  However, for certain unusual situations this
	 * may not be the case, for example if the turning on or off of
	 * the client process takes longer than the user might wait.
	 * @param on When true, this will attempt to turn the client
	 * process on.  When false, this will turn it off.
	 */
	public void setOnOff(boolean on) throws ClientException {
		Process p;
		try {
			// run retrocpl
			if (on)
				p = runtime.exec(retrocplPath + " -on");
			else
				p = runtime.exec(retrocplPath + " -off");
			try {
				// An interrupt ends the call with a ClientException and leaves the thread's interrupt
				// flag set; the status is not checked.
				p.waitFor();	// Hopefully this will wait until the turning off/on of the Client has completed.
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ClientException("Interrupted while waiting for the command-line utility.");
			}
			// Success is judged by re-reading status, not by retrocpl's exit code. getStatus
			// throws if retrocpl reports the client not running, and that exception leaves this
			// method unchanged.
			p.destroy();
			// See if the client is now running:
			if (getStatus().isOn() == on)
				return;	// Everything is cool!
			throw new ClientException("There was an error using the cmd-line utility to turn on/off the client process.");
		} catch (IOException e) {
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}

	/**
	 * This method calls the retrocpl utility with the appropriate
	 * arguments in order to toggle the read-only switch.
	 * Furthermore, after this call has been made, it verifies that
	 * the switch has indeed been toggled, and that the outcome is
	 * what was intended.
	 * Most likely, if there's a problem, this method will throw an
	 * Exception anyway.  However, for certain unusual situations this
	 * may not be the case, for example if the toggling of the read-only
	 * switch takes longer than the user might wait.
	 * @param ro If true, this will set the read-only flag.  Otherwise,
	 * this will clear it.
	 */
	public void setReadOnly(boolean ro) throws ClientException {
		Process p;
		try {
			// run retrocpl
			if (ro)
				p = runtime.exec(retrocplPath + " -readonly on");
			else
				p = runtime.exec(retrocplPath + " -readonly off");
			try {
				// Same pattern as setOnOff: wait, end on an interrupt, then confirm through
				// getStatus.
				p.waitFor();	// Hopefully this will wait until the toggling of the switch has completed.
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ClientException("Interrupted while waiting for the command-line utility.");
			}
			p.destroy();
			// See if the read-only switch is now as intended:
			if (getStatus().isReadOnly() == ro)
				return;	// Everything is cool!
			throw new ClientException("There was an error using the cmd-line utility to toggle the Read Only switch.");
		} catch (IOException ioe) {
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}

	/**
	 * This method calls the retrocpl utility with the appropriate
	 * arguments in order to toggle the excludes switch.
	 * Furthermore, after this call has been made, it verifies that
	 * the switch has indeed been toggled, and that the outcome is
	 * what was intended.
	 * Most likely, if there's a problem, this method will throw an
	 * Exception anyway.  However, for certain unusual situations this
	 * may not be the case, for example if the toggling of the excludes
	 * switch takes longer than the user might wait.
	 * @param excludes If true, this will turn on the use of excludes.
	 * Otherwise, this will turn it off.
	 */
	public void setUseExcludes(boolean excludes) throws ClientException {
		Process p;
		try {
			// run retrocpl
			if (excludes)
				p = runtime.exec(retrocplPath + " -exclude on");
			else
				p = runtime.exec(retrocplPath + " -exclude off");
			try {
				p.waitFor();	// Hopefully this will wait until the toggling of the switch has completed.
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ClientException("Interrupted while waiting for the command-line utility.");
			}
			p.destroy();
			// See if the excludes switch is now as intended:
			if (getStatus().isUsingExcludes() == excludes)
				return;	// Everything is cool!
			throw new ClientException("There was an error using the cmd-line utility to toggle the Excludes switch.");
		} catch (IOException ioe) {
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}

	/**
	 * Schedules the next proactive backup the given number of days after the given date.
	 */
	public void setBackupAfterTime(Date now, int days) throws ClientException {
		// A day is 86,400,000 ms. The 1000L makes the product long, so large day counts do not
		// overflow int. For days = 3 the offset is 259,200,000 ms. Zero or negative days give a
		// date at or before now.
		setBackupAfterDate(new Date(now.getTime() + 1000L * 60 * 60 * 24 * days));
	}

	/**
	 * Accessing this method sets the proactive backup schedule to occur at the given
	 * date.  If the given date is in the past, the next proactive backup will occur
	 * immediately after the scheduling runs.
	 * @param date Any Date or GregorianCalendar
	 */
	public void setBackupAfterDate(Date date) throws ClientException {
		try {
			/*
			 * Format the date into a single string, and use retrocpl to set the date
			 * on which a proactive backup will occur.
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("MM:dd:yyyy:HH:mm", Locale.US);
			// The date is sent as MM:dd:yyyy:HH:mm in 24-hour time and the JVM's default time
			// zone. Unlike the switch setters, nothing checks the result afterwards.
			StringBuffer cmd = new StringBuffer(retrocplPath + " -proactive ");
			cmd.append(sdf.format(date));
			Process p = runtime.exec(cmd.toString());
			try {
				p.waitFor();
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new ClientException("Interrupted while waiting for the command-line utility.");
			}
			p.destroy();
		} catch (Exception e) {
			// Because Exception is caught, runtime failures while formatting or starting retrocpl
			// also surface as ClientException, without the cause.
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}

	/**
	 * This method sets the next proactive backup to occur ASAP.
	 */
	public void setBackupASAP() throws ClientException {
		try {
			Process p = runtime.exec(retrocplPath + " -proactive asap");
			try {
				p.waitFor();
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new ClientException("Interrupted while waiting for the command-line utility.");
			}
			p.destroy();
		} catch (Exception e) {
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}

	/**
	 * This method sets the next scheduled proactive backup to occur as normal.
	 */
	public void setBackupNormal() throws ClientException {
		try {
			Process p = runtime.exec(retrocplPath + " -proactive normal");
			try {
				p.waitFor();
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new ClientException("Interrupted while waiting for the command-line utility.");
			}
			p.destroy();
		} catch (Exception e) {
			throw new ClientException("Error while attempting to communicate with command-line utility.");
		}
	}
}
