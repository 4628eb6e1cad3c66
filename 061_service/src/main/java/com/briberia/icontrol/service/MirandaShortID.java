package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/** 
 * Description:Name entry which holds the short (not neccessarily unique) name of the iControl.
 * Usage:This entry is to be used as a full service attribute.
 */
public class MirandaShortID extends AbstractEntry implements ServiceControlled {


   /**
    * Changing this value breaks reading entries serialized with the old one.
    */
   private static final long serialVersionUID = 0L;
   /** Description: This is the shortname of the iControl.  */
   public String shortId;

   /** Empty constructor needed by the framework  */
   public MirandaShortID() {
  }

  /**
  //    Constructs an attribute holding the given short name.
  //   
  //    @param  shortid  The short name
  //   
  */
   public MirandaShortID(String shortid) {
      // A null name leaves the field null, which in a lookup template matches any value.
      this.shortId = shortid;
   }
}
