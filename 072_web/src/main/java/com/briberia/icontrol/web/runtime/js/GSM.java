package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.web.mvcFigures.model.GSMTreeTableModel;

import foxtrot.Task;
import foxtrot.Worker;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Represents the JS analogue of a GSMServer connection.
 *
 * The JS equivalent of this object is: GSM.
 *
 */
public class GSM extends ScriptableObject
{

  /** All Scriptable objects require this field */
  private static final long serialVersionUID = 300L;

  /**
   * @uml.property  name="log"
   */
  private final static Logger log = Logger.getLogger(GSM.class);

    /**
	 * @uml.property  name="gSM"
	 * @uml.associationEnd  
	 */
    GSMServer gsm;
    
  /**
   * Construct the GSM object from the java counterpart.
   */
  public void initialize(GSMServer gsm)
  {
    // Every JS function below calls through this server, so this must run before scripts use the
    // object.
    this.gsm = gsm;
  }


  public String getClassName()
  {
    return "GSM";
  }

  /**
   * This documented function connects an alarm to an event handler.
   * The current state of the alarm is returned.
   *
   * @param alarmURI the alarm URI to activate.
   * @param handler  and event handler.
   * @return the current state of the alarm.
   */
  public Scriptable jsFunction_activateAlarm(final String alarmURI, 
										    final Scriptable handler)
       		throws URISyntaxException, RemoteException
  {
	// The handler is held weakly so that this subscription does not keep the script's handler
	// alive. Once it is collected, the next dispatch cancels the subscription.
	final WeakReference handlerRef = new WeakReference(handler);
	
    try
    {
        /*  It is necessary to enter and exit a context when calling Rhino
		     interpretation unless this is initiated by Rhino (i.e., when the call
		     was invoked via a js handler).
		 */
        Context cx = Context.enter();
        // One GSMAlarm serves both the initial status and every later dispatch. Each setAlarm
        // overwrites it, so a handler that keeps the object sees later states.
        final GSMAlarm alarm = (GSMAlarm)cx.newObject(this, "GSMAlarm");
        // Read-only mode makes the getters report the wrapped Alarm instead of the local fields.
        alarm.setReadOnly(true);
        
        AlarmConsumer consumer = new AlarmConsumer()
      	{
          public void dispatchAlarms(Alarm[] signal) throws RemoteException
        {
			// A strong reference is taken once, so the handler cannot vanish partway through the
			// loop.
			Scriptable handler = (Scriptable)handlerRef.get();
			
			// Check for garbage collected event handler
	    	if (handler == null)
	    	{
	      		log.debug("jsFunction_activateAlarm.<AlarmConsumer>.dispatchAlarms - deactivating garbage collected alarm");
	      
	      		try
	      		{      				
	      			gsm.deactivateAlarms(this,
	      							new AlarmDescriptor[] {
	      							new AlarmDescriptorImpl(alarmURI)});
	      		}
	      		
	      		catch (Exception xcpt)
	      		{
                    log.error("jsFunction_activateAlarm.<AlarmConsumer>.dispatchAlarms - deactivating garbage collected alarm",
	          				  xcpt);
	      		}
	      		
	      		return;
	    	}        	
          	else try
          	{
          		// Dispatch arrives outside any Rhino call, so it needs its own Context. The
          		// finally block releases it.
          		Context cx = Context.enter();

          		// The handler may be a function or an object with an onAlarm function. Anything
          		// else fails the cast.
          		Function function = (handler instanceof Function) ?
									(Function)handler :
									(Function)handler.get("onAlarm", handler);
          		// The handler is called once per alarm in batch order. An empty batch calls
          		// nothing.
          		for (int i = 0; i < signal.length; i++)
          		{
          			alarm.setAlarm(signal[i]);
          			function.call(cx, handler, handler,
          							new Object[] { alarm });
          		}
          	}

            finally
          	{
            	Context.exit();
            }
        }
      };
      
      // Only one descriptor is passed, so only the first entry of currentStatus is used.
      Alarm[] result = gsm.activateAlarms(consumer,
      				new AlarmDescriptor[] { new AlarmDescriptorImpl(alarmURI)},
      				null).currentStatus;

        // With a null result no Alarm is attached, so the returned object has no descriptor yet.
        if (result != null)
      		alarm.setAlarm(result[0]);
      
        return alarm;
      }
      
      finally
      {
          Context.exit();
      }
  }

  /** 
   * This documented function returns the current state of an alarm.
   *
   * @param alarmURI the alarm URI to look up.
   * @return the current state of the alarm.
   */
  public Scriptable jsFunction_getAlarm(String alarmURI) 
  		throws RemoteException, URISyntaxException
  {
    try
    {
        /*  It is necessary to enter and leave a context when calling Rhino
         *   interpretation unless this is initiated by Rhino (i.e., when the call
         *  was invoked via a js handler).
         */
        Context cx = Context.enter();
        
        // No consumer is passed, and only currentStatus[0] is used.
        GSMAlarm alarm = (GSMAlarm)cx.newObject(this, "GSMAlarm");
        alarm.setReadOnly(true);

        Alarm[] result = gsm.activateAlarms(null,
			       new AlarmDescriptor[] { new AlarmDescriptorImpl(alarmURI)},
			       null).currentStatus;
        if (result != null)
        	alarm.setAlarm(result[0]);
        
      	return alarm;
      }
      
      finally
      {
          Context.exit();
      }
  }

  /** 
   * This documented function adds an external alarm to the GSM.
   * <p>
   * <b>Note:</b> This is not implemented.
   *
   * @param alarmURI the alarm URI to add.
   * @param alarmName the alarm name to use.
   * @param path the path to the alarm
   * @param deviceClass The device class to use
   * @param deviceURI a URI that represents the third-party device.
   * @param type The alarm type (i.e., "Alarm, Event, Report, etc).
   */
  public Scriptable jsFunction_addAlarm(String alarmURI, String alarmName,
  								   String path, String deviceClass, 
  								   String deviceURI, String type)
  {
    return null;
  }

  /** 
   * This documented function adds an external virtual alarm and it's
   * subalarms to the GSM.
   * <p>
   * <b>Note:</b> This is not implemented.
   *
   * @param alarm the alarm definition.
   * @param subalarms a set of subalarms that occur within this container.
   */
  public GSMAlarm jsFunction_addVirtualAlarm(final Scriptable alarm, 
  								  final Scriptable subalarms)
                throws URISyntaxException, RemoteException,
                     UnsupportedEncodingException
  {
    return null;
  }

  /**
   * GetTreeTableModel is a Rhino callable method that returns an object
   * that can be displayed in a Rhino TreeTable
   * @param path A NativeArray whose contents represent the OOB folder path
   * @return Object A GSMTreeTableModel object
   *
   */
  public Object jsFunction_getTreeTableModel(final Scriptable path) {
    return new GSMTreeTableModel(gsm,
            new AlarmFolderImpl(TreeTable.scriptableToStringArray(path)));
  }
  
  /**
   * Evaluates the code passed in
   * This is only used when the client-server is a "remote scripting host"
   */
  public Object jsFunction_eval(final String expr) throws Exception {
  	// Returns null when the server is not a RemoteScriptingHost.
  	if (!(gsm instanceof RemoteScriptingHost))
  		return null;
  	
  	Object result = null;
  	
  	// On the event dispatch thread the remote call is run through
  	// a foxtrot worker.
    if (SwingUtilities.isEventDispatchThread()) {
		// On the event dispatch thread, foxtrot runs the remote call on a worker thread while
		// still pumping events, so the GUI keeps repainting. The task's exception is rethrown
		// here.
		result = Worker.post(new Task() {
		    public Object run() throws Exception {
		    	return ((RemoteScriptingHost)gsm).eval(expr);
		    }
		});
    } else {
    	result = ((RemoteScriptingHost)gsm).eval(expr);
    }
  		
    return result;
  }
  
  /**
   * Logs a message to the GSM  
   */
  public void jsFunction_logEvent(final GSMAlarm relatedAlarm, final String text) throws Exception {
  	// As with eval, foxtrot is used only on the event dispatch thread; elsewhere the task runs
  	// directly.
  	Task task = new Task() {
		public Object run() throws RemoteException {
			AlarmDescriptor alarmDesc = relatedAlarm.getDescriptor();
			
			// The event URI is "event" followed by the alarm's URI, so "/dev/a" becomes
			// "event/dev/a". The other fields are copied from the alarm's descriptor.
			AlarmDescriptor eventDesc = new AlarmDescriptorImpl(
					URI.create("event"+alarmDesc.getURI()),
					alarmDesc.getFriendlyName(null), alarmDesc.getPath(),
					alarmDesc.getDeviceClass(), alarmDesc.getDeviceURI(),
					2);
			AlarmHelper.logEvent(gsm, eventDesc, text);
			return null;
		}};
  	if (SwingUtilities.isEventDispatchThread())
  		Worker.post(task);
  	else
  		task.run();
  }
}
