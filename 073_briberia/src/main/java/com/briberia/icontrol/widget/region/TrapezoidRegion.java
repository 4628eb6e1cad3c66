package com.briberia.icontrol.widget.region;

import com.briberia.icontrol.web.region.InvalidRegionAlignmentException;
import com.briberia.icontrol.web.region.InvalidSMILLayoutException;
import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.LayoutCalc;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionAlign;
import com.briberia.icontrol.web.region.RegionPoint;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * region shaped as a trapezoid, with configurable left and right edge angles
 */
public class TrapezoidRegion extends Region {
    /**
     * my logger
     */
    static Logger logger = Logger.getLogger(TrapezoidRegion.class);
    /**
     * left edge angle
     */
    private EdgeAngleEnum leftAngle = EdgeAngleEnum.VERTICAL;
    /**
     * right edge angle
     */
    private EdgeAngleEnum rightAngle = EdgeAngleEnum.VERTICAL;

    /**
     * top-left constructor
     * @param layoutCalc
     * @param name
     * @param point
     * @param width
     * @param height
     * @param zIndex
     */
    public TrapezoidRegion(
        final LayoutCalc layoutCalc,
        String name,
        RegionPoint point,
        String width,
        String height,
        int zIndex) {
      // Edge angles start as VERTICAL in every constructor, so an unconfigured region renders as a
      // plain rectangle.
      super(layoutCalc, name, point, width, height, zIndex);
    }

    /**
     * Anchor based constructor
     * @param layoutCalc
     * @param name
     * @param point
     * @param align
     * @param width
     * @param height
     * @param zIndex
     */
    public TrapezoidRegion(
        final LayoutCalc layoutCalc,
        String name,
        RegionPoint point,
        RegionAlign align,
        String width,
        String height,
        int zIndex) {
      super(layoutCalc, name, point, align, width, height, zIndex);
    }


    /**
     * constructor based on x,y coords
     * @param layoutCalc
     * @param name
     * @param left
     * @param top
     * @param width
     * @param height
     * @param zIndex
     */
    public TrapezoidRegion(
            final LayoutCalc layoutCalc,
            String name,
            String left,
            String top,
            String width,
            String height,
            int zIndex) {
        super(layoutCalc, name, left, top, width, height, zIndex);
    }

    /**
     * constructor based on x,y coords (2ndary constructor)
     * @param layoutCalc
     * @param name
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param width
     * @param height
     * @param zIndex
     */
    public TrapezoidRegion(
            final LayoutCalc layoutCalc,
            String name,
            String left,
            String top,
            String right,
            String bottom,
            String width,
            String height,
            int zIndex) {
        super(layoutCalc, name, left, top, right, bottom, width, height, zIndex);
    }

    /**
     * standard constructor (SMIL XML based)
     * @param smilLayout
     * @param layoutCalc
     * @param node
     */
    public TrapezoidRegion(
    		Layout smilLayout,
            final LayoutCalc layoutCalc,
    		Node node)
    	throws InvalidSMILLayoutException {
    		super(smilLayout, layoutCalc, node);
    	}

	/**
	 * Gets the leftAngle.
	 *
	 * @return Returns a EdgeAngleEnum
	 */
	public EdgeAngleEnum getLeftAngle() {
		return leftAngle;
	}
	/**
	 * Sets the leftAngle.
	 *
	 * @param leftAngle The leftAngle to set
	 */
	public void setLeftAngle(EdgeAngleEnum leftAngle) {
		this.leftAngle = leftAngle;
	}
	/**
	 * Gets the rightAngle.
	 *
	 * @return Returns a EdgeAngleEnum
	 */
	public EdgeAngleEnum getRightAngle() {
		return rightAngle;
	}
	/**
	 * Sets the rightAngle.
	 *
	 * @param rightAngle The rightAngle to set
	 */
	public void setRightAngle(EdgeAngleEnum rightAngle) {
		this.rightAngle = rightAngle;
	}
    
    

    /**
     * get the shape for this region
     * @param regionBounds the bounds of the this region
     * @return the calulated shape for this object
     */
    public Shape getShape(Rectangle regionBounds) {
        // create the four points for the polygon based on the given edge angle settings
        int[] xPoints = new int[4];
        // Coordinates are local: regionBounds x and y are ignored, and the polygon starts at 0,0.
        int[] yPoints = new int[4];
        // Each angled edge is inset horizontally by exactly the height, giving a 45 degree slope.
        // Example: width 100, height 20, left WIDE, right NARROW gives (20,0), (100,0), (80,20),
        // (0,20). With both edges angled, the width must be at least twice the height, or the
        // inset points cross.
        int height = regionBounds.height;
        int right  = regionBounds.width;

        // start with top-left
        xPoints[0] = (leftAngle.equals(EdgeAngleEnum.WIDE)) ? height : 0;
        yPoints[0] = 0;

        // top-right
        xPoints[1] = (rightAngle.equals(EdgeAngleEnum.WIDE)) ? right - height: right;
        yPoints[1] = 0;

        // base-right
        xPoints[2] = (rightAngle.equals(EdgeAngleEnum.NARROW)) ? right - height: right;
        yPoints[2] = height;

        // base-left
        xPoints[3] = (leftAngle.equals(EdgeAngleEnum.NARROW)) ? height : 0;
        yPoints[3] = height;

        // create the shape
        return new Polygon(xPoints,yPoints,xPoints.length);
    }


    /**
     * get the shape for this region, using its current bounds
     * @return the calulated shape for this object
     */
    public Shape getShape() {
        Rectangle bounds = new Rectangle();
        getBounds(bounds);
        return getShape(bounds);
    }

    /**
     * get the inner bounds of the trapezoid region
     * @return the bounds of the inner region
     */
    public Rectangle getInnerBounds() {
        Rectangle innerBounds = null;
        try {
            // Sized from calcWidth and calcHeight, rounded to whole pixels, rather than from
            // getBounds.
            innerBounds = new Rectangle(
                    0,
                    0,
                    (int)(Math.round(calcWidth())),
                    (int)(Math.round(calcHeight()))); 
            // Any non-vertical edge, whether wide or narrow, reaches height pixels inward at some
            // y. So each such edge costs height in width. Example: width 100, height 20, both
            // angled gives x=20, width 60.
            if (!leftAngle.equals(EdgeAngleEnum.VERTICAL)) {
                // The left edge also shifts x. height itself never changes here, so both sides
                // subtract the same amount.
                innerBounds.x += innerBounds.height;
                innerBounds.width -= innerBounds.height;
            }
            if (!rightAngle.equals(EdgeAngleEnum.VERTICAL)) {
                innerBounds.width -= innerBounds.height;
            }
        } catch (InvalidRegionAlignmentException ex) {
            // Returns null after this warning, so callers must handle a missing result.
            logger.warn("unable to calculate inner bounds ex" + ex);
        }
        return innerBounds;
    }
     
}
