package com.briberia.icontrol.web.runtime;

/**
 * The runtime window of the EdgeVision variant of the web runtime, which shows the alarm tree
 * in its own way. This program starts the standard and kiosk windows only, so no EdgeVision
 * window is made and the alarm tree keeps its standard form.
 */
public abstract class EdgeVisionFrame extends ICWFrame {

	public EdgeVisionFrame(ApplicationManagement app) {
		super(app);
	}
}
