package com.briberia.riverdance;

import com.briberia.riverdance.acceleration.FrameBufferGraphics;
import com.briberia.riverdance.geom.ShapeUtils;
import com.briberia.riverdance.widget.Widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.awt.ConstrainableGraphics;

/**
 * Encapsulates a component and all necessary work to pre/post process it.
 * 
 * During a pre-process of the component backed up by this {@link ComponentRegion} we
 * will determine if some other transparency level painting are needed and collect 
 * susceptible areas.
 * During a post-process of the component, we will do all job requested by the transparency layer
 * backed up.
 */
public class ComponentRegion {

	private final static Log logger = LogFactory.getLog(ComponentRegion.class);
	
	/**
	 * Read once at class load from the system property named after this class plus
	 * ".QUICK_CLIPPING_ENABLED". It defaults to true, and any value other than "true"
	 * (case-insensitive) disables the rectangle list path in getVisibleAreaAsrectangle.
	 */
	private final static boolean QUICK_CLIPPING_ENABLED = Boolean.parseBoolean(System.getProperty(ComponentRegion.class.getCanonicalName()+".QUICK_CLIPPING_ENABLED", "true"));
	
	static {
		logger.info("QUICK_CLIPPING_ENABLED="+QUICK_CLIPPING_ENABLED);
	}
	
	/**
	 * Client property under which each component stores its region; getRegion looks it up and
	 * setComponent writes it.
	 */
	private static final String COMP_REGION_KEY = "region";
	
	/**
	 * Stores its area (bounds and clip)
	 */
	private ComponentArea componentArea;
	
	/**
	 * The component backed up by this ComponentArea.
	 */
	private WeakReference<JComponent> weakComponent;
	
	/**
	 * Weak, so getComponentRegionStack may return null once the stack is collected.
	 */
	private final WeakReference<ComponentRegionStack> weakComponentRegionStack;

	/**
	 * Areas that are above the current component that we cannot clip.
	 * They are always full rectangles (no holes).
	 * 
	 * Note that even if they are ordered when constructed, there is no more assurance in the same
	 * order after some change...
	 */
	private final List<ComponentRegion> unclippableAboveRegions = new ArrayList<ComponentRegion>();

	/**
	 * Simple optim to track regions that need no special treatment in the case only native painting are involved
	 */
	private final List<ComponentRegion> nativePaintingAboveRegions = new ArrayList<ComponentRegion>();
	
	/**
	 * Composite zones that are above the current component.
	 * This component will be clipped to such areas
	 */
	private final List<ComponentRegion> underRegions = new ArrayList<ComponentRegion>();
	
	/**
	 * Sibling regions that are currently under this region in current hierachy.
	 */
	private final List<ComponentRegion> underSiblingRegions = new ArrayList<ComponentRegion>();
	
	/**
	 * Sibling regions that are currently above this region in current hierachy.
	 */
	private final List<ComponentRegion> aboveSiblingRegions = new ArrayList<ComponentRegion>();
	
	/**
	 * Cache for getTotalOpaqueArea. Null means it must be recomputed, and reset() sets it back to
	 * null.
	 */
	private Area lastTotalOpaqueArea = null;
	
	/**
	 * Status of the region
	 */
	private ComponentRegionStatus status = ComponentRegionStatus.CLEARED;
		
	/**
	 * Widget interface
	 */
	private boolean isWidget = false;
	
	/**
	 * Native graphics usage status. 
	 */
	private boolean useNativeGraphics = false;
	
	/**
	 * Once set in a widget, never change.
	 */
	private boolean acceptNativePainting = false;
	
	/**
	 * To reuse
	 */
	private transient Rectangle askedPaintingRectangle = new Rectangle();
	
	/**
	 * The computed painting priority of the component managed by the {@link ComponentRegion}
	 */
	private int paintingPriority = 0;
	
	/**
	 * Reused by every paint call instead of allocating a new rectangle each time. Its content only
	 * holds for one iteration of the rectangle loop.
	 */
	private final Rectangle clip = new Rectangle();
	
	/**
	 * A region with no drawable area starts HIDDEN. Otherwise it starts CLEARED, and any earlier
	 * COVERED state is dropped.
	 */
	private void resetStatus() {
	  if (componentArea.getDrawableArea().isEmpty()) {
	    status = ComponentRegionStatus.HIDDEN;
	  } else {
	    status = ComponentRegionStatus.CLEARED;
	  }
	}
	
	/**
	 * Ensure logical state equals physical state.
	 */
	public void reset() {
	  // The status goes back to its base value first, and the cache is then dropped, so the next
	  // getTotalOpaqueArea can mark the region COVERED or HIDDEN again.
	  resetStatus();
	  
	  resetTotalOpaqueArea();
	}

	ComponentRegion(final ComponentRegionStack componentRegionstack, final JComponent aComp) {
	  if (aComp == null) {
	    throw new IllegalArgumentException("Trying to create a ComponentArea for a null component!");
	  }
	  weakComponentRegionStack = new WeakReference<ComponentRegionStack>(componentRegionstack);
	  // The area must exist before resetStatus, which reads its drawable area.
	  componentArea = new ComponentArea(aComp);
	  
	  resetStatus();
	  setComponent(aComp);
	  
	}
	
	/**
	 * Replaces any region already stored on the component. isWidget and acceptNativePainting are
	 * only ever set to true here, and a non-widget keeps its previous priority.
	 */
	private void setComponent(final JComponent aComp) {
		weakComponent = new WeakReference<JComponent>(aComp);
		aComp.putClientProperty(COMP_REGION_KEY, this);
		if (aComp instanceof Widget) {
			paintingPriority = ((Widget)aComp).getPaintingPriority(); 
			isWidget = true;
			if (((Widget)aComp).acceptNativePainting()) {
				acceptNativePainting = true;
			}
		} 
	}
	
	/**
	 * Re-reads the widget settings; does nothing once the component has been collected.
	 */
	public void resync() {
		JComponent comp = getComponent();
		if (comp != null) {
			setComponent(comp);
		}
	}
	
	public int getPaintingPriority() {
		return paintingPriority;
	}
	
	public boolean isWidget() {
		return isWidget;
	}
	
	public boolean acceptNativePainting() {
	  return acceptNativePainting;
	}
	
	public boolean useNativeGraphics() {
		return useNativeGraphics;
	}
	
	public void useNativeGraphics(boolean use) {
	  if (useNativeGraphics != use) {
	    if (logger.isDebugEnabled()) {
        logger.debug("useNativeGraphics - " + getShortDesc() + " marked to use " + (use ? "native" : "java2D") + " painting.");
      }
      useNativeGraphics = use;
      // The repaint happens only when switching to java2D. Repainting the whole component keeps
      // content left from native painting from showing again.
      if (!useNativeGraphics && isWidget()) {
  	    // ensure that once java2D rendering, we are not restoring some older native graphics.
        final JComponent component = this.getComponent();	      
        RiverdanceRepaintManager.currentManager(component).markCompletelyDirty(component);
      }
	  }
	}
	
	public void setTransparencyMode(final Widget.TransparencyMode handle) {
	  if (isWidget()) {
	    ((Widget)getComponent()).setTransparencyMode(handle);
	  }
	}
	
	public Widget.TransparencyMode getTransparencyMode() {
	  if (isWidget()) {
	    return ((Widget)getComponent()).getTransparencyMode();
	  }
	  return null;
	}
	
	public boolean requireTransparency() {
	  if (isWidget()) {
	    return ((Widget)getComponent()).doesRequireTransparency();
	  }
	  return false;
	}
	
	public ComponentArea getComponentArea() {
		return componentArea;
	}
	
	public void setComponentArea(final ComponentArea newArea) {
		this.componentArea = newArea;
	}
	
	public JComponent getComponent() {
		return weakComponent != null ? weakComponent.get() : null;
	}
	
	private Graphics getGraphics(final PaintingStatus paintingStatus) {
		// Null when the stack is inactive; paint then skips drawing.
		if (!getComponentRegionStack().isActive()) {
			return null;
		}
		Graphics g = null;
		
		// Every status except ALL uses frame buffer graphics when native graphics are on. ALL
		// always goes through Java2D.
		if (paintingStatus != PaintingStatus.ALL && useNativeGraphics()) {
			// we need to get accelerated graphics
			g = FrameBufferGraphics.getInstance(getComponentRegionStack().getGraphicsID(), getComponentArea().getComponentBounds().getLocation());
		} else {
			final Component root = getComponentRegionStack().getRootComponent();
			
			if (root != null && (g = root.getGraphics()) != null) {
				// The root is expected to have a region, since its region is dereferenced here.
				final Rectangle rootBounds = getRegion(root).getComponentArea().getComponentBounds();
				final Rectangle componentBounds = getComponentArea().getComponentBounds();
				// constrain fixes the origin and a maximum clip, so later setClip calls cannot
				// reach outside the component. The else branch sets a clip that a later setClip
				// can replace. Example: component at (120,80) and root at (100,50) gives an origin
				// offset of (20,30).
				if (g instanceof ConstrainableGraphics) {
					((ConstrainableGraphics)g).constrain(componentBounds.x-rootBounds.x, componentBounds.y-rootBounds.y, componentBounds.width, componentBounds.height);
				} else {
					g.translate(componentBounds.x-rootBounds.x, componentBounds.y-rootBounds.y);
					g.setClip(0, 0, componentBounds.width, componentBounds.height);
				}
				// The root's graphics carry the root's font, so the component's own font is
				// applied.
				g.setFont(getComponent().getFont());

				return g;
			}
			else {
				// Fallback when there is no root, or the root has no graphics yet.
				return getComponent().getGraphics();
			}
		}
		return g;
	}
	
	/**
	 * Returns the {@link ComponentRegionStack} that created this {@link ComponentRegion}
	 */
	public ComponentRegionStack getComponentRegionStack() {
		return weakComponentRegionStack != null ? weakComponentRegionStack.get() : null;
	}
	
	/**
	 * Gets the ComponentArea for a Component
	 * @param aComponent Component to get ComponentRegion from. Can be null
	 * @return The ComponentRegion, null if the component is null or if we don't have already encountered such a ComponentRegion in the path
	 */
	public static ComponentRegion getRegion(Component aComponent) {
		ComponentRegion region = null;
		
		if (aComponent instanceof JComponent) {				
			region = (ComponentRegion)((JComponent)aComponent).getClientProperty(COMP_REGION_KEY);
			
			// A property whose region points to another component, or to a collected one, is
			// stale. It is cleared and null is returned. Non-JComponents always give null.
			if (region != null && region.getComponent() != aComponent) {
				logger.warn("ComponentRegion retrieved from client property of JComponent [" + aComponent + "] do not have a reference to the same Component [" + region.getComponent() +  "].");
				((JComponent)aComponent).putClientProperty(COMP_REGION_KEY, null);
				region = null;
			}
		} 
		
		
		return region;
	}
	
	
	/**
	 * Gets the name of the backed up component
	 * @return The name of the backed up component
	 */
	public String getName() {
		final JComponent component = getComponent();
		
		if (component != null) {
			if (StringUtils.isNotBlank(component.getName())) {
				return component.getName();
			}
			
			// Unnamed components read as "null." plus the simple class name, e.g. "null.JPanel".
			return "null."+StringUtils.substringAfterLast(component.getClass().getName(), ".");			
		}
		
		return "null";
	}
	
	/**
	 * Returns the list of unclippable above regions, never null.
	 */
	public List<ComponentRegion> getUnclippableAboveRegions() {
		// Returns the live list; callers changing it change this region's state.
		return unclippableAboveRegions;
	}
	
	public boolean hasUnclippableAboveRegions() {
		return unclippableAboveRegions.size() > 0;
	}
	
	public List<ComponentRegion> getUnderRegions() {
		return underRegions;
	}
	
	public boolean hasUnderRegions() {
		return underRegions.size() > 0;
	}
	
	public List<ComponentRegion> getNativePaintingAboveRegions() {
		return nativePaintingAboveRegions;
	}
	
	public boolean hasNativePaintingAboveRegions() {
		return !nativePaintingAboveRegions.isEmpty();
	}
	
	/**
	 * Adds a child component region that is currently above this region and that needs to be clipped into native stuffs.
	 * Optim added for the case where only native painting is used
	 * @param aboveNativePaintingRegion
	 */
	public void addNativePaintingAboveComponent(final ComponentRegion aboveNativePaintingRegion) {
	  // Ignored while this region is totally transparent or hidden. There is no duplicate check,
	  // so adding the same region twice lists it twice.
	  if (!getComponentArea().isTotallyTransparent() && !isHidden()) {
	    final Rectangle ourBounds = getComponentArea().getComponentBounds();
	    Area nativePaintingArea = aboveNativePaintingRegion.getComponentArea().getDrawableArea();
	    if (nativePaintingArea.intersects(ourBounds)) {
			nativePaintingAboveRegions.add(aboveNativePaintingRegion);
			// Only CLEARED moves to COVERED; HIDDEN and COVERED stay.
			if (status.equals(ComponentRegionStatus.CLEARED)) {
			    status = ComponentRegionStatus.COVERED;
			}	      
	    } 
	  }
	}
	
	public List<ComponentRegion> getUnderSiblingRegions() {
		return underSiblingRegions;
	}
	
	public void addUnderSiblingRegion(final ComponentRegion under) {
		// Both components must still be alive, as both are dereferenced. Only the identical parent
		// counts as a sibling.
		if (getComponent().getParent() == under.getComponent().getParent()) {
			underSiblingRegions.add(under);
		} else {
			logger.error("Trying to add an under ComponentRegion, but it is not one of our sibling.");
		}
	}
	
	public void removeUnderSiblingRegion(final ComponentRegion under) {
		underSiblingRegions.remove(under);
	}
	
	public List<ComponentRegion> getAboveSiblingRegions() {
		return aboveSiblingRegions;
	}
	
	public void addAboveSiblingRegion(final ComponentRegion above) {
		if (getComponent().getParent() == above.getComponent().getParent()) {
			aboveSiblingRegions.add(above);
		} else {
			logger.error("Trying to add an above ComponentRegion, but it is not one of our sibling.");
		}
	}	
		
	public void removeAboveSiblingRegion(final ComponentRegion above) {
		aboveSiblingRegions.remove(above);
	}
	
	/**
	 * Only the sibling lists are cleared; the opaque cache and the other lists stay.
	 */
	public void resetSiblingState() {
		aboveSiblingRegions.clear();
		underSiblingRegions.clear();
	}
	
	/**
	 * Returns an area that represents all opaque area for this component, including its children's and of the same group's opaque area
	 * @return The opaque current area
	 */
	public Area getTotalOpaqueArea() {
		// The cache is assigned before recursing into siblings, children and ancestors. A region
		// reached again during its own computation therefore returns its partial area instead of
		// recursing without end.
		if (lastTotalOpaqueArea == null) {
			final Rectangle screenBounds = getComponentArea().getComponentBounds();
			
			// reset visible area of this component
			getComponentArea().resetVisibleArea();
			
			// construct total area from sibling regions and children components
			lastTotalOpaqueArea = new Area();
			
			// first add those from siblings
			for (final ComponentRegion aSibling : aboveSiblingRegions) {
				lastTotalOpaqueArea.add(aSibling.getTotalOpaqueArea());
			}

			// then from children
			final JComponent comp = getComponent();					
			// Union is order independent, so the reverse index walk does not change the result.
			for (int i=comp.getComponentCount()-1; i>=0; i--) {
				final ComponentRegion childRegion = getRegion(comp.getComponent(i));
				if (childRegion != null) {
					lastTotalOpaqueArea.add(childRegion.getTotalOpaqueArea());
				}
			}
									
			// then for all hierarchy, add the opaque areas of the parents' above siblings
			ComponentRegion parentRegion = this;
			// Shrinks to the intersection of all ancestor bounds. Example: own (0,0,200,100)
			// inside parent (50,0,100,100) gives (50,0,100,100).
			final Rectangle clippedBounds = new Rectangle(screenBounds);
			while ((parentRegion = getRegion(parentRegion.getComponent().getParent())) != null) {
				for (ComponentRegion parentAboveSibling : parentRegion.getAboveSiblingRegions()) {
					final Area tmpArea = parentAboveSibling.getTotalOpaqueArea();
					if (tmpArea.getBounds().intersects(screenBounds)) {
						lastTotalOpaqueArea.add(tmpArea);
					}
				}
				
				// special case for parent container : to optimize, don't build an area and just clip.
				Rectangle2D.intersect(clippedBounds, parentRegion.getComponentArea().getComponentBounds(), clippedBounds);
			}
			
			// The visible area is only cut when an ancestor actually clips the component, which
			// avoids an Area operation otherwise.
			if (!clippedBounds.contains(screenBounds)) {
				getComponentArea().intersectFromVisible(clippedBounds);
			}
			
			// set status to covered if appropriate
			if (!lastTotalOpaqueArea.isEmpty() && lastTotalOpaqueArea.intersects(getComponentArea().getComponentBounds())) {
				// apply totalOpaqueArea on self to get visible area of self
				getComponentArea().substractFromVisible(lastTotalOpaqueArea);
				
				// Fully covered gives HIDDEN and partly covered gives COVERED. Without any overlap
				// the status stays as it was.
				if (getComponentArea().isEmpty()) {
					status = ComponentRegionStatus.HIDDEN;
				} else { 
					status = ComponentRegionStatus.COVERED;
				}
			}
			
			// A hidden region adds no opaque area of its own.
			if (status != ComponentRegionStatus.HIDDEN) {
				lastTotalOpaqueArea.add(getComponentArea().getOpaqueArea());
			}
			// The result never extends beyond this component's bounds, even though siblings and
			// ancestors contributed.
			lastTotalOpaqueArea.intersect(new Area(getComponentArea().getComponentBounds()));
		} 
		
		return lastTotalOpaqueArea;
	}
	
	private void resetTotalOpaqueArea() {
		lastTotalOpaqueArea = null;
	}
	
	/**
	 * Adds a child component region that is currently above this region and that needs to be clipped into composite area.
	 * During clipping of all remaining stuffs, we will automatically subtract the remaining area from what remains into this {@link ComponentArea}
	 * when iterated in order.
	 * @param aboveUnclippableComponentRegion
	 * @param remainingArea
	 */
	public void addUnclippableComponent(final ComponentRegion aboveUnclippableComponentRegion, final Area remainingArea) {
		// Skipped when this region is totally transparent or nothing remains to cover.
		if (!getComponentArea().isTotallyTransparent() && remainingArea != null && !remainingArea.isEmpty()) {
			// Cloned so the intersect below leaves the component's drawable area unchanged.
			final Area intersection = (Area)getComponentArea().getDrawableArea().clone();
			
			// remainingArea is currently another's component area that will give us an idea of which zone where are under it.
			intersection.intersect(remainingArea);
			
			if (!intersection.isEmpty()) {
				// Inserting at index 0 on both sides keeps the last added region first.
				unclippableAboveRegions.add(0, aboveUnclippableComponentRegion);
				
				aboveUnclippableComponentRegion.underRegions.add(0, this);
				
				// clip now what will be below us
				remainingArea.subtract(getComponentArea().getOpaqueArea());

				// Only CLEARED moves to COVERED.
				if (status.equals(ComponentRegionStatus.CLEARED)) {
					status = ComponentRegionStatus.COVERED;
				}
			}
		}
	}

	
	/**
	 * Paints the doubleBuffer component layer-components with the specified painting status.
	 * @param graphics Graphics onto which component should be painted
	 */
	private void paintComponent(final Graphics graphics, final PaintingStatus aPaintingStatus, boolean done) {	
		final JComponent component = this.getComponent();
		// The caller has checked that the component is still alive.
		assert component != null;
		
		// Widgets get split painting for every status except ALL. INC_AND_OVER paints
		// incrementally first, then the non-clippable area. Everything else gets a full paint().
		if (aPaintingStatus != PaintingStatus.ALL && isWidget()) {
			
			if (aPaintingStatus == PaintingStatus.INCREMENTAL || aPaintingStatus == PaintingStatus.INC_AND_OVER) {
				if (logger.isDebugEnabled()) {
					logger.debug("paintIncrementally " + getShortDesc() + " Component bounds: " + ShapeUtils.toString(component.getBounds()) + " with clip " + ShapeUtils.toString(graphics.getClip()));
				}

				((Widget)component).paintIncrementally(graphics, done);
			}
			
			if (aPaintingStatus == PaintingStatus.OVER || aPaintingStatus == PaintingStatus.INC_AND_OVER) {
				if (logger.isDebugEnabled()) {
					logger.debug("paintTransparentZone " + getShortDesc() + " Component bounds: " + ShapeUtils.toString(component.getBounds()) + " with clip " + ShapeUtils.toString(graphics.getClip()));
				}
				
				((Widget)component).paintNonClippableArea(graphics);
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("paint " + getShortDesc() + " " + ShapeUtils.toString(component.getBounds()) + " clip " + ShapeUtils.toString(graphics.getClip()));
			}
			
			component.paint(graphics);
		}
	}

	
	/**
	 * Paints this {@link ComponentRegion} within the given rectangle and for the specified painting status.
	 * 
	 * The given rectangle is expressed in component coordinates and will be clipped into absolute coordinates.
	 */
	public void paint(final int aX, final int aY, final int aWidth, final int aHeight, final PaintingStatus aPaintingStatus, final SubstractArea aSubstractShape) {
		// Coordinates are component-relative. Exceptions are logged, not thrown, and the graphics
		// are always disposed.
		Graphics2D g2d = null;
		
		try {
			final JComponent component = getComponent();
			if (component == null) {
				// do not paint this can happen ! while cleaning painting buffer
				return;
			}
			g2d = (Graphics2D)getGraphics(aPaintingStatus);
			if (g2d != null) {
				Area visibleArea = getComponentArea().getVisibleArea(aSubstractShape);
				final List<Rectangle> visibleAreaAsRectangles = getVisibleAreaAsrectangle(visibleArea);
		
				// translate rectangle to that area if necessary : what should be painted now in graphics coordinates
				askedPaintingRectangle.setBounds(aX, aY, aWidth, aHeight);

				// we paint a composite area which is EMPTY but in the case of the widget
				if (visibleArea.isEmpty() && visibleAreaAsRectangles == null) {
					return;
				}

				if (visibleAreaAsRectangles != null) {
					// is orthogonal
					if (logger.isDebugEnabled()) {
						logger.debug("Orthogonal painting...");
					}
					for(int i=0; i<visibleAreaAsRectangles.size(); i++) {
						Rectangle r = visibleAreaAsRectangles.get(i);
						clip.setBounds(r);
						Rectangle.intersect(clip, askedPaintingRectangle, clip);
						
						// Empty clips are skipped except the last, so a widget always receives
						// exactly one call with done true. Example: rectangles (0,0,50,20) and
						// (0,20,10,30), asked (0,0,40,10). The first paints with clip (0,0,40,10);
						// the second has an empty clip but still paints, as last.
						final boolean last = i == visibleAreaAsRectangles.size()-1;
						if (!clip.isEmpty() || last) {
							if (logger.isDebugEnabled()) {
								logger.debug("SetClip: " + clip);								
							}
							
							g2d.setClip(clip);
							
							paintComponent(g2d, aPaintingStatus, last);							
						} 
					}
					return;
				}
				
				if (logger.isDebugEnabled()) {
					logger.debug("Not orthogonal clip: " + ShapeUtils.toString(visibleArea));
				}
				
				// we clip now only with rectangle if not contained in component. 
				// Avoid to at least consume an Area Object
				if (!askedPaintingRectangle.contains(0, 0, component.getWidth(),  component.getHeight())) {
					visibleArea = new Area(visibleArea);
					visibleArea.intersect(new Area(askedPaintingRectangle));
				}
				
				// fall back to normal clip
				if (visibleArea.isRectangular()) {
					g2d.setClip(visibleArea.getBounds());
				} else {
					g2d.setClip(visibleArea);
				}

				paintComponent(g2d, aPaintingStatus, true);						
			} else {
				logger.debug("In ComponentRegion.paint " + getShortDesc() + " null graphics");
			}
		} catch (Exception e) {
			logger.error("Unable to paint dirty region...", e);
		} finally {
			if (g2d != null) {
				g2d.dispose();
			}
		}
	}
	
	
	
	/**
	 * If enabled, computes a cached approximation of the visible {@link Area} of this component
	 * by return a list of Rectangles that can be used to wrap up the visible {@link Area}. 
	 * 
	 * First apply what should be substracted, and then take the orthogonal areas if possible.
	 * 
	 * @param visibleArea
	 */
	public List<Rectangle> getVisibleAreaAsrectangle(final Area visibleArea) {
		// Null when quick clipping is off or the area yields no rectangle list; paint then clips
		// with the Area.
		List<Rectangle> visibleAreaAsRectangles = null;
		
		if (QUICK_CLIPPING_ENABLED) {
			visibleAreaAsRectangles = getComponentArea().getVisibleAreaAsRectangles(visibleArea);
			
			// Tells the stack that clipping changed while the rectangle computation is not done.
			if (!getComponentArea().isVisibleAreaAsRectanglesComputationDone()) {
				getComponentRegionStack().setClippingStatusChanged(true);
			}
		}
		
		return visibleAreaAsRectangles;
	}

	
	public boolean isOpaque() {
		final JComponent component = getComponent();
		return component != null ? component.isOpaque() : false;
	}
	
	/**
	 * Checks if this {@link ComponentRegion} should be ignored because it will never paint anything.
	 * Note that an Applet may never be shown, so paint calls may occur for Applet or any of 
	 * its children with 0 width or 0 height.
	 * These calls should be ignored so we don't waste time trying to clip a stuff that will never clip.
	 * 
	 * This situation is bad as repaint request could occur almost when needed but at startup and never after that
	 * we will ignore them within such a method.
	 */
	public boolean isHidden() {
		final JComponent component = getComponent();
		// A collected component, or a zero or negative width or height, also counts as hidden.
		final boolean result = (component == null || component.getWidth() <= 0 || component.getHeight() <= 0 || status.getValue() == 1);
		
		return result;
	}
	
	public boolean isCovered() {
	  return status.getValue() == 2;
	}
	
	/**
	 * Returns current status
	 */
	public ComponentRegionStatus getStatus() {
		return status;
	}
	
	
	public String getShortDesc() {	
	  StringBuffer buffer = new StringBuffer();
	  JComponent component = getComponent();
	    
	  if (component != null) {
	    if (StringUtils.isNotBlank(component.getName())) {
	      buffer.append(component.getName());
	    } else {
	      buffer.append(StringUtils.substringAfterLast(component.getClass().getName(), "."));
	    }
	    // The hash code tells apart components with the same name or class.
	    buffer.append("@").append(component.hashCode());	     
	  }
	  
	  return buffer.toString();
	}
	
	public String toString(final String aHeader) {	
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(aHeader);
		buffer.append(getShortDesc());
		buffer.append(", opaque: ").append(isOpaque());
		final JComponent component = getComponent();
		final Container parent = component == null ? null : component.getParent();
		buffer.append(", parent: ").append(parent == null ? "null" : parent.hashCode()+"");
		buffer.append(", status:").append(status.getName());
		buffer.append(", useNativeGraphics:").append(useNativeGraphics);
		final Widget.TransparencyMode mode = getTransparencyMode();
		if (mode != null) {
		  buffer.append(", transparencyMode: ").append(mode);
		}
		buffer.append(", componentArea : {").append(getComponentArea()).append("}");
		if (!unclippableAboveRegions.isEmpty()) {
			buffer.append("\n\tunclippeable above regions: {");
			for (final Iterator<ComponentRegion> iter = unclippableAboveRegions.iterator(); iter.hasNext(); ) {
				final ComponentRegion child = iter.next();
				buffer.append(child.getShortDesc() + ", ");
			}
			buffer.append("}");
		}
		if (!nativePaintingAboveRegions.isEmpty()) {
		  buffer.append("\n\tnative painting above regions: {");
		  for (final Iterator<ComponentRegion> iter = nativePaintingAboveRegions.iterator(); iter.hasNext(); ) {
            final ComponentRegion child = iter.next();
            buffer.append(child.getShortDesc() + ", ");
          }
		  buffer.append("}");
		}
		if (!underRegions.isEmpty()) {
			buffer.append("\n\tunder regions: {");
			for (final Iterator<ComponentRegion> iter = underRegions.iterator(); iter.hasNext(); ) {
				final ComponentRegion child = iter.next();
				buffer.append(child.getShortDesc() + ", ");
			}
			buffer.append("}");
		}
		
		return buffer.toString();
	}

	
	@Override
	public String toString() {
		return this.toString("region:");
	}


	

}
