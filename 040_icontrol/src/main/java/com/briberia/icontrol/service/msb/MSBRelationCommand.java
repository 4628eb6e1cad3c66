package com.briberia.icontrol.service.msb;

import java.io.Serializable;

/**
 * Base relation state for one slot. The status holds one of the MSBStatusKeys codes.
 */
public class MSBRelationCommand implements Serializable, MSBStatusKeys
{
	private int slot;
	/**
	 * Starts at 0, which is STATUS_DISABLED, not STATUS_NONE.
	 */
	private int status;
	/**
	 * Defaults to 5. The setters store any value without checks.
	 */
	private int scanDuration = 5;
	private boolean excluded;
	
	public MSBRelationCommand()
	{
		super();
	}
	
	
	
	public MSBRelationCommand(int slot)
	{
		this.slot = slot;
	}
	
	/**
	 * @return	Returns the slot.
	 */
	public int getSlot()
	{
		return slot;
	}
	/**
	 * @return	Returns the status.
	 */
	public int getStatus()
	{
		return status;
	}
	/**
	 * @return	Returns the scanDuration.
	 */
	public int getScanDuration()
	{
		return scanDuration;
	}
	/**
	 * @return	Returns the excluded.
	 */
	public boolean isExcluded()
	{
		return excluded;
	}
	/**
	 * @param slot	The slot to set.
	 */
	public void setSlot(int slot)
	{
		this.slot = slot;
	}
	/**
	 * @param status	The status to set.
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}
	/**
	 * @param scanDuration	The scanDuration to set.
	 */
	public void setScanDuration(int scanDuration)
	{
		this.scanDuration = scanDuration;
	}
	/**
	 * @param excluded	The excluded to set.
	 */
	public void setExcluded(boolean excluded)
	{
		this.excluded = excluded;
	}
}
