/*
 * Shows a scrollable grid of AFD choices, each a picture with a caption, inside a modal dialog,
 * and reports the user's pick to a Listener. The constructor builds either 20 option panels (a 4:3
 * column, then a 16:9 column) or only the 10 16:9 panels. The public index methods use "real"
 * indices 0–19, and in 16:9-only mode the code subtracts 10 to reach the array slot. Selection
 * (blue border) is set by showDialog or setRealSelectedIndex, while a mouse click arms a panel
 * (red, or magenta if it is also selected). Apply, OK and a double click on an unselected panel
 * call afdApply; OK and the double click then run cleanUp, which disposes the dialog and so ends
 * the blocking showDialog call.
 */
package com.briberia.icontrol.panel.tools.afd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class AFDSelectionPanelSMPTE extends JPanel {
    /**
     * Positions 0–9 are the 4:3 pictures and 10–19 the 16:9 ones, matching the rows of AFD_STR2;
     * loadImages keys each image by its position here, so reordering this array changes which
     * picture each panel shows.
     */
    private static final String[] imageNames = {"4_3_2.gif","4_3_3.gif","4_3_4.gif","4_3_8.gif","4_3_9.gif","4_3_10.gif","4_3_11.gif","4_3_13.gif","4_3_14.gif","4_3_15.gif","16_9_2.gif","16_9_3.gif","16_9_4.gif","16_9_8.gif","16_9_9.gif","16_9_10.gif","16_9_11.gif","16_9_13.gif","16_9_14.gif","16_9_15.gif"};
    /**
     * Row k captions the picture at imageNames[k]; ImagePanel.setText joins the two parts with a
     * space.
     */
    public static final String[][] AFD_STR2 = {
            {"16:9 LB Top Image", "in a 4:3 Frame"},
            {"14:9 LB Top Image", "in a 4:3 Frame"},
            {">16:9 LB Center Image", "in a 4:3 Frame"},
            {"4:3 FF Image", "in a 4:3 Frame"},
            {"4:3 FF Image", "in a 4:3 Frame"},
            {"16:9 LB Image", "in a 4:3 Frame"},
            {"14:9 LB Image", "in a 4:3 Frame"},
            {"4:3 Image S&P 14:9", "in a 4:3 Frame"},
            {"16:9 LB Image S&P 14:9", "in a 4:3 Frame"},
            {"16:9 LB Image S&P 4:3", "in a 4:3 Frame"},
            {"16:9 FF Image", "in a 16:9 Frame"},
            {"14:9 PB Image", "in a 16:9 Frame"},
            {">16:9 LB Center Image", "in a 16:9 Frame"},
            {"16:9 FF Image", "in a 16:9 Frame"},
            {"4:3 PB Image", "in a 16:9 Frame"},
            {"Protected 16:9 FF Image", "in a 16:9 Frame"},
            {"14:9 PB Image", "in a 16:9 Frame"},
            {"4:3 PB Image S&P 14:9", "in a 16:9 Frame"},
            {"16:9 Image S&P 14:9", "in a 16:9 Frame"},
            {"16:9 Image S&P 4:3", "in a 16:9 Frame"}
    };
    /**
     * The AFD code shown in the label column for each of the ten rows (row 0 for the 4:3 column,
     * row 1 for the 16:9 column); each value is also stored as the panel's indx.
     */
    private static final int[][] NORMALIZED= {{2,3,4,8,9,10,11,13,14,15},
                                            {2,3,4,8,9,10,11,13,14,15}};
    /**
     * Shared by every instance: maps an Integer position in imageNames to its loaded Image, filled
     * once by the static initializer.
     */
    private static HashMap mapImages = new HashMap();

    /**
     * Static, so ImagePanel.setBG changes this colour for every panel of every instance.
     */
    private static Color bg = new Color(175, 139, 189);
    private static HashMap attStringMapProperty = new HashMap();

    static {
        // The maps used here are declared above this static block, so Java initializes them before
        // it runs; moving the block above mapImages would make loadImages write into a null map.
        attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
        attStringMapProperty.put(TextAttribute.SIZE, new Float(10));
        attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLACK);
        loadImages();
    }

    /**
     * AFDClickListener tells the buttons apart by their text, so these captions also act as
     * command keys.
     */
    private static final String TXT_APPLY = "Apply";
    private static final String TXT_REMOVE = "No AFD";

    private static final String TXT_OK = "OK";
    private static final String TXT_CLOSE = "Cancel";

    private JPanel pnlControl;
    private JPanel pnlImages;

    /**
     * Array slots; slot i is real index i in show-all mode and real index i + 10 in 16:9-only
     * mode.
     */
    private ImagePanel[] pnlSelections;
    /**
     * Kept outside pnlSelections, so the selected and armed scans and cleanUp never look at this
     * panel.
     */
    private ImagePanel pnlNoSelection;
    private AFDMouseListener mlistener = new AFDMouseListener();
    private AFDClickListener clistener = new AFDClickListener();
    private JButton btnClose;
    private JButton btnOK;
    private JButton btnRemove;
    private JButton btnApply;

    private boolean armed ;
    /**
     * Holds an array slot, not a real index; it is set through checkSelIdx, so it stays within the
     * array.
     */
    private int selectedIndex = -1;
    /**
     * Unlike selectedIndex, this holds a real index, copied from getSelectedPanelIndex by
     * setArmed.
     */
    private int armedIndex = -1;
    private boolean showAllAFD;

    /**
     * Set by showDialog and cleared once the modal dialog returns or cleanUp disposes it.
     */
    private AFDPanelDialog afdDialog;

    private Listener listener;

    private static final int MAX_AFD_16_9 = 10;

    /**
     * The mode is fixed for the panel's life, because initComponents sizes and fills pnlSelections
     * from it.
     */
    public AFDSelectionPanelSMPTE(boolean showAllAFD)   {
        this.showAllAFD = showAllAFD;
        initComponents();
    }


    public void setAFDSelectionListener(Listener l) {
        listener = l;
    }

    /**
     * Returns the real index of the first panel whose border is marked selected; for example, slot
     * 2 in 16:9-only mode gives 12.
     */
    private int getSelectedPanelIndex() {
        int sel = -1;
        for (int i = 0; i < pnlSelections.length; i++) {
            PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();
            if ( brdr.isSelected ) {
                sel = i;
                break;
            }
        }
        if (sel == -1) {
            return -1;
        } else {
            return (showAllAFD ? sel : sel + 10);
        }

    }

    /**
     * Maps the real index back to an array slot, e.g. 13 becomes slot 3 in 16:9-only mode.
     */
    public ImagePanel getArmedPanel() {
        int in = getArmedPanelIndex();
        // the returned index is offset by 10 when only the 16:9 panels are shown
        return pnlSelections[showAllAFD ? in : in - 10];
    }

    /**
     * Scans the borders for the armed flag that mouse clicks set; the first armed panel wins and
     * its real index is returned.
     */
    public int getArmedPanelIndex() {
        int sel = -1;
        for (int i = 0; i < pnlSelections.length; i++) {
            PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();
            if ( brdr.armed) {
                sel = i;
                break;
            }
        }
        if (sel == -1) {
            return -1;
        } else {
            return (showAllAFD ? sel : sel + 10);    // the panels "sel" must be used w/o + 10 if there are 20 panels!

        }

    }

    /**
     * Arms or disarms the currently selected panel rather than a given one, recording its real
     * index in armedIndex; it does nothing when no panel is selected.
     */
    void setArmed(boolean b) {
        armed = b;
        armedIndex = getSelectedPanelIndex();
        if (armedIndex < 0) return;
        ((PanelBorder)pnlSelections[showAllAFD ? armedIndex : armedIndex - 10].getBorder()).setArmed(armed);
    }

    /**
     * Each header or code label fills its grid cell and gets a thickness-2 PanelBorder; callers
     * set the preferred size on the returned label.
     */
    private JLabel addLabel(String lbl, int x, int y){
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        JLabel label = new JLabel(lbl);
        pnlImages.add(label,gridBagConstraints);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        label.setBorder(new PanelBorder(Color.black,2));
        return label;
    }

    private void initComponents() {
        int i;
        // Row 0 holds the headers and row 1 the "No AFD" panel, so the option rows start at grid
        // row 2.
        int rowOffset = 2;
        System.out.println("im here3");
        //  Labels for rows and columns
        pnlControl = new JPanel();
        pnlImages = new JPanel();
        pnlImages.setLayout(new GridBagLayout());

        pnlSelections = new ImagePanel[(showAllAFD ? 20:10)];

        addLabel("AFD",0,0).setPreferredSize(new Dimension(30,30));
        if (showAllAFD) {
            addLabel("4:3",1,0).setPreferredSize(new Dimension(205,30));
        }
        addLabel("16:9",(showAllAFD ? 2 : 1),0).setPreferredSize(new Dimension(205,30));
        if (showAllAFD) {
            addLabel("AFD",3,0).setPreferredSize(new Dimension(30,30));
        }

        System.out.println("im here");
        addLabel("0",0,1).setPreferredSize(new Dimension(30,50));
        addLabel("0",3,1).setPreferredSize(new Dimension(30,50));

        // Spans grid columns 1 and 2 (gridwidth 2) and is set up with AFD code 0 and not as 16:9.
        pnlNoSelection = new ImagePanel(3);
        pnlNoSelection.setPreferredSize(new Dimension(205,120));
        pnlNoSelection.setText(new String[]{"No AFD", ""});
        pnlNoSelection.setImage(new ImageIcon(AFDSelectionPanelSMPTE.class.getResource("/com/briberia/icontrol/densite/apps/hmp/afd/images/noselection.gif")).getImage(), false, 0);
        pnlNoSelection.addMouseListener(mlistener);
        pnlNoSelection.setBorder(new PanelBorder(Color.black,2));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlImages.add(pnlNoSelection,gridBagConstraints);


        // Show-all mode: the 4:3 options fill slots 0–9 in column 1 with code labels in column 0
        // and thinner borders.
        if (showAllAFD) {
            for (i = 0; i < 10; i++) {
                addLabel(String.valueOf(NORMALIZED[0][i]),0,i + rowOffset).setPreferredSize(new Dimension(30,120));

                pnlSelections[i] = new ImagePanel(3);
                pnlSelections[i].setPreferredSize(new Dimension(205,120));
                pnlSelections[i].setText(AFD_STR2[i]);
                pnlSelections[i].setImage((Image)mapImages.get(new Integer(i)), false, NORMALIZED[0][i]);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = i + rowOffset;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                pnlImages.add(pnlSelections[i],gridBagConstraints);

                pnlSelections[i].addMouseListener(mlistener);
                pnlSelections[i].setBorder(new PanelBorder(Color.black,2));
            }

            // The 16:9 options fill slots 10–19 in column 2, with their code labels to the right
            // in column 3 and thickness-3 borders.
            for (i = 0; i < 10; i++) {
                addLabel(String.valueOf(NORMALIZED[1][i]),3,i + rowOffset).setPreferredSize(new Dimension(30,120));

                pnlSelections[i + 10] = new ImagePanel(3);
                pnlSelections[i + 10].setPreferredSize(new Dimension(205,120));
                pnlSelections[i + 10].setText(AFD_STR2[i + 10]);
                pnlSelections[i + 10].setImage((Image)mapImages.get(new Integer(i+10)), true, NORMALIZED[1][i]);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = i + rowOffset;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                pnlImages.add(pnlSelections[i + 10],gridBagConstraints);

                pnlSelections[i + 10].addMouseListener(mlistener);
                pnlSelections[i + 10].setBorder(new PanelBorder(Color.black,3));
            }
        } else {

            // 16:9-only mode: slot i shows the data for real index i + 10, e.g. slot 0 gets
            // AFD_STR2[10] and image 10.
            for (i = 0; i < 10; i++) {
                addLabel(String.valueOf(NORMALIZED[1][i]),0,i + rowOffset).setPreferredSize(new Dimension(30,120));

                pnlSelections[i] = new ImagePanel(3);
                pnlSelections[i].setPreferredSize(new Dimension(205,120));
                pnlSelections[i].setText(AFD_STR2[i + 10]);
                pnlSelections[i].setImage((Image)mapImages.get(new Integer(i + 10)), true, NORMALIZED[1][i]);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = i + rowOffset;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                pnlImages.add(pnlSelections[i],gridBagConstraints);

                pnlSelections[i].addMouseListener(mlistener);
                pnlSelections[i].setBorder(new PanelBorder(Color.black,3));
            }
        }
        this.setLayout(new BorderLayout());
        JScrollPane jScrollPane1 = new JScrollPane();
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setViewportView(pnlImages);
        // Replaces the default bar so one arrow step scrolls 50 pixels and one page scrolls 400,
        // which suits the 120-pixel rows.
        JScrollBar v = new JScrollBar(JScrollBar.VERTICAL);
        v.setUnitIncrement(50);
        v.setBlockIncrement(400);
        jScrollPane1.setVerticalScrollBar(v);
        this.add(pnlControl, BorderLayout.SOUTH);
        btnClose = new JButton(TXT_CLOSE);
        btnOK = new JButton(TXT_OK);
        btnApply = new JButton (TXT_APPLY);
        btnClose.addActionListener(clistener);
        btnOK.addActionListener(clistener);
        btnApply.addActionListener(clistener);

        // The buttons appear in the order OK, Cancel, Apply.
        pnlControl.add(btnOK);
        pnlControl.add(btnClose);
        pnlControl.add(btnApply);
    }

    /**
     * initialIndex is a real index that checkSelIdx converts and clamps; the dialog is modal, so
     * setVisible blocks until it is closed, and setSize after construction overrides the size that
     * pack chose.
     */
    public void showDialog(Component parent, String title, int initialIndex, int w, int h) {
        selectedIndex = checkSelIdx(initialIndex);
        afdDialog = new AFDPanelDialog(parent,title,true,this);

        afdDialog.setSize(w,h);
        selectPanel();
        afdDialog.setVisible(true);
        parent = null;

        // Reached only after the modal dialog has closed.
        afdDialog = null;
    }

    /**
     * The first loop runs once, marking the chosen slot and recording it as the mouse listener's
     * lastSelected, so a later click elsewhere disarms it; setSelected(false) on the other slots
     * also clears their armed marks.
     */
    private void selectPanel() {
        for (int i = selectedIndex; i  <= selectedIndex ; i++) {
         PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();
            mlistener.lastSelected = pnlSelections[i];
            brdr.setSelected(true);
        }
        for (int i = 0; i < selectedIndex; i++) {
            PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();
            brdr.setSelected(false);
        }
        for (int i = selectedIndex + 1; i < pnlSelections.length; i++) {
            PanelBorder brdr = (PanelBorder)pnlSelections[i].getBorder();
            brdr.setSelected(false);
        }
    }

    /**
     * Takes a real index and redraws the borders; out-of-range values are clamped by checkSelIdx.
     */
    public void setRealSelectedIndex(int idx) {
        selectedIndex = checkSelIdx(idx);
        selectPanel();
        repaint();
    }

    /**
     * Converts a real index to a slot: in 16:9-only mode 13 gives 3, 5 gives 0 (raised from -5)
     * and 25 gives 9 (lowered from 15).
     */
    private int checkSelIdx(int initial) {
        int ret = (showAllAFD ? initial : initial - 10);
        if (ret < 0) {
            ret = 0;
        }
        if (!showAllAFD && ret > 9) {
            ret = 9;    // only 10 panels exist in 16:9-only mode
        }

        return ret;
    }

    /**
     * The reverse of checkSelIdx, e.g. slot 3 gives 13 in 16:9-only mode.
     */
    public int getRealSelectedIndex() { return (showAllAFD ? selectedIndex : selectedIndex + 10); }

    /**
     * Reapplying the selection also clears any armed marks, because PanelBorder.setSelected resets
     * armed.
     */
    public void refreshSelectedIndex() {
        selectPanel();
        repaint();
    }

    /**
     * Only has an effect in show-all mode, where slots 0–9 are the 4:3 options; inactive panels
     * are ignored by the mouse listener.
     */
    public void set43ImagePanelEnabled(boolean b) {
        if (pnlSelections != null && showAllAFD) {
            for (int i = 0; i < 10; i++) {
                pnlSelections[i].active = b;
            }
            repaint();
        }
    }

    /**
     * Removes the option panels' mouse listeners and clears listener, so later button events reach
     * no callback; disposing the dialog releases the showDialog call that is blocked in
     * setVisible.
     */
    public void cleanUp() {
        for (int i = 0; i < pnlSelections.length; i++) {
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

    /**
     * Loads one image per imageNames entry from the class path and stores it under its position.
     */
    private static void loadImages() {
        for (int i=0; i < imageNames.length; i++) {
            ImageIcon img = new ImageIcon(AFDSelectionPanelSMPTE.class.getResource("/com/briberia/icontrol/densite/apps/hmp/afd/images/"+imageNames[i]));
            mapImages.put(new Integer(i), img.getImage());
        }
    }


    /**
     * Receives this panel, so the callback can read its state, such as getArmedPanelIndex or
     * getRealSelectedIndex.
     */
    public interface Listener {
        public void afdApply(AFDSelectionPanelSMPTE pnlSelection);
    }

    private class AFDClickListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JButton btn = (JButton)e.getSource();
            if (btn != null) {
                // The button is identified by comparing its text with the TXT_ constants.
                if (btn.getText().equals(TXT_APPLY)) {
                        if (listener != null) {
                            listener.afdApply(AFDSelectionPanelSMPTE.this);
                        }
                } else {
                    // Cancel closes the dialog only when a listener is registered.
                    if (btn.getText().equals(TXT_CLOSE)) {
                        if (listener != null) {
                            cleanUp();
                        }
                    } else {
                        if (btn.getText().equals(TXT_OK)) {
                            if (listener != null) {
                                listener.afdApply(AFDSelectionPanelSMPTE.this);
                                cleanUp();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * lastSelected is the panel last armed by a click, or the one selectPanel marked, so that at
     * most one panel is armed through clicks.
     */
    private class AFDMouseListener extends MouseAdapter {
        JPanel lastSelected;

        public void mouseClicked(MouseEvent e) {
            ImagePanel pnl = (ImagePanel)e.getSource();
            // Panels switched off by set43ImagePanelEnabled ignore clicks.
            if (!pnl.isActive()) {
                return;
            }
            PanelBorder brdr = (PanelBorder)pnl.getBorder();
            brdr.setArmed(true);
            // Disarms the previous panel so that only the clicked one shows the red mark.
            if (lastSelected != null && lastSelected != pnl) {
                ((PanelBorder)lastSelected.getBorder()).setArmed(false);
                lastSelected.repaint();
            }
            lastSelected = pnl;
            pnl.repaint();
            // A double click on an unselected panel applies and closes, and its first click has
            // already armed the panel; double clicking the selected panel only arms it.
            if (!brdr.isSelected) {
                if (e.getClickCount() > 1) {
                    if (listener != null) {
                        listener.afdApply(AFDSelectionPanelSMPTE.this);
                        cleanUp();
                    }
                }
            }
        }

    }

    /**
     * Paints an image centred in the component instead of drawing a line border.
     */
    public class CentredBackgroundBorder implements Border {

        private final BufferedImage image;

        public CentredBackgroundBorder(BufferedImage image) {
            this.image = image;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (image == null) {
                return;
            }

            // For example, width 205 and image width 180 give x0 = x + 12, since 25 / 2 rounds
            // down; a wider image gets a negative offset and is cut evenly on both sides.
            int x0 = x + (width - image.getWidth()) / 2;
            int y0 = y + (height - image.getHeight()) / 2;

            g.drawImage(image, x0, y0, null);
        }

        /**
         * Zero insets let the image sit under the panel's area without shifting its layout.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(0, 0, 0, 0);
        }

        public boolean isBorderOpaque() {
            return true;
        }
    };


    /**
     * A selectable cell: the picture sits in imgPanel at the centre and the caption in lblPanel
     * below it.
     */
    public class ImagePanel extends JPanel {
        Image img;
        public boolean is169;
        public int indx;
        AttributedString attrStr;

        int gap = 0;
        /**
         * Cleared for the 4:3 panels by set43ImagePanelEnabled; checked only when clicks are
         * handled.
         */
        boolean active = true;

        String PanelText = "";


        JPanel imgPanel;
        JLabel lblPanel;

        /**
         * Reads and writes the shared static colour, not a per-panel one.
         */
        Color getBG() { return bg; }
        void setBG(Color c) { bg = c; }

        ImagePanel() {
            this(0);
        }

        /**
         * The image area is 205 by 90 pixels, and the caption label takes the remaining height
         * below it.
         */
        ImagePanel(int gap) {
            super();
            this.gap = gap;
            this.setLayout( new BorderLayout() );
            imgPanel = new JPanel();
            imgPanel.setPreferredSize(new Dimension(205, 90));
            imgPanel.setOpaque(true);
            lblPanel = new JLabel();
            lblPanel.setOpaque(true);
            this.add(imgPanel, BorderLayout.CENTER);
            this.add(lblPanel, BorderLayout.SOUTH);
        }


        boolean isActive() { return active; }

        /**
         * BufferedImages report their colour model directly; other images need the single pixel
         * grabbed below.
         */
        public boolean hasAlpha(Image image) {
        // If buffered image, the color model is readily available
            if (image instanceof BufferedImage) {
            BufferedImage bimage = (BufferedImage)image;
            return bimage.getColorModel().hasAlpha();
            }

        // Use a pixel grabber to retrieve the image's color model;
        // grabbing a single pixel is usually sufficient
            PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
        }

        // Get the image's color model
        ColorModel cm = pg.getColorModel();
            return cm.hasAlpha();
         }

        /**
         * Returns the same object for a BufferedImage and null for null; otherwise it copies the
         * pixels into a new image.
         */
        public BufferedImage toBufferedImage(Image image) {
            if( image instanceof BufferedImage ) {
                return (BufferedImage)image;
                }

                if(image == null)
                   return null;

                // Wrapping in ImageIcon waits for the image to load, so getWidth(null) and
                // getHeight(null) below return real sizes.
                image = new ImageIcon(image).getImage();

            // Determine if the image has transparent pixels
            boolean hasAlpha = hasAlpha(image);

            // Create a buffered image with a format that's compatible with the screen
                BufferedImage bimage = null;
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            try {
                // Determine the type of transparency of the new buffered image
                int transparency = Transparency.OPAQUE;
                if (hasAlpha) {
                    transparency = Transparency.BITMASK;
                    }

                // Create the buffered image
                GraphicsDevice gs = ge.getDefaultScreenDevice();
                GraphicsConfiguration gc = gs.getDefaultConfiguration();
                bimage = gc.createCompatibleImage(
                image.getWidth(null), image.getHeight(null), transparency);
                } catch (HeadlessException e) {
                } // No screen

            // Fallback when no screen is available: an image with the default colour model, with
            // alpha only if the source has it.
            if (bimage == null) {
                // Create a buffered image using the default color model
                    int type = BufferedImage.TYPE_INT_RGB;
                    if (hasAlpha) {
                        type = BufferedImage.TYPE_INT_ARGB;
                }
                bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
                }

                // Copy image to buffered image
                Graphics g = bimage.createGraphics();

                // Paint the image onto the buffered image
            g.drawImage(image, 0, 0, null);
            g.dispose();

            return bimage;
            }

        /**
         * A null image leaves a border that paints nothing and hides imgPanel; is169 and indx are
         * kept only for callers to read.
         */
        void setImage(Image img, boolean is169, int indx) {
            this.img = img;
            imgPanel.setBorder(new CentredBackgroundBorder(toBufferedImage(img)));
            if (img == null) {
              imgPanel.setVisible(false);
            } else {
              imgPanel.setVisible(true);
            }
            this.is169 = is169;
            this.indx = indx;
        }

        /**
         * desc needs at least two entries; {"16:9 FF Image", "in a 16:9 Frame"} becomes "16:9 FF
         * Image in a 16:9 Frame" in the label.
         */
        void setText(String[] desc) {
            attrStr = new AttributedString( desc[0] + ' ' + desc[1], attStringMapProperty);
            PanelText = desc[0] + ' ' + desc[1];
            lblPanel.setHorizontalAlignment(SwingConstants.CENTER);
            lblPanel.setText(PanelText);
        }

    	/**
    	 * Adds no drawing of its own; the picture comes from the CentredBackgroundBorder on
    	 * imgPanel.
    	 */
    	public void paint(Graphics g) {
            super.paint(g);
    	}

    }

    /**
     * Modal wrapper whose content pane holds the whole selection panel.
     */
    private class AFDPanelDialog extends JDialog {
    	public AFDPanelDialog(Component c, String title, boolean modal, AFDSelectionPanelSMPTE chooserPane) {
            super(JOptionPane.getFrameForComponent(c), title, modal);

            //Create the dialog.
            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());

            contentPane.add(chooserPane);

            // Uses the parent's orientation, or the dialog's own root pane's when there is no
            // parent.
            applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());

            setLocationRelativeTo(c);

            // pack sizes the dialog to the panel's preferred size, but showDialog then replaces
            // that with the requested width and height.
            pack();
        }

    }

    /**
     * A line border whose colour shows the state: plain in the constructor's colour, blue when
     * selected, red when armed and magenta when both.
     */
    private class PanelBorder extends LineBorder {
        boolean isSelected;
        boolean armed;
        Color unselectedColor = Color.DARK_GRAY;
        final Color selectedColor = Color.BLUE;
        final Color armedColor = Color.RED;
        final Color armedSelectedColor = Color.MAGENTA;

        public PanelBorder(Color color,int thickness) {
            super(color,thickness);
            unselectedColor = color;
        }

        /**
         * Also runs when the border is armed, so any call clears the armed mark, even if the
         * selection does not change.
         */
        void setSelected(boolean b) {
            if ((isSelected != b) || armed) {
                armed = false;
                isSelected = b;
                refreshColor();
            }
        }

        /**
         * LineBorder reads lineColor when painting, so a later repaint shows the new state.
         */
        void refreshColor() {
            if (armed) {
                lineColor = armedColor;
                if (isSelected) {
                    lineColor = armedSelectedColor;
                }
            } else {
                if (isSelected) {
                    lineColor = selectedColor;
                } else {
                    lineColor = unselectedColor;
                }
            }
        }

        /**
         * Recolours only on a real change; the caller repaints the panel.
         */
        void setArmed(boolean b) {
            if (armed != b) {
                armed = b;
                refreshColor();
            }
        }

        boolean isArmed() { return armed; }
    }

}
