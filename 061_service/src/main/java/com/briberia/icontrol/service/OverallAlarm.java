package com.briberia.icontrol.service;

import java.net.URI;

import net.jini.entry.AbstractEntry;

/** 
 * Description:Holds the URI of an overall alarm together with where it can be looked up.
 * Usage:This entry is to be used as a full service attribute.
 */
public class OverallAlarm extends AbstractEntry {


   /**
    * Entry fields must be public objects, so lookupPort is an Integer rather than an int.
    */
   public static final long serialVersionUID = 0L;
   /** Description: The Uri of the overall alarm.  */
   public URI alarmURI;
   /** Description: The lookup host.  */
   public String lookupHost;
   /** Description: The lookup port.  */
   public Integer lookupPort;
   /** Description: The GSM host.  */
   public String gsmHost;

   /** Empty constructor needed by the framework  */
   public OverallAlarm() {
  }

  /**
  //    Constructs an attribute holding the given alarm URI.
  //   
  //    @param  alarmURI  The Uri of the alarm.
  //   
  */
   public OverallAlarm(URI alarmURI) {
      // Only the URI is set; lookupHost, lookupPort and gsmHost stay null, and null fields match
      // any value in a lookup template.
      this.alarmURI = alarmURI;
   }
}
