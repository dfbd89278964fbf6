package com.melverio.unix.io;

import java.util.Vector;

/**
 * Has static methods for accessing the native code library,
 * as well as returning objects of the Piton API for use by
 * other user interface classes.
 */
public class PitonAdapter {

	static {
		// Loaded once when the class initialises. If the library is missing, first use of the
		// class fails with UnsatisfiedLinkError.
		System.loadLibrary("RetrospectIO");
	}
	
	private static native int jniOpenLocal();
	private static native int jniGetStatus(Vector statusVector);
	private static native int jniGetServerParms(Vector serverParms);
	private static native int jniSetServerParms(int ona, int sar, int sarDays);
	
	private static boolean connectionOpened = false;
	
	/**
	 * Opens connection to local Piton machine.
	 * @return -1 if directory service not found, or piton "file" not found
	 *          0 if success
	 *          1 if piton not running
	 */
	public static int openLocal()
	{
		return jniOpenLocal();
	}
	
	/**
	 * Retrieves the current status of the couchpotato API.
	 * @return null if problem is calling the API.
	 */
	public static PitonStatus getStatus()
	{
		// Every call reopens the local connection, and any result other than 0 gives null. The
		// native call fills the Vector and only its first element is used; its return code is not
		// checked.
		if (openLocal() == 0)
		{
			Vector jniStatus = new Vector();
			jniGetStatus(jniStatus);
			if (jniStatus.size() > 0)
			{
				return (PitonStatus)jniStatus.elementAt(0);
			}
		}
		//Connection to piton failed.
		return null;
	}
	
	/**
	 * Returns the server parameters of this system's couchpotato API.
	 */
	public static PitonServerParams getServerParams()
	{
		if (openLocal() == 0)
		{
			Vector jniServerParams = new Vector();
			jniGetServerParms(jniServerParams);
			if (jniServerParams.size() > 0) 
			{
				return (PitonServerParams)jniServerParams.elementAt(0);
			}
		}
		//Connection to piton failed.
		return null;
	}
	
	/** 
	 * Sets the specified values in the Server Params of the couchpotato API.
	 * @param ona 0 or 1, sets the ona field in serparms.
	 * @param sar 0 or 1, ...sets the sar flag in serparms.
	 * @param sardays This should be a value between 2 and 255.  The value corresponds to the amount of
	 * days between scheduled autobackups.  Values outside of the range will be rounded off accordingly.
	 * @return 0 if successful, -1 if not successful.
	 */
	public static int setServerParams(int ona, int sar, int sardays)
	{
		if (openLocal() == 0)
		{
			// A -1 from this method may mean either the connection or the native call failed.
			return jniSetServerParms(ona, sar, sardays);
		}
		return -1;
	}
}
