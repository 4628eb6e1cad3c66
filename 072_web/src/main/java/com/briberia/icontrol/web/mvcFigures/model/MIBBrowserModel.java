/*
 * Holds the host, port, product and OID for a MIB browser figure. They come either from the
 * URL-decoded "xlink:href" attribute, in the form host:port:product:oid, or from the second
 * constructor. getElement writes a "miranda:mib_browser" element that names the region.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Model of a MIB Browser figure.
 */
public class MIBBrowserModel extends GenericModel {
   private static final Logger log = Logger.getLogger(MIBBrowserModel.class);
   
   private String host;
   private int port;
   private String product;
   private String oid;
   
   /**
    * Extract the params from an XML href link.
    * host:port:product:oid
    */
   public MIBBrowserModel(Node node) {
      super(node);
      Node nodeRegion = node.getAttributes().getNamedItem("xlink:href");
      if (nodeRegion != null) {
         String value = nodeRegion.getNodeValue();
         try {
            value = URLDecoder.decode(value, "UTF-8");
            int i = 0;
            String[] strings = value.split(":", -1);
            host = strings[i++].trim();
            // The port is not trimmed, so " 161" fails to parse.
            port = Integer.parseInt(strings[i++]);
            product = strings[i++].trim();
            oid = strings[i++].trim();
         }
         catch (Exception x) {
            // Fewer than four pieces or a non-numeric port land here; fields assigned before the
            // failure keep their values, and the rest stay null or 0.
            log.error("<init> - failed to extract parameters", x);
         }
         log.debug("<init> - initialized: " + host + ":" + port + "/" + oid);
      }
      else {
         log.warn("<init> - no link for MIBBrowserModel, ignoring");
      }
   }
   
   /**
    * Set values programmatically.
    */
   public MIBBrowserModel(String host, int port, String product, String oid) {
      if (log.isDebugEnabled()) log.debug("<init> - " + host + ":" + port + ":" + product + ":" + oid);
      this.host = host;
      this.port = port;
      this.product = product;
      this.oid = oid;
   }
   
   /**
    * No description for this figure.
    */
   public String getDescription() {
      return null;
   }
   
   /**
    * Builds a mib_browser element for the given region.
    */
   @Override
   public Element getElement(Document document, String elementID) {
      // The element carries only the region attribute; host, port, product and oid are not written
      // to it.
      Element element = document.createElement("miranda:mib_browser");
      Attr attribute = document.createAttribute("region");
      attribute.setValue(elementID);
      element.setAttributeNode(attribute);
      return element;
   }

   public String getHost() {
      return host;
   }
   
   public int getPort() {
      return port;
   }
   
   public String getProduct() {
      return product;
   }

   public String getOid() {
      return oid;
   }

}
