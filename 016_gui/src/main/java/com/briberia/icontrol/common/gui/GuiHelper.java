package com.briberia.icontrol.common.gui;

import com.briberia.icontrol.browser.MTImageJScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Description: helper methods for gui design.
 */
public class GuiHelper {

    private static final Logger log = Logger.getLogger(GuiHelper.class);
    
    /**
     * Starts from the default JLabel font of the look and feel active when this helper is created.
     */
    private Font baseFont = new JLabel().getFont();  
    
    /** Resources loaded with Class.getResource() must have an absolute path
        and begin with '/', /com/briberia/icontrol/images/ for example.
        Can be set with the system property icontrol.gui.iconPath. 
      */
    private String iconPath = System.getProperty("icontrol.gui.iconPath", "/com/briberia/icontrol/images/");

    public Font getBaseFont()
    {
        return baseFont;
    }

    public void setBaseFont(Font baseFont)
    {
        this.baseFont = baseFont;
    }

    
    /**
     * @return the icon path used to resolve resource from name.
     */
    public String getIconPath()
    {
        return iconPath;
    }

    /**
     * Sets the default path for icons/images.
     * @param path The new icon path.
     */
    public void setIconPath(String path)
    {
        // Keeps the trailing slash so the path can be joined to a file name. For example, "/img"
        // plus "house.gif" gives "/img/house.gif". The value read from the system property is not
        // normalised this way.
        if (! path.endsWith("/"))
        {
            path = path + "/";
        }
        this.iconPath = path;
    }

    public Icon createDisabledIcon(String fileName)
    {
        // Returns null when the icon can't be found anywhere; otherwise a grayed copy.
        ImageIcon icon = createIconFromDefaultPath(fileName);
        if (icon == null) return null;
        
        return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
    }
    
    /**
     * Look for a named icon under the icon path.
     * First try to get it through this(Class).getResource(), then as a local file.
     * @param file a file name relative to the icon path, for example 'house.gif'
     * @return an ImageIcon, or null if the path was invalid
     */
	public ImageIcon createImageIcon(String file)
	{
		return createIconFromDefaultPath(file);	
	}
	
    /**
     * Look for a named icon under the icon path.
     * First try to get it through this(Class).getResource(), then as a local file.
     * @param fileName a file name relative to the icon path, for example 'house.gif'
     * @return an ImageIcon, or null if the path was invalid
     */
    public ImageIcon createIconFromDefaultPath(String fileName)
    {
        // Null when neither the classpath nor the file system has the file.
        URL resource = getResourceFile(getIconPath() + fileName) ;
        if (resource != null)
        {
            return new ImageIcon(resource);
        }
        
        return null;
    }
    
    /**
     * Look for a named image under the icon path.
     * First try to get it through this(Class).getResource(), then as a local file.
     * @param fileName a file name relative to the icon path, for example 'house.gif'
     * @return an Image, or null if the path was invalid
     */
    public Image createImageFromDefaultPath(String fileName)
    {
        URL url = getResourceFile(getIconPath() + fileName) ;
        if (url == null)
        {
            return null ;
        }
        
        // Toolkit.getImage loads lazily, so a URL that is found but unreadable still returns an
        // Image here.
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Resolution order: first the classpath through getResource, then the same string as a file
     * path relative to the working directory. Errors are logged, never thrown; the result is null
     * when both fail.
     */
    protected URL getResourceFile(String resourcePath)
    {
        URL resource = null ;
        try
        {
            resource = getResource(resourcePath);
        }
        catch (Exception x)
        {
            log.warn("getResourceFile - error getting from codebase: " + resourcePath, x);
        }
        
        if (resource == null)
        {
            File file = null;
            try
            {
                file = new File(resourcePath);
                boolean exists = file.exists() ;
                // Logged at warn level on every classpath miss, whether or not the file exists.
                log.warn("getResourceFile - not found in " + resourcePath + ", fallback to " + file.getAbsolutePath() + " : exists=" + exists);
                if (exists)
                {
                    resource = file.toURL();
                }
            }
            catch (Exception x)
            {
                log.error("getResourceFile - local path failed: " + file.getAbsolutePath(), x);
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("getResourceFile - result: " + resource) ;
        }
        return resource ;
    }

    protected URL getResource(String resourcePath)
    {
        // getClass() is the runtime class, so a subclass resolves resources through its own class
        // loader.
        Class codebase = getClass();
        if (log.isDebugEnabled())
        {
            log.debug("getResource - " + codebase + " : " + resourcePath) ;
        }

        return codebase.getResource(resourcePath);
    }

    public JComponent createHorizontalLine(int height)
    {
        // The bevelled line is 1 pixel wide by preference, but it stretches across the
        // BorderLayout centre, with a 5-pixel gap on each side.
        JComponent line = new JPanel(new FlowLayout());
        line.setPreferredSize(new Dimension(1, height));
        line.setBorder(BorderFactory.createLoweredBevelBorder());
        
        JComponent panel = new JPanel(new BorderLayout());
        panel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        panel.add(line, BorderLayout.CENTER);
        panel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);

        return panel;
    }

    public JScrollPane createCommonScrollPane(Component view)
    {
        MTImageJScrollPane pane = new MTImageJScrollPane(view) ;
        pane.setBackgroundImage();
        return pane;
    }

    public static void expandAll(JTree tree, boolean expand)
    {
        // The model root must be a TreeNode, or the cast fails.
        TreeNode root = (TreeNode)tree.getModel().getRoot() ;
        expandAll(tree, new TreePath(root), expand);
    }

    //////////////////////////////////// private

    private static void expandAll(JTree tree, TreePath parent, boolean expand)
    {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0)
        {
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                // Recursion depth equals tree depth; every node is visited.
                expandAll(tree, path, expand);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand)
        {
            tree.expandPath(parent);
        }
        else
        {
            tree.collapsePath(parent);
        }
    }
}
