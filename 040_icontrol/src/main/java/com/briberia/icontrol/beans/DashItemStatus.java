package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
   This class represents a DashItem based on a MTStatus type parameter.
 */
public class DashItemStatus implements DashItemInterface {

  /**
   * Status info is read from paramIDInfo; the current entry within it is selected by the integer
   * parameter paramID.
   */
  private static final Logger log = Logger.getLogger(DashItemStatus.class);

  private String paramID;
  private String paramIDInfo;
  private int category;
  private MTGenericAccess proxy = null;

  private com.briberia.icontrol.service.MTStatusInfo stInfo;

  /**
   * Index into stInfo.status, set in processUpdate from the value of the integer parameter
   * paramID.
   */
  private int actualIndex;
  private boolean ready = false;
  /**
   * Follows the enabled flag of the info parameter, but only once the item is ready. Until then it
   * stays true.
   */
  private boolean active = true;

  private Icon imgNone;
  private Icon imgOK;
  private Icon imgWarning;
  private Icon imgError;
  private int myIndex;
  private boolean beanEnabled = true;

  DashListener dashBoard;

  private boolean titleFromOutside = false;
  private String title;

  /**
     Default empty constructor.
   */
  public DashItemStatus() {}

  /**
     Allows for setting an external title string
     that will be used in place of the parameters name
     if needed.
   */
  public void setTitle(String t) {
    titleFromOutside = true;
    title = t;
  }

  /**
     @param paramID The name of a parameter from which this item gets its current status index.
     @param paramIDInfo The name of the parameter holding the status information.
     @param categories A mask as defined by DashItemInterface
   */
  public DashItemStatus(String paramID, String paramIDInfo, int categories) {
    this.paramID = paramID;
    this.paramIDInfo = paramIDInfo;
    category = categories;
  }

  public DashItemStatus(String paramID, String paramIDInfo) {
    this.paramID = paramID;
    this.paramIDInfo = paramIDInfo;
    // A category of -1 means none, and getIconsCategories then returns null.
    this.category = -1;
  }

  /* Status values: -1 and 0 none, 1 OK, 2 warning, 3 error. */
  public Icon getActiveIconCategory() {
    if (beanEnabled && active) {

      // stInfo is only set by processAllData, so that must have run before this.
      switch (stInfo.status[actualIndex].status) {
      case -1 : return imgNone;
      case 0  : return imgNone;
      case 1  : return imgOK;
      case 2  : return imgWarning;
      case 3  : return imgError;
      // An unknown status value gives null here, not imgNone.
      default : return null;
      }
    }
    // A disabled item always shows imgNone, whatever its status.
    return imgNone;
  }


  /* Only warning (2) and error (3) statuses count. */
  public boolean isInErrorOrWarning() {
    if (beanEnabled && active) {

      switch (stInfo.status[actualIndex].status) {
      case -1 : return false;
      case 0  : return false;
      case 1  : return false;
      case 2  : return true;
      case 3  : return true;
      default : return false;
      }
    }
    return false;

  }


  public Icon getSelectionIconCategory() {
    return imgNone;
  }



  /**
     This method returns the message string from the current Status of this Parameter.

     The message is prepended with the title, if one was set, or else with the "name" of this Status parameter.

     If the status is OK and the message is not forced, returns null.
   */
  public String[] getMessageString(boolean forceIt) {

    if(active && beanEnabled) {

      // hack to bypass when there is no need to process.
      if (forceIt == false && stInfo.status[actualIndex].status == 1) return null;

      // An external title takes precedence over the name carried in the status info.
      if (titleFromOutside) {
        return new String[] {title+": "+stInfo.status[actualIndex].message};
      }

      if (stInfo.name==null || stInfo.name.trim().length()==0) {
        return new String[] {stInfo.status[actualIndex].message};
      }
      else {
        return new String[] {stInfo.name+": "+stInfo.status[actualIndex].message};
      }
    }
    else {
      if (titleFromOutside) {
        return new String[] {title+": DISABLED"};
      }
      return new String[] {stInfo.name+": DISABLED"};
    }
  }


  public int[] getIconsCategories() {

    if (category == -1) {
      return null;
    }
    else {
      return new int[] {category};
    }
  }


  /* ---------------- DashItemsInterface Methods ----------------*/


  /**
     Keeps the proxy used to read the parameters.
   */
  public void setProxy(MTGenericAccess proxy)  {

    this.proxy = proxy;
  }


  /**
     The proxy is always required for this component
   */
  public boolean isProxyRequired() {
    return true;
  }

  public String getParamID()  {
    return paramID;
  }

  public String getParamIDInfo() {
    return paramIDInfo;
  }


  public void processAllData() {

    MTParameter param=null;

    try {

      // The info parameter is read before processUpdate, so stInfo is in place when the dashboard
      // is told of the change.
      param = (MTParameter)proxy.getParameter(paramIDInfo);

      if (param != null) {

        // status info parameter
        if (param.getType() == 23) {

          stInfo = (MTStatusInfo)param.getValue();

          // active follows the enabled flag of the parameter on every load.
          if (active != param.isEnabled()) {
            active = param.isEnabled();
          }
        }

        processUpdate(paramID);

        // The item counts as ready only once a category or a "none" icon has been configured.
        if (category != -1 || imgNone != null) {
          ready = true;
        }
      }

    }
    catch (Exception e) {
    }

  }

  public void processUpdate(String id)  {

    // get updated index value

    MTParameter param = null;

    try {
      param = (MTParameter)proxy.getParameter(paramID);

      if (param != null) {

        // integer parameter
        if (param.getType() == 1) {
          int x = ((Integer)param.getValue()).intValue();

          actualIndex = x;

          // myIndex is the position given in setListener. No notification is sent before a
          // listener is set.
          if (dashBoard != null) {
            dashBoard.itemStatusChanged(myIndex);
          }
        }
      }
    }
    catch (Exception e) {
      log.warn("processUpdate", e);
    }

  }


  public boolean isReady() {
    return ready;
  }

  /**
   * The index argument is not used. Each of these setters replaces the single icon for its state.
   */
  public void setNone(int index, Icon icon) {
    imgNone = icon;
  }

  public void setOK(int index, Icon icon)  {
    imgOK = icon;
  }

  public void setWarning(int index, Icon icon)  {
    imgWarning = icon;
  }

  public void setError(int index, Icon icon)  {
    imgError = icon;
  }

  /**
     Changing the parameter ID is not supported; the change is always vetoed.

     @param paramID A String representing the ID of the parameter we want to process.
   */
  public void setParamID(String paramID) throws PropertyVetoException {
    throw new PropertyVetoException(null, null);
  }

  public void setParamIDInfo(String paramID) throws PropertyVetoException  {
    throw new PropertyVetoException(null, null);
  }

  /**
     Releases the proxy and the dashboard listener.
   */
  public void killIt()  {

    proxy = null;
    dashBoard = null;

  }

  /**
     Just keeps a reference to the panel and few params
   */
  public void setListener(DashListener dl, int itemIndex) {
    myIndex = itemIndex;
    dashBoard = dl;
  }

  public void setBeanEnabled(boolean t) {

    beanEnabled = t;

    // Enabling re-reads both parameters. Disabling only changes what the getters return.
    if (beanEnabled) {
      processAllData();
    }
  }
}
