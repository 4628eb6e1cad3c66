/*
 * Derives a status parameter from the last values received by two or three other param infos,
 * using those values as indices into a lookup table. get ignores the frame and asks each source
 * info for its last value under its key. It publishes the table entry only when the entry differs
 * from the previous result. The value cannot be set: set and getLastValSent always return false,
 * and no opcodes or initial commands are reported.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamInfoCombination implements ServiceParamInfoCombination_I
{

  /**
  * The number of opcodes gives the number of dimensions of the matrix.
  * matrix is an int array of that many dimensions, indexed by the last values
  * received by the given service parameter infos for the given keys; its
  * entries are the resulting status.
  */
  public ServiceParamInfoCombination(int[] opcodes, ServiceParamInfo_I[] paramInfos,
                                     String[] strKeys, String key, String title, String[] strLong, String[] strShort,
                                     int[] state, Object matrix)
  {
    super();
    statusInfo = new MTStatusInfo();
    statusInfo.name = title;
    statusInfo.status = new MTStatus[strLong.length];
    // strShort and state are read in step with strLong, so both must be at least as long.
    for(int i=0; i < strLong.length; i++)
    {
      statusInfo.status[i] = new MTStatus(strLong[i], strShort[i], state[i]);
    }
    strKey = key;

    keys = strKeys;
    infos = paramInfos;
    this.opcodes = opcodes;
    // Within this class only the length of opcodes is used, to pick the table's dimension, so
    // matrix must be an int array with that many dimensions.
    dimensions = opcodes.length;
    this.matrix = matrix;
  }

  public MTParameter[][] getInfo()
  {
    MTParameter[][] inf =  new MTParameter[1][1];
    this.statusInfo.isActive = active;
    inf[0][0] = new MTParameter(this.statusInfo, 23, active, 1);
    return inf;
  }

  public boolean get(byte[] bytes, HashMap exchangeMap)
  {
    // Dimensions other than 2 and 3 give false, and so does 4, whose handler always returns false.
    switch(dimensions)
    {
      case 2:
        return process2Dim(exchangeMap);
      case 3:
        return process3Dim(exchangeMap);
      case 4:
        return process4Dim(exchangeMap);
      default:
        return false;
    }
  }

  private boolean process2Dim(HashMap exchangeMap)
  {
    int x = infos[0].getLastValReceived(keys[0]);
    int y = infos[1].getLastValReceived(keys[1]);

    // A source still at -1 has no reading yet, so nothing is published; every other value must be
    // a valid index into the table.
    if(x == -1 || y == -1)
      return false;

    int[][] mat = (int[][])matrix;

    // Publishes only on a change. With x = 1, y = 0 and mat[1][0] = 2, the first call moves
    // actualVal from -1 to 2 and returns true; a repeat with the same inputs returns false.
    if(this.actualVal == mat[x][y])
      return false;

    this.actualVal = mat[x][y];
    exchangeMap.put(strKey, new MTParameter(new Integer(actualVal), 1, true, 1));
    return true;
  }

  private boolean process3Dim(HashMap exchangeMap)
  {
    int x = infos[0].getLastValReceived(keys[0]);
    int y = infos[1].getLastValReceived(keys[1]);
    int z = infos[2].getLastValReceived(keys[2]);

    // Same rules as the two-dimensional case, with a third index.
    if(x == -1 || y == -1 || z == -1)
      return false;

    int[][][] mat = (int[][][])matrix;

    if(this.actualVal == mat[x][y][z])
      return false;

    this.actualVal = mat[x][y][z];
    exchangeMap.put(strKey, new MTParameter(new Integer(actualVal), 1, true, 1));
    return true;
  }

  private boolean process4Dim(HashMap exchangeMap)
  {
    return false;
  }

  public boolean set(String strKey, String type, Object val, LinkedList ex)
  {
    return false;
  }

  public boolean getLastValSent(HashMap exchangeMap, String key)
  {
    return false;
  }

  /**
   * Both overloads ignore their argument and return the single combined value, which stays -1
   * until first computed.
   */
  public int getLastValReceived(int idx)
  {
    return actualVal;
  }

  public int getLastValReceived(String key)
  {
    return actualVal;
  }

  public int getOpCode_G()
  {
    return -1;
  }

  public int getOpCode_S()
  {
    return -1;
  }

  public String[][] getStrKeys()
  {
   return new String[][]{{strKey}};
  }

  public int getNumberOfInitialCommands()
  {
    return 0;
  }

  public MTDensiteCommand[] getInitialCommands()
  {
    return null;
  }

  public void activate(int idx, boolean b, HashMap exchangeMap)
  {
    // b is inverted, so true deactivates; the status info is republished under the key with the
    // _INFO suffix.
    active = !b;
    this.statusInfo.isActive = active;
    exchangeMap.put(strKey+"_INFO", new MTParameter(this.statusInfo, 23, active, 2));
  }

  public void setRelation(int idx, ServiceParamInfoRelation_I rel)
  {}

  public void setService(MTDensiteCardService service)
  {
    this.service = service;
  }

//----------------------------------------------------------
  public String strKey;
  public int actualVal = -1;
  public MTStatusInfo statusInfo;
  public MTDensiteCardService service;
  /**
   * Starts active, and getInfo copies it into the status info on each call.
   */
  public boolean active = true;

  public int[] opcodes;
  public String[] keys;
  public ServiceParamInfo_I[] infos;
  public Object matrix;
  public int dimensions;
}
