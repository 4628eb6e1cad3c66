/*
 * Holds the server-wide GSM settings in one lazily created instance, seeded from system properties
 * when it is constructed. loadGsmProperties reads a stored properties.xml resource from an XML:DB
 * collection and applies each property element by key. saveGsmProperties writes the current values
 * back in that same key/value form. getAttributes and setAttributes expose the same six values as
 * a map keyed by the KEY_ constants. The static initializer registers the XML:DB driver before any
 * store access, and initializeXMLDB creates the collection tree the resource lives in.
 */
package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/** Holder of server side GSM configuration.
 *
 */
public final class GSMConfig {

   private static final Logger log = Logger.getLogger(GSMConfig.class);

   /**
    * Created on first getInstance call; the synchronized method keeps concurrent first callers
    * from making two.
    */
   private static GSMConfig instance;

   /**
    * Read once at class load; falls back to the XMLDBUtilities default when the property is
    * absent.
    */
   private static final String XMLDB_DRIVER = System.getProperty("icontrol.gsm.server.xmldb.driver", XMLDBUtilities.XMLDB_DRIVER);

   private static final String XMLDB_BASE = System.getProperty("icontrol.gsm.server.xmldb.base", XMLDBUtilities.XMLDB_BASE);

   /**
    * Base "X" gives "X/db/miranda/gsm", the same path initializeXMLDB creates level by level.
    */
   public static final String ROOT_PATH = XMLDB_BASE + "/db/miranda/gsm";

   public static final String DIR_PROVIDERS = "providers";

   public static final String DIR_CONSUMERS = "consumers";

   public static final String DIR_TEMPLATES = "templates";

   private static final String FILE_NAME = "properties.xml";

   public static final String KEY_ACK_SNOOZE = "acknowledgementSnooze";

   public static final String KEY_ERROR_OVER_UNKNOWN = "errorSupercedesUnknown";

   public static final String KEY_GRACE_MODE = "graceMode";

   public static final String KEY_GRACE_PERIOD = "gracePeriod";

   public static final String KEY_GRACE_PERIOD_MANUAL = "manualGracePeriod";

   public static final String KEY_IS_MANUAL_GRACE_PERIOD_ENABLED = "isManualGracePeriodEnabled";

   private static final String TAG_ROOT = "configuration";

   private static final String TAG_PROPERTY = "property";

   private static final String A_KEY = "key";

   private static final String A_VALUE = "value";

   private static final String ERROR_SUPERCEDES_UNKNOWN_PROPERTY_NAME = "com.briberia.icontrol.gsm.virtualAlarm.errorSupercedesUnknown";

   /**
    * True unless the property equals "false" ignoring case, so an absent property gives true.
    */
   private boolean errorSupercedesUnknown = !"false".equalsIgnoreCase(System.getProperty(ERROR_SUPERCEDES_UNKNOWN_PROPERTY_NAME));

   /**
    * Defaults to 10000 when the property is missing or not a parseable integer.
    */
   private int acknowledgementSnooze = Integer.getInteger("com.briberia.icontrol.gsm.ackSnoozePeriod", 1000 * 10);

   // Scheduling grace settings, overridable at startup through the
   // icontrol.gsm.scheduling.* system properties (grace mode defaults to 1).

   private byte graceMode = Integer.getInteger("icontrol.gsm.scheduling.gracePeriodMode", 1)
         .byteValue();

   /**
    * Defaults to 60000 when the property is missing or unparseable.
    */
   private long gracePeriod = Long.getLong("icontrol.gsm.scheduling.gracePeriod", 60000L);

   private long manualGracePeriod = Long.getLong("icontrol.gsm.scheduling.manualGracePeriod", 0L);

   /**
    * Has no system property; it changes only through setAttributes or a stored property.
    */
   private boolean isManualGracePeriodEnabled = false;

   static {
      // Registers the driver at class load, so it is in place before any XML:DB call.
      XMLDBUtilities.initializeDriver(XMLDB_DRIVER);
   }

   private GSMConfig() {
   }

   public static synchronized GSMConfig getInstance() {
      if (instance == null) {
         instance = new GSMConfig();
      }
      return instance;
   }

   /** Retrieves a map of the current configuration.
    */
   public Map<String, Object> getAttributes() {
      Map<String, Object> map = new HashMap<String, Object>();
      // The map uses the same keys and boxed types that setAttributes accepts, so a map returned
      // here can be passed straight back.
      map.put(KEY_ACK_SNOOZE, new Integer(getAcknowledgementSnooze()));
      map.put(KEY_ERROR_OVER_UNKNOWN, new Boolean(isErrorSupercedesUnknown()));

      map.put(KEY_GRACE_MODE, new Byte(getGraceMode()));

      map.put(KEY_GRACE_PERIOD, new Long(getGracePeriod()));

      map.put(KEY_GRACE_PERIOD_MANUAL, new Long(getManualGracePeriod()));

      map.put(KEY_IS_MANUAL_GRACE_PERIOD_ENABLED, Boolean.valueOf(this.isManualGracePeriodEnabled()));

      return map;
   }

   /**
    * Only entries of the expected type are applied; missing or mistyped entries keep the current
    * value. A String "true" is ignored, while any Number works for the numeric keys: a Long 300
    * for the grace mode narrows to byte 44.
    */
   public void setAttributes(Map<String, Object> map) {
      try {
         Object value = map.get(KEY_ACK_SNOOZE);
         if (value instanceof Number) {
            setAcknowledgementSnooze(((Number)value).intValue());
         }
         value = map.get(KEY_ERROR_OVER_UNKNOWN);
         if (value instanceof Boolean) {
            setErrorSupercedesUnknown(((Boolean)value).booleanValue());
         }

         value = map.get(KEY_GRACE_MODE);
         if (value instanceof Number) {
            setGraceMode(((Number)value).byteValue());
         }

         value = map.get(KEY_GRACE_PERIOD);
         if (value instanceof Number) {
            setGracePeriod(((Number)value).longValue());
         }

         value = map.get(KEY_GRACE_PERIOD_MANUAL);
         if (value instanceof Number) {
            setManualGracePeriod(((Number)value).longValue());
         }

         value = map.get(KEY_IS_MANUAL_GRACE_PERIOD_ENABLED);
         if (value instanceof Boolean) {
            setManualGracePeriodEnabled(((Boolean)value).booleanValue());
         }

      }
      catch (RuntimeException x) {
         // An exception stops the remaining keys, but the ones before it stay applied.
         log.error("setAttributes - failed", x);
      }
   }

   public boolean isErrorSupercedesUnknown() {
      return errorSupercedesUnknown;
   }

   public void setErrorSupercedesUnknown(boolean value) {
      errorSupercedesUnknown = value;
   }

   public int getAcknowledgementSnooze() {
      return acknowledgementSnooze;
   }

   public void setAcknowledgementSnooze(int value) {
      acknowledgementSnooze = value;
   }

   public byte getGraceMode() {
      return graceMode;
   }

   public void setGraceMode(byte value) {
      graceMode = value;
   }

   public long getGracePeriod() {
      return gracePeriod;
   }

   public void setGracePeriod(long value) {
      gracePeriod = value;
   }

   public long getManualGracePeriod() {
      return manualGracePeriod;
   }

   public void setManualGracePeriod(long value) {
      manualGracePeriod = value;
   }

   public boolean isManualGracePeriodEnabled() {
      return isManualGracePeriodEnabled;
   }

   public void setManualGracePeriodEnabled(boolean value) {
      isManualGracePeriodEnabled = value;
   }

   // Initializes the GSM store
   public void initializeXMLDB() throws XMLDBException {
      log.info("initializeXMLDB - begin");
      // ensure base collection for miranda
      XMLDBUtilities.createSubCollection(XMLDB_BASE, "db").close();
      // Each level is created only after its parent, and each returned handle is closed straight
      // away.
      XMLDBUtilities.createSubCollection(XMLDB_BASE + "/db", "miranda").close();
      Collection gsm = null;
      try {
         // create gsm structure
         gsm = XMLDBUtilities.createSubCollection(XMLDB_BASE + "/db/miranda", "gsm");
         XMLDBUtilities.createSubCollection(gsm, DIR_TEMPLATES).close();
         XMLDBUtilities.createSubCollection(gsm, DIR_CONSUMERS).close();
         XMLDBUtilities.createSubCollection(gsm, DIR_PROVIDERS).close();
      }
      finally {
         // Closes the gsm collection even if creating a subcollection throws.
         XMLDBUtilities.closeCollection(gsm);
      }
      log.info("initializeXMLDB - end");
   }

   public Map<String, Object> getGsmProperties() {
      return getAttributes();
   }

   public void setGsmProperties(Map<String, Object> map) {
      setAttributes(map);
      // Copies the flag to the static VirtualAlarm field; setAttributes alone does not.
      VirtualAlarm.ERROR_SUPERCEDES_UNKNOWN = isErrorSupercedesUnknown();
   }

   /** Load the current GSM properties.
    */
   public void loadGsmProperties() {
      try {
         String content = getBaseResourceContent();
         // With no stored resource, the current values are kept.
         if (content != null) {
            Document doc = XmlUtil.parseText(content);
            Element root = doc.getDocumentElement();
            NodeList childNodes = root.getChildNodes();
            int count = childNodes.getLength();
            for (int i = 0; i < count; i++) {
               Node node = childNodes.item(i);
               try {
                  // Text and whitespace nodes also pass through here and are ignored by name. The
                  // per-node catch lets the remaining properties load after one bad node.
                  loadProperty(node);
               }
               catch (RuntimeException x) {
                  log.warn("loadGsmProperties - node " + i + ": " + node, x);
               }
            }
         }
      }
      catch (Exception x) {
         // Parse or store errors are logged; values applied before the failure remain.
         log.error("loadGsmProperties", x);
      }
   }

   private boolean loadProperty(Node node) {
      String name = node.getNodeName();
      boolean matched = TAG_PROPERTY.equals(name);
      if (matched) {
         String key = XmlUtil.getAttributeValue(node, A_KEY);
         if (key != null) {
            String value = XmlUtil.getAttributeValue(node, A_VALUE);
            if (KEY_ACK_SNOOZE.equals(key)) {
               // NumberUtils.toInt gives 0 for a missing or unparseable value, so a bad entry sets
               // the snooze to 0.
               setAcknowledgementSnooze(NumberUtils.toInt(value));
            }
            else if (KEY_ERROR_OVER_UNKNOWN.equals(key)) {
               // e.g. <property key="errorSupercedesUnknown" value="true"/>
               // action: any string except "false" results in true
               boolean disabled = "false".equalsIgnoreCase(value);
               setErrorSupercedesUnknown(!disabled);
            }
            
            else if (KEY_GRACE_MODE.equals(key)) {
               
               // The int is narrowed to a byte, so "300" becomes 44.
               setGraceMode((byte)NumberUtils.toInt(value));
               
            }
            else if (KEY_GRACE_PERIOD.equals(key)) {
               
               // A missing or unparseable value gives 0.
               setGracePeriod(NumberUtils.toLong(value));
            }

            else if (KEY_GRACE_PERIOD_MANUAL.equals(key)) {
               
               setManualGracePeriod(NumberUtils.toLong(value));
            } 
            else if (KEY_IS_MANUAL_GRACE_PERIOD_ENABLED.equals(key)) {
               
               // Only "true", ignoring case, enables it; any other text disables it, unlike the
               // error flag above.
               boolean enabled = "true".equalsIgnoreCase(value);
               setManualGracePeriodEnabled(enabled);
            }

         }
      }
      // The caller ignores this result; it only reports whether the node was a property element.
      return matched;
   }

   /** Saves the GSM-wise configuration.
    */
   public void saveGsmProperties() {
      try {
         String content = getBaseConfigAsXml();
         if (log.isInfoEnabled()) {
            log.info("saveGsmProperties - saving\n" + content);
         }
         if (content != null) {
            // Stored under ROOT_PATH as properties.xml, the same resource loadGsmProperties reads
            // back.
            XMLDBUtilities.storeXmlResource(ROOT_PATH, FILE_NAME, content);
         }
      }
      catch (Exception x) {
         log.error("saveGsmProperties - failed", x);
      }
   }

   private String getBaseConfigAsXml() throws ParserConfigurationException, TransformerException {
      Document doc = XmlUtil.createDomDocument();
      Element root = doc.createElement(TAG_ROOT);
      // Writes one property element per setting, with the same keys loadProperty recognises, so a
      // save followed by a load restores the values.
      root.appendChild(createPropertyNode(doc, KEY_ACK_SNOOZE, new Integer(getAcknowledgementSnooze())));
      root.appendChild(createPropertyNode(doc, KEY_ERROR_OVER_UNKNOWN, new Boolean(isErrorSupercedesUnknown())));
      
      root.appendChild(createPropertyNode(doc,KEY_GRACE_MODE,new Byte(getGraceMode())));
      
      root.appendChild(createPropertyNode(doc,KEY_GRACE_PERIOD,new Long(getGracePeriod())));
         
      root.appendChild(createPropertyNode(doc,KEY_GRACE_PERIOD_MANUAL,new Long(getManualGracePeriod())));
   
      root.appendChild(createPropertyNode(doc,KEY_IS_MANUAL_GRACE_PERIOD_ENABLED,new Boolean(isManualGracePeriodEnabled())));
      
      doc.appendChild(root);
      return XmlUtil.documentAsText(doc);
   }

   private static Element createPropertyNode(Document doc, String key, Object value) {
      Element node = doc.createElement(TAG_PROPERTY);
      node.setAttribute(A_KEY, key);
      // Every value passed here is a freshly boxed object, so the attribute is its plain toString
      // text.
      node.setAttribute(A_VALUE, ObjectUtils.toString(value));
      return node;
   }

   private String getBaseResourceContent() throws XMLDBException {
      XMLResource res = XMLDBUtilities.getXmlResource(ROOT_PATH, FILE_NAME);
      if (res == null) return null;
      // The resource content is expected to be a String.
      return (String)res.getContent();
   }
   
   /** For debug purposes.
    */
   @Override
   public String toString() {
      // Shows the object identity followed by the current attribute map.
      return new StringBuilder().append(super.toString()).append(':').append(getAttributes()).toString();
   }
}
