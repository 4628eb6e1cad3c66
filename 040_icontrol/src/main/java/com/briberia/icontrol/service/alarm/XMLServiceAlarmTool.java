/*
 * Turns an XML document into ServiceAlarm2 objects and writes an alarm group tree back to a file.
 * Each Alarm element names its class in a clazz attribute; that class is loaded through this
 * tool's class loader, built with its no-argument constructor and then asked to read its own
 * attributes. When a root group is given, the document element configures it first.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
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

public class XMLServiceAlarmTool
{
  static Class toolClass;
  /**
   * classForName turns a missing class into NoClassDefFoundError, so a failure here stops this
   * class from initialising.
   */
  private static final Logger log = Logger.getLogger(toolClass == null ? (toolClass = classForName("com.briberia.icontrol.service.alarm.XMLServiceAlarmTool")) : toolClass);
  /**
   * Held only so the static methods can reach a class loader.
   */
  static XMLServiceAlarmTool instance = new XMLServiceAlarmTool();

  private XMLServiceAlarmTool()
  {
  }

  /**
   * Returns null on any failure without logging it; the file stream is handed to
   * buildServiceAlarmsFromXML, which closes it once the parse completes.
   */
  public static List buildServiceAlarmsFromXMLFile(String fileName, ServiceAlarmGroup rootAlarm)
  {
    try
    {
      BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileName));
      return buildServiceAlarmsFromXML(bis, rootAlarm);
    }
    catch (Exception eX)
    {
    }
    return null;
  }

  public static List buildServiceAlarmsFromXMLText(String text)
  {
    try
    {
      // getBytes uses the platform default charset, and passing no root group skips the
      // document-element setup.
      ByteArrayInputStream bis = new ByteArrayInputStream(text.getBytes());
      return buildServiceAlarmsFromXML(bis, null);
    }
    catch (Exception eX)
    {
      log.error("buildServiceAlarmsFromXMLText", eX);
    }
    return null;
  }

  public static List buildServiceAlarmsFromXML(InputStream is, ServiceAlarmGroup rootAlarm)
    throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // external entities and DTDs are never resolved
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    factory.setExpandEntityReferences(false);
    Document doc = factory.newDocumentBuilder().parse(is);
    Element deviceElt = doc.getDocumentElement();

    if (rootAlarm != null)
      rootAlarm.initAlarmGroupFromXML(deviceElt);

    // Finds Alarm elements at any depth in document order, so nested alarms come back as one flat
    // list.
    NodeList list = doc.getElementsByTagName("Alarm");

    List arList = new ArrayList();
    int len = list.getLength();
    for (int i = 0; i < len; i++)
    {
      Element node = (Element)list.item(i);

      String clsName = node.getAttribute("clazz");
      Class clazz = instance.getClass().getClassLoader().loadClass(clsName);
      // The named class needs a public no-argument constructor and must implement ServiceAlarm2;
      // otherwise the exception ends the whole build and no list is returned.
      ServiceAlarm2 alarm = (ServiceAlarm2)clazz.newInstance();
      alarm.initAlarmFromXML(node);
      arList.add(alarm);
    }
    is.close();
    return arList;
  }

  /**
   * Writes rootAlarm.toXML() in the platform default charset; any failure is logged and the method
   * returns normally.
   */
  public static void saveServiceAlarmsToXMLFile(ServiceAlarmGroup rootAlarm, String fileName)
  {
    BufferedOutputStream bos = null;
    try
    {
      String x = rootAlarm.toXML();
      bos = new BufferedOutputStream(new FileOutputStream(fileName));
      bos.write(x.getBytes());
      bos.flush();
      bos.close();
      return;
    }
    catch (Exception eX)
    {
      log.error("saveServiceAlarmsToXMLFile", eX);
    }
    finally
    {
      bos = null;
    }
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException notFound)
    {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(notFound));
    }
  }
}
