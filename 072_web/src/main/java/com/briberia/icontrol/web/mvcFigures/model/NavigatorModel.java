/*
 * Navigator figure model with no state of its own: clone returns a fresh empty instance,
 * getElement writes a "miranda:navigator" element carrying the region id, and getDescription
 * returns null.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import java.io.Serializable;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NavigatorModel extends GenericModel implements Serializable {

   public NavigatorModel() {
      super();
   }

   public NavigatorModel(Node node) {
      super(node);
   }
   
   public Object clone() 
   {
      NavigatorModel model = new NavigatorModel();
      return model;
   }
   
   /**
    * Builds a navigator element for the given region.
    */
   @Override
   public Element getElement(Document document, String elementID) {
      Element element = document.createElement("miranda:navigator");
      Attr attribute = document.createAttribute("region");
      attribute.setValue(elementID);
      element.setAttributeNode(attribute);
      return element;
   }

   /**
    * No description for this figure.
    */
   public String getDescription() {
      return null;
   }

}
