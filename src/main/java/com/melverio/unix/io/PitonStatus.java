package com.melverio.unix.io;

/**
 * Plain field holder for client status, obtained through PitonAdapter.getStatus from a Vector
 * filled by native code. Field widths are short, byte and int as declared, and nothing is
 * validated.
 */
public class PitonStatus
{
	public short version;
	public short state;
	/**
	 * Java byte is signed, so a flag byte above 127 reads as negative; mask with 0xFF to test bits
	 * or to read it as 0..255. Short values above 32767 likewise need 0xFFFF.
	 */
	public byte s_open;
	public byte s_shutdown;
	public byte s_reserved;
	public byte s_off;
	public byte s_background;
	public byte s_ro;
	public byte s_wait;
	public byte s_conflict;
	public byte s_dupname;
	public byte s_priority;
	public byte s_restricted;
	public byte c_minimal;
	public byte c_exclusive;
	public byte c_login;
	public byte dlGroup;
	/**
	 * sarFlags is a byte here but an int in PitonServerParams.
	 */
	public byte sarFlags;
	public byte rsrv1;
	public byte rsrv2;
	public short conns;		/* number of server connections */
	public short logins;	/* number of successful logins */
	public int mAvail;		/* megabytes available for volatile files */
	public int mTotal;		/* total megabytes of addressable memory */
	public int serNo_part1;	/* left part of serial number */
	public int serNo_part2;	/* right part of serial number */
	public short machineType;
	public short systemVersion;
	public short processor;
	public short atDrvrVers;/* appletalk driver version */
	public int memSize;
	public int keyHash;
	public int time;
	public int ticks;
	public int echoTime;
	public int idleTime;
	public String apname;
	public String name;		/* the server machine name */
	public String reserver;	/* the reserver */
	public String opname;	/* operator computer name */
	public String nubVersion;
	
	/**
	 * Parameter order and types form the constructor's signature. Changing either breaks code that
	 * builds this object by that signature.
	 */
	public PitonStatus(		short version,
							short state,
							byte s_open,
							byte s_shutdown,
							byte s_reserved,
							byte s_off,
							byte s_background,
							byte s_ro,
							byte s_wait,
							byte s_conflict,
							byte s_dupname,
							byte s_priority,
							byte s_restricted,
							byte c_minimal,
							byte c_exclusive,
							byte c_login,
							byte dlGroup,
							byte sarFlags,
							byte rsrv1,
							byte rsrv2,
							short conns,
							short logins,
							int mAvail,
							int mTotal,
							int serNo_part1,
							int serNo_part2,
							short machineType,
							short systemVersion,
							short processor,
							short atDrvrVers,
							int memSize,
							int keyHash,
							int time,
							int ticks,
							int echoTime,
							int idleTime,
							String apname,
							String name,
							String reserver,
							String opname,
							String nubVersion
							)
	{
		// Parameters share the field names, so each assignment needs "this.". Without it the
		// parameter is assigned to itself and the field stays 0 or null.
		this.version = version;
		this.state = state;
		this.s_open = s_open;
		this.s_shutdown = s_shutdown;
		this.s_reserved = s_reserved;
		this.s_off = s_off;
		this.s_background = s_background;
		this.s_ro = s_ro;
		this.s_wait = s_wait;
		this.s_conflict = s_conflict;
		this.s_dupname = s_dupname;
		this.s_priority = s_priority;
		this.s_restricted = s_restricted;
		this.c_minimal = c_minimal;
		this.c_exclusive = c_exclusive;
		this.c_login = c_login;
		this.dlGroup = dlGroup;
		this.sarFlags = sarFlags;
		this.rsrv1 = rsrv1;
		this.rsrv2 = rsrv2;
		this.conns = conns;		/* number of server connections */
		this.logins = logins;	/* number of successful logins */
		this.mAvail = mAvail;		/* megabytes available for volatile files */
		this.mTotal = mTotal;		/* total megabytes of addressable memory */
		this.serNo_part1 = serNo_part1;	/* left part of serial number */
		this.serNo_part2 = serNo_part2;	/* right part of serial number */
		this.machineType = machineType;
		this.systemVersion = systemVersion;
		this.processor = processor;
		this.atDrvrVers = atDrvrVers;/* appletalk driver version */
		this.memSize = memSize;
		this.keyHash = keyHash;
		this.time = time;
		this.ticks = ticks;
		this.echoTime = echoTime;
		this.idleTime = idleTime;
		this.apname = apname;
		this.name = name;		/* the server machine name */
		this.reserver = reserver;	/* the reserver */
		this.opname = opname;	/* operator computer name */
		this.nubVersion = nubVersion;
	}
	
	public String toString()
	{
		// Starts with a "PitonStatus:" header, then one name=value pair per line in declaration
		// order.
		StringBuffer theBuf = new StringBuffer("PitonStatus:     ");
		theBuf.append("\nversion=" + version);
		theBuf.append("\nstate=" + state);
		theBuf.append("\ns_open=" + s_open);
		theBuf.append("\ns_shutdown=" + s_shutdown);
		theBuf.append("\ns_reserved=" + s_reserved);
		theBuf.append("\ns_off=" + s_off);
		theBuf.append("\ns_background=" + s_background);
		theBuf.append("\ns_ro=" + s_ro);
		theBuf.append("\ns_wait=" + s_wait);
		theBuf.append("\ns_conflict=" + s_conflict);
		theBuf.append("\ns_dupname=" + s_dupname);
		theBuf.append("\ns_priority=" + s_priority);
		theBuf.append("\ns_restricted=" + s_restricted);
		theBuf.append("\nc_minimal=" + c_minimal);
		theBuf.append("\nc_exclusive=" + c_exclusive);
		theBuf.append("\nc_login=" + c_login);
		theBuf.append("\ndlGroup=" + dlGroup);
		theBuf.append("\nsarFlags=" + sarFlags);
		theBuf.append("\nrsrv1=" + rsrv1);
		theBuf.append("\nrsrv2=" + rsrv2);
		theBuf.append("\nconns=" + conns);		/* number of server connections */
		theBuf.append("\nlogins=" + logins);	/* number of successful logins */
		theBuf.append("\nmAvail=" + mAvail);		/* megabytes available for volatile files */
		theBuf.append("\nmTotal=" + mTotal);		/* total megabytes of addressable memory */
		theBuf.append("\nserNo_part1=" + serNo_part1);	/* left part of serial number */
		theBuf.append("\nserNo_part2=" + serNo_part2);	/* right part of serial number */
		theBuf.append("\nmachineType=" + machineType);
		theBuf.append("\nsystemVersion=" + systemVersion);
		theBuf.append("\nprocessor=" + processor);
		theBuf.append("\natDrvrVers=" + atDrvrVers);/* appletalk driver version */
		theBuf.append("\nmemSize=" + memSize);
		theBuf.append("\nkeyHash=" + keyHash);
		theBuf.append("\ntime=" + time);
		theBuf.append("\nticks=" + ticks);
		theBuf.append("\nechoTime=" + echoTime);
		theBuf.append("\nidleTime=" + idleTime);
		theBuf.append("\napname=" + apname);
		theBuf.append("\nname=" + name);		/* the server machine name */
		theBuf.append("\nreserver=" + reserver);	/* the reserver */
		theBuf.append("\nopname=" + opname);	/* operator computer name */
		theBuf.append("\nnubVersion=" + nubVersion);
		return theBuf.toString();
	}
}
