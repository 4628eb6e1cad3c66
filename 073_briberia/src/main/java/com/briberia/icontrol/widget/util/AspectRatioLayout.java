/*
 * Lays out at most one child inside a container, sizing it through UIUtils from the current
 * AspectRatio and head number and centring it in the space the insets leave. Either
 * addLayoutComponent stores the component and its ratio in two fields that layoutContainer, the
 * size queries and setConstraint all read. When a system property and the constructor flag both
 * allow it, layoutContainer aligns position and size to even pixels using the head's
 * EvenPixelConstraint. A second property can snap near-full results to the inside edges. Each
 * completed layout marks the subject changed and notifies observers.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.commons.observer.AbstractSubject;
import com.briberia.monako.data.types.AspectRatio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Layout manager which sizes and centers a single component inside its container
 * according to an aspect ratio constraint. Observers are notified after each layout.
 *
 */
public class AspectRatioLayout extends AbstractSubject implements LayoutManager2 {

	private static final Log log = LogFactory.getLog(AspectRatioLayout.class);
	
	/**
	 * Read once at class load from the property named by this class's canonical name plus
	 * .PIXEL_ALIGNMENT_ENABLED; it is false unless the value is true in any letter case, and later
	 * property changes have no effect.
	 */
	private static final boolean PIXEL_ALIGNMENT_ENABLED =
			Boolean.parseBoolean(System.getProperty(AspectRatioLayout.class.getCanonicalName()
					+ ".PIXEL_ALIGNMENT_ENABLED", "false"));
	private static final boolean SNAP_ENABLED;
	static {
		log.info("PIXEL_ALIGNMENT_ENABLED=" + PIXEL_ALIGNMENT_ENABLED);
		// Assigned in the static block after PIXEL_ALIGNMENT_ENABLED is initialised, so both
		// values are logged once at class load, with the same false default.
		SNAP_ENABLED =
				Boolean.parseBoolean(System.getProperty(AspectRatioLayout.class.getCanonicalName()
						+ ".SNAP_ENABLED", "false"));
		log.info("SNAP_ENABLED=" + SNAP_ENABLED);
	}
		
    /**
     * Component added to this layout manager.
     */
    private Component comp;
    
    /**
     * AspectRatio available
     */
    private AspectRatio constraint;
    
    /**
     * Per-instance switch that only takes effect together with PIXEL_ALIGNMENT_ENABLED.
     */
    private final boolean pixelParityConstraintEnabled;
    
    /**
     * Head number
     */
    private final int headNumber; 
    
    /**
     * Constructs new instance without the pixel parity constraint.
     */
    public AspectRatioLayout(final int headNumber) {
    	this(headNumber, false);
    }
    
    /**
     * Constructs new layout, optionally applying the pixel parity constraint of the head.
     */
    public AspectRatioLayout(final int headNumber, 
    						 boolean pixelParityConstraintEnabled) {
    	this.headNumber = headNumber;
    	this.pixelParityConstraintEnabled = pixelParityConstraintEnabled;
    }
    
    public float getLayoutAlignmentX(Container aTarget) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container aTarget) {
        return 0.5f;
    }

    public void invalidateLayout(Container aTarget) {
        //nothing is cached
    }

    public Dimension maximumLayoutSize(Container aTarget) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

	public void addLayoutComponent(Component aComp, Object aConstraints) {
		synchronized (aComp.getTreeLock()) {
            // Only one component is held, so adding another replaces both the component and its
            // ratio. A null constraint is accepted and stored, leaving the ratio unset until
            // setConstraint is called.
            if (aConstraints != null && !(aConstraints instanceof AspectRatio)) {
                throw new IllegalArgumentException("cannot add to layout: "
                                                   + "constraint must be an AspectRatio");
            }
            constraint = (AspectRatio) aConstraints;
            comp = aComp;
        }		
	}
	
	public void removeLayoutComponent(Component aComp) {
		synchronized (aComp.getTreeLock()) {
            // The slot is cleared only for the component currently held; removing any other
            // component changes nothing.
            if (aComp == comp) {
            	comp = null;
            }
        }			
	}

	public void layoutContainer(Container target) {
		// With no component registered, nothing is positioned and observers are not notified.
		if (comp != null) {
			synchronized (target.getTreeLock()) {
				if (log.isDebugEnabled()) {
					log.debug("layoutContainer: container="+target.getClass().getName()+":"+target.hashCode()+", component="+comp.getClass().getName()+":"+comp.hashCode());
				}
				final Insets insets = target.getInsets();
				// The untouched copy keeps the real inside area, so the snapping step can compare
				// against it after the working rectangle has been trimmed for parity.
				final Rectangle insideRectangleOriginal =
					new Rectangle(insets.left, insets.top, target.getWidth() - insets.left - insets.right,
						target.getHeight() - insets.top - insets.bottom);	
				final Rectangle insideRectangle = new Rectangle(insideRectangleOriginal);
				UIUtils.EvenPixelConstraint evenPixelConstraint = UIUtils.EvenPixelConstraint.NONE;
				// Even-pixel handling needs both switches; otherwise the constraint stays NONE and
				// every parity and snap step below is skipped.
				if (PIXEL_ALIGNMENT_ENABLED && pixelParityConstraintEnabled) {
					evenPixelConstraint = DisplayProperties.getEvenPixelConstraint(headNumber);
				}
				Container rootWindow = null;
				// Parity is judged in window coordinates when a window ancestor exists and the
				// MBeanConnectors flag is false; otherwise the position relative to the container
				// is used.
				if (!MBeanConnectors.XEDIT_IS_RUNNING)
					rootWindow = SwingUtilities.getWindowAncestor(target); 
				Point insideAbsolutePosition = insideRectangle.getLocation();
				if (rootWindow != null) {
					insideAbsolutePosition = 
						SwingUtilities.convertPoint(target, insideRectangle.x, insideRectangle.y, rootWindow);
					if (log.isDebugEnabled()) {
						log.debug("Container inside dimensions: " + insideRectangle.getBounds());						
						log.debug("Container inside absolute position: " + insideAbsolutePosition);						
					}
				}
				if (evenPixelConstraint.isHorizontal()) {
					log.debug("Applying EvenPixelContstraint.HORIZONTAL.");
					// Example: absolute x 5 with width 101 becomes x+1 with width 100, putting the
					// left edge on an even column; the resulting even width is not trimmed again.
					if (insideAbsolutePosition.x % 2 != 0) {
						insideRectangle.x ++;
						insideRectangle.width --;
						log.debug("X adjusted.");
					}
					// Example: absolute x 4 with width 101 keeps x and trims the width to 100, so
					// the right edge at 104 is even too.
					if (insideRectangle.width % 2 != 0) {
						insideRectangle.width --;
						log.debug("Width adjusted.");
					}
					if (log.isDebugEnabled()) {
						log.debug("Container inside dimensions: " + insideRectangle.getBounds());
					}
				}
				if (evenPixelConstraint.isVertical()) {
					log.debug("Applying EvenPixelContstraint.VERTICAL.");
					if (insideAbsolutePosition.y % 2 != 0) {
						insideRectangle.y ++;
						insideRectangle.height --;
						log.debug("Y adjusted.");
					}					
					if (insideRectangle.height % 2 != 0) {
						insideRectangle.height --;
						log.debug("Height adjusted.");
					}
					if (log.isDebugEnabled()) {
						log.debug("Container inside dimensions: " + insideRectangle.getBounds());
					}
				}
				final Dimension compSize = 
					getMaximumComponentSize(insideRectangle.getSize(), evenPixelConstraint);
				if (log.isDebugEnabled()) {
					log.debug("Computed component dimension: "+compSize);
				}
		           
				// Integer halving drops an odd leftover pixel: with 31 free pixels the offset is
				// 15 and the extra pixel stays on the right or bottom.
				int horizontalFreeSpace = insideRectangle.width - compSize.width;
				int halfHorizontalFreeSpace = horizontalFreeSpace / 2;
	
				int verticalFreeSpace = insideRectangle.height - compSize.height;
				int halfVerticalFreeSpace = verticalFreeSpace / 2;

				 
		    	// Under a parity constraint the offset itself is kept even, so a half of 15
		    	// becomes 14 and the component keeps the parity of the adjusted inside edge.
		    	if (evenPixelConstraint.isHorizontal() && halfHorizontalFreeSpace % 2 != 0) {
		    		halfHorizontalFreeSpace--;
		    		log.debug("halfHorizontalFreeSpace adjusted.");
		    	}				
		    	if (evenPixelConstraint.isVertical() && halfVerticalFreeSpace % 2 != 0) {
		    		halfVerticalFreeSpace--;
		    		log.debug("halfVerticalFreeSpace adjusted.");
		    	}

				if (log.isDebugEnabled()) {
					log.debug("halfHorizontalFreeSpace: " + halfHorizontalFreeSpace);
				}
				if (log.isDebugEnabled()) {
					log.debug("halfVerticalFreeSpace: " + halfVerticalFreeSpace);
				}
			    
				Point componentPosition = 
					new Point(insideRectangle.x + halfHorizontalFreeSpace,
										insideRectangle.y + halfVerticalFreeSpace);
				// A position at most two pixels past the original inside edge is moved back onto
				// it, and any size from two below the original inside size upward is set to
				// exactly that size, closing small gaps left by the parity trims. Example: inside
				// x 0 and computed x 2 snap to 0.
				if (SNAP_ENABLED && evenPixelConstraint != UIUtils.EvenPixelConstraint.NONE) {
					if (componentPosition.x <= insideRectangleOriginal.x + 2 && componentPosition.x != insideRectangleOriginal.x) {
						componentPosition.x = insideRectangleOriginal.x;
						if (log.isDebugEnabled()) {
							log.debug("Snapped X: " + componentPosition.x);
						}
					}
					if (componentPosition.y <= insideRectangleOriginal.y + 2 && componentPosition.y != insideRectangleOriginal.y) {
						componentPosition.y = insideRectangleOriginal.y;
						if (log.isDebugEnabled()) {
							log.debug("Snapped Y: " + componentPosition.y);
						}
					}
					if (compSize.width >= insideRectangleOriginal.width - 2 && compSize.width != insideRectangleOriginal.width) {
						compSize.width = insideRectangleOriginal.width;
						if (log.isDebugEnabled()) {
							log.debug("Snapped Width: " + compSize.width);
						}
					}
					if (compSize.height >= insideRectangleOriginal.height - 2 && compSize.height != insideRectangleOriginal.height) {
						compSize.height = insideRectangleOriginal.height;
						if (log.isDebugEnabled()) {
							log.debug("Snapped Height: " + compSize.height);
						}
					}					
				}

				comp.setBounds(componentPosition.x, 
						 componentPosition.y,
						 compSize.width, 
						 compSize.height);
				if (log.isDebugEnabled()) {
					log.debug("Component final relative bounds: bounds=" + comp.getBounds() + ", component=" + comp.getClass().getName()+ ":" + comp.hashCode());
					if (rootWindow != null) {
						final Point componentAbsolutePosition = 
							SwingUtilities.convertPoint(target, componentPosition.x, componentPosition.y, rootWindow);
						log.debug("Component final absolute position: " + componentAbsolutePosition + ", component=" + comp.getClass().getSimpleName() + ":" + comp.hashCode());
					}
				}
				// Notification comes after setBounds, so a getState call made during notification
				// already sees the new bounds.
				setChanged();
				notifyObservers();
			}
		}
	}

	public void addLayoutComponent(String aName, Component aComp) {
		// A NumberFormatException from AspectRatio.valueOf is rethrown as
		// IllegalArgumentException; a parsed ratio is registered the same way as an object
		// constraint.
		try {
            final AspectRatio ratio =
                AspectRatio.valueOf(aName);
            addLayoutComponent(aComp, ratio);
        }
        catch (NumberFormatException ex) {
            throw new IllegalArgumentException("The constraint ["+aName+"] cannot "
                                               + "be parsed as a AspectRatio constraint.");
        }
	}

	public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			// With no component the result is just the insets; for example, insets of 5 on every
			// side give 10 by 10.
			if (comp == null) {
				final Insets insets = target.getInsets();
				return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
			}
			final Dimension dim = comp.getMinimumSize();
			// UIUtils adjusts the component's own minimum size for the head and ratio before the
			// insets are added back.
			final Dimension dim1 = getMinimumComponentSize(dim);
			final Insets insets = target.getInsets();
			dim1.width = dim1.width + insets.left + insets.right;
			dim1.height = dim1.height + insets.top + insets.bottom;
			return dim1;
		}
	}
	
	private Dimension getMaximumComponentSize(Dimension containerDimension,
											  UIUtils.EvenPixelConstraint evenPixelConstraint) {
		return UIUtils.getMaximumComponentSize(headNumber, containerDimension, getConstraint(), evenPixelConstraint);
	}

	private Dimension getMinimumComponentSize(Dimension minimumDimension) {
		return UIUtils.getMinimumComponentSize(headNumber, minimumDimension, getConstraint());
	}

	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			if (comp == null) {
				final Insets insets = target.getInsets();
				return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
			}
			final Dimension dim = comp.getPreferredSize();
			// The preferred size goes through the same getMinimumComponentSize adjustment as the
			// minimum size before the insets are added.
			final Dimension dim1 = getMinimumComponentSize(dim);
			final Insets insets = target.getInsets();
			dim1.width = dim1.width + insets.left + insets.right;
			dim1.height = dim1.height + insets.top + insets.bottom;
			return dim1;
		}
	}
	/**
	 * Returns aspect ratio currently available.
	 */
	public AspectRatio getConstraint() {
		return constraint;
	}
	/**
	 * Sets aspect ratio to a given value. The laid out component is invalidated
	 * after this operation.
	 */
	public void setConstraint(AspectRatio aConstraint) {
		// Invalidating the component makes the next validation of its hierarchy lay it out with
		// the new ratio; with no component, only the ratio is stored.
		this.constraint = aConstraint;
        if (comp != null) {
            comp.invalidate();
        }
	}
	
	public Object getState() {
		// Returns the component's current bounds relative to the container, or null when no
		// component is held.
		return comp != null ? comp.getBounds() : null;
	}
}
