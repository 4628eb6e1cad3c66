package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.web.runtime.ICWApplication;

import java.net.URISyntaxException;

import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the JS analogue of an Alarm object.
 *
 * The JS equivalent of this object is: GSMAlarm.
 *
 */
public class GSMAlarm extends ScriptableObject
{
  /**
	 * This field represents our out-of-band alarm UI element descriptor.
	 *
	 * @uml.property  name="descriptor"
	 * @uml.associationEnd  
	 */
  private AlarmDescriptorImpl descriptor;
  
  /**
	 * @uml.property  name="readOnly"
	 */
  private boolean readOnly = false;

  /**
	 * @uml.property  name="alarm"
	 * @uml.associationEnd  
	 */
  private Alarm alarm;

  /**
   * This field represents the alarm's status when in writable mode.
   *
	 * @uml.property  name="status"
	 */
  private int status;

  /**
   * This field represents the alarm's instruction text when in writable mode.
   *
	 * @uml.property  name="text"
	 */
  private String text;

  public String getClassName()
  {
    return "GSMAlarm";
  }

  /**
   * Accessor for the descriptor.
   */
  public AlarmDescriptor getDescriptor()
  {
    return descriptor;
  }

  /**
   * Accessor for the descriptor
   */
  public void setDescriptor(AlarmDescriptorImpl desc)
  {
    descriptor = desc;
  }

  /**
   * This method allows us to associate a non-writable GSM alarm with ourselves.
   */
  public void setAlarm(Alarm alarm)
  {
    this.alarm = alarm;
    // The alarm must be non-null, and its descriptor must be an AlarmDescriptorImpl, or the cast
    // throws.
    descriptor = (AlarmDescriptorImpl)alarm.getDescriptor();
  }

  /**
   * Make it possible for users to create their own alarms and
   * use them in the execution environment
   */
  public void jsConstructor() throws URISyntaxException
  {
	// New alarms start in the unknown state
	status = 40;
  }
  
  /**
   * Toggle this alarm between being a read-only localized object or a
   * copy of some GSM interface.
   */
  public void setReadOnly(boolean readonly)
  {
    // Only in read-only mode, with an alarm attached, do the getters read the wrapped Alarm.
    this.readOnly = readonly;
  }

  /**
   * This documented js method returns our alarm status.
   */
  public int jsGet_status()
  {
    // Otherwise the local status is returned. In writable mode, status, acknowledgementStatus,
    // latchedStatus and operationalMode all report this same field.
    return (readOnly && alarm != null) ?
		alarm.getState() :
		status;
  }
  
  /**
   * This documented js method returns our alarm acknowledgement status.
   */
  public int jsGet_acknowledgementStatus()
  {
    return (readOnly && alarm != null) ?
		alarm.getAcknowledgementState() :
		status;
  }
  
  /**
   * This documented js method returns our alarm latch status.
   */
  public int jsGet_latchedStatus()
  {
    return (readOnly && alarm != null) ?
		alarm.getLatchedState() :
		status;
  }

  /**
   * This documented js method returns our alarm operational mode.
   */
  public int jsGet_operationalMode()
  {
    // The operational mode comes only from AlarmImpl, so any other Alarm implementation fails the
    // cast.
    return (readOnly && alarm != null) ?
		((AlarmImpl) alarm).getOpMode() :
		status;
  }

  public String jsGet_text()
  {
    return (readOnly && alarm != null) ?
		alarm.getText() :
		text;
  }

  /**
   * This documented method returns the URI associated with an alarm UI
   * element.
   */
  public String jsGet_uri()
  {
    // Returns null without a descriptor. A script-constructed alarm has none until setDescriptor
    // or setAlarm is called.
    return descriptor == null ? null : descriptor.getURI().toString();
  }

  /**
   * This documented method returns the name associated with an alarm UI
   * element.
   */
  public String jsGet_name()
  {
    // The name is returned for the en_US locale.
    return descriptor == null ? null : descriptor.getFriendlyName("en_US");
  }

  /**
   * This documented method returns the path associated with an alarm UI
   * element.
   */
  public String jsGet_pathString()
  {
    return descriptor == null ? null : AlarmImpl.pathToString(descriptor.getPath());
  }

  /**
   * This documented method returns the device class associated with an alarm UI
   * element.
   */
  public String jsGet_deviceClass()
  {
    return descriptor == null ? null : descriptor.getDeviceClass();
  }

  /**
   * Setting the device class is not implemented; this always throws.
   */
  public void jsSet_deviceClass(String deviceClass)
  {
    // This throws an Error, not an Exception, so it is not caught by handlers that catch only
    // Exception.
    throw new Error("Setting GSMAlarm.deviceClass - not implemented!");
  }

  // State constants
  public int jsGet_ERROR()
  {
    // ERROR and CRITICAL share 30, and MINOR and WARNING share 20, so scripts cannot tell these
    // pairs apart by value.
    return 30;
  }

  public int jsGet_DISABLED()
  {
    return -1;
  }

  public int jsGet_NORMAL()
  {
    return 10;
  }

  public int jsGet_UNKNOWN()
  {
    // Must stay equal to the status set in jsConstructor.
    return 40;
  }

  public int jsGet_MINOR()
  {
    return 20;
  }

  public int jsGet_MAJOR()
  {
    return 25;
  }

  public int jsGet_CRITICAL()
  {
    return 30;
  }

  public int jsGet_WARNING()
  {
    return 20;
  }

  public int jsGet_NON_EXISTENT()
  {
    return -3;
  }

  public int jsGet_PENDING()
  {
    return -4;
  }

  // Operational Mode Constants

  public int jsGet_NO_MODE()
  {
      // In writable mode operationalMode reports the status field, which need not be one of these
      // mode values.
      return 0;
  }

  public int jsGet_OFFLINE()
  {
      return 1;
  }

  public int jsGet_MAINTENANCE()
  {
      return 2;
  }

  /**
   * Reset this alarm's client-side latch.
   */
  public void jsFunction_resetClientLatch()
  {
	// Without a descriptor, this and the following actions do nothing.
	if ( descriptor != null ) 
	  AlarmHelper.resetLatch( descriptor );
  }
    
  /**
   * Ask the server to reset this alarm's latch.
   */
  public void jsFunction_resetServerLatch()
  {
	if ( descriptor != null ) {
		// The timestamp is the client's clock at the moment of the call.
		long timestamp = System.currentTimeMillis(); 
	  	AlarmHelper.resetServerLatch( descriptor, timestamp );
	}
  }

  /**
   * Acknowledge this alarm.
   */
  public void jsFunction_acknowledge()
  {
	if ( descriptor != null ) {
		long timestamp = System.currentTimeMillis(); 
	  	AlarmHelper.acknowledge( descriptor, timestamp );
	}
  }
  
    /**
   * Specify operational mode of this alarm. The mode must be one of maintenance, offline, none
   */
  public void jsFunction_setOperationalMode(int mode, boolean set)
  {
	// The mode is narrowed to a byte, so values outside -128..127 wrap: 258 becomes 2.
	if ( descriptor != null )
	  ICWApplication.setOpMode( descriptor, (byte)mode, set );  
  }
}
