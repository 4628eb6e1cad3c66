/*
 * Abstract device panel that lays out a collapsible split view with a column of tab toggles on one
 * side and a card area for tab content on the other. Subclasses must call initCollapseableLayout
 * first, because it creates the column panels, the card area and the collapse toggle used by every
 * other method. They then add tabs with insertTab, where each tab is a toggle in one button group
 * paired with a card of the same label, and itemStateChanged shows the card of whichever toggle is
 * selected. reinit clears all toggles and cards so tabs can be inserted again.
 */
package com.briberia.icontrol.panel;

import com.briberia.icontrol.beans.InsetPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public abstract class MTGenericCollapsablePanel extends MTGenericPanel implements com.briberia.icontrol.beans.collapse.CollapsablelayoutListener, 
                                                                          com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener, 
                                                                          java.awt.event.ItemListener {
  /**
   * Holds the four regions (collapse toggle, tab columns, second gap, content); the toggle
   * collapses and restores region 1, the tab columns.
   */
  private com.briberia.icontrol.beans.collapse.CollapsablePanel cp;
  protected javax.swing.JPanel treePanel;

  private javax.swing.JPanel beansPanel;
  private javax.swing.JPanel gapPanel; // intermediate panel to allow for the collapse button
  private javax.swing.JToggleButton toggle;
  private javax.swing.ImageIcon imgOFF;
  private javax.swing.ImageIcon imgON;

  /**
   * Maximum number of toggles each column accepts; insertTab gives no toggle to tabs beyond these
   * limits.
   */
  private int operationTabs;
  private int configTabs;

  private Toggle tglInfo;
  
  /**
   * Next free row in each column, advanced by insertTab and reset to 0 by reinit.
   */
  private int idxOpeation;
  private int idxConfig;
  private CardLayout cardLayout;
  private javax.swing.ButtonGroup buttonGroup;

  private javax.swing.JPanel operationPanel;
  private javax.swing.JPanel configPanel;
    
  public static final int OPERATION = 100;
  public static final int CONFIG    = 101;

  /** top panel can be customized and added to */
  protected javax.swing.JPanel pnlUP;

  /** bottom panel can be customized and added to */
  protected javax.swing.JPanel pnlBOTTOM;

  /**
   * True once a tab has been selected automatically, so only the first inserted toggle gets
   * selected.
   */
  private boolean selected;

  private javax.swing.JLabel tabName;

  /**
   * Kept so addInfoPanel can add the info tab again after reinit has cleared everything.
   */
  private javax.swing.JPanel infoPanel;
  private String infoName;


  /**
   * Init the collapsable layout
   */
  protected void initCollapseableLayout(final int operationTabs, final int configTabs,
                                     final int lines, final int cols,
                                     final int upperPanelLines, final int bottomPanelLines) {
    this.operationTabs = operationTabs;
    this.configTabs    = configTabs;

    pnlUP              = new javax.swing.JPanel();
    pnlBOTTOM          = new javax.swing.JPanel();

    tabName = new javax.swing.JLabel();
    tabName.setForeground(javax.swing.plaf.metal.MetalLookAndFeel.getControlTextColor());
    tabName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    tabName.setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt12);

    // Groups the tab toggles so only one is selected at a time, which keeps exactly one card
    // showing.
    buttonGroup = new ButtonGroup();
        
    // inside
    InsetPanel inside = new InsetPanel(3,3,3,3);
    inside.setLayout(new BoxLayout(inside, BoxLayout.X_AXIS));
    inside.setBorder(BorderFactory.createEtchedBorder());

    JPanel inPanel = new JPanel();
    inside.add(inPanel);
    inPanel.setLayout(new com.briberia.icontrol.beans.MTGridLayout(lines, cols));

    beansPanel = new javax.swing.JPanel();
    // Cards are keyed by tab label, the same text itemStateChanged reads from the selected toggle.
    beansPanel.setLayout(cardLayout = new CardLayout());

    inPanel.add(pnlUP, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0, 0, upperPanelLines, cols));
    inPanel.add(tabName, new com.briberia.icontrol.beans.MTGridLayoutConstraint(upperPanelLines, 0, 1, cols));

    // Rows are stacked top to bottom; for example lines=20, upperPanelLines=3, bottomPanelLines=2
    // gives pnlUP rows 0-2, tabName row 3, beansPanel 14 rows from row 4, and pnlBOTTOM 2 rows
    // from row 18.
    if (bottomPanelLines != 0) {
        inPanel.add(beansPanel, new com.briberia.icontrol.beans.MTGridLayoutConstraint(upperPanelLines + 1, 0, 
                                            lines - upperPanelLines - bottomPanelLines - 1, cols));
        inPanel.add(pnlBOTTOM, new com.briberia.icontrol.beans.MTGridLayoutConstraint(
                                            lines - bottomPanelLines, 0, bottomPanelLines, cols));
    }
    else {
        inPanel.add(beansPanel, new com.briberia.icontrol.beans.MTGridLayoutConstraint(upperPanelLines + 1, 0, 
                                            lines - upperPanelLines - 1, cols));
    }    


    // intermediate panel, to have the collapse button in the centre
    gapPanel = new JPanel();
    gapPanel.setLayout(new BorderLayout());

    // Second gap region holds a toggle button with no listener attached.
    final JPanel gapPanel2 = new JPanel();
    gapPanel2.setLayout(new BorderLayout());
    gapPanel2.add(new JToggleButton());
        
    toggle = new JToggleButton();

    setLayout(new com.briberia.icontrol.beans.MTGridLayout(1, 1));

    setupTreePanel();
    // Regions are given relative weights 5, 25, 2 and 68 in the order listed.
    cp     = new com.briberia.icontrol.beans.collapse.CollapsablePanel(new JPanel[] {gapPanel, treePanel, gapPanel2, inside},
                                                                      new double[] {5, 25, 2, 68}, 
                                                                      0, this);

    add(cp, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0, 0, 1, 1));

    // load the toggle images for both states
    final Class cl = this.getClass();
    imgOFF = new javax.swing.ImageIcon(cl.getResource("/com/briberia/icontrol/images/png/general/pulldown.png"));
    imgON = new javax.swing.ImageIcon(cl.getResource("/com/briberia/icontrol/images/png/general/pullup.png"));

    //ON by default
    toggle.setIcon(imgON);
    // Selected before the listener is added, so no itemStateChanged fires during setup.
    toggle.setSelected(true);
    toggle.addItemListener(this);
        
    gapPanel.add(toggle);
  }
    
    
  /**
   * Only changes the limit for later insertTab calls; toggles already added stay.
   */
  public void setOperationPanelTabs (final int v) {
    operationTabs = v;
  }

  public void setConfigPanelTabs (final int v) {
    configTabs = v;
  }
    
    
  /**
   * Stacks the operation column above the configuration column, each a 10-row single-column grid.
   */
  private void setupTreePanel () {
    // treePanel set a boxLayout
    treePanel = new JPanel();
    operationPanel = new JPanel();
    configPanel    = new JPanel();

    // Panel with Buttons for Operation  
    operationPanel.setLayout(new com.briberia.icontrol.beans.MTGridLayout(10, 1));

    // Panel with Buttons for Configuration
    configPanel.setLayout(new com.briberia.icontrol.beans.MTGridLayout(10, 1));

    treePanel.setLayout(new BoxLayout(treePanel, BoxLayout.Y_AXIS));
    treePanel.add(operationPanel);
    treePanel.add(configPanel);
  }
    
    
  public void nodeSelected(com.briberia.icontrol.beans.tree.GenericTreeNode node) {}

  /**
   * Handles both the collapse toggle and every tab toggle; any other source is cast to Toggle.
   * Deselection events from the button group are ignored, since the newly selected toggle fires
   * its own event.
   */
  public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
    if (itemEvent.getSource() == toggle) {
      if (toggle.isSelected()) {
        cp.collapse(1, true);
        toggle.setIcon(imgON);
      }
      else {
        cp.collapse(1, false);
        toggle.setIcon(imgOFF);
      }
    }
    else {
      final Toggle t = (Toggle) itemEvent.getSource();
      final String text = t.getText();
      if (t.isSelected()) {
        cardLayout.show(beansPanel, text);
        tabName.setText(text);
      }
    }
  }

  public void sizeChanged(final int w, final int h) {
        
    // Adds 8 to the width and 23 to the height; the null old value means the property change
    // always fires.
    final java.awt.Dimension newDimension = new java.awt.Dimension(w + 8, h + 23);
    firePropertyChange("SizeChanged", null, newDimension);
  }

  /**
   * Returns null for a blank label or an unknown category. When the column is full, no toggle is
   * created, yet the grid panel is still added as a card and returned; the null toggle is ignored
   * by ButtonGroup.add.
   */
  public javax.swing.JPanel insertTab(int category, String label, final int nbLines, final int nbCols) {
    if (label == null || label.trim().length() == 0)
      return null;


    Toggle t = null;

    if (category == OPERATION) {
      if (idxOpeation < operationTabs) {
        t = createToggle(label); 
        operationPanel.add(t, new com.briberia.icontrol.beans.MTGridLayoutConstraint(idxOpeation, 0, 1, 1));
        idxOpeation++;
      }
    }
    else if (category == CONFIG) {
      if (idxConfig < configTabs) {
        t = createToggle(label);
        configPanel.add(t,new com.briberia.icontrol.beans.MTGridLayoutConstraint(idxConfig, 0, 1, 1));
        idxConfig++;
      }
    }
    else
      // unrecognized category
      return null;

    final JPanel pnl = new JPanel();
    // Without both counts positive the panel keeps its default JPanel layout.
    if (nbLines > 0 && nbCols > 0)
      pnl.setLayout(new com.briberia.icontrol.beans.MTGridLayout(nbLines, nbCols));
    beansPanel.add(pnl, label);
    buttonGroup.add(t);
    // The first tab with a toggle inserted after init or reinit is selected, which shows its card
    // through itemStateChanged.
    if (!selected && t != null) {
      selected = true;
      t.setSelected(true);
    }
    return pnl;
  }  


  /**
   * Reset the Collapasable Panel for the two panels: Operation and Configuration
   *
   */
  public void reinit(final int operationTabs, final int configTabs) {
    // Starts over with a new ButtonGroup and CardLayout and zeroed counters; the info tab is not
    // restored until addInfoPanel is called again.
    operationPanel.removeAll();
    configPanel.removeAll();
    beansPanel.removeAll();
    buttonGroup = new ButtonGroup();
    selected = false;
    beansPanel.setLayout(cardLayout = new CardLayout());
    idxOpeation = 0;
    idxConfig = 0;
    this.operationTabs = operationTabs;
    this.configTabs= configTabs;
    
  }

  /**
   * Same as the other insertTab but the caller supplies the card; the columns are invalidated
   * because tabs may be added after the panel is showing.
   */
  public void insertTab(int category, String label, javax.swing.JPanel pnl) {
    if (label == null || label.trim().length() == 0)
        return;

    Toggle t = null;
    if (category == OPERATION) {
      if (idxOpeation < operationTabs) {
        t = createToggle(label); 
        operationPanel.add(t, new com.briberia.icontrol.beans.MTGridLayoutConstraint(idxOpeation, 0, 1, 1));
        idxOpeation++;
        operationPanel.invalidate();
      }
    }
    else if (category == CONFIG) {
      if (idxConfig < configTabs) {
        t = createToggle(label);
        configPanel.add(t,new com.briberia.icontrol.beans.MTGridLayoutConstraint(idxConfig, 0, 1, 1));
        idxConfig++;
        configPanel.invalidate();
      }
    }
    else
        return;

    beansPanel.add( pnl, label);
    
    buttonGroup.add (t);
    if (!selected && t != null) {
        selected = true;
        t.setSelected(true);
    }
  }  

  private Toggle createToggle(String label) {
    Toggle t = new Toggle(label);
    t.addItemListener(this);

    return t;
  }    

  public void addInfoTab(JPanel pnl, String tabName) {
    infoPanel = pnl;
    infoName = tabName;
  
    addInfoPanel();
    
  }
  
  /**
   * Does nothing until addInfoTab has stored a panel. The info toggle goes in the next free
   * configuration row but neither advances idxConfig nor counts toward configTabs, and it is not
   * auto-selected.
   */
  public void addInfoPanel() {
    if (infoPanel == null)
      return;
    
  	tglInfo = new Toggle(infoName);
    beansPanel.add(infoPanel, infoName);
    buttonGroup.add (tglInfo);
    tglInfo.addItemListener(this);
    configPanel.add(tglInfo,new com.briberia.icontrol.beans.MTGridLayoutConstraint(idxConfig, 0, 1, 1));
    configPanel.invalidate();
  }
  
  /**
   * Collapsing and then restoring region 1 forces a re-layout, ending on the same call a selected
   * collapse toggle makes.
   */
  protected void invalidatePanel() {
	cp.collapse(1,false);
    cp.collapse(1,true);
  }
  
  /**
   * Selecting the info toggle shows its card through itemStateChanged.
   */
  public void showInfoTab() {
    if (tglInfo != null)
      tglInfo.setSelected(true);
  }

  protected abstract void initComponents();
  protected abstract String getPanelName();

  /**
   * Left-aligned tab button that keeps its default vertical margins and drops the horizontal ones.
   */
  private class Toggle extends javax.swing.JToggleButton {

    private static final long serialVersionUID = 310L;

    Toggle(String label) {
      super(label);
      setForeground(javax.swing.plaf.metal.MetalLookAndFeel.getControlTextColor());
      setFont(com.briberia.icontrol.beans.MTBeanConstants.fnt10);
      setOpaque(true);
      setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      setMargin(new java.awt.Insets(getMargin().top, 0, getMargin().bottom, 0));
    }

  }
  
}
