package com.briberia.icontrol.asi.client;

import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.CustomEvents;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.ProgramRateData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.TR101290Data;
import com.briberia.icontrol.service.MTGenericAccess;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class connects the UI with the proxy service If an instance of this
 * class 'listens' to the serviceStateChanged events then it will dispatch the
 * client data in the correct 'typed' listeners
 */

public class ProxyConnector
{
  private static final Logger log = Logger.getLogger(ProxyConnector.class);
  private ConfigDataListener configDataListener;
  private TR101290DataListener tr101290DataListener;
  private CustomEventsListener customEventsListener;
  private Vector rateDataListeners = new Vector();
  private Vector updateListeners = new Vector();
  private CommunicationStatusListener commListener;
  private TSStructureListener tsStructureListener;
  private TemplateResultsListener templateResultsListener;
  private Vector ioDataListeners = new Vector();
  private MTGenericAccess proxy;
  private int LastInputNumber = 0;
  
  /**
   *  Interface for updating Config data
   */
  public interface ConfigDataListener
  {
    public void setConfigData(String key, ConfigData configData);
  }
  /**
   *  Interface for updating TR101290 data
   */
  public interface TR101290DataListener
  {
    public void setTR101290Data(String key, TR101290Data tr101290Data);
  }
  
  /**
   *  Interface for updating CustomEvents data
   */
  public interface CustomEventsListener
  {
    public void setCustomEvents(String key, CustomEvents customEvents);
  }
  /**
   *  Interface for updating PIE chart data
   */
  public interface RateDataListener
  {
    public void setRateData(String key, Object[] rateData);
  }
  /**
   *  This interface is used for registering components that
   *  implement it to the updates of interest from the server.
   *  All parameters not handled by a more specific listener
   *  will be passed to listeners interested by this updater.
   */
  public interface UpdateListener
  {
    public void update(String key, Object data);
  }
  /**
   * Interface for updating TS Parser data
   */
  public interface TSStructureListener
  {
    public void setTableData(String key, Object[] tables);
  }
  
  /**
   * Interface for updating template results
   */
  public interface TemplateResultsListener
  {
    public void setTemplateResults(String key, String results);
  }
  
  /**
   * Interface for communication status updates and
   * possible custom status messages
   */
  public interface CommunicationStatusListener
  {
    public static final int RECEIVE_MODE = 0;
    public static final int SET_REMOTE_CALL = 1;
    public static final int SET_DONE = 2;
    public static final int GET_REMOTE_CALL = 3;
    public static final int GET_RESPONSE = 4;
    public static final int CONNECTION_ERROR = 5;
    
    public void updateio(int portNum);
    public void setStatus(int command);
    public void setCustomStatus(String msg, Color color);
  }
  
  public interface IODataListener
  {
    public void setIOData(String key, IOData ioData);
  }
  
  public ProxyConnector(MTGenericAccess proxy)
  {
    this.proxy = proxy;
  }
  
  /**
   * Sets a listener for updates on Config data
   * @param listener listener for Config data updates
   */
  public void setConfigDataListener(ConfigDataListener listener)
  {
    // Single-listener setters replace any previous listener. Null disables that branch, and its
    // data then goes to the generic update listeners.
    configDataListener = listener;
  }
  
  /**
   * Sets a listener for updates on TR 101290 data
   * @param listener listener for TR 101290 updates
   */
  
  public void setTR101290DataListener(TR101290DataListener listener)
  {
    tr101290DataListener = listener;
  }
  
  /**
   * Sets a listener for updates on CustomEvents data
   * @param listener listener for CustomEvents updates
   */
  public void setCustomEventsListener(CustomEventsListener listener)
  {
    customEventsListener = listener;
  }
  
  /**
   * Sets a listener for updates on PIE Chart data
   * @param listener listener for PIE Chart updates
   */
  public void setRateDataListener(RateDataListener listener)
  {
    // Listeners accumulate and are never removed, so adding one twice gives duplicate calls. Null
    // entries are skipped during dispatch.
    rateDataListeners.add(listener);
  }
  
  /**
   * Sets a listener for updates for matters of interest
   * @param listener listener for generic updates
   */
  
  public void setUpdateListener(UpdateListener listener)
  {
    updateListeners.add(listener);
  }
  
  /**
   * Sets a listener for communication status updates
   * @param listener listener for communication and status updates
   */
   public void setCommunicationStatusListener(CommunicationStatusListener listener)
   {
     commListener = listener;
   }
   
   /**
    * Sets a listener for TS Structure updates
    * @param listener listener for TS Parse updates
    */
   public void setTSStructureListener(TSStructureListener listener)
   {
     tsStructureListener = listener;
   }
   
   /**
    * Sets a listener for template results
    * @param listener listener for template results
    */
   
   public void setTemplateResultsListener(TemplateResultsListener listener)
   {
     templateResultsListener = listener;
   }
   
   public void setIODataListener(IODataListener listener)
   {
     ioDataListeners.add(listener);
   }
   
  public int getLastInputNumber()
  {
    return LastInputNumber;
  }
  
   /**
    * Keys are handled in order, and the first matching branch wins, so put the key-based tests
    * before the type-based ones. Any exception not caught per listener is logged at the outer
    * catch and stops the remaining keys.
    */
   public void serviceStateChanged(Object[] keys)
   {
     try
     {
       if (keys != null)
       {
         for (int i = 0; i < keys.length; i++)
         {
           if (keys[i] instanceof String)
           {
             String key = (String)keys[i];
             log.info("serviceStateChanged - " + key);
             // The value is fetched directly on the calling thread, not through the Worker used by
             // getParameter.
             Object obj = proxy.getParameter(key);
             
             if (key.equalsIgnoreCase("updateio"))
             {
               if ( commListener != null && (obj instanceof Integer))
               {
                 commListener.updateio(((Integer)obj).intValue());
               }
             }
             else if (key.endsWith(":tsStats") ||
                 key.endsWith("MPEG:RateData"))
             {
               
               // A null value is dropped here and does not fall through to the generic update
               // listeners.
               if (obj != null)
               {
                 Object[] data = (Object[])obj;
                 Enumeration em = rateDataListeners.elements();
                 
                 // We're updating PIE Chart - let's be specific
                 setCommCustomStatus("Updating pie chart...", null);
                 
                 Object[] rateData = (Object[])obj;
                 int progCount = 0;
                 
                 for (int x = 0; x < rateData.length; x++)
                 {
                   // Every element must be a RateData; any other element throws and ends this call
                   // before listeners are notified.
                   RateData tData = (RateData)rateData[x];
                   if (tData instanceof ProgramRateData)
                   {
                     progCount++;
                   }
                 }
                 
                 // The count only drives this warning, and listeners are still notified when no
                 // programs are found.
                 if (progCount == 0)
                 {
                   log.warn("serviceStateChanged - No Programs detected in RateData");
                 }
                 
                 while (em.hasMoreElements())
                 {
                   RateDataListener listener = (RateDataListener)em.nextElement();
                   try
                   {
                     if (listener != null) listener.setRateData(key, data);
                   }
                   catch (Exception eX)
                   {
                     log.warn("serviceStateChanged", eX);
                   }
                 }
               }
             }
             else if (obj instanceof IOData && ioDataListeners.size()>0)
             {
                 int num = ParserTool.getInputNumber((String)keys[i]);
                 // Only a positive input number replaces the last one, so keys without one keep
                 // the previous value, which starts at 0.
                 if (num>0)
                 {
                   LastInputNumber = num;
                 }
                 Enumeration em = ioDataListeners.elements();
                 while (em.hasMoreElements())
                 {
                   IODataListener l = (IODataListener)em.nextElement();
                   try
                   {
                     if (l!=null) l.setIOData(key, (IOData)obj);
                   }
                   catch (Exception eX)
                   {
                     log.warn("serviceStateChanged", eX);
                   }
                 }
             }
             else if (obj instanceof ConfigData && configDataListener != null)
             {
               // The last input number prefixes status messages, so input 3 gives "<3>Updating
               // config data...".
               setCommCustomStatus("<" + LastInputNumber
               + ">" + "Updating config data...", null);
               
               configDataListener.setConfigData(key, (ConfigData)obj);
             }
             else if (obj instanceof TR101290Data && tr101290DataListener != null)
             {
               setCommCustomStatus("<" + LastInputNumber + "> Updating priority data...", null);
               
               tr101290DataListener.setTR101290Data(key, (TR101290Data)obj);
             }
             else if (obj instanceof CustomEvents && customEventsListener != null)
             {
               customEventsListener.setCustomEvents(key, (CustomEvents)obj);
             }
             else if (key.endsWith("MPEG:Tables") && 
               obj instanceof Object[] && tsStructureListener != null)
             {
               setCommCustomStatus("<" + LastInputNumber
               + "> Updating TS Tables", null);
               
               tsStructureListener.setTableData(key, (Object[])obj);
               
             }
             else if (key.endsWith("MPEG:TemplateResults")
             && templateResultsListener != null)
             {
               setCommCustomStatus("<" + LastInputNumber
               + "> Updating templates results", null);
               
               // A non-String value throws here and is logged at the outer catch.
               templateResultsListener.setTemplateResults(key, (String)obj);
             }
             else
             {
               // This is the fallback for every key that no specific listener accepted, including
               // typed values whose listener is unset.
               Enumeration e = updateListeners.elements();
               
               while (e.hasMoreElements())
               {
                 UpdateListener l = (UpdateListener)e.nextElement();
                 
                 try
                 {
                   if (l != null) l.update(key, obj);
                 }
                 catch (Exception eX)
                 {
                   log.warn("serviceStateChanged", eX);
                 }
               }
             }
           }
         }
       }
     }
     catch (Exception eX)
     {
       log.error("serviceStateChanged", eX);
     }
   }
   
   public void cleanUp()
   {
     // Only the proxy and these two listeners are cleared. After this, remote calls fail and are
     // reported as errors or only logged.
     proxy = null;
     configDataListener = null;
     tr101290DataListener = null;
     
   }
   
   public int getInputCount()
   {
     int iTemp = 0;
     
     try
     {
       // getParameter also reports GET_REMOTE_CALL, so the listener receives it twice.
       setCommStatus(CommunicationStatusListener.GET_REMOTE_CALL);
       
       iTemp = getInt("NumIO");
       
       setCommStatus(CommunicationStatusListener.GET_RESPONSE);
     }
     catch (RuntimeException reX)
     {
       iTemp = 0;
     }
     
     return iTemp;
   }
   
   private int getInt(String key)
   {
     Object obj1 = getParameter(key);
     
     if (obj1 != null)
     {
       try
       {
         return Integer.parseInt(obj1.toString());
       }
       catch (Exception eX)
       {
         log.error("getInt", eX);
         return 0;
       }
     }
     else
     {
       return 0;
     }
   }
   
   
   public Object getParameter(final String key)
   {
     Object val = null;
     try
     {
       setCommStatus(CommunicationStatusListener.GET_REMOTE_CALL);
       
       // On the event dispatch thread, the remote call runs through the Foxtrot Worker so the UI
       // keeps processing events while it waits. Other threads call the proxy directly.
       if (EventQueue.isDispatchThread())
       {
         val =
           Worker.post(new Task()
         {
           public Object run() throws Exception
           {
             return proxy.getParameter(key);
           }
         });
       }
       else
       {
         val = proxy.getParameter(key);
       }
       
       log.debug("getParameter - key=" + key + " val=" + val);
       
       setCommStatus(CommunicationStatusListener.GET_RESPONSE);
       
       return val;
     }
     catch(Exception reX)
     {
       // A null return can mean a missing parameter or a failed call. Only the CONNECTION_ERROR
       // status tells them apart.
       log.error("getParameter - Communication error", reX);
       setCommStatus(CommunicationStatusListener.CONNECTION_ERROR);
       return null;
     }
   }
   
   public void setParameter(final String key, final Object val)
   {
     setCommStatus(CommunicationStatusListener.SET_REMOTE_CALL);
     try
     {
       // On the event dispatch thread the set request goes through the Worker. Other threads call
       // the proxy directly.
       if (EventQueue.isDispatchThread())
       {
       Worker.post(new Task()
       {
         public Object run() throws Exception
         {
           proxy.setParameter(key, "SET", val);
           
           return null;
         }
       });
       }
       else
       {
         proxy.setParameter(key, "SET", val);
       }
     }
     catch(Exception reX)
     {
       log.error("getParameter - Communication error", reX);
       setCommStatus(CommunicationStatusListener.CONNECTION_ERROR);
       return;
     }
     
     // SET_DONE is sent only when the call did not throw.
     setCommStatus(CommunicationStatusListener.SET_DONE);
   }
   
   
   private void setCommStatus(final int command)
   {
     if (commListener != null)
     {
       commListener.setStatus(command);
     }
   }
   
   private void setCommCustomStatus(final String msg, final Color color)
   {
     if (commListener != null)
     {
       commListener.setCustomStatus(msg, color);
     }
   }
}
