package com.briberia.icontrol.web.ui;

import CH.ifa.draw.framework.DrawingView;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.ImageLink;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Properties frame to set shared properties of all
 * figures and the link (if the figure is a link).
 */
public abstract class PropertiesFrame
    extends JDialog
    implements Properties
{
	public ImageLink link = null;
	public ImageLink linkCloned = null;
	
    /** 
     * Object for the TextArea to edit the name of one vertex.
     */
    public JTextArea nameField = null;
  
     /**
     * TabbedPane.
     */
    JTabbedPane tabbedPane = null;

    protected String frameTitle = null;

    protected WebSiteCreator owner;

    /**
     * Creates a modal properties dialog with a ws creator as owner.
     *
     * @param link not used
     * @param owner WebSiteCreator, the applet
     */
    public PropertiesFrame(ImageLink link, WebSiteCreator owner) {
    	// Modal dialog owned by the creator; the title field is taken from the application name.
    	super(owner, "Object properties", true);
    	this.owner = owner;
    	this.frameTitle = this.owner.getApplicationName(); 
    }
    
	/**
	 * @param owner the owner frame
	 */
	public PropertiesFrame(JFrame owner) 
	{
        // The owner stays null with this constructor, so editor() returns null and frameTitle is
        // not set.
        super(owner, "Object properties", true);
	}

	/**
     * Gets the view of the owner.
     * @return DrawingView view of the owner WS Creator.
     */
    public DrawingView view() {
        return owner.view();
    }
    
    /**
     * Gets the owner (WebSiteCreator).
     * @return WebSiteCreator the editor (ws Creator) of the applet.
     */
    public WebSiteCreator editor() {
        return owner;
    }

    /*
     * Packs this frame and selects a tab.
     * @param n the index of the tab to be shown: 0 = Tab1.
     */
    public void pack(int n){
        // The dialog is packed before the tab is selected. With no tabbed pane it only packs;
        // otherwise n must be a valid tab index.
        super.pack();
        if (tabbedPane != null){
            tabbedPane.setSelectedIndex(n);
        }
    }

}
