package com.briberia.icontrol.system.remote;

import java.io.Serializable;

/**
 * A class to represent a physical I/O port that can be made available in I/O mappings
 * or for connecting to affect a crosspoint route.
 * <p>
 * Besides the equipment UUID and unique port ID this class also includes human 
 * readable names and labels, so that any front end client can present these 
 * strings to the user.
 * 
 */
public class PhysicalPort implements Serializable {

/*-------------------------------------------------[ Constants ]---------------------------------------------------*/

	private static final long	serialVersionUID	= 5680834872256331744L;

/*---------------------------------------------------[  Enums  ]---------------------------------------------------*/

	/** Enumeration for input ports type. */
	public static final int INPUT = 0x1;

	/** Enumeration for output ports type. */
	public static final int OUTPUT = 0x2;

/*------------------------------------------------[ Private Fields ]-------------------------------------------------*/

	private final int    type;
	
	/**
	 * The equipment UUID and port ID are the only fields used to find the live port again; they
	 * are final and set by every constructor.
	 */
	private final String equipmentUUID;
	/**
	 * The descriptive fields are not final and stay null, and internalPort false, when the
	 * three-argument constructor is used.
	 */
	private String       equipmentFriendlyName;
	
	private final String portID;
	private String       portFriendlyName;
	private String       portLabel;
	
	private boolean      internalPort;

/*--------------------------------------------------[ Constructors ]-------------------------------------------------*/

	/** 
	 * Construct a physical port instance with the '<em>minimum</em>' of information. The
	 * {@link #PhysicalPort(int, String, String, String, String, String, boolean) 'heavier'} constructor
	 * also carries friendly names and labels.
	 */
	public PhysicalPort(int type, String equipmentUUID, String portID) {
		// The type is not checked against INPUT or OUTPUT.
		this.type = type;
		this.equipmentUUID = equipmentUUID;
		this.portID = portID;
	}
	
	/** 
	 * Construct a physical port with all the identification information necessary. 
	 */
	public PhysicalPort(int type, String equipmentUUID, String equipmentFriendlyName, String portID, String portFriendlyName, String portLabel, boolean internalPort) {
		// Delegating keeps the final identity fields assigned in a single place.
		this(type, equipmentUUID, portID);

		this.equipmentFriendlyName = equipmentFriendlyName;

		this.portFriendlyName = portFriendlyName;
		this.portLabel = portLabel;
		this.internalPort = internalPort;
	}

/*----------------------------------------------------[ Methods ]----------------------------------------------------*/

	/** Getter for equipment UUID. */
	public String getEquipmentUUID() { 
		return equipmentUUID;
	}

	/** Getter for port ID. */
	public String getPortID() {
		return portID;
	}

	/** Getter for equipment friendly name. */
	public String getEquipmentFriendlyName() {
		return equipmentFriendlyName;
	}

	/** Getter for port friendly name. */
	public String getPortFriendlyName() {
		return portFriendlyName;
	}

	/** Getter for port label. */
	public String getPortLabel() {
		return portLabel;
	}

	/** Getter for internal port flag. */
	public boolean isInternalPort() {
		return internalPort;
	}

	/** 
	 * Convenience method for determining port type. 
	 */
	public boolean isInput() {
		// Exact comparison: a type other than INPUT or OUTPUT, such as 0x3, makes both isInput and
		// isOutput false, and such a port resolves to no live port.
		return type == INPUT;
	}

	/** 
	 * Convenience method for determining port type. 
	 */
	public boolean isOutput() {
		return type == OUTPUT;
	}
}
