/*
 * Holds the state of a status icon: three image URLs (base, composite, selected), two scaling
 * modes, an anchor point, an offset and a blink flag, layered on the alarm, colour and text state
 * it inherits. Every setter in this class fires a property change carrying the old and new values.
 * The XML constructor first reads the icon's attributes, then walks its children. A
 * "miranda:alarm" child sets page contribution, latching and the alarm descriptor, and the
 * "miranda:status" children nested in it give the composite image and status colours. A top-level
 * "miranda:status" child gives the base or selected image. getDescriptionAsPanel adds read-only
 * rows to the inherited description panel, shortening image URLs with hideURL.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.mvcFigures.ui.DescriptionPanel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Point;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusIconModel extends MacroButtonModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final Logger log = Logger.getLogger(StatusIconModel.class);

	
	// scaling mode possible values
	public static final int SCALING_MODE_NATIVE = 0;
	/**
	 * getDescriptionAsPanel shows 0, 1 and 2 as Native, Scaled and Stretched; any other stored int
	 * shows as "Invalid value".
	 */
	public static final int SCALING_MODE_SCALING = 1;
	public static final int SCALING_MODE_STRETCHING = 2;
		
	public static final String DEFAULT_ID = "Status Icon";

	// image objects
	private URL baseImage;
	/**
	 * Set from a Type="composite" status nested inside an alarm element.
	 */
	private URL compositeImage;
	/**
	 * Set from a top-level Type="selected" status element; the base image comes from a top-level
	 * Type="base" one.
	 */
	private URL selectedImage;

	
	/**
	 * getOffset returns this same Point instance, so clone shares it with the copy.
	 */
	private Point offset = new Point(0, 0);
	private int baseImageScalingMode = SCALING_MODE_NATIVE;
	private int compositedImageScalingMode = SCALING_MODE_NATIVE;
	/**
	 * Holds a SwingConstants position code, read from the XML as a plain integer with no range
	 * check.
	 */
	private int anchorPoint = SwingConstants.CENTER;
	private boolean blinking;

	public StatusIconModel() {
		super();
	}
	
	/**
	 * Constructer from a xml node.
	 * @param node
	 */
	public StatusIconModel(Node node, Site site) {
		// Any exception escaping the inner handlers is caught by the outer catch and only logged,
		// so a malformed node yields a partly filled model instead of a failed construction.
		super(node,site);		
		try {
			NamedNodeMap nodeAttributes = node.getAttributes();
			Node nodeatt;
			
			
			// offsetX attribute of StatusIcon
			nodeatt = nodeAttributes.getNamedItem("offsetX");
			int offsetX = 0;
			try{
				// A missing attribute gives 0. A value such as "12px" throws before the
				// assignment, so offsetX keeps 0 and only a warning is logged.
				offsetX = (nodeatt!=null)?Integer.parseInt(nodeatt.getNodeValue()):0;				
			} catch (Exception  e) {
				log.warn("<init> - could not set offsetX to " + nodeatt.getNodeValue()	+ " set to " + offsetX);
			}
			
			// offsetY attribute of StatusIcon
			nodeatt = nodeAttributes.getNamedItem("offsetY");
			int offsetY = 0;
			try{
				offsetY = (nodeatt!=null)?Integer.parseInt(nodeatt.getNodeValue()):0;
			} catch (Exception  e) {
				log.warn("<init> - could not set offsetY to " + nodeatt.getNodeValue()	+ " set to " + offsetY);
			}
			
			// The offset is set once, after both coordinates are settled, so only one property
			// change fires for it.
			setOffset(new Point(offsetX, offsetY));
			
			// anchorPoint attribute of StatusIcon
			nodeatt = nodeAttributes.getNamedItem("anchorPoint");
			try{
				setAnchorPoint((nodeatt!=null)?Integer.parseInt(nodeatt.getNodeValue()):SwingConstants.CENTER);
			} catch (Exception  e) {
				log.warn("<init> - could not setAnchorPoint to " + nodeatt.getNodeValue() +" set to "+ SwingConstants.CENTER);
				setAnchorPoint(SwingConstants.CENTER);
			}
			
			// Image scaling mode
			nodeatt = nodeAttributes.getNamedItem("compositedImageScalingMode");
			try {
				// When the attribute is absent this constructor picks STRETCHING (2), while the
				// field initializer used by the no-arg constructor leaves NATIVE (0).
				setCompositedImageScalingMode((nodeatt!=null)?Integer.parseInt(nodeatt.getNodeValue()):SCALING_MODE_STRETCHING);
			} catch (Exception  e) {
				log.warn("<init> - could not setCompositedImageScalingMode to " + nodeatt.getNodeValue()+ " set to " + SCALING_MODE_STRETCHING);
				setCompositedImageScalingMode(SCALING_MODE_STRETCHING);
			}
			// Image scaling mode
			nodeatt = nodeAttributes.getNamedItem("baseImageScalingMode");
			try 	 {
				setBaseImageScalingMode((nodeatt!=null)?Integer.parseInt(nodeatt.getNodeValue()):SCALING_MODE_STRETCHING);
			} catch (Exception  e) {
				log.warn("<init> - could not setBaseImageScalingMode to " + nodeatt.getNodeValue() +" set to "+ SCALING_MODE_STRETCHING);
				setBaseImageScalingMode(SCALING_MODE_STRETCHING);
			}
			
			NodeList textNodes = node.getChildNodes();
			//get the alarm and status images from the child nodes
			for (int j=0; j<textNodes.getLength(); j++){				
				// The node parameter is reused as the loop cursor, so the icon element itself is
				// not referenced again after this point.
				node = textNodes.item(j);
				nodeAttributes = node.getAttributes();

				if (node != null && node.getNodeName().equals("miranda:alarm")) 
				{
					//Contribution to Page status
					Node pageContribution = node.getAttributes().getNamedItem("pageContribution");
					if (pageContribution != null) {
						setContributionToPageStatus(Byte.valueOf(pageContribution.getNodeValue()));
					} else {
						Node belong = nodeAttributes.getNamedItem("belong2PageStatus");
						setContributionToPageStatus(belong != null && Boolean.valueOf(belong.getNodeValue()).booleanValue() ?
							(byte) -2 : (byte) -1);
					}
					
					// latched image
					Node latched = node.getAttributes().getNamedItem("latched");				
					// An absent attribute means 0. A numeric value is used as is. Non-numeric text
					// falls back to a boolean parse, so "true" gives 1 and anything else gives 0.
					if (latched == null) {
						setLatched(0);
					} else {
						try { 
							// we support both the boolean and numeric parameter values for latch
							 setLatched(Integer.parseInt(latched.getNodeValue()));  
							 
						} catch (java.lang.NumberFormatException xcpt) 
						{
							setLatched(Boolean.valueOf(latched.getNodeValue()).booleanValue() ? 1 : 0);
						}
					}
							
					/*
					 * Alarm Name handling
					 */
					Node alarm = nodeAttributes.getNamedItem("src");
					// An absent, empty or whitespace-only src clears the descriptor. Otherwise the
					// value is URL-decoded as UTF-8 first, so "a%20b" becomes "a b".
					setAlarmDescriptor(alarm == null || alarm.getNodeValue().trim().length() == 0 ?null:
						new AlarmDescriptorImpl(
								URLDecoder.decode(alarm.getNodeValue(), "UTF-8")));
					
					// get the composite image properties
					NodeList alarmNodes = node.getChildNodes();
					for (int k=0; k<alarmNodes.getLength(); k++){
						// The outer loop's variables are reused here too. This is harmless because
						// the outer loop reads its next child from textNodes, not from node.
						node = alarmNodes.item(k);
						nodeAttributes = node.getAttributes();

						if (node != null && node.getNodeName().equals("miranda:status")) 
						{
							Node type = nodeAttributes.getNamedItem("Type");							

							Node location = nodeAttributes.getNamedItem("location");
							
							Node image = nodeAttributes.getNamedItem("ImageName");									
							
							Node colorNode = nodeAttributes.getNamedItem("color");
							
							URL imageLocation = null;
							// "internal" resolves the name as a classpath resource under the macro
							// images folder, and getResource yields null if it is absent.
							// "external" resolves relative to the site's links-images URL, and
							// "widget" relative to the site location. Any other or missing
							// location, or an empty ImageName, leaves imageLocation null.
							if (location != null && location.getNodeValue().equals("internal")) // Internal Image
							{
								imageLocation = (image != null && !image.getNodeValue().equals("")) ? 
										this.getClass().getResource(
											"/com/briberia/icontrol/web/images/macro/" + image.getNodeValue()):null;
							} 
							else if (location != null && location.getNodeValue().equals("external")) // External Image
							{
								imageLocation = (image != null && !image.getNodeValue().equals("")) ? 
										new URL(site.getLinksImagesPath(), image.getNodeValue()):null;
							}
							else if (location != null && location.getNodeValue().equals("widget")) // Related widget
							{
								imageLocation = (image != null && !image.getNodeValue().equals("")) ? 
										new URL(site.getLocation(), image.getNodeValue()):null;
							}
							if (type != null) {																
								String typeValue = type.getNodeValue();
								// Only "composite" uses the resolved image. Every other Type is
								// taken as a colour slot and needs a color attribute; unrecognised
								// Types are ignored.
								if(typeValue.equals("composite")) {
									setCompositeImage(imageLocation);									
								} else { // gets the status color for the image
									if (colorNode != null) {
										Color color = Utils.textToColor(colorNode.getNodeValue());
										// The XML names map to differently named slots:
										// warningColor goes to the minor colour and errorColor to
										// the critical colour.
										if(typeValue.equals("warningColor") ) {
											setMinorColor(color);
										} else if(typeValue.equals("majorColor")) {
											setMajorColor(color);
										} else if(typeValue.equals("unknownColor") ) {
											setUnknownColor(color);
										} else if(typeValue.equals("normalColor") ) {
											setNormalColor(color);
										} else if(typeValue.equals("nonExistentColor") ) {
											setNonExistentColor(color);
										} else if(typeValue.equals("errorColor")) {
											setCriticalColor(color);
										} else if(typeValue.equals("disabledColor")) {  
											setDisabledColor(color);
										} else if(typeValue.equals("pendingColor")) {
											setPendingColor(color);
										}
									}
								}
							}								
						}
					}
				}
				else if (node != null && node.getNodeName().equals("miranda:status")) 
				{					
					Node type = nodeAttributes.getNamedItem("Type");

					Node location = nodeAttributes.getNamedItem("location");
					
					Node image = nodeAttributes.getNamedItem("ImageName");

					URL imageLocation = null;
					if (location != null && location.getNodeValue().equals("internal")) // Internal Image
					{
						imageLocation = (image != null && !image.getNodeValue().equals("")) ? 
								this.getClass().getResource(
									"/com/briberia/icontrol/web/images/macro/" + image.getNodeValue()):null;
					} 
					else if (location != null && location.getNodeValue().equals("external")) // External Image
					{
						imageLocation = (image != null && !image.getNodeValue().equals("")) ? 
								new URL(site.getLinksImagesPath(), image.getNodeValue()):null;
					}
					else if (location != null && location.getNodeValue().equals("widget")) // Related widget
					{
						imageLocation = (image != null && !image.getNodeValue().equals("")) ? 
								new URL(site.getLocation(), image.getNodeValue()):null;					
					}
					if (type != null) 
					{					
						String typeValue = type.getNodeValue();
						// At top level only "base" and "selected" are used; colour Types are not
						// read here, and an unknown Type is dropped.
						if (typeValue.equals("base")) {
							setBaseImage(imageLocation);
							
						} else if (typeValue.equals("selected")) {							
							setSelectedImage(imageLocation);
						}						
					}
				}
			}
		} 
		catch (Exception e) 
		{
			log.error("<init>", e);
		}
	}	
	
	public Object clone() throws CloneNotSupportedException {
		// The copy is built through the no-arg constructor and setters, so each copied property
		// fires its own change event on the new model. Images, offset and descriptors are shared
		// references; only the text figure model is cloned.
		StatusIconModel model = new StatusIconModel();
		model.setOnClick(getOnClick());
		model.setOnStatusChange(getOnStatusChange());
		model.setContributionToPageStatus(getContributionToPageStatus());
		model.setAlarmDescriptor(getAlarmDescriptor());
		model.setTextAlarmDescriptor(getTextAlarmDescriptor());
		model.setStatus(getStatus());
		model.setTextFigureModel((TextFigureModel)getTextFigureModel().clone());
		model.setAlignment(getAlignment());
		model.setVerticalTextPosition(getVerticalTextPosition());
		model.setHorizontalTextPosition(getHorizontalTextPosition());
		model.setGroup(getGroup());
		model.setName(getName());
		model.setBaseImage(getBaseImage());
		model.setCompositeImage(getCompositeImage());
		model.setSelectedImage(getSelectedImage());
		model.setOffset(getOffset());
		model.setBaseImageScalingMode(getBaseImageScalingMode());
		model.setCompositedImageScalingMode(getCompositedImageScalingMode());
		model.setAnchorPoint(getAnchorPoint());
		model.setDisabledColor(getDisabledColor());
		model.setCriticalColor(getCriticalColor());
		model.setNonExistentColor(getNonExistentColor());
		model.setNormalColor(getNormalColor());
		model.setPendingColor(getPendingColor());
		model.setUnknownColor(getUnknownColor());
		model.setMinorColor(getMinorColor());
		model.setMajorColor(getMajorColor());
		model.setMouseOver(getMouseOver());
		model.setMouseOut(getMouseOut());
		model.setLatched(getLatched());
		return model;
	}

	
	public void setBaseImage(URL image) {
		
		URL oldValue = baseImage;
		baseImage = image;
		
		// Old and new values both go to the inherited firePropertyChange so listeners can compare
		// them.
		firePropertyChange("baseImage", oldValue, image);
	}
	
	
	public URL getBaseImage() {
		return baseImage;
	}
	
	public void setCompositeImage(URL image) {
		URL oldValue = compositeImage;
		compositeImage = image;
		firePropertyChange("compositeImage", oldValue, image);
	}
	
	public URL getCompositeImage() {
		return compositeImage;
	}
	
	public void setSelectedImage(URL image) {		
		
		URL oldValue = selectedImage;
		selectedImage = image;							
		
		firePropertyChange("selectedImage", oldValue, image);
	}
	
	public URL getSelectedImage() {
		return selectedImage;
	}
	
	public int getAnchorPoint() {
		return anchorPoint;
	}
	
	public void setAnchorPoint(int newAnchorPoint) {
		int oldValue = anchorPoint;
		anchorPoint = newAnchorPoint;
		
		// The ints are boxed because the change event carries objects.
		firePropertyChange("anchorPoint", new Integer(oldValue), new Integer(
				newAnchorPoint));
	}
	
	public int getBaseImageScalingMode() {
		return baseImageScalingMode;
	}
		
	public void setBaseImageScalingMode(int newBaseImageScalingMode) {
		int oldValue = baseImageScalingMode;
		baseImageScalingMode = newBaseImageScalingMode;
		
		firePropertyChange("baseImageScalingMode", new Integer(oldValue),
				new Integer(newBaseImageScalingMode));
	}
	
	public int getCompositedImageScalingMode() {
		return compositedImageScalingMode;
	}
	
	public void setCompositedImageScalingMode(int newScalingMode) {
		int oldValue = compositedImageScalingMode;
		compositedImageScalingMode = newScalingMode;
		
		firePropertyChange("compositedImageScalingMode",
				new Integer(oldValue), new Integer(compositedImageScalingMode));
	}
	
	public Point getOffset() {
		return offset;
	}
	
	public void setOffset(Point newOffset) {
		Point oldValue = offset;
		offset = newOffset;
		
		firePropertyChange("offset", oldValue, newOffset);
	}

	/**
	 * @return the blinking
	 */
	public boolean isBlinking() {
		return blinking;
	}

	/**
	 * @param blink the blinking to set
	 */
	public void setBlinking(boolean blink) {
		boolean oldValue = this.blinking;
		this.blinking = blink;		
		firePropertyChange("blinking", Boolean.valueOf(oldValue), Boolean.valueOf(blink));
		
	}
	

	public JPanel getDescriptionAsPanel() {
		// Relies on the inherited method returning a DescriptionPanel, because addRow is called on
		// it below.
		DescriptionPanel descPanel = (DescriptionPanel)super.getDescriptionAsPanel();
	
		// Image rows appear only for non-null images, in the order base, selected, composite. The
		// scaling row after them is always added.
		if (baseImage != null) {
			JTextField baseImageField = new JTextField(hideURL(baseImage));
			baseImageField.setEditable(false);
			
			descPanel.addRow("Base image", baseImageField);
		}
		if (selectedImage != null) {
			JTextField selectedImageField = new JTextField(hideURL(selectedImage));
			selectedImageField.setEditable(false);
			
			descPanel.addRow("Selected image", selectedImageField);
		}
		if (compositeImage != null) {
			JTextField compositeImageField = new JTextField(hideURL(compositeImage));
			compositeImageField.setEditable(false);
			
			descPanel.addRow("Composite image", compositeImageField);
		}
		String scalingMode;
		switch (baseImageScalingMode) {
            case SCALING_MODE_NATIVE:
            	scalingMode = "Native";
            	break;
            case SCALING_MODE_SCALING:
            	scalingMode = "Scaled";
            	break;
            case SCALING_MODE_STRETCHING:
            	scalingMode = "Stretched";
            	break;
            default:
            	scalingMode = "Invalid value";
		}
		
		descPanel.addRow("Base image scaling", new JLabel(scalingMode));
		
		return descPanel;
	}
	
	// internal (jar) images only show their file name
	private String hideURL(URL url) {
		// A jar URL is reduced to "internal:" plus its last path segment, so an entry ending in
		// /macro/alarm.png shows "internal:alarm.png". Any other URL shows only its path, so one
		// with path /img/a.png shows "/img/a.png". Null gives an empty string.
		if (url != null) {
			if ("jar".equals(url.getProtocol())) {
				return "internal:" + url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			}
			return url.getPath();
		}
		return "";
	}

	
}
