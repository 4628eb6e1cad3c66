package com.briberia.riverdance;

/**
 * A listener who is interested by changes within the raw knowledge of
 * ComponentRegions. Note that this is not a listener about a change of 
 * physical state of ComponentRegions.
 */
public interface ComponentRegionChangeListener {
	
	public String getName();
	
	public void regionAdded(final ComponentRegionEvent listener);
	
	public void regionRemoved(final ComponentRegionEvent listener);

	/**
	 * Reports a region's area change, unlike the two callbacks above, which report regions added
	 * or removed.
	 */
	public void componentAreaChanged(final ComponentAreaChangeEvent event);

}
