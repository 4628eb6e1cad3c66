package com.briberia.icontrol.common.gui;

import com.briberia.common.util.PreferencesFacade;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Swing window size save/restore utility.
 * Also computes dialog locations on single or multi-monitor desktops.
 */
public class WindowLocationUtilities extends ComponentAdapter implements WindowStateListener
{
    private static final Logger log = Logger.getLogger(WindowLocationUtilities.class);
    public static final String PREFS_PATH = "miranda/icontrol/gui/windowPositions/";

    private String key;

    private int windowState;


    /**
     * Resolved once by reflection. When Window has no such method this stays null and
     * setWindowAlwaysOnTop does nothing.
     */
    static private Method setAlwaysOnTopMethod;
    static
    {
        try {
            setAlwaysOnTopMethod = Window.class.getDeclaredMethod("setAlwaysOnTop", new Class[]{boolean.class});
        } catch (Exception xcpt) {
            setAlwaysOnTopMethod = null;
        }
    }

    /**
     *
     * @param win window whose position is controlled
     * @param key prefix key for this persistable window
     */
    public WindowLocationUtilities( Window win, String key, int defaultWidth, int defaultHeight )
    {
        this.key = key;
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        // Width and height are stored per key under PREFS_PATH. The defaults apply only when
        // nothing has been saved yet. Only the preferred size is set, so it takes effect when the
        // window is packed.
        Dimension size = new Dimension( prefs.getInt(PREFS_PATH  + key, "width", defaultWidth), prefs.getInt(PREFS_PATH  + key, "height", defaultHeight) );
        win.setPreferredSize( size );
        prefs.getInt( PREFS_PATH + key, "state", windowState );

        if( windowState == Frame.MAXIMIZED_BOTH )
        {
        }
        // The same object listens for state changes and resizes, so later changes are saved under
        // the same key.
        win.addWindowStateListener( this );
        win.addComponentListener( this );

    }


    public void windowStateChanged(WindowEvent e)
    {
        log.debug("windowStateChanged - " + e);
        // The state is kept so componentResized can tell a normal window from a maximized or
        // iconified one.
        windowState = e.getNewState();
        PreferencesFacade.getInstance().putInt( PREFS_PATH + key, "state", windowState );
    }

    public void componentResized(ComponentEvent e) {
        log.debug("componentResized - " + e);
        Dimension size = e.getComponent().getSize();
        // Only sizes taken in the NORMAL state are saved, so maximizing never overwrites the
        // restored size. The field starts at 0, which is Frame.NORMAL.
        if( windowState == Frame.NORMAL ) {
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            prefs.putInt( PREFS_PATH + key, "width", size.width );
            prefs.putInt( PREFS_PATH + key, "height", size.height );
        }
    }


    /**
     * determine the total size of all attached monitors with the assumption they _are_ a virtual contiguous desktop
     * @param useAllMonitors if false, just return the primary monitor size
     * @return the maximum available virtual display size
     */
    static public Dimension getVirtualSize( boolean useAllMonitors )
    {
        // This returns only the size of the union of every configuration's bounds, not its
        // position. For example, two 1920x1080 screens side by side give 3840x1080.
        if( useAllMonitors )
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] graphicsDevices = ge.getScreenDevices();
            Rectangle virtualBounds = new Rectangle();

            for (int j = 0; j < graphicsDevices.length; j++)
            {
               GraphicsDevice gd = graphicsDevices[j];
               GraphicsConfiguration[] gc =
                 gd.getConfigurations();
               for (int i=0; i < gc.length; i++)
               {
                   virtualBounds = virtualBounds.union(gc[i].getBounds());
               }
            }
            return virtualBounds.getSize();
        } else
        {
            // This is the primary screen only.
            return Toolkit.getDefaultToolkit().getScreenSize();
        }

    }

    /**
     * Returns the combined bounds of the first device whose configurations intersect rec. When rec
     * spans two screens, device order decides which one wins. Returns null when no device
     * intersects.
     */
    static private Rectangle getContainingScreenRec(Rectangle rec)
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] graphicsDevices = ge.getScreenDevices();

        for (int j = 0; j < graphicsDevices.length; j++)
        {
            Rectangle virtualBounds = null;
            GraphicsDevice gd = graphicsDevices[j];
            GraphicsConfiguration[] gc = gd.getConfigurations();
            for (int i = 0; i < gc.length; i++)
            {
                if( virtualBounds == null )
                {
                    virtualBounds = gc[i].getBounds();
                } else
                {
                    virtualBounds = virtualBounds.union(gc[i].getBounds());
                }
            }
            if( virtualBounds.intersects( rec ) )
            {
                return virtualBounds;
            }
        }
        return null;
    }


    /**
     * Determines the location of the dialog to be opened.
     * Uses rules : the dialog should display just after the right side of the invoker component, and be kept inside the containing screen when possible.
     * @param openingDialog dialog to open
     * @param component the invoking component
     * @return the desired top-left coordinates of the dialog
     */
    public static Point getLocation( Dimension openingDialog, Component component )
    {
        // by default - stay with upper left
        if( component == null ) return new Point();

        // getLocationOnScreen throws if the component is not showing.
        Point invokerLoc = component.getLocationOnScreen();
        Dimension invokerSize = component.getSize();
        Rectangle rec = new Rectangle( invokerLoc, invokerSize );

        Rectangle screenRec = getContainingScreenRec( rec );
        // When the invoker is on no screen, the dialog opens at the invoker's top-left.
        if( screenRec == null ) return invokerLoc;

        // decide on the x,y

        int x = invokerLoc.x + invokerSize.width;
        // Clamp x to the screen. For example, on a screen spanning 0..1920, an invoker at x=1700
        // with width 100 gives x=1800. A dialog 300 wide would end at 2100, so x becomes 1620. A
        // dialog wider than the screen ends up left of screenRec.x, because the right-edge rule is
        // applied last.
        if( x < screenRec.x )
            x = screenRec.x;
        else if( (x + openingDialog.width) > (screenRec.x + screenRec.width) )
            x = (screenRec.x + screenRec.width) - openingDialog.width;


        // y starts at the invoker's top and is clamped the same way as x.
        int y = invokerLoc.y;
        if( y < screenRec.y )
            y = screenRec.y;
        else if( (y + openingDialog.height) > (screenRec.y + screenRec.height) )
            y = (screenRec.y + screenRec.height) - openingDialog.height;

        return new Point( x + 1, y + 1 );
    }

    /**
     * Provide the location to display within a desktop monitor, for the given opening dialog and the invoking component.
     * Centers on the screen under the invoking component.
     * @param openingDialog size of the dialog to open
     * @param component the invoking component
     * @return the desired top-left coordinates of the dialog
     */
    public static Point getCenteringLocation( Dimension openingDialog, Component component )
    {
        // Unlike getLocation, there is no null check here. The component must be non-null and
        // showing.
        Point invokerLoc = component.getLocationOnScreen();
        Dimension invokerSize = component.getSize();
        Rectangle rec = new Rectangle( invokerLoc, invokerSize  );

        Rectangle screenRec = getContainingScreenRec( rec );
        if( screenRec == null ) return invokerLoc;

        // For example, a screen at x=1920 with width 1920 and a dialog 400 wide gives x = 1920 +
        // 760 = 2680. A dialog larger than the screen gives a negative offset.
        int x = screenRec.x + ( ( screenRec.width - openingDialog.width ) / 2 );
        int y = screenRec.y + ( ( screenRec.height - openingDialog.height ) / 2 );

        return new Point( x + 1, y + 1 );
    }

    public static void setWindowAlwaysOnTop(Window window, boolean alwaysOnTop)
    {
        if( setAlwaysOnTopMethod == null ) return;
        // Any failure while invoking is ignored, and the window keeps its current setting.
        try {
            setAlwaysOnTopMethod.invoke(window, new Object[] {(alwaysOnTop ? Boolean.TRUE : Boolean.FALSE)});
        } catch (Exception xcpt) {
        }
    }

}
