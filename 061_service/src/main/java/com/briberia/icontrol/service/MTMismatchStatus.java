package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 *
 * Helper class for mismatch detection
 *
 */

public class MTMismatchStatus extends AbstractEntry 
{
  /**
   * Jini entry fields must be public objects. A null field matches anything in a template.
   */
  public Boolean value;
  public String conflictingID;

  /** Public constructor needed by Jini. */
	public MTMismatchStatus()
	{
		super();
	}

	public MTMismatchStatus(boolean flag, String id)
	{
		super();
		value = flag;
		conflictingID = id;
	}
}
