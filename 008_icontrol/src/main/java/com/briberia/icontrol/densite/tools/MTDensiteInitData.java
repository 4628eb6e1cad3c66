/*
 * Groups request and response queues with slot, token and card fields, all public and mutable,
 * with no methods, constructor logic or checks on their values.
 */
package com.briberia.icontrol.densite.tools;

import com.briberia.icontrol.tools.MTQueue;

public class MTDensiteInitData{
  public MTQueue q_request, q_response;
  public byte slot;
  public String token;
  public int controller_type;
  public boolean mismatch;
  public String ref_token;
  public boolean in_ref;
  public String firmware_version;
  public String cardName;
	public Object extra;
      public boolean state;
}
