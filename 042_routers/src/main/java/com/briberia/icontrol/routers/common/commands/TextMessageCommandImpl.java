/*
 * Text message command whose source, destination and level default to UNASSIGNED (-1), whose
 * command id defaults to null and whose status flag defaults to TEXT_STATUS, unless a constructor
 * supplies them. Source, destination and level can be changed later through setters, but the text,
 * id and flag cannot. The type is always RC_CHANGE.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.RouterStatusFlags;

public class TextMessageCommandImpl implements TextMessageCommand
{
	private static final long serialVersionUID = -1612267774831876128L;
	
	String m_textMessage;
	
	protected int m_source;
	protected int m_dest;
	protected int m_level;
	protected String commandId;
	
	private RouterStatusFlags statusFlag;
	
	/**
	 * Only the text is given, so for example new TextMessageCommandImpl("x") yields source -1,
	 * dest -1, level -1, a null id and TEXT_STATUS.
	 */
	public TextMessageCommandImpl (String textMessage)
	{
		m_textMessage = textMessage;
		m_source = UNASSIGNED;
		m_dest = UNASSIGNED;
		m_level = UNASSIGNED;
		commandId = null;
		statusFlag = RouterStatusFlags.TEXT_STATUS;
	}
	
	public TextMessageCommandImpl (String textMessage, int source, int dest)
	{
		m_textMessage = textMessage;
		m_source = source;
		m_dest = dest;
		m_level = UNASSIGNED;
		commandId = null;
		statusFlag = RouterStatusFlags.TEXT_STATUS;
	}
	
	/**
	 * Adds a client command id, while the level stays UNASSIGNED and the flag stays TEXT_STATUS.
	 */
	public TextMessageCommandImpl (String textMessage, int source, int dest, String commandId)
	{
		m_textMessage = textMessage;
		m_source = source;
		m_dest = dest;
		m_level = UNASSIGNED;
		this.commandId = commandId;
		statusFlag = RouterStatusFlags.TEXT_STATUS;
	}
	
	/**
	 * The only constructor that sets the level; every other one leaves it at UNASSIGNED until
	 * setLevel is called.
	 */
	public TextMessageCommandImpl (String textMessage, int source, int dest,
			int level, String commandId, RouterStatusFlags statusFlag)
	{
		m_textMessage = textMessage;
		m_source = source;
		m_dest = dest;
		m_level = level;
		this.commandId = commandId;
		this.statusFlag = statusFlag;
	}
	
	public TextMessageCommandImpl (String textMessage, int source, int dest, String commandId, RouterStatusFlags statusFlag)
	{
		m_textMessage = textMessage;
		m_source = source;
		m_dest = dest;
		m_level = UNASSIGNED;
		this.commandId = commandId;
		this.statusFlag = statusFlag;
	}
	
	public String getTextMessage() 
	{
		return m_textMessage;
	}

	/**
	 * Fixed at RC_CHANGE whatever was passed in, since no constructor takes a type argument.
	 */
	public int getType() 
	{
		return RouterCommand.RC_CHANGE;
	}
	
	public int getSource()
	{
		return m_source;
	}
	
	/**
	 * Overwrites the source with no range check, so passing -1 marks it unassigned again.
	 */
	public void setSource (int sourceNum)
	{
		m_source = sourceNum;
	}
	
	public int getDest()
	{
		return m_dest;
	}
	
	public void setDest (int destNum)
	{
		m_dest = destNum;
	}
	
	public int getLevel()
	{
		return m_level;
	}
	
	public void setLevel (int levelNum)
	{
		m_level = levelNum;
	}
	
	public String getCommandId()
	{
		return commandId;
	}

	public RouterStatusFlags getStatusFlag() {
		return statusFlag;
	}

}
