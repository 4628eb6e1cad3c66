package com.briberia.riverdance;

import com.briberia.riverdance.geom.Rectangulation;
import com.briberia.riverdance.geom.ShapeUtils;
import com.briberia.riverdance.util.RiverdanceUtils;
import com.briberia.riverdance.widget.Widget;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps one JComponent, keeping its bounds, opaque area and visible area in screen coordinates,
 * and caching the visible area in component coordinates together with its split into rectangles.
 */
public class ComponentArea {
	
	private static Log log = LogFactory.getLog(ComponentArea.class);
	
	//stored in Screen coordinates
	private Rectangle componentBounds;
	private Area componentBoundsArea;
	private Area visibleAreaOnScreen;
	private Area opaqueArea = null;
		
	private AffineTransform fromScreenToComponentTransform = null;
	private AffineTransform fromParentToScreenTransform = null;

	private SubstractArea prevSubstractShape ;

//	 a cached version of the Visible Area.
//	 When needed, the computation is triggered through the getVisibleArea Method
	private Area lastVisibleArea;
	
	private Future<List<Rectangle>> lastVisibleAreaAsRectanglesFuture;
	/**
	 * Identity sentinel meaning "not computed yet", compared with ==; null instead means the
	 * computation failed.
	 */
	private List<Rectangle> lastVisibleAreaAsRectangles = UNKNOWN_FUTURE;
	private static final List<Rectangle> UNKNOWN_FUTURE = new ArrayList<Rectangle>();
	
	private boolean hasUnclippableArea = false;
	
	private String componentName;
	
	//useful only if hasUnclippableArea is true
	private boolean unclippableContentCanChange = false;
	
	private boolean totallyTransparent = false;

	/**
	 * 
	 * @param aComp the component to wrap
	 */
	public ComponentArea(JComponent aComp) {
		if(StringUtils.isNotBlank(aComp.getName())) {
			componentName = aComp.getName();
		} else {
			componentName = 
				StringUtils.substringAfterLast(aComp.getClass().getName(), ".");	
		}
		
		componentBounds = aComp.getBounds();
		
		// Converting the parent's origin gives the parent's screen offset, from which both
		// transforms are built.
		Point fromParentToScreenPoint = new Point(0, 0);
		RiverdanceUtils.convertPointToScreen(fromParentToScreenPoint, aComp.getParent());
		
		//from parent Coordinates to screen coordinates transform
		fromParentToScreenTransform = 
			AffineTransform.getTranslateInstance(
					fromParentToScreenPoint.x, 
					fromParentToScreenPoint.y
					);
		
		//from screen coordinates to component Coordinates transform
		fromScreenToComponentTransform = 
			AffineTransform.getTranslateInstance(
					-(fromParentToScreenPoint.x + componentBounds.x), 
					-(fromParentToScreenPoint.y + componentBounds.y)
					);
		
		// Must come after both transforms, which use the parent-relative x and y; translating
		// earlier would count the offset twice.
		componentBounds.translate(fromParentToScreenPoint.x, fromParentToScreenPoint.y);
		this.componentBoundsArea = new Area(componentBounds);

		visibleAreaOnScreen	= new Area(componentBounds);
		if(log.isDebugEnabled())
			log.debug(componentName + " - initial visibleArea "  + ShapeUtils.toString(visibleAreaOnScreen));
		
		if(! aComp.isOpaque()) {
			
			if(aComp instanceof Widget) {
				Widget widget = (Widget)aComp;

				hasUnclippableArea = widget.hasNonClippableArea();
				unclippableContentCanChange = hasUnclippableArea ? widget.isNonClippableAreaUpdated() : false;
				
				Shape opaqueShape = widget.getOpaqueShape();
				if(opaqueShape != null) {
					
					opaqueArea = new Area(opaqueShape);
					// The opaque shape is clipped to the bounds in parent coordinates. Conversion
					// to screen coordinates happens once, after all branches.
					opaqueArea.intersect(new Area(aComp.getBounds()));
					
					//not totaly transparent also when the widget has an unclippable area so to enable it to react 
					//to clip changes
					totallyTransparent = ! hasUnclippableArea && opaqueArea.isEmpty();

				} else {
					
					//opaque shape and forceOverRepaint inconsistent
					assert hasUnclippableArea : "Widget with no opaque shape defined must have forceOverRepaint to true";
					
					//to be on the safe side
					hasUnclippableArea = true;
					unclippableContentCanChange = widget.isNonClippableAreaUpdated();
					// Empty opaque area, but getDrawableArea still returns the full bounds because
					// hasUnclippableArea is true.
					opaqueArea = new Area();
					totallyTransparent = false;
				}
				
			} else {
				
				if(JComponentConfigManager.getInstance().paintIsEmpty(aComp)) {
					
					opaqueArea = new Area();
					totallyTransparent = true;
				} else {
					
					//not a widget; the area to be repainted is unknown. Will be the all component
					hasUnclippableArea = true;
					unclippableContentCanChange = true; //can't know it for sure
					totallyTransparent = false;
					
					opaqueArea = new Area();
				}
			}
		} else {
			
			// An opaque component with empty bounds can paint nothing, so it is treated as fully
			// transparent.
			if(aComp.getBounds().isEmpty()) {
				opaqueArea = new Area();
				totallyTransparent = true;
			} else {
				opaqueArea = new Area(aComp.getBounds());
				totallyTransparent = false;
			}
		}
		
		assert opaqueArea != null : "Opaque area is null for component " + aComp;
		
		// Every branch above builds opaqueArea in parent coordinates; this single step converts it
		// to screen coordinates.
		opaqueArea.transform(fromParentToScreenTransform);

		if(log.isDebugEnabled())
			log.debug("Component Area for " + componentName + " is " + this);
	}
	
	/**
	 * 
	 * @param aBounds the bounds to translate
	 * @return the bounds, as translated to this component coordinates
	 */
	public Rectangle convertFromScreen(Rectangle aBounds) {
		// getBounds rounds outward to whole pixels. With a pure translation the size is unchanged.
		Shape newShape = fromScreenToComponentTransform.createTransformedShape(aBounds);
		return newShape.getBounds();
	}
	
	public Point2D convertFromScreen(Point2D aPoint, Point2D aDestPoint) {
		return fromScreenToComponentTransform.transform(aPoint, aDestPoint);
	}
	
	public Point2D convertFromParentToScreen(Point2D aPoint, Point2D aDestPoint) {
		return fromParentToScreenTransform.transform(aPoint, aDestPoint);
	}
	
	/**
	 * 
	 * @param aBounds the bounds to translate, in parent coordinates
	 * @return the bounds, as translated to screen coordinates
	 */
	public Rectangle convertFromParentToScreen(Rectangle aBounds) {
		Shape newShape = fromParentToScreenTransform.createTransformedShape(aBounds);
		return newShape.getBounds();
	}

	/**
	 * Reset the visible area to the full area.
	 * Reset the substracted shape.
	 */
	public void resetVisibleArea( ) {

		visibleAreaOnScreen = new Area(getComponentBounds());
		if(log.isDebugEnabled())
			log.debug(componentName + " - reset   visibleArea "  + ShapeUtils.toString(visibleAreaOnScreen));
		

		resetLastVisibleArea();
		
		// Makes the next getVisibleArea treat any subtract shape as new.
		prevSubstractShape = null;
	}
	
	/**
	 * Add to the visible Area the specified shape
	 * @param aAreaToAdd the area to add. It will be intersected with the component area
	 */
	public void addToVisible(Area aAreaToAdd) {
		
		// Clipped to the component so the visible area never grows past its bounds.
		Area tmpRegionArea = new Area(componentBounds);
		tmpRegionArea.intersect(aAreaToAdd);

		visibleAreaOnScreen.add(tmpRegionArea);
		if(log.isDebugEnabled()) {
			log.debug(componentName + " - add to  visibleArea "  + ShapeUtils.toString(tmpRegionArea));
			log.debug(componentName + " -         visibleArea "  + ShapeUtils.toString(visibleAreaOnScreen));
		}

		resetLastVisibleArea();
	}	
	

	/**
	 * Substract from the visible Area the specified shape
	 */
	public void substractFromVisible(Area aSubstractShape) {
		
		// Subtracting cannot enlarge the area, so no clipping to the bounds is needed.
		visibleAreaOnScreen.subtract(aSubstractShape);
		if(log.isDebugEnabled()) {
			log.debug(componentName + " - remove  visibleArea "  + ShapeUtils.toString(aSubstractShape));
			log.debug(componentName + " -         visibleArea "  + ShapeUtils.toString(visibleAreaOnScreen));
		}

		resetLastVisibleArea();
	}
	
	
	/**
	 * Intersect the visible Area with the specified bounds
	 */
	public void intersectFromVisible(Rectangle aBounds) {
		
		visibleAreaOnScreen.intersect(new Area(aBounds));
		if(log.isDebugEnabled()) {
			log.debug(componentName + " - intersect visibleArea "  + ShapeUtils.toString(aBounds));
			log.debug(componentName + " -           visibleArea "  + ShapeUtils.toString(visibleAreaOnScreen));
		}

		resetLastVisibleArea();
	}
	
	/**
	 * 
	 * @param clipArea the visible area last returned by getVisibleArea
	 * @return the visible area as rectangles, or null when not available (yet)
	 */
	public synchronized List<Rectangle> getVisibleAreaAsRectangles(Area clipArea) { 
		if(clipArea == null) {
			return null;
		}
		
		// Identity check: any recompute or reset since the caller got clipArea makes its
		// rectangles stale.
		if(clipArea != lastVisibleArea) {
			if(log.isDebugEnabled())
				log.error("Missmatch between lastVisibleArea and lastVisibleAreaAsRectangles.");
			return null;
		}
		
		if(lastVisibleAreaAsRectangles == UNKNOWN_FUTURE) {
			if(lastVisibleAreaAsRectanglesFuture == null) {

				// Started at most once per cached visible area; the result is only polled, never
				// awaited.
				lastVisibleAreaAsRectanglesFuture = 
					Rectangulation.getRectangulationAsynchronously(clipArea);
			}

			// Stays false while the computation is pending, so callers can tell "not ready" from a
			// finished null result.
			visibleAreaAsRectanglesComputationDone = false;
			try {
				//try to get the result without waiting
				//note that the result might not be available: computation might be happening
				lastVisibleAreaAsRectangles = lastVisibleAreaAsRectanglesFuture.get(0L, TimeUnit.MILLISECONDS);
				visibleAreaAsRectanglesComputationDone = true;
				
			} catch (TimeoutException e) {
				// Computation is still executing
				return null;
				
			} catch (Exception e1) {
				// Failure is stored as null and no longer matches the sentinel, so later calls
				// return null without retrying until the cache is reset.
				lastVisibleAreaAsRectangles = null;
				visibleAreaAsRectanglesComputationDone = true;
			}
		}
		return lastVisibleAreaAsRectangles;
	}

	
	/**
	 * Written only by getVisibleAreaAsRectangles; false until a poll gets a result or a failure.
	 */
	private boolean visibleAreaAsRectanglesComputationDone;

	
	/**
	 * @see #getVisibleAreaAsRectangles(Area)
	 * @return whether the last rectangle computation has finished
	 */
	public boolean isVisibleAreaAsRectanglesComputationDone() {
		return visibleAreaAsRectanglesComputationDone;
	}





	/**
	 * Only when asked for a new clip area all the different forms of
	 * that area (outline, rectangles, etc.) should be computed
	 */
	public synchronized Area getVisibleArea(SubstractArea aSubstractShape) {
		
		// Recompute when nothing is cached, when a different subtract object is passed (identity),
		// or when the same one reports a change.
		if((lastVisibleArea == null) 
				|| ((aSubstractShape != prevSubstractShape)
						|| ((aSubstractShape != null) && (aSubstractShape.hasChanged())))
				) {
			
			//recompute the visible area in component coordinates
			lastVisibleArea = 
				visibleAreaOnScreen.createTransformedArea(fromScreenToComponentTransform);
			
			if(log.isDebugEnabled()) {
				log.debug("Computing visible area for " + componentName);
				log.debug(" - visibleAreaOnScreen: " + ShapeUtils.toString(visibleAreaOnScreen));
				log.debug(" - fromScreenToComponentTransform: " + fromScreenToComponentTransform);
				log.debug(" - visibleArea: " + ShapeUtils.toString(lastVisibleArea));
			}
			
			//the substracted shape should be applied to the already computed 
			//component Coordinates visibleArea
			if((aSubstractShape != null) && (! aSubstractShape.isEmpty())) {
				
				// Cheap test on the screen-space bounding box. It may pass without a real overlap;
				// the subtraction then changes nothing.
				if(getVisibleAreaOnScreen().intersects(aSubstractShape.getBounds2D())) {

					if(log.isDebugEnabled()) {
						log.debug("Substract Shape intersects clipping area...");
					}
									
					// Work on a copy, because transform and intersect below modify the area in
					// place.
					Area substractArea = (Area) aSubstractShape.clone();
					
					//to local coordinates
					substractArea.transform(fromScreenToComponentTransform); 
					
					//limit to visible area
					substractArea.intersect(lastVisibleArea);

					lastVisibleArea.subtract(substractArea) ;  


				}
			}
			
			// reset every cache
			prevSubstractShape = aSubstractShape;
			
			// lastVisibleArea is a new object, so rectangles computed for the previous one no
			// longer apply.
			lastVisibleAreaAsRectanglesFuture = null;
			lastVisibleAreaAsRectangles = UNKNOWN_FUTURE;
		}
		return lastVisibleArea;
	}	
	
	/**
	 * 
	 * @return true when there is nothing drawable or nothing visible
	 */
	public boolean isEmpty() {
		return getDrawableArea().isEmpty() || visibleAreaOnScreen.isEmpty();
	}
	/**
	 * @return the componentBounds
	 */
	public Rectangle getComponentBounds() {
		// Returns the stored screen-coordinate rectangle itself. componentBoundsArea does not
		// follow later changes to it.
		return componentBounds;
	}

	/**
	 * Drops a running rectangle computation without cancelling it. Its result is never read.
	 */
	private synchronized void resetLastVisibleArea() {
		lastVisibleArea = null;
		lastVisibleAreaAsRectanglesFuture = null;
		lastVisibleAreaAsRectangles = UNKNOWN_FUTURE;
	}

	/**
	 * @return the visibleAreaOnScreen
	 */
	public Area getVisibleAreaOnScreen() {
		return visibleAreaOnScreen;
	}

	/**
	 * 
	 * @return the opaqueArea
	 */
	public Area getOpaqueArea() {
		return opaqueArea;
	}
	
	/**
	 * 
	 * @return The area containing potentially always painted pixels
	 */
	public Area getDrawableArea() {
		// Unclippable content may paint anywhere in the component, so the whole screen bounds
		// count as drawable.
		if(hasUnclippableArea)
			return componentBoundsArea;
		else 
			return opaqueArea;
	}
	
	public boolean isTotallyTransparent() {
		return totallyTransparent;
	}

	@Override
	public String toString() {
		return
			"ComponentBounds: " + ShapeUtils.toString(componentBounds) + 
			", has unclippable area: "  + hasUnclippableArea + (hasUnclippableArea ? " [can be updated: " + unclippableContentCanChange + "]" : "") +
			", opaque area: " + ShapeUtils.toString(opaqueArea) + 
			", visible area: " + ShapeUtils.toString(visibleAreaOnScreen) + 
			", drawable area: " + ShapeUtils.toString(getDrawableArea()) 
			;
	}

	/**
	 * @return the hasUnclippableArea
	 */
	public boolean hasUnclippableArea() {
		return hasUnclippableArea;
	}

	/**
	 * @return the unclippableContentCanChange
	 */
	public boolean isUnclippableAreaUpdated() {
		return unclippableContentCanChange;
	}
}
