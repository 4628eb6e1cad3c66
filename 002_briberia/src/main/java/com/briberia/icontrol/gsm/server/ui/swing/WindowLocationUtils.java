package com.briberia.icontrol.gsm.server.ui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;

public class WindowLocationUtils {

    private static Method setAlwaysOnTopMethod = null;

	static {
		// Looked up by reflection. If Window lacks the method, the field stays null and
		// setWindowAlwaysOnTop does nothing.
		try {

			// Add "alwaysOnTop" support
			setAlwaysOnTopMethod = Window.class.getDeclaredMethod("setAlwaysOnTop", new Class[] {boolean.class});

        } catch (Exception xcpt) {
		}
	}

	/**
     * Returns the size of the virtual desktop.
     * @param	useAllMonitors	Boolean, if true all screens attached will be used to compute the virtual desktop, if false only the default screen size is returned.
     */
    public static Dimension getVirtualSize(boolean useAllMonitors) {
        if (useAllMonitors) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

            GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
            Rectangle virtualBounds = new Rectangle();

            // The union starts from an empty rectangle at (0,0), so the origin is always included.
            // Screens at (0,0,1920,1080) and (1920,0,1280,1024) give 3200x1080.
            for (int j = 0; j < graphicsDevices.length; j++) {
                GraphicsDevice gd = graphicsDevices[j];
                GraphicsConfiguration[] gc =
                        gd.getConfigurations();
                for (int i = 0; i < gc.length; i++) {
                    virtualBounds = virtualBounds.union(gc[i].getBounds());
                }
            }
            return virtualBounds.getSize();
        } else {
            return Toolkit.getDefaultToolkit().getScreenSize();
        }
    }

    /**
     * Returns the combined bounds of the first device whose configurations intersect rec, or null
     * if none does. Device order decides which screen wins when rec spans two screens.
     */
    private static Rectangle getContainingScreenRec(Rectangle rec) {
        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();

        GraphicsDevice[] graphicsDevices = ge.getScreenDevices();

        int j = 0;

        for(; j < graphicsDevices.length; j++) {

            Rectangle virtualBounds = null;

            GraphicsDevice gd = graphicsDevices[j];
            GraphicsConfiguration[] gc =
                gd.getConfigurations();
            for (int i=0; i < gc.length; i++) {
                if (virtualBounds == null) {
                    virtualBounds = gc[i].getBounds();
                } else {
                    virtualBounds =
                        virtualBounds.union(gc[i].getBounds());
                }
            }

            if (virtualBounds.intersects(rec)) {
                return virtualBounds;
            }
        }

        return null;
    }


    /**
     * Compute a location for a <code>Dialog</code> opened by an invoker located at
     * <code>invokerLoc</code> with a <code>Dimension</code> the <code>invokerSize</code>.
     * Returns a new <code>Point</code> with 2 modifications :
     * <ul>
     * <li>Shifts the location to the right edge of the dialog opening component.
     * <li>If the <code>Dialog</code> does not fit within the screen bounds,
     * the <code>Dialog</code> will fit at the end of the screen.
     * </ul>
     * This method is aware of any multiple screen display. It uses the first screen
     * whose bounds intersect the invoking component.
     *
     *
     * @param openingDialog   <code>Dimension</code> of the dialog to be opened.
     * @param component       <code>Component</code> used to compute size and position.
     * @return                <code>Point</code> set to appropriate position.
     */
     public static Point getLocation(Dimension openingDialog, Component component ) {

        // Throws IllegalComponentStateException unless the component is showing on screen.
        Point invokerLoc=component.getLocationOnScreen();
        Dimension invokerSize=component.getSize();

        //Rectangle used only to find which screen contains the component
        final Rectangle rec = new Rectangle(invokerLoc, invokerSize);

        final Rectangle screenRec = getContainingScreenRec(rec);

        //No screen intersects the component
        if (screenRec == null) {
            // Returned as is, without clamping or the one-pixel shift.
            return invokerLoc;
        }

        // Starts at the invoker's right edge. Invoker at x=1700 and width 100 gives x=1800; a
        // 400-wide dialog on a 0..1920 screen is then clamped to 1520.
        int x=invokerLoc.x+invokerSize.width;
        //Dialog is past the left or right edge of the screen
        if (x < screenRec.x) {
            x=screenRec.x;
        } else if ((x + openingDialog.width) > (screenRec.x + screenRec.width)) {
            // A dialog wider than the screen lands left of screenRec.x here, because the left-edge
            // check is not repeated.
            x=(screenRec.x + screenRec.width) - openingDialog.width;
        }

        int y=invokerLoc.y;
        //Dialog is at the top edge of the screen
        if (y < screenRec.y) {
            y=screenRec.y;
        }
        //Dialog is at the bottom edge of the screen
        else if ((y + openingDialog.height) > (screenRec.y + screenRec.height)) {
            y=(screenRec.y + screenRec.height) - openingDialog.height;
        }

        // The one-pixel shift comes after clamping, so a clamped dialog extends one pixel past the
        // screen edge.
        return new Point(x + 1, y + 1);
    }

    /**
     * Compute a location that centers a <code>Dialog</code> on the screen
     * containing the invoking <code>component</code>.
     * If no screen contains the component, its location on screen is returned.
     *
     *
     * @param openingDialog   <code>Dimension</code> of the dialog to be opened.
     * @param component       <code>Component</code> used to find the screen.
     * @return                <code>Point</code> set to appropriate position.
     */
     public static Point getCenteringLocation(Dimension openingDialog, Component component ) {

        Point invokerLoc=component.getLocationOnScreen();
        Dimension invokerSize=component.getSize();

        //Rectangle used only to find which screen contains the component
        final Rectangle rec = new Rectangle(invokerLoc, invokerSize);

        final Rectangle screenRec = getContainingScreenRec(rec);

        //No screen intersects the component
        if (screenRec == null) {
            return invokerLoc;
        }

        // Center the dialog on the containing screen.
        int x= screenRec.x + (screenRec.width - openingDialog.width) / 2;
        // With the x line above, a screen at (1920,0) sized 1280x1024 and a 400x300 dialog give
        // (2360, 362) before the shift. Integer division truncates odd differences.
        int y= screenRec.y + (screenRec.height - openingDialog.height) / 2;

        return new Point(x + 1, y + 1);
    }

    /**
     * Silently does nothing if the method is absent or the call throws; no error reaches the
     * caller.
     */
    public static void setWindowAlwaysOnTop(Window window, boolean alwaysOnTop) {

    	if (setAlwaysOnTopMethod == null) {
    		return;
    	}

        try {
            setAlwaysOnTopMethod.invoke(window, alwaysOnTop);
        } catch (Exception xcpt) {
        }
    }
}
