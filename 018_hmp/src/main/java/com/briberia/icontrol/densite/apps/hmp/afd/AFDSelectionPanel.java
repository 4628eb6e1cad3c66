/*
 * Shows a grid of area-format images, each with its caption, as clickable cells, and lets the user
 * pick one in a modal dialog. The show mode and flags passed to a constructor decide which cells
 * initComponents builds. The images come from a static map filled once when the class loads. A
 * click on a cell marks its PanelBorder as armed (red), and the selected cell is drawn in blue.
 * Apply, OK or a double-click hands the panel to an AFDSelectionListener, which reads the result
 * back through the index getters. cleanUp then detaches the listeners and closes the dialog.
 */
package com.briberia.icontrol.densite.apps.hmp.afd;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Two index spaces are used: the real index is a row of AFD_STR2 and a key of mapImages (0–7 for a
 * 4:3 frame, 8–13 for a 16:9 frame, 14 for the optional extra cell), and the array index is a
 * position in pnlSelections. The two differ only in 16:9 mode, where the array index is 8 lower.
 */
public class AFDSelectionPanel extends JPanel{
  
	/**
	 * Picks which columns initComponents builds: both, only the 4:3 rows (0–7) or only the 16:9
	 * rows (8–13).
	 */
	public static final int SHOW_MODE_ALL=0;
	public static final int SHOW_MODE_43=1;
	public static final int SHOW_MODE_169=2;
 
 
  
  // images currently included
  private static final String[] imageNames={
    "00__4_3_FF_img_in_a_4_3_frm.gif",
    "01__16_9_LB_img_in_a_4_3_frm.gif",
    "02__14_9_LB_img_in_a_4_3_frm.gif",
    "03__4_3_img_S&P_14_9_in_a_4_3_frm.gif",
    "04__16_9_LB_img_S&P_14_9_in_a_4_3_frm.gif",
    "08__16_9_LB_center_img_in_a_4_3_frm.gif",
    "06__16_9_LB_top_img_in_a_4_3_frm.gif",
    "07__14_9_LB_top_img_in_a_4_3_frm.gif",
    "10__16_9_FF_img_in_a_16_9_frm.gif",
    "09__4_3_PB_img_in_a_16_9_frm.gif",
    "11__14_9_PB_img_in_a_16_9_frm.gif",
    "13__16_9_img_S&P_14_9_in_a_16_9_frm.gif",
    "12__4_3_PB_img_S&P_14_9_in_a_16_9_frm.gif",
	"14__16_9_img_S&P_4_3_in_a_16_9_frm.gif"
  };
  
   // whole afd string
  public static final String[][] AFD_STR2={
    {"4:3 FF Image",        "in a 4:3 Frame"},      // 0    AFD_0
    {"16:9 LB Image",       "in a 4:3 Frame"},      // 1    AFD_1
    {"14:9 LB Image",       "in a 4:3 Frame"},      // 2    AFD_2
    {"4:3 Image S&P 14:9",  "in a 4:3 Frame"},      // 3    AFD_3
    {"16:9 LB Image S&P 14:9",  "in a 4:3 Frame"},      // 4    AFD_4
    {">16:9 LB Center Image",         "in a 4:3 Frame"},      // 8   AFD_8 center
    {"16:9 LB Top Image",      "in a 4:3 Frame"},      // 6   AFD_6 align top
    {"14:9 LB Top Image",      "in a 4:3 Frame"},      // 7   AFD_7 align top
    {"16:9 FF Image",        "in a 16:9 Frame"},     // 10   AFD_10
    {"4:3 PB Image",        "in a 16:9 Frame"},     // 9    AFD_9
    {"14:9 PB Image",       "in a 16:9 Frame"},     // 11   AFD_11
    {"16:9 Image S&P 14:9", "in a 16:9 Frame"},     // 13   AFD_13
    {"4:3 PB Image S&P 14:9","in a 16:9 Frame"},     // 12   AFD_12
 	{"16:9 Image S&P 4:3","in a 16:9 Frame"},        // 14   AFD_14
  };
  
  // normalized indexes (zero as based) for real indexes 
 private static final int[][] NORMALIZED={
	 {8,10,11,13,14,4,2,3},// 4:3 frame images
	 {8,9,11,14,13,15}     // 16:9 frame images (10 not in normal)
 };
	 
/**
 * Maps an Integer index into imageNames to its loaded Image, so key i is the picture for AFD_STR2
 * row i.
 */
private static HashMap mapImages=new HashMap();
 
 static{
   // This block must stay below the imageNames and mapImages declarations, since static
   // initialisers run in textual order and loadImages would otherwise see null fields.
   loadImages();
 }

  /**
   * Fill colour that ImagePanel.paint draws behind each image.
   */
  private static Color bg=new Color(175, 139, 189);
  /**
   * Font and colour attributes applied to every cell caption by ImagePanel.setText.
   */
  private static HashMap attStringMapProperty=new HashMap();
  static{
    attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
    attStringMapProperty.put(TextAttribute.SIZE, new Float(10.0f));
    attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLACK);
  }

  // buttons
  private static final String TXT_APPLY="Apply";
  /**
   * AFDClickListener tells the buttons apart by comparing their text with these constants, so a
   * caption change here changes the dispatch too.
   */
  private static final String TXT_OK="OK";
  private static final String TXT_CLOSE="Cancel";
  private JPanel pnlControl;
  private JPanel pnlImages;
/**
 * One cell per choice, indexed by array index; its length is fixed in initComponents from the show
 * mode and include16_9_10.
 */
private ImagePanel[] pnlSelections;
  private AFDMouseListener mlistener=new AFDMouseListener();
  private AFDClickListener clistener=new AFDClickListener();
  private JButton btnClose;
  private JButton btnOK;
  private JButton btnApply;
 private  boolean armed;
/**
 * Array index of the selected cell after checkSelIdx; it stays -1 until showDialog or
 * setRealSelectedIndex runs.
 */
private int selectedIndex=-1;
/**
 * Real index of the cell last armed through setArmed, or -1 when no cell is selected.
 */
private int armedIndex=-1;
private AFDPanelDialog afdDialog;
private AFDSelectionListener listener;
/**
 * When true, the row labels come from NORMALIZED instead of the plain loop counter.
 */
private boolean normalized;
/**
 * Adds one more 16:9 cell, labelled 10, which reuses the text and image of row 8.
 */
private boolean include16_9_10;
/**
 * Every constructor overwrites this before initComponents reads it.
 */
private int showMode=SHOW_MODE_169;/* defaults to 16:9 */

public AFDSelectionPanel(boolean showAllAFD) {
	this(showAllAFD,false/* normalized */);
}
public AFDSelectionPanel(boolean showAllAFD, 
		boolean normalized) {
	// A boolean constructor can only choose both columns or 16:9 alone; the 4:3-only mode needs
	// the int constructor.
	showMode=showAllAFD?SHOW_MODE_ALL:SHOW_MODE_169; 
	this.normalized = normalized;
	initComponents();
}

public AFDSelectionPanel(boolean showAllAFD, 
		boolean normalized,boolean include16_9_10) {
	this.showMode=showAllAFD?SHOW_MODE_ALL:SHOW_MODE_169; 
	this.normalized = normalized;
	this.include16_9_10=include16_9_10;
	initComponents();
}

/**
 * This constructor always sets normalized to true, so its row labels come from NORMALIZED.
 */
public AFDSelectionPanel(int showMode, boolean include16_9_10) {
	normalized=true;
	this.showMode=showMode;
	this.include16_9_10=include16_9_10;
	initComponents();
}

  public void setAFDSelectionListener(AFDSelectionListener l){
    listener=l;
  }

  /**
   * return real index of selected panel. If none return -1;
   */
  private int getSelectedPanelIndex(){
 int sel=-1;
for(int i=0;i<pnlSelections.length;i++){
  // The cast relies on initComponents having given every cell a PanelBorder.
  PanelBorder brdr=(PanelBorder)pnlSelections[i].getBorder();
  if(brdr.isSelected){
    sel=i;
    break;
  }
}
    if(sel==-1){
      return -1;
    }
    // In 16:9 mode array index 0 holds row 8, so 8 is added back. For example, array index 2 gives
    // 10, and the extra cell at 6 gives 14, the same real index it has at slot 14 in all mode.
    return showMode==SHOW_MODE_169?sel+8:sel;
  }

  /**
   * return real index of armed panel. If none return -1;
   */
  public int getArmedPanelIndex(){
 int sel=-1;
for(int i=0;i<pnlSelections.length;i++){
  PanelBorder brdr=(PanelBorder)pnlSelections[i].getBorder();
  // Reports the first armed cell in array order, converted to a real index the same way as the
  // selected one.
  if(brdr.armed){
    sel=i;
    break;
  }
}
    if(sel==-1){
      return -1;
    }
    return showMode==SHOW_MODE_169?sel+8:sel;
  }

  void setArmed(boolean b){
    armed=b;

    // Arming acts on the selected cell, not on the clicked one; the real index is turned back into
    // an array index before its border is changed.
    armedIndex=getSelectedPanelIndex();
    if(armedIndex<0){
      return;
    }
    ((PanelBorder)pnlSelections[showMode==SHOW_MODE_169?armedIndex-8:armedIndex].getBorder()).setArmed(armed);
  }

  /**
   * Puts a centred label with a thickness-2 border into the grid cell (x, y) and returns it, so
   * the caller can set its size.
   */
  private JLabel addLabel(String lbl, int x, int y){
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = x;
  gridBagConstraints.gridy = y;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
       final JLabel label=new JLabel(lbl);
   pnlImages.add(label, gridBagConstraints);
      label.setHorizontalAlignment(SwingConstants.CENTER);
  label.setBorder(new PanelBorder(Color.BLACK, 2));
  return label;
   }

  private void initComponents() {

    pnlControl = new JPanel();
    pnlImages = new JPanel();
    pnlImages.setLayout(new java.awt.GridBagLayout());
    // Cell counts are 14 for all modes, 8 for 4:3 and 6 for 16:9; include16_9_10 adds one except
    // in 4:3 mode. For example, all mode with the extra cell makes 15.
    int imgPanelLen=showMode==SHOW_MODE_ALL?14:
		(showMode==SHOW_MODE_169?6:8);
    if(showMode!=SHOW_MODE_43){
    	if(include16_9_10){
    		imgPanelLen+=1;
    	}
    }
    pnlSelections=new ImagePanel[imgPanelLen];
    // header
    addLabel("AFD",0,0).setPreferredSize(new java.awt.Dimension(30, 30));
    if(showMode==SHOW_MODE_ALL){
      addLabel("4:3",1,0).setPreferredSize(new java.awt.Dimension(200, 30));
      addLabel("16:9",2,0).setPreferredSize(new java.awt.Dimension(200, 30));
    }else if(showMode==SHOW_MODE_43){
        addLabel("4:3",1,0).setPreferredSize(new java.awt.Dimension(200, 30));
    }else{
    	addLabel("16:9",1,0).setPreferredSize(new java.awt.Dimension(200, 30));
    }
    // The second label column only gets a header when it shows normalized numbers.
    if(showMode==SHOW_MODE_ALL && normalized){
      addLabel("AFD",3,0).setPreferredSize(new java.awt.Dimension(30, 30));
    }

    // In all mode, array index equals real index: rows 0–7 fill grid column 1 and rows 8–13 fill
    // column 2, with their labels in column 3.
    if(showMode==SHOW_MODE_ALL){
    for(int i=0;i<=7;i++){
      addLabel(String.valueOf(normalized?NORMALIZED[0][i]:i),0,i+1).setPreferredSize(new java.awt.Dimension(30, 120));
      pnlSelections[i]=new ImagePanel(3);
      pnlSelections[i].setPreferredSize(new java.awt.Dimension(200, 120));
      pnlSelections[i].setText(AFD_STR2[i]);
      pnlSelections[i].setImage((Image)mapImages.get(new Integer(i)), true);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = i+1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;

      JPanel pp = pnlSelections[i];
      pnlImages.add(pp, gridBagConstraints);
      pnlSelections[i].addMouseListener(mlistener);
      pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 2));
    }
      for(int i=0,j=8;i<6;i++,j++){
        // Without normalization the 16:9 labels count from 0 (the loop counter i), not from the
        // real index j.
        addLabel(String.valueOf(normalized?NORMALIZED[1][i]:i),3,i+1).setPreferredSize(new java.awt.Dimension(30, 120));
        pnlSelections[j]=new ImagePanel(3);
        pnlSelections[j].setPreferredSize(new java.awt.Dimension(200, 120));
        pnlSelections[j].setText(AFD_STR2[j]);
        pnlSelections[j].setImage((Image)mapImages.get(new Integer(j)), true);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = i+1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        JPanel pp = pnlSelections[j];
        pnlImages.add(pp, gridBagConstraints);
        pnlSelections[j].addMouseListener(mlistener);
        pnlSelections[j].setBorder(new PanelBorder(Color.BLACK, 3));
      }
      // The extra cell is placed at array slot 14 and in grid row 7, below the six 16:9 rows.
      if(include16_9_10){
    	  int j=8;
    	  int i=6;
          addLabel(String.valueOf(10),3,i+1).setPreferredSize(new java.awt.Dimension(30, 120));
          pnlSelections[14]=new ImagePanel(3);
          pnlSelections[14].setPreferredSize(new java.awt.Dimension(200, 120));
          pnlSelections[14].setText(AFD_STR2[j]);
          pnlSelections[14].setImage((Image)mapImages.get(new Integer(j)), true);
          GridBagConstraints gridBagConstraints = new GridBagConstraints();
          gridBagConstraints.gridx = 2;
          gridBagConstraints.gridy = i+1;
          gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
          JPanel pp = pnlSelections[14];
          pnlImages.add(pp, gridBagConstraints);
          pnlSelections[14].addMouseListener(mlistener);
          pnlSelections[14].setBorder(new PanelBorder(Color.BLACK, 3));
      }
    }else if(showMode==SHOW_MODE_169){
        // In 16:9 mode array slot i shows row j = i + 8, which is the offset the index getters
        // undo.
        for(int i=0,j=8;i<6;i++,j++){
            addLabel(String.valueOf(normalized?NORMALIZED[1][i]:i),0,i+1).setPreferredSize(new java.awt.Dimension(30, 120));
            pnlSelections[i]=new ImagePanel(3);
            pnlSelections[i].setPreferredSize(new java.awt.Dimension(200, 120));
            pnlSelections[i].setText(AFD_STR2[j]);
            pnlSelections[i].setImage((Image)mapImages.get(new Integer(j)), true);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i+1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            JPanel pp = pnlSelections[i];
            pnlImages.add(pp, gridBagConstraints);
            pnlSelections[i].addMouseListener(mlistener);
            pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 3));
          }
          if(include16_9_10){
        	  int j=8;
        	  int i=6;
              addLabel(String.valueOf(10),0,i+1).setPreferredSize(new java.awt.Dimension(30, 120));
              // Here the extra cell sits at array slot 6, right after the six 16:9 cells.
              pnlSelections[i]=new ImagePanel(3);
              pnlSelections[i].setPreferredSize(new java.awt.Dimension(200, 120));
              pnlSelections[i].setText(AFD_STR2[j]);
              pnlSelections[i].setImage((Image)mapImages.get(new Integer(j)), true);
              GridBagConstraints gridBagConstraints = new GridBagConstraints();
              gridBagConstraints.gridx = 1;
              gridBagConstraints.gridy = i+1;
              gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
              JPanel pp = pnlSelections[i];
              pnlImages.add(pp, gridBagConstraints);
              pnlSelections[i].addMouseListener(mlistener);
              pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 3));
          }
    }else if(showMode==SHOW_MODE_43){
    // In 4:3 mode only rows 0–7 are built and array index equals real index.
    for(int i=0;i<=7;i++){
        addLabel(String.valueOf(normalized?NORMALIZED[0][i]:i),0,i+1).setPreferredSize(new java.awt.Dimension(30, 120));
        pnlSelections[i]=new ImagePanel(3);
        pnlSelections[i].setPreferredSize(new java.awt.Dimension(200, 120));
        pnlSelections[i].setText(AFD_STR2[i]);
        pnlSelections[i].setImage((Image)mapImages.get(new Integer(i)), true);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = i+1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlImages.add(pnlSelections[i], gridBagConstraints);
        pnlSelections[i].addMouseListener(mlistener);
        pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 2));
      }
    }
    setLayout(new BorderLayout());
JScrollPane jScrollPane1 = new JScrollPane();
    add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.setViewportView(pnlImages);
    add(pnlControl, BorderLayout.SOUTH);
    btnClose=new JButton(TXT_CLOSE);
    btnOK=new JButton(TXT_OK);
    btnApply=new JButton(TXT_APPLY);
   btnClose.addActionListener(clistener);
   btnOK.addActionListener(clistener);
   btnApply.addActionListener(clistener);
   btnClose.setFont(MTBeanConstants.fnt10);
   btnOK.setFont(MTBeanConstants.fnt10);
   btnApply.setFont(MTBeanConstants.fnt10);
   // The buttons are laid out in the order OK, Cancel, Apply.
   pnlControl.add(btnOK);
   pnlControl.add(btnClose);
   pnlControl.add(btnApply);
  }
/**
 * Takes a real index, clamps it, opens a modal dialog around this panel and marks the initial
 * cell. The size w by h is set after the dialog's own pack, so it wins.
 */
public void showDialog(Component parent, String title, int initialIndex, int w, int h){
  selectedIndex=checkSelIdx(initialIndex);
  afdDialog=new AFDPanelDialog(parent, title, true, this);
  afdDialog.setSize(w, h);
  selectPanel();
  // The dialog is modal, so this call blocks until cleanUp disposes it or the user closes it.
  afdDialog.setVisible(true);
  parent=null;
  // Clearing the field afterwards stops a later cleanUp from disposing the dialog a second time.
  afdDialog=null;
}
/**
 * Needs selectedIndex to be a valid array index. It selects that cell and deselects all others,
 * which also clears every armed flag through setSelected.
 */
private void selectPanel(){
PanelBorder brdr=(PanelBorder)pnlSelections[selectedIndex].getBorder();
// With lastSelected pointing at the selected cell, the next click on another cell resets this
// cell's border.
mlistener.lastSelected=pnlSelections[selectedIndex];
brdr.setSelected(true);
for(int i=0;i<selectedIndex;i++){
  brdr=(PanelBorder)pnlSelections[i].getBorder();
  brdr.setSelected(false);
}
for(int i=selectedIndex+1;i<pnlSelections.length;i++){
  brdr=(PanelBorder)pnlSelections[i].getBorder();
  brdr.setSelected(false);
}
}
/**
 * Converts a real index with checkSelIdx, then redraws the selection.
 */
public void setRealSelectedIndex(int idx){
  selectedIndex=checkSelIdx(idx);
   selectPanel();
	repaint();
 }

private int checkSelIdx(int initial) {
	// Real index to array index. In 16:9 mode 10 gives 2, and 20 gives 12, clamped to 6 with the
	// extra cell or 5 without it. Values below zero become 0; other modes have no upper clamp.
	int ret=showMode==SHOW_MODE_169?initial-8:initial;
	if(ret<0){
	  ret=0;
	}
	if(showMode==SHOW_MODE_169){
		if(include16_9_10){
			ret=ret>6?6:ret;
		}else{
			ret=ret>5?5:ret;
		}
	}
	return ret;
}

/**
 * Returns the stored array index, which in 16:9 mode is 8 below the real index passed in (10 is
 * returned as 2).
 */
public int getRealSelectedIndex(){
   return selectedIndex;
 }
  public void refreshSelectedIndex(){
   selectPanel();
	repaint();
}

/**
 * Afterwards cells ignore clicks, and because listener is null the remaining button actions do
 * nothing.
 */
public void cleanUp() {
	for(int i=0;i<pnlSelections.length;i++){
		pnlSelections[i].removeMouseListener(mlistener);
	}
	btnClose.removeActionListener(clistener);
	btnOK.removeActionListener(clistener);
	listener=null;
   if(afdDialog!=null){
	afdDialog.dispose();
    afdDialog=null;
   }
}
/**
 * Arms the clicked cell unless it is already selected and disarms the cell clicked before it; a
 * double-click on an unselected cell acts like OK.
 */
private class AFDMouseListener extends java.awt.event.MouseAdapter{
  JPanel lastSelected;
  public void mouseClicked(java.awt.event.MouseEvent e){
    ImagePanel pnl=(ImagePanel)e.getSource();
    // Cells whose active flag is false take no part in selection.
    if(!pnl.isActive()){
      return;
    }
    PanelBorder brdr=(PanelBorder)pnl.getBorder();
    if(!brdr.isSelected){
      brdr.setArmed(true);
    }
    if(lastSelected!=null && lastSelected!=pnl){
      ((PanelBorder)lastSelected.getBorder()).setArmed(false);
      lastSelected.repaint();
    }
    lastSelected=pnl;
    pnl.repaint();

    // Double-clicking the selected cell does nothing beyond the repaint; only an unselected cell
    // applies and closes.
    if(!brdr.isSelected && e.getClickCount()>1){
      if(listener!=null){
listener.afdApply(AFDSelectionPanel.this);
cleanUp();
      }
    }
  }
}

private class AFDClickListener implements java.awt.event.ActionListener{
  public void actionPerformed(ActionEvent e){
    final JButton btn=(JButton)e.getSource();
    if(btn==null)
      return;
    // Apply reports to the listener but keeps the dialog open, OK reports and then cleans up, and
    // Cancel only cleans up. All three need a listener.
    if(btn.getText().equals(TXT_APPLY)){
      if(listener!=null){
        listener.afdApply(AFDSelectionPanel.this);
      }
    }else if(btn.getText().equals(TXT_CLOSE)){
      if(listener!=null){
        cleanUp();
      }
    }else if(btn.getText().equals(TXT_OK)){
      if(listener!=null){
        listener.afdApply(AFDSelectionPanel.this);
        cleanUp();
      }
    }
  }

}
/**Panel border with changeable color
 */
private class PanelBorder extends LineBorder{
  /**
   * The selected and armed flags decide lineColor, the colour LineBorder paints with; armed wins
   * over selected.
   */
  boolean isSelected;
  boolean armed;
  Color unselectedColor=Color.DARK_GRAY;
  final Color selectedColor=Color.BLUE;
  final Color armedColor=Color.RED;

  void setSelected(boolean b){
    // Also runs when the flags are unchanged but the border is armed, so any setSelected call
    // clears the armed state.
    if(isSelected!=b || armed){
      armed=false;
      isSelected=b;
      refreshColor();
      lineColor=isSelected?selectedColor:unselectedColor;
    }
  }

  void refreshColor(){
    lineColor=armed?armedColor:
        (isSelected?selectedColor:unselectedColor);
  }

  void setArmed(boolean b){
    if(armed!=b){
      armed=b;
      refreshColor();
    }
  }

  boolean isArmed(){
    return armed;
  }

  public PanelBorder(Color color, int thickness){
    super(color,thickness);
    // The colour passed in replaces the DARK_GRAY default, so unselected cells are drawn in the
    // colour they were built with.
    unselectedColor=color;
  }
}

/**Panel to hold an image and their information*/
private class ImagePanel extends JPanel{
Image img;
boolean is169;
AttributedString attrStr;
/**
 * Inset in pixels: the background is inset by gap, the image by twice gap, and the caption
 * baseline sits 2*gap above the bottom.
 */
int gap=0;
boolean active=true;

ImagePanel(){
  this(0);
}
ImagePanel(int gap){
  this.gap=gap;
}

boolean isActive(){
  return active;
}

void setImage(Image img, boolean is169){
  this.img=img;
  this.is169=is169;
}

void setText(String[] desc){
  // Joins the two parts with a space, for example "4:3 FF Image" and "in a 4:3 Frame" become "4:3
  // FF Image in a 4:3 Frame".
  attrStr=new AttributedString(new StringBuffer().append(desc[0]).append(' ').
        append(desc[1]).toString(), attStringMapProperty);
}

/**
 * For a 200x120 cell with gap 3, it fills (3,3) to 194x114, draws the image at its natural size at
 * (6,6) and puts the caption baseline at y=114.
 */
public void paint(java.awt.Graphics g){
 super.paint(g);
 g.setColor(bg);
 g.fillRect(gap, gap, getWidth()-2*gap, getHeight()-2*gap);
 // The caption is drawn only when an image is present.
 if(img!=null){
   g.drawImage(img, gap*2, gap*2, null);
   if(attrStr!=null){
     g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
        ((Graphics2D)g).drawString(attrStr.getIterator(), gap,
                                    getHeight()-2*gap);
   }
 }
}

}

private class AFDPanelDialog extends JDialog {

  public AFDPanelDialog(Component c, String title,
			boolean modal, AFDSelectionPanel chooserPane) {
    // The owner is the frame found for c; JOptionPane falls back to its shared root frame when
    // none is found.
    super(JOptionPane.getFrameForComponent(c),title, modal);
	  
    Container contentPane = getContentPane();

    contentPane.setLayout(new BorderLayout());
    contentPane.add(chooserPane);
    // Takes the layout orientation from c, or from the dialog's own root pane when c is null.
    applyComponentOrientation(((c == null) ? getRootPane() : c).getComponentOrientation());
      
    setLocationRelativeTo(c);
    pack();
  }
}

  // loads the AFD images from the classpath, keyed by their index
  private static void loadImages(){
    // Each image is stored under its array position, so its key lines up with the matching
    // AFD_STR2 row.
    for(int i=0;i<imageNames.length;i++){
      ImageIcon img=new ImageIcon(AFDSelectionPanel.class.getResource(
          new StringBuffer().append("/com/briberia/icontrol/images/afd/").append(imageNames[i]).toString()));
      mapImages.put(new Integer(i), img.getImage());
    }
  }
}
