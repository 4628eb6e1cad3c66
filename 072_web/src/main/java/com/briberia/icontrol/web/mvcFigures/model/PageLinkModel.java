/*
 * Page link destination that stores its link as a java.net.URL. setLink parses the string and
 * turns a malformed value into IllegalArgumentException, and getLink and getDescription both
 * return the URL's string form.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Basic implementation of link destination model.
 */
public class PageLinkModel implements LinkDestination {
   private URL link;
   
   public PageLinkModel() {
   }
   
   public String getDescription() {
      return link.toString();
   }

   /**
    * @param url String presentation of an URL
    */
   public void setLink(String url) throws IllegalArgumentException {
      try {
         link = new URL(url);
      }
      catch (MalformedURLException e) {
         throw new IllegalArgumentException(url + " is not a valid URL");
      }
   }
   
   public String getLink() {
      return link.toString();
   }
}
