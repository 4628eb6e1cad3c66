package com.briberia.riverdance;

import java.io.Serializable;

/**
 * An event that happens within {@link ComponentRegionStack} and which has
 * an effect on {@link ComponentRegion} population
 */
public class ComponentRegionEvent implements Serializable {

	/**
	 * Public and mutable. The no-argument constructor leaves both fields null until they are
	 * assigned.
	 */
	public ComponentRegion source;
	
	public ComponentRegion childRegion;

	public ComponentRegionEvent() {
	}
	
	/**
	 * Constructor
	 * 
	 * @param evtSource
	 * @param evtChild
	 */
	public ComponentRegionEvent(final ComponentRegion evtSource, final ComponentRegion evtChild) {
		source = evtSource;
		childRegion = evtChild;
	}
	
	public ComponentRegion getSource() {
		return source;
	}
	
	public ComponentRegion getChildRegion() {
		return childRegion;
	}
}
