/*
 * Builds a Swing colour picker from three sliders, a radio group that picks which channel is held
 * fixed, a 256×256 matrix plotting the other two channels, a vertical gradient bar for the fixed
 * channel, and text fields for typed values. Every input path ends in a slider change. The slider
 * handlers mirror the value into its text field, copy all three values into rVal, gVal and bVal,
 * show the colour and pass it to the listener. Repaints go through a separate Draw thread, and the
 * matrix image is rebuilt only when paintColors is set; otherwise the cached image is reused.
 */
package com.briberia.icontrol.beans.color;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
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
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

/**
 * Theme: Color selector bean<br>
 * Description: 3D color selector<br>
 */
public class RGBPalette extends JPanel 
{

	private static final Logger log = Logger.getLogger(RGBPalette.class);
	/**
	 * Pixel offset shared by the matrix image and the pointer's horizontal line.
	 */
	static int GAP = 1;
	/**
	 * Copies of the slider values written by showRGB; the matrix painter reads the fixed channel
	 * from here.
	 */
	int rVal = 0, gVal = 0, bVal = 0;
	Draw draw = new Draw();
	JPanel pnlPointer;
	/**
	 * When true, the next matrix paint rebuilds the whole image; when false, it redraws the cached
	 * one.
	 */
	boolean paintColors = false;
	/**
	 * Time of the last drawPanel call that was allowed to wake the Draw thread.
	 */
	long lastCallTime;
	RGBPaletteListener listener;
	/**
	 * Until setRGBColor or a press on the matrix sets this, the matrix paints nothing at all.
	 */
	boolean drawNow = false;
	/**
	 * Cleared by cleanUp to end the Draw thread, which also reads it outside any lock.
	 */
	volatile boolean instanceRunning = true;
	/**
	 * Per-channel bounds in R, G, B order, used by setRanges and to validate typed values.
	 */
	int[] mins = {0, 0, 0};
	int[] maxs = {255, 255, 255};

	public RGBPalette() {
		// Must run first, because it creates every slider, button and panel the rest of the
		// constructor uses.
		initComponents();

		pnlColorLine.setUI(new PanelUI2());
		pnlColorMatrix.setUI(new PanelUI1());

		// The pointer panel lies over the matrix, so it receives the matrix's mouse events and
		// paints the crosshair on top of the image.
		pnlColorMatrix.setLayout(new OverlayLayout(pnlColorMatrix));
		pnlColorMatrix.add(pnlPointer = new JPanel(), new Integer(0));
		pnlPointer.setUI(new PointerPanelUI());
		pnlPointer.setOpaque(false);

		pnlPointer.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) { mouseEvent(me); }
		});

		pnlPointer.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) { mouseEvent(me); }
		});

		pnlColorLine.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) { mouseEvent2(me); }
			public void mouseReleased(MouseEvent me) { mouseEvent2(me); }
		});

		pnlColorLine.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) { mouseEvent2(me); }
		});

		draw.start();


		// A new JSlider does not start at 0, so these calls fire change events. Selecting G before
		// moving sldrG leaves paintColors true, so the first matrix image is built with green
		// fixed.
		sldrB.setValue(0);
		sldrR.setValue(0);
		radioG.setSelected(true);
		sldrG.setValue(0);
	}

    /**
     * The arrays are kept by reference, not copied, and must hold at least three entries. Current
     * values are clamped first; for example, rVal 250 with maxs[0] 200 becomes 200. The sliders
     * then get the new bounds and are set to the channel values, which runs the usual slider
     * handlers.
     */
    public void setRanges(int []mins, int []maxs) {
      this.mins = mins;
      this.maxs = maxs;
      if (rVal < mins[0]) { rVal = mins[0]; }
      if (rVal > maxs[0]) { rVal = maxs[0]; }
      if (gVal < mins[1]) { gVal = mins[1]; }
      if (gVal > maxs[1]) { gVal = maxs[1]; }
      if (bVal < mins[2]) { bVal = mins[2]; }
      if (bVal > maxs[2]) { bVal = maxs[2]; }

      sldrR.setMinimum(mins[0]);
      sldrG.setMinimum(mins[1]);
      sldrB.setMinimum(mins[2]);
      sldrR.setMaximum(maxs[0]);
      sldrG.setMaximum(maxs[1]);
      sldrB.setMaximum(maxs[2]);

      sldrB.setValue(bVal);
      sldrR.setValue(rVal);
      sldrG.setValue(gVal);
    }


	/**
	 * Expects rgb in R, G, B order. A slider already at the given value fires no change, and the
	 * last handler may leave paintColors false. Both flags are therefore forced true so the matrix
	 * shows and is rebuilt for the new fixed channel.
	 */
	public void setRGBColor(int[] rgb) {
		sldrB.setValue(rgb[2]);
		sldrR.setValue(rgb[0]);
		sldrG.setValue(rgb[1]);

		drawNow = true; 
		paintColors = true;
		draw.drawPanel();
	}


	/**
	 * Sends the current colour right away, so the new listener starts in step with the sliders.
	 */
	public void setRGBPaletteListener(RGBPaletteListener listener) {
		this.listener = listener;
		showRGB();
	}


	/**
	 * The lock is the Draw class object, which every palette shares. Each palette's thread wakes,
	 * but only the one whose own instanceRunning is false returns.
	 */
	public void cleanUp() {
		listener = null;
		// the drawing thread waits on Draw.class, so it must be woken there
		synchronized(Draw.class) {
			instanceRunning = false;
			Draw.class.notifyAll();
		}
	}


	/**
	 * The null check covers the time before a listener is set and the time after cleanUp.
	 */
	private void updateListener(Color x) {
		if (listener != null) { listener.updateRGB(x); }
	}


	/**
	 * Maps a press or drag on the matrix to the two free channels: x gives the horizontal channel,
	 * and y is flipped so the top row is 255. With R fixed, a press at (100, 55) sets G to 100 and
	 * B to 200. Points right of column 255 are ignored, and a y below 255 gives a negative value
	 * that the slider clamps to its minimum.
	 */
	private void mouseEvent(MouseEvent me) {
		int x = me.getX();
		int y = me.getY();

		if (x > 255) { return; }
		y = 255 - y;


		// Matrix painting is suppressed while the two sliders change one after the other, then
		// re-enabled before one repaint is queued.
		drawNow = false; 
		if (radioR.isSelected()) {
			sldrG.setValue(x);
			sldrB.setValue(y);
		} else if (radioG.isSelected()) {
			sldrR.setValue(x);
			sldrB.setValue(y);
		} else if (radioB.isSelected()) {
			sldrR.setValue(x);
			sldrG.setValue(y);
		}


		drawNow = true; 

		draw.drawPanel();
	}

	/**
	 * Sets the fixed channel from the gradient bar, flipped so the top is 255: a press at y 55
	 * gives 200.
	 */
	private void mouseEvent2(MouseEvent me) {
		int y = me.getY();
		y = 255 - y;

		if (radioR.isSelected()) { 
			sldrR.setValue(y);
		} else if (radioG.isSelected()) { 
			sldrG.setValue(y);
		} else if (radioB.isSelected()) { 
			sldrB.setValue(y);
		}
	}


	/**
	 * Places the gradient bar at column 0 and the matrix at columns 2 to 4 of row 0. Rows 1 to 3
	 * hold G, B and R, each with a radio button, letter, slider and text field, and the swatch
	 * spans them in column 4. One GridBagConstraints is reused, so a gridheight, gridwidth or fill
	 * change carries into later adds unless it is reset.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		sldrR = new JSlider();
		sldrG = new JSlider();
		sldrB = new JSlider();
		lblRGBColor = new JLabel();
		jLabel3 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		lblB = new JTextField();
		radioG = new JRadioButton();
		radioB = new JRadioButton();
		radioR = new JRadioButton();
		pnlColorMatrix = new JPanel();
		pnlColorLine = new JPanel();
		lblG = new JTextField();
		lblR = new JTextField();
		GridBagConstraints gridBagConstraints;

		setLayout(new GridBagLayout());

		sldrR.setMaximum(255);
		sldrR.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				sldrRStateChanged(evt);
			}
		}
		);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(sldrR, gridBagConstraints);

		sldrG.setMaximum(255);
		sldrG.setPaintLabels(true);
		sldrG.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				sldrGStateChanged(evt);
			}
		}
		);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		add(sldrG, gridBagConstraints);

		sldrB.setMaximum(255);
		sldrB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				sldrBStateChanged(evt);
			}
		}
		);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		add(sldrB, gridBagConstraints);

		lblRGBColor.setForeground(new Color(255, 255, 255));
		lblRGBColor.setBorder(BorderFactory.createEtchedBorder());
		lblRGBColor.setMaximumSize(new Dimension(1000, 1000));
		lblRGBColor.setPreferredSize(new Dimension(20, 18));
		lblRGBColor.setOpaque(true);
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 3;
		add(lblRGBColor, gridBagConstraints);
		gridBagConstraints.gridheight = 1;

		jLabel3.setText("B:");
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		add(jLabel3, gridBagConstraints);

		jLabel5.setText("R:");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		add(jLabel5, gridBagConstraints);

		jLabel6.setText("G:");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		add(jLabel6, gridBagConstraints);

		lblB.setPreferredSize(new Dimension(35, 19));
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		add(lblB, gridBagConstraints);

		buttonGroup1.add(radioG);
		radioG.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				radioGStateChanged(evt);
			}
		}
		);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(radioG, gridBagConstraints);

		buttonGroup1.add(radioB);
		radioB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				radioBStateChanged(evt);
			}
		}
		);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		add(radioB, gridBagConstraints);

		buttonGroup1.add(radioR);
		radioR.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				radioRStateChanged(evt);
			}
		}
		);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		add(radioR, gridBagConstraints);

		pnlColorMatrix.setBorder(BorderFactory.createEtchedBorder());
		pnlColorMatrix.setMaximumSize(new Dimension(260, 260));
		pnlColorMatrix.setPreferredSize(new Dimension(260, 260));
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(pnlColorMatrix, gridBagConstraints);
		gridBagConstraints.gridwidth = 1;

		pnlColorLine.setBorder(BorderFactory.createEtchedBorder());
		pnlColorLine.setForeground(new Color(255, 0, 153));
		pnlColorLine.setMinimumSize(new Dimension(20, 255));
		pnlColorLine.setPreferredSize(new Dimension(10, 260));
		pnlColorLine.setOpaque(false);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(pnlColorLine, gridBagConstraints);

		lblG.setPreferredSize(new Dimension(35, 19));
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		add(lblG, gridBagConstraints);

		lblR.setPreferredSize(new Dimension(35, 19));
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		add(lblR, gridBagConstraints);



    // Enter commits a typed value. A valid one moves the slider, whose handler rewrites the text.
    // An invalid one, such as 300 with maxs[0] 255 or any non-number, is replaced by the slider's
    // value.
    lblR.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        int val = ckeckValue(lblR.getText(), 0);
        if (val != -1)
        {
          lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          sldrR.setValue(val);
        }
        else
        {
          lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          lblR.setText(String.valueOf(sldrR.getValue()));
        }
      }
    });

    // Leaving the field drops any uncommitted edit and shows the slider's value again.
    lblR.addFocusListener(new FocusAdapter()
    {
    	public void focusLost(FocusEvent ime)
    	{
    		lblR.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    		lblR.setText(String.valueOf(sldrR.getValue()));
    	}
  	});

  	// Magenta marks text that differs from the slider; the colour returns to normal only when the
  	// text parses to the slider's value, so non-numeric text stays magenta.
  	lblR.addKeyListener(new KeyAdapter()
  	{
  		public void keyTyped(KeyEvent ke)
  		{
  			lblR.setForeground(Color.magenta);
  			try
  			{
  				int v = Integer.parseInt(lblR.getText());
  				if (v == sldrR.getValue())
  					lblR.setForeground( MTBeanConstants.TEXTFIELD_FORECOLOR);
  			}
  			catch (Exception e) {}
  		}
  	});

    // Same commit, revert and marking logic as the R field, using index 1 and sldrG.
    lblG.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        int val = ckeckValue(lblG.getText(), 1);
        if (val != -1)
        {
          lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          sldrG.setValue(val);
        }
        else
        {
          lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          lblG.setText(String.valueOf(sldrG.getValue()));
        }
      }
    });

    lblG.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent ime)
      {
        lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        lblG.setText(String.valueOf(sldrG.getValue()));
      }
    });

    lblG.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        lblG.setForeground(Color.magenta);

        try
        {
            int v = Integer.parseInt(lblG.getText());
            if (v == sldrG.getValue())
                lblG.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        }
        catch (Exception e) {}
      }
  	});

    // Same logic for blue, using index 2 and sldrB.
    lblB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        int val = ckeckValue(lblB.getText(), 2);
        if (val != -1)
        {
          lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          sldrB.setValue(val);
        }
        else
        {
          lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          lblB.setText(String.valueOf(sldrB.getValue()));
        }
      }
    });

    lblB.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent ime)
      {
        lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        lblB.setText(String.valueOf(sldrB.getValue()));
      }
    });

    lblB.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent ke)
      {
        lblB.setForeground(Color.magenta);
        try
        {
            int v = Integer.parseInt(lblB.getText());
            if (v == sldrB.getValue())
                lblB.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        }
        catch (Exception e) {}

      }
  	});
	}


  // returns -1 if invalid is given
  private int ckeckValue(String txt, int idx)
  {
    try
    {
        int v = Integer.parseInt(txt);
        // Both bounds are inclusive: with 0 to 255, 255 passes and 256 gives -1.
        if ((v < mins[idx]) || (v > maxs[idx]))
            return -1;

        return v;
    }
    catch (Exception e) { return -1; }
  }


	/**
	 * A radio's ChangeListener also fires on rollover and press, so only a real selection acts. A
	 * new fixed channel needs the whole matrix rebuilt and the gradient bar recoloured.
	 */
	private void radioRStateChanged(ChangeEvent evt) {
		if (radioR.isSelected()) { paintColors = true; draw.drawPanel(); }
	}

	private void radioBStateChanged(ChangeEvent evt) {
		if (radioB.isSelected()) { paintColors = true; draw.drawPanel(); }
	}

	private void radioGStateChanged(ChangeEvent evt) {
		if (radioG.isSelected()) { paintColors = true; draw.drawPanel(); }
	}

	/**
	 * Only a change in the fixed channel alters the matrix image. Moving a free channel just moves
	 * the crosshair, so the cached image is reused.
	 */
	private void sldrBStateChanged(ChangeEvent evt) {
		paintColors = radioB.isSelected();
		draw.drawPanel();
		lblB.setText(String.valueOf(sldrB.getValue()));
		showRGB();
	}



	private void sldrGStateChanged(ChangeEvent evt) {
		paintColors = radioG.isSelected();
		draw.drawPanel();
		lblG.setText(String.valueOf(sldrG.getValue()));
		showRGB();
	}



	private void sldrRStateChanged(ChangeEvent evt) {
		paintColors = radioR.isSelected();
		draw.drawPanel();
		lblR.setText(String.valueOf(sldrR.getValue()));
		showRGB();
	}



	/**
	 * Reads all three sliders, not only the one that moved, so the stored values and the swatch
	 * match the sliders after any handler.
	 */
	private void showRGB() {
		int r = sldrR.getValue();
		int g = sldrG.getValue();
		int b = sldrB.getValue();

		rVal = r;
		gVal = g;
		bVal = b;

		Color basicRGBColor = new Color(r, g, b);
		lblRGBColor.setBackground(basicRGBColor);
		updateListener(basicRGBColor);
	}



	/**
	 * Paints the plane of the two free channels for the current fixed channel into a cached
	 * 256×256 image. The horizontal channel rises with x and the vertical one falls with y: with R
	 * fixed at 10, image pixel (101, 56) gets Color(10, 100, 200).
	 */
	class PanelUI1 extends BasicPanelUI {
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		public void paint(Graphics g, JComponent c) {

			if (!drawNow) { return; }

			if (!paintColors) {
				g.drawImage(img, 0, 0, null);
			} else {

				// Each rebuild makes 65,536 one-pixel fills, which is why it is skipped when only
				// a free channel moved.
				Graphics gIm = img.getGraphics();
				if (radioR.isSelected()) {
					for (int i = 255; i>=0; i--) {
						for (int j = 255, l = 0; j>=0; j--, l++) {
							gIm.setColor(new Color(rVal, i, j));
							gIm.fillRect(i + GAP, l + GAP, 1, 1);
						}
					}
				} else if (radioG.isSelected()) {
					for (int i = 255; i>=0; i--) {
						for (int j = 255, l = 0; j>=0; j--, l++) {
							gIm.setColor(new Color(i, gVal, j));
							gIm.fillRect(i + GAP, l + GAP, 1, 1);
						}
					}
				} else if (radioB.isSelected()) {
					for (int i = 255; i>=0; i--) {
						for (int j = 255, l = 0; j>=0; j--, l++) {
							gIm.setColor(new Color(i, j, bVal));
							gIm.fillRect(i + GAP, l + GAP, 1, 1);
						}
					}
				}
				g.drawImage(img, 0, 0, null);
			}
		}
	}

	/**
	 * Draws the fixed channel's gradient from full intensity at the top to black at y 255, with a
	 * white marker at 256 minus the slider value, for example row 56 for 200.
	 */
	class PanelUI2 extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {
			GradientPaint gc = null;
			int barValue = 0;
			if (radioR.isSelected()) {
				gc = new GradientPaint(0, 0, Color.red, 0, 255, Color.black);
				barValue = sldrR.getValue();
			} else if (radioG.isSelected()) {
				gc = new GradientPaint(0, 0, Color.green, 0, 255, Color.black);
				barValue = sldrG.getValue();
			} else if (radioB.isSelected()) {
				gc = new GradientPaint(0, 0, Color.blue, 0, 255, Color.black);
				barValue = sldrB.getValue();
			}


			((Graphics2D)g).setPaint(gc);
			Rectangle2D.Double rectOutside = new Rectangle2D.Double(0, 0, 20, 257);
			((Graphics2D)g).fill(rectOutside);
			((Graphics2D)g).setPaint(Color.white);
			barValue = 256 - barValue;
			g.drawLine(0, barValue, c.getWidth(), barValue);
		}
	}

	/**
	 * Draws the crosshair: a horizontal line from the vertical-axis channel, flipped and offset by
	 * GAP, and a vertical line at the horizontal-axis value. With R fixed, B 200 puts the
	 * horizontal line at row 54 and G 100 the vertical one at column 100.
	 */
	class PointerPanelUI extends BasicPanelUI {

		public void paint(Graphics g, JComponent c) {
			int hBar = 0;
			int vBar = 0;
			if (radioR.isSelected()) {
				hBar = sldrB.getValue();
				vBar = sldrG.getValue();
			} else if (radioG.isSelected()) {
				hBar = sldrB.getValue();
				vBar = sldrR.getValue();
			} else if (radioB.isSelected()) {
				hBar = sldrG.getValue();
				vBar = sldrR.getValue();
			}

			((Graphics2D)g).setPaint(Color.white);
			hBar = 255 - hBar - GAP;
			g.drawLine(0, hBar, c.getWidth(), hBar);
			g.drawLine(vBar, 0, vBar, c.getHeight());
		}
	}



	/**
	 * drawPanel clears toSleep and may wake this thread. The thread repaints both panels, sleeps
	 * 10 ms and repeats while requests keep arriving. pnlPointer is a child of the matrix, so
	 * repainting the matrix redraws the crosshair as well.
	 */
	class Draw extends Thread {

		public Draw() {
			super("RGBPalette.Draw");
		}
		public void drawPanel() {
			long tmp = System.currentTimeMillis();
			// Calls arriving within 10 ms of the last accepted call only mark a request without
			// waking the thread, so a burst of slider changes gives fewer repaints.
			boolean wake = (tmp - lastCallTime) >= 10;
			if (wake) { lastCallTime = tmp; }
			// The class-wide lock means one palette's wake-up also wakes the other palettes'
			// threads; those find their own toSleep still true and wait again.
			synchronized(Draw.class) {
				toSleep = false;
				if (wake) { Draw.class.notifyAll(); }
			}
		}

		private void draw() {
			pnlColorMatrix.repaint();
			pnlColorLine.repaint();
		}

		/**
		 * True means no repaint is pending. Only the Draw thread sets it.
		 */
		private volatile boolean toSleep = true;

		public void run() {
			while (instanceRunning) {
				try {
					synchronized(Draw.class) {
						while (toSleep) {
							Draw.class.wait();
							// Lets cleanUp end the thread straight from the wait.
							if (!instanceRunning) { return; }
						}
					}
				} catch (Exception e) {
					// After a logged failure the outer loop checks instanceRunning and tries
					// again.
					log.error("Draw.run", e);
				}
				while (!toSleep && instanceRunning) {
					try {
						// Set before repainting, so a drawPanel call during the repaint or the
						// sleep clears it again and keeps this loop going.
						toSleep = true;
						draw();

						Thread.sleep(10);
					} catch (Exception e) {
						log.error("Draw.run", e);
					}
				}
			}
		}
	}

	private ButtonGroup buttonGroup1;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JTextField lblB;
	private JTextField lblG;
	private JTextField lblR;
	private JLabel lblRGBColor;
	private JPanel pnlColorLine;
	private JPanel pnlColorMatrix;
	private JRadioButton radioB;
	private JRadioButton radioG;
	private JRadioButton radioR;
	private JSlider sldrB;
	private JSlider sldrG;
	private JSlider sldrR;

}
