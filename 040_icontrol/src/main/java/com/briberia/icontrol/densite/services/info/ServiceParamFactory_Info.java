/*
 * Models a one-shot trigger parameter whose value is 0 at rest and 1 for a short time after it
 * fires. The first call to get publishes 0, and each later call publishes 1. Both those later
 * calls and getLastValSent start a thread running run, which after two seconds sets the value back
 * to 0 and sends it through the service. set accepts only a request for 1 and queues a message
 * with no payload.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamFactory_Info implements ServiceParamInfo_I, Runnable
{
  /**
   * Every choice is created active; strShort must be at least as long as strLong.
   */
  public ServiceParamFactory_Info(int opCode_S, int opCode_V, String key, String title, String[] strLong, String[] strShort)
  {
    super();
    this.opCode_S = opCode_S;
    this.opCode_V = opCode_V;
    this.actualVal = -1;
    strKey = key;
    info = new MTChoiceInfo();
    info.name = title;
    info.choices = new MTChoice[strLong.length];

    for(int i=0; i < strLong.length; i++)
    {
      info.choices[i] = new MTChoice();
      info.choices[i].label = strLong[i];
      info.choices[i].rcpVal = strShort[i];
      info.choices[i].active = true;
    }
  }

  public MTParameter[][] getInfo()
  {
    MTParameter[][] inf =  new MTParameter[1][1];
    inf[0][0] = new MTParameter(this.info, 22, true, 2);
    return inf;
  }
  
  public boolean get(byte[] bytes, HashMap exchangeMap)
  {
    // The frame bytes are never read. -1 means nothing was seen yet, so the first call only
    // publishes the resting value 0 and starts no reset.
    if(actualVal == -1)
    {
      actualVal = 0;
      exchangeMap.put(strKey, new MTParameter(new Integer(actualVal), 1, 
                                            true, 1));
    }
    else
    {
      actualVal = 1;
      exchangeMap.put(strKey, new MTParameter(new Integer(actualVal), 1, 
                                            true, 1));
      // resets the value to 0 after a delay
      new Thread(this, "ServiceParamFactory_Info").start();
    }
    
    return true;
  }

  /**
   * strKey here is the parameter, not the field. SET succeeds only with the value 1 and inc always
   * sets 1, while dec and any other type return false.
   */
  public boolean set(String strKey, String type, Object val, LinkedList ex)
  {
    int tmp;
    byte[] x = null;

    if(type.equalsIgnoreCase("SET"))
    {
      tmp = ((Integer)val).intValue();
      if(tmp != 1)
        return false;
    }
    else if(type.equalsIgnoreCase("inc"))
    {
      tmp = 1;
    }
    else if(type.equalsIgnoreCase("dec"))
    {
      return false;
    }
    else
      return false;

    actualVal = tmp;

    // The queued message carries a null byte array.
    MessageKey m = new MessageKey(strKey, x);
    ex.addFirst(m);
    return true;
  }

  public boolean getLastValSent(HashMap exchangeMap, String key)
  {
    exchangeMap.put(strKey, new MTParameter(new Integer(actualVal), 1, true, 1));
    new Thread(this, "ServiceParamFactory_Info.getLastValSent").start();
    return true;
  }

  public int getLastValReceived(int idx)
  {
    return actualVal;
  }

  public int getLastValReceived(String key)
  {
    return actualVal;
  }

  public void activate(int idx, boolean b, HashMap exchangeMap)
  {}
  
  public void setService(MTDensiteCardService service)
  {
    this.service = service;
  }
  
  /**
   * Reports -1 as the get opcode, while the set opcode is the one given to the constructor.
   */
  public int getOpCode_G()
  {
    return -1;
  }

  public int getOpCode_S()
  {
    return this.opCode_S;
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
  
  public void setRelation(int idx, ServiceParamInfoRelation_I rel)
  {}

//----------------------------------------------------------------------------  
  protected String strKey;
  protected int actualVal = -1;
  protected MTChoiceInfo info;
  protected MTDensiteCardService service;
  protected int opCode_V;
  protected int opCode_S;
  
  public void run()
  {
    try
    {
      // actualVal is set to 0 before sending, so it resets even if sendCommands throws. Any
      // exception, including a service not yet set, is caught and dropped.
      Thread.sleep(2000);
      HashMap map = new HashMap(1);
      actualVal = 0;
      map.put(strKey, new MTParameter(new Integer(actualVal), 1, true, 1));
      service.sendCommands(map);
    }    
    catch(Exception e)
    {}
  }

}
