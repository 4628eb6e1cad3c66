/*
 * Builds a Swing panel of AFD picture tiles on a GridBagLayout, each an ImagePanel showing a
 * preloaded image and a two-part caption, and shows it in a modal dialog through showDialog. The
 * constructors choose the show mode, whether row labels come from NORMALIZED, and whether an extra
 * AFD 10 tile is added; initComponents then builds the grid and the OK, Cancel and Apply buttons.
 * Each tile's PanelBorder holds its selected and armed flags: showDialog and setRealSelectedIndex
 * mark one tile selected, a click arms a tile, and Apply, OK or a double click pass the panel to
 * the AFDSelectionListener. In 16:9-only mode, tile slots are offset by 8 from the indexes used
 * outside the panel.
 */
package com.briberia.icontrol.panel.tools.afd;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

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
 * This class provides AFD selection in a dialog.
 */
public class AFDSelectionPanel extends JPanel {

	private static final long serialVersionUID = -1335486135678082998L;
	
	/**
	 * Show modes set by the constructors: ALL lays out both columns (8 tiles for 4:3, then 6 for
	 * 16:9), 43 shows only the eight 4:3 tiles, and 169 shows only the six 16:9 tiles, whose data
	 * sits at indexes 8 to 13 of IMAGE_NAMES and AFD_STR2.
	 */
	public static final int		SHOW_MODE_ALL = 0;
	public static final int		SHOW_MODE_43 = 1;
	public static final int		SHOW_MODE_169 = 2;

	/**
	 * Image resource names, loaded into IMAGES by position; entry i and AFD_STR2[i] describe the
	 * same tile, with the first eight in a 4:3 frame and the last six in a 16:9 frame.
	 */
	private static final String[] IMAGE_NAMES = {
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
	
	/**
	 * Caption pairs, one per tile; ImagePanel.setText joins the two parts with a space, so row 1
	 * becomes "16:9 LB Image in a 4:3 Frame".
	 */
	public static final String[][] AFD_STR2 = {
		{ "4:3 FF Image", "in a 4:3 Frame" },
		{ "16:9 LB Image", "in a 4:3 Frame" },
		{ "14:9 LB Image", "in a 4:3 Frame" },
		{ "4:3 Image S&P 14:9", "in a 4:3 Frame" },
		{ "16:9 LB Image S&P 14:9", "in a 4:3 Frame" },
		{ ">16:9 LB Center Image", "in a 4:3 Frame" },
		{ "16:9 LB Top Image", "in a 4:3 Frame" },
		{ "14:9 LB Top Image", "in a 4:3 Frame" },
		{ "16:9 FF Image", "in a 16:9 Frame" },
		{ "4:3 PB Image", "in a 16:9 Frame" },
		{ "14:9 PB Image", "in a 16:9 Frame" },
		{ "16:9 Image S&P 14:9", "in a 16:9 Frame" },
		{ "4:3 PB Image S&P 14:9", "in a 16:9 Frame" },
		{ "16:9 Image S&P 4:3", "in a 16:9 Frame" }
	};

    /**
     * Row labels used when normalized is set: row 0 labels the eight 4:3 tiles in order and row 1
     * the six 16:9 tiles. Without normalization the loop counter is shown instead, so 4:3 tile 1
     * is labelled 10 or 1.
     */
    private static final int[][] NORMALIZED = {
        { 8, 10, 11, 13, 14, 4, 2, 3 },
        { 8, 9, 11, 14, 13, 15 }
    };

	/**
	 * Filled by loadImages from the static block, parallel to IMAGE_NAMES and shared by every
	 * instance.
	 */
	private static final Image[] IMAGES = new Image[IMAGE_NAMES.length];

	private static Color BACKGROUND_COLOR = new Color(175, 139, 189);
   
	/**
	 * Font, size and colour attributes applied to the whole caption string that ImagePanel.setText
	 * builds.
	 */
	private static final Map attStringMapProperty = new HashMap();
	
	static {
		attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty.put(TextAttribute.SIZE, new Float(10));
		attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLACK);
		
		// IMAGES is declared above this block, so the array already exists when loadImages fills
		// it.
		loadImages();
	}
	
	private static final String TXT_APPLY = "Apply";
	private static final String TXT_OK = "OK";
	private static final String TXT_CLOSE = "Cancel";


    private JPanel pnlControl;
    private JPanel pnlImages;
    /**
     * Tiles in grid order; initComponents fixes their count from the show mode and include16_9_10,
     * and every tile carries a PanelBorder, which the index scans cast to.
     */
    private ImagePanel[] pnlSelections;

	/**
	 * One listener instance serves every tile and one serves every button; mlistener also
	 * remembers the last clicked tile, which selectPanel sets.
	 */
	private AFDMouseListener		mlistener = new AFDMouseListener ();
	private AFDClickListener		clistener = new AFDClickListener ();
    private JButton btnClose;
    private JButton btnOK;
    private JButton btnApply;
	private boolean armed;
    /**
     * A slot in pnlSelections, not an outside index, because checkSelIdx has already removed the
     * 16:9 offset.
     */
    private int selectedIndex = -1;
    /**
     * Set by setArmed from getSelectedPanelIndex, so it uses outside numbering (8 higher in
     * 16:9-only mode).
     */
    private int armedIndex = -1;

    private AFDPanelDialog afdDialog;
	private AFDSelectionListener listener;
    private boolean normalized;
    private boolean include16_9_10;

	private int		showMode = SHOW_MODE_169;
	
    /**
     * C'tor
     * @param showAllAFD - true if both 4:3 and 16:9 AFDs are to be shown
     */
	public AFDSelectionPanel (boolean showAllAFD) {
		// Delegates with normalized false, so row labels show the loop counter and no AFD 10 tile
		// is added.
		this(showAllAFD, false);
	}

    /**
     * C'tor
     * @param showAllAFD - true if both 4:3 and 16:9 AFDs are to be shown
     * @param normalized - if true, display values as normalized
     */
	public AFDSelectionPanel (boolean showAllAFD, boolean normalized) {
		// false gives 16:9-only mode; SHOW_MODE_43 can only be chosen through the int constructor.
		showMode = showAllAFD ? SHOW_MODE_ALL : SHOW_MODE_169;
        this.normalized = normalized;
		initComponents ();
	}

    /**
     * C'tor
     * @param showAllAFD - true if both 4:3 and 16:9 AFDs are to be shown
     * @param normalized - if true, display values as normalized
     * @param include16_9_10 - if true, it includes value 10 in the list
     */
	public AFDSelectionPanel (boolean showAllAFD, boolean normalized, boolean include16_9_10) {
		showMode = showAllAFD ? SHOW_MODE_ALL : SHOW_MODE_169;
        this.normalized = normalized;
        this.include16_9_10 = include16_9_10;
		initComponents ();
	}

    /**
     * C'tor, values are always displayed as normalized
     * 
     * @param showMode - one of the SHOW_MODE_* constants
     * @param include16_9_10 - if true, it includes value 10 in the list
     */
	public AFDSelectionPanel (int showMode, boolean include16_9_10) {
        normalized = true;
		this.showMode = showMode;
        this.include16_9_10 = include16_9_10;
		initComponents ();
	}

	public void setAFDSelectionListener (AFDSelectionListener l) {

		listener = l;
	}
	
	/**
	 * Finds the first tile whose border is selected and converts its slot to outside numbering, so
	 * in 16:9-only mode slot 2 becomes 10; returns -1 when no tile is selected.
	 */
	private int getSelectedPanelIndex () {
		
		int			sel = -1;
		
		for (int i=0; i<pnlSelections.length; i++) {

			PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();	
			if (brdr.isSelected) {
				sel = i;
				break;
			}
		}
		
		if (sel == -1) return -1;

		return (showMode != SHOW_MODE_169 ? sel : sel+8);

	}

    /**
     * Get current armed panel index
     * 
     * @return
     */
	public int getArmedPanelIndex () {
		
		int			sel = -1;
		
		// Same scan as getSelectedPanelIndex, but on the armed flag that mouseClicked sets; only
		// the first armed tile counts.
		for (int i=0; i<pnlSelections.length; i++) {

			PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();	
			if (brdr.armed) {
				sel = i;
				break;
			}
		}
		
		if (sel == -1) return -1;

		return (showMode != SHOW_MODE_169 ? sel : sel+8);

	}

    /**
     * Set armed state
     * 
     * @param b
     */
	void setArmed (boolean b) {
		
		armed = b;		
		// The outside index is turned back into a slot by subtracting 8 again in 16:9-only mode;
		// when nothing is selected, only the field changes and no border is touched.
		armedIndex = getSelectedPanelIndex(); 
		if (armedIndex < 0) return;

		((PanelBorder)pnlSelections[showMode != SHOW_MODE_169 ? armedIndex : armedIndex - 8].getBorder()).setArmed(armed);
	}
	
    /**
     * Add label at position [x,y] of the grid.
     * 
     * @param lbl
     * @param x
     * @param y
     * @return
     */
	private JLabel addLabel (String lbl, int x, int y) {
		
        // Each label gets its own PanelBorder, but only the tiles in pnlSelections are ever
        // scanned or recoloured.
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        JLabel label = new JLabel(lbl);
        pnlImages.add(label, gridBagConstraints);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(new PanelBorder(Color.BLACK, 2));

        return label;
	}

    /**
     * Initalize the UI
     * 
     */
    private void initComponents() {

        pnlControl = new JPanel();
        pnlImages = new JPanel();
        pnlImages.setLayout(new GridBagLayout());
        // Tile count per mode is 14 for ALL, 6 for 169 and 8 for 43, plus one for the AFD 10 tile
        // except in 4:3-only mode; ALL with the extra tile therefore has 15, and slot 14 is filled
        // below.
        int imgPanelLen = (showMode == SHOW_MODE_ALL ? 14 : (showMode == SHOW_MODE_169 ? 6 : 8));
        if (showMode != SHOW_MODE_43 && include16_9_10) {
            ++imgPanelLen;
        }
        pnlSelections = new ImagePanel[imgPanelLen];

        GridBagConstraints gridBagConstraints;

        // Row 0 is the header: the AFD label column, then one heading per aspect column shown.
        addLabel("AFD", 0, 0).setPreferredSize(new Dimension(30, 30));
        if (showMode==SHOW_MODE_ALL) {
        	addLabel("4:3", 1, 0).setPreferredSize(new Dimension(200, 30));
        	addLabel("16:9", 2, 0).setPreferredSize(new Dimension(200, 30));
        } else {
        	if (showMode == SHOW_MODE_43) {
            	addLabel("4:3", 1, 0).setPreferredSize(new Dimension(200, 30));
        	} else {
            	addLabel("16:9", 1, 0).setPreferredSize(new Dimension(200, 30));
        	}
        }
        
        // In ALL mode the 16:9 numbers sit in column 3, right of the tiles, and get a header only
        // when normalized.
        if (showMode == SHOW_MODE_ALL && normalized) {
            addLabel("AFD", 3, 0).setPreferredSize(new Dimension(30, 30));
        }

        if (showMode == SHOW_MODE_ALL) {
            // 4:3 tiles go in column 1, rows 1 to 8, with border thickness 2 against 3 for the
            // 16:9 tiles.
            for (int i = 0; i <= 7; i++) {
                
                addLabel(String.valueOf(normalized ? NORMALIZED[0][i] : i), 0, i+1).setPreferredSize(new Dimension(30, 120));

                pnlSelections[i] = new ImagePanel(3);
                pnlSelections[i].setPreferredSize(new Dimension(200, 120));
                pnlSelections[i].setText(AFD_STR2[i]);
                pnlSelections[i].setImage(IMAGES[i], true);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = i+1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                pnlImages.add(pnlSelections[i], gridBagConstraints);

                pnlSelections[i].addMouseListener(mlistener);
                pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 2));
            }

            // j walks the 16:9 data from 8 to 13 while i gives the row, so these tiles fill slots
            // 8 to 13 and rows 1 to 6 of column 2.
            for (int i = 0, j = 8; i < 6; i++, j++) {

                addLabel(String.valueOf(normalized ? NORMALIZED[1][i] : i), 3, i+1).setPreferredSize(new Dimension(30, 120));

            	pnlSelections[j] = new ImagePanel(3);
                pnlSelections[j].setPreferredSize(new Dimension(200, 120));
                pnlSelections[j].setText(AFD_STR2[j]);
                pnlSelections[j].setImage(IMAGES[j], true);
                
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = i+1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                pnlImages.add(pnlSelections[j], gridBagConstraints);
            	
                pnlSelections[j].addMouseListener(mlistener);
                pnlSelections[j].setBorder(new PanelBorder(Color.BLACK, 3));
            }

            //
            // optional extra entry for AFD=10
            //
            if (include16_9_10) {

                // The extra tile reuses the 16:9 full-frame image and caption at index 8 but is
                // labelled 10, in row 7 under the six 16:9 tiles.
                addLabel(String.valueOf(10), 3, 7).setPreferredSize(new Dimension(30, 120));
                
                pnlSelections[14] = new ImagePanel(3);
                pnlSelections[14].setPreferredSize(new Dimension(200, 120));
                pnlSelections[14].setText(AFD_STR2[8]);
                pnlSelections[14].setImage(IMAGES[8], true);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = 7;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                pnlImages.add(pnlSelections[14], gridBagConstraints);

                pnlSelections[14].addMouseListener(mlistener);
                pnlSelections[14].setBorder(new PanelBorder(Color.BLACK, 3));
            }
        } else {
            if (showMode == SHOW_MODE_169) {

            	// Here tiles fill slots 0 to 5 but show data 8 to 13, which is why the index
            	// methods add or subtract 8 in this mode.
            	for (int i = 0, j = 8; i < 6; i++, j++) {
                    addLabel(String.valueOf(normalized ? NORMALIZED[1][i] : i), 0, i+1).setPreferredSize(new Dimension(30, 120));

                	pnlSelections[i] = new ImagePanel(3);
                    pnlSelections[i].setPreferredSize(new Dimension(200, 120));
                    pnlSelections[i].setText(AFD_STR2[j]);
                    pnlSelections[i].setImage(IMAGES[j], true);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = i+1;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    pnlImages.add(pnlSelections[i], gridBagConstraints);

                    pnlSelections[i].addMouseListener(mlistener);
                    pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 3));
                }

                //
                // optional extra entry for AFD=10
                //
                if (include16_9_10) {
                    // Slot 6 exists only because include16_9_10 raised the tile count to 7.
                    addLabel(String.valueOf(10), 0, 7).setPreferredSize(new Dimension(30, 120));

                    pnlSelections[6] = new ImagePanel(3);
                    pnlSelections[6].setPreferredSize(new Dimension(200, 120));
                    pnlSelections[6].setText(AFD_STR2[8]);
                    pnlSelections[6].setImage(IMAGES[8], true);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = 7;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    pnlImages.add(pnlSelections[6], gridBagConstraints);

                    pnlSelections[6].addMouseListener(mlistener);
                    pnlSelections[6].setBorder(new PanelBorder(Color.BLACK, 3));
                }

            } else if (showMode == SHOW_MODE_43) {
                for (int i = 0; i <= 7; i++) {
                    addLabel(String.valueOf(normalized ? NORMALIZED[0][i] : i), 0, i+1).setPreferredSize(new Dimension(30, 120));

                	pnlSelections[i] = new ImagePanel(3);
                    pnlSelections[i].setPreferredSize(new Dimension(200, 120));
                    pnlSelections[i].setText(AFD_STR2[i]);
                    pnlSelections[i].setImage(IMAGES[i], true);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = i+1;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    pnlImages.add(pnlSelections[i], gridBagConstraints);

                    pnlSelections[i].addMouseListener(mlistener);
                    pnlSelections[i].setBorder(new PanelBorder(Color.BLACK, 2));
                }
            }
        }

        setLayout(new BorderLayout());

        // The grid sits in a scroll pane, so a dialog sized smaller than the grid can still reach
        // every tile.
        JScrollPane jScrollPane1 = new JScrollPane();
        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setViewportView(pnlImages);

        add(pnlControl, BorderLayout.SOUTH);
        
        btnClose = new JButton(TXT_CLOSE);
        btnOK = new JButton(TXT_OK);
        btnApply = new JButton(TXT_APPLY);
        
        // All three buttons share clistener, which tells them apart by their text, so the TXT_
        // constants must stay distinct.
        btnClose.addActionListener(clistener);
        btnOK.addActionListener(clistener);
        btnApply.addActionListener(clistener);

        btnClose.setFont(MTBeanConstants.fnt10);
        btnOK.setFont(MTBeanConstants.fnt10);
        btnApply.setFont(MTBeanConstants.fnt10);
        
        pnlControl.add(btnOK);
        pnlControl.add(btnClose);
        pnlControl.add(btnApply);
    }

    /**
     * initialIndex is in outside numbering; checkSelIdx maps it to a slot, so 10 in 16:9-only mode
     * selects slot 2. The dialog is modal, so setVisible blocks until it is hidden or disposed,
     * and the size given here replaces the one pack chose in the dialog constructor.
     */
    public void showDialog (Component parent, String title, int initialIndex, int w, int h) {
       	
        selectedIndex = checkSelIdx(initialIndex);

        afdDialog = new AFDPanelDialog(parent, title, true, this);
        afdDialog.setSize(w, h);  
        selectPanel();
        afdDialog.setVisible(true);
        
        parent = null;
        // Drops the reference once the modal dialog returns; cleanUp may already have disposed and
        // cleared it.
        afdDialog = null;
    }

    /**
     * Marks the tile at selectedIndex selected and every other tile unselected; setSelected also
     * clears armed flags, so earlier red marks vanish. The selected tile becomes mlistener's last
     * clicked tile. selectedIndex must be a valid slot.
     */
    private void selectPanel() {
    	
        PanelBorder brdr = (PanelBorder)pnlSelections[selectedIndex].getBorder(); 
        mlistener.lastSelected = pnlSelections[selectedIndex];
        brdr.setSelected(true);

        for (int i=0; i<selectedIndex; i++) {
            brdr = (PanelBorder)pnlSelections[i].getBorder();
            brdr.setSelected(false);
        }
        
        for (int i=selectedIndex+1; i<pnlSelections.length; i++) {
            brdr = (PanelBorder)pnlSelections[i].getBorder();
            brdr.setSelected(false);
        }
    }

    /**
     * Takes an outside index, as showDialog does, and repaints so the new border colours show.
     */
    public void setRealSelectedIndex(int idx) {
        selectedIndex = checkSelIdx(idx);
        selectPanel();
        repaint();
    }


    /**
     * Maps an outside index to a slot: it subtracts 8 in 16:9-only mode, clamps at 0 from below
     * and, in that mode, clamps at the last slot (5, or 6 with the AFD 10 tile); 20 gives 12, then
     * 6. The other modes clamp only negatives, so callers must pass an index below the tile count.
     */
    private int checkSelIdx(int initial)
    {
        int ret = ( showMode != SHOW_MODE_169 ? initial : initial - 8);
        if (ret < 0) {
            ret = 0;
        }
        if (showMode == SHOW_MODE_169) {
            if (include16_9_10) {
                ret = ret > 6 ? 6 : ret;
            } else {
                ret = ret > 5 ? 5 : ret;
            }
        }
        return ret;
    }

    /**
     * Returns the slot stored by checkSelIdx, which in 16:9-only mode is 8 less than the index
     * passed in.
     */
    public int getRealSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Reapplies the stored selection, which also clears any armed marks left by clicks.
     */
    public void refreshSelectedIndex() {
        selectPanel();
        repaint();
    }

	/**
	 * Detaches the tile mouse listener and the Cancel and OK action listeners, clears the
	 * selection listener and disposes the dialog if one is shown. With listener null, later Apply,
	 * Cancel and OK presses do nothing.
	 */
	public void cleanUp () {

        for (int i=0; i<pnlSelections.length; i++) {
    		pnlSelections[i].removeMouseListener(mlistener);
        }
	
		btnClose.removeActionListener(clistener);
		btnOK.removeActionListener(clistener);

		listener = null;
		if (afdDialog != null) {
			afdDialog.dispose();
			afdDialog = null;
		}
	}

    /**************************************************************************/
    /*                          PRIVATE   CLASSES                             */
    /**************************************************************************/
	
	/**
     * This is a extended <i>JPanel</i> that will paint an <i>Image</i> and
     * also few additional parameters.
     * 
     * Not to be instatiated outside of this class
     *
     */
	private class ImagePanel extends JPanel {

		private static final long serialVersionUID = -8881299061254965419L;
		
		Image img;
		boolean is169;
		AttributedString attrStr;
		/**
		 * Inset in pixels: paint insets the background by gap and the image by twice gap.
		 */
		int gap = 0;
		boolean active = true;
		
		ImagePanel () { this(0); }
		
		ImagePanel (int gap)
		{                
			this.gap = gap;
		}
		
		boolean isActive ()
		{
			return active;
		}
		
		void setImage (Image img, boolean is169)
		{
			this.img = img;
			this.is169 = is169;
		}
		
		void setText (String[] desc)
		{
			// One attribute map covers the whole joined caption.
			this.attrStr = new AttributedString (
                    new StringBuffer().append(desc[0]).append(' ').append(desc[1]).toString(), attStringMapProperty);
		}

		/**
		 * Paints the normal panel and border first, then fills BACKGROUND_COLOR inset by gap and
		 * draws the image at its own size from (2*gap, 2*gap). With gap 3 on a 200x120 tile, the
		 * fill is 194x114 from (3,3), so borders up to 3 pixels thick stay visible; the image
		 * starts at (6,6) and the caption baseline is y 114. The caption is drawn only when an
		 * image is set.
		 */
		public void paint (Graphics g)
		{	
			super.paint (g);
            
            g.setColor(BACKGROUND_COLOR);
            g.fillRect(gap, gap, getWidth()-(2*gap), getHeight()-(2*gap));
            
			if (img != null) {
                
				g.drawImage (img, 2*gap, 2*gap, null);
                
				if (attrStr != null) {
                    g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
					((Graphics2D)g).drawString (attrStr.getIterator(), gap, getHeight()-(2*gap));
				}
			}
		}
	}
	
	/**
	 * This is an extended <i>JDialog</i>
	 * 
	 * Not to be instantiated outside of this class.
	 *
	 */
	private class AFDPanelDialog extends JDialog {
        private static final long serialVersionUID = -8557941013905768278L;
		
		public AFDPanelDialog (Component c, String title, boolean modal, AFDSelectionPanel chooserPane) {
			
  			// The owner is the frame holding c, found by JOptionPane.getFrameForComponent;
  			// orientation follows c, or this dialog's root pane when c is null.
  			super(JOptionPane.getFrameForComponent(c), title, modal);

  			Container contentPane = getContentPane();

  			contentPane.setLayout(new BorderLayout());
  			// Adding the selection panel here moves it into this dialog's content pane.
  			contentPane.add(chooserPane);

            applyComponentOrientation(((c == null) ? getRootPane() : c).getComponentOrientation());
            
  			setLocationRelativeTo(c);
  			pack();		
		}
	}

    /**
     * Arms a panel on click, applies the selection on double click.
     */
	private class AFDMouseListener extends MouseAdapter {
		
		/**
		 * Tile clicked last, or the one set by selectPanel; its armed mark is cleared when a
		 * different tile is clicked.
		 */
		JPanel		lastSelected;
		
        public void mouseClicked (MouseEvent e)
        {
            // A click arms the tile unless it is the selected one, so the red armed line marks a
            // pending choice apart from the blue current one, and lastSelected keeps only one tile
            // armed.
            ImagePanel pnl = (ImagePanel)e.getSource();
            if (!pnl.isActive())
                return;

            PanelBorder brdr = (PanelBorder)pnl.getBorder();	 
            if (!brdr.isSelected) { 
            	brdr.setArmed(true);
            } 
                        
            if (lastSelected != null && lastSelected != pnl) {
            	((PanelBorder)lastSelected.getBorder()).setArmed(false);
            	lastSelected.repaint();
            }
            lastSelected = pnl;
            pnl.repaint();
            
            // A click count above 1 is the second click of a double click on an unselected tile,
            // which the first click already armed; it applies at once, then cleanUp disposes the
            // dialog.
            if (!brdr.isSelected && e.getClickCount() > 1 && listener != null) {
            	listener.afdApply (AFDSelectionPanel.this);
            	cleanUp ();
            }
        }
	}

    /**
     * Handles the Apply, Cancel and OK buttons.
     */
	private class AFDClickListener implements ActionListener {
		
        /**
         * Apply reports the panel but leaves the dialog open, OK reports it and then closes
         * through cleanUp, and Cancel closes without reporting; each does nothing when no
         * selection listener is set.
         */
        public void actionPerformed(ActionEvent e)
        {
            JButton btn = (JButton)e.getSource();
            
            if (btn != null) {
                if (btn.getText().equals(TXT_APPLY)) {
                	if (listener != null) listener.afdApply (AFDSelectionPanel.this);
                }
                else
                if (btn.getText().equals(TXT_CLOSE)) {
                	if (listener != null) cleanUp ();
                }
                else
                if (btn.getText().equals(TXT_OK)) {
                	if (listener != null) {
                    	listener.afdApply (AFDSelectionPanel.this);
                    	cleanUp ();
                	}
                }
            }
        }

	}

	/**
	 * Line border that also stores a tile's state, shown by its colour: red when armed, blue when
	 * selected, otherwise the colour given at construction.
	 */
	private class PanelBorder extends LineBorder
	{		
		private static final long serialVersionUID = -5033350170398772605L;
		boolean isSelected;
        boolean armed;
		
		Color unselectedColor = Color.DARK_GRAY;
		final Color selectedColor = Color.BLUE;
        final Color armedColor = Color.RED;
		
		public PanelBorder (Color color, int thickness)
		{
			super (color, thickness);
			this.unselectedColor = color;
		}
		
        void setSelected (boolean b)
        {
            // Runs when the selection changes or the tile is armed, so selecting or unselecting
            // always clears the armed mark.
            if (isSelected != b || armed) {
                armed = false;
                isSelected = b;
                refreshColor();
    			lineColor = isSelected ? selectedColor : unselectedColor;
            }
        }
        
        void refreshColor ()
        {
            // Armed wins over selected, which wins over unselected.
            lineColor = armed ? armedColor : (isSelected ? selectedColor : unselectedColor);
        }
        
        void setArmed (boolean b)
        {
            if (armed != b) {
                armed = b;
                refreshColor();
            }
        }
        
        boolean isArmed() {
            return armed;
        }
	}


    /**************************************************************************/
    /*                      STATIC PRIVATE METHODS                            */
    /**************************************************************************/

    private static void loadImages()
    {
        // Resolves the class once, keeping it in afdPanelClass, and loads each file by absolute
        // resource path under the afd images folder, storing the decoded Image at the same index.
        for (int i=0; i<IMAGE_NAMES.length; i++) {
			ImageIcon img = new ImageIcon ((afdPanelClass == null ? 
                    (afdPanelClass = classForName ("com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel")) : afdPanelClass)
                    .getResource ("/com/briberia/icontrol/images/afd/" + IMAGE_NAMES[i]));
			IMAGES[i] = img.getImage();
		}
	}

	/**
	 * Stays null until loadImages first needs it.
	 */
	static Class afdPanelClass;

    static Class classForName (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error with the original exception as its cause, because loadImages
            // runs in a static initialiser, which cannot throw a checked exception.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
