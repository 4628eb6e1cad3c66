/*
 * Holds the display settings of one link in a page model: image URLs for the error, warning, OK
 * and disabled states, a GSM ID, an application to load with its arguments, and flags for whether
 * it is actionnable, latched and part of the global status. Subclasses add a string ID or a target
 * page URL, and each overrides clone to build its own type.
 */
package com.briberia.icontrol.web.model;

import java.io.Serializable;
import java.net.URL;

public class ModelLink implements Serializable
{
  /**
   * Defaults to true, so a new link counts toward the global status until set2GlobalStatus(false)
   * is called.
   */
  private boolean belongs2GlobalStatus   = true;
  private URL     errorFile              = null;
  private URL     warningFile            = null;
  private URL     okFile                 = null;
  private URL     disableFile            = null;
  private String  gsmID                  = null;
  /**
   * Defaults to true, so a new link reports isActionnable() as true until changed.
   */
  private boolean actionnable            = true;
  /**
   * Kept as an int rather than a boolean; it starts at 0 and the setter accepts any value.
   */
  private int     latched                = 0;
  private String  app2Load               = null;
  private String  appArgs                = null;


  /**
   * Builds a fresh ModelLink and copies the image URLs, GSM ID, application and arguments by
   * reference, so the copy shares those URL and String objects with the original.
   */
  public Object clone()
  {
    ModelLink model = new ModelLink();
    model.setImageOfError(getImageOfError());
    model.setImageOfWarning(getImageOfWarning());
    model.setImageOfOK(getImageOfOK());
    model.setImageOfDisable(getImageOfDisable());
    model.setGSMID( getGSMID() );
    model.setApp2Load(getApp2Load());
    model.setAppArgs(getAppArgs());
    
    return model;
  }


  public void setActionnable(boolean b)
  {
    actionnable = b;  
  }
  
  
  public boolean isActionnable()
  {
    return actionnable;  
  }


  public void setLatched(int latched)
  {
    this.latched = latched;  
  }
  
  
  public int getLatched()
  {
    return latched;  
  }


  public void setGSMID(String gsmID)
  {
    this.gsmID = gsmID;
  }


  public String getGSMID()
  {
    return gsmID;
  }
  
  public void setApp2Load(String app2Load)
  {
    this.app2Load = app2Load;
  }


  public String getApp2Load()
  {
    return app2Load;
  }

  public void setAppArgs(String appArgs)
  {
    this.appArgs = appArgs;
  }
 

  public String getAppArgs()
  {
    return appArgs;
  }

  public boolean belongs2GlobalStatus()
  {
    return belongs2GlobalStatus;
  }


  public void set2GlobalStatus(boolean b)
  {
    belongs2GlobalStatus = b;
  }


  public URL getImageOfError()
  {
    return errorFile;
  }


  public URL getImageOfWarning()
  {
    return warningFile;
  }


  public URL getImageOfOK()
  {
    return okFile;
  }


  public URL getImageOfDisable()
  {
    return disableFile;
  }


  public void setImageOfError(URL image)
  {
    errorFile = image;
  }


  public void setImageOfWarning(URL image)
  {
    warningFile = image;
  }


  public void setImageOfOK(URL image)
  {
    okFile = image;
  }


  public void setImageOfDisable(URL image)
  {
    disableFile = image;
  }
}
