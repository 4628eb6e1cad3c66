package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * this class indicates the version of the Kaleido-K resp. Kaleido-X as returned by the RCP DEV\IDN command
 */
public class KaleidoRCPID  extends AbstractEntry 
{
  private static final long serialVersionUID = 0L;

  /**
   * Left null by the no-argument constructor, which Jini entries require; null matches any value
   * in a lookup template.
   */
  public String mKaleidoRCPID;

  public KaleidoRCPID() 
  {

  }

  public KaleidoRCPID( String iKaleidoRCPID ) 
  {
    mKaleidoRCPID = iKaleidoRCPID;
  }
}
