package com.briberia.icontrol.gsm.common;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Alarm descriptor implementation.
 */
public class AlarmDescriptorImpl implements AlarmDescriptor
{
   private static final long serialVersionUID = 407422131670056789L;

   private URI uri;

   private URI deviceURI;

   private String name;

   private String[] path;

   private String deviceClass;

   private int type;
   
   /**
    * Constructor.
    *
    * @param uri the URI string.
    */
   public AlarmDescriptorImpl(String uri) throws URISyntaxException
   {
      this(new URI(uri));
   }

   /**
    * Alternate constructor using an URI.
    */
   public AlarmDescriptorImpl(URI uri)
   {
      this(uri, null, null, null, null);
   }

   /**
    * Main constructor.
    *
    * @param uri the URI.
    * @param name the name.
    * @param path the path.
    * @param deviceClass the device class string.
    * @param deviceURI the device URI.
    */
   public AlarmDescriptorImpl(URI uri, String name, String[] path,
         String deviceClass, URI deviceURI)
   {
      // Descriptors built without an explicit type get type 1.
      this (uri, name, path, deviceClass, deviceURI, 1);
   }

   /**
    * Alternate constructor adding a type.
    *
    * @param type type to set
    */
   public AlarmDescriptorImpl(URI uri, String name, String[] path,
                              String deviceClass, URI deviceURI, int type)
   {
      super();
      // The assert runs only with assertions enabled. hashCode and equals both dereference uri, so
      // a null uri fails there instead.
      assert uri != null;
      this.uri = uri;
      this.name = name;
      this.path = path;
      this.deviceClass = deviceClass;
      this.deviceURI = deviceURI;
      this.type = type;
   }

   public URI getURI()
   {
      return uri;
   }

   /**
    * @see  AlarmDescriptor#getFriendlyName
    */
   public String getFriendlyName(String locale)
   {
      // default implementation just returns the name
      return name;
   }

   /**
    * @see  AlarmDescriptor#getPath
    */
   @java.beans.Transient
   public String[] getPath()
   {
      // default implementation just returns the path
      return path;
   }

   /**
    * @see  AlarmDescriptor#getDeviceClass
    */
   public String getDeviceClass()
   {
      // default implementation just returns the device class
      return deviceClass;
   }

   public String toString()
   {
      // Calls getFriendlyName rather than reading name so that an override is used. Falls back to
      // the URI text when there is no name.
      String name = getFriendlyName("en_US");
      if (name == null)
      {
         if (getURI() == null)
         {
            return null;
         }
         return getURI().toString();
      }
      return name;
   }

   /**
    * @see AlarmDescriptor#getDeviceURI
    */
   public URI getDeviceURI()
   {
      return deviceURI;
   }

   public int hashCode()
   {
      // The hash depends only on uri, matching equals, which compares URIs alone.
      return uri.hashCode() + 1;
   }

   public boolean equals(Object o)
   {
      // Name, path, device class and type are ignored. Any AlarmDescriptor with an equal URI
      // matches.
      return o instanceof AlarmDescriptor && uri.equals(((AlarmDescriptor)o).getURI());
   }

   /**
    * Sets the path.
    *
    * @param  path  path to set.
    */
   public void setPath(String[] path)
   {
      this.path = path;
   }

   /**
    * Sets the friendly name.
    *
    * @param locale the name's locale
    * @param name the name to set.
    */
   public void setFriendlyName(String locale, String name)
   {
      // The locale is ignored: one name serves every locale.
      this.name = name;
   }

   public int getType()
   {
      return type;
   }

    /**
     * Default alarm severity.
     *
     * @return default alarm severity.
     */
    public int getSeverity() {
       // Fixed at 1 whatever the type.
       return 1;
    }
}
