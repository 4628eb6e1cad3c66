package com.briberia.icontrol.densite.services.info;

import java.util.HashMap;
import java.util.LinkedList;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;

/**
 * One group of card parameters that is read with one opcode (opCode_G) and written with another
 * (opCode_S). The card service decodes what the card reports through get, and encodes a client
 * change through set.
 */
public interface ServiceParamInfo_I
{
  /** The service that owns this info. */
  public void setService(MTDensiteCardService service);

  /** The opcode that reads the group from the card. */
  public int getOpCode_G();

  /** The opcode that writes the group to the card. */
  public int getOpCode_S();

  /** The commands that read the group when the service starts. */
  public MTDensiteCommand[] getInitialCommands();

  public int getNumberOfInitialCommands();

  /** The parameter descriptions, by info index. */
  public MTParameter[][] getInfo();

  /** The client keys, by info index. */
  public String[][] getStrKeys();

  /**
   * Decodes a message from the card into key and value pairs in exchangeMap.
   *
   * @return true if a value changed
   */
  public boolean get(byte[] bytes, HashMap exchangeMap);

  /**
   * Encodes a client value for strKey into the bytes to send, added to ex.
   *
   * @return true if the value was accepted
   */
  public boolean set(String strKey, String type, Object val, LinkedList ex);

  /** Puts the value last sent for key into exchangeMap. */
  public boolean getLastValSent(HashMap exchangeMap, String key);

  public int getLastValReceived(String key);

  public int getLastValReceived(int idx);

  /** Enables or disables the info at idx, reporting the change in exchangeMap. */
  public void activate(int idx, boolean b, HashMap exchangeMap);

  /** Links the info at idx to another info that it enables or disables. */
  public void setRelation(int idx, ServiceParamInfoRelation_I rel);
}
