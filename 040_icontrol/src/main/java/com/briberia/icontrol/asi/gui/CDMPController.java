/*
 * Coordinates the GUI panels with a proxy connector: it tracks the number of inputs, the selected
 * input, that input's IOData and the selected service. Registered listeners are told when the
 * controller initializes or closes, when the connector, input, service or transport stream
 * changes. During inputSelected and tsChanged the listeners add parameter keys with
 * setGetParameter, and the controller then passes the whole key set to the connector with
 * serviceStateChanged. IOData pushed by the connector is stored only for the selected input, and a
 * change of its tsId triggers tsChanged.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.client.ProxyConnector;

import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CDMPController implements ProxyConnector.IODataListener {
  private static final Logger g_Log = Logger.getLogger(CDMPController.class);
  private int                 m_NumInputs;
  private int                 m_SelectedInput   = 0;
  private IOData             m_IOData          = null;
  private int                 m_SelectedService;
  private boolean             m_IsInitialized   = false;
  private ProxyConnector      m_ProxyConnector;
  private Vector              m_Listeners       = new Vector();
  /**
   * Keys wanted for the selected input; being a TreeSet it holds each key once, in sorted order.
   */
  private TreeSet             m_ParameterKeys   = new TreeSet();
  
  public final boolean isInitialized() {
    return m_IsInitialized;
  }
  public final int getNumInputs() {
    return m_NumInputs;
  }
  public final int getSelectedInput() {
    return m_SelectedInput;
  }
  public final int getSelectedService() {
    return m_SelectedService;
  }
  public final ProxyConnector getProxyConnector() {
    return m_ProxyConnector;
  }
  
  /**
   * A listener added late gets the current connector at once, and init as well if initListeners
   * has already run.
   */
  public synchronized void addListener(Listener aListener) {
    g_Log.debug("addListener: "+aListener);
    m_Listeners.add(aListener);
    if ( m_ProxyConnector != null ) {
      aListener.setProxyConnector(this, m_ProxyConnector);
    }
    if ( m_IsInitialized )
      aListener.init(this);
  }
  public synchronized void removeListener(Listener aListener) {
    g_Log.debug("removeListener: "+aListener);
    m_Listeners.remove(aListener);
  }
  public synchronized void setGetParameter(String key) {
    if (!m_ParameterKeys.contains(key))
      m_ParameterKeys.add(key);
  }
  /**
   * Exceptions from one listener are logged so the remaining listeners are still notified; close
   * works the same way.
   */
  public synchronized void initListeners() {
    g_Log.debug("initListeners");
    m_IsInitialized = true;
    for ( Enumeration e = m_Listeners.elements(); e.hasMoreElements(); ) {
      Listener aListener = (Listener)e.nextElement();
      try {
        aListener.init(this);
      } catch( Exception ex ) {
        g_Log.warn("Notifying listener init:", ex);
      }
    }
  }
  public synchronized void close() {
    g_Log.debug("close");
    m_IsInitialized = false;
    for ( Enumeration e = m_Listeners.elements(); e.hasMoreElements(); ) {
      Listener aListener = (Listener)e.nextElement();
      try {
        aListener.closing(this);
      } catch( Exception ex ) {
        g_Log.warn("Notifying listener closing:", ex);
      }
    }
  }
  public boolean setSelectedInput(int input) {
    g_Log.debug("setSelectedInput: input="+input);
    // Inputs run from 1 to m_NumInputs, e.g. with 4 inputs, 0 and 5 are rejected, as is the
    // current input; the return value tells whether the selection changed.
    if ( input >= 1 && input <= m_NumInputs && input != m_SelectedInput ) {
      synchronized (this) {
        m_SelectedInput = input;
        // look for its IOData (if available)
        Object o = m_ProxyConnector.getParameter("AllIOData");
        if ( o != null && (o instanceof IOData[])) {
          IOData[] table = (IOData[])o;
          if ( input > 0 && input <= table.length ) {
            // The table is indexed from 0, so input 1 reads entry 0; without the table the
            // previous input's IOData is kept.
            m_IOData = table[input-1];
          }
        }
        // Keys are cleared before notifying so that the listeners' inputSelected calls rebuild the
        // set for the new input only.
        m_ParameterKeys.clear();
        for ( Enumeration e = m_Listeners.elements(); e.hasMoreElements(); ) {
          Listener aListener = (Listener)e.nextElement();
          try {
            aListener.inputSelected(this, m_SelectedInput);
          } catch( Exception ex ) {
            g_Log.warn("Notifying listener inputSelected:", ex);
          }
        }
      }
      if ( m_ProxyConnector != null )
        m_ProxyConnector.serviceStateChanged(m_ParameterKeys.toArray());
      return true;
    }
    return false;
  }
  public void setSelectedService(int serviceId) {
    g_Log.debug("setSelectedService: serviceId="+serviceId);
    // Service ids below 1 are ignored.
    if ( serviceId < 1 ) return;
    m_SelectedService = serviceId;
    for ( Enumeration e = m_Listeners.elements(); e.hasMoreElements(); ) {
      Listener aListener = (Listener)e.nextElement();
      try {
        aListener.serviceSelected(this, m_SelectedInput, m_SelectedService);
      } catch( Exception ex ) {
        g_Log.warn("Notifying listener serviceSelected:", ex);
      }
    }
  }
  public void setProxyConnector(ProxyConnector proxyConnector) {
    g_Log.debug("setProxyConnector: "+proxyConnector);
    m_ProxyConnector = proxyConnector;
    if ( m_ProxyConnector == null )
      m_NumInputs = 0;
    else {
      // The input count comes from the connector, and the controller registers to receive its
      // IOData.
      m_NumInputs = m_ProxyConnector.getInputCount();
      m_ProxyConnector.setIODataListener(this);
    }
    for ( Enumeration e = m_Listeners.elements(); e.hasMoreElements(); ) {
      Listener aListener = (Listener)e.nextElement();
      try {
        aListener.setProxyConnector(this,m_ProxyConnector);
      } catch( Exception ex ) {
        g_Log.warn("setProxyConnector - Notifying listener", ex);
      }
    }
  }
  /**
   * Any failure, including no connector being set, is logged and gives null.
   */
  public Object getParameter(String key) {
    try {
      return m_ProxyConnector.getParameter(key);
    } catch ( Exception ex) {
      g_Log.error("getParameter", ex);
      return null;
    }
  }
  public void setParameter(String key, Object val) {
    try {
      m_ProxyConnector.setParameter(key,val);
    } catch ( Exception ex) {
      g_Log.error("setParameter", ex);
    }
  }
  
  public void setIOData(String key, IOData data) {
    // The same object delivered again is ignored.
    if ( data == m_IOData )
      return;
    int io = ParserTool.getInputNumber(key);
    if ( io == m_SelectedInput ) {
      // With no earlier data or an unchanged tsId the new data is simply stored, without notifying
      // anyone.
      if ( m_IOData == null || m_IOData.tsId == data.tsId ) {
        m_IOData = data; // simple assignment
        return;
      }
      synchronized (this) {
        // IOData update from selected input (tsId changed)
        g_Log.debug("setIOData, tsChanged! io="+io+" key="+key+" data="+data);
        for ( Enumeration e = m_Listeners.elements(); e.hasMoreElements(); ) {
          Listener aListener = (Listener)e.nextElement();
          try {
            g_Log.debug("setIOData listeners");
            // Listeners receive the old and new IOData, and m_IOData still holds the old value
            // while they run.
            aListener.tsChanged(this, m_IOData, data);
          } catch( Exception ex ) {
            g_Log.warn("Notifying listener setProxyConnector:", ex);
          }
        }
        m_IOData = data; // assign after notify  
      }
      // The key set rebuilt by tsChanged is passed to the connector after the lock is released.
      if ( m_ProxyConnector != null )
        m_ProxyConnector.serviceStateChanged(m_ParameterKeys.toArray());
    }
  }
  
  //
  // Inner classes
  //
  public interface Listener {
    /**
     * Callbacks the controller makes to each registered panel; exceptions thrown from them are
     * logged and do not stop the other listeners.
     */
    public void init(CDMPController cdmpController);
    public void closing(CDMPController cdmpController);
    public void inputSelected(CDMPController cdmpController, int i);
    public void serviceSelected(CDMPController cdmpController, int id, int serviceId);
    public void setProxyConnector(CDMPController cdmpController, ProxyConnector proxy);
    public void tsChanged(CDMPController cdmpController, IOData oldIOData, IOData newIOData);
  }


}
