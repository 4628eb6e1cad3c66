/*
 * Lets a user pick a color in YCbCr terms: three sliders hold each component as an offset from its
 * minimum, a grid of 16-pixel Cb×Cr cells shows the RGB color each pair gives at the current Y,
 * and a gradient bar picks Y. Clicks and drags on the grid and bar, typed numbers and slider moves
 * all end up as slider values. Each slider change refreshes its text field and the swatch and asks
 * the Draw thread for a repaint. Draw merges bursts of requests into one repaint of grid and bar
 * per 10 ms pass, and it waits on a lock shared by all instances. showDialog shows the panel in a
 * modal dialog, Select hands the offsets to the listener when they convert to an in-range color,
 * and cleanUp, run once the dialog closes, ends the thread.
 */
package com.briberia.icontrol.beans.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

/**
 * Class used to present a YCbCr palette
 *
 */
public class YCbCrPalette extends JPanel implements ActionListener, YCbCrPaletteSource{

	private static final long serialVersionUID = 330L;

	private static final Logger log = Logger.getLogger(YCbCrPalette.class);

	static final double[][] YCBCR_RGB_SD = {
		{1.164, 0, 1.793},
		{1.164, -0.213, -0.534},
		{1.164, 2.115, 0}
	};
	static final double[][] RGB_YCBCR_SD = {
		{0.183, 0.614, 0.062},
		{-0.101,-0.338, 0.439},
		{0.439, -0.399,-0.040}
	};


	/**
	 * Row i gives red, green or blue as the dot product of the row with (y, cb, cr); Cb and Cr are
	 * used with no offset subtracted, so they act as signed values around zero.
	 */
	static final double[][] YCBCR_RGB = {
		{1, 0, 1.402344},
		{1, -0.34375, -0.71387},
		{1, 1.772461, 0}
	};

	/**
	 * Forward matrix for getYCbCr_2: rows give Y, Cb and Cr from (r, g, b); the Cb and Cr rows
	 * each sum to zero within 0.000001, so a gray gives zero chroma.
	 */
	static final double[][] RGB_YCBCR = {
		{0.29828, 0.586914, 0.114258},
		{-0.16867,-0.33129, 0.49996},
		{0.499859, -0.41841, -0.08145}
	};

    /**
     * These match the in-range flag getRGB writes in element 3 of its result.
     */
    public static final int COLOR_NOT_ACCEPTED = 0;

    public static final int COLOR_ACCEPTED = 1;

    public static final Color DISABLED_COLOR = Color.darkGray;

    /**
     * Both the grid cell size in pixels and the factor between a slider step and the number shown
     * in a text field; dnConvert and upConvert divide and multiply by it.
     */
    private static final int GAP = 16;

    /**
     * Side of the grid image, and the base used to flip mouse y so larger values sit at the top.
     */
    private static final int DIM = 256;

    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JTextField lblCb;
    private JTextField lblY;
    private JTextField lblCr;
    private JLabel lblRGBColor;
    private JPanel pnlColorLine;
    private JPanel pnlColorMatrix;
    /**
     * Each slider runs from 0 to max - min, so it holds an offset from its component's minimum,
     * not the component itself.
     */
    private JSlider sldrCb;
    private JSlider sldrY;
    private JSlider sldrCr;

    // Current YCbCr values
    int yVal = 0;
    /**
     * Set with yVal, as slider offset plus minimum, by showYCbCr and actionPerformed; the grid
     * rebuild reads only yVal.
     */
    int cbVal = 0;
    int crVal = 0;

	Draw draw = new Draw();
	JPanel pnlPointer;
	/**
	 * When true the next grid paint rebuilds every cell; when false it only redraws the cached
	 * image. Only a Y change or setYCbCrColor sets it, since cells depend on Y but not on the
	 * Cb/Cr position.
	 */
	boolean paintColors = false;
	/**
	 * Time of the last drawPanel call that notified the thread; read for throttling.
	 */
	long lastCallTime;
	/**
	 * While false the grid paints nothing at all. It starts false, so the grid stays blank until
	 * setYCbCrColor or a grid click sets it.
	 */
	boolean drawNow = false;
    /**
     * Read by the Draw thread on each loop; cleanUp clears it to end that thread.
     */
    volatile boolean instanceRunning = true;
    int[] mins = {0,0,0};
    int[] maxs = {255, 255, 255};
    int minY;
    int maxY;
    int minCb;
    int maxCb;
    int minCr;
    int maxCr;

    /**
     * Assigned only by showDialog; the Close button hides it.
     */
    YCbCrDialog dialog;

    YCbCrPaletteListener listener;

    JButton btnCancel = new JButton("Close");
    JButton btnSelect = new JButton("Select");

    /**
     * initComponents must run before setupUIs, which installs painters and listeners on the panels
     * it creates and starts the Draw thread, so each instance owns one running thread until
     * cleanUp.
     */
    public YCbCrPalette(int minY, int maxY, int minCb, int maxCb, int minCr, int maxCr) {
        this.minY = minY;
        this.maxY = maxY;
        this.minCb = minCb;
        this.maxCb = maxCb;
        this.minCr = minCr;
        this.maxCr = maxCr;

        yVal = minY;

    	initComponents();
    	setupUIs();
    }

    private void setupUIs(){
        pnlColorLine.setUI(new PanelUI2());
    	pnlColorMatrix.setUI(new PanelUI1());
    	// OverlayLayout stacks the transparent pointer panel over the grid, so grid mouse events
    	// reach pnlPointer and the crosshair paints on top of the cached image.
    	pnlColorMatrix.setLayout(new OverlayLayout(pnlColorMatrix));
    	pnlColorMatrix.add(pnlPointer = new JPanel(), new Integer(0));
    	pnlPointer.setUI(new PointerPanelUI());
    	pnlPointer.setOpaque(false);
    	pnlPointer.addMouseListener(new MouseAdapter() {
    		public void mousePressed(MouseEvent me) {
    			mouseEvent(me);
    		}
    	});
    	pnlPointer.addMouseMotionListener(new MouseMotionAdapter() {
    		public void mouseDragged(MouseEvent me) {
    			mouseEvent(me);
    		}
    	});

        pnlColorLine.addMouseListener(new MouseAdapter() {
    		public void mousePressed(MouseEvent me) {
    			mouseEvent2(me);
    		}
    		public void mouseReleased(MouseEvent me) {
    			mouseEvent2(me);
            }
    	});

    	pnlColorLine.addMouseMotionListener(new MouseMotionAdapter() {
    		public void mouseDragged(MouseEvent me) {
    			mouseEvent2(me);
    		}
    	});

		// A Thread can be started only once, so after cleanUp ends it no repaint requests through
		// Draw are served.
		draw.start();
        sldrCb.setValue(0);
        sldrCr.setValue(0);
        sldrY.setValue(0);

    }

    /**
     * Takes slider offsets, not absolute values, in the order Y, Cb, Cr, and needs at least three
     * elements; each setValue fires its slider handler. Setting drawNow and paintColors afterwards
     * makes the following repaint rebuild the whole grid.
     */
    public void setYCbCrColor(int[] yCbCr){
        sldrY.setValue(yCbCr[0]);
        sldrCb.setValue(yCbCr[1]);
        sldrCr.setValue(yCbCr[2]);
 	    drawNow = true;
        paintColors = true;
        draw.drawPanel();
    }

    /**
     * Under the Draw.class lock the thread waits on, clears instanceRunning and wakes every waiter
     * so a waiting thread returns. The lock is shared by all instances, so other palettes' threads
     * wake too, find toSleep still true and wait again.
     */
    public void cleanUp(){
        listener = null;
	    synchronized (Draw.class) {
	    	instanceRunning = false;
	        Draw.class.notifyAll();
        }
	}

    public void setYCbCrPaletteListener(YCbCrPaletteListener l){
    	listener = l;
    }

	/**
	 * Maps a grid click or drag to the Cb (x) and Cr (flipped y) sliders in 16-pixel steps: x=200,
	 * y=56 gives Cb 200/16 = 12 and Cr (256-56)/16 = 12. drawNow stays false while both sliders
	 * move, so a paint in between draws nothing, then one request draws with the final values.
	 * Other out-of-range values are clamped by the slider model.
	 */
	private void mouseEvent(MouseEvent me){
		int x = me.getX();
		int y = me.getY();
		if (x > DIM)
			return;
    	y = DIM - y;
    	drawNow = false;
    	sldrCb.setValue(dnConvert(x));
    	sldrCr.setValue(dnConvert(y));
    	drawNow = true;
		draw.drawPanel();
	}

	/**
	 * Press, release and drag on the bar all come here: y=56 sets Y offset (256-56)/16 = 12.
	 */
	private void mouseEvent2(MouseEvent me){
		int y = me.getY();
		y = DIM - y;
    	sldrY.setValue(dnConvert(y));
	}

	/**
	 * Integer division truncates toward zero: 255 gives 15, -1 gives 0.
	 */
	static int dnConvert(int val){
		return val/GAP;
	}

	static int upConvert(int val){
		return val*GAP;
	}



    private void initComponents() {//GEN-BEGIN:initComponents
        sldrCr = new JSlider();
        sldrY = new JSlider();
        sldrCb = new JSlider();
        lblRGBColor = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        lblCb = new JTextField();
        pnlColorMatrix = new JPanel();
        pnlColorLine = new JPanel();
        lblY = new JTextField();
        lblCr = new JTextField();

        setLayout(new GridBagLayout());

        sldrCr.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sldrRStateChanged(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(sldrCr, gridBagConstraints);

        sldrY.setPaintLabels(true);
        sldrY.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sldrGStateChanged(evt);
            }
        });

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
add(sldrY, gridBagConstraints);

        sldrCb.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sldrBStateChanged(evt);
            }
        });

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
add(sldrCb, gridBagConstraints);

        lblRGBColor.setForeground(new Color(255, 255, 255));
        lblRGBColor.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblRGBColor.setMaximumSize(new Dimension(1000, 1000));
        lblRGBColor.setPreferredSize(new Dimension(20, 18));
        lblRGBColor.setOpaque(true);
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
add(lblRGBColor, gridBagConstraints);

        gridBagConstraints.gridheight = 1;
jLabel6.setText("Y:");
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
add(jLabel6, gridBagConstraints);

        jLabel3.setText("Cb:");
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
add(jLabel3, gridBagConstraints);

        jLabel5.setText("Cr:");
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
add(jLabel5, gridBagConstraints);

        lblY.setPreferredSize(new Dimension(35, 19));
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
add(lblY, gridBagConstraints);

        lblCb.setPreferredSize(new Dimension(35, 19));
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
add(lblCb, gridBagConstraints);

        lblCr.setPreferredSize(new Dimension(35, 19));
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
add(lblCr, gridBagConstraints);

        pnlColorMatrix.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlColorMatrix.setPreferredSize(new Dimension(256, 256));
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
add(pnlColorMatrix, gridBagConstraints);

        gridBagConstraints.gridwidth = 1;
        pnlColorLine.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlColorLine.setForeground(new Color(255, 0, 153));
        pnlColorLine.setPreferredSize(new Dimension(20, 256));
        pnlColorLine.setOpaque(false);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
add(pnlColorLine, gridBagConstraints);

        lblCr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int val = ckeckValue(lblCr.getText(), 0);

                // Invalid text is replaced from the slider as 16 × offset + 128.
                if (val != -1)
                    sldrCr.setValue(val);
                else
                    lblCr.setText(String.valueOf(upConvert(sldrCr.getValue()) + 128));
            }
        });

        // Losing focus rewrites the text from the slider, dropping typing that was not submitted.
        lblCr.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent ime) {
            	lblCr.setText(String.valueOf(upConvert(sldrCr.getValue()) + 128));
            }
        });

        // Any typed character turns the text magenta; the shown code never sets it back.
        lblCr.addKeyListener(new KeyAdapter() {
        	public void keyTyped(KeyEvent ke) {
        		lblCr.setForeground(java.awt.Color.magenta);
        	}
        });

        lblY.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // ckeckValue takes one step off for Y, so typing 48 sets offset 2, which
                // sldrGStateChanged shows again as 16 × (2+1) = 48.
                int val = ckeckValue(lblY.getText(), 1);
                if (val != -1){
                    sldrY.setValue(val);
                }
                else
                    lblY.setText(String.valueOf(upConvert(sldrY.getValue()) + 16));
            }
        });

        lblY.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent ime) {
            }
        });

        lblY.addKeyListener(new KeyAdapter() {
        	public void keyTyped(KeyEvent ke) {
        		lblY.setForeground(java.awt.Color.magenta);
        	}
        });

        lblCb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int val = ckeckValue(lblCb.getText(), 2);
                // Unlike the Y and Cr fields, invalid text is left as typed.
                if (val != -1)
                    sldrCb.setValue(val);
            }
        });

        lblCb.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent ime) {
            }
        });

        lblCb.addKeyListener(new KeyAdapter() {
        	public void keyTyped(KeyEvent ke) {
        		lblCb.setForeground(java.awt.Color.magenta);
        	}
        });

        sldrY.setMinimum(0);
        sldrCb.setMinimum(0);
        sldrCr.setMinimum(0);
        // Ranges are set only here: minY=1, maxY=15 gives a Y slider of 0..14.
        sldrY.setMaximum(maxY - minY);
        sldrCb.setMaximum(maxCb - minCb);
        sldrCr.setMaximum(maxCr - minCr);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        JPanel pnlControls = new JPanel();
        add(pnlControls, gridBagConstraints);
        pnlControls.add(btnCancel);
        pnlControls.add(btnSelect);

        btnCancel.addActionListener(this);
        btnSelect.addActionListener(this);
}//GEN-END:initComponents

    /**
     * Close only hides the modal dialog, which returns control to showDialog. Select notifies the
     * listener only when getRGB flags the absolute values in range, and passes slider offsets, the
     * same form setYCbCrColor takes; otherwise nothing is sent and the dialog stays open.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnCancel){
            dialog.setVisible(false);
        } else if (e.getSource() == btnSelect){
            if (listener != null){
                yVal = sldrY.getValue() + minY;
                cbVal = sldrCb.getValue() + minCb;
                crVal = sldrCr.getValue() + minCr;
                int[] x = getRGB(yVal, cbVal, crVal);
                if (x[3] == 1){
                    listener.updateYCbCr(this,
                        new int[]{ sldrY.getValue(), sldrCb.getValue(), sldrCr.getValue()});
                }
            }
        }
    }

	/**
	 * -1 marks text that is not an integer, so a typed number that gives -1 is handled like
	 * invalid text. A valid number is divided by 16 to give the slider step; Y (idx 1), shown one
	 * step up, is taken one step down.
	 */
	private int ckeckValue(String txt, int idx){
		try {
			int v = Integer.parseInt(txt);
			// "200" gives 12 for Cr or Cb, and 11 for Y.
			return dnConvert(v) - (idx == 1 ? 1 : 0);
		} catch (Exception e) {
			return -1;
		}
	}

    /**
     * Cb and Cr moves leave every cell's color unchanged, so the grid reuses its cached image
     * while the pointer moves.
     */
    private void sldrBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_sldrBStateChanged
        paintColors = false;
		draw.drawPanel();
		lblCb.setText(String.valueOf(upConvert(sldrCb.getValue())));
        showYCbCr();
    }//GEN-LAST:event_sldrBStateChanged

    /**
     * A Y change alters every cell, so the grid is rebuilt. The field shows 16 × (offset + 1), so
     * offset 0 reads 16.
     */
    private void sldrGStateChanged(ChangeEvent evt) {//GEN-FIRST:event_sldrGStateChanged
        paintColors = true;
		draw.drawPanel();
		lblY.setText(String.valueOf(upConvert(sldrY.getValue()+1)));
        showYCbCr();
    }//GEN-LAST:event_sldrGStateChanged

    private void sldrRStateChanged(ChangeEvent evt) {//GEN-FIRST:event_sldrRStateChanged
        paintColors = false;
		draw.drawPanel();
		lblCr.setText(String.valueOf(upConvert(sldrCr.getValue())));
        showYCbCr();
    }//GEN-LAST:event_sldrRStateChanged

    /**
     * Colors the swatch, or shows it dark gray with "X" when getRGB flags the color out of range.
     * Every bar paint also calls this, which keeps yVal current for the grid.
     */
    private void showYCbCr(){
        yVal = sldrY.getValue() + minY;
        cbVal = sldrCb.getValue() + minCb;
        crVal = sldrCr.getValue() + minCr;
        int[] x = getRGB(yVal, cbVal, crVal);
        if (x[3] == 1){
            Color clr = new Color(x[0], x[1], x[2]);
            lblRGBColor.setBackground(clr);
            lblRGBColor.setText(null);
        }else{
            lblRGBColor.setBackground(DISABLED_COLOR);
            lblRGBColor.setText("X");
        }
    }

    /**
     * Rounds up only when the fraction exceeds .5, so 2.5 gives 2 and 2.6 gives 3; negative values
     * always truncate toward zero, as -2.7 gives -2 because its fraction is negative.
     */
    static int round(double d){
        if (d - (int)d > .5)
             return (int)Math.round(d);
        return (int)d;
    }

    /**
     * Inputs are absolute components in 16-unit steps, scaled by 16 before the product. Each
     * channel outside 0..255 is clamped and clears the flag in element 3: y=10, cb=cr=0 gives
     * (160,160,160,1), while y=15, cr=2 gives r = 240 + 1.402344×32 ≈ 284.9, rounded to 285,
     * clamped to 255, flag 0.
     */
    public static int[] getRGB(int y, int cb, int cr) {
        boolean DEBUG = log.isDebugEnabled();
        if (DEBUG){
            log.debug("getRGB - IN [" + y + "," + cb + "," + cr + "]");
        }
        y = y * 16;
        cb = cb * 16;
        cr = cr * 16;
        if (DEBUG){
            log.debug("getRGB - IN * 16 [" + y + "," + cb + "," + cr + "]");
        }
        double[][] matrix = YCBCR_RGB;
        int r = round(matrix[0][0] * y + matrix[0][1] * cb + matrix[0][2] * cr);
        int g = round(matrix[1][0] * y + matrix[1][1] * cb + matrix[1][2] * cr);
        int b = round(matrix[2][0] * y + matrix[2][1] * cb + matrix[2][2] * cr);
        if (DEBUG){
            log.debug("getRGB - OUT  [" + r + "," + g + "," + b + "]\n");
        }
        int ok = 1;
        if (r < 0){
            ok = 0;
            r = 0;
        }else if (r > 255){
            ok = 0;
            r = 255;
        }
        if (g < 0){
            ok = 0;
            g = 0;
        }else if (g > 255){
            ok = 0;
            g = 255;
        }
        if (b < 0){
            ok = 0;
            b = 0;
        }else if (b > 255){
            ok = 0;
            b = 255;
        }
        return new int[]{r, g, b, ok};
    }

    /**
     * Applies RGB_YCBCR with no scaling or clamping, so results are not in getRGB's 16-unit steps
     * and Cb or Cr can be negative; gray 100,100,100 gives Y 99.945, rounded to 100, with Cb and
     * Cr 0.
     */
    public static int[] getYCbCr_2(int r, int g, int b) {
        double[][] matrix = RGB_YCBCR;
        int y = round(matrix[0][0] * r + matrix[0][1] * g + matrix[0][2] * b);
        int cb = round(matrix[1][0] * r + matrix[1][1] * g + matrix[1][2] * b);
        int cr = round(matrix[2][0] * r + matrix[2][1] * g + matrix[2][2] * b);
        return new int[]{y, cb, cr};
    }

    /**
     * Clamps to 0..255 without recording whether it had to, unlike getRGB.
     */
    static int chkRange(int c){
        if (c < 0)
            return 0;
        if (c > 255)
            return 255;
        return c;
    }

    /**
     * Cb runs from maxCb at column 15 leftwards and Cr from maxCr at row 0 downwards, so higher
     * values sit right and up, matching the mouse mapping when a range spans 16 values. cb = maxCb
     * - 2, cr = maxCr - 3 fills the cell at pixel (208, 48).
     */
    class PanelUI1 extends BasicPanelUI {

        /**
         * Kept between paints so Cb/Cr moves only redraw it; it holds the last full rebuild.
         */
        BufferedImage img = new BufferedImage(DIM, DIM, BufferedImage.TYPE_INT_RGB);

        public void paint(Graphics g, JComponent c) {

            if (!drawNow)
                return;

            if (!paintColors){
                g.drawImage(img,0,0,null);
                return;
            }

            Graphics gIm = img.getGraphics();

            int cb = maxCb;
            int x = 15;
            while (cb >= minCb) {
            	int cr = maxCr;
                int y = 0;
                while (cr >= minCr) {
                	int[] clr = getRGB(yVal, cb, cr);
                    if (clr[3] == 1){
                        gIm.setColor(new Color(clr[0], clr[1], clr[2]));
                        gIm.fillRect(GAP * x, GAP * y, GAP, GAP);
                    }else{
                        // Out-of-range cells are dark gray with a white x whose baseline is 11
                        // pixels into the cell.
                        gIm.setColor(DISABLED_COLOR);
                        gIm.fillRect(GAP * x, GAP * y, GAP, GAP);
                        gIm.setColor(Color.white);
                        gIm.drawString("x", GAP * x +4, GAP * y +16 -5);
                    }
                    cr--;
                    y++;
                }
                cb--;
                x--;
            }
            g.drawImage(img,0,0,null);
        }
    }

    /**
     * Paints a white-to-black gradient over 20×256 pixels and a white line at 256 − 16 × Y offset,
     * so offset 12 draws at y=64. Each paint also calls showYCbCr.
     */
    class PanelUI2 extends BasicPanelUI {

        public void paint(Graphics g, JComponent c) {

            GradientPaint gc = null;
            int barValue = 0;

            gc = new GradientPaint(0, 0, Color.WHITE, 0, DIM, Color.BLACK);
            barValue = upConvert(sldrY.getValue());

            ((Graphics2D)g).setPaint(gc);

            Rectangle2D.Double rectOutside = new Rectangle2D.Double(0, 0, 20, DIM);

            ((Graphics2D)g).fill(rectOutside);

            ((Graphics2D)g).setPaint(Color.white);

            barValue = DIM - barValue;
            g.drawLine(0, barValue, c.getWidth(), barValue);

            showYCbCr();

         }
    }

    /**
     * Vertical line at x = 16 × Cb offset, horizontal at y = 256 − 16 × Cr offset − 5, and an
     * 11-pixel square whose bottom-left is the crossing: Cb 12, Cr 3 gives x=192, y=203 and a
     * square from (192,192) to (203,203).
     */
    class PointerPanelUI extends BasicPanelUI {

        public void paint(Graphics g, JComponent c) {

            int hBar = upConvert(sldrCr.getValue()), vBar = upConvert(sldrCb.getValue());

            ((Graphics2D)g).setPaint(Color.WHITE);

            hBar = DIM - hBar - 5;
            g.drawLine(0, hBar, c.getWidth(), hBar);
            g.drawLine(vBar, 0, vBar, c.getHeight());
            g.drawRect(vBar, hBar-GAP+5, 11, 11);
        }
	}

	/**
	 * Its monitor, shared with cleanUp, is the class object Draw.class, so it is common to every
	 * palette in the JVM.
	 */
	class Draw extends Thread {

		/**
		 * True means no repaint is pending; drawPanel clears it and run sets it before each
		 * repaint.
		 */
		private volatile boolean toSleep = true;

		public Draw() {
			super("YCbCrPalette.Draw");
		}

		/**
		 * Requests closer than 10 ms to the last accepted one send no notify; they only mark a
		 * repaint as pending, which the thread runs after its 10 ms wait. With drag events 4 ms
		 * apart, at most every third one notifies.
		 */
		public void drawPanel(){
			long tmp = System.currentTimeMillis();
			if (tmp - lastCallTime < 10){
				toSleep = false;
				return;
			}
			lastCallTime = tmp;
			synchronized (Draw.class) {
				toSleep = false;
				Draw.class.notifyAll();
			}
		}

		/**
		 * repaint only schedules the paint on the event dispatch thread, so calling it from this
		 * thread is allowed.
		 */
		private void draw(){
			pnlColorMatrix.repaint();
			pnlColorLine.repaint();
		}

		/**
		 * Waits on Draw.class until toSleep is cleared, returning if cleanUp stopped the palette
		 * meanwhile. Setting toSleep before repainting means a request during the repaint or the
		 * 10 ms sleep clears it again and earns one more pass, while many requests in that window
		 * cost one. Exceptions, an interrupt included, are logged and the loop continues.
		 */
		public void run() {
			while (instanceRunning) {
				try {
					synchronized (Draw.class) {
						while (toSleep) {
							Draw.class.wait();
        		    		if (!instanceRunning)
        		    			return;
						}
					}
				}catch(Exception e){
					log.error("Draw.run", e);
				}
				while (!toSleep && instanceRunning){
					try {
						toSleep = true;
						draw();
						Thread.sleep(10);
					}catch(Exception e){
						log.error("Draw.run", e);
					}
				}
			}
		}
	}

    /**
     * Takes initial slider offsets as setYCbCrColor does. setVisible blocks until the modal dialog
     * is hidden, by Close or the window's close control, and cleanUp then ends the Draw thread,
     * after which grid and bar no longer repaint through it.
     */
    public void showDialog(Component parent, String title, int[] initialYCbCrColor){
        setYCbCrColor(initialYCbCrColor);
        dialog = new YCbCrDialog(parent, title, true, this);
        dialog.setVisible(true);
        cleanUp();
    }

    /**
     * Modal dialog owned by the frame holding the given component, with the palette filling its
     * center.
     */
    class YCbCrDialog extends JDialog {

    	private static final long serialVersionUID = -9109930385916912243L;

		public YCbCrDialog(Component c, String title, boolean modal, YCbCrPalette chooserPane) {
		    super(JOptionPane.getFrameForComponent(c), title, modal);
		    Container contentPane = getContentPane();
		    contentPane.setLayout(new BorderLayout());
		    contentPane.add(chooserPane, BorderLayout.CENTER);

		    // Takes its layout direction from the parent component, or from its own root pane when
		    // the parent is null.
		    applyComponentOrientation(((c == null) ? getRootPane() : c).getComponentOrientation());

		    pack();
		    setLocationRelativeTo(c);
        }
    }
}
