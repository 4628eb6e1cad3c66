package com.briberia.icontrol.web.mvcFigures.model;

import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * WebBrowserModel -class represents model for MVC Figure, which handles WebBrowser.
 */

public class WebBrowserModel extends GenericModel {
  // Logger for debugging
  private final static Logger log = Logger.getLogger(WebBrowserModel.class);

  private URL url;
  /**
   * Used when href holds no mode after the URL.
   */
  private String navigationMode = NO_NAVIGATION_TOOLBAR;
  public static String FULL_NAVIGATION_TOOLBAR = "FullNavigationToolbar";
  public static String LIMITED_NAVIGATION_TOOLBAR = "LimitedNavigationToolbar";
  public static String NO_NAVIGATION_TOOLBAR = "NoNavigationToolbar";

  /**
   *  public Constructor
   */
  public WebBrowserModel() {
    super();
  }

  /**
   * Instatiates a new instance of WebBrowserModel from an XML node reference.
   * @param node Node  XML node from SVG XML presentation
   */
  public WebBrowserModel(Node node) {
    super(node);
    NamedNodeMap nmnp = node.getAttributes();

    Node n = nmnp.getNamedItem("xlink:href");
    if (n != null) {
      String value = n.getNodeValue();
      try {
        // Decode from UTF-8
        url = new URL(URLDecoder.decode(value, "UTF-8"));
        String[] ss = url.toString().split(" ");
        if (ss.length > 1) {
          navigationMode = ss[1];
        }

        // The URL is rebuilt from the first token so that the mode text is not part of it.
        url = new URL(ss[0]);
      } catch (Exception xcpt) {
        // On failure, url may be null or may still include the mode text, and navigationMode keeps
        // its last value.
        log.error("<init> - Could not initialize parameters for " + url, xcpt);
      }
      log.debug("<init> - initialized WebBrowserModel " + url + " navigation " + navigationMode);
    } else {
      log.warn("<init> - Could not find link for WebBrowserModel, ignoring");
    }
  }

  /**
   * Return the Element.
   * @param doc Document
   * @param region String
   * @return Element
   */
  public Element getElement(Document doc, String region) {
    Element e = doc.createElement("miranda" + ":" + "web_browser");
    Attr a = doc.createAttribute("region");
    a.setValue(region);
    e.setAttributeNode(a);
    // Only region and navigation mode are written; the URL is not written to the element.
    a = doc.createAttribute("navigationMode");
    a.setValue(navigationMode);
    e.setAttributeNode(a);

    return e;
  }

  /**
   * Rturn the description.
   * @return String
   */
  public String getDescription() {
    return null;
  }

  public URL getUrl() {
    return url;
  }

  public void setUrl(URL newUrl) {
    URL oldUrl = url;
    url = newUrl;
    firePropertyChange("url", oldUrl, newUrl);
  }

  /**
   * Unlike setUrl, fires no property change, so listeners are not told of the new URL.
   */
  public void directSetUrl(URL newUrl) {
    url = newUrl;
  }


  public String getNavigationMode() {
    return navigationMode;
  }

  public void setNavigationMode(String newNavigationMode) {
    String oldNavigationMode = navigationMode;
    navigationMode = newNavigationMode;
    // Listeners must register for "newNavigationMode"; the getter and field are named
    // navigationMode.
    firePropertyChange("newNavigationMode", oldNavigationMode, newNavigationMode);
  }
}
