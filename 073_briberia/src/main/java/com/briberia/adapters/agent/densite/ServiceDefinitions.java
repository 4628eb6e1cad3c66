/*
 * Finds the card name for the current logical slot through the DAQ layer, and keeps it current by
 * listening for changes to that card's name property. The single instance is built on the first
 * getInstance or getCardName call. Its constructor looks up the slot, binds itself as a listener
 * and sets the first name. After that, handle replaces the name each time the DAQ reports new text
 * status data. Every name passes through setCardName, so the stored name is never null and is at
 * most eight characters long.
 */
package com.briberia.adapters.agent.densite;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.TextStatusData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds essential service definitions such as messageblock size, cardids and
 *         the like.
 */
public class ServiceDefinitions implements DataListener {
   /** minor version number for densite service */
   public static final int  versionMinor                   = 0;
   /** major version number for densite service */
   public static final int  versionMajor                   = 0;
   /** revision number for densite service */
   public static final int  versionRev                     = 0;
   /** IP message blocksize */
   public static int        MEMBLOCK_SIZE                  = 2048;
   /** card id of KMV3901 */
   public static int        KMV3901_CARD_ID                = 111;
   /** KMV3901 memory block id */
   public static int        KMV3901_MEM_BLOCK_ID           = 74;
   /** card id of KMX3901 OUT2 */
   public static int        KMX3901_OUT2_CARD_ID           = 143;
   /** KMX3901 OUT2 memory block id */
   public static int        KMX3901_OUT2_MEM_BLOCK_ID      = 104;

   /** card name used when the real one cannot be determined */
   public static String UNKNOWN_CARD_NAME ="UNKNOWN";
   
   private String CARD_NAME = UNKNOWN_CARD_NAME;
   
   /**
    * Created lazily by getInstance, so the constructor's DAQ lookup runs only on first use.
    */
   private static ServiceDefinitions        jINSTANCE;
   
   private static final Log log = LogFactory.getLog (ServiceDefinitions.class);

   
   public static ServiceDefinitions getInstance () {
      
      if (jINSTANCE == null) jINSTANCE = new ServiceDefinitions ();
      return jINSTANCE;
   }
   
   
   private ServiceDefinitions () {
      
      try {
        
         DAQBridge daq = DAQManager.getDAQFactory ().getDAQBridge ();
      
         String cardId = NativeInfo.getCurrentOutputCardId ();
         int slotId = NativeInfo.getCurrentLogicalSlotId ();
         String propertyName = "densiteDynamicName";
         
         // On an AXO unit the name comes from the card's card_type property instead of the dynamic
         // name property.
         if (NativeInfo.isAXO()) {
            cardId = "50";
            propertyName = "card_type";
         }

         Data[] slots = daq.getAllData (DataClassEnum.SLOT);
         for (Data data : slots) {
            
            Slot slot = (Slot) data;
            // Only a slot whose logical id equals the current one is used; if none matches, the
            // name stays UNKNOWN.
            if (slot.getLogicalId().intValue() == slotId) {
               
               TextStatusData cardType = (TextStatusData ) slot.getCard().getProperty (propertyName);
               daq.bindListener (this, cardType.getURI ());
               
               setCardName(cardType.getStateName());
            }

         }
         
        

      } catch (Throwable t) {
         // Any failure in the lookup, such as a failed cast or a null card or property, leaves the
         // name as UNKNOWN.
         setCardName (UNKNOWN_CARD_NAME);
         
         log.warn("cannot get card_type from DAQ. Defaulting to " + CARD_NAME,t);
      }
   }
   
   private static final int MAX_DENSITE_CARD_NAME_LENGTH = 8;
   private void setCardName(String name) {
      
      if(name == null) {
         
         CARD_NAME = UNKNOWN_CARD_NAME;
      }
      else if(name.length() > MAX_DENSITE_CARD_NAME_LENGTH) {

         // Longer names are cut to their first eight characters, for example "ABCDEFGHIJ" becomes
         // "ABCDEFGH".
         CARD_NAME = name.substring(0, Math.min(name.length(), MAX_DENSITE_CARD_NAME_LENGTH));
      }
      else {
         
         CARD_NAME = name;
      }
   }

   /**
    * Static access builds the instance if needed, so the first call also does the DAQ lookup.
    */
   public static String  getCardName() {
      return getInstance().CARD_NAME;
   }

   /**
    * Called by the DAQ for the bound property; only text status updates change the name, and other
    * data is ignored.
    */
   public void handle (Data data, Object source) {
      if(data instanceof TextStatusData) {
         TextStatusData name = (TextStatusData) data;
         
         setCardName(name.getStateName());
         
      }
   }


   /**
    * A data loss leaves the last known name in place.
    */
   public void handleDataLoss (URINode uri) {
      

   }

}
