package com.qualelio.util;

/**
 * Detects which browser, if any, is hosting the program.
 */
public class BrowserHelper
{
	public static final int UNKNOWN = 0;
	public static final int NETSCAPE = 1;
	public static final int MICROSOFT = 2;
	public static final int SUN_PLUGIN = 3;

	private static int browser = UNKNOWN;

	/**
	 * Runs once when the class loads, so the detected host never changes afterwards. A host is
	 * recognised only when both java.vendor and the browser property contain the keyword, ignoring
	 * case. Anything else stays UNKNOWN.
	 */
	static
	{
		try {
			String vendor = System.getProperty("java.vendor");
			String browserString = System.getProperty("browser");
			if( vendor != null && browserString != null )
			{
				if( vendor.toLowerCase().indexOf("netscape") != -1 && browserString.toLowerCase().indexOf("netscape") != -1 )
				{
					System.out.println("Host Environment: Netscape");
					browser = NETSCAPE;
				}
				else if (vendor.toLowerCase().indexOf("microsoft") != -1 && browserString.toLowerCase().indexOf("activex") != -1 )
				{
					System.out.println("Host Environment: Microsoft");
					browser = MICROSOFT;
				}
				else if (vendor.toLowerCase().indexOf("sun microsystems") != -1 && browserString.toLowerCase().indexOf("sun.plugin") != -1 )
				{
					System.out.println("Host Environment: Sun Microsystems Java Plugin");
					browser = SUN_PLUGIN;
				}
			}
		}catch(SecurityException se){
			// not allowed to read the properties: treat as the Sun plugin
			System.out.println("Host Environment: Sun Microsystems Java Plugin");
			browser = SUN_PLUGIN;
		}
	}

	/**
	 * Running in a browser?
	 */
	public static boolean runningInBrowser()
	{
		// True for any detected host, including the SecurityException fallback.
		return browser != UNKNOWN;
	}

	/**
	 * Which browser is hosting us?
	 */
	public static int getBrowser()
	{
		return browser;
	}

	/**
	 * Constructor - do nothing
	 */
 	private BrowserHelper()
	{
	}
}
