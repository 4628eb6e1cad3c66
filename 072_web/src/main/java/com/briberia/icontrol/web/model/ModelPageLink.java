/*
 * A link that points to another page through a URL and keeps a list of status entries, handed out
 * as a Collection.
 */
package com.briberia.icontrol.web.model;

import java.net.URL;
import java.util.Collection;
import java.util.Vector;

public class ModelPageLink extends ModelLink
{
  /**
   * Created empty in the constructor and never reassigned, so getAllStatus never returns null.
   */
  private Vector allStatus;
  private URL    link   = null;


  public ModelPageLink()
  {
    super();
    allStatus     = new Vector();
  }

  public Object clone()
  {
    ModelPageLink model = new ModelPageLink();
    model.setLink( getLink() );
    model.setImageOfError(getImageOfError());
    model.setImageOfWarning(getImageOfWarning());
    model.setImageOfOK(getImageOfOK());
    model.setImageOfDisable(getImageOfDisable());
    model.setGSMID( getGSMID() );
    
    return model;
  }


  /**
   * Returns the live Vector, so entries a caller adds are stored in this link.
   */
  public Collection getAllStatus()
  {
    return allStatus;
  }


  public URL getLink()
  {
    return link;
  }


  public void setLink(URL link)
  {
    this.link = link;
  }
}
