package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/** 
 * Description:Name entry which holds the network path to the service.
 * Usage:This entry is to be used as a full service attribute.
 */
public class NetworkPath extends AbstractEntry implements ServiceControlled {


   /**
    * Changing this value breaks reading entries serialized with the old one.
    */
   public static final long serialVersionUID = 0L;
   /** Description: The network path to the service.  */
   public String networkPath;

   /** Empty constructor needed by the framework  */
   public NetworkPath() {
  }

  /**
  //    Constructs an attribute holding the given network path.
  //   
  //    @param  _networkPath The network path to the service.
  //   
  */
   public NetworkPath(String _networkPath) {
      // A null path leaves the field null, which in a lookup template matches any value.
      this.networkPath = _networkPath;
   }
}
