package com.briberia.icontrol.densite.tools;

public class MTDensiteCommand{
  /**
   * Both commandType and upcode start at -1, which is none of GET_CMD, SET_CMD or UPDATE_CMD.
   */
  public int commandType = -1;
  public byte[] message;
  public int upcode = -1;
  public boolean ack_return;
  public final static int GET_CMD = 10;
  public final static int SET_CMD = 20;
  public final static int UPDATE_CMD = 30;
  public Object old_cmd = null;
  /**
   * 0: the communicator waits for its pending reply before sending this command; other values
   * send it at once.
   */
  public int waitType = 0;
  
}
