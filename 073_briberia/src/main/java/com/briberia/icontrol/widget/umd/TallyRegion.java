package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.web.region.InvalidSMILLayoutException;
import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.LayoutCalc;
import com.briberia.icontrol.web.region.RegionAlign;
import com.briberia.icontrol.web.region.RegionPoint;
import com.briberia.icontrol.widget.region.EdgeAngleEnum;
import com.briberia.icontrol.widget.region.TrapezoidRegion;

import java.awt.Rectangle;

import org.w3c.dom.Node;

/**
 * Trapezoid region of a tally; its bounds are widened on the slanted side.
 * 
 */
public class TallyRegion extends TrapezoidRegion {
    
    /**
     * Must be set before getBounds is called, which reads it without a null check.
     */
    public TallyPosition position;
    
    /**
     * @param aCalc
     * @param aId
     * @param aPoint
     * @param aWidth
     * @param aHeight
     * @param aTopLevel
     */
    public TallyRegion(final LayoutCalc aCalc, final String aId,
            final RegionPoint aPoint, final String aWidth, 
            final String aHeight, final int aTopLevel) {
        
        super(aCalc, aId, aPoint, aWidth, aHeight, aTopLevel);
    }

    /**
     * @param aCalc
     * @param aId
     * @param aPoint
     * @param aAlign
     * @param aWidth
     * @param aHeight
     * @param aTopLevel
     */
    public TallyRegion(final LayoutCalc aCalc, final String aId,
            final RegionPoint aPoint, final RegionAlign aAlign,
            final String aWidth, final String aHeight, final int aTopLevel) {
        
        super(aCalc, aId, aPoint, aAlign, aWidth, aHeight, aTopLevel);
    }

    /**
     * @param aCalc
     * @param aId
     * @param aLeft
     * @param aTop
     * @param aWidth
     * @param aHeight
     * @param aTopLevel
     */
    public TallyRegion(final LayoutCalc aCalc, final String aId,
            final String aLeft, final String aTop, final String aWidth,
            final String aHeight, final int aTopLevel) {
        
        super(aCalc, aId, aLeft, aTop, aWidth, aHeight, aTopLevel);
    }

    /**
     * @param aCalc
     * @param aId
     * @param aLeft
     * @param aTop
     * @param aWidth
     * @param aHeight
     * @param aAnchorX
     * @param aAnchorY
     * @param aTopLevel
     */
    public TallyRegion(final LayoutCalc aCalc, final String aId,
            final String aLeft, final String aTop, final String aWidth,
            final String aHeight, final String aAnchorX,
            final String aAnchorY, final int aTopLevel) {
        
        super(aCalc, aId, aLeft, aTop, aWidth, aHeight, aAnchorX,
                aAnchorY, aTopLevel);
    }

    /**
     * @param aLayout
     * @param aCalc
     * @param aNode
     * @throws InvalidSMILLayoutException
     */
    public TallyRegion(final Layout aLayout, final LayoutCalc aCalc,
            final Node aNode) throws InvalidSMILLayoutException {
        
        super(aLayout, aCalc, aNode);
    }

    /**
     * @return the position
     */
    public TallyPosition getPosition() {
        return position;
    }

    /**
     * @param aPosition the position to set
     */
    public void setPosition(TallyPosition aPosition) {
        this.position = aPosition;
    }
    
    /**
     * Widens the bounds by one height on the slanted side so that they cover the sloped edge. A
     * left tally grows to the right; a right tally grows to the left.
     */
    @Override
    public void getBounds(final Rectangle aBounds) {
        super.getBounds(aBounds);
        if ((position.equals(TallyPosition.LEFT)) 
                && (!getRightAngle().equals(EdgeAngleEnum.VERTICAL))) {
            
            // Example: width 40 and height 20 give width 60, with x unchanged.
            aBounds.width += aBounds.height;
        }
        if ((position.equals(TallyPosition.RIGHT)) 
                && (!getLeftAngle().equals(EdgeAngleEnum.VERTICAL))) {
            
            // Example: x 100, width 40 and height 20 give x 80 and width 60, so the right edge
            // stays at 140.
            aBounds.x -= aBounds.height;
            aBounds.width += aBounds.height;
        }
    }

}
