package com.briberia.icontrol.widget.statusicon;

import com.briberia.icontrol.widget.ExternalWidget;
import com.briberia.icontrol.widget.alarm.TextAlarmModel;

import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * StatusIconModel
 * Model for status icon
 */

public class StatusIconModel extends TextAlarmModel implements ExternalWidget {

  private static final long serialVersionUID = 1L;

  public static final String SRC_TAG = "src";
  
  public static final String NAME_TAG = "name";

  public static final String IMAGE_TAG = "image";

  private String baseImage;
  
  private String selectedImage;
  
  private String location;

  protected Map<String, String> externalConfig;

  /**
   * Return default model for statusicon
   */
  public StatusIconModel() {
  }

  private boolean externalWidget = false;

  /**
   * Return model for statusicon from a DOM node
   * @param aNode DOM node describing the widget
   */
  public StatusIconModel(Node aNode) {
    // The superclass parses the node first, and a name attribute then overrides the name.
    super(aNode);
    NamedNodeMap attribs = aNode.getAttributes();
    Node node = attribs.getNamedItem(SRC_TAG);
    node = attribs.getNamedItem(NAME_TAG);
    if (node != null) {
      setName(node.getNodeValue());
    }
    NodeList children = aNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // Attributes are read before the node name is tested, but they are used only for
      // miranda:status children.
      attribs = child.getAttributes();
      if ((child != null) && (child.getNodeName().equals("miranda:alarm"))) {
        new StatusIconAlarmModel(child);
      }
      else if ((child != null) && (child.getNodeName().equals("miranda:status"))) {
        Node type = attribs.getNamedItem("Type");
        Node location = attribs.getNamedItem("location");
        Node image = attribs.getNamedItem("ImageName");
        // Any status child with location "widget" sets the flag. Nothing resets it to false.
        if(location != null && location.getNodeValue().equals("widget"))
            externalWidget = true;
        if (type != null) {
          String typeValue = type.getNodeValue();
                // A status of type base or selected must carry ImageName, since its value is read
                // without a null check.
                if (typeValue.equals("base")) {
                  setBaseImage(image.getNodeValue());
                }
                else if (typeValue.equals("selected")) {
                  setSelectedImage(image.getNodeValue());
                }
          }
        }
      }
  }

  /**
   * getElement (used on save JS flow)
   * @param aDocument DOM document model
   * @param aRegion name of the region where to put this element
   * @return Element that represents this object in DOM
   */
  public Element getElement(Document aDocument, String aRegion) {
        Element element = aDocument.createElement("smil:text");
        Attr attrib = aDocument.createAttribute("region");
        attrib.setValue(aRegion);
        element.setAttributeNode(attrib);
        // region is set first, then the superclass adds its attributes. action is set last, so it
        // replaces any action attribute the superclass wrote.
        super.completeElement(aDocument, element);
        attrib = aDocument.createAttribute("action");
        attrib.setNodeValue("macroStatusIcon");
        element.setAttributeNode(attrib);        
        return element;
  }

  /**
   * Get base image used by this widget
   * @return base image
   */
  public String getBaseImage() {
      return baseImage;
  }

  /**
   * Sets base image used by this widget
   * @param baseImage base image to be used by this widget
   */
  public void setBaseImage(String baseImage) {
      String old = this.baseImage;
      this.baseImage = baseImage;
      // Fired under IMAGE_TAG, which StatusIconUI listens for to reload the image.
      firePropertyChange(IMAGE_TAG, old, this.baseImage);
  }

  /**
   * Get selected image used by this widget
   * @return get selected image
   */
  public String getSelectedImage() {
    return selectedImage;
  }

  /**
   * Sets selected image used by this widget
   * @param selectedImage selected base image to be used by this widget
   */
  public void setSelectedImage(String selectedImage) {
    // No property change is fired, so the UI does not react to a new selected image.
    this.selectedImage = selectedImage;
  }
  
  /**
   * Sets location of the file used by this widget
   * @param location
   */
  public void setLocation(String location) {
      String old = this.location;
      this.location = location;
      // The "location" property name must match the literal that StatusIconUI's listener compares
      // against.
      firePropertyChange("location", old, this.location);
  }
  
  /**
   * Get location of the file used by this widget
   * @return location used by this widget
   */
  public String getLocation() {
      return location;
  }

  public boolean isExternalWidget() {
      return externalWidget;
  }

  /* (non-Javadoc)
   * @see com.briberia.icontrol.widget.ExternalWidget#setExternalConfig(java.util.Map)
   */
  public void setExternalConfig(Map<String, String> config) {
      this.externalConfig = config;
  }
  
}
