package com.briberia.icontrol.widget.util;

/**
 * Each flag is fixed when this class loads. It is true only if its system property equals "true"
 * ignoring case, so setting the property later changes nothing here.
 */
public class SystemFlags {

	/* System property to inhibit NCP server connection */
	public static final String XEDIT_IS_RUNNING_PROP = "com.briberia.medit.isRunning";
	
	/* The result of the property */
	public static final boolean XEDIT_IS_RUNNING = Boolean.getBoolean(XEDIT_IS_RUNNING_PROP);
	
	/* System property to inhibit loading of the JavaScript on widgets */
	public static final String SKIP_SCRIPTING_PROP = "com.briberia.medit.skipScripting";
		
	/* The resulting property. */
	public static final boolean SKIP_SCRIPTING = Boolean.getBoolean(SKIP_SCRIPTING_PROP);
	
	/* System property to use pixel to pitch ratio in the widget area */
	public static final String SKIP_PIXEL_TO_INCH_RATIO_PROP = "com.briberia.medit.usePixelToInchRatio";
		
	/* The resulting property. */
	public static final boolean SKIP_PIXEL_TO_INCH_RATIO = Boolean.getBoolean(SKIP_PIXEL_TO_INCH_RATIO_PROP);

}
