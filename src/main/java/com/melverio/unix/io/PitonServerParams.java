package com.melverio.unix.io;

/**
 * Plain field holder for server parameters, obtained through PitonAdapter.getServerParams from a
 * Vector filled by native code. Fields are public and unvalidated.
 */
public class PitonServerParams
{
	//The signature of this state object
	public int stateSig;
	
	//The version of the client the first time this state object was used
	public int firstVers;
	
	//Current client version
	public int curVers;
	
	//The size of this state structure in bytes
	public int totalSize;
	
	/* Read only bit */
	public int readonly;
	
	/* Nonzero => "Restricted client" */
	public int restricted;
	
	/* Notify after # days if no backup */
	public int notifyAfter;
	
	/* Notify if no backup as of this date (days since 1/1/1900) */
	public int notifyNoBackup;
	
	/* Days since this computer was backed up */
	public int notifyNumDays;
	
	/* Proactive backup strategy flags **/
	/* One if bit 0x0001 is set => redundant backups avoided */
	/* One if bit 0x0002 is set => backup ASAP when available */
	public int sarFlags;
	/**
	 * Serial number split into two ints, as in PitonStatus.
	 */
	public int serNo_part1;
	public int serNo_part2;
	
	// I can't use this as a Pascal String on our OS X => needs to change!
	public String name;
	
	//Please refer to documentation for this one please, hint: It has something to do with locks.
	public int keyValue;
	
	//This lock must open keyValue and not be locked by another computer on this wide Earth
	public int keyHash;
	
	//Minutes before proactive backup
	public int deferral;
	
	//Detail level of status logging ***
	public int loglevel;
	
	//If stateSig is kStateSignature
	//*** These values still don't work ***
	public int lastBackupMonth;
	public int lastBackupDay;
	public int lastBackupYear;
	
	//This last group isn't changable, so we don't care about it.
	public int uirKeyHash;
	public int uirKeyValue;
	
	/**
	 * ON and OFF are the 1 and 0 that setServerParams expects for its ona and sar arguments.
	 */
	public static final int ON = 1;
	public static final int OFF = 0;
	
	/**
	 * Parameter order and types are the constructor's signature. Reordering or retyping any
	 * parameter changes it, so code building this object by signature must change too.
	 */
	public PitonServerParams(	int vStateSig, 
								int vFirstVers, 
								int vCurVers,
								int vTotalSize,
								int vReadonly,
								int vRestricted,
								int vNotifyAfter,
								int vNotifyNoBackup,
								int vNotifyNumDays,
								int vSarFlags,
								int vSerNo_part1,
								int vSerNo_part2,
								String vName,
								int vKeyValue,
								int vKeyHash,
								int vDeferral, 
								int vLoglevel,
								int vLastBackupMonth, 
								int vLastBackupDay,
								int vLastBackupYear,
								int vUirKeyHash,
								int vUirKeyValue)
	{
		stateSig = vStateSig;
		firstVers = vFirstVers;
		curVers = vCurVers;
		totalSize = vTotalSize;
		readonly = vReadonly;
		restricted = vRestricted;
		notifyAfter = vNotifyAfter;
		notifyNoBackup = vNotifyNoBackup;
		notifyNumDays = vNotifyNumDays;
		sarFlags = vSarFlags;
		serNo_part1 = vSerNo_part1;
		serNo_part2 = vSerNo_part2;
		name = vName;
		keyValue = vKeyValue;
		keyHash = vKeyHash;
		deferral = vDeferral;
		loglevel = vLoglevel;
		lastBackupMonth = vLastBackupMonth;
		lastBackupDay = vLastBackupDay;
		lastBackupYear = vLastBackupYear;
		uirKeyHash = vUirKeyHash;
		uirKeyValue = vUirKeyValue;
	}
	
	public String toString()
	{
		// One field per line, each prefixed by a newline, so the result starts with a line break.
		// uirKeyValue is labelled uirKeyVal.
		StringBuffer theBuf = new StringBuffer();
		theBuf.append("\n stateSig=" + stateSig);
		theBuf.append("\n firstVers=" + firstVers);
		theBuf.append("\n curVers=" + curVers);
		theBuf.append("\n totalSize=" + totalSize);
		theBuf.append("\n readonly=" + readonly);
		theBuf.append("\n restricted=" + restricted);
		theBuf.append("\n notifyAfter=" + notifyAfter);
		theBuf.append("\n notifyNoBackup=" + notifyNoBackup);
		theBuf.append("\n notifyNumDays=" + notifyNumDays);
		theBuf.append("\n sarFlags=" + sarFlags);
		theBuf.append("\n serNo_part1=" + serNo_part1);
		theBuf.append("\n serNo_part2=" + serNo_part2);
		theBuf.append("\n name=" + name);
		theBuf.append("\n keyValue=" + keyValue);
		theBuf.append("\n keyHash=" + keyHash);
		theBuf.append("\n deferral=" + deferral);
		theBuf.append("\n loglevel=" + loglevel);
		theBuf.append("\n lastBackupMonth=" + lastBackupMonth);
		theBuf.append("\n lastBackupDay=" + lastBackupDay);
		theBuf.append("\n lastBackupYear=" + lastBackupYear);
		theBuf.append("\n uirKeyHash=" + uirKeyHash);
		theBuf.append("\n uirKeyVal=" + uirKeyValue);
		return theBuf.toString();
	}
}
