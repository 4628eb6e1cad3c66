package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTProfileData;

import java.rmi.RemoteException;
import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
   <p>The monitor half of {@link ProfileManagerDirectoryNode}.</p>
   <p>This class is simply a bean with convenience methods that download the
   preset list, firmware data and preset data over the node's
   {@link com.briberia.icontrol.service.MTGenericAccess} proxy when they have
   not been loaded yet, and store them in the node.</p>

   @see ProfileManagerDirectoryNode
*/

class ServiceBean implements PrintableText
   {
   /**
    * Serialization version constant; no field here is marked transient.
    */
   private final static long serialVersionUID = 330L;
   private static final Logger log = Logger.getLogger(ServiceBean.class);


   /**
    * All cached data lives in the node, and every getter and setter here delegates to it, so beans
    * built on the same node share one cache.
    */
   private final ProfileManagerDirectoryNode node;
   /**
    * The proxy is read once at construction, so a later change of the node's proxy is not seen by
    * this bean.
    */
   private final MTGenericAccess proxy;

   /**
      @param node the node which holds the data, not null

      @throws IllegalArgumentException if node is null
   */
   public ServiceBean(ProfileManagerDirectoryNode node)
      {
      if (node == null)
         {
         throw new IllegalArgumentException("service node is null");
         }

      this.node = node;
      // A proxy of another type fails here with ClassCastException; a null proxy passes the cast
      // and only fails on the first download.
      this.proxy = (MTGenericAccess)node.getProxy();
      }


   /**
      @return never null
   */
   public ProfileManagerDirectoryNode getNode()
      {
      return node;
      }




   // --------- preset list ------------------------------------------------------------------------

   /** @return the preset id list that's held by the node, may be null */
   public Integer[] getPresetList()
      {
      return node.getPresetList();
      }

   /** set the preset id list */
   public void setPresetList(Integer[] ids)
      {
      node.setPresetList(ids);
      }

   /** @return if it's null, download it over the proxy and save it before returning */
   public Integer[] getLoadedPresetList() throws RemoteException
      {
      // An unsupported driver leaves the list null, so every call downloads again rather than
      // caching the miss.
      if (getPresetList() == null)
         {
         setPresetList(downloadPresetList());
         }

      return getPresetList();
      }

   /**
      retrieve one
      @return null if it's not supported by the driver
   */
   private Integer[] downloadPresetList() throws RemoteException
      {
      Integer[] result = null;
      // Any reply that is not an Integer[], null included, counts as unsupported and yields null.
      final Object obj = proxy.getParameter("get_profiles");
      if (obj instanceof Integer[])
         {
         result = (Integer[])obj;
         }
      else if (log.isInfoEnabled())
         {
         log.info("downloadPresetList - not supported by " + getPrintableText());
         }

      return result;
      }


   // --------- firmware data ------------------------------------------------------------------------

   /** @return the firmware data that's held by the node, may be null */
   public MTFirmwareData getFwData()
      {
      return node.getFwData();
      }

   /** set the firmware data */
   public void setFwData(MTFirmwareData fwData)
      {
      node.setFwData(fwData);
      }

   /** @return if it's null, download it over the proxy and save it before returning */
   public MTFirmwareData getLoadedFwData() throws RemoteException
      {
      if (getFwData() == null)
         {
         setFwData(downloadFwData());
         }

      return getFwData();
      }

   /**
      retrieve one
      @return null if it's not supported by the driver
   */
   private MTFirmwareData downloadFwData() throws RemoteException
      {
      MTFirmwareData fw = null;
      // The reply must be an MTFirmwareData; anything else is stored as null, so the next
      // getLoadedFwData downloads again.
      final Object obj = proxy.getParameter(new MTFirmwareData(100));
      if (obj instanceof MTFirmwareData)
         {
         fw = (MTFirmwareData)obj;
         }
      else if (log.isInfoEnabled())
         {
         log.info("downloadFwData - not supported by " + getPrintableText());
         }

      return fw;
      }

   // ---------------- preset data ------------------------------------------------------------------------------

   /** @return maybe null */
   public MTProfileData getPresetData(Integer preset)
      {
      return node.getPresetData(preset);
      }

   public void setPresetData(Integer preset, MTProfileData data)
      {
      node.setPresetData(preset, data);
      }


   /**
      @param preset if null, download all presets
   */
   public void loadData(Integer preset) throws RemoteException
      {
      // The loaded data is not returned; this only fills the node's cache.
      if (preset == null)
         {
         getAllLoadedData();
         }
      else
         {
         getLoadedData(preset);
         }
      }

   /**
      call {@link #downloadData} to retrieve the data for the specified preset
      if and only if its {@link #getPresetData} is null, then save it in the node

      @return if still null, return null
   */
   private MTProfileData getLoadedData(Integer preset) throws RemoteException
      {
      if (preset == null)
         {
         throw new IllegalArgumentException("null preset");
         }

      MTProfileData presetData;

      // Check, download and store run under the node's lock, so callers locking the node never
      // download one preset twice; the remote call runs while the lock is held.
      synchronized (node)
         {
         MTProfileData data = getPresetData(preset);

         if (data == null)
            {
            setPresetData(preset, downloadData(preset));
            }

         // This re-reads the node rather than using the download result, so it returns whatever
         // the node stored, null when unsupported.
         presetData = getPresetData(preset);
         }

      return presetData;
      }

   /**
      @return one element for each non-null entry in {@link #getPresetList}, calling {@link #getLoadedData}.
   */
   private MTProfileData[] getAllLoadedData() throws RemoteException
      {
      ArrayList list = new ArrayList();
      // This reads the cached list without loading it, so an unloaded list gives an empty array.
      final Integer[] presets = getPresetList();

      if (presets != null)
         {
         for (int i = 0; i < presets.length; i++)
            {
            final MTProfileData data = getLoadedData(presets[i]);
            if (data != null)
               {
               list.add(data);
               }
            }
         }

      return (MTProfileData[])list.toArray(new MTProfileData[list.size()]);
      }

   /**
      store the data for the node's selected preset and upload it
      @return true if the upload reported success, false if it was canceled, timed out or the data is null
      @throws IllegalStateException if the node has no preset selected
   */
   public boolean setDataUpload(MTProfileData newData) throws RemoteException
      {
      final Integer preset = node.getPreset();
      if (preset == null)
         {
         throw new IllegalStateException(node + "has no preset selected");
         }

      // The data is stored before the upload and even when null, so the cache holds newData
      // whatever the upload outcome.
      setPresetData(preset, newData);
      return (newData != null) ? uploadData(newData) : false;
      }

   /**
      @param  preset the preset, not null
      @return null if it's not supported by the driver

      @throws IllegalArgumentException if the preset is not in the preset list
   */
   private MTProfileData downloadData(Integer preset) throws RemoteException
      {
      // ArrayUtils.contains returns false for a null array, so every preset is rejected until the
      // preset list is loaded.
      if (!ArrayUtils.contains(getPresetList(), preset))
         {
         log.error("downloadData - preset " + preset + " not in " + ArrayUtils.toString(getPresetList()));
         throw new IllegalArgumentException("unsupported preset: " + preset);
         }

      MTProfileData newData = null;
      final MTProfileData msg = new MTProfileData(preset);
      final Object obj = proxy.getParameter(msg);
      if (obj instanceof MTProfileData)
         {
         newData = (MTProfileData) obj;
         }
      else if (log.isInfoEnabled())
         {
         log.info("downloadData - not supported by " + getPrintableText());
         }
      return newData;
      }


   /**
      send the data over the proxy, then poll the action status once a second
      until it reports success (108) or cancel (106), or has reported 107 ten times
   */
   public boolean uploadData(MTProfileData data) throws RemoteException
      {
      if (data == null)
         {
         throw new IllegalArgumentException("null data");
         }
      // The data is sent first; the loop below only polls the status of that send.
      proxy.setParameter("dProfile", "SET", data);
      MTFirmwareData pD = new MTFirmwareData(105);
      int counter = 0;
      boolean succeeded = false;
      boolean finished = false;
      // wait needs the monitor of this. It pauses up to one second and releases the lock
      // meanwhile; a notify on this bean shortens the pause.
      synchronized(this)
         {
         try
            {
            while (!finished)
               {
               // The first poll comes only after a pause. The counter is never reset, so ten 107
               // replies in total, about ten seconds, end the loop with false.
               wait(1000);

               final int actionStatus = ((MTFirmwareData) proxy.getParameter(pD)).actionType;
               if (actionStatus == 107)
                  {
                  if (++counter == 10)
                     {
                     finished = true;
                     }
                  }
               else if (actionStatus == 106)
                  {
                  finished = true;
                  succeeded = false;
                  }
               else if (actionStatus == 108)
                  {
                  finished = true;
                  succeeded = true;
                  }
               }
            }
         catch (InterruptedException x)
            {
            // The interruption is rethrown unchecked because the method declares only
            // RemoteException.
            throw new RuntimeException("interrupted", x);
            }
         }

      return succeeded;
      }

   /** @return a meaningful debugging string */
   @Override
   public String toString()
      {
      return String.valueOf(getNode());
      }

   /** @return some user-readable text that identifies "me" */
   public String getPrintableText()
      {
      return String.valueOf(getNode());
      }
   }
