package com.briberia.icontrol.routers.configurator.client.gui;

import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Loads a router protocol's default settings from an XML config file into a Properties object.
 */
public class ProtocolConfigReader {

  private static final Logger log = Logger
      .getLogger(ProtocolConfigReader.class);

  /**
   * Tries to get the package of the router protocol and prefixes the config
   * file with the package name. Returns the config file unchanged if the class
   * name is null or doesn't have a package.
   *
   */
  public static String resolveFile(String routerClassName, String fileName) {
    // Example: "com.x.Proto" with "cfg.xml" gives "/com/x/cfg.xml", an absolute resource path. A
    // class name without a dot returns the file name unchanged.
    if (routerClassName == null) {
      return fileName;
    }
    int index = routerClassName.lastIndexOf('.');
    if (index != -1) {
      fileName = "/" + routerClassName.substring(0, index).replace('.', '/')
          + '/' + fileName;
    }
    return fileName;
  }

  /**
   * All failures are logged and swallowed, so properties may be left partly filled.
   */
  public static void read(URL url, Properties properties) {
    try {
      // get a factory
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
          .newInstance();
      // do not resolve external entities or DTDs
      docBuilderFactory.setFeature(
          "http://xml.org/sax/features/external-general-entities", false);
      docBuilderFactory.setFeature(
          "http://xml.org/sax/features/external-parameter-entities", false);
      docBuilderFactory.setFeature(
          "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      docBuilderFactory.setXIncludeAware(false);
      docBuilderFactory.setExpandEntityReferences(false);
      // use factory to get a document builder
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      Document doc = docBuilder.parse(url.openStream());

      // normalize text representation
      doc.getDocumentElement().normalize();
      log.debug("read - Root element of the doc is "
          + doc.getDocumentElement().getNodeName());

      NodeList protocolList = doc.getElementsByTagName("protocol");
      // get the first protocol element
      Element protocolElement = (Element) protocolList.item(0);
      String protocolName = protocolElement.getAttribute("name");
      log.debug("read - default config for protocol " + protocolName);

      // free source flag, defaults to true
      String freeSource = protocolElement.getAttribute("freesource");
      // DOM returns "" for an absent attribute, so both checks cover a missing flag.
      if (freeSource == null || freeSource.equals("")) {
        freeSource = "true";
      }
      log.debug("read - default config for freesource " + freeSource);
      properties.setProperty("freesource", freeSource);

      // alias flag, defaults to true
      String alias = protocolElement.getAttribute("alias");
      if (alias == null || alias.equals("")) {
        alias = "true";
      }
      log.debug("read - default config for alias " + alias);
      properties.setProperty("alias", alias);

      // use matrix flag
      String useMatrix = protocolElement.getAttribute("usematrix");
      // There is no default here, so a missing attribute is stored as "".
      properties.setProperty("usematrix", useMatrix);

      // set default config for all the ports
      NodeList listOfPorts = protocolElement.getElementsByTagName("port");
      log.debug("read - Total no of ports : " + listOfPorts.getLength());

      // Parameters from every port go into one flat Properties. A name repeated later overwrites
      // the earlier value, and the port type is only logged.
      for (int portIndex = 0; portIndex < listOfPorts.getLength(); portIndex++) {
        Element portElement = (Element) listOfPorts.item(portIndex);

        // get port type
        String type = portElement.getAttribute("type");
        log.debug("read - port type: " + type);

        // This matches port_param elements at any depth below the port, not only direct children.
        NodeList portParamList = portElement.getElementsByTagName("port_param");
        log.debug("read - Total no of port params : " + portParamList.getLength());

        for (int portParamIndex = 0; portParamIndex < portParamList.getLength(); portParamIndex++) {

          Element portParamElement = (Element) portParamList.item(portParamIndex);

          // get name
          String name = portParamElement.getAttribute("name");

          // get value
          String value = portParamElement.getAttribute("value");

          log.debug("read - " + name + "=" + value);
          properties.setProperty(name, value);
        }
      }
    } catch (SAXParseException err) {
      log.error("read - Parsing error", err);
    } catch (SAXException e) {
      log.error("read - SAX error", e);
    } catch (Throwable t) {
      log.error("read", t);
    }
  }
}
