/*
 * Models one rectangular layout region and computes where it lies and how its content is sized. A
 * region is built either from explicit strings or from a region XML element; the XML path also
 * builds nested regions and registers them with the Layout. Positions are resolved on demand. The
 * public calcLeft/Top/Right/Bottom add the parent's value to a private calculation against the
 * parent's width or height. Those private methods call one another to derive an auto edge or size
 * from the other edges or from one or two anchor points. getBounds packs the results into a
 * Rectangle, and getContentBounds places content inside the region by regPoint, regAlign and the
 * fit mode. Setters fire PropertyChangeEvents but nothing is cached, so every call recomputes from
 * the current fields.
 */
package com.briberia.icontrol.web.region;

import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementing LayoutCalc lets a region serve as the parent of nested regions, supplying its
 * absolute edges, its size and the pixel-to-inches ratios. Comparable orders regions by zindex.
 */
public class Region implements LayoutCalc, Comparable, Serializable {

	/**
     * serialVersionUID for the class.
     * @serial
     */
    private static final long serialVersionUID = 2844468274815451533L;

    /**
     * Used only to report an unrecognised fit attribute in the XML constructor.
     */
    private static final Logger log = Logger.getLogger(Region.class);
    
	/**
	 * Element name that the XML constructor matches among the children to build nested regions.
	 */
	public static final String REGION_TAG = "smil:region";
	public static final String AUTO_TAG = "auto";
	public static final String LEFT_TAG = "left";
	public static final String TOP_TAG = "top";
	public static final String RIGHT_TAG = "right";
	public static final String BOTTOM_TAG = "bottom";
	public static final String WIDTH_TAG = "width";
	public static final String HEIGHT_TAG = "height";
	public static final String REG_ALIGN_TAG = "regAlign";
	public static final String REG_POINT_TAG = "regPoint";
	/**
	 * Unprefixed attribute names, read only when the prefixed form of the same attribute is
	 * absent.
	 */
	public static final String OLD_MIRANDA_REF_ALIGN_TAG = "refAlign";
	public static final String OLD_MIRANDA_REF_POINT_TAG = "refPoint";
	public static final String MIRANDA_REF_ALIGN_TAG = "miranda:refAlign";
	public static final String MIRANDA_REF_POINT_TAG = "miranda:refPoint";
	public static final String MIRANDA_OTH_REF_ALIGN_TAG = "miranda:othRefAlign";
	public static final String MIRANDA_OTH_REF_POINT_TAG = "miranda:othRefPoint";
	public static final String MIRANDA_REFX_OFFSET_TAG = "miranda:refXoffset";
	public static final String MIRANDA_REFY_OFFSET_TAG = "miranda:refYoffset";
    public static final String MIRANDA_OTHX_OFFSET_TAG = "miranda:othXoffset";
    public static final String MIRANDA_OTHY_OFFSET_TAG = "miranda:othYoffset";
	public static final String MIRANDA_LEFT_TAG = "miranda:left";
	public static final String MIRANDA_TOP_TAG = "miranda:top";
	public static final String MIRANDA_RIGHT_TAG = "miranda:right";
	public static final String MIRANDA_BOTTOM_TAG = "miranda:bottom";
	public static final String MIRANDA_WIDTH_TAG = "miranda:width";
	public static final String MIRANDA_HEIGHT_TAG = "miranda:height";

    /**
     * Fit codes stored in fit. UNKNOWN_FIT means none was given, and getDefaultedFit turns it into
     * DEFAULT_FIT. getContentBounds handles the other six codes.
     */
    public static final int UNKNOWN_FIT = -1;
    public static final int FIT_FILL   = 0; 
    public static final int FIT_TILE   = 1;
    public static final int FIT_HIDDEN = 2; 
    public static final int FIT_MEET   = 3;
    public static final int FIT_SCROLL = 4;
    public static final int FIT_SLICE  = 5;
    
    /**
     * A null colour means transparent; both the string constructor and the XML constructor use
     * null for that case.
     */
    private Color bgColor;
    
	/**
	 * Each edge and size is either auto or a value converted against the parent size and pixel
	 * ratio. The calc methods derive an auto one from the others.
	 */
	private RegionCoordinate left;
	private RegionCoordinate top;
	private RegionCoordinate right;
	private RegionCoordinate bottom;
	private RegionCoordinate width;
	private RegionCoordinate height;
	
	/**
	 * Stacking order, compared by compareTo; the XML constructor reads it from the z-index
	 * attribute.
	 */
	private int zindex;
	private String name;
	
	/**
	 * Container whose size and position this region is resolved against. It is either the root
	 * layout or another Region, and it also supplies the pixel-to-inches ratios.
	 */
	private LayoutCalc parent;

	// Anchor region properties
	private RegionPoint refPoint;
	/**
	 * Second anchor. It is consulted only when refPoint is also set; with an auto width or height,
	 * the region then stretches between the two points.
	 */
	private RegionPoint othRefPoint;
	private RegionAlign refAlign;
    private RegionAlign othRefAlign;
    /**
     * Anchor offsets. A null offset counts as 0 in the private calc methods, and the public
     * getters replace a null with a stored zero coordinate.
     */
    private RegionCoordinate refXOffset;
    private RegionCoordinate refYOffset;
    private RegionCoordinate othXOffset;
    private RegionCoordinate othYOffset;
    
	// Additional region content properties
	private RegionPoint regPoint;
	/**
	 * regPoint and regAlign position content inside the region. Only the XML constructor sets them
	 * (default top-left); other regions need the setters before getContentBounds can succeed.
	 */
	private RegionAlign regAlign;
	
	// Displacement adjustment properties for the content of this region
	private int fit=UNKNOWN_FIT;
	
    /**
     * Fit used for content when none was set, so unset regions place content at its own size.
     */
    public static final int DEFAULT_FIT = FIT_SCROLL;

	// The scriptable properties from the "switch" wrapping this region
    private Vector scriptableProperties;

	/*
	 * PropertyChange information and support 
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/** Adjusts the bounds getBounds gives; set by the wall for its even pixel alignment. */
	private transient RegionFilter filter;
	

	/**
	 * Anchored at aRefPoint with an explicit width and height; all four edges are auto and the
	 * background is transparent. refAlign stays null, so getRefAlign falls back to the point's
	 * default align or top-left. The null offsets count as zero in the calc methods.
	 */
	public Region(LayoutCalc aParent, String aName, RegionPoint aRefPoint, String aWidth, String aHeight, int zindex) {
		this(aParent, aName, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG,
				aWidth, aHeight,zindex, "transparent");
        refPoint = aRefPoint;
        refXOffset = null;
        refYOffset = null;
        othRefPoint = null;
        othRefAlign = null;
        othXOffset = null;
        othYOffset = null;
	}
    
    /**
     * Single-anchor form. The point, the align and both offsets must all be non-null, else
     * InvalidRegionAlignmentException is thrown.
     */
    public Region(LayoutCalc aParent, String aName, String aWidth, String aHeight, 
            RegionPoint aRefPoint, RegionAlign aRefAlign, 
            DefinedRegionCoordinate aRefXOffset, DefinedRegionCoordinate aRefYOffset, int zindex) throws InvalidRegionAlignmentException {

        this(aParent, aName, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG,
                aWidth, aHeight,zindex, "transparent");
        // The delegated constructor has already filled in the edges, size, zindex and name before
        // this check runs.
        if ((aRefPoint != null) &&
            (aRefAlign != null) &&
            (aRefXOffset != null) &&
            (aRefYOffset != null)){
            
            refPoint = aRefPoint;
            refAlign = aRefAlign;
            refXOffset = aRefXOffset;
            refYOffset = aRefYOffset;
            othRefPoint = null;
            othRefAlign = null;
            othXOffset = null;
            othYOffset = null;
        } else {
            throw new InvalidRegionAlignmentException("all alignements param can not be null");
        }
        
    }

    /**
     * Two-anchor form, and every one of the eight anchor arguments must be non-null. With an auto
     * width or height the region spans the gap between refPoint and othRefPoint on that axis. A
     * given size leaves refPoint alone to position it.
     */
    public Region(LayoutCalc aParent, String aName, String aWidth, String aHeight, 
            RegionPoint aRefPoint, RegionAlign aRefAlign, 
            RegionPoint aOthRefPoint, RegionAlign aOthRefAlign,
            DefinedRegionCoordinate aRefXOffset, DefinedRegionCoordinate aRefYOffset,
            DefinedRegionCoordinate aOthXOffset, DefinedRegionCoordinate aOthYOffset, int zindex) throws InvalidRegionAlignmentException {

        this(aParent, aName, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG,
                aWidth, aHeight,zindex, "transparent");
        if ((aRefPoint != null) &&
            (aRefAlign != null) &&
            (aOthRefPoint != null) &&
            (aOthRefAlign != null) &&
            (aRefXOffset != null) &&
            (aRefYOffset != null) &&
            (aOthXOffset != null) &&
            (aOthYOffset != null)){
                refPoint = aRefPoint;
                refAlign = aRefAlign;
                othRefPoint = aOthRefPoint;
                othRefAlign = aOthRefAlign;
                refXOffset = aRefXOffset;
                refYOffset = aRefYOffset;
                othXOffset = aOthXOffset;
                othYOffset = aOthYOffset;
                
            } else {
                throw new InvalidRegionAlignmentException("all alignements param can not be null");
            }        
    }

    /**
     * Passes auto for width and height, so both sizes always come from the gap between the two
     * anchors.
     */
    public Region(LayoutCalc aParent, String aName, 
                  RegionPoint aRefPoint, RegionAlign aRefAlign, 
                  RegionPoint aOthRefPoint, RegionAlign aOthRefAlign,
                  DefinedRegionCoordinate aRefXOffset, DefinedRegionCoordinate aRefYOffset,
                  DefinedRegionCoordinate aOthXOffset, DefinedRegionCoordinate aOthYOffset, int zindex) throws InvalidRegionAlignmentException {

        this(aParent, aName, Region.AUTO_TAG, Region.AUTO_TAG, aRefPoint, aRefAlign,
             aOthRefPoint, aOthRefAlign,
             aRefXOffset, aRefYOffset,
             aOthXOffset, aOthYOffset, zindex);
    }

    /**
     * Anchor and align without offsets, which then count as zero. othRefPoint stays null, so only
     * single-anchor rules apply.
     */
    public Region(LayoutCalc aParent, String aName, RegionPoint aRefPoint, RegionAlign aRefAlign, String aWidth, String aHeight, int zindex) {
        this(aParent, aName, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG, Region.AUTO_TAG,
                aWidth, aHeight,zindex, "transparent");
        refPoint = aRefPoint;
        refAlign = aRefAlign;
    }

	
	/**
	 * Position by left and top plus size. Right and bottom are auto and the background is
	 * transparent.
	 */
	public Region(LayoutCalc aParent, String aName,
			String aLeft, String aTop, String aWidth, String aHeight, int zindex) {
		this(aParent, aName, aLeft, aTop, Region.AUTO_TAG, Region.AUTO_TAG,
				aWidth, aHeight,zindex, "transparent");
	}

	/**
	 * All four edges plus size, with a transparent background. Over-constrained sets are resolved
	 * by the calc methods, with left and width winning over right.
	 */
	public Region(LayoutCalc aParent, String aName,
			String aLeft, String aTop, String aRight, String aBottom,
			String aWidth, String aHeight, int zindex) {
		this(aParent, aName, aLeft, aTop, aRight, aBottom,
				aWidth, aHeight,zindex, "transparent");
	}
	
	
	/**
	 * Every non-XML constructor ends here. Each string goes straight into a RegionCoordinate.
	 * backgroundColor must not be null because its equals is called.
	 */
	public Region(LayoutCalc aParent, String aName,
			String aLeft, String aTop, String aRight, String aBottom,
			String aWidth, String aHeight, int zindex, String backgroundColor) {

        this.bgColor = null;
        this.parent = aParent;
		this.zindex = zindex;
		this.name = aName;

		left = new RegionCoordinate(aLeft);
		top = new RegionCoordinate(aTop);
		width = new RegionCoordinate(aWidth);
		height = new RegionCoordinate(aHeight);
		right = new RegionCoordinate(aRight);
		bottom = new RegionCoordinate(aBottom);

        // Only the exact text "transparent" (case-sensitive) means no colour; any other text is
        // parsed by Utils.textToColor.
        if(backgroundColor.equals("transparent")){
            this.bgColor = null;
        } else {
		    this.bgColor = Utils.textToColor(backgroundColor);
        }
        
	}
	
	/**
	 * Builds a region from a region element, then recursively builds its nested region elements.
	 * aLayout resolves named points and receives every nested region. aParent becomes this
	 * region's container.
	 */
	public Region(Layout aLayout,LayoutCalc aParent, Node node) throws InvalidSMILLayoutException {
		// Note: Still need to do error handling of missing attributes
		this.parent = aParent;
		
		// The id attribute is required. Without it getNamedItem returns null, and the getNodeValue
		// call below throws a NullPointerException.
		NamedNodeMap attribs = node.getAttributes();
		
		// Name from XML
		this.name = attribs.getNamedItem("id").getNodeValue();
		
		// Background from XML
		Node bgColor = attribs.getNamedItem("backgroundColor");
		// The local bgColor is the attribute node and shadows the field, which is why the field is
		// written through this.
		if(bgColor != null){
		    this.bgColor = Utils.textToColor(bgColor.getNodeValue());
		} else {
		    this.bgColor = null;
		}
		
		// Get the fit, if any
		Node nodeFit = node.getAttributes().getNamedItem("fit");
		// Matching is case-insensitive, so "Meet" and "MEET" both give FIT_MEET. An unknown value
		// is only logged, which leaves fit at UNKNOWN_FIT and so behaves as scroll.
		if (nodeFit != null) {
			String fitVal = nodeFit.getNodeValue();
			if (fitVal.equalsIgnoreCase("fill")) {
				setFit(FIT_FILL);
			} else if (fitVal.equalsIgnoreCase("hidden")) {
				setFit(FIT_HIDDEN);
			} else if (fitVal.equalsIgnoreCase("meet")) {
				setFit(FIT_MEET);
			} else if (fitVal.equalsIgnoreCase("scroll")) {
				setFit(FIT_SCROLL);
			} else if (fitVal.equalsIgnoreCase("slice")) {
				setFit(FIT_SLICE);
			} else if (fitVal.equalsIgnoreCase("tile")) {
                setFit(FIT_TILE);
            } else {
			    log.error("<init> - Unknown fit attribute '" + fitVal + "'");
			}
		}

        // Additional anchor region info: look up the new tags first, and if not there use the old tags 
		// Get refAlign, if any
        Node refAlignNode = attribs.getNamedItem(MIRANDA_REF_ALIGN_TAG);
        // When both the prefixed and the old attribute are present, the prefixed one wins.
        if (refAlignNode == null) {
            refAlignNode = attribs.getNamedItem(OLD_MIRANDA_REF_ALIGN_TAG);
        }
        if (refAlignNode != null) {
            this.refAlign = RegionAlign.getEnum(refAlignNode.getNodeValue());
        }

		// Get refPoint, if any
		Node refPointNode = attribs.getNamedItem(MIRANDA_REF_POINT_TAG);
        if (refPointNode == null) {
            refPointNode = attribs.getNamedItem(OLD_MIRANDA_REF_POINT_TAG);
        }
        if (refPointNode != null) {
            // The point is looked up by name in the layout. A name the layout does not know aborts
            // construction with InvalidSMILLayoutException.
            refPoint = aLayout.getRegionPoint(refPointNode.getNodeValue());
            if (refPoint == null) {
				throw new InvalidSMILLayoutException("Invalid refPoint reference - " + refPointNode.getNodeValue());
            }
            
            // With a refPoint, left, top, right and bottom are auto
            this.left = new RegionCoordinate(Region.AUTO_TAG);
            this.top = new RegionCoordinate(Region.AUTO_TAG);
            this.right = new RegionCoordinate(Region.AUTO_TAG);
            this.bottom = new RegionCoordinate(Region.AUTO_TAG);
        } else {
            // Also do the new alignment attributes.
            Node attributeNode = null;
            // Each edge tries the prefixed attribute first, then the plain one. The Node, null if
            // both are missing, is handed to RegionCoordinate as is.
            attributeNode = attribs.getNamedItem(MIRANDA_LEFT_TAG);
            if (attributeNode == null) {
                attributeNode = attribs.getNamedItem(LEFT_TAG);
            }
            this.left = new RegionCoordinate(attributeNode);
            attributeNode = attribs.getNamedItem(MIRANDA_TOP_TAG);
            if (attributeNode == null) {
                attributeNode = attribs.getNamedItem(TOP_TAG);
            }
            this.top = new RegionCoordinate(attributeNode);
            attributeNode = attribs.getNamedItem(MIRANDA_RIGHT_TAG);
            if (attributeNode == null) {
                attributeNode = attribs.getNamedItem(RIGHT_TAG);
            }
            this.right = new RegionCoordinate(attributeNode);
            attributeNode = attribs.getNamedItem(MIRANDA_BOTTOM_TAG);
            if (attributeNode == null) {
                attributeNode = attribs.getNamedItem(BOTTOM_TAG);
            }
            this.bottom = new RegionCoordinate(attributeNode);
        }
		
		// Get othRefPoint, if any
		Node othRefPointNode = attribs.getNamedItem(MIRANDA_OTH_REF_POINT_TAG);
        // othRefPoint is read even without a refPoint, but the calc methods only use it when
        // refPoint is set.
        if (othRefPointNode != null) {
            othRefPoint = aLayout.getRegionPoint(othRefPointNode.getNodeValue());
            if (othRefPoint == null) {
				throw new InvalidSMILLayoutException
                ("Invalid refPoint reference - " + othRefPointNode.getNodeValue());
            }
        }
        
		// Get othRefAlign, if any
        Node othRefAlignNode = attribs.getNamedItem(MIRANDA_OTH_REF_ALIGN_TAG);
        if (othRefAlignNode != null) {
            othRefAlign = RegionAlign.getEnum(othRefAlignNode.getNodeValue());
        }
        
		// Get refXOffset, if any
		Node refXOffsetNode = attribs.getNamedItem(MIRANDA_REFX_OFFSET_TAG);
        // Offsets are read independently of each other. A missing one stays null and counts as
        // zero in the calc methods.
        if (refXOffsetNode != null) {
            refXOffset = new DefinedRegionCoordinate(refXOffsetNode.getNodeValue());
        }
        
		// Get refYOffset, if any
		Node refYOffsetNode = attribs.getNamedItem(MIRANDA_REFY_OFFSET_TAG);
        if (refYOffsetNode != null) {
            refYOffset = new DefinedRegionCoordinate(refYOffsetNode.getNodeValue());
        }
        
		// Get othXOffset, if any
		Node othXOffsetNode = attribs.getNamedItem(MIRANDA_OTHX_OFFSET_TAG);
        if (othXOffsetNode != null) {
            othXOffset = new DefinedRegionCoordinate(othXOffsetNode.getNodeValue());
        }
        
		// Get othYOffset, if any
		Node othYOffsetNode = attribs.getNamedItem(MIRANDA_OTHY_OFFSET_TAG);
        if (othYOffsetNode != null) {
            othYOffset = new DefinedRegionCoordinate(othYOffsetNode.getNodeValue());
        }
        
        // Get regAlign, if any
        Node regAlignNode = attribs.getNamedItem(REG_ALIGN_TAG);
		// Without regAlign the content is aligned top-left.
		if (regAlignNode != null) {
			this.regAlign = RegionAlign.getEnum(regAlignNode.getNodeValue());
		} else {
			// Default
			this.regAlign = RegionAlign.TOP_LEFT;
		}

		// Get regPoint, if any
		Node regPointNode = attribs.getNamedItem(REG_POINT_TAG);
        if (regPointNode != null) {
            regPoint = aLayout.getRegionPoint(regPointNode.getNodeValue());
			if (regPoint == null) {
				throw new InvalidSMILLayoutException
                ("Invalid regPoint reference - " + regPointNode.getNodeValue());
			}
        } else {
            // Without regPoint the point named topLeft is fetched from the layout. Unlike an
            // explicit regPoint, the result of this lookup is not checked for null.
            regPoint = aLayout.getRegionPoint("topLeft");
        }


        // Also do the new width/height attributes.
        Node attributeNode = null;
        // Unlike the edges, width and height are read even when an anchor is present, so an
        // anchored region can have a fixed size.
        attributeNode = attribs.getNamedItem(MIRANDA_WIDTH_TAG);
        if (attributeNode == null) {
            attributeNode = attribs.getNamedItem(WIDTH_TAG);
        }
        this.width = new RegionCoordinate(attributeNode);
        attributeNode = attribs.getNamedItem(MIRANDA_HEIGHT_TAG);
        if (attributeNode == null) {
            attributeNode = attribs.getNamedItem(HEIGHT_TAG);
        }
        this.height = new RegionCoordinate(attributeNode);
        // No local zindex exists here, so this sets the field. A missing or non-numeric z-index
        // attribute makes construction fail with a runtime exception.
        zindex = Integer.parseInt(attribs.getNamedItem("z-index").getNodeValue());

        // Only this constructor fills scriptableProperties; regions built from strings keep it
        // null.
        this.scriptableProperties = Utils.processScriptableProperties(node);

        // Get any child regions now
        NodeList children = node.getChildNodes();
        int i=0;
        int count = children.getLength();
        Node nodeChild = null;
        Region childRegion = null;
        // Children are scanned last, so each nested region gets a parent whose fields are already
        // set. Recursion registers deeper regions first: for A containing B containing C, C is
        // added to the layout before B.
        for (i=0;i<count;i++) {
            nodeChild = children.item(i);
			if (nodeChild.getNodeName().equals(Region.REGION_TAG)) {
			    // Non-region children such as text nodes are skipped by the name test above.
			    childRegion = new Region(aLayout, this, nodeChild);
		        aLayout.addRegion(childRegion);
			}
		}
	}

	public String getName() {
		return name;
	}

	public int getZindex() {
		return zindex;
	}

	/**
	 * Notifies listeners with the old and new zindex. PropertyChangeSupport sends nothing when the
	 * value is unchanged.
	 */
	public void setZindex(int zindex) {
		int oldValue = this.zindex;
		this.zindex = zindex;
		pcs.firePropertyChange("zindex", oldValue, zindex);
	}
	
	/**
	 * True only for names ending in ".image", e.g. "logo.image".
	 */
	public boolean isImage() {
		return (name.endsWith(".image"));
	}

	/**
	 * Left edge relative to the parent, for a given parent width. With an anchor, the chosen
	 * anchor x plus its offset goes with the computed width to that align's calcLeft. With an auto
	 * left, the value is derived from right and width. Otherwise left's own value is converted
	 * with the parent's horizontal pixel ratio.
	 */
	private double calcLeft(double aParentWidth) throws InvalidRegionAlignmentException {
    	double result = 0.0;

        if (refPoint != null) {
            // We have an anchor point
            RegionPoint selectedRefPoint;
            RegionCoordinate xoffset;
            RegionAlign selectedAlign;
            // With an auto width the region spans both anchors, so its left comes from the
            // left-hand one: othRefPoint whenever refPoint is not left of it. With a defined
            // width, refPoint alone positions the region.
            if (!refPoint.isLeftOf(othRefPoint, parent) && this.width.isAuto()) {
                selectedRefPoint = othRefPoint;
                xoffset = othXOffset;
                selectedAlign = getOthRefAlign();
            } else {
                selectedRefPoint = refPoint;
                xoffset = refXOffset;
                selectedAlign = getRefAlign();
            }
            double refX = selectedRefPoint.calcX(aParentWidth, parent); 
            double signedXoffset = 0.0; // Default value
            if (xoffset != null) {
                signedXoffset = xoffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
            }
            result = selectedAlign.calcLeft(refX, calcWidth(aParentWidth), signedXoffset);

        } else if (left.isAuto()) {
			// E.g. parent 400, width 100, right 50 gives 400 − 50 − 100 = 250. If width or right
			// is auto the result stays 0, e.g. left auto, width 100, right auto puts the region at
			// 0.
			if ((width.isDefined()) && (right.isDefined())) {
				result = aParentWidth - calcRight(aParentWidth) - calcWidth(aParentWidth);
            }
            else {
                // left will be calculated during the calcWidth call.
            }
		} else {
			// An explicit left is used even if right and width are also defined.
			result = left.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
		}
		
		return result;
	}
	
	/**
	 * Returns the right margin, i.e. the distance from the parent's right edge, for a given parent
	 * width. The anchored and derived branches subtract from aParentWidth; an explicit right is
	 * used directly.
	 */
	private double calcRight(double aParentWidth) throws InvalidRegionAlignmentException {
		double result = 0;
        if (refPoint != null) {
            // We have an anchor point
            RegionPoint selectedRefPoint;
            RegionCoordinate xoffset;
            RegionAlign selectedAlign;
            // Mirror of calcLeft's choice: refPoint is used when it is right of othRefPoint or the
            // width is fixed; otherwise the right-hand othRefPoint is used.
            if (refPoint.isRightOf(othRefPoint, parent) || !this.width.isAuto()) {
                selectedRefPoint = refPoint;
                xoffset = refXOffset;
                selectedAlign = getRefAlign();
            } else {
                selectedRefPoint = othRefPoint;
                xoffset = othXOffset;
                selectedAlign = getOthRefAlign();
            }
            double refX = selectedRefPoint.calcX(aParentWidth, parent); 
            double signedXoffset = 0.0; // Default value
            if (xoffset != null) {
                signedXoffset = xoffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
            }
            double width = calcWidth(aParentWidth);
            // The margin is the parent width minus the region's right edge, e.g. parent 400, left
            // 150, width 100 gives 400 − 250 = 150.
            result = aParentWidth - (selectedAlign.calcLeft(refX, width, signedXoffset) + width);

        } else if (right.isAuto()) {
			// E.g. parent 400, left 20, width 100 gives 400 − 20 − 100 = 280.
			if ((width.isDefined()) && (left.isDefined())) {
				result = aParentWidth - calcLeft(aParentWidth) - calcWidth(aParentWidth);
			}
			else if ((width.isDefined()) && (left.isAuto())) {
				result = aParentWidth - calcWidth(aParentWidth);
			}
			else {
                // right will be calculated during the calcWidth call.
			}
		} else if ((width.isDefined()) && (left.isDefined())){
				result = aParentWidth - calcLeft(aParentWidth) - calcWidth(aParentWidth);
		} else
            result = right.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
		return result;
	}
	
	/**
	 * Width in the parent's units. The cases are tried in order. Two anchors with an auto width
	 * stretch between them. One anchor with an auto width fills what the edges leave. An auto
	 * width without an anchor does the same from left and right. Otherwise width's own value is
	 * used.
	 */
	private double calcWidth(double aParentWidth) throws InvalidRegionAlignmentException {
        double result = 0;
        if ((refPoint != null) && (othRefPoint != null) && width.isAuto()){
            if (refPoint.isLeftOf(othRefPoint, parent)) {
                double refX = refPoint.calcX(aParentWidth, parent);
                double signedXoffset = 0.0; // Default value
                if (refXOffset != null) {
                    signedXoffset = refXOffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
                }
                double refAlign = getRefAlign().calcLeft(refX, signedXoffset);

                double othRefX = othRefPoint.calcX(aParentWidth, parent);
                double signedOthXoffset = 0.0; // Default value
                if (othXOffset != null) {
                    signedOthXoffset = othXOffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
                }
                double othRefAlign = getOthRefAlign().calcRight(othRefX, signedOthXoffset, aParentWidth);
    
                // refAlign yields the left inset and othRefAlign the right margin, e.g. parent
                // 400, insets 50 and 100 give 400 − 100 − 50 = 250.
                result = aParentWidth - othRefAlign - refAlign;
            } else {
                double refX = refPoint.calcX(aParentWidth, parent);
                double signedXoffset = 0.0; // Default value
                if (refXOffset != null) {
                    signedXoffset = refXOffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
                }
                double refAlign = getRefAlign().calcRight(refX, signedXoffset, aParentWidth);

                double othRefX = othRefPoint.calcX(aParentWidth, parent);
                double signedOthXoffset = 0.0; // Default value
                if (othXOffset != null) {
                    signedOthXoffset = othXOffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
                }
                double othRefAlign = getOthRefAlign().calcLeft(othRefX, signedOthXoffset);
    
                result = aParentWidth - refAlign - othRefAlign;
            }
        } else if ((refPoint != null) && width.isAuto()){
            // A single anchor with both edges auto, as the XML constructor always sets them, fills
            // the parent: width 400 for a parent of 400.
            if (right.isAuto() && left.isAuto()){
                result = aParentWidth;
            } else if (right.isDefined() && left.isDefined()){
                result = aParentWidth - calcRight(aParentWidth) - calcLeft(aParentWidth);
            } else if (refAlign.isLeft() && right.isDefined() && left.isAuto()){
                double refX = refPoint.calcX(aParentWidth, parent);
                double signedXoffset = 0.0; // Default value
                if (refXOffset != null) {
                    signedXoffset = refXOffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
                }
                result = aParentWidth - calcRight(aParentWidth) - (refX + signedXoffset);
            } else if (refAlign.isRight() && right.isAuto() && left.isDefined()){
                double refX = refPoint.calcX(aParentWidth, parent);
                double signedXoffset = 0.0; // Default value
                if (refXOffset != null) {
                    signedXoffset = refXOffset.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
                }
                result = aParentWidth - calcRight(aParentWidth) - (aParentWidth - (refX + signedXoffset));
            } else if (right.isDefined() && left.isAuto()) {
                result = aParentWidth - calcRight(aParentWidth);
            } else if (right.isAuto() && left.isDefined()) {
                result = aParentWidth - calcLeft(aParentWidth);
            } else {
                // The branches above cover every auto/defined pair of left and right, so this
                // throw is reached only when an edge reports neither auto nor defined.
                throw new InvalidRegionAlignmentException("Must never reach this case when calculating width");
            }
        } else if (width.isAuto()) {
            if (right.isAuto() && left.isAuto()){
                result = aParentWidth;
            } else if (right.isDefined() && left.isDefined()){
                result = aParentWidth - calcRight(aParentWidth) - calcLeft(aParentWidth);
            } else if (right.isDefined() && left.isAuto()) {
                result = aParentWidth - calcRight(aParentWidth);
            } else if (right.isAuto() && left.isDefined()) {
                result = aParentWidth - calcLeft(aParentWidth);
            } else {
                throw new InvalidRegionAlignmentException("Must never reach this case when calculating width");
            }
		} else {
			// An explicit width is used as is, even when left and right are also defined.
			result = width.calc(aParentWidth, parent.getHorizontalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * Vertical counterpart of calcLeft, using isAbove, the Y offsets and the parent's vertical
	 * pixel-to-inches ratio.
	 */
	private double calcTop(double aParentHeight) throws InvalidRegionAlignmentException {
    	double result = 0;
        if (refPoint != null) {
            // We have an anchor point
            RegionPoint selectedRefPoint;
            RegionCoordinate yoffset;
            RegionAlign selectedAlign;
            // With an auto height the top comes from the upper anchor: othRefPoint whenever
            // refPoint is not above it. With a fixed height only refPoint counts.
            if (!refPoint.isAbove(othRefPoint, parent) && this.height.isAuto()) {
                selectedRefPoint = othRefPoint;
                yoffset = othYOffset;
                selectedAlign = getOthRefAlign();
            } else {
                selectedRefPoint = refPoint;
                yoffset = refYOffset;
                selectedAlign = getRefAlign();
            }
            double refY = selectedRefPoint.calcY(aParentHeight, parent); 
            double signedYoffset = 0.0; // Default value
            if (yoffset != null) {
                signedYoffset = yoffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
            }
            result = selectedAlign.calcTop(refY, calcHeight(aParentHeight), signedYoffset);

        } else if (top.isAuto()) {
			// E.g. parent 300, height 100, bottom 20 gives 300 − 20 − 100 = 180. Otherwise the
			// result stays 0.
			if ((height.isDefined()) && (bottom.isDefined())) {
				result = aParentHeight - calcBottom(aParentHeight) - calcHeight(aParentHeight);
            }
            else {
                // top will be calculated during the calcHeight call.
            }
		} else {
			// An explicit top is used even if bottom and height are also defined.
			result = top.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
		}
		
		return result;
	}
	
	/**
	 * Vertical counterpart of calcWidth. The no-anchor branch tests the top/bottom pairs in a
	 * different order but covers the same four combinations.
	 */
	private double calcHeight(double aParentHeight) throws InvalidRegionAlignmentException {
        double result = 0;
        if ((refPoint != null) && (othRefPoint != null) && height.isAuto()){
            if (refPoint.isAbove(othRefPoint, parent)) {
                double refY = refPoint.calcY(aParentHeight, parent);
                double signedYoffset = 0.0; // Default value
                if (refYOffset != null) {
                    signedYoffset = refYOffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
                }
                double refAlign = getRefAlign().calcTop(refY, signedYoffset);

                double othRefY = othRefPoint.calcY(aParentHeight, parent);
                double signedOthYoffset = 0.0; // Default value
                if (othYOffset != null) {
                    signedOthYoffset = othYOffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
                }
                double othRefAlign = getOthRefAlign().calcBottom(othRefY, signedOthYoffset, aParentHeight);
    
                // E.g. parent 300, top inset 40 and bottom margin 60 give 300 − 60 − 40 = 200.
                result = aParentHeight - othRefAlign - refAlign;
            } else {
                double othRefY = othRefPoint.calcY(aParentHeight, parent);
                double signedOthYoffset = 0.0; // Default value
                if (othYOffset != null) {
                    signedOthYoffset = othYOffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
                }
                double othRefAlign = getOthRefAlign().calcTop(othRefY, signedOthYoffset);
    
                double refY = refPoint.calcY(aParentHeight, parent);
                double signedYoffset = 0.0; // Default value
                if (refYOffset != null) {
                    signedYoffset = refYOffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
                }
                double refAlign = getRefAlign().calcBottom(refY, signedYoffset, aParentHeight);

                result = aParentHeight - refAlign - othRefAlign;

            }
        } else if ((refPoint != null) && height.isAuto()){
            // A single anchor with auto top and bottom fills the parent height.
            if (top.isAuto() && bottom.isAuto()){
                result = aParentHeight;
            } else if (top.isDefined() && bottom.isDefined()){
                result = aParentHeight - calcTop(aParentHeight) - calcBottom(aParentHeight);
            } else if (refAlign.isTop() && bottom.isDefined() && top.isAuto()){
                double refY = refPoint.calcY(aParentHeight, parent);
                double signedYoffset = 0.0; // Default value
                if (refYOffset != null) {
                    signedYoffset = refYOffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
                }
                result = aParentHeight - calcBottom(aParentHeight) - (refY + signedYoffset);
            } else if (refAlign.isBottom() && bottom.isAuto() && top.isDefined()){
                double refY = refPoint.calcY(aParentHeight, parent);
                double signedYoffset = 0.0; // Default value
                if (refYOffset != null) {
                    signedYoffset = refYOffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
                }
                result = aParentHeight - calcTop(aParentHeight) - (aParentHeight - (refY + signedYoffset));
            } else if (bottom.isDefined() && top.isAuto()) {
                result = aParentHeight - calcBottom(aParentHeight);
            } else if (bottom.isAuto() && top.isDefined()) {
                result = aParentHeight - calcTop(aParentHeight);
            } else {
                // The throw is reached only when top or bottom reports neither auto nor defined.
                throw new InvalidRegionAlignmentException("Must never reach this case when calculating height");
            }
        } else if (height.isAuto()) {
            if (top.isAuto() && bottom.isAuto()){
                result = aParentHeight;
            } else if (top.isAuto() && bottom.isDefined()){
                result = aParentHeight - calcBottom(aParentHeight);
            } else if (top.isDefined() && bottom.isAuto()) {
                result = aParentHeight - calcTop(aParentHeight);
            } else if (top.isDefined() && bottom.isDefined()) {
                result = aParentHeight - calcBottom(aParentHeight) - calcTop(aParentHeight);
            } else {
                throw new InvalidRegionAlignmentException("Must never reach this case when calculating height");
            }
		} else {
			result = height.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * Returns the bottom margin, i.e. the distance from the parent's bottom edge, mirroring
	 * calcRight on the vertical axis.
	 */
	private double calcBottom(double aParentHeight) throws InvalidRegionAlignmentException {
		double result = 0;
        if (refPoint != null) {
            // We have an anchor point
            RegionPoint selectedRefPoint;
            RegionCoordinate yoffset;
            RegionAlign selectedAlign;
            // refPoint is used when it is below othRefPoint or the height is fixed; otherwise the
            // lower othRefPoint is used.
            if (refPoint.isBelow(othRefPoint, parent) || !this.height.isAuto()) {
                selectedRefPoint = refPoint;
                yoffset = refYOffset;
                selectedAlign = getRefAlign();
            } else {
                selectedRefPoint = othRefPoint;
                yoffset = othYOffset;
                selectedAlign = getOthRefAlign();
            }
            double refY = selectedRefPoint.calcY(aParentHeight, parent); 
            double signedYoffset = 0.0; // Default value
            if (yoffset != null) {
                signedYoffset = yoffset.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
            }
            double height = calcHeight(aParentHeight);
            // E.g. parent 300, top 80, height 100 gives 300 − 180 = 120.
            result = aParentHeight - (selectedAlign.calcTop(refY, height, signedYoffset) + height);
            
        } else if (bottom.isAuto()) {
			// An auto top resolves to 0 in calcTop, so the margin is the parent height less the
			// height: 300 − 100 = 200.
			if ((height.isDefined()) && (top.isAuto())) {
				result = aParentHeight - calcHeight(aParentHeight);
			}
			else if ((height.isDefined()) && (top.isDefined())) {
				result = aParentHeight - calcHeight(aParentHeight) - calcTop(aParentHeight);
			}
			else {
                // bottom will be calculated during the calcHeight call.
			}
		} else if ((height.isDefined()) && (top.isDefined())) {
				result = aParentHeight - calcHeight(aParentHeight) - calcTop(aParentHeight);
		} else {
			result = bottom.calc(aParentHeight, parent.getVerticalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * Absolute left: the parent's own left plus this region's offset inside it. Nested regions
	 * therefore add up their ancestors' offsets to the root, e.g. parent at 100 plus offset 250
	 * gives 350.
	 */
	public double calcLeft() throws InvalidRegionAlignmentException {
		return parent.calcLeft() + calcLeft(parent.calcWidth());
	}

	public double calcTop() throws InvalidRegionAlignmentException {
		return parent.calcTop() + calcTop(parent.calcHeight());
	}

	/**
	 * The parent's bottom plus the bottom margin computed against the parent height.
	 */
	public double calcBottom() throws InvalidRegionAlignmentException {
		return parent.calcBottom() + calcBottom(parent.calcHeight());
	}

	public double calcRight() throws InvalidRegionAlignmentException {
		return parent.calcRight() + calcRight(parent.calcWidth());
	}

	/**
	 * Width and height need no parent offset; only the parent's size feeds the relative
	 * calculation.
	 */
	public double calcWidth() throws InvalidRegionAlignmentException {
		return calcWidth(parent.calcWidth());
	}

	public double calcHeight() throws InvalidRegionAlignmentException {
		return calcHeight(parent.calcHeight());
	}

    /**
     * Rectangle.setRect with doubles stores the smallest integer rectangle that holds the values.
     * A layout that cannot be solved yields an all-zero rectangle, and the filter is applied in
     * both cases.
     */
    public void getBounds(Rectangle aBounds) {
        try { 
          aBounds.setRect(calcLeft(), calcTop(), calcWidth(), calcHeight());
        } catch (InvalidRegionAlignmentException e){
          aBounds.setRect(0, 0, 0, 0);
        }
        if (filter != null) {
            filter.adjustBounds(aBounds);
        }
    }

    /** Sets the filter that adjusts the bounds getBounds gives (null for none). */
    public void setFilter(RegionFilter filter) {
        this.filter = filter;
    }

    /** Whether this region lies in another region rather than directly in the root layout. */
    public boolean isSubRegion() {
        return parent instanceof Region;
    }

    /** The bounds as a new rectangle (see getBounds(Rectangle)). */
    public Rectangle getBounds() {
        Rectangle bounds = new Rectangle();
        getBounds(bounds);
        return bounds;
    }

    /**
     * Dimension.setSize with doubles rounds each value up, so 99.2 becomes 100, while
     * getDimension() rounds to the nearest and gives 99.
     */
    public void getDimension(Dimension aDimension) throws InvalidRegionAlignmentException {
        aDimension.setSize(calcWidth(), calcHeight());
    }

    /**
     * Returns the bounds of the content within this region, considering the
     * region's registration point/alignment and its fit.
     * @param content The content size.
     * @return The content bounds; empty if the region alignment is invalid.
     */
    public Rectangle getContentBounds(Dimension content) {
        // bounds starts as 0,0,0,0 and stays so on an exception or an unlisted fit code. The
        // content position is relative to this region's top-left corner. Left is computed before
        // top, so calcContentLeft's null check on regPoint and regAlign runs first.
        Rectangle bounds = new Rectangle();
        try { 
            // Since we're dealing with the content here, 
            // calcContentLeft/Top needs the content size 
            // in order to determine where the top-left corner is.
            Point contentPosition = 
            new Point((int)calcContentLeft(content.width),
                      (int)calcContentTop(content.height));
            // An unset fit behaves as FIT_SCROLL. A fit value set to anything other than the six
            // known codes matches no case.
            switch(getDefaultedFit()){
                
                // The content keeps its own size, no scaling.
                case FIT_HIDDEN:
                // All three keep the content at its own size at the aligned position; this code
                // neither clips nor repeats it.
                case FIT_TILE:
                case FIT_SCROLL:{
                    bounds.setBounds(contentPosition.x,
                                     contentPosition.y,
                                     content.width, content.height);
                    break;
                }
                
                // The content is scaled, keeping its aspect ratio, so that
                // it is contained in its entirety in the available space.
                case FIT_MEET:{
                    // Space is measured from the aligned edge, then getNewDimensionNoClip scales
                    // to fit inside it. The position shift keeps the aligned edge fixed as the
                    // size changes.
                    RegionAlign align = getRegAlign();
                    Dimension space = getSpaceForScaling(contentPosition,
                                                         content,align); 
                    Dimension newDim = getNewDimensionNoClip(content, space);
                    adjustContentPositionToScaling(contentPosition,content,
                                                   newDim,align);
                    bounds.setBounds(contentPosition.x, contentPosition.y, 
                                    newDim.width, newDim.height);
                    break; 
                }
                
                // The content is stretched to the available space.
                case FIT_FILL:{
                    // The space becomes the size on each axis independently, so the aspect ratio
                    // may change, e.g. 200×100 content in 300×300 space becomes 300×300.
                    RegionAlign align = getRegAlign();
                    Dimension space = getSpaceForScaling(contentPosition,
                                                         content,align);
                    adjustContentPositionToScaling(contentPosition,content,
                                                   space,align);
                    bounds.setBounds(contentPosition.x, contentPosition.y, 
                                     space.width, space.height);
                    break;
                }
                
                // The content is scaled, keeping its aspect ratio, so that
                // it covers the available space; it may go beyond it.
                // See: http://www.w3.org/TR/SVG/coords.html#PreserveAspectRatioAttribute
                case FIT_SLICE:{
                    // Like meet, but the larger of the two scales is used, so one side may extend
                    // past the space.
                    RegionAlign align = getRegAlign();
                    Dimension space = getSpaceForScaling(contentPosition,
                                                         content,align);
                    Dimension newDim = getNewDimensionWithClip(content, space);
                    adjustContentPositionToScaling(contentPosition,content,
                                                   newDim,align);
                    bounds.setBounds(contentPosition.x, contentPosition.y, 
                                     newDim.width, newDim.height);
                 
                    break;
                }
                
            } // End of switch
        } catch (InvalidRegionAlignmentException e) {}
        // Every calc that can throw runs before setBounds, so on an exception the empty rectangle
        // is returned.
        return bounds;
    }	
    
    /**
     * Returns the available space for scaling the region's content.
     * @param contentPosition The content position within the region.
     * @param content The content dimensions.
     * @param align The region alignement.
     * @return The dimensions as they should be in order to do all the calculations
     * for the content scaling.
     */
    private Dimension getSpaceForScaling(Point contentPosition,
                                         Dimension content,
                                         RegionAlign align) 
    throws InvalidRegionAlignmentException {
        // Space runs from the aligned edge across the content to the far side of the region.
        // Left-aligned: region width 400, content x 50 gives 350. Right-aligned: content x 250
        // plus width 100 gives 350, from the region's left edge. Centred uses the whole width.
        // Heights follow the same rules.
        int xMax = (int)calcWidth();
        int yMax = (int)calcHeight();
        Dimension space = new Dimension();
        if (align.isLeft()) {
            space.width = xMax - contentPosition.x;
        } 
        if (align.isRight()) {
            space.width = contentPosition.x + content.width;
        }
        if (align.isXMiddle()) {
            space.width = xMax; // No scrolling for now.
        }
        if (align.isTop()) {
            space.height = yMax - contentPosition.y;
        } 
        if (align.isBottom()) {
            space.height = contentPosition.y + content.height;
        }
        if (align.isYMiddle()) {
            space.height = yMax; // No scrolling for now.
        }
        return space;
    }
    
    /**
     * Sets the content position (uses in/out params) after scaling,
     * so that the content top-left corner respects the alignment.
     * @param contentPosition The content position. Modified if necessary.
     * @param content The content bounds.
     * @param newBounds The bounds after scaling.
     * @param align The region alignement.
     */
    private void adjustContentPositionToScaling (Point contentPosition,
                                                 Dimension content, 
                                                 Dimension newBounds,
                                                 RegionAlign align) 
    {
        // Keeps the aligned edge fixed. Right-aligned content 100 wide grown to 160 moves x left
        // by 60, so its right edge stays put; centred, it moves by 30, using integer division.
        // Left or top alignment leaves the position unchanged.
        if (align.isRight()) {
            contentPosition.x -= (newBounds.width - content.width);
        } 
        if (align.isXMiddle()) {
            contentPosition.x -= (newBounds.width - content.width)/2;
        } 
        if (align.isBottom()) {
            contentPosition.y -= (newBounds.height - content.height);
        } 
        if (align.isYMiddle()) {
            contentPosition.y -= (newBounds.height - content.height)/2;
        } 

    }

    /**
     * Starts from the width scale and drops to the height scale if the height would overflow.
     * Content 200×100 in space 300×300 scales by 1.5 to 300×150. In 300×120, 150 > 120, so it
     * scales by 1.2 to 240×120. The casts truncate.
     */
    private Dimension getNewDimensionNoClip(Dimension dimension,
                                            Dimension space){
        // Do not draw beyond the space width/height.
        // Note that this is the case of FIT_MEET...
        double scale = (double)space.width/dimension.width;
        if (dimension.height * scale > space.height){
            scale = (double)space.height/dimension.height;
        }
        return new Dimension((int)(dimension.width * scale),
                             (int)(dimension.height * scale));
    }
    
    /**
     * Taking the larger scale makes the content cover the space. Content 200×100 in 300×300 has
     * scales 1.5 and 3, so it becomes 600×300.
     */
    private Dimension getNewDimensionWithClip(Dimension dimension,
                                              Dimension space){
        // Keep the width & height ratio; may go beyond the space width/height.
        // Note that this is the case of FIT_SLICE
        double scaleX = (double)space.width/dimension.width;
        double scaleY = (double)space.height/dimension.height;
        double scale = Math.max(scaleX, scaleY);
        return new Dimension((int)(dimension.width * scale),
                             (int)(dimension.height * scale));
    }

    /**
     * The regPoint x is resolved against this region's width, with the parent passed as layout
     * context. regAlign then places content of the given width around that point with no offset.
     */
    private double calcContentLeft(double aContentWidth) throws InvalidRegionAlignmentException {
        double result = 0;
        // The string constructors leave both null, so their content bounds stay empty until the
        // setters are used.
        if (getRegPoint() == null || getRegAlign() == null) {
            throw new InvalidRegionAlignmentException("regPoint and regAlign must be set");
        }
        double x = getRegPoint().calcX(calcWidth(), parent);
        result = getRegAlign().calcLeft(x, aContentWidth, 0.0);
        return result;
    }

    private double calcContentTop(double aContentHeight) throws InvalidRegionAlignmentException {
        double result = 0;
        // There is no null check here; getContentBounds has already run calcContentLeft, which
        // checks both.
        double y = getRegPoint().calcY(calcHeight(), parent);
        result = getRegAlign().calcTop(y, aContentHeight, 0.0);
        return result;
    }

    /**
     * Rounds to the nearest, e.g. 99.4 × 50.5 becomes 99 × 51.
     */
    public Dimension getDimension() throws InvalidRegionAlignmentException {
        return new Dimension((int)Math.round(calcWidth()), (int)Math.round(calcHeight()));
    }

    public Color getBackgroundColor(){
        return this.bgColor;
    }

    /**
     * Ascending zindex, e.g. 3 against 5 gives −2, so the lower region sorts first. A non-Region
     * argument throws ClassCastException.
     */
    public int compareTo(Object aObj) {
		Region region = (Region)aObj;
		return (this.zindex - region.zindex);
	}
	
	/**
	 * Goes through getBounds, so the filter applies and an unsolvable layout shows a zero
	 * rectangle.
	 */
	public String toString() {
		Rectangle bounds = new Rectangle();
		getBounds(bounds);
		return (getName() + " has bounds: " + bounds);
	}
    
    public RegionCoordinate getBottom() {
        return bottom;
    }
    
    /**
     * Each edge and size setter fires an event named after its field. PropertyChangeSupport skips
     * it when old and new are equal and non-null. Nothing is recomputed here; the calc methods
     * read the new value on their next call.
     */
    public void setBottom(RegionCoordinate bottom) {
        RegionCoordinate oldValue = this.bottom;
        this.bottom = bottom;
        pcs.firePropertyChange("bottom", oldValue, bottom);
    }
    
    public RegionCoordinate getHeight() {
        return height;
    }
    
    public void setHeight(RegionCoordinate height) {
        RegionCoordinate oldValue  = this.height;
        this.height = height;
        pcs.firePropertyChange("height", oldValue, height);
    }
    
    public RegionCoordinate getLeft() {
        return left;
    }
    
    public void setLeft(RegionCoordinate left) {
        RegionCoordinate oldValue  = this.left;
        this.left = left;
        pcs.firePropertyChange("left", oldValue, left);
    }
    
    public LayoutCalc getParent() {
        return parent;
    }

    /**
     * Changes the origin, size and pixel ratios used by every calc method, but fires no event.
     */
    public void setParent(LayoutCalc parent) {
        this.parent = parent;
    }

    public RegionCoordinate getRight() {
        return right;
    }
    
    public void setRight(RegionCoordinate right) {
        RegionCoordinate oldValue = this.right;
        this.right = right;
        pcs.firePropertyChange("right", oldValue, right);
    }
    
    public RegionCoordinate getTop() {
        return top;
    }
    
    public void setTop(RegionCoordinate top) {
        RegionCoordinate oldValue = this.top;
        this.top = top;
        pcs.firePropertyChange("top", oldValue, top);
    }
    
    public RegionCoordinate getWidth() {
        return width;
    }
    
    public void setWidth(RegionCoordinate width) {
        RegionCoordinate oldValue = this.width;
        this.width = width;
        pcs.firePropertyChange("width", oldValue, width);
    }

    /**
     * The value getContentBounds switches on, so a region without a fit lays out content as
     * scroll.
     */
    public int getDefaultedFit() {
        if (fit == UNKNOWN_FIT) {
            return DEFAULT_FIT;
        }
        return fit;
    }

    public int getFit() {
        return fit;
    }

    /**
     * Any int is stored as is, with no event. A code outside the known set makes getContentBounds
     * return an empty rectangle.
     */
    public void setFit(int aFit) {
		fit = aFit;
	}
	
	// Falls back to the refPoint's default refAlign, then to top left.
    public RegionAlign getRefAlign() {
        // Never returns null: an explicit refAlign wins, then the point's default align, then
        // TOP_LEFT.
        RegionAlign result = RegionAlign.TOP_LEFT;
        if (refAlign == null) {
            if (refPoint != null && refPoint.getDefaultRefAlign() != null) {
                result = refPoint.getDefaultRefAlign();
            }
        } else {
            result = refAlign;
        }
        return result;
    }

	// If there is no othRefPoint or if it has no default refAlign, then the default top left is used
    public RegionAlign getOthRefAlign() {
        // Same precedence as getRefAlign, using othRefPoint and othRefAlign.
        RegionAlign result = RegionAlign.TOP_LEFT;
        if (othRefAlign == null) {
            if (othRefPoint != null && othRefPoint.getDefaultRefAlign() != null) {
                result = othRefPoint.getDefaultRefAlign();
            }
        } else {
            result = othRefAlign;
        }
        return result;
    }
    
    public void setRefAlign(RegionAlign refAlign) {
        RegionAlign oldValue = this.refAlign;
        this.refAlign = refAlign;
        pcs.firePropertyChange("refAlign", oldValue, refAlign);
    }
    
    public void setOthRefAlign(RegionAlign othRefAlign) {
        RegionAlign oldValue = this.othRefAlign;
        this.othRefAlign = othRefAlign;
        pcs.firePropertyChange("othRefAlign", oldValue, othRefAlign);
    }
    
    public RegionPoint getRefPoint() {
        return refPoint;
    }
    
    public void setRefPoint(RegionPoint refPoint) {
        RegionPoint oldValue = this.refPoint;
        this.refPoint = refPoint;
		pcs.firePropertyChange("refPoint", oldValue, refPoint);
	}

    public RegionPoint getOthRefPoint() {
        return othRefPoint;
    }
    
    /**
     * @return A zero offset if this has never been set.
     */
    public RegionCoordinate getRefXOffset() {
        try {
            if (this.refXOffset == null) {
                refXOffset = new DefinedRegionCoordinate("0");
            }
        } catch (InvalidSMILLayoutException e) {}
        return refXOffset;
    }

    /**
     * @return A zero offset if this has never been set.
     */
    public RegionCoordinate getRefYOffset() {
        try {
            if (this.refYOffset == null) {
                refYOffset = new DefinedRegionCoordinate("0");
            }
        } catch (InvalidSMILLayoutException e) {}
        return refYOffset;
    }

    /**
     * @return A zero offset if this has never been set.
     */
    public RegionCoordinate getOthRefXOffset() {
        try {
            if (this.othXOffset == null) {
                othXOffset = new DefinedRegionCoordinate("0");
            }
        } catch (InvalidSMILLayoutException e) {}
        return othXOffset;
    }

    /**
     * @return A zero offset if this has never been set.
     */
    public RegionCoordinate getOthRefYOffset() {
        try {
            if (this.othYOffset == null) {
                othYOffset = new DefinedRegionCoordinate("0");
            }
        } catch (InvalidSMILLayoutException e) {}
        return othYOffset;
    }

    public void setOthRefPoint(RegionPoint othRefPoint) {
        RegionPoint oldValue = this.othRefPoint;
        this.othRefPoint = othRefPoint;
        pcs.firePropertyChange("othRefPoint", oldValue, othRefPoint);
    }

	/**
	 * Null for regions built from strings unless set, which makes getContentBounds return an empty
	 * rectangle.
	 */
	public RegionAlign getRegAlign() {
		return regAlign;
	}
	
	public void setRegAlign(RegionAlign regAlign) {
        RegionAlign oldValue = this.regAlign;
		this.regAlign = regAlign;
		pcs.firePropertyChange("regAlign", oldValue, regAlign);
	}

	public RegionPoint getRegPoint() {
		return regPoint;
	}

	public void setRegPoint(RegionPoint regPoint) {
        RegionPoint oldValue = this.regPoint;
		this.regPoint = regPoint;
		pcs.firePropertyChange("regPoint", oldValue, regPoint);
	}

	/**
	 * Null unless the region came from the XML constructor.
	 */
	public Vector getScriptableProperties() {
	    return this.scriptableProperties;
	}

	/**
	 * Listeners receive the events fired by the setters. setParent and setFit fire none.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}	
    
    /**
     * Each region asks its parent, so the ratio always comes from the root of the chain.
     */
    public double getHorizontalPixelToInchesRatio() {
        return parent.getHorizontalPixelToInchesRatio();
	}

    public double getVerticalPixelToInchesRatio() {
        return parent.getVerticalPixelToInchesRatio();
    }

    /**
     * Value equality over the edges, size, colour, zindex, name, parent, anchors, offsets and
     * content placement. Values are read through the getters, so aligns compare in their defaulted
     * form and unset offsets are first replaced by zero offsets on both regions.
     */
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof Region) {
            Region other = (Region)obj;
            if (    (this.getTop().equals(other.getTop())) &&
               (this.getRight().equals(other.getRight())) &&
               (this.getBottom().equals(other.getBottom())) &&
               (this.getLeft().equals(other.getLeft())) &&
               (this.getWidth().equals(other.getWidth())) &&
               (this.getHeight().equals(other.getHeight())) &&
               ( (this.getBackgroundColor() != null && this.getBackgroundColor().equals(other.getBackgroundColor()))
                     || (this.getBackgroundColor() == null && other.getBackgroundColor() == null) ) &&
               (this.getZindex() == other.getZindex()) &&
               (this.getName().equals(other.getName())) &&
               (this.getParent().equals(other.getParent())) &&
               ( (this.getRefPoint() != null && this.getRefPoint().equals(other.getRefPoint()))
                    || (this.getRefPoint() == null && other.getRefPoint() == null) ) &&
               ( (this.getRefAlign() != null && this.getRefAlign().equals(other.getRefAlign()))
                    || (this.getRefAlign() == null && other.getRefAlign() == null) ) &&
               ( (this.getRefXOffset() != null && this.getRefXOffset().equals(other.getRefXOffset()))
                    || (this.getRefXOffset() == null && other.getRefXOffset() == null) ) &&
               ( (this.getRefYOffset() != null && this.getRefYOffset().equals(other.getRefYOffset()))
                    || (this.getRefYOffset() == null && other.getRefYOffset() == null) ) &&
               ( (this.getOthRefPoint() != null && this.getOthRefPoint().equals(other.getOthRefPoint()))
                    || (this.getOthRefPoint() == null && other.getOthRefPoint() == null) ) &&
               ( (this.getOthRefAlign() != null && this.getOthRefAlign().equals(other.getOthRefAlign()))
                    || (this.getOthRefAlign() == null && other.getOthRefAlign() == null) ) &&
               ( (this.getOthRefXOffset() != null && this.getOthRefXOffset().equals(other.getOthRefXOffset()))
                    || (this.getOthRefXOffset() == null && other.getOthRefXOffset() == null) ) &&
               ( (this.getOthRefYOffset() != null && this.getOthRefYOffset().equals(other.getOthRefYOffset()))
                    || (this.getOthRefYOffset() == null && other.getOthRefYOffset() == null) ) &&
               ( (this.getRegAlign() != null && this.getRegAlign().equals(other.getRegAlign()))
                    || (this.getRegAlign() == null && other.getRegAlign() == null) ) &&
               ( (this.getRegPoint() != null && this.getRegPoint().equals(other.getRegPoint()))
                    || (this.getRegPoint() == null && other.getRegPoint() == null) ) 
              ) {
                // Reached only when every listed property matches; any non-Region argument,
                // including null, gives false.
                equals = true;
            }
        }
        return equals;
    }
}
