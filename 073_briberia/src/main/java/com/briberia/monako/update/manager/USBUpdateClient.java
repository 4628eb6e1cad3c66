/*
 * Starts the update client's display. It first registers a shutdown hook that disposes the overlay
 * listener. It then installs the Metal look and feel with KaleidoTheme. Finally it creates, shows
 * and registers an UpdateDashboard MBean for each display head, head 1 first and then head 0. A
 * failure for any head ends the process with exit code 2.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.display.DisplayInfoHelper;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.ui.KaleidoTheme;
import com.briberia.monako.update.manager.client.UpdateDashboard;
import com.briberia.monako.update.manager.client.UpdateDashboardMBean;
import com.briberia.riverdance.util.OverlayWindowUtils;

import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Main entry point for USBUpdateClient.
 *
 */
public class
USBUpdateClient
{

	/**
	 * Logger
	 * 
	 */
	private static final Log log =
		LogFactory.getLog (USBUpdateClient.class);


	public static void
	main (String[] args)
	{
		final OverlayWindowUtils overlayListener = new OverlayWindowUtils();
		// The overlay listener is disposed from a shutdown hook so that it is
		// always cleaned up when the client exits.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
		{
			public void run()
			{
				overlayListener.dispose();
			}
		}, "OverlayListener dispose hook."));

		// Set up the look and feel
		try {
			MetalTheme theme = new KaleidoTheme();
			MetalLookAndFeel lnf = new MetalLookAndFeel();
			// The theme is set before the look and feel is installed, so the Metal defaults are
			// built from KaleidoTheme.
			MetalLookAndFeel.setCurrentTheme (theme);
			UIManager.setLookAndFeel (lnf);
		}
		catch (UnsupportedLookAndFeelException ex) {
			log.error ("<init> - Could not set layout to kunstoff.  Using default layout instead", ex);
		}

		//begin startup
		//with multiple monitors we need to create a dashboard for both screens
		UpdateDashboard dashboard = null;

		// Each head gets its own MBean name, which is MBEAN_NAME with the head number appended:
		// first with 1, then with 0.
		for (int headNumber = 1; headNumber >= 0; headNumber--)
		{
			Rectangle bounds = DisplayInfoHelper.getDisplayBounds (headNumber);
			GraphicsDevice gd = DisplayInfoHelper.getGraphicsDevice (headNumber);
			GraphicsConfiguration gc = gd.getDefaultConfiguration ();

			log.debug (
				"Creating update dashboard for head " + headNumber + 
				" with bounds = " + bounds
				);

			// create the dashboard
			try
			{
				dashboard = new UpdateDashboard (gc, bounds);
				dashboard.setVisible (true);

				Cursor opaqueCursor = null;
				try {
					// Any exception or null result from the named custom cursor falls back to the
					// predefined default cursor.
					opaqueCursor = Cursor.getSystemCustomCursor ("Default.32x32");
				} catch (Exception ex) {}
				if (opaqueCursor == null) {
					opaqueCursor = Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR);
				}
				
				dashboard.setCursor (opaqueCursor);
				MBeanUtils.registerMBean (
					dashboard,
					UpdateDashboardMBean.MBEAN_NAME + headNumber,
					UpdateDashboardMBean.class
					);
			}
			catch (Exception e)
			{
				log.fatal ("Could not register dashboard for head "
					+ headNumber, e);
				// System.exit still runs the shutdown hook registered above, so the overlay
				// listener is disposed.
				System.exit (2);
			}
		}

		log.info ("USBUpdateClient started successfully");			
	}

}
