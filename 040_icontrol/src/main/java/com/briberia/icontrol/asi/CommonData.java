package com.briberia.icontrol.asi;

/**
 * A class to represent asi specific meta data
 */

public class CommonData extends Data
{	
	private static final long serialVersionUID = 7359230480397354522L;
	/**
	 * Running bit counter for the flag constants below. Static initializers run in source order,
	 * so each flag takes the next bit: CHANNEL_NAME is 1L<<0, FRONT_END_LOCK is 1L<<1, and so on
	 * up to PIT_ERROR at 1L<<25. Inserting or reordering a declaration renumbers every later flag.
	 */
	protected static int NUM = 0;

	// Used for -1 values
	public final static int UNKNOWN_NUMBER = -1;

	/**
	 * Speed select codes. Each value is the index of its text in SPEED_SELECT_DESC.
	 */
	public final static byte FORCE_COPPER_10 = 0;
    public final static byte FORCE_COPPER_100 = 1;
    public final static byte FORCE_COPPER_1000 = 2;
    public final static byte FORCE_OPTICAL_1000 = 3;
    public final static byte FORCE_OPTICAL_RX_1000 = 4;
    public final static byte AUTO_COPPER = 5;
    public final static byte AUTO_OPTICAL = 6;
    
    public final static String[] SPEED_SELECT_DESC = {
    	"Force 10 (Copper)",
        "Force 100 (Copper)",
        "Force 1000 (Copper)",
        "Force 1000 (Optical)",
        "Force 1000 (Optical RX)",
        "Auto 10/100/1000 (Copper)",
        "Auto 1000 (Optical)"
    };
    
	/**
	 * Protocol codes. Each value indexes PROTOCOL_DESC.
	 */
	public final static byte UDP = 0;
    public final static byte RTP = 1;
    
    public final static String[] PROTOCOL_DESC = {
        "UDP",
        "RTP"
    };

    public final static String[] IGMP_DESC = {
        "Off",
        "Multi Session",
        "Single Session"
    };

    public final static String[] SEL_DESC = {
        "Off",
        "Source",
        "Destination",
        "Both"
    };    
    
	/** The channel name */		
	public final static long CHANNEL_NAME = (1L << NUM++); 		
	public String	channelName					= "";
	/** The front end lock state */		
	public final static long FRONT_END_LOCK = (1L << NUM++); 		
	public boolean 	frontEndLock				= false;
	/** The IP address set on the device */		
	public final static long IP_ADDRESS = (1L << NUM++); 		
	public short[] 	ipAddress					= new short[4];
	/** The MAC address set on the device */		
	public final static long MAC_ADDRESS = (1L << NUM++); 		
	public short[]	macAddress  				= new short[6];	
	/** The Speed Select state */		
	public final static long SPEED_SELECT = (1L << NUM++);	
	public byte		speedSelect					= 0;
	/** The ASI Smoothing state */		
	public final static long ASI_SMOOTHING = (1L << NUM++);	
	public boolean	asiSmoothing				= false;
	/** The ARP state */		
	public final static long ARP = (1L << NUM++);	
	public boolean	arp							= false;
	/** The IGMP state */		
	public final static long IGMP = (1L << NUM++);	
	public int		igmp						= 0;
	/** The Multicast IP address set on the device */		
	public final static long MULTICAST_IP = (1L << NUM++);	
	public short[] 	multicastIP 				= new short[4];
	/** The Protocol state */		
	public final static long PROTOCOL = (1L << NUM++);	
	public byte		protocol					= 0;
	/** The VLAN state */		
	public final static long VLAN = (1L << NUM++);	
	public boolean	vlan						= false;
	/** The VLAN id */		
	public final static long VLAN_ID = (1L << NUM++);	
	public int		vlanId						= 0;
	/** The MAC filtering config */		
	public final static long MAC_SEL = (1L << NUM++);	
	public byte		macSel						= 0;
	/** The source MAC */		
	public final static long SOURCE_MAC = (1L << NUM++);	
	public short[]	sourceMac					= new short[6];
	/** The destination MAC */		
	public final static long DEST_MAC = (1L << NUM++);	
	public short[]	destMac						= new short[6];
	/** The IP filtering config */		
	public final static long IP_SEL = (1L << NUM++);	
	public byte		ipSel						= 0;
	/** The source IP */		
	public final static long SOURCE_IP = (1L << NUM++);	
	public short[]	sourceIP 					= new short[4];
	/** The destination IP */		
	public final static long DEST_IP = (1L << NUM++);	
	public short[]	destIP 						= new short[4];
	/** The port filtering config */		
	public final static long PORT_SEL = (1L << NUM++);	
	public byte		portSel						= 0;
	/** The source port */		
	public final static long SOURCE_PORT = (1L << NUM++);	
	public int		sourcePort					= 0;
	/** The destination port */		
	public final static long DEST_PORT = (1L << NUM++);	
	public int		destPort					= 0;
	/** The TS present state */		
	public final static long TS_PRESENT = (1L << NUM++);	
	/**
	 * TS_PRESENT, TS_SYNC_ERROR and PIT_ERROR start at 4, not 0. Their setters flag a change only
	 * when a new value differs from this.
	 */
	public int		tsPresent					= 4;
	
	/** The TS Sync error state */		
	public final static long TS_SYNC_ERROR = (1L << NUM++);	
	public int		tsSyncError					= 4;
	
	/** The TS CC error number */		
	public final static long TS_CC_ERROR = (1L << NUM++);	
	public int		tsCCError					= 0;
	/** The PKT error number */		
	public final static long PKT_ERROR = (1L << NUM++);	
	public int		pktError					= 0;
	
	/** The PIT error state */		
	public final static long PIT_ERROR = (1L << NUM++);	
	public int		pitError					= 4;
		
	
	public CommonData( )
	{
		super();
	}
	
	/** 
	 * Create an identical copy of the given item, including the changed state.
	 * 
	 * @param data	item to clone.
	 */
	public CommonData( CommonData data )
	{
		super(data);		
		copy(data);
	}		
	
	public Data makeClone() throws CloneNotSupportedException 
	{
		return new CommonData(this);
	}
	
	
	/**
	 * Make a copy of the data, including the changed state.
	 * 
	 * @param data	Data structure to copy from.
	 */
	public void copy( Data data )
	{    	
		// Base state, including the changed state, is copied first. A source that is not a
		// CommonData stops there and leaves the fields below untouched.
		super.copy(data);
		
		if( !(data instanceof CommonData) )
			return;
		
    	CommonData cdata = (CommonData)data;
    	
    	this.channelName	= cdata.channelName;
    	this.frontEndLock	= cdata.frontEndLock;
    	// Array fields (IP and MAC addresses) are assigned by reference. After copy both objects
    	// share those arrays, so writing an element in one shows in the other.
    	this.ipAddress		= cdata.ipAddress;
    	this.macAddress		= cdata.macAddress;
    	this.speedSelect	= cdata.speedSelect;
    	this.asiSmoothing	= cdata.asiSmoothing;
    	this.arp			= cdata.arp;    				// ARP
    	this.protocol		= cdata.protocol;
    	this.igmp			= cdata.igmp;
    	this.multicastIP 	= cdata.multicastIP;    
    	this.vlan			= cdata.vlan;
    	this.vlanId			= cdata.vlanId;
    	this.macSel			= cdata.macSel;
    	this.sourceMac		= cdata.sourceMac;
    	this.destMac		= cdata.destMac;
    	this.ipSel			= cdata.ipSel;
    	this.sourceIP 		= cdata.sourceIP;
    	this.destIP			= cdata.destIP;
    	this.portSel		= cdata.portSel;
    	this.sourcePort		= cdata.sourcePort;
    	this.destPort		= cdata.destPort;    
    	this.tsPresent		= cdata.tsPresent;
    	this.tsSyncError	= cdata.tsSyncError;
    	this.tsCCError		= cdata.tsCCError;
    	this.pktError		= cdata.pktError;
    	this.pitError		= cdata.pitError;
	}
		
	public String toString()
	{
		return "\n";
	}
	
    /** Methods to handle short arrays. */
    protected void clearBytes( short[] data )
    {
        // Zeroes the array in place. Its length and identity are kept.
        for( int i = 0; i < data.length; i++ )
        {
            data[i] = 0;
        }
    }
    
    protected void fillBytes( short[] data, long ip )
    {
        for( int i = 0; i < data.length; i++ )
        {
            // Fills the least significant byte first, and each element ends up in 0..255. Example:
            // ip 0xC0A80001 into a 4-element array gives {1, 0, 168, 192}. A 6-element array takes
            // the low 48 bits.
            data[i] = (short) ( (ip >> (i*8) ) & 0xFF );
        }
    }

    public void setTSPresentState(int newState)
    {
        // The flag is raised only on a real change, so setting the same value again leaves the
        // changed state as it was. The setters below follow the same rule.
        if( tsPresent != newState )
        {
        	tsPresent = newState;
        	setChanged(true,TS_PRESENT);
        }
    }  

    public void setTSSyncErrorState(int newState)
    {
        if( tsSyncError != newState )
        {
        	tsSyncError = newState;
        	setChanged(true,TS_SYNC_ERROR);
        }
    }  
    
    public void setTSCCErrorNumber(int newNumber)
    {
        if( tsCCError != newNumber )
        {
        	tsCCError = newNumber;
        	setChanged(true,TS_CC_ERROR);
        }
    }  

    public void setPktErrorNumber(int newNumber)
    {
        if( pktError != newNumber )
        {
        	pktError = newNumber;
        	setChanged(true,PKT_ERROR);
        }
    }
    
    public void setPitErrorState(int newState)
    {
        if( pitError != newState )
        {
        	pitError = newState;
        	setChanged(true,PIT_ERROR);
        }
    }     

	
	
}
