/*
 * Hosts a desktop pane whose top internal frame is a three-button menu. The toggles open and close
 * a matrix frame, a configuration/player frame and a separate profile transfer window. init
 * creates the data model from the proxy and subscribes to its events. A full-data event selects
 * the matrix toggle and records the router size, and a later size change closes both frames.
 * layoutPanels stacks the open frames under the menu and fires SizeChanged with the new total
 * size; initComponents must run before init, since allData reads the toggle array it builds.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSControlPanel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSDataModel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSMatrixPanel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class HRS1801_68 extends MTGenericPanel implements PropertyChangeListener {

	static Logger log = Logger.getLogger(HRS1801_68.class);
    /**
     * Indices into both BTN_NAMES and tgls; the listener finds a button by comparing its text with
     * BTN_NAMES at these positions.
     */
    private static final int MATRIX_IDX = 0;
    private static final int PLAYER_IDX = 1;
    private static final int PROFILE_IDX = 2;

    /**
     * Pixel height reserved for the menu: frames are placed this far down, and it is added to the
     * reported height.
     */
    private static int HEIGHT_MENU = 30;

    static final String BTN_NAMES[] = {"Matrix", "Configuration / Media Player", "Profiles"};

    /**
     * Closes the profile window under the lock on this, cleans up whichever frames are open, then
     * the model, and only then runs the inherited removal.
     */
    public void removeConfigPanel() {

		synchronized( this )
		{
			if (profiler != null)
			{
				profiler.exit();
			}
		}
		if (matrixPanel != null)
		{
			matrixPanel.cleanUp();
		}
		if (playerPanel != null)
		{
			playerPanel.cleanUp();
		}
		model.cleanUp();

		super.removeConfigPanel();
	}

    JToggleButton tgls[];

    ItemListener itemListener;

    JPanel pnlTrack;

    HRSDataModel model;
    HRSMatrixPanel matrixPanel;
    HRSControlPanel playerPanel;

    Dimension oldDimension;

    JDesktopPane pane;
    JInternalFrame jintMenu;

    /**
     * Stays -1 until allData records the size from the model, so size-change handling ignores
     * update events that arrive before the full data.
     */
    private int rtrSize;

    /**
     *	creates all pecific components for HRS panel
     */
    protected void initComponents() {
    	rtrSize = -1;
    	// The listener must exist before the loop below, because createToggle registers it on each
    	// button.
    	itemListener = new ItemListenerImpl();
    	setLayout(new MTGridLayout(1, 1));

    	pane = new JDesktopPane();
    	add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));

        jintMenu = new JInternalFrame("MENU", false, false, false, false);
        jintMenu.getContentPane().setLayout(new MTGridLayout(1, BTN_NAMES.length));
        tgls = new JToggleButton[BTN_NAMES.length];
        for (int i = 0; i < BTN_NAMES.length; i++) {
        	tgls[i] = createToggle(BTN_NAMES[i]);
        	jintMenu.getContentPane().add(tgls[i], new MTGridLayoutConstraint(0, i, 1, 1));
        }
        pane.add(jintMenu);

        // Starting size, which also serves as the last size reported; layoutPanels compares
        // against it and updates it in place.
        oldDimension = new Dimension(376, 322);
        jintMenu.setVisible(true);
        jintMenu.setSize(oldDimension.width, HEIGHT_MENU + MTBeanConstants.TITLE_BAR_HEIGHT);
        // The negative y places the menu's title bar and top border above the pane's origin, out
        // of the visible area.
        jintMenu.setLocation(0, -(MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME));
        try {
			jintMenu.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
        setSize(oldDimension.width, oldDimension.height);
    }// end initComponents()

    private JToggleButton createToggle(String text) {
    	JToggleButton tgl = new JToggleButton(text);
    	tgl.setMargin(new Insets(tgl.getMargin().top, 0,  tgl.getMargin().bottom, 0));
     	tgl.addItemListener(itemListener);
    	tgl.setHorizontalAlignment(SwingConstants.LEFT);
		return tgl;
	}

	/**
     *
     * @param proxy MTGenericAccess l'objet MTService
     * @see com.briberia.icontrol.panel.MTGenericPanel#init(java.lang.Object)
     */
    public void init(Object proxy) {

    	model = new HRSDataModel(proxy);
    	// If the model already has its data, allData runs at once; otherwise the panel waits for
    	// ALL_DATA_UPDATE_EVENT. The DATA_UPDATE_EVENT listener is added in both cases.
    	if (!model.isDataReady())
    		model.getPropertyChangeSupportHandler().addPropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);
    	else
    		allData();

    	model.getPropertyChangeSupportHandler().addPropertyChangeListener("DATA_UPDATE_EVENT", this);

    }// end init()


    /**
     * DAta event manager
     */
    public void propertyChange(final PropertyChangeEvent pce) {

    	final String name = pce.getPropertyName();
        if (name != null) {
            if (name.equals("ALL_DATA_UPDATE_EVENT")) {
                allData();
            }
            else if (name.equals("DATA_UPDATE_EVENT")) {
            	int rtrS = model.getRouterSize();
            	// Acts only on a real change after the first full data: with 16 recorded and 32
            	// now reported, the size becomes 32 and both frames close, while nothing happens
            	// as long as rtrSize is still -1.
            	if (rtrSize != -1 && rtrSize != rtrS) {
            		rtrSize = rtrS;
					// router size changed: close the open panels
					if (matrixPanel != null) tgls[MATRIX_IDX].setSelected(false);
					if (playerPanel != null) tgls[PLAYER_IDX].setSelected(false);
					layoutPanels();
            	}
            }
        }
    }// end propertyChange()

    public void addInfoTab(JPanel pnl, String tabName) {
	}// end addInfoTab()
    
    public void showInfoTab() {
	}// end showInfoTab()
    
	public String getPanelVersion() {
		return "1.0";
	}// end getPanelVersion()

	public void setDirectoryNode(DirectoryNode dn) {
	}// end setDirectoryNode()

    /**
     * allData() event received after the full data is available: opens the matrix panel
     * <BR>
     */
    private void allData() {

    	// Selecting the toggle fires the listener, which creates the matrix frame; a toggle that
    	// is already selected fires nothing. Recording the size afterwards turns on change
    	// detection in propertyChange.
    	if (!tgls[MATRIX_IDX].isSelected()) tgls[MATRIX_IDX].setSelected(true);
    	rtrSize = model.getRouterSize();
    }

    /**
     * layoutPanels() places the open panels below the menu and notifies a size change
     * <BR>
     */
    private void layoutPanels() {
    	int w = -1;
    	int h = -1;

    	if (matrixPanel != null) {
    		matrixPanel.setLocation(0, HEIGHT_MENU);
    		w = matrixPanel.getWidth();
    		if (playerPanel != null) {
    			playerPanel.setLocation(0, HEIGHT_MENU + matrixPanel.getHeight());
    			h = matrixPanel.getHeight() + playerPanel.getHeight();
    			if (w < playerPanel.getWidth()) w = playerPanel.getWidth();
    		}
    		else  {
    			h = matrixPanel.getHeight();
    		}
    	}
    	else if (playerPanel != null) {
			playerPanel.setLocation(0, HEIGHT_MENU);
			w = playerPanel.getWidth();
			h = playerPanel.getHeight();
    	}
    	if (w != -1 && h != -1) {
    		// Adds the frame borders, title bar and menu: a 300x200 matrix frame above a 350x100
    		// player frame gives w = 350 + 2*WIDTH_FRAME and h = 300 + TITLE_BAR_HEIGHT +
    		// WIDTH_FRAME + 30.
    		w += MTBeanConstants.WIDTH_FRAME * 2;
    		h += MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME + HEIGHT_MENU;
        	jintMenu.setSize(w, HEIGHT_MENU + MTBeanConstants.TITLE_BAR_HEIGHT);
	    	// SizeChanged fires only when the size differs from the last one reported, and the
	    	// stored size is then updated.
	    	if (oldDimension.width != w || oldDimension.height != h) {
	    		Dimension newDimension = new Dimension(w, h);
	    		firePropertyChange("SizeChanged", oldDimension, newDimension);
	    		oldDimension.width = w;
	    		oldDimension.height = h;
	    	}
		}
    }// end layoutPanels()

    /**
     * Non-null while a profile window is open; it is cleared by the owner callback or by
     * deselecting the Profiles toggle, and removeConfigPanel calls exit on it.
     */
    ProfileTransferPanel profiler;
	private void showProfile() {
		if (profiler != null) return ;
		try {
			final MTGenericAccess proxy = model.getProxy();
			MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
			if (fw != null) {
				profiler = new ProfileTransferPanel(proxy, "HRS1801", true, new ProfileOwner(), fw);
				// The two arrays pair by position, six entries each, so an ID and its label must
				// stay at the same index.
				profiler.setProfilesList(new Integer[] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE},
						                 new String[] {"Current", "User1", "User2", "User3", "User4", "User5"});
				profiler.setCompareExtraParameters(true);
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end showProfile()
    
	class ProfileOwner implements ProfileOwnerWindow {

		/**
		 * Called when the window closes; clearing the field lets a later showProfile open a new
		 * window.
		 */
		public void profileWIndowClosed() {
			profiler = null;
		}// end profileWindowClosed()
		
	    public boolean isEquals(final Object outgoingData, final Object incomingData) {
	    	if (profiler == null) return false;
	    	return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
	    }// end isEquals()
	
	}// end class

	private void cleanUpPanel(HRSPanel frame) {
    	frame.cleanUp();
    	frame.setVisible(false);
    }// end cleanUpPanel()

	class ItemListenerImpl implements ItemListener {
		public void itemStateChanged(ItemEvent e) {

			final JToggleButton tgl = (JToggleButton) e.getSource();

			// Dispatch uses the button text, so each label in BTN_NAMES must stay distinct.
			if (tgl.getText().equals(BTN_NAMES[MATRIX_IDX])) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					if(matrixPanel == null){
						matrixPanel = new HRSMatrixPanel(model, true, false, 30, 20, -1);
						matrixPanel.setVisible(true);
						pane.add(matrixPanel);
					}
				}else if(matrixPanel != null){
					cleanUpPanel(matrixPanel);
					pane.remove(matrixPanel);
					matrixPanel = null;
				}
				layoutPanels();
			}
			else if (tgl.getText().equals(BTN_NAMES[PLAYER_IDX])) {
				if(e.getStateChange() == ItemEvent.SELECTED ){
					if(playerPanel == null){
						playerPanel = new HRSControlPanel(model);
						playerPanel.setVisible(true);
						pane.add(playerPanel);
					}
				}else if(playerPanel != null){
					cleanUpPanel(playerPanel);
					pane.remove(playerPanel);
					playerPanel = null;
				}
				layoutPanels();
			}
			else if (tgl.getText().equals(BTN_NAMES[PROFILE_IDX])) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					showProfile();
				}
				else {
					if (profiler != null) {
						profiler.exit();
						profiler = null;
					}
				}
			}
		}
	}// end class ItemListener()

}// end class
