/*
 * Carries a component region along with its clear area before and after a change; the fields are
 * set only through a constructor and read through getters, and the no-argument constructor leaves
 * all three null.
 */
package com.briberia.riverdance;

import java.awt.geom.Area;
import java.io.Serializable;

public class ComponentAreaChangeEvent implements Serializable {
	
	private ComponentRegion source;
	
	private Area oldClearArea;
	private Area newClearArea;
	
	public ComponentAreaChangeEvent() {
	 //no args required		
	}
	
	public ComponentAreaChangeEvent(ComponentRegion aSource) {
		source = aSource;
	}

	/**
	 * The Area arguments are stored by reference, so later changes the caller makes to either one
	 * show through the getters.
	 */
	public ComponentAreaChangeEvent(ComponentRegion aSource, Area aOldClearRegionArea, Area aNewClearRegionArea) {
		this.newClearArea = aNewClearRegionArea;
		this.oldClearArea = aOldClearRegionArea;
		this.source = aSource;
	}


	/**
	 * @return the source
	 */
	public ComponentRegion getSource() {
		return source;
	}

	/**
	 * @return the newClearArea
	 */
	public Area getNewClearArea() {
		return newClearArea;
	}

	/**
	 * @return the oldClearArea
	 */
	public Area getOldClearArea() {
		return oldClearArea;
	}
}
