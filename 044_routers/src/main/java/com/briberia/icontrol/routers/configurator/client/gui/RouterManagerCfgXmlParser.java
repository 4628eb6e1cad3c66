/*
 * SAX handler that collects, in document order, the name attribute of every router element and
 * every logical_router element into two lists, matched on qualified names. The getters return
 * those same lists, so they fill as parsing proceeds.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RouterManagerCfgXmlParser extends DefaultHandler {

  ArrayList<String> routerManagerList = new ArrayList<String>(1);

  ArrayList<String> logicalRoutersList = new ArrayList<String>(1);

  public ArrayList<String> getRouterManagersList() {
    return routerManagerList;
  }

  public ArrayList<String> getLogicalRoutersList() {
    return logicalRoutersList;
  }

  public void startElement(String nameSpaceURI, String localName,
      String qName, Attributes atts) {
    if ("router".equals(qName)) {
      routerManagerList.add(atts.getValue("name"));
    }
    if ("logical_router".equals(qName)) {
      logicalRoutersList.add(atts.getValue("name"));
    }
  }
}
