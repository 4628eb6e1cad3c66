/*
 * A Swing panel for picking a YCbCr colour: a vertical strip sets Y, a 256-pixel-square matrix of
 * 16-pixel cells shows the RGB colour of every Cb/Cr pair at the current Y, and three sliders with
 * text fields mirror the three values. Mouse events and slider changes update the sliders; their
 * listeners refresh the text, the RGB swatch and the shared yVal/cbVal/crVal fields, then call
 * Draw.drawPanel, which wakes a background thread that repaints the strip and matrix at most once
 * per 10 ms. Values are held as slider steps, and getRGB scales them by 16 before converting,
 * flagging and clamping colours outside the RGB gamut. In dialog mode showDialog blocks on a modal
 * dialog, Select passes in-gamut slider steps to the listener, and cleanUp stops the draw thread
 * once the dialog closes.
 */
package com.briberia.icontrol.beans.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

import org.apache.log4j.Logger;

/**
 * Custom YCbCrPalette with dialog
 */
public class YCbCrPalette extends JPanel implements ActionListener, YCbCrPaletteSource {

	private static final long serialVersionUID = 330L;
	private static final Logger log = Logger.getLogger(YCbCrPalette.class);

	static final double[][] YCBCR_RGB_SD = { { 1.164, 0, 1.793 },
			{ 1.164, -0.213, -0.534 }, { 1.164, 2.115, 0 } };

	static final double[][] RGB_YCBCR_SD = { { 0.183, 0.614, 0.062 },
			{ -0.101, -0.338, 0.439 }, { 0.439, -0.399, -0.040 } };

	/**
	 * Used by getRGB: row i gives R, G or B as a weighted sum of Y, Cb and Cr, with no offset
	 * subtracted from Cb or Cr.
	 */
	static final double[][] YCBCR_RGB = { { 1, 0, 1.402344 },
			{ 1, -0.34375, -0.71387 }, { 1, 1.772461, 0 } };

	/**
	 * Used by getYCbCr_2: row i gives Y, Cb or Cr from R, G and B in the same way.
	 */
	static final double[][] RGB_YCBCR = { { 0.29828, 0.586914, 0.114258 },
			{ -0.16867, -0.33129, 0.49996 }, { 0.499859, -0.41841, -0.08145 } };

	/**
	 * Flag indicates that specified color lies outside the RGB gamut.
	 */
	public static final int COLOR_NOT_ACCEPTED = 0;

	/**
	 * Flag indicates that specified color lies inside the RGB gamut.
	 */
	public static final int COLOR_ACCEPTED = 1;

	/**
	 * This color is used as Back in not accepted YCbCr colors.
	 */
	public static final Color DISABLED_COLOR = Color.darkGray;

	/**
	 * Pixels per slider step, so 16 steps span the DIM-pixel side of the matrix and strip.
	 */
	private static final int GAP = 16;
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
	private JSlider sldrCb;
	private JSlider sldrY;
	private JSlider sldrCr;

	/**
	 * Component values in range units (slider step plus the range minimum), written by showYCbCr
	 * and the Select action; the matrix painter reads yVal to pick the Y it draws.
	 */
	int yVal = 0;
	int cbVal = 0;
	int crVal = 0;

	Draw draw = new Draw();
	JPanel pnlPointer;

	/**
	 * True when the matrix must be rebuilt for a new Y; false lets the painter reuse the cached
	 * image and only the pointer moves.
	 */
	boolean paintColors = false;
	/**
	 * Time of the last drawPanel call that was not throttled, written by the Draw thread's
	 * drawPanel.
	 */
	long lastCallTime;
	/**
	 * While false the matrix painter draws nothing at all.
	 */
	boolean drawNow = false;

	/** Keeps the draw thread running until <code>cleanUp()</code> is called */
	volatile boolean instanceRunning = true;

	// options

	int[] mins = { 0, 0, 0 };
	int[] maxs = { 255, 255, 255 };
	int minY, maxY;
	int minCb, maxCb;
	int minCr, maxCr;

	// these are for standalone mode

	YCbCrDialog dialog;
	YCbCrPaletteListener listener;
	JButton btnCancel = new JButton("Close");
	JButton btnSelect = new JButton("Select");

	// end standalone mode

	/**
	 * Creates a YCbCr palette for the given component ranges.
	 */
	public YCbCrPalette(int minY, int maxY, int minCb, int maxCb, int minCr, int maxCr) {

		// Ranges are in slider steps; each slider runs from 0 to max minus min, and slider value
		// plus min gives the component value.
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

	private void setupUIs() {
		pnlColorLine.setUI(new PanelUI2());
		pnlColorMatrix.setUI(new PanelUI1());
		// The pointer panel is overlaid on the matrix and receives its mouse events, so clicks and
		// drags on the matrix go through mouseEvent.
		pnlColorMatrix.setLayout(new javax.swing.OverlayLayout(pnlColorMatrix));
		pnlColorMatrix.add(pnlPointer = new JPanel(), new Integer(0));
		pnlPointer.setUI(new PointerPanelUI());
		pnlPointer.setOpaque(false);
		pnlPointer.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent me) {
				mouseEvent(me);
			}
		});

		pnlPointer.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent me) {
				mouseEvent(me);
			}
		});

		pnlColorLine.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent me) {
				mouseEvent2(me);
			}

			public void mouseReleased(java.awt.event.MouseEvent me) {
				mouseEvent2(me);
			}
		});

		pnlColorLine.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent me) {
				mouseEvent2(me);
			}
		});

		// The thread must be running for drawPanel's notifications to cause repaints.
		draw.start();

		// Each reset fires the slider's change listener when it moves the value, filling the text
		// fields and the RGB swatch.
		sldrCb.setValue(0);
		sldrCr.setValue(0);
		sldrY.setValue(0);
	}

	/**
	 * Expects at least three slider steps in Y, Cb, Cr order; drawNow and paintColors are set so
	 * the next paint rebuilds the whole matrix.
	 */
	public void setYCbCrColor(int[] yCbCr) {

		sldrY.setValue(yCbCr[0]);
		sldrCb.setValue(yCbCr[1]);
		sldrCr.setValue(yCbCr[2]);

		drawNow = true;
		paintColors = true;
		draw.drawPanel();
	}

	/**
	 * Drops the listener and stops the draw thread of this instance.
	 */
	public void cleanUp() {
		// The draw thread waits on Draw.class, so the flag is cleared under that lock and
		// notifyAll lets a waiting run() see it and return.
		listener = null;
		// the draw thread waits on Draw.class, so wake it there
		synchronized (Draw.class) {
			instanceRunning = false;
			Draw.class.notifyAll();
		}
	}

	/**
	 * @see com.briberia.icontrol.beans.color.YCbCrPaletteSource#setYCbCrPaletteListener(com.briberia.icontrol.beans.color.YCbCrPaletteListener)
	 */
	public void setYCbCrPaletteListener(YCbCrPaletteListener l) {
		listener = l;
	}

	/**
	 * Maps a matrix click to Cb (x) and Cr (y, flipped so up is larger); for example a press at
	 * (100, 56) gives y = 200, so Cb step 6 and Cr step 12.
	 */
	private void mouseEvent(java.awt.event.MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		if (x > DIM) {
			return;
		}

		y = DIM - y;
		// Cleared so a matrix paint running while the two sliders change draws nothing, then set
		// again before the final drawPanel call.
		drawNow = false;

		sldrCb.setValue(dnConvert(x));
		sldrCr.setValue(dnConvert(y));

		drawNow = true;
		draw.drawPanel();
	}

	/**
	 * Same flip for the Y strip: a press at y = 208 gives 48, so Y step 3.
	 */
	private void mouseEvent2(java.awt.event.MouseEvent me) {

		int y = me.getY();
		y = DIM - y;
		sldrY.setValue(dnConvert(y));
	}

	/**
	 * Convert 0..256 pixel values to YCbCr slider steps.
	 * @param val pixel value
	 * @return slider step
	 */
	static int dnConvert(int val) {

		// Integer division truncates, so pixel 200 gives step 12 and 0..15 all give step 0.
		val /= GAP;

		return val;
	}

	/**
	 * Convert YCbCr slider steps to 0..256 pixel values.
	 * @param val slider step
	 * @return pixel value
	 */
	static int upConvert(int val) {

		// Step 12 gives pixel 192, the left or lower edge of that step's cell.
		val *= GAP;

		return val;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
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

		setLayout(new java.awt.GridBagLayout());

		sldrCr.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				sldrRStateChanged(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		add(sldrCr, gridBagConstraints1);

		sldrY.setPaintLabels(true);
		sldrY.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				sldrGStateChanged(evt);
			}
		});

		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		add(sldrY, gridBagConstraints1);

		sldrCb.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				sldrBStateChanged(evt);
			}
		});

		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		add(sldrCb, gridBagConstraints1);

		lblRGBColor.setForeground(new java.awt.Color(255, 255, 255));
		lblRGBColor.setBorder(BorderFactory.createEtchedBorder());
		lblRGBColor.setMaximumSize(new java.awt.Dimension(1000, 1000));
		lblRGBColor.setPreferredSize(new java.awt.Dimension(20, 18));
		lblRGBColor.setOpaque(true);
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridheight = 3;
		add(lblRGBColor, gridBagConstraints1);

		gridBagConstraints1.gridheight = 1;
		jLabel6.setText("Y:");
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		add(jLabel6, gridBagConstraints1);

		jLabel3.setText("Cb:");
		gridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		add(jLabel3, gridBagConstraints1);

		jLabel5.setText("Cr:");
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		add(jLabel5, gridBagConstraints1);

		lblY.setPreferredSize(new java.awt.Dimension(35, 19));
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		add(lblY, gridBagConstraints1);

		lblCb.setPreferredSize(new java.awt.Dimension(35, 19));
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		add(lblCb, gridBagConstraints1);

		lblCr.setPreferredSize(new java.awt.Dimension(35, 19));
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 3;
		add(lblCr, gridBagConstraints1);

		pnlColorMatrix.setBorder(BorderFactory.createEtchedBorder());
		pnlColorMatrix.setPreferredSize(new java.awt.Dimension(DIM, DIM));
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		add(pnlColorMatrix, gridBagConstraints1);

		gridBagConstraints1.gridwidth = 1;
		pnlColorLine.setBorder(BorderFactory.createEtchedBorder());
		pnlColorLine.setForeground(new java.awt.Color(255, 0, 153));
		pnlColorLine.setPreferredSize(new java.awt.Dimension(20, DIM));
		pnlColorLine.setOpaque(false);
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		add(pnlColorLine, gridBagConstraints1);

		// LISTENERS
		lblCr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// On a valid number the slider moves and its listener rewrites the text; otherwise
				// the text is restored from the slider value plus 128.
				int v = ckeckValue(lblCr.getText(), 0);
				if (v != -1) {
					sldrCr.setValue(v);
				} else {
					lblCr.setText(String.valueOf(upConvert(sldrCr.getValue()) + 128));
				}
			}
		});
		lblCr.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				lblCr.setText(String.valueOf(upConvert(sldrCr.getValue()) + 128));
			}
		});

		lblCr.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				lblCr.setForeground(java.awt.Color.magenta);
			}
		});

		lblY.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				int v = ckeckValue(lblY.getText(), 1);
				if (v != -1) {
					sldrY.setValue(v);
				} else {
					lblY.setText(String.valueOf(upConvert(sldrY.getValue()) + 16));
				}
			}
		});
		lblY.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
			}
		});
		lblY.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				lblY.setForeground(java.awt.Color.magenta);
			}
		});

		lblCb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				int v = ckeckValue(lblCb.getText(), 2);
				if (v != -1) {
					sldrCb.setValue(v);
				}
			}
		});
		lblCb.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
			}
		});
		lblCb.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				lblCb.setForeground(java.awt.Color.magenta);
			}
		});

		// Maximums are range widths; for example minY 0 and maxY 15 give a Y slider of 0..15.
		sldrY.setMinimum(0);
		sldrCb.setMinimum(0);
		sldrCr.setMinimum(0);
		sldrY.setMaximum(maxY - minY);
		sldrCb.setMaximum(maxCb - minCb);
		sldrCr.setMaximum(maxCr - minCr);

		// dialog configurator (standalone mode controls)
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		JPanel pnlControls = new JPanel();
		add(pnlControls, gridBagConstraints1);

		pnlControls.add(btnCancel);
		pnlControls.add(btnSelect);

		btnCancel.addActionListener(this);
		btnSelect.addActionListener(this);
	}

	/**
	 * Fired in standalone mode
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// Hiding the modal dialog makes setVisible return inside showDialog, which then calls
		// cleanUp.
		if (e.getSource() == btnCancel) {
			dialog.setVisible(false);
		} else if (e.getSource() == btnSelect) {
			if (listener != null) {
				/*
				 * Only colors inside the RGB gamut are passed to the listener.
				 */
				yVal = sldrY.getValue() + minY;
				cbVal = sldrCb.getValue() + minCb;
				crVal = sldrCr.getValue() + minCr;
				int[] x = getRGB(yVal, cbVal, crVal);			
				if (x[3] == 1) {
					listener.updateYCbCr(this, new int[] { sldrY.getValue(),
							sldrCb.getValue(), sldrCr.getValue() });
				}
			}
		}
	}

	/**
	 * @return value of check if value was correct or -1 instead
	 */
	private int ckeckValue(String txt, int idx) {
		int v;

		try {
			v = Integer.parseInt(txt);
			return dnConvert(v) - (idx == 1 ? 1 : 0);
		} catch (Exception e) {	}

		// A typed number that gives -1 cannot be told apart from unparsable text. Parsed values
		// are divided by 16 to give the slider step; Y (idx 1), shown one step up, is taken one
		// step down.
		return -1;
	}

	/**
	 * Cb and Cr changes leave the matrix colours unchanged, so paintColors is false and only the
	 * cached image plus the moved pointer are drawn.
	 */
	private void sldrBStateChanged(javax.swing.event.ChangeEvent evt) {
		paintColors = false;
		draw.drawPanel();
		lblCb.setText(String.valueOf(upConvert(sldrCb.getValue())));
		showYCbCr();
	}

	/**
	 * Y changes recolour every cell, so the matrix is rebuilt; the text shows the step one higher,
	 * for example step 2 shows 48.
	 */
	private void sldrGStateChanged(javax.swing.event.ChangeEvent evt) {
		paintColors = true;
		draw.drawPanel();
		lblY.setText(String.valueOf(upConvert(sldrY.getValue()+1)));
		showYCbCr();
	}

	private void sldrRStateChanged(javax.swing.event.ChangeEvent evt) {
		paintColors = false;
		draw.drawPanel();
		lblCr.setText(String.valueOf(upConvert(sldrCr.getValue())));
		showYCbCr();
	}

	/**
	 * Recomputes the shared range values and shows the RGB swatch, or dark grey with an X when
	 * getRGB flags the colour as out of gamut.
	 */
	private void showYCbCr() {

		yVal = sldrY.getValue() + minY;
		cbVal = sldrCb.getValue() + minCb;
		crVal = sldrCr.getValue() + minCr;
		int[] x = getRGB(yVal, cbVal, crVal);
		if (x[3] == 1) {			
			Color clr = new java.awt.Color(x[0],x[1],x[2]);
			lblRGBColor.setBackground(clr);
			lblRGBColor.setText(null);
		} else {
			lblRGBColor.setBackground(DISABLED_COLOR);
			lblRGBColor.setText("X");
		}
		
	}

	/**
	 * Rounds up only when the fraction exceeds 0.5, otherwise truncates.
	 */
	static int round(double d) {

		// For example 156.36 gives 156, 122.5 gives 122 (the fraction must exceed 0.5), and
		// negatives truncate toward zero, so -0.7 gives 0.
		if (d - (int) d > 0.5) {
			return (int) Math.round(d);
		}
		return (int) d;
	}

	/**
	 * Converts a YCbCr color to RGB.
	 * @return {r,g,b,isInRGBgamut} with components clamped to 0..255
	 *  <ul>
	 *    <li>{0}  r
	 *    <li>{1}  g
	 *    <li>{2}  b
	 *    <li>{3} 1=isInRGBgamut | 0=notInRGBgamut 
	 *  </ul>
	 */
	public static int[] getRGB(int y, int Cb, int Cr) {

		// Inputs are slider-scale values; for example (8, 1, 0) becomes (128, 16, 0), giving r =
		// 128, g = 128 - 5.5 = 122.5, rounded to 122, and b = 128 + 28.36, rounded to 156, all in
		// range so ok = 1.
		final boolean DEBUG = log.isDebugEnabled();
		if (DEBUG) {
			log.debug("getRGB - IN [" + y + "," + Cb + "," + Cr + "]");
		}
		y *= GAP;
		Cb *= GAP;
		Cr *= GAP;

		if (DEBUG) {
			log.debug("getRGB - IN * 16 [" + y + "," + Cb + "," + Cr
					+ "]");
		}

		double[][] m = YCBCR_RGB;
		int r = round(m[0][0]*y + m[0][1]*Cb + m[0][2]*Cr);
		int g = round(m[1][0]*y + m[1][1]*Cb + m[1][2]*Cr);
		int b = round(m[2][0]*y + m[2][1]*Cb + m[2][2]*Cr);

		if (DEBUG) {
			log.debug("getRGB - OUT  [" + r + "," + g + ","
					+ b + "]\n");
		}

		// Any component outside 0..255 clears ok; the clamped values are still returned so callers
		// can draw something.
		int ok = 1;

		if (r < 0) {
			ok = 0;
			r = 0;
		} else if (r > 255) {
			ok = 0;
			r = 255;
		}
		if (g < 0) {
			ok = 0;
			g = 0;
		} else if (g > 255) {
			ok = 0;
			g = 255;
		}

		if (b < 0) {
			ok = 0;
			b = 0;
		} else if (b > 255) {
			ok = 0;
			b = 255;
		}
		return new int[] { r, g, b, ok };
	}

	/**
	 * Converts an RGB color to YCbCr.
	 */
	public static int[] getYCbCr_2(int r, int g, int b) {
		// Unlike getRGB, inputs are not scaled by 16 and outputs are neither clamped nor flagged.
		double[][] m = RGB_YCBCR;
		int y = round(m[0][0]*r + m[0][1]*g + m[0][2]*b);
		int Cb = round(m[1][0]*r + m[1][1]*g + m[1][2]*b);
		int Cr = round(m[2][0]*r + m[2][1]*g + m[2][2]*b);
		return new int[] { y, Cb, Cr };
	}

	/**
	 * Clamps to 0..255, so -4 gives 0 and 300 gives 255.
	 */
	static int chkRange(int c) {

		if (c < 0) {
			return 0;
		}

		if (c > 255) {
			return 255;
		}

		return c;
	}

	// dialog interface
	public void showDialog(Component parent, String title, int[] initialYCbCrColor) {
		// The sliders are set before the dialog exists so the first paint shows the initial
		// colour.
		setYCbCrColor(initialYCbCrColor);
		dialog = new YCbCrDialog(parent, title, true, this);
		dialog.setVisible(true);
		// setVisible blocks until the modal dialog is hidden, so the draw thread is stopped only
		// after the user closes it.
		cleanUp();
	}

	/**
	 * One thread per palette, but all of them wait and notify on the shared Draw.class monitor, so
	 * a notify from any palette wakes every waiting thread; threads whose toSleep is still true
	 * simply wait again.
	 */
	class Draw extends Thread {

		private volatile boolean toSleep = true;
		public Draw() {
			super("YCbCrPalette.Draw");
		}

		public void drawPanel() {

			long tmp = System.currentTimeMillis();
			// Calls within 10 ms of the last accepted one only mark a repaint as pending, so a
			// burst of slider events wakes the thread at most once per 10 ms.
			if (tmp - lastCallTime < 10) {
				// Without notifying, the cleared flag is seen when the repaint loop checks it
				// after its 10 ms sleep.
				toSleep = false;
				return;
			} else {
				lastCallTime = tmp;
			}

			synchronized (Draw.class) {
				toSleep = false;
				Draw.class.notifyAll();
			}
		}

		private void draw() {
			pnlColorMatrix.repaint();
			pnlColorLine.repaint();
		}

		public void run() {
			// Sleeps until toSleep is cleared, then repeats repaint passes until no new request
			// arrives during a pass; a notify after cleanUp makes it return.
			while (instanceRunning) {
				try {
					synchronized (Draw.class) {
						while(toSleep) {				
							Draw.class.wait();
							if(!instanceRunning) {
								return;
							}
						}
					}
				} catch ( Exception e ) {
					log.error("Draw.run", e);
				}

				while (!toSleep && instanceRunning) {
					try {						
						// Set before drawing, so a drawPanel call during draw() or the sleep
						// clears it again and causes one more pass.
						toSleep = true;
						draw();
						Thread.sleep(10);
					} catch ( Exception e ) {
						log.error("Draw.run", e);
					}
				}
			}
		}
	}

	class PointerPanelUI extends javax.swing.plaf.basic.BasicPanelUI {

		public void paint(java.awt.Graphics g, JComponent c) {
			// Cr maps to the horizontal line and Cb to the vertical one; for example Cr step 12
			// gives hBar = 256 - 192 - 5 = 59, and the 11-pixel square then starts at y = 48.
			int hBar = upConvert(sldrCr.getValue());
			int vBar = upConvert(sldrCb.getValue());

			((java.awt.Graphics2D) g).setPaint(java.awt.Color.WHITE);
			hBar = DIM - hBar - 5;
			g.drawLine(0, hBar, c.getWidth(), hBar);
			g.drawLine(vBar, 0, vBar, c.getHeight());
			g.drawRect(vBar,hBar-GAP+5,11,11);
		}
	}

	class PanelUI2 extends javax.swing.plaf.basic.BasicPanelUI {

		public void paint(java.awt.Graphics g, JComponent c) {
			java.awt.GradientPaint gc = null;
			int barValue = 0;

			// Fills the strip with a white-to-black gradient and draws the Y marker, for example
			// at y = 256 - 48 = 208 for step 3.
			gc = new GradientPaint(0, 0, java.awt.Color.WHITE, 0, DIM, java.awt.Color.BLACK);
			barValue = upConvert(sldrY.getValue());

			((java.awt.Graphics2D) g).setPaint(gc);
			java.awt.geom.Rectangle2D.Double rectOutside = new java.awt.geom.Rectangle2D.Double(
					0, 0, 20, DIM);

			((java.awt.Graphics2D) g).fill(rectOutside);
			((java.awt.Graphics2D) g).setPaint(java.awt.Color.white);
			barValue = DIM - barValue;
			g.drawLine(0, barValue, c.getWidth(), barValue);
			
			// Each strip repaint also refreshes the shared range values and the RGB swatch.
			showYCbCr();
		}
	}

	class PanelUI1 extends javax.swing.plaf.basic.BasicPanelUI {

		/**
		 * Cached matrix; it is rebuilt only when paintColors is true and reblitted otherwise.
		 */
		BufferedImage img = new BufferedImage(DIM,DIM,BufferedImage.TYPE_INT_RGB);
		public void paint(Graphics g, JComponent c) {
			if(!drawNow) {
				return;
			}
			if(!paintColors) {
				g.drawImage(img,0,0,null);
				return;				
			}
			int[] clr;
			int x;
			int y;
			Graphics gIm = img.getGraphics();
			
			// Columns run right to left from maxCb and rows top to bottom from maxCr, so cell (x,
			// y) holds Cb = maxCb - (15 - x) and Cr = maxCr - y; all cells fall inside the image
			// only when each range spans at most 16 values.
			x=15;
			for (int cb = maxCb; cb >= minCb; cb--) {
				y=0;		
				for (int cr = maxCr; cr >= minCr; cr--) {
					clr = getRGB(yVal, cb,cr);
					if (clr[3] == 1) {
						gIm.setColor(new Color(clr[0], clr[1], clr[2]));
						gIm.fillRect(GAP * x, GAP * y, GAP, GAP);
					} else {
						gIm.setColor(DISABLED_COLOR);
						gIm.fillRect(GAP * x, GAP * y, GAP, GAP);
						gIm.setColor(java.awt.Color.white);
						gIm.drawString("x",GAP * x+4,GAP * y+GAP-5);
					}
					y++;
				}
				x--;
			}
			g.drawImage(img, 0, 0, null);
		}
	}

	/**
	 * Modal dialog hosting the palette.
	 */
	class YCbCrDialog extends JDialog {
		
		private static final long serialVersionUID = -9109930385916912243L;

		public YCbCrDialog( final Component c, final String title, final boolean modal,
			final YCbCrPalette chooserPane ) {
			
			// getFrameForComponent also accepts a null parent, and component orientation then
			// comes from the dialog's own root pane.
			super(JOptionPane.getFrameForComponent(c), title,  modal);
			final Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(chooserPane, BorderLayout.CENTER);    			
			applyComponentOrientation(( c == null ? getRootPane() : c )
					.getComponentOrientation());
			pack();
			setLocationRelativeTo(c);
		}
	}
}
