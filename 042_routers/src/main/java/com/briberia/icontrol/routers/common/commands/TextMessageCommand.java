package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.RouterStatusFlags;

/**
 * For text based commands
 * 
 *
 */
public interface TextMessageCommand 
	extends RouterCommand
{
	/**
	 * Sentinel for an unassigned source, dest and level; a real id of -1 would be
	 * indistinguishable from it.
	 */
	public static final int UNASSIGNED = -1;

	/**
	 *
	 * @return -1 or and integer value if a source is assiged
	 */
	public int getSource ();

	/**
	 *
	 * @return -1 or and integer value if a destination is assiged
	 */
	public int getDest ();
	
	/**
	 * When dealing with monitoring levels, sometimes a TextMessageCommand is associated with
	 * a specific monitoring level 
	 * 
	 * @return level associated with command (-1 unassigned)
	 */
	public int getLevel ();
	
	public String getTextMessage ();
	
	public RouterStatusFlags getStatusFlag();
	
	/**
	 * Client Command Id
	 * 
	 * this field is required because in some cases the RouterService will
	 * magically put a TextMessageCommand into the Queue and needs to know which
	 * ones to call the listener ones and which ones to ignore.
	 */
	public String getCommandId();
}
