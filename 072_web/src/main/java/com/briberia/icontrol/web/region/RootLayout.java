package com.briberia.icontrol.web.region;

import com.briberia.icontrol.web.util.scaling.ScalerManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * The RootLayout class related to
 * smil:root-layout tag.
 * <p>
 * This region is the root container of rendered region
 * tree. 
 * <p>
 * Instantiation of this class is enabled directly or via
 * Layout class.
 * <p>
 * The following example illustrate a smil:root-layout
 * tag usage : 
 * 
 * <pre>
 * 	...
 * 	&gt;smil:layout&lt;
 * 		&gt;smil:root-layout width="5000" height="5000" miranda:horizontalPixelToInchRatio=25 miranda:verticalPixelToInchRatio=25/&gt;	
 * 		&gt;smil:region id="regionID" left="0" top="0" width="100" height="100"/&lt;	
 * 	&gt;/smil:layout&lt;
 * 	...
 * </pre>
 * 
 * @see Layout
 * @see Region
 * 
 */
public class RootLayout implements LayoutCalc, Serializable{
	
	private static final long serialVersionUID = 8759787539124733137L;
	private static final Logger log = Logger.getLogger(RootLayout.class);
	
	public static final String ROOT_LAYOUT_TAG = "smil:root-layout";
	public static final String HORIZONTAL_PIXEL_TO_INCH_RATIO_TAG =
		"miranda:horizontalPixelToInchRatio";
	public static final String VERTICAL_PIXEL_TO_INCH_RATIO_TAG =
		"miranda:verticalPixelToInchRatio";
	public static final String WIDTH_TAG = "width";
	public static final String HEIGHT_TAG = "height";
	
	public static final double DEFAULT_HORIZONTAL_PIXELS_PER_INCH_RATIO = 25;
	public static final double DEFAULT_VERTICAL_PIXELS_PER_INCH_RATIO = 25;

	/**
	 * While this is null, the getters return the stored ratios. Once it is set, the helper's
	 * values replace them.
	 */
	private RootLayoutHelper rootLayoutHelper = null;
	private double horizontalPixelToInchRatio = 
		DEFAULT_HORIZONTAL_PIXELS_PER_INCH_RATIO;
	private double verticalPixelToInchRatio =
		DEFAULT_VERTICAL_PIXELS_PER_INCH_RATIO;
	/**
	 * Setters replace this rectangle instead of mutating it, so listeners receive distinct old and
	 * new objects.
	 */
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Default constructor. By default width and height are set to 0.
	 */
	public RootLayout(){}
	
	/**
	 * Cunstructs an RootLayout with specified width and 
	 * height.
	 * 
	 * @param aWidth the RootLayout s width
	 * @param aHeight the RootLayout s height
	 */
	public RootLayout(double aWidth, double aHeight){
		setSize(aWidth, aHeight);
	}
	 
	/**
	 * Cunstructs an RootLayout from node element of
	 * smil layout xml document.
	 * 
	 * @param aNode the node element for rootlayout
	 * @throws InvalidSMILLayoutException
	 */
	public RootLayout(Node aNode) throws InvalidSMILLayoutException{
		// Width and height accept only whole non-negative numbers with an optional "px" suffix,
		// and matches() tests the whole string. So "1280" and "1280px" pass, while "1280.0",
		// "100%" and " 1280" throw InvalidSMILLayoutException.
		Pattern pattern = Pattern.compile("(\\d+)(px){0,1}");
		// If the width attribute is absent, getNamedItem returns null and this throws
		// NullPointerException instead of InvalidSMILLayoutException. The same holds for height.
		String value = aNode.getAttributes().getNamedItem(WIDTH_TAG).
			getNodeValue();
		Matcher matcher = pattern.matcher(value);
		double width;
		double height;
		if(!matcher.matches() || 
				!(matcher.group(2) == null || "px".equals(matcher.group(2)))){
				throw new InvalidSMILLayoutException("Incorrect value for root layout width: " + 
						value);
		}else{
			width = Double.parseDouble(matcher.group(1));
		}
		value = aNode.getAttributes().getNamedItem(HEIGHT_TAG).
			getNodeValue();
		matcher = pattern.matcher(value);
		if(!matcher.matches() || 
				!(matcher.group(2) == null || "px".equals(matcher.group(2)))){
				throw new InvalidSMILLayoutException("Incorrect value for root layout height: " + 
						value);
		}else{
			height = Double.parseDouble(matcher.group(1));
		}
		
		// Scaling happens after parsing and before setSize, so the bounds hold scaled values,
		// which setSize then truncates to int.
		width = ScalerManager.getProvider().getScaled(width);
		height = ScalerManager.getProvider().getScaled(height);
		setSize(width, height);
		
		// Ratios may carry one fractional part: "1.75", "2" and "25px" pass, while ".75" and "1."
		// are rejected.
		pattern = Pattern.compile("(\\d+)(\\.\\d+){0,1}(px){0,1}");
		Node attributeNode = aNode.getAttributes().
			getNamedItem(HORIZONTAL_PIXEL_TO_INCH_RATIO_TAG);
		// When a ratio attribute is absent, the field keeps its default of 25.
		if(attributeNode != null){
			double horizontalRatio;
			value = attributeNode.getNodeValue();
			matcher = pattern.matcher(value);
			if(!matcher.matches() || 
					!(matcher.group(3) == null || "px".equals(matcher.group(3)))){
					throw new InvalidSMILLayoutException("Incorrect value for root layout height: " + 
							value);
			}else{				
				if(matcher.group(2) != null){
					// Group 2 keeps its leading dot, so "1" + ".75" parses as 1.75.
					horizontalRatio = Double.parseDouble(matcher.group(1) + matcher.group(2));
				}
				else{
					horizontalRatio = Double.parseDouble(matcher.group(1));
				}					
			}

			// Ratios go through the same scaler as the size.
			horizontalRatio = ScalerManager.getProvider().getScaled(horizontalRatio);
			setHorizontalPixelToInchRatio(horizontalRatio);
		}
		
		attributeNode = aNode.getAttributes().
			getNamedItem(VERTICAL_PIXEL_TO_INCH_RATIO_TAG);
		if(attributeNode != null){
			double verticalRatio;
			value = attributeNode.getNodeValue();
			matcher = pattern.matcher(value);
			if(!matcher.matches() || 
					!(matcher.group(3) == null || "px".equals(matcher.group(3)))){
					throw new InvalidSMILLayoutException("Incorrect value for root layout height: " + 
							value);
			}else{
				if(matcher.group(2) != null){
					verticalRatio = Double.parseDouble(matcher.group(1) + matcher.group(2));
				}
				else{
					verticalRatio = Double.parseDouble(matcher.group(1));
				}
			}
			verticalRatio = ScalerManager.getProvider().getScaled(verticalRatio);
			setVerticalPixelToInchRatio(verticalRatio);
		}
	}
	
	/**
	 * Passing null makes the getters fall back to the ratios set on this object.
	 */
	public void setRootLayoutHelper(RootLayoutHelper rootLayoutHelper){
		this.rootLayoutHelper = rootLayoutHelper;
	}
	/**
	 * Sets new horizontal pixels to inch ratio.
	 * 
	 * @param aHorPixelToInchRatio
	 */
	public void setHorizontalPixelToInchRatio(double aHorPixelToInchRatio){
		horizontalPixelToInchRatio = aHorPixelToInchRatio;
	}

	/**
	 * Sets new vertical pixels to inch ratio.
	 * 
	 * @param aVerPixelToInchRatio
	 */
	public void setVerticalPixelToInchRatio(double aVerPixelToInchRatio){
		verticalPixelToInchRatio = aVerPixelToInchRatio;
	}
	/**
	 * Gets horizontal pixel to inch ratio.
	 * 
	 * @return horizontal pixel to inch ratio
	 */
	public double getHorizontalPixelToInchesRatio(){
		// The stored ratio is ignored while a helper is present, even if it was set later.
		if(rootLayoutHelper != null){
			return rootLayoutHelper.getHorizontalPixelToInchesRatio();
		}
		else{
			return horizontalPixelToInchRatio;
		}
	}
	
	/**
	 * Gets vertical pixel to inch ratio.
	 * 
	 * @return vertical pixel to inch ratio
	 */
	public double getVerticalPixelToInchesRatio(){
		if(rootLayoutHelper != null){
			return rootLayoutHelper.getVerticalPixelToInchesRatio();
		}
		else{
			return verticalPixelToInchRatio;
		}
	}
	
	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#calcLeft()
	 */
	public double calcLeft() {
		return bounds.getX();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#calcTop()
	 */
	public double calcTop() {
		return bounds.getY();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#calcBottom()
	 */
	public double calcBottom() {
		// The root is the outermost container and has no edge to be inset from, so bottom and
		// right are always 0. testLayout expects this.
		return 0;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#calcRight()
	 */
	public double calcRight() {
		return 0;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#calcWidth()
	 */
	public double calcWidth() {
		return bounds.getWidth();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#calcHeight()
	 */
	public double calcHeight() {
		return bounds.getHeight();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#getBounds(java.awt.Rectangle)
	 */
	public void getBounds(Rectangle aBounds) {
		// Copies into the caller's rectangle, so the internal bounds are not exposed. aBounds must
		// not be null.
		aBounds.setBounds(bounds);
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#setSize(double, double)
	 */
	public void setSize(double aWidth, double aHeight) {
		Rectangle oldBounds = bounds;
		// The casts truncate toward zero: 1280.9 becomes 1280 and -0.5 becomes 0.
		bounds = new Rectangle(bounds.x, bounds.y, (int)aWidth, (int)aHeight);
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		// Setting the current size again therefore notifies no one.
		pcs.firePropertyChange("bounds", oldBounds, bounds);
	}

	public void setSize(Dimension aDimension) {
		Rectangle oldBounds = bounds;
		bounds = new Rectangle(bounds.x, bounds.y, aDimension.width, aDimension.height);
		pcs.firePropertyChange("bounds", oldBounds, bounds);
	}
	
	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#setLocation(double, double)
	 */
	public void setLocation(double aX, double aY) {
		Rectangle oldBounds = bounds;
		bounds = new Rectangle((int)aX, (int)aY, bounds.width, bounds.height);
		pcs.firePropertyChange("bounds", oldBounds, bounds);
	}

	public void setLocation(Point aLocation) {
		Rectangle oldBounds = bounds;
		bounds = new Rectangle(aLocation.x, aLocation.y, bounds.width, bounds.height);
		pcs.firePropertyChange("bounds", oldBounds, bounds);
	}
	
	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#getLocation()
	 */
	public Point getLocation() {
		// Returns a new Point, so changing it does not move this layout.
		return bounds.getLocation();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.web.region.LayoutCalc#getSize()
	 */
	public Dimension getSize() {
		if(log.isDebugEnabled())
			log.debug("getSize - " + bounds);
		return bounds.getSize();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l){
		pcs.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l){
		pcs.removePropertyChangeListener(l);
	}

	public boolean equals(Object obj){
		boolean equals = false;
		if(obj instanceof RootLayout){
			RootLayout other = (RootLayout)obj;
			// Equal only when both helpers are null or the helpers are equal, and the stored
			// ratios and bounds also match. Listeners are not compared. Two layouts whose stored
			// ratios differ are unequal even when a shared helper makes their getters return the
			// same values.
			if(rootLayoutHelper != null && rootLayoutHelper.equals(other.rootLayoutHelper)
					&& horizontalPixelToInchRatio == other.horizontalPixelToInchRatio
					&& verticalPixelToInchRatio == other.verticalPixelToInchRatio
					&& bounds.equals(other.bounds)){
				equals = true;
			}else if (rootLayoutHelper == null && other.rootLayoutHelper == null &&
					horizontalPixelToInchRatio == other.horizontalPixelToInchRatio
					&& verticalPixelToInchRatio == other.verticalPixelToInchRatio
					&& bounds.equals(other.bounds)){
				equals = true;
			}
			
		}
		return equals;
	}
}
