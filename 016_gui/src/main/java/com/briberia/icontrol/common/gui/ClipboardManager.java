/*
 * Keeps one shared wrapper around the system clipboard that handles two kinds of copy. Plain
 * objects go through setContent(Object): strings are put on the system clipboard as text, anything
 * else blanks it, and the object itself is cached so getContent can hand it back while the
 * clipboard still holds the same Transferable. Figure vectors go through setContent(Vector), which
 * wraps them with the current site page path in a MyTransferable. getContentOfFigureEnumeration
 * reads both back and stores the path, so copyFromLocation can report where the pasted figures
 * came from. Every caller shares the one instance returned by get().
 */
package com.briberia.icontrol.common.gui;

import CH.ifa.draw.standard.StandardFigureSelection;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * Use this class to manage the data used for copying.
 *
 */
public class ClipboardManager
{
    private static final Logger log = Logger.getLogger(ClipboardManager.class);

    /**
     * Created eagerly when the class loads, so the system clipboard is fetched at that point.
     */
    private static ClipboardManager SINGLETON = new ClipboardManager();
    private Clipboard               systemClip;
    /**
     * Last object passed to setContent(Object); getContent returns it while the clipboard is
     * unchanged, or as a fallback when the clipboard holds no text.
     */
    private Object                  content     = null;
    /**
     * Transferable seen on the clipboard at the last setContent(Object) or getContent; it is
     * compared by identity to detect a copy made elsewhere.
     */
    private Transferable            clipContent = null;
    /**
     * Site page path read by the last successful getContentOfFigureEnumeration; empty until then.
     */
    private String                  location    = "";

    ClipboardManager()
    {
        systemClip = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    public static ClipboardManager get()
    {
        return SINGLETON;
    }

    public void setContent(Object data)
    {
        if (data instanceof String)
        {
            StringSelection s = new StringSelection((String) data);
            systemClip.setContents(s, s);
        }
        else
        {
            // Non-string data still overwrites the system clipboard with empty text, so the
            // Transferable captured below belongs to this copy.
            StringSelection s = new StringSelection("");
            systemClip.setContents(s, s);
        }
        content = data;

        // remember the clipboard state so getContent can return the cached data
        clipContent = systemClip.getContents(this);
    }

    public void setContent(Vector data)
    {
        String siteLocation = webSiteLocation();
        MyTransferable t = new MyTransferable(data, siteLocation);
        // No owner is registered and content and clipContent are left alone; since MyTransferable
        // offers no string flavor, getContent falls back to the object from the previous
        // setContent(Object).
        systemClip.setContents(t, null);
    }

    /**
     * WebSiteCreator.site.getPagesPath().getPath() + WebSiteCreator.getCurrentFrame().getTitle():
     * the page being edited in the web site creator. The creator is looked up by name, since the
     * alarm viewers that copy text through this class are built without it.
     */
    private static String webSiteLocation()
    {
        try
        {
            // Any failure here, including a null frame or site, is rethrown as
            // IllegalStateException and reaches the caller of setContent(Vector).
            Class<?> creator = Class.forName("com.briberia.icontrol.web.creator.WebSiteCreator");
            Class<?> siteType = Class.forName("com.briberia.icontrol.web.site.Site");
            Object site = creator.getField("site").get(null);
            java.net.URL pagesPath = (java.net.URL) siteType.getMethod("getPagesPath").invoke(site);
            javax.swing.JInternalFrame frame = (javax.swing.JInternalFrame) creator.getMethod("getCurrentFrame").invoke(null);
            return pagesPath.getPath() + frame.getTitle();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("no web site creator", e);
        }
    }

    public Object getContent()
    {
        // check if the clip changed from another process

        Transferable t = systemClip.getContents(this);
        // If the clipboard still holds the Transferable captured at the last set, nothing has
        // copied since, so the cached object is returned. For example, after setContent(figure)
        // the clipboard holds the empty selection, and the figure comes back rather than "".
        if (content != null && t == clipContent)
        {
            return content;
        }
        else
        {
            // Remember the new Transferable so the next call takes the cached path if nothing
            // changes again.
            clipContent = t;

            // we default to content if cannot find one
            Object o = getClipContent();
            // The clipboard has no readable text, for example a MyTransferable, so the older
            // cached object is offered.
            if (o == null)
            {
                return content;
            }
            else
            {
                return o;
            }
        }
    }

    public Object getClipContent()
    {
        // Only the string flavor is read; both transfer exceptions are logged and reported as
        // null, the same as an absent flavor.
        if (clipContent != null && clipContent.isDataFlavorSupported(DataFlavor.stringFlavor))
        {
            try
            {
                return clipContent.getTransferData(DataFlavor.stringFlavor);
            }
            catch (UnsupportedFlavorException ex)
            {
                log.error(ex.getMessage(), ex);
                return null;
            }
            catch (IOException ex)
            {
                log.error(ex.getMessage(), ex);
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public void replace(Object current, Object rep)
    {
        // Identity comparison, not equals: the clipboard is rewritten only when current is the
        // exact object last set.
        if (content == current)
        {
            setContent(rep);
        }
    }

    // Check the clipboard for the actual selection
    public Vector getContentOfFigureEnumeration() throws Exception
    {        
        // The site path is read before the figure vector; if this first read throws, location
        // keeps its previous value.
        location = (String) systemClip.getContents(this).getTransferData(new DataFlavor("application/x-java-serialized-object;class=" + String.class.getName()));
        return (Vector) systemClip.getContents(this).getTransferData(new DataFlavor("application/x-java-serialized-object;class=" + Vector.class.getName()));
    }

    // Get the file location used in copy paste
    public String copyFromLocation()
    {
        return location;
    }

    /**
     * Transferable object used for copying
     */
    public class MyTransferable implements Transferable
    {

        /**
         * The copied figure data, returned for both figure flavors.
         */
        Object obj;
        String siteLocation;

        public MyTransferable(Object aObject, String siteLocation)
        {
            obj = aObject;
            this.siteLocation = siteLocation;
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException
        {
            try
            {
                // Flavors are rebuilt on each call and matched by equals. Both the figure
                // selection and Vector flavors return obj, the String flavor returns the page
                // path, and any other flavor yields null instead of throwing.
                if (flavor.equals(new DataFlavor("application/x-java-serialized-object;class=" + StandardFigureSelection.class.getName())))
                {
                    return obj;
                }
                if (flavor.equals(new DataFlavor("application/x-java-serialized-object;class=" + Vector.class.getName())))
                {
                    return obj;
                }
                if (flavor.equals(new DataFlavor("application/x-java-serialized-object;class=" + String.class.getName())))
                {
                    return siteLocation;
                }
            }
            catch (Exception e)
            {
                log.error("getTransferData - could not get the copied object", e);
            }
            return null;
        }

        public DataFlavor[] getTransferDataFlavors()
        {
            try
            {
                // Advertises the same three flavors that getTransferData answers.
                return new DataFlavor[] { new DataFlavor("application/x-java-serialized-object;class=" + StandardFigureSelection.class.getName()),
                        new DataFlavor("application/x-java-serialized-object;class=" + Vector.class.getName()),
                        new DataFlavor("application/x-java-serialized-object;class=" + String.class.getName()) };
            }
            catch (Exception e)
            {
                log.error("getTransferDataFlavors - failed to create or could not get the supported copy objects", e);
                return null;
            }
        }

        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            try
            {
                if (flavor.equals(new DataFlavor("application/x-java-serialized-object;class=" + StandardFigureSelection.class.getName())))
                {
                    return true;
                }
                if (flavor.equals(new DataFlavor("application/x-java-serialized-object;class=" + Vector.class.getName())))
                {
                    return true;
                }
                if (flavor.equals(new DataFlavor("application/x-java-serialized-object;class=" + String.class.getName())))
                {
                    return true;
                }
            }
            catch (Exception e)
            {
                log.error("isDataFlavorSupported - failed to create the copy object", e);
            }
            return false;
        }

    }
}
