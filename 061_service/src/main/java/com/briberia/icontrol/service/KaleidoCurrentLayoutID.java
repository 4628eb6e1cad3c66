package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * this class indicates the layout stored in current register position
 */

public class KaleidoCurrentLayoutID extends AbstractEntry 
{

  private static final long serialVersionUID = 0L;

  public Integer mID; // in case of Kaleido-X the ID number (0..n-1) for Kaleido-K 1
              // the ID number (1..n)

  public KaleidoCurrentLayoutID() { }

  public KaleidoCurrentLayoutID( int iID ) 
  {
    // Boxed because Jini entry fields must be object references. A null mID acts as a wildcard
    // when used as a lookup template.
    mID = new Integer(iID);
  }
}
