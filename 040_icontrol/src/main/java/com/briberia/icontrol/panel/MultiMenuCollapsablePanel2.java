/*
 * Builds the same collapsible tab column and card area as MultiMenuCollapsablePanel, but each tab
 * is an AccessButton whose toggle shows either a single panel or a JTabbedPane of sub-panels.
 * initCollapseableLayout must run before insertButton, because each AccessButton registers its
 * card in beansPanel while it is being built. The collapse button is served by a separate
 * ItemListenerImpl. Each AccessButton listens to its own toggle and sub-tab pane and reports both
 * through the tabSelected hook. removeConfigPanel detaches those listeners when the panel is
 * discarded.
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
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public abstract class MultiMenuCollapsablePanel2 extends MTGenericPanel implements CollapsablelayoutListener {
	
    static final Font fnt10_B= new Font( "Default", Font.BOLD , 10);
	
	private JPanel	      	     inPanel				;
	private	CollapsablePanel	 cp					;
	protected JPanel		     tabsPanel				;
	private JPanel		     beansPanel				;
	private JToggleButton    	 collapseToggle			;
	/**
	 * Painted rather than loaded from a file: a downward triangle in the component's foreground
	 * colour, shown while the panel is closed.
	 */
	private static Icon imgOFF =  new  Icon() {
		public int getIconHeight() {
			return 16;
		}
		public int getIconWidth() {
			return 17;
		}
		public void paintIcon(Component component, Graphics g, int x, int y) {
			g.setColor(component.getForeground());
			int xPoints[] = {x+3,x+11,x+7};
			int yPoints[] = {y+6,y+6,y+10};
			
			g.fillPolygon(xPoints, yPoints, 3);
			
		}
	};
	
	/**
	 * Right-pointing triangle, shown while the panel is open; neither icon holds state, so one
	 * static instance serves every panel.
	 */
	private static Icon imgON	 =  new  Icon() {
		public int getIconHeight() {
			return 16;
		}
		public int getIconWidth() {
			return 17;
		}
		public void paintIcon(Component component, Graphics g, int x, int y) {
			g.setColor(component.getForeground());
			int xPoints[] = {x+5,x+9,x+5};
			int yPoints[] = {y+4,y+8,y+12};
			
			g.fillPolygon(xPoints, yPoints, 3);
		}
	};
		
	private CardLayout	 cardLayout			;
	private ButtonGroup buttonGroup			;
	private JPanel		     infoPanel				;
	private String		     infoName				;
	private int			     infoTabLine			;
	private int			     tabs					;
	
	protected int frameWidth , frameHeight;

	/**
	 * Slot i holds the button placed at row i of tabsPanel, or null; its length is the tabs count.
	 */
	protected AccessButton	buttons[];
				
			
	private ItemListener 	  	itemListenerImpl;
	
	protected class AccessButton extends JComponent implements ItemListener, ChangeListener {
		private static final long serialVersionUID = 350L;
		public JToggleButton tglButton  ;
		public JPanel []panels;
		public int selectedSubMenu;
		public JTabbedPane pane;
		public boolean menuDisplayed;
		public boolean toggleSelected;
		
		/**
		 * With subLabels, the card is a JTabbedPane holding one empty JPanel per label, in label
		 * order; with null, the card is a single JPanel. Either way the card is added to
		 * beansPanel under text, so the outer layout must already exist.
		 */
		AccessButton(int line, String text, String []subLabels){
			super();
			this.setLayout(new MTGridLayout(1,1));
			tglButton = new JToggleButton(text) ;
			tglButton.addItemListener(this);
			if(subLabels!=null){
				pane = new JTabbedPane();
				pane.setFont(MTBeanConstants.fnt10);
				pane.addChangeListener(this);
				this.panels = new JPanel [subLabels.length];
				for(int i=0;i<subLabels.length;i++){
					panels[i] = new JPanel();
					pane.addTab(	subLabels[i],	panels[i]);
				}
		        beansPanel.add(pane,text);
			}else{
				panels = new JPanel [1];
				panels[0]= new JPanel();
		        beansPanel.add(panels[0],text);
			}
			
			tglButton.setFont( MTBeanConstants.fnt10);
			tglButton.setOpaque(true);
			tglButton.setHorizontalAlignment(JToggleButton.LEFT);
			tglButton.setMargin(new Insets(tglButton.getMargin().top,0,tglButton.getMargin().bottom,0));
			this.add(tglButton, new MTGridLayoutConstraint(0,0,1,1));
		}

		/**
		 * Runs on deselection as well as selection. In a ButtonGroup the old toggle's event comes
		 * first, so the newly selected button's card is shown last, but tabSelected is also called
		 * for the button being left.
		 */
		public void itemStateChanged(ItemEvent ev) {
			JToggleButton btn = (JToggleButton) ev.getSource();
			cardLayout.show(beansPanel,btn.getText());
        	tabSelected(this);
		}
		
		/**
		 * Switching sub-tabs reports the same button again, so subclasses read the pane to learn
		 * which sub-panel is active.
		 */
		public void stateChanged(ChangeEvent ce) {
			tabSelected(this);	
		}
		
		public String getSelectedText(){
			return tglButton.getText();
		}
	       
	    /**
	     * indexOfTab returns -1 for an unknown title, which setEnabledAt rejects with an
	     * IndexOutOfBoundsException; when there is no pane, nothing happens.
	     */
	    public void setMenuEnable(String tabtitle, boolean enable){
	    	if(pane!= null){
	        	pane.setEnabledAt(pane.indexOfTab(tabtitle),enable);
	         }
	    }
	    
	    /**
	     * Only the toggle is enabled or disabled, and that toggle's state is what selectTabIndex
	     * checks.
	     */
	    public void setEnabled(boolean enabled) {
	    	tglButton.setEnabled(enabled);
	    }

		void cleanUp() {
			tglButton.removeItemListener(this);
			if(pane!= null){
				pane.removeChangeListener(this);
			}
		}
	}
	
	/**
	 * Unlike the other variant there are no empty bottom lines: the card area runs from row
	 * emptyTopLines to the last row. For example, 10 lines with 2 top rows give 8 rows starting at
	 * row 2.
	 */
	public	void  initCollapseableLayout(int tabs, int nbLines, int nbCols,int emptyTopLines,int infoTabLine,double distr[], boolean state[]){
	    this.tabs = tabs;
	    this.infoTabLine = infoTabLine;
	    buttons = new	AccessButton[tabs];
	    setLayout(new MTGridLayout(1,1));
	    JPanel  gapPanel = new JPanel();
	    gapPanel.setLayout(new BorderLayout());
	    collapseToggle = new JToggleButton();
	    
	    collapseToggle.setIcon(imgON);
	    collapseToggle.setSelected(true);
	    this.itemListenerImpl = new ItemListenerImpl();
	    collapseToggle.addItemListener(this.itemListenerImpl);	    
	    gapPanel.add(collapseToggle);
	    tabsPanel = new JPanel();
		tabsPanel.setLayout(	new MTGridLayout(tabs,1));
	    JPanel  gapPanel2 = new JPanel();
	    gapPanel2.setLayout(new BorderLayout());
	    JToggleButton tgl = new JToggleButton();
	    tgl.updateUI();
	    gapPanel2.add(tgl);
		inPanel = new InsetPanel(1,1,1,1);
		inPanel.setLayout(new MTGridLayout(nbLines,nbCols));
        beansPanel = new JPanel();
		beansPanel.setLayout(	cardLayout    = new CardLayout());
		inPanel.add(beansPanel,new MTGridLayoutConstraint(emptyTopLines,0,nbLines-emptyTopLines,nbCols)); 
	    cp = new CollapsablePanel( new JComponent[]{ gapPanel, tabsPanel , gapPanel2, inPanel }, distr, state, 0, this );
	    add(cp,new MTGridLayoutConstraint(0,0,1,1));
	    buttonGroup = new ButtonGroup();     
	} 
	
	/**
	 * Adds a component to the content grid that also holds the card area; the constraint chooses
	 * its cells.
	 */
	protected void addInsideRightPanel(Component x,MTGridLayoutConstraint constraint){
	    inPanel.add(x,constraint);
	}
		
	class ItemListenerImpl implements ItemListener{
	
		/**
		 * The selected state maps straight to open or closed and picks the matching icon.
		 */
		public void	itemStateChanged(ItemEvent ev){
			if (ev.getSource() == collapseToggle) {
				boolean obSelected = collapseToggle.isSelected();
				cp.collapse(1, obSelected); // true => open panel, false => close
				collapseToggle.setIcon(obSelected ? imgON : imgOFF);
			}
		}
	}
	
/**
 * Fires before updating the fields so listeners see the previous size; an unchanged size fires no
 * event.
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

    protected void tabSelected(AccessButton accessBn){};
	/**
	 * Returns null for an out-of-range number. Unlike insertTab, nothing is shifted and no button
	 * is selected, so the card area shows the first card added until a toggle is chosen.
	 */
	public AccessButton insertButton( int number, String buttonName, String []subptions){
		if ( (number == -1)	 || (number < 0) || (number >= tabs) ) {
			return null;
		}
		
		AccessButton t = new AccessButton(number,buttonName,subptions);
		buttons[number] = t;
		tabsPanel.add(t, new MTGridLayoutConstraint(number,0,1,1));
		buttonGroup.add(t.tglButton) ; 
		return t;
	}
	 
	/**
	 * Selecting the toggle runs its AccessButton listener, which shows the card; an index that is
	 * too high, empty or disabled only logs a warning.
	 */
	public void selectTabIndex(int index) {
		if (index >= buttons.length) {
			log.warn("selectTabIndex - Trying to select a Tab at index "+index + " (tab "+(index+1)+"), but there is only "+buttons.length+" tab positions");
			return;
		}
		if (buttons[index] != null) {
			if (buttons[index].tglButton.isEnabled()) {
				buttons[index].tglButton.setSelected(true);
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
	
	public void addInfoPanel(){
		if (infoPanel == null) return ;
	}
	
    protected void invalidatePanel() {
    	// close and reopen the panel to force it to be laid out again
    	cp.collapse(1,false);
		cp.collapse(1,true);
    }
    
    public void showInfoTab(){
    }
    
    /**
     * Removes the listeners each AccessButton registered before running the parent cleanup; cp is
     * null afterwards, so the collapse toggle must not fire again.
     */
    public void removeConfigPanel(){
		cp.cleanUp() ;
		cp = null;
		if(buttons !=null){
			for(int i=0;i<buttons.length;i++){
				if(buttons[i]!=null){
					buttons[i].cleanUp();
				}
			}
		}
		super.removeConfigPanel();
	}

    private static final Logger log = Logger.getLogger( MultiMenuCollapsablePanel2.class );
   
}
