/*
 * Exposes a navigator object to Rhino scripts. It provides fixed application identity strings,
 * details of the current user from PrivilegeManager, and calls into application services: router
 * crosspoints, imagestore parameters, GSM servers, service proxies, button blinking settings,
 * process launch and the client operational mode. Methods that build JavaScript objects enter a
 * Rhino Context for the current thread and exit it in a finally block, so enter and exit stay
 * paired even when a lookup throws. Several properties read or write static fields of other
 * classes, so a change made here is seen by every user of those fields.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.beans.view.BlinkerThread;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.RouterDiscovery;
import com.briberia.icontrol.scripting.js.Router;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.runtime.ICWApplication;
import com.briberia.icontrol.web.runtime.StandardModeFrame;
import com.briberia.icontrol.web.util.CrossPoint;

import foxtrot.Task;
import foxtrot.Worker;

import java.applet.Applet;
import java.applet.AudioClip;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.Iterator;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The javascript navigator object
 */
public class Navigator extends ScriptableObject {
  private static final long serialVersionUID = 300L;
  
  // # LOGGING #
  // log4j category
  private static final Logger log = Logger.getLogger(Navigator.class);

  public String getClassName() {
    return "Navigator";
  }

  public String jsGet_appCodeName() {
    return "iControl Web";
  }

  public String jsGet_appName() {
    return "iControl Web";
  }
  
  /**
   * Strips the 8-character "Version " prefix, so the literal yields "3.00".
   */
  public String jsGet_appVersion() {
    String appVersion = "Version 3.00";
    if (appVersion.startsWith("Version ")) 
      return appVersion.substring(8);
    else
      return appVersion;
  }

  public String jsGet_language() {
    return "en-US";
  }
  
  public String jsGet_vendor() {
    return "Miranda";
  }

  public String jsGet_username(){
    return PrivilegeManager.getInstance().getUID();
  }

  public String jsGet_mainUserRole() throws PrivilegeManagerException{
    PrivilegeManager pm = PrivilegeManager.getInstance();
    return pm.getFirstRoleIDOfCurrentUser();
  }

  public String jsGet_securityDomain(){
    return PrivilegeManager.getInstance().getDirectoryManager().getDefaultDomainPath();
  }

  public void jsFunction_includeJS(String file) throws Exception {
    try {
      Context cx = Context.enter();
      URL request = new URL(file);

      URLConnection connection = request.openConnection();
      connection.setDefaultUseCaches(false);

      InputStream oInput = connection.getInputStream();
      InputStreamReader aReader = new InputStreamReader(oInput);

      Script script = cx.compileReader(aReader, file, 1, null);

      script.exec(cx, this);
    } finally {
      Context.exit();
    }
  }

  /**
   * Sets a crosspoint in a specific level
   * @param routerID - String representation of the routing switcher mirandaLongID (ie: 2779D80E:48225D11:83496148:7DBC2EFE)
   * @param level - the level
   * @param source - the source number
   * @param destination -the destination number
   */
  public void jsFunction_connectCrosspoint(String routerID, int level, int source, int destination){
    // The ID string is parsed into a MirandaLongID, and the proxy found for it is handed to
    // ICWApplication together with the new crosspoint.
    final RoutingSwitcherInterface router = ICWApplication.getRouterProxy(new MirandaLongID(routerID));
    CrossPoint cp = new CrossPoint(level, source, destination);
    ICWApplication.connectCrossPoint(router, cp);
  }
  
  
  /**
   * Set a parameter value of a specific service
   * @param imagestoreID - the id of the imagestore
   * @param parameterKey - the key identifying the parameter
   * @param parameterValue - the parameter value
   * @throws RemoteException - in case of I/O problems
   */
  public void jsFunction_setImagestoreParameter(String imagestoreID, Object parameterKey, Object parameterValue) throws RemoteException{
    final MTGenericAccess imagestore = (MTGenericAccess) ICWApplication.getImageStoreProxy(new MirandaLongID(imagestoreID));
    // Only Double values are accepted, and they are truncated toward zero when sent, so 3.7 is
    // written as 3. The type check runs before the service lookup result is checked.
    if(!(parameterValue instanceof Double)){
      throw new InvalidParameterException(parameterValue  +" is a "+parameterValue.getClass()+" not a Double");
    }
    if (imagestore == null) {
      throw new InvalidParameterException("No imagestore service found for " + imagestoreID);
    }
    imagestore.setParameter(parameterKey, "SET", new Integer(((Double)parameterValue).intValue()));
  }
  
  /**
   * Get a parameter value of a specific service
   * @param imagestoreID - the id of the imagestore
   * @param parameterKey - the key identifying the parameter
   * @return parameterValue - the parameter value 
   * @throws RemoteException - in case of I/O problems
   */
  public Object jsFunction_getImagestoreParameter(String imagestoreID, Object parameterKey) throws RemoteException{
    final MTGenericAccess imagestore = (MTGenericAccess) ICWApplication.getImageStoreProxy(new MirandaLongID(imagestoreID));
    
    if (imagestore == null) {
      throw new InvalidParameterException("No imagestore service found for " + imagestoreID);
    }
    // The stored object is cast to MTParameter, and only its value is returned to the script.
    return ((MTParameter)imagestore.getParameter(parameterKey)).getValue();
  }

  /**
   * Resets all latches
   */
  public void jsFunction_resetAllLatches(){
   ICWApplication.resetAllLatches();
  }

  public Object jsFunction_getAudioClip(String url) throws Exception {
    // foxtrot's Worker.post runs the task off the calling thread and returns its result. The task
    // enters its own Context because Rhino contexts are bound to threads.
    return Worker.post(new Task() {
      public Object run() throws MalformedURLException {
        AudioClip audioClip = null;
        Context.enter();
        try {
          audioClip = Applet.newAudioClip(new URL(url));
          return Context.javaToJS(audioClip, Navigator.this);
        } finally {
          Context.exit();
        }
      }
    });
  }
  
  public Object jsGet_gsms() {
    Scriptable gsms = null;
    try {
      Context cx = Context.enter();
      gsms = cx.newObject(this, "Array");
    
      final Collection gsmIPs = GSMAggregator.getInstance().getGSMIPs();
      for (Iterator iterator = gsmIPs.iterator(); iterator.hasNext(); ) {
        String gsmIP = (String) iterator.next();
        GSMServer gsmProxy = GSMAggregator.getInstance().getGSMServer(gsmIP);
        // Each GSM object is made through the script constructor named GSM in this scope, so that
        // class must already be defined there. It is then bound to the server proxy for its IP and
        // stored under the IP string.
        GSM gsm = (GSM) cx.newObject(Navigator.this, "GSM");
        gsm.initialize(gsmProxy);
        put(gsmIP, gsms, gsm);
      }
      
    } finally {
      Context.exit();
    }
    return gsms;
  }
  
  public String jsGet_serviceID() {
    ServiceID serviceID = ICWApplication.getServiceID();
    // When there is no service ID, this returns null rather than a string.
    if(serviceID==null){
      return null;
    }else{
      return serviceID.toString();
    }
  }
  
  public Object jsFunction_getService(String longId){
    return ICWApplication.getProxy(new MirandaLongID(longId));
  }
  
  public Scriptable jsFunction_getServices(String longIdPattern){
    try {
      Context cx = Context.enter();
      // The pattern is passed as is to ICWApplication.getProxies, and the proxies become the
      // elements of a new JavaScript array in this scope.
      Object[] proxies = ICWApplication.getProxies(longIdPattern);
      return cx.newArray(this, proxies);
    } finally {
      Context.exit();
    }
  }

  public boolean jsGet_blinkWhenUnacknowledged(){
    return MacroButtonUI.blinkWhenUnacknowledged;
  }
  
  public void jsSet_blinkWhenUnacknowledged(boolean blink){
    MacroButtonUI.blinkWhenUnacknowledged=blink;
    // Requires a windows property whose element 0 is a Window with a StandardModeFrame peer. The
    // static flag is set first, so it stays changed even if this lookup fails.
    Scriptable s = (Scriptable) get("windows", this);
      Window w = (Window) s.get(0, s);
      StandardModeFrame sst = ((StandardModeFrame)w.getPeer());
      sst.setAcknowledgmentBlinking(blink);
  }
  
  public int jsGet_blinkRate(){
    return BlinkerThread.blinkRate;
  }
  
  public void jsSet_blinkRate(int rate){
    // This is a static field, so the new rate is seen by every user of BlinkerThread.blinkRate.
    BlinkerThread.blinkRate=rate;
  }
	
	/**
	 * Execute a process.
	 * @param application 
	 * @param args 
	 * @return the process
	 * @throws IOException 
	 */
	public Object jsFunction_exec(String application,Object args) throws IOException{
       Runtime rt = Runtime.getRuntime();
       String[] params;
       // Builds the argument vector with the application first, then each value of args in getIds
       // order. Integer ids are read by index and others by name, and each value is turned into a
       // string; for example, "ls" with ["-l","/tmp"] becomes ls, -l, /tmp. Null or non-Scriptable
       // args run the application alone.
       if (args != null && args instanceof Scriptable) {
         Scriptable arguments = (Scriptable) args;
         Object[] ids = arguments.getIds();
        params = new String[ids.length + 1];
        params[0] = application;
    
        for(int i=0;i<ids.length;i++) {
          if (ids[i] instanceof Integer) {
            params[i+1] = String.valueOf(arguments.get((((Integer) ids[i]).intValue()), arguments));
          } else {
            params[i+1] = String.valueOf(arguments.get((String)ids[i], arguments));
          }
        }
       } else {
        params = new String[]{application};
       }
      // The started Process is returned to the script without waiting for it to finish.
      Process child = rt.exec(params);

      return child;
  }
  
  public Scriptable jsFunction_getRouter(String routerID) { 
    Scriptable scriptRouter = null;
    try {
      Context cx = Context.enter();
      final RoutingSwitcherInterface routerProxy = ICWApplication.getRouterProxy(new MirandaLongID(routerID));
      // When no proxy exists for the ID, this returns null instead of a Router object.
      if (routerProxy == null) {
        scriptRouter = null;      
      } else {
        // The Router is made through the script constructor named Router in this scope, then given
        // a discovery record that holds the proxy.
        scriptRouter = cx.newObject(this, "Router");
        RouterDiscovery.Router router = new RouterDiscovery.Router();
        router.proxy = routerProxy;
        ((Router) scriptRouter).setRouter(router);
      }
    } finally {
      Context.exit();
    }
    return scriptRouter;
  }
  
  /**
   * Fixed mode codes 0, 1 and 2, for scripts to compare against operationalMode.
   */
  public int jsGet_NO_MODE(){
    return 0;
  }

  public int jsGet_OFFLINE(){
    return 1;
  }

  public int jsGet_MAINTENANCE(){
    return 2;
  }

  public int jsGet_operationalMode(){
    return AlarmHelper.getClientOpMode();
  }
  
  public boolean jsFunction_setOperationalMode(int value , boolean setInProfile){
    boolean success = false;
    try {
      // The int is narrowed to a byte, so values outside -128 to 127 wrap; for example, 300
      // becomes 44. A veto is logged and reported as false.
      AlarmHelper.updateClientOpMode((byte) value, setInProfile);
      success=true;
    } catch (PropertyVetoException x) {
     log.error("jsFunction_setOperationalMode",x);
    }
    return success;
  }
}
