/*
 * A link identified by a string ID, whose clone returns a ModelStatusLink with the same ID, state
 * images and GSM ID.
 */
package com.briberia.icontrol.web.model;

public class ModelStatusLink extends ModelLink
{
  /**
   * Protected so subclasses such as ModelDeviceLink can reach it directly; null until setID is
   * called.
   */
  protected String id = null;

  public Object clone()
  {
    ModelStatusLink model = new ModelStatusLink();
    model.setID( getID() );
    model.setImageOfError(getImageOfError());
    model.setImageOfWarning(getImageOfWarning());
    model.setImageOfOK(getImageOfOK());
    model.setImageOfDisable(getImageOfDisable());
    model.setGSMID( getGSMID() );
    
    return model;
  }


  public void setID( String id )
  {
    this.id = id;
  }


  public String getID()
  {
    return id;
  }

}
