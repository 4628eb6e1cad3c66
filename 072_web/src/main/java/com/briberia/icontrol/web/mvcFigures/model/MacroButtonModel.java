/*
 * Models a macro button figure. The constructor reads the onClick, onStatusChange, onMouseOver and
 * onMouseOut scripts, stripping their "javascript:" prefix. It also reads URL-decoded group and
 * name attributes, and an optional tooltip that is passed to the text figure model. Each script,
 * color and group setter fires a property change event. clone copies the properties into a new
 * instance and then calls initialize, which resets the status and re-fires the alarm descriptor
 * events.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.web.mvcFigures.ui.DescriptionPanel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;

import java.awt.Color;
import java.io.Serializable;
import java.net.URLDecoder;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MacroButtonModel extends FigureModel implements SiteVariables, Serializable {
   private static final Logger log = Logger.getLogger(MacroButtonModel.class);
   private String name;
   private String onClick;
   private String onStatusChange;
   private String onMouseOver;
   private String onMouseOut;
   /**
    * Defaults to an empty string, so getGroup returns non-null until a setter stores null.
    */
   private String group = "";
   private Color minorColor;
   private Color majorColor;
   private Color criticalColor;
   private Color normalColor;
   private Color unknownColor;
   private Color disabledColor;
   private Color nonExistentColor;
   private Color pendingColor;
   private boolean alarmSelected = false;
   
   public MacroButtonModel() {
      super();
      // Used by clone; sets the inherited page contribution to -1 before any properties are copied
      // in.
      contributionToPageStatus = -1;
   }

   public MacroButtonModel(Node node, Site site) {
      super (node);
      try {
         NamedNodeMap nodeAttributes = node.getAttributes();
         Node nodeLink = nodeAttributes.getNamedItem("onClick");
         // Decodes the attribute and then drops its first eleven characters, the length of
         // "javascript:", without checking them: "javascript:run()" gives "run()". A value shorter
         // than that throws, and the outer catch skips the attributes that follow. An absent
         // attribute gives "".
         setOnClick(nodeLink != null ? XmlUtil.decodeXMLAttribute(nodeLink.getNodeValue()).substring("javascript:".length()) : "");
         
         nodeLink = nodeAttributes.getNamedItem("onStatusChange");
         setOnStatusChange(nodeLink != null ? XmlUtil.decodeXMLAttribute(nodeLink.getNodeValue()).substring("javascript:".length()) : "");
      
         nodeLink = nodeAttributes.getNamedItem("onMouseOver");
         setMouseOver(nodeLink != null ? XmlUtil.decodeXMLAttribute(nodeLink.getNodeValue()).substring("javascript:".length()) : "");

         nodeLink = nodeAttributes.getNamedItem("onMouseOut");
         setMouseOut(nodeLink != null ? XmlUtil.decodeXMLAttribute(nodeLink.getNodeValue()).substring("javascript:".length()) : "");

         
         Node nodeatt = nodeAttributes.getNamedItem("group");
         // Group and name are URL-decoded as UTF-8 and default to "" when absent.
         setGroup(nodeatt != null ? URLDecoder.decode(nodeatt.getNodeValue(),"UTF-8") : "");

         nodeatt = nodeAttributes.getNamedItem("name");
         setName(nodeatt != null ? URLDecoder.decode(nodeatt.getNodeValue(),"UTF-8") : "");
         
         nodeatt = nodeAttributes.getNamedItem("toolTip");
         if(nodeatt!=null){
            TextFigureModel textModel = this.getTextFigureModel();
            // The tooltip is passed on as the raw attribute value, without URL decoding.
            textModel.setToolTipValue( nodeatt.getNodeValue() );
         }
      } 
      catch (Exception e) {
         // On failure the exception is logged, and properties read before the failure keep their
         // values.
         log.error("<init>",e);
      }
   }

   public Object clone() throws CloneNotSupportedException 
   {   
      // Does not call super.clone; a fresh instance is filled property by property through the
      // setters, so each copy fires its own change event.
      MacroButtonModel model = new MacroButtonModel();
           
      model.setOnClick(getOnClick());
      
      model.setOnStatusChange(getOnStatusChange());

      model.setContributionToPageStatus(getContributionToPageStatus());
   
      model.setAlarmDescriptor(getAlarmDescriptor());
   
      model.setTextAlarmDescriptor(getTextAlarmDescriptor());

      model.setStatus(getStatus());
      
      // Only the text figure model is copied deeply; the alarm descriptors, status and colors are
      // shared references.
      model.setTextFigureModel((TextFigureModel) getTextFigureModel().clone());
      
      model.setAlignment(getAlignment());

      model.setVerticalTextPosition(getVerticalTextPosition());

      model.setHorizontalTextPosition(getHorizontalTextPosition());

      model.setGroup(getGroup());

      model.setName(getName());
                  
      model.setPendingColor(getPendingColor());

      model.setDisabledColor(getDisabledColor());

      model.setCriticalColor(getCriticalColor());

      model.setNonExistentColor(getNonExistentColor());

      model.setNormalColor(getNormalColor());

      model.setUnknownColor(getUnknownColor());

      model.setMinorColor(getMinorColor());

      model.setMajorColor(getMajorColor());

      model.setMouseOver( getMouseOver() );
      
      model.setMouseOut( getMouseOut() );
            
      // Runs last so that status is reset and the descriptor events are re-fired after every
      // property has been copied.
      model.initialize();
      
      return model;
   }
   
   public void initialize()
   {

      // Every status component starts at -4 before super.initialize runs.
      status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);
      
      super.initialize();
      // Reset these so that property change events are fired for them.
      AlarmDescriptor ad = getAlarmDescriptor();
      setAlarmDescriptor(null);
      setAlarmDescriptor(ad);
      
      // The text alarm descriptor is re-fired only when a text model exists.
      if (textModel != null) {
	      ad = getTextAlarmDescriptor();
	      setTextAlarmDescriptor(null);
	      setTextAlarmDescriptor(ad);     
      }
      
   }
   

   /**
    * This method is not relevant for this class.
    * 
    * @return null in all cases
    */
   public Element getElement(Document doc, String elementID) {
      return null;
   }

   public JPanel getDescriptionAsPanel() {
      DescriptionPanel descPanel = (DescriptionPanel)super.getDescriptionAsPanel();
      
      // Shows the macro name under the "Script name" label.
      descPanel.addRow("Script name", makeDescriptionTextField(getName()));
      
      return descPanel;
   }

   public String getName() {
      return name;
   }
   
   public String getOnClick() {
      return onClick;
   }

   public String getOnStatusChange() {
      return onStatusChange;
   }

   public void setName(String newName) {
      String oldValue = name;
      name = newName;
      // Each setter passes the previous value along with the new one, so listeners see the
      // transition.
      firePropertyChange("name",oldValue,newName);
   }

   public void setOnClick(String value) {
      String oldValue = onClick;
      onClick = value;
      firePropertyChange("onClick",oldValue,value);
   }

   public void setOnStatusChange(String value) {
      String oldValue = onStatusChange;
      onStatusChange = value;
      firePropertyChange("onStatusChange",oldValue,value);
   }
   
   public String getGroup() {
      return group;
   }

   public void setGroup(String value) {
      String oldValue = group;
      group = value;
      firePropertyChange("group",oldValue,value);
   }
   
   /**
    * @return the pendingColor
    */
   public Color getPendingColor() {
      return pendingColor;
   }

   /**
    * @param pendingColor the pendingColor to set
    */
   public void setPendingColor(Color pendingColor) {
      Color oldPendingColor = this.pendingColor;
      this.pendingColor = pendingColor;
      firePropertyChange("pendingColor",oldPendingColor,pendingColor);
   }
   
   /**
    * @return the disabledColor
    */
   public Color getDisabledColor() {
      return disabledColor;
   }

   /**
    * @param disabledColor the disabledColor to set
    */
   public void setDisabledColor(Color disabledColor) {
      Color oldValue = this.disabledColor;
      this.disabledColor = disabledColor;
      firePropertyChange("disabledColor",oldValue,disabledColor);
   }

   /**
    * @return the criticalColor
    */
   public Color getCriticalColor() {
      return criticalColor;
   }

   /**
    * @param value the criticalColor to set
    */
   public void setCriticalColor(Color value) {
      Color oldValue = criticalColor;
      criticalColor = value;
      // Fires under "errorColor", not "criticalColor"; listeners must use that name.
      firePropertyChange("errorColor",oldValue,value);
   }
   
   /**
    * @return the nonExistentColor
    */
   public Color getNonExistentColor() {
      return nonExistentColor;
   }

   /**
    * @param value the nonExistentColor to set
    */
   public void setNonExistentColor(Color value) {
      Color oldValue = nonExistentColor;
      nonExistentColor = value;
      firePropertyChange("nonExistentColor",oldValue,value);
   }

   /**
    * @return the normalColor
    */
   public Color getNormalColor() {
      return normalColor;
   }

   /**
    * @param value the normalColor to set
    */
   public void setNormalColor(Color value) {
      Color oldValue = normalColor;
      normalColor = value;
      firePropertyChange("normalColor",oldValue,value);
   }

   /**
    * @return the unknownColor
    */
   public Color getUnknownColor() {
      return unknownColor;
   }

   /**
    * @param unknownColor the unknownColor to set
    */
   public void setUnknownColor(Color unknownColor) {
      Color oldValue = this.unknownColor;
      this.unknownColor = unknownColor;
      firePropertyChange("unknownColor",oldValue,unknownColor);
   }

   /**
    * @return the minorColor
    */
   public Color getMinorColor() {
      return minorColor;
   }

   /**
    * @param value the minorColor to set
    */
   public void setMinorColor(Color value) {
      Color oldValue = minorColor;
      minorColor = value;
      // Fires under "warningColor", not "minorColor".
      firePropertyChange("warningColor",oldValue,value);
   }
   
   /**
    * @return the majorColor
    */
   public Color getMajorColor() {
      return majorColor;
   }

   /**
    * @param value the majorColor to set
    */
   public void setMajorColor(Color value) {
      Color oldValue = majorColor;
      majorColor = value;
      firePropertyChange("majorColor",oldValue,value);
   }

   public String getMouseOut()
   {
      return onMouseOut;
   }

   public void setMouseOut(String mouseOut)
   {
      String oldOnMouseOut = onMouseOut;
      onMouseOut = mouseOut;
      // The property name is "mouseOut", and the matching setter fires "mouseOver".
      firePropertyChange("mouseOut",oldOnMouseOut,onMouseOut);
   }

   public String getMouseOver()
   {
      return onMouseOver;
   }

   public void setMouseOver(String mouseOver)
   {
      String oldOnMouseOver = onMouseOver;
      onMouseOver = mouseOver;
      firePropertyChange("mouseOver",oldOnMouseOver,onMouseOver);
   }
}
