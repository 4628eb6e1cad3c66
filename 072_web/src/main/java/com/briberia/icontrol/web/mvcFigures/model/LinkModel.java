/*
 * Builds a link figure model from a "smil:text" DOM node and a Site. The action and href
 * attributes choose the link destination, either a DeviceLinkModel or a PageLinkModel, and set
 * whether the link is launchable; app2Load and appArgs are URL-decoded as they are read. Each
 * "miranda:alarm" child then supplies the page contribution, the latching and the alarm
 * descriptor, and its "miranda:status" children map ok, error, warning and disabled states to
 * image URLs resolved against the Site. The destination and image setters fire property change
 * events with old and new values, and a parse failure is logged, leaving whatever was already set.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.mvcFigures.ui.DescriptionPanel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;

import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A generic link model
 */
public class LinkModel extends FigureModel implements SiteVariables {
   private static final Logger log = Logger.getLogger(LinkModel.class);
   /**
    * Property names passed to firePropertyChange by the matching setters; listeners match on these
    * strings.
    */
   public static String OK_IMAGE_CHANGED = "okImage";
   public static String ERROR_IMAGE_CHANGED = "errorImage";
   public static String WARNING_IMAGE_CHANGED = "warningImage";
   public static String DISABLED_IMAGE_CHANGED = "disabledImage";
   public static String DESTINATION_CHANGED = "destination";

   public static final String DEFAULT_ID = "Link Device";

   private LinkDestination destination;
   private URL okImage;
   private URL warningImage;
   private URL errorImage;
   private URL disabledImage;
   /**
    * Set to true only for the "panel" and "page" actions in the XML constructor; every other case
    * leaves it false.
    */
   private boolean launchable = false; 
   private String app2Load;
   private String appArgs;

   /**
    * Set up from XML-Version of the spec
    */
   public LinkModel(Node node, Site site) {
      super(node);
      try {
         // Only a node named "smil:text" is parsed; a null node or any other name keeps just what
         // super(node) read, with a null destination.
         if (node != null && node.getNodeName().equals("smil:text")) {

         Node nodeAction = node.getAttributes().getNamedItem("action");
         Node nodeLink = node.getAttributes().getNamedItem("xlink:href");
         // Falls back to the alternate attribute spelling when "xlink:href" is absent.
         if (nodeLink == null)
            nodeLink = node.getAttributes().getNamedItem("href:xlink");

         LinkDestination lDestination = null;
         String link = null;

         Node app2Load = node.getAttributes().getNamedItem("app2Load");
         // Both values are URL-decoded as UTF-8, so "a%20b" becomes "a b"; an absent attribute
         // stores null.
         setApp2Load(app2Load != null ? URLDecoder.decode(app2Load.getNodeValue(),"UTF-8"): null);
         Node appArgs = node.getAttributes().getNamedItem("appArgs");
         setAppArgs(appArgs != null ? URLDecoder.decode(appArgs.getNodeValue(),"UTF-8"): null);

         // No action gives a non-launchable device link with no link string. "panel" gives a
         // launchable device link with the raw href, and "page" gives a page link. Any other
         // action leaves lDestination null, so the destination is set to null.
         if (nodeAction == null) 
         {// Device
            lDestination = new DeviceLinkModel();
            setLaunchable(false);
         }
         else if (nodeAction.getNodeValue().equals("panel")) 
         {// launchable Device
            lDestination = new DeviceLinkModel();
            link = nodeLink != null ? nodeLink.getNodeValue() : null;
            setLaunchable(true);
         }
         else if (nodeAction.getNodeValue().equals("page")) 
         { // Page
            lDestination = new PageLinkModel();

            // An href containing "Web_pages" is decoded and parsed as a complete URL. Any other
            // href, for example "a.html", is resolved relative to site.getPagesPath().
            if (nodeLink != null && nodeLink.getNodeValue().indexOf("Web_pages")>-1)
               {
                  link = nodeLink != null ? new URL(URLDecoder.decode
                           (nodeLink.getNodeValue(),"UTF-8")).toString()
                           : null;
               }else
               {
                  link = nodeLink != null ? new URL(site.getPagesPath(),
                           nodeLink.getNodeValue()).toString() : null;
               }
            
            setLaunchable(true);
         }

         // The link is URL-decoded once more before being stored, so a page link that was already
         // decoded above is decoded a second time.
         if (lDestination != null && link != null)
            lDestination.setLink(URLDecoder.decode(link,"UTF-8"));

         setDestination(lDestination);

         Node alarm;
         Node type;
         Node image;
         Node location;
         Node nodeatt;

         NodeList textNodes = node.getChildNodes();
         Node mirandaNode;
         // Only direct children named "miranda:alarm" are read; when there are several, each later
         // one overwrites the values set by the earlier ones.
         for (int j = 0; j < textNodes.getLength(); j++) {
            mirandaNode = textNodes.item(j);
            if (mirandaNode == null || !mirandaNode.getNodeName().equals("miranda:alarm"))
               continue;
        
            nodeatt = mirandaNode.getAttributes().getNamedItem("pageContribution");
            if (nodeatt != null) {
               // Parsed as a byte, so only values from -128 to 127 are accepted; a non-numeric
               // value throws and ends parsing in the outer catch.
               setContributionToPageStatus(Byte.valueOf(nodeatt.getNodeValue()));
            }
            else {
               Node belong2PageStatus = mirandaNode 
                  .getAttributes()
                  .getNamedItem("belong2PageStatus");
               // Without pageContribution, a belong2PageStatus of "true" (any case) gives -2 and
               // anything else, including absence, gives -1.
               setContributionToPageStatus(belong2PageStatus != null && Boolean
                  .valueOf(belong2PageStatus.getNodeValue())
                  .booleanValue() 
                  ? (byte) -2
                  : (byte) -1);
            }

            // Are alarms latched
            nodeatt = mirandaNode
               .getAttributes()
               .getNamedItem("latched");
            if (nodeatt == null) {
               // Not latched
               setLatched(0);
            } else {
               // A number such as "2" is used directly; a non-numeric value is read as a boolean,
               // so "true" gives 1 and any other text gives 0.
               try {
                  // Numeric latch value
                  setLatched(Integer.parseInt(nodeatt.getNodeValue()));
               }
               catch (NumberFormatException xcpt) {
                  // This handles the old style values of true or false
                  setLatched(Boolean.valueOf(nodeatt.getNodeValue()).booleanValue() 
                     ? 1 
                     : 0);
               }
            }
            alarm = mirandaNode.getAttributes().getNamedItem("src");
            // An absent src clears the alarm descriptor to null.
            setAlarmDescriptor(alarm != null ? new AlarmDescriptorImpl(URLDecoder.decode(alarm.getNodeValue(),"UTF-8")) : null);

            NodeList alarmNodes = mirandaNode.getChildNodes();
            for (int k = 0; k < alarmNodes.getLength(); k++) {
               // Reusing mirandaNode for the status children does not disturb the outer loop,
               // because that loop re-reads textNodes.item(j) on each pass.
               mirandaNode = alarmNodes.item(k);

               if (mirandaNode == null || !mirandaNode.getNodeName().equals("miranda:status"))
                  continue;

               type = mirandaNode.getAttributes().getNamedItem("Type");
               location = mirandaNode.getAttributes().getNamedItem("location");
               image = mirandaNode.getAttributes().getNamedItem("ImageName");
        
               URL imageLocation = null;
               // "internal" loads the image from the classpath links folder, where a missing
               // resource yields null. "external" resolves the image against
               // site.getLinksImagesPath(), and "widget" is handled below. An unknown or absent
               // location leaves imageLocation null.
               if (location != null && location.getNodeValue().equals("internal")) {
                  imageLocation = image != null ? getClass().getResource("/com/briberia/icontrol/web/images/links/" + image.getNodeValue()) : null;
               }
               else if (location != null && location.getNodeValue().equals("external")) {
                  imageLocation = image != null ? new URL(site.getLinksImagesPath(), image.getNodeValue()) : null;
               }
               else if (location != null && location.getNodeValue().equals("widget")) {
                  // Builds the URL by string concatenation of site.getLocation() and the image
                  // name, not by relative resolution; an empty name gives null.
                  imageLocation = (image != null && !image.getNodeValue().equals ("")) ? new URL(site.getLocation()+image.getNodeValue()) : null;
 
               }
               // A recognised type stores imageLocation even when it is null, which clears that
               // state's image; an unknown or absent type is ignored.
               if (type != null) {
                  if (type.getNodeValue().equals("ok")) {
                     setOkImage(imageLocation);
                  }
                  else if (type.getNodeValue().equals("error")) {
                     setErrorImage(imageLocation);
                  }
                  else if (type.getNodeValue().equals("warning")) {
                     setWarningImage(imageLocation);
                  }
                  else if (type.getNodeValue().equals("disabled")) {
                     setDisabledImage(imageLocation);
                  }
               }
            }
         }
         

         }
      }
      catch (Exception e) {
         // Any failure, such as a malformed URL or an unsupported encoding, is logged, and the
         // object keeps the values set before the failure.
         log.error("<init>",e);
      }
   }


   /**
    * This method is not relevant for this class.
    */
   public Element getElement(Document doc, String elementID) {
      // Always returns null, so this model writes no element of its own.
      return null;
   }

   
   public void setApp2Load(String val){
      app2Load = val;
   }
   
   public String getApp2Load()
   {
      return app2Load;      
   }
   
   public void setAppArgs(String val){
      appArgs = val;
   }

   public String getAppArgs()
   {
      return appArgs;      
   }
   
   protected void setLaunchable(boolean launchable){
      this.launchable = launchable;
   }

   public boolean isLaunchable()
   {
      return launchable;
   }
   
   public void setDestination(LinkDestination newDestination) {
      LinkDestination oldValue = destination;
      destination = newDestination;
      // Fires with both values so listeners can compare the previous and the new destination.
      firePropertyChange(DESTINATION_CHANGED, oldValue, newDestination);
   }

   public LinkDestination getDestination() {
      return this.destination;
   }
   
   public void setOkImage(URL image) {
      URL oldValue = okImage;
      okImage = image;
      firePropertyChange(OK_IMAGE_CHANGED, oldValue, image);
   }

   public URL getOkImage() {
      return okImage;
   }
   
   public void setWarningImage(URL image) {
      URL oldValue = warningImage;
      warningImage = image;
      firePropertyChange(WARNING_IMAGE_CHANGED, oldValue, image);
   }

   public URL getWarningImage() {
      return warningImage;
   }

   public void setErrorImage(URL image) {
      URL oldValue = errorImage;
      errorImage = image;
      firePropertyChange(ERROR_IMAGE_CHANGED, oldValue, image);
   }

   public URL getErrorImage() {
      return errorImage;
   }

   public void setDisabledImage(URL image) {
      URL oldValue = disabledImage;
      disabledImage = image;
      firePropertyChange(DISABLED_IMAGE_CHANGED, oldValue, image);
   }

   public URL getDisabledImage() {
      return disabledImage;
   }


   public JPanel getDescriptionAsPanel() {
      DescriptionPanel descPanel = (DescriptionPanel)super.getDescriptionAsPanel();

      // A description that is null, empty or only whitespace is shown as an empty field in the
      // "Link" row.
      String dest = destination.getDescription();

      if (dest == null || dest.trim().equals(""))
      {
         dest = "";
      }
      descPanel.addRow("Link", makeDescriptionTextField(dest));

      return descPanel;
   }

}
