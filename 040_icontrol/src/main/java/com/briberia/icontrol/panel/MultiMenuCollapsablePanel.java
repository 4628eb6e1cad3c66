/*
 * Builds a collapsible view whose left column holds toggle buttons acting as tabs, each revealing
 * its own panel in a card area on the right. A subclass must call initCollapseableLayout first,
 * since every other method uses the panels, array and button group it creates. insertTab and
 * removeTab keep the pnlTabs array and the rows of the tab column in step, shifting non-fixed
 * toggles into empty slots while fixed toggles stay put. Each toggle selection reaches
 * itemStateChanged, which shows the card named after the toggle's text and then calls the
 * tabSelected hook.
 */
package com.briberia.icontrol.panel;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public abstract class MultiMenuCollapsablePanel extends MTGenericPanel implements CollapsablelayoutListener, ItemListener {
	
	private JPanel	      	     inPanel				;
	private	CollapsablePanel	 cp					;
	protected JPanel		     tabsPanel				;
	private JPanel		     beansPanel				;
	private JToggleButton    	 collapseToggle			;
	private ImageIcon	     	 imgOFF				;
	private ImageIcon		     imgON				;
	private Toggle		     	 tglInfo				;
	private CardLayout	 cardLayout			;
	private ButtonGroup buttonGroup			;
	/**
	 * Set by the first insertTab so that only the first tab inserted is selected automatically;
	 * reinit clears it again.
	 */
	private boolean		     selected				;
	private JPanel		     infoPanel				;
	private String		     infoName				;
	/**
	 * Row of the tab column used by the info toggle; that toggle is kept outside pnlTabs, so
	 * insertTab and removeTab never move it.
	 */
	private int			     infoTabLine			;
	private int			     tabs					;
	/**
	 * One slot per tab-column row: slot i holds the toggle laid out at row i, and null marks an
	 * empty row. Its length is the tabs count given to initCollapseableLayout.
	 */
	protected Toggle		pnlTabs[]				;
	
	/**
	 * Last size passed to sizeChanged, used as the old value of the next SizeChanged event.
	 */
	protected int frameWidth , frameHeight;
	
	protected class Toggle extends JToggleButton {
		private static final long serialVersionUID = -7187597099966057797L;
		public int  line			;
		public  JPanel pnl			;
		public boolean fixed		;
		/**
		 * Keeps the row, the card panel and the fixed flag with the button. Fixed toggles are
		 * never shifted by insertTab or removeTab, and they stop those methods' shifting scans.
		 */
		Toggle(String text,int l,JPanel index, boolean f){
			super(text);
			line = l;
			pnl = index;
			fixed = f;
			setFont( MTBeanConstants.fnt10);
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			// Only the left and right margins are zeroed; top and bottom keep the look-and-feel
			// values.
			setMargin(new Insets(getMargin().top,0,getMargin().bottom,0));
			updateUI();
		}
	}
	
	/**
	 * Builds, in order, a collapse button, the tab column with one row per tab, a spacer toggle
	 * and the content area, and hands them to CollapsablePanel with distr and state. The card area
	 * covers rows emptyTopLines to nbLines-emptyBottomLines-1 of the content grid: with 10 lines,
	 * 1 top and 2 bottom, it spans 7 rows starting at row 1.
	 */
	public void	initCollapseableLayout(int tabs, int nbLines, int nbCols,int emptyTopLines,int emptyBottomLines,int infoTabLine,double distr[], boolean state[]){
	    this.tabs = tabs;
	    pnlTabs = new Toggle[tabs];
	    this.infoTabLine = infoTabLine;
	    setLayout(new MTGridLayout( 1, 1));
	    JPanel  gapPanel = new JPanel();
	    gapPanel.setLayout(new BorderLayout());
	    collapseToggle = new JToggleButton();
	    Class c = getClass();
	    imgOFF = new ImageIcon( c.getResource( "/com/briberia/icontrol/images/png/general/pulldown.png" ) );
	    imgON = new ImageIcon( c.getResource( "/com/briberia/icontrol/images/png/general/pullup.png" ) );	
	    // The panel starts open, so the toggle starts selected with the pull-up icon;
	    // itemStateChanged keeps the icon and the state matched from then on.
	    collapseToggle.setIcon(imgON);
	    collapseToggle.setSelected(true);
	    collapseToggle.addItemListener(this);
	    gapPanel.add(collapseToggle);
	    tabsPanel = new JPanel();
		tabsPanel.setLayout(	new MTGridLayout(tabs,1));
	    JPanel  gapPanel2 = new JPanel();
	    gapPanel2.setLayout(new BorderLayout());
	    JToggleButton tgl = new JToggleButton();
	    tgl.updateUI();
	    gapPanel2.add(tgl);
		InsetPanel inside = new InsetPanel(1,1,1,1);
        inside.setLayout(new BoxLayout(inside,BoxLayout.X_AXIS));
        inPanel = new JPanel();
		inside.add(inPanel);
		inPanel.setLayout(new MTGridLayout(nbLines,nbCols));
		InsetPanel outsideBeanpanel = new InsetPanel(1,1,1,1);
        outsideBeanpanel.setLayout(new BoxLayout(outsideBeanpanel,BoxLayout.X_AXIS));
        beansPanel = new JPanel();
		beansPanel.setLayout(	cardLayout    = new CardLayout());
		outsideBeanpanel.add(beansPanel);
		inPanel.add(outsideBeanpanel,new MTGridLayoutConstraint(emptyTopLines,0,nbLines-emptyTopLines-emptyBottomLines,nbCols)); 
	    cp = new CollapsablePanel( new JComponent[]{ gapPanel, tabsPanel , gapPanel2, inside }, distr, state, 0, this );
	    add(cp,new MTGridLayoutConstraint(0,0,1,1));
	    buttonGroup = new ButtonGroup();     
}
	
	/**
	 * Adds a component to the content grid that also holds the card area; the constraint chooses
	 * its cells.
	 */
	protected void  addInsideRightPanel(Component x,MTGridLayoutConstraint constraint){
	    inPanel.add(x,constraint);
	}
	
	public void	itemStateChanged(ItemEvent ev){
		if (ev.getSource() == collapseToggle){
			if (collapseToggle.isSelected()) {
				cp.collapse(1,true); // true means col. button activated -> open panel
				collapseToggle.setIcon(imgON);
			}
			else {
				cp.collapse(1,false);
				collapseToggle.setIcon(imgOFF);
			}
		}
		else if (ev.getSource() instanceof Toggle	){
			Toggle t = (Toggle)ev.getSource();
			// Only selection is handled; the deselection event that the ButtonGroup sends to the
			// previous toggle is ignored.
			if (t.isSelected()){
				// The card key is the toggle text, which insertTab also uses as the card name, so
				// two tabs with one name share one card key.
				cardLayout.show(beansPanel,t.getText());
				tabSelected(t);
			}
		}
	}

	/**
	 * Hook for subclasses, called after the card is shown; empty by default.
	 */
	protected void tabSelected(Toggle t){};
	
/**
 * The event fires before the fields are updated so listeners get the previous size as the old
 * value; an unchanged size fires nothing, because PropertyChangeSupport skips equal old and new
 * values.
 */
public void sizeChanged(int width,int height) {
        Dimension oldDimension = new Dimension(frameWidth , frameHeight);
        Dimension newDimension = new Dimension(width , height);
        firePropertyChange("SizeChanged", oldDimension, newDimension);
        frameWidth = width;
        frameHeight = height;        
        invalidate();
    }

      		
    protected abstract void initComponents();
  	
	/**
	 * Gives the new panel an nbLines by nbCols grid, or the default JPanel FlowLayout if either
	 * count is zero or less, and inserts it as a non-fixed tab.
	 */
	public JPanel insertTab(int number, String name, int nbLines,int nbCols){
		JPanel pnl = new JPanel();
		if ( (nbLines > 0) && (nbCols > 0)) {
			pnl.setLayout(new MTGridLayout( nbLines, nbCols));
		}
		return insertTab(number,name,pnl,false);
	}
	
	public JPanel insertTab(int number, String name, int nbLines,int nbCols,boolean fixed){
		JPanel pnl = new JPanel();
		if ( (nbLines > 0) && (nbCols > 0)) {
			pnl.setLayout(new MTGridLayout( nbLines, nbCols));
		}        	 
		return insertTab(number,name,pnl,fixed);    	 
	}

	/**
	 * Insert a tab at the specified number (position 0 = top) in the arborescence tabs
	 * @param number the position in the arborescence, starting at 0, 0 is the top tab
	 * @param name the name displayed at the tab
	 * @param pnl the panel to insert in the tab
	 * @return the JPanel reference (i.e. the same as the parameter)
	 */
	 public JPanel insertTab(int number, String name, JPanel pnl, boolean fixed){
		 // Out-of-range numbers return null and change nothing.
		 if ( (number == -1)  || (number < 0) || (number >= tabs) ) {
			 return null;
		 }
		 // When the slot holds a non-fixed toggle, the scan looks downward for the first empty
		 // slot before any fixed toggle. For example, with [A, B, null, F], inserting at 0 finds
		 // the hole at 2, moves B to row 2 and A to row 1, and the new toggle takes row 0. With
		 // [A, F, null] no hole is reachable, so null is returned.
		 if ((pnlTabs[number] != null) && !pnlTabs[number].fixed) {
			 int i;
			 int idxHole = -1;
			 for (i=number;i<tabs;i++) {
				 if (pnlTabs[i]==null) { // found an hole, index = i
					 idxHole = i;
					 break;
				 }
				 else if (pnlTabs[i].fixed) { // found a fixed tab
					 break;
				 }
			 }
			 if (idxHole == -1) { // there is no hole
				 return null;
			 }
			 else {
				 // now reorder
				 for (i=idxHole;i>number;i--) {
					 tabsPanel.remove(pnlTabs[i-1]);
					 tabsPanel.add(pnlTabs[i-1], new MTGridLayoutConstraint(i,0,1,1));
					 pnlTabs[i] = pnlTabs[i-1];
					 pnlTabs[i-1] = null;
				 }
			 }
		 }
		 pnlTabs[number] = createToggle(name,number,pnl,fixed);
		 tabsPanel.add(pnlTabs[number], new MTGridLayoutConstraint(number,0,1,1));
		 // The panel is registered as a card under the tab name, the key itemStateChanged uses to
		 // show it.
		 beansPanel.add(pnl,name);
		 buttonGroup.add(pnlTabs[number]) ; 
		 // Selecting the first inserted tab runs itemStateChanged, which shows its card.
		 if (! selected){
			 selected = true ;
			 pnlTabs[number].setSelected(true);
		 }
		 tabsPanel.validate();
		 tabsPanel.invalidate();
		 return pnl;
	 } 
	 
	 /**
	  * Removes the toggle and its card, then pulls the following non-fixed toggles up one row
	  * until it reaches an empty slot or a fixed toggle. For example, [A, B, C, null] with 0
	  * removed becomes [B, C, null, null].
	  */
	 public void removeTab(int number) {
		 if ((number>=0) && (number<tabs) && (pnlTabs[number] != null)) {
			 // first get the JPanel of the tab to select
			 beansPanel.remove(pnlTabs[number].pnl);
			 tabsPanel.remove(pnlTabs[number]);
			 pnlTabs[number] = null;
			 // now reorder
			int i;
			for (i=number+1;i<tabs;i++) {
				if ((pnlTabs[i] == null) || (pnlTabs[i].fixed)) { // nothing to reorder
					break;
				}
				else {
					tabsPanel.remove(pnlTabs[i]);
					tabsPanel.add(pnlTabs[i], new MTGridLayoutConstraint(i-1,0,1,1));
					pnlTabs[i-1] = pnlTabs[i];
					pnlTabs[i] = null;
				}
			}
			tabsPanel.validate();
			tabsPanel.invalidate();
			// The search skips slot number even when a shifted toggle now fills it, so in the
			// example above C, not B, gets selected. Nothing is selected when no tab remains.
			int selectedTab = -1;
			for (i=0;i<tabs;i++) {
				if ((pnlTabs[i] != null) && (i != number)) {
					selectedTab = i;
					break;
				}
			}
			if (selectedTab != -1) {
				pnlTabs[selectedTab].setSelected(true);
			}
		 }
	 }

	 /**
	  * Works like removeTab but leaves an empty row where the tab was, so later toggles keep their
	  * rows.
	  */
	 public void removeTabWithoutReordering(int number) {
		 if ((number>=0) && (number<tabs) && (pnlTabs[number] != null)) {
			 // first get the JPanel of the tab to select
			 beansPanel.remove(pnlTabs[number].pnl);
			 tabsPanel.remove(pnlTabs[number]);
			 pnlTabs[number] = null;
			tabsPanel.validate();
			tabsPanel.invalidate();
			int selectedTab = -1;
			for (int i=0;i<tabs;i++) {
				if ((pnlTabs[i] != null) && (i != number)) {
					selectedTab = i;
					break;
				}
			}
			if (selectedTab != -1) {
				pnlTabs[selectedTab].setSelected(true);
			}
		 }
	 }
	 /**
	  * Clears all tabs and cards and resets the group, the array and the flag, so the next
	  * insertTab starts fresh and is selected again. The info tab is not added back; addInfoPanel
	  * can re-add it, since infoPanel and infoName are kept.
	  */
	 public void reinit(){
		 tabsPanel.removeAll();
		 beansPanel.removeAll();
		 buttonGroup = new ButtonGroup();
		 pnlTabs = new Toggle[tabs];
		 selected = false;
		 beansPanel.setLayout(cardLayout = new CardLayout());
	 }
	 
	 private Toggle createToggle(String name,int number,JPanel pnl, boolean fixed){
		 Toggle t = new Toggle(name,number,pnl, fixed);
		 t.addItemListener(this);
		 return t;
 }
	 
	/**
	 * Selecting a toggle triggers itemStateChanged, which shows its card; an index that is too
	 * high, empty or disabled only logs a warning.
	 */
	public void selectTabIndex(int index) {
		if (index >= pnlTabs.length) {
			log.warn("selectTabIndex - Trying to select a Tab at index "+index + " (tab "+(index+1)+"), but there is only "+pnlTabs.length+" tab positions");
			return;
		}
		if (pnlTabs[index] != null) {
			if (pnlTabs[index].isEnabled()) {
				pnlTabs[index].setSelected(true);
			} else {
				log.warn("selectTabIndex - Tab at index "+index + " (tab "+(index+1)+") is not enabled, cannot select it");
			}
		} else {
			log.warn("selectTabIndex - There is not button at index "+index + " (tab "+(index+1)+")");
		}
	}
	
	public void addInfoTab(JPanel pnl,String name){
		infoPanel = pnl;
		infoName = name;
	   	addInfoPanel();
	}
	
    /**
     * Does nothing until addInfoTab has set a panel. The info toggle joins the same button group
     * and card area as the other tabs, at row infoTabLine.
     */
    public void addInfoPanel(){
    	if (infoPanel == null) return ;
    	tglInfo = createToggle(infoName,infoTabLine,infoPanel, false);
		beansPanel.add(infoPanel,infoName);
		buttonGroup.add(tglInfo); 
		tabsPanel.add(tglInfo, new MTGridLayoutConstraint(infoTabLine,0,1,1));
		tabsPanel.invalidate();
    }
	
    protected void invalidatePanel() {
    	// close and reopen the panel to force it to be laid out again
    	cp.collapse(1,false);
		cp.collapse(1,true);
    }
    
    /**
     * Does nothing if no info tab was added.
     */
    public void showInfoTab(){
    	if (tglInfo != null)
    		tglInfo.setSelected(true);
    }
    
    /**
     * After this cp is null, so the collapse toggle and invalidatePanel must not be used again.
     */
    public void removeConfigPanel(){
		cp.cleanUp() ;
		cp = null;
		super.removeConfigPanel();
	}

    private static final Logger log = Logger.getLogger( MultiMenuCollapsablePanel2.class );
}
