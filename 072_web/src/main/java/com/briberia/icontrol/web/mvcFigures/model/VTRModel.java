package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.service.MirandaLongID;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * VTRModel -class represents model for MVC Figure, which handles VTRs.
 */

public class VTRModel extends GenericModel implements Serializable {
  // Logger for debugging
  private final static Logger log = Logger.getLogger(VTRModel.class);

  /**
   * SVG_Location for VTR buttons.
   */
  public static String SVG_LOCATION = "/com/briberia/icontrol/vtr/gui/images/VTRControl.svg";

  public static final String DEFAULT_ID = "VTR";

  private MirandaLongID vtrServiceID;
  private String name;

  /**
   *  public Constructor
   */
  public VTRModel() {
    super();
  }

  /**
   * Instatiates a new instance of VTRModel.
   * @param node Node
   */
  public VTRModel(Node node) {
    // The service ID is built from xlink:href and name, both URL-decoded. A missing name
    // leaves the name null.
    super(node);
    try {
      NamedNodeMap nmnp = node.getAttributes();
      Node n;

      n = nmnp.getNamedItem("xlink:href");
      if (n != null) {
        setVtrServiceID(new MirandaLongID(URLDecoder.decode(n.getNodeValue(), "UTF-8")));
      } else {
        log.warn("<init> - Could not find link for VTR, ignoring");
      }

      n = nmnp.getNamedItem("name");
      setName(n != null ? URLDecoder.decode(n.getNodeValue(), "UTF-8") : null);

    } catch (UnsupportedEncodingException xcpt) {
      log.error("<init>", xcpt);
    }
  }

  /**
   *  Will clone this VTRModel.
   * @return Object
   */
  public Object clone() {
    // Only the service ID is copied; name and inherited state keep the new instance's defaults.
    VTRModel it = new VTRModel();

    it.setVtrServiceID(getVtrServiceID());

    return it;
  }

  /**
   * Return the Element.
   * @param doc Document
   * @param region String
   * @return Element
   */
  public Element getElement(Document doc, String region) {
    Element e = doc.createElement("miranda" + ":" + "vtr");

    Attr a = doc.createAttribute("region");
    a.setValue(region);
    e.setAttributeNode(a);

    a = doc.createAttribute("xlink:href");
    // With no service ID, an empty href is written.
    String id = this.vtrServiceID != null ? this.vtrServiceID.longId : null;
    try {
      // The ID is URL-encoded so that reserved characters survive inside the attribute value.
      a.setValue(URLEncoder.encode(id == null ? "" : id, "UTF-8"));
    } catch (Exception xcpt) {
      log.error("getElement - Could not UTF-8 encode ID " + id, xcpt);
    }
    e.setAttributeNode(a);
    // The name attribute is written only when set, so an unset name reads back as null.
    if (this.name != null) {
      a = doc.createAttribute("name");
      try {
        a.setValue(URLEncoder.encode(this.name, "UTF-8"));
      } catch (Exception xcpt) {
        log.error("getElement - Could not UTF-8 encode name " + this.name, xcpt);
      }
      e.setAttributeNode(a);
    }

    return e;
  }

  /**
   * Return the description.
   * @return String
   */
  public String getDescription() {
    return null;
  }

  /**
   * Return the name.
   * @return String
   */
  public String getName() {
    return this.name;
  }

  /**
   * Sets the name.
   * @param name String
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns the VTRServiceID.
   * @return MirandaLongID
   */
  public MirandaLongID getVtrServiceID() {
    return vtrServiceID;
  }

  /**
   * Sets the VTRServiceID.
   * @param id MirandaLongID
   */
  public void setVtrServiceID(MirandaLongID id) {
    vtrServiceID = id;
  }

}
