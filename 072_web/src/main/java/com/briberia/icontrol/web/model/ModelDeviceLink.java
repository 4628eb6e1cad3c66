package com.briberia.icontrol.web.model;

/**
 * Extends the status link only by overriding clone, which builds a ModelDeviceLink carrying the
 * ID, the four state images and the GSM ID.
 */
public class ModelDeviceLink extends ModelStatusLink
{
  public Object clone()
  {
    ModelDeviceLink model = new ModelDeviceLink();
    model.setID( getID() );
    model.setImageOfError(getImageOfError());
    model.setImageOfWarning(getImageOfWarning());
    model.setImageOfOK(getImageOfOK());
    model.setImageOfDisable(getImageOfDisable());
    model.setGSMID( getGSMID() );
    
    return model;
  }
}
