package com.briberia.kaleido.app.dashboard;

import javax.swing.JComponent;

/**
 * One dashboard element. getComponent supplies what is laid out, and shouldBeVisible decides
 * whether it is shown.
 */
public interface Indicator {
	/**
	 * @return true if this icon should be shown.
	 */
	public boolean shouldBeVisible();

	/**
	 * Gets the component of the indicator.
	 * 
	 * @return the indicator component.
	 */
	public JComponent getComponent();

	/**
	 * Disposes all resources associated with this indicator.
	 */
	public void dispose();
}
