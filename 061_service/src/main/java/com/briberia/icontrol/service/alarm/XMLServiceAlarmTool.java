/*
 * Loads alarm lists from XML and saves them back to a file. The XML can come from a named file in
 * the persistence directory, from a string or from a stream. All three load paths end in
 * buildServiceAlarmsFromXML, which parses with external entities and DTD loading turned off. It
 * creates one alarm per Alarm element from the class named in its clazz attribute and lets that
 * alarm read its own attributes. saving writes rootAlarm.toXML() to a file in the same directory,
 * and every method is static.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds various static and dynamic utility methods to support alarm
 * metadata generation/utility.
 */
public class XMLServiceAlarmTool {
   private static final Logger log = Logger.getLogger(XMLServiceAlarmTool.class);

   /** Singleton class */
   private XMLServiceAlarmTool() {
   }

   /**
    * Given a XML device alarm list, build the in-memory reference structure.
    */
   public static List buildServiceAlarmsFromXMLFile(String fileName, ServiceAlarmGroup rootAlarm) {
      try {
         // If the directory property is unset, the parent is null and the name is resolved as a
         // plain path.
         File f = new File(getPersistenceDir(), fileName);
         BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
         return buildServiceAlarmsFromXML(bis, rootAlarm);
      }
      catch (Exception eX) {
         // Any failure, including a missing file or a bad class name, yields null, and unlike the
         // text variant nothing is logged.
         return null;
      }
   }

   public static List buildServiceAlarmsFromXMLText(String text) {
      try {
         // getBytes uses the platform default charset, so non-ASCII text must match it. The null
         // root means no group is initialised from the document element.
         ByteArrayInputStream bis = new ByteArrayInputStream(text.getBytes());
         return buildServiceAlarmsFromXML(bis, null);
      }
      catch (Exception eX) {
         log.error("buildServiceAlarmsFromXMLText", eX);
         return null;
      }
   }


   public static List buildServiceAlarmsFromXML(InputStream is, ServiceAlarmGroup rootAlarm) throws Exception {

      // External entities and DTDs are not resolved
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      Document doc = factory.newDocumentBuilder().parse(is);
      Element deviceElt = doc.getDocumentElement();

      // The root element configures the group, but the alarms built below are only returned in the
      // list and are not attached to it here.
      if (rootAlarm != null)
         rootAlarm.initAlarmGroupFromXML(deviceElt);

      // Lookup alarms into XML file and confirm dom elements
      NodeList list = doc.getElementsByTagName("Alarm");
      List arList=  new ArrayList();
      int len = list.getLength();
      for (int i=0; i < len; i++) {
         Element node = (Element)list.item(i);
         String clsName = node.getAttribute("clazz");

         // The class is resolved through this tool's class loader, reached via the static
         // instance. The type check runs before newInstance, so a class that is not an alarm is
         // never constructed.
         Class clazz = instance.getClass().getClassLoader().loadClass(clsName);
         // Only alarm classes may be instantiated from the XML
         if (!ServiceAlarm2.class.isAssignableFrom(clazz))
            throw new ClassCastException(clsName);
         // Needs a public no-argument constructor; each alarm then sets its own fields from its
         // element.
         ServiceAlarm2 alarm = (ServiceAlarm2) clazz.newInstance();
         alarm.initAlarmFromXML(node);
         arList.add(alarm);
      }

      // Closed only after a successful parse; when an exception is thrown, the stream is left to
      // the caller.
      is.close();
      return arList;
   }

   public static void saveServiceAlarmsToXMLFile(ServiceAlarmGroup rootAlarm, String fileName) {
      BufferedOutputStream bos = null;
      try {
         // Errors in building the text or writing the file are logged and not rethrown, so a
         // caller cannot tell whether the save worked.
         String x = rootAlarm.toXML();

         File f = new File(getPersistenceDir(), fileName);
         bos = new BufferedOutputStream(new FileOutputStream(f));
         bos.write(x.getBytes());
         bos.flush();
         bos.close();
         bos = null;
      }
      catch (Exception eX) {
         log.error("saveServiceAlarmsToXMLFile", eX);
      }
      finally {
         bos = null;
      }
   }



   /**
    * The same system property gives the directory for both loading and saving.
    */
   private static String getPersistenceDir() {
      return System.getProperty("icontrol.services.metadataPersistenceDirectory");
   }

   // Class variable;
   static XMLServiceAlarmTool instance = new XMLServiceAlarmTool();
}
