/*
 * Swing panel that shows an integer parameter held on a server as a slider with step buttons and
 * an editable text field, and writes user changes back through the inherited proxy. Slider
 * positions run from 0 to MX, and each position maps to the displayed value position*step+min,
 * taken from an MTSliderInfo range read from a second parameter. processAllData reads the range in
 * updateInfoRange and then the current value, processUpdate applies server values in updateValues,
 * and user input reaches the server through setValue, which sends SET and starts the WaitThread.
 * The shared flags sent, lastSend, lastVal and clicked decide whether an incoming server value is
 * applied or skipped while a send is pending. The enabled flag gates every listener and stays
 * false until updateInfoRange reads an enabled range parameter.
 */
package com.briberia.icontrol.beans;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextAttribute;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

/**
 * Passive state based slider
 * 
 */
public class MTPassiveSlider extends ProxyProcessorImplPanel implements WaitListener {

	private static final long serialVersionUID = -41604202762060132L;

	private static final Logger log = Logger.getLogger(MTPassiveSlider.class);

	/**
	 * Holds which arrow button is currently held down, or NONE once it is released. While it is
	 * not NONE, updateValues applies any server value and does not overwrite lastSend.
	 */
	int clicked;

	/**
	 * Button states stored in clicked by doClick. A press sets one of DEC, INC, DEC_FAST or
	 * INC_FAST, and every release sets NONE.
	 */
	final static int NONE = 0;

	final static int DEC = 1;

	final static int INC = 2;

	final static int DEC_FAST = 3;

	final static int INC_FAST = 4;

	private JPanel pnlLabels;

	private JLabel swingLabel;

	private JTextField swingTextField;

	private JPanel pnlSlider;

	private JButton btnLeft;

	private JSlider swingSlider;

	private JButton btnRight;

	private JButton btnRightFast;

	private JButton btnLeftFast;

	/**
	 * Creates a new instance of MTPassiveSlider
	 */
	public MTPassiveSlider() {

		// The wait thread is started before the GUI exists. setValue calls startWait after each
		// send, and a server value that is applied calls stopWait.
		waitThread = new WaitThread(this);
		waitThread.start();

		// Set the bean GUI.
		initc();

	} // end constructor

	/**
	 * Builds the titled border from the trimmed description, padded with one space on each side. A
	 * null or blank description gives an empty title.
	 */
	private void updateTitle() {

		String t;

		if (description != null && description.trim().length() != 0) {
			t = " " + description.trim() + " ";
		} else {
			t = "";
		}

		// In TitledBorder, 4 is LEADING justification and 2 is TOP position.
		insetPanel.setBorder(BorderFactory
				.createTitledBorder(BorderFactory
						.createEtchedBorder(), t, 4, 2,
						MTBeanConstants.fnt10,
						MetalLookAndFeel.getControlTextColor()));

	}

	/**
	 * Rebuilds the whole component tree, so it runs from the constructor and again from setFramed.
	 * Each run creates new child components and listeners.
	 */
	private void initc() {

		// Removing the old children first lets a rebuild replace the previous panel instead of
		// adding a second one.
		removeAll();

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// The 15 pixel top inset of the framed layout leaves room for the border title. The
		// unframed layout uses no inset.
		if (isFramed) {
			insetPanel = new InsetPanel(15, 5, 5, 5);
		} else {
			insetPanel = new InsetPanel(0, 0, 0, 0);
		}

		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		this.add(insetPanel);

		JPanel pnlBottom = new JPanel();
		insetPanel.add(pnlBottom);

		updateTitle();
		insetPanel.setForeground(MetalLookAndFeel.getControlTextColor());

		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.Y_AXIS));

		pnlLabels = new JPanel();
		swingLabel = new JLabel();
		swingTextField = new JTextField();
		pnlSlider = new JPanel();
		swingSlider = new JSlider();
		btnRight = new JButton();
		btnLeft = new JButton();
		btnRightFast = new JButton();
		btnLeftFast = new JButton();

		pnlLabels.setLayout(new BoxLayout(pnlLabels, BoxLayout.X_AXIS));

		swingLabel.setPreferredSize(new Dimension(200, 25));
		swingLabel.setMinimumSize(new Dimension(100, 25));
		swingLabel.setText("Name");
		// 2 is SwingConstants.LEFT.
		swingLabel.setHorizontalAlignment(2);
		swingLabel.setMaximumSize(new Dimension(500, 25));
		pnlLabels.add(swingLabel);

		swingTextField.setPreferredSize(new Dimension(100, 25));
		swingTextField.setEditable(true);
		swingTextField.setMaximumSize(new Dimension(1000, 25));
		swingTextField.setText("0.0");
		swingTextField.setHorizontalAlignment(2);
		swingTextField.setMinimumSize(new Dimension(25, 25));
		// The text field is added here and later added to pnlSlider as well. Swing gives a
		// component only one parent, so it ends up in pnlSlider.
		pnlLabels.add(swingTextField);

		pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));

		btnLeftFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
		btnLeftFast.setPreferredSize(new Dimension(17, 17));
		btnLeftFast.setMaximumSize(new Dimension(17, 17));
		btnLeftFast.setMinimumSize(new Dimension(17, 17));
		btnLeftFast.setMargin(new Insets(0, 0, 0, 0));
		btnLeftFast.setContentAreaFilled(false);
		btnLeftFast.setBorderPainted(false);
		btnLeftFast.setBorder(null);
		btnLeftFast.setUI(basicButtonUI);
		btnLeftFast.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if (enabled)
					btnLeftFastMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				if (enabled)
					btnLeftFastMouseReleased(evt);
			}
		});
		pnlSlider.add(btnLeftFast);

		btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
		btnLeft.setPreferredSize(new Dimension(17, 17));
		btnLeft.setMaximumSize(new Dimension(17, 17));
		btnLeft.setMinimumSize(new Dimension(17, 17));
		btnLeft.setMargin(new Insets(0, 0, 0, 0));
		btnLeft.setContentAreaFilled(false);
		btnLeft.setBorderPainted(false);
		btnLeft.setBorder(null);
		btnLeft.setUI(basicButtonUI);
		btnLeft.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if (enabled)
					btnLeftMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				if (enabled)
					btnLeftMouseReleased(evt);
			}
		});
		pnlSlider.add(btnLeft);

		swingSlider.setPreferredSize(new Dimension(100, 25));
		swingSlider.setMinimumSize(new Dimension(100, 25));
		swingSlider.setPaintTicks(true);
		// The very large maximum width lets the slider take all extra horizontal space in the
		// BoxLayout row.
		swingSlider.setMaximumSize(new Dimension(32767, 25));
		swingSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if (enabled)
					swingSliderStateChanged(evt);
			}
		});

		swingSlider.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				if (enabled)
					swingSliderMouseReleased(evt);
			}

			// Pressing the slider sets dontSend. setValue clears it again when a value lands
			// exactly one position from lastSend.
			public void mousePressed(MouseEvent evt) {
				if (enabled)
					dontSend = true;
			}

			public void mouseClicked(MouseEvent evt) {
				// A click jumps the value only when the nominal box is shown and the pointer is
				// over it, as detected by mouseMoved.
				if (enabled && showNom && toNominal)
					swingSliderMouseClicked(evt);
			}

			public void mouseExited(MouseEvent evt) {
				// Leaving the slider drops the nominal hover state and repaints the ticks and
				// thumb straight onto the slider's Graphics.
				if (enabled) {

					toNominal = false;
					highLightNominal = false;
					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());

				}
			}
		});
		swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {

				if (!enabled) return;

				// Hit-tests the pointer against the nominal box that paintTicks last drew at
				// nominalPosition, nominalWidth pixels wide and nominalHeight pixels tall.
				int x = evt.getX();
				int y = evt.getY();

				boolean updateHighLight = false;
				if (x >= nominalPosition && x <= (nominalPosition + nominalWidth) && y > 0 && y <= nominalHeight) {
					toNominal = true;
					if (!highLightNominal) {
						highLightNominal = true;
						updateHighLight = true;
					}
				} else {

					toNominal = false;
					if (highLightNominal) {
						highLightNominal = false;
						updateHighLight = true;
					}
				}

				// Repaints only when the highlight state flips, not on every mouse move.
				if (updateHighLight) {

					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());

				}

			}
		});

		swingSlider.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// While a key is held, setValue sends even when the slider reports that its value
				// is still adjusting.
				keyPress = true;
			}

			@Override
			public void keyReleased(KeyEvent e) {
				keyPress = false;
			}
		});

		pnlSlider.add(swingSlider);
		// The custom UI draws the track, the min/max labels and the nominal box. The mouse
		// handlers above read its ssl field.
		slui = new SLUI(swingSlider);
		swingSlider.setUI(slui);

		btnRight.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
		btnRight.setPreferredSize(new Dimension(17, 17));
		btnRight.setMaximumSize(new Dimension(17, 17));
		btnRight.setMinimumSize(new Dimension(17, 17));
		btnRight.setMargin(new Insets(0, 0, 0, 0));
		btnRight.setContentAreaFilled(false);
		btnRight.setBorderPainted(false);
		btnRight.setBorder(null);
		btnRight.setUI(basicButtonUI);
		btnRight.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if (enabled)
					btnRightMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				if (enabled)
					btnRightMouseReleased(evt);
			}
		});

		btnRight.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				if (enabled)
					btnRight.setForeground(Color.RED);
			}
		});

		pnlSlider.add(btnRight);

		btnRightFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
		btnRightFast.setPreferredSize(new Dimension(17, 17));
		btnRightFast.setMaximumSize(new Dimension(17, 17));
		btnRightFast.setMinimumSize(new Dimension(17, 17));
		btnRightFast.setMargin(new Insets(0, 0, 0, 0));
		btnRightFast.setContentAreaFilled(false);
		btnRightFast.setBorderPainted(false);
		btnRightFast.setBorder(null);
		btnRightFast.setUI(basicButtonUI);
		btnRightFast.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if (enabled)
					btnRightFastMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				if (enabled)
					btnRightFastMouseReleased(evt);
			}
		});
		pnlSlider.add(btnRightFast);

		// Fixed 5 pixel spacer between the fast-right button and the text field.
		JLabel lbl = new JLabel();
		lbl.setPreferredSize(new Dimension(5, 25));
		lbl.setMaximumSize(new Dimension(5, 25));
		lbl.setMinimumSize(new Dimension(5, 25));
		pnlSlider.add(lbl);

		pnlSlider.add(swingTextField);

		swingTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (enabled)
					processTextUpdate();
			}
		});

		// These fixed 50 pixel sizes replace the sizes set on the text field earlier.
		swingTextField.setPreferredSize(new Dimension(50, 25));
		swingTextField.setMaximumSize(new Dimension(50, 25));
		swingTextField.setMinimumSize(new Dimension(50, 25));

		pnlBottom.add(pnlSlider);

	} // end initc


	/**
	 * Handles Enter in the text field. It parses the text, snaps it down to a valid step, turns it
	 * into a slider position and sends it. Bad or out-of-range input flashes the field red for 500
	 * ms and restores the last formatted text.
	 */
	private void processTextUpdate() {

		try {

			String text = swingTextField.getText();
			ParsePosition pos = new ParsePosition(0);
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			Number parsed = nf.parse(text, pos);
			// Tries the locale number format first and uses it only if it reads the whole text.
			// Otherwise Double.parseDouble is used, which throws on junk and lands in the catch.
			// In a comma-decimal locale, "2.5" parses only as far as "2", so parseDouble returns
			// 2.5.
			double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);

			if (d >= theRange.min && d <= theRange.max) {

				d = getValidatedValue(d);

				// Example: min 0, step 0.5, d 8.0 gives position 16.
				int valToSend = (int)Math.round((d - theRange.min) / theRange.step);

				// The value already shown by the server needs no send, so the text is only
				// reformatted.
				if (valToSend == lastVal) {
					swingTextField.setText(textContent);
					return;
				}

				lastSend = valToSend;

				// Red text marks a pending send. It returns to TEXTFIELD_FORECOLOR when
				// getInitialVal or updateValues applies a server value.
				swingTextField.setForeground(Color.RED);
				setValue(valToSend);

			} else {
				redIt(swingTextField, 500);
				swingTextField.setText(textContent);
			}

		} catch (Exception e) {
			redIt(swingTextField, 500);
			swingTextField.setText(textContent);
		}

	} // end processTextUpdate

	/**
	 * gets a double value and adjusts it if it doesn't represent a valid step 
	 * from the minimum
	 * @param d double value
	 * @return a double representing a validated value
	 * @throws Exception if the value is smaller than minimum
	 */
	private double getValidatedValue(double d) throws Exception {

		// Example: min 0, step 0.5, d 8.03 gives 16.06 steps. The BigDecimal floor is 16, which
		// differs, so 16*0.5+0 = 8.0 is returned. With d 8.5 the step count is exactly 17, so d
		// comes back unchanged. d below min throws.
		double range = d - theRange.min;

		if (range < 0.0) throw new Exception();

		double nbStepsDouble = range / theRange.step; // suppose we get 16.07
		// BigDecimal.valueOf uses the decimal string of each double, which keeps the floor
		// division from being thrown off by binary rounding of values such as 0.1.
		BigDecimal nbSteps = BigDecimal.valueOf(d).subtract(BigDecimal.valueOf(theRange.min))
				.divide(BigDecimal.valueOf(theRange.step), 0, RoundingMode.FLOOR);
		int nbStepsInt = nbSteps.intValue();

		if (nbStepsInt == nbStepsDouble) return d;

		return nbSteps.multiply(BigDecimal.valueOf(theRange.step)).add(BigDecimal.valueOf(theRange.min)).doubleValue();

	} // end getValidatedValue

	private void swingSliderMouseReleased(MouseEvent evt) {

	} // end swingSliderMouseReleased

	private void swingSliderStateChanged(ChangeEvent evt) {

		// Programmatic setValue calls in getInitialVal and updateValues set lastVal first, so
		// their change events stop here and are not sent back to the server.
		if (lastVal == swingSlider.getValue()) return;

		setValue(swingSlider.getValue());

	} // end swingSliderStateChanged

	private void btnRightMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	/**
	 * Each press moves the value one slider position from lastSend.
	 */
	private void btnRightMousePressed(MouseEvent evt) {
		doClick(INC);
		myBtnRightMousePressed(evt, 1);
	}

	private void btnLeftMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	private void btnLeftMousePressed(MouseEvent evt) {
		doClick(DEC);
		myBtnLeftMousePressed(evt, 1);
	}

	private void btnRightFastMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	/**
	 * The fast step is the range width divided by fstep, plus one position. Example: min 0, max
	 * 100, fstep 10 gives 11 positions per press.
	 */
	private void btnRightFastMousePressed(MouseEvent evt) {
		doClick(INC_FAST);
		int step = (int) ((theRange.max - theRange.min) / theRange.fstep) + 1;
		myBtnRightMousePressed(evt, step);
	}

	private void btnLeftFastMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	private void btnLeftFastMousePressed(MouseEvent evt) {
		doClick(DEC_FAST);
		int step = (int) ((theRange.max - theRange.min) / theRange.fstep) + 1;
		myBtnLeftMousePressed(evt, step);
	}

	/**
	 * The majorClickInProgress flag blocks further clicks until a server value is applied and
	 * clears it.
	 */
	private void swingSliderMouseClicked(MouseEvent evt) {

		if (majorClickInProgress) return;

		majorClickInProgress = true;

		if (toNominal) {
			// Truncates to a position. Example: nominal 5, min 0, step 0.5 gives 10.
			lastSend = (int) ((theRange.nominal - theRange.min) / theRange.step);
		} else {
			// Scales the x pixel to a position. Example: maximum 200, x 50, width 100 gives 100.
			lastSend = (swingSlider.getMaximum() * evt.getX() / swingSlider.getWidth());

		}

		setValue(lastSend);

	} // end swingSliderMouseClicked

	private void myBtnLeftMousePressed(MouseEvent e, int step) {

		// Already at the minimum, so nothing is sent. Otherwise the new position is clamped to the
		// minimum instead of going below it.
		if (lastSend == swingSlider.getMinimum()) {
			return;
		}

		if ((lastSend - step) < swingSlider.getMinimum()) {
			lastSend = swingSlider.getMinimum();
		} else {

			lastSend -= step;

		}

		swingTextField.setForeground(Color.RED);

		setValue(lastSend);

	} // end myBtnLeftMousePressed

	private void myBtnRightMousePressed(MouseEvent e, int step) {

		// Mirror of the left case: a value already at the maximum sends nothing, and larger steps
		// are clamped to the maximum.
		if (lastSend == swingSlider.getMaximum()) {
			return;
		}

		if ((lastSend + step) > swingSlider.getMaximum()) {

			lastSend = swingSlider.getMaximum();

		} else {

			lastSend += step;

		}

		swingTextField.setForeground(Color.RED);

		setValue(lastSend);

	} // end myBtnRightMousePressed

	/**
	 * Sets the slider to this value
	 * 
	 * @param val the slider value
	 */
	public void setValue(int val) {

		// Clears the dontSend flag set by a slider press when the new value is exactly one
		// position from lastSend.
		if (dontSend && Math.abs(lastSend - val) == 1) {
			dontSend = false;
		}

		// Example: val 16, step 0.5, min 0 gives 8.0, shown as "8" with the default "#.##"
		// pattern.
		double toset = val * theRange.step + theRange.min;

		DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
		temp.applyPattern(pattern);

		swingTextField.setText(temp.format(toset));
		// textContent keeps the last formatted text so that rejected input can be restored.
		textContent = swingTextField.getText();

		// During a mouse drag only the text follows the thumb. The send happens once the slider
		// stops adjusting, because its final change event reaches setValue with lastVal still
		// different.
		if (!swingSlider.getValueIsAdjusting() || keyPress) {

			try {

				// sent and lastSend are set even before the range is known, but the proxy is
				// called only once updateGuiRange has set sliderReady.
				sent = true;
				lastSend = val;

				if (sliderReady) {
					proxy.setParameter(paramID, "SET", new Integer(val));
					waitThread.startWait();
				}

			} catch (Exception exp) {

				log.error("setValue", exp);

				// A failed send is logged, then passed to the inherited exception handler.
				processProxySetException(exp);

			}
		} // endif
	} // end setValue

	/** Sets the value to equal the nominal value. */
	public void setToNominalValue() {

		// A nominal value outside [min, max] is ignored. Otherwise it is rounded to the nearest
		// position, for example nominal 5.2, min 0, step 0.5 gives 10.
		if ((theRange.min <= theRange.nominal) && (theRange.nominal <= theRange.max)) {
			setValue((int) Math.round((theRange.nominal - theRange.min) / theRange.step));
		}
	}

	/** Whether the slider is equal to the nominal value. */
	public boolean isToNominalValue() {

		// True only when the nominal value is in range and lastSend equals its rounded position.
		return ((theRange.nominal >= theRange.min) && (theRange.max >= theRange.nominal) && (lastSend == (int) Math
				.round((theRange.nominal - theRange.min) / theRange.step)));

	}

	private void redIt(Component comp , int time) {
		ThreadPool.start(new RedThread(comp, time), "MTPassiveSlider.RedThread");
	}


	/**
	 * Get the description displayed by this bean.
	 * 
	 * @return The description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description for this bean.
	 * 
	 * @param description The new description.
	 */
	public void setDescription(String description) throws PropertyVetoException {
		String oldDescription = this.description;
		// A veto throws PropertyVetoException here, before the field or the label changes.
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);
		swingLabel.setText(description);
	}

	public String getParamID() {
		return paramID;
	}

	public void setParamID(String paramID) throws PropertyVetoException {
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	public String getParamIDInfo() {
		return paramIDInfoRange;
	}

	public void setParamIDInfo(String paramIDInfoRange) throws PropertyVetoException {
		String oldParamIDInfoRange = this.paramIDInfoRange;
		fireVetoableChange("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
		this.paramIDInfoRange = paramIDInfoRange;
		firePropertyChange("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
	}

	public int getDecimalLength() {
		return decimalLength;
	}

	public void setDecimalLength(int decimalLength) throws PropertyVetoException {

		int oldDecimalLength = this.decimalLength;

		fireVetoableChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));

		this.decimalLength = decimalLength;

		firePropertyChange("decimalLength", oldDecimalLength, decimalLength);

		// Builds one optional fraction digit per decimal place. For example, 3 gives "#.###".
		pattern = "#.";
		for (int i = 0; i < decimalLength; i++) {
			pattern += "#";
		}
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) throws PropertyVetoException {
		int oldMin = this.min;

		fireVetoableChange("min", new Integer(oldMin), new Integer(min));

		this.min = min;

		// updateGuiRange later resets the slider bounds to 0..MX, replacing this minimum.
		swingSlider.setMinimum(min);

		firePropertyChange("min", new Integer(oldMin), new Integer(min));
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) throws PropertyVetoException {
		int oldMax = this.max;

		fireVetoableChange("max", new Integer(oldMax), new Integer(max));

		this.max = max;

		// updateGuiRange later resets the slider bounds to 0..MX, replacing this maximum.
		swingSlider.setMaximum(max);

		firePropertyChange("max", new Integer(oldMax), new Integer(max));
	}

	public boolean isFramed() {
		return isFramed;
	}

	public void setFramed(boolean isFramed) throws PropertyVetoException {

		boolean oldIsFramed = this.isFramed;

		fireVetoableChange("isFramed", oldIsFramed, isFramed);

		this.isFramed = isFramed;

		firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));

		// Rebuilds the GUI with the new inset. This creates fresh components, so the label and
		// text return to their initial contents until the next update.
		initc();

	}

	public void showNominal(boolean b) {
		showNom = b;
	}

	public void showMinMax(boolean b) {
		showMM = b;
	}

	public void setTimeout(int t) {
		// Passes the timeout straight to the wait thread.
		waitThread.setTimeout(t);
	}

	/**
	 * Updates the SliderInfo Range
	 */
	private void updateInfoRange() {

		try {

			MTParameter param = (MTParameter) proxy.getParameter(paramIDInfoRange);

			// 21 is the slider info parameter type
			if (param == null || param.getType() != 21) return;

			// Get the current range of the slider.
			MTSliderInfo tmp = (MTSliderInfo) param.getValue();

			setSliderEnabled(param.isEnabled() && beanEnabled);


			if (theRange == null) {

				// First range seen: size the slider, then load the current value.
				theRange = tmp;

				updateGuiRange();

				getInitialVal();

			} else if (sent) {

				// The units are compared in a way that treats two nulls as equal. min, max, step
				// and nominal are compared exactly.
				if (!(theRange.unit == null ? tmp.unit == null : theRange.unit.equals(tmp.unit)) || theRange.min != tmp.min ||

				theRange.max != tmp.max ||

				theRange.step != tmp.step ||

				theRange.nominal != tmp.nominal) {

					// With a send pending, updateValues will also accept a server value one
					// position away from lastSend.
					allowOneStep = true;

					double oldMin = theRange.min;
					theRange = tmp;
					double newMin = theRange.min;

					// Shifts lastSend so it keeps the same real value under the new minimum.
					// Example: old min 0, new min 5, step 0.5 gives diff 10. Position 30 (value
					// 15) becomes 20, and 20*0.5+5 is still 15.
					int diffMin = ((int) ((newMin - oldMin) / theRange.step));

					lastSend -= diffMin;

					updateGuiRange();

				}

			}

			else {

				if (!(theRange.unit == null ? tmp.unit == null : theRange.unit.equals(tmp.unit)) || theRange.min != tmp.min ||

				theRange.max != tmp.max ||

				theRange.step != tmp.step ||

				theRange.nominal != tmp.nominal) {

					// No send is pending, so the value is reread against the new range.
					theRange = tmp;

					updateGuiRange();

					getInitialVal();

				}

			}

		}

		catch (RemoteException ex) {

		}

	} // end updateInfoRange

	/** Gets the slider value from the database. */
	@Override
	public void getInitialVal() {

		try {

			// A missing parameter is not guarded here. Only a type 1 (integer) value is applied.
			MTParameter param = (MTParameter) proxy.getParameter(paramID);

			// 1 is the integer parameter type
			if (param.getType() == 1) {

				Integer tmp = (Integer) param.getValue();

				waitThread.stopWait();

				// lastVal is set before the slider moves, so the resulting change event is dropped
				// in swingSliderStateChanged instead of being sent.
				lastVal = tmp.intValue();

				swingSlider.setValue(lastVal);

				swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

				// Clears the click guard set by swingSliderMouseClicked.
				majorClickInProgress = false;

				double dtmp = lastVal * theRange.step + theRange.min;

				DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
				temp.applyPattern(pattern);

				String vv = temp.format(dtmp);

				// The text is replaced only when it differs, which leaves identical text alone.
				if (!swingTextField.getText().trim().equals(vv.trim())) {
					swingTextField.setText(vv);
					textContent = swingTextField.getText();
				}

				// After a fresh read nothing is pending, and later arrow presses start from the
				// server value.
				sent = false;
				lastSend = lastVal;

			}

		} catch (RemoteException ex) {
		}

	} // end getInitialVal

	private void setSliderEnabled(boolean b) {

		// This flag gates every listener registered in initc, not just the components' own enabled
		// state.
		enabled = b;

		swingLabel.setEnabled(b);

		swingTextField.setEnabled(b);

		btnLeft.setEnabled(b);
		swingSlider.setEnabled(b);
		btnRight.setEnabled(b);

		btnRightFast.setEnabled(b);
		btnLeftFast.setEnabled(b);

	} // end setSliderEnabled

	/** Updates the range after an update. */
	private void updateGuiRange() {

		swingLabel.setText(theRange.name);

		// Replaces the description with the range name, plus the unit when it has one. For
		// example, name "Gain" with unit "dB" gives "Gain( dB )".
		description = theRange.name;

		if (theRange.unit != null && theRange.unit.trim().length() != 0) {
			description += "( " + theRange.unit + " )";
		}

		insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), ' '
				+ description + ' ', 4, 2, new Font("Lucida Sans", 0, 10),
				MetalLookAndFeel.getControlTextColor()));

		swingSlider.setMinimum(0);

		// Example: min 0, max 100, step 0.5 gives MX 200, so the slider runs 0..200.
		MX = (int) Math.round((theRange.max - theRange.min) / theRange.step);

		swingSlider.setMaximum(MX);

		// Once set, setValue may send and SLUI may paint labels.
		sliderReady = true;


	} // end updateGuiRange

	private void updateValues() {

		try {

			MTParameter param = (MTParameter) proxy.getParameter(paramID);



			// 1 is the integer parameter type
			if (param.getType() == 1) {

				Integer tmp = (Integer) param.getValue();

				int parameterValue = ((Integer) tmp).intValue();

				// if the users haven't just sent a message
				if (!sent || (clicked != NONE)
						|| (sent && lastSend == parameterValue)
						// if this update corresponds to the sent message
						|| (allowOneStep && Math.abs(lastSend - parameterValue) == 1)) {

					waitThread.stopWait();

					lastVal = parameterValue;


					// Moves the slider only when needed. lastVal is already equal, so the change
					// event is not sent back.
					if (lastVal != swingSlider.getValue()) {
						swingSlider.setValue(lastVal);
					}

					
					swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

					majorClickInProgress = false;

					double dtmp = lastVal * theRange.step + theRange.min;

					DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
					temp.applyPattern(pattern);

					String vv = temp.format(dtmp);


					if (!swingTextField.getText().trim().equals(vv.trim())) {
						swingTextField.setText(vv);
						textContent = swingTextField.getText();
					}


					// Clearing sent ends the pending state without changing lastSend. Without a
					// pending send and with no button held, lastSend follows the server.
					if (sent) {
						sent = false;
					} else if (clicked == NONE) {
						lastSend = lastVal;
					}

				}

			}

		} catch (RemoteException ex) {
		}

	} // end updateValues

	void doClick(int val) {
		clicked = val;
	}

	public boolean isProxyRequired() {
		return true;
	}

	/**
	 * A full refresh goes through the range first. The value is read from there when the range is
	 * new or has changed.
	 */
	public void processAllData() {


		updateInfoRange();

	} // end processAllData

	/**
	 * The id is ignored: any update rereads the value parameter.
	 */
	public void processUpdate(String id) {
		updateValues();


	} // end processUpdate





	/**
	 * Custom slider UI.
	 */
	class SLUI extends MetalSliderUI implements Serializable{
		
		private static final long serialVersionUID = -140971820089262712L;
		
		/**
		 * ssl is the slider this UI paints. The mouse handlers also call paint methods on its
		 * Graphics directly.
		 */
		JSlider ssl;

		AttributedString as;

		/**
		 * Text attributes for the min, max and nominal labels: 9 point SansSerif.
		 */
		Map map = new Hashtable();

		/**
		 * Placeholder bounds shown when no range is known. paintTicks overwrites them from
		 * theRange whenever one exists.
		 */
		double min = -1000000;

		double max = -1000000;

		Dimension d = new Dimension(10, 20);

		SLUI(JSlider sl) {

			ssl = sl;

			map.put(TextAttribute.SIZE, new Float(9.0f));
			map.put(TextAttribute.FAMILY, "SansSerif");

		}

		@Override
        public void paintTicks(Graphics g) {

			// Nothing is painted until updateGuiRange has set a range.
			if (!sliderReady) return;

			DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
			temp.applyPattern(pattern);

			int w = ssl.getWidth();

			g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);

			if (theRange != null) {

				if (theRange.min != min) {
					min = theRange.min;
				}

				if (theRange.max != max) {
					max = theRange.max;
				}

				if (showMM) {
					as = new AttributedString(temp.format(min), map);
					g.drawString(as.getIterator(), 0, 25);

					String maxS = temp.format(max);

					// Right-aligns the max label with a rough 6 pixels per character. For example,
					// "100.5" is drawn 30 pixels from the right edge.
					int maxW = maxS.length();

					maxW *= 6;

					as = new AttributedString(maxS, map);
					g.drawString(as.getIterator(), (w - maxW), 25);
				}

				// nominal
				int position = (int) ((theRange.nominal - theRange.min) / theRange.step);

				int sliderVals = ssl.getMaximum();

				// A range with zero positions disables the slider. Returning here also avoids the
				// division below.
				if (sliderVals == 0) {
					setSliderEnabled(false);
					return;
				} 
				
				// Restores the beanEnabled state while the slider is enabled, and keeps painting
				// from re-enabling a disabled slider.
				if (enabled) setSliderEnabled(beanEnabled);

				// Maps the position across the slider width minus 7 pixels at each end. Example:
				// width 114, position 50, 100 positions gives pixel 57.
				int pos = 7 + ((ssl.getWidth() - 14) * position) / sliderVals;

				if (highLightNominal) {
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
				} else {
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
				}

				// Stored for the mouseMoved hit-test even when the nominal box is hidden.
				nominalPosition = pos - 2;

				if (showNom) {

					g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);

					as = new AttributedString(temp.format(theRange.nominal), map);
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
					// The nominal value text is drawn 5 pixels right of the box position, near the
					// top edge.
					g.drawString(as.getIterator(), pos + 5, 8);
				}

			} else {

				if (showMM) {

					as = new AttributedString(temp.format(min), map);
					g.drawString(as.getIterator(), 0, 25);

					String maxS = temp.format(max);

					int maxW = maxS.length();

					maxW *= 6;

					as = new AttributedString(maxS, map);
					g.drawString(as.getIterator(), (w - maxW), 25);
				}
			}

		} // end paintTicks

		@Override
        public void paintTrack(Graphics g) {

			// The track is drawn in the slider's foreground color when enabled and in the
			// look-and-feel shadow color when disabled.
			Color trackColor = ssl.isEnabled() ? ssl.getForeground() : MetalLookAndFeel.getControlShadow();

			g.setColor(trackColor);
			// A 4 pixel high sunken bar at y 11 spans the full slider width.
			g.fill3DRect(0, 11, ssl.getWidth(), 4, false);

			// The track paint also draws the labels and the nominal box on top of the new track.
			paintTicks(g);
		}

	} // end SluI



	/**
	 * Flashes a component's background red for t milliseconds, then restores it. redIt runs it on
	 * the shared ThreadPool so the caller does not block.
	 */
	class RedThread implements Runnable {

		Component c;
		int t;
		Color old;

		RedThread(Component comp , int time) {
			c = comp;
			t = time;
			// The original background is captured when the task is created, before it turns red.
			old = comp.getBackground();
		}

		@Override
        public void run() {
			c.setBackground(Color.RED);
			try {
				// If the sleep is interrupted, the interruption is logged and the background is
				// restored at once.
				Thread.sleep(t);
			} catch (Exception e) {
			    log.warn("RedThread.run - interrupted", e);
			}
			c.setBackground(old);
		}
	}

	/** Kills the bean. */
	public void killIt() {
		// Only clears the flag that isActive reports. Nothing else here stops the wait thread.
		activated = false;
	}

	public boolean isActive() { return activated; }

	/**
	 * Enabling rereads everything so the parameter's own enabled state applies again. Disabling
	 * turns the controls off immediately.
	 */
	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		if (beanEnabled) processAllData();
		else setSliderEnabled(false);
	}



	/** The parameter description */
	private String description = "";

	/** The parameter to reference on the server. */
	private String paramID = "SLIDERVAL";

	/** The parameter to reference on the server for info about ranges */
	private String paramIDInfoRange = "SLIDERRANGE";

	/** The minimum value on the Slider. */
	private int min;

	/** The maximum value on the Slider. */
	private int max;

	/** The current Range of the slider */
	private MTSliderInfo theRange;

	/** The current value of the slider. */
	private int lastVal;

	/** The last value sent to the server. */
	private int lastSend;

	/** Whether the last value was sent or not. */
	private boolean sent;

	/** The InsetPanel holding the rest of the components.*/
	private InsetPanel insetPanel;

	/** The number of decimal places to display. */
	private int decimalLength = 2;

	/** The pattern by which to display decimal places. */
	private String pattern = "#.##";

	/** An instance of the <CODE>SLUI</CODE> class. */
	private SLUI slui;

	/** The value of the textfield. */
	private String textContent;

	/** Whether we are in the middle of a major click or not. */
	private boolean majorClickInProgress = false;

	/** Whether we are moving to the nominal position or not. */
	private boolean toNominal = false;

	/** The position of the nominal position box. */
	private int nominalPosition;

	/** The width of the nominal position box. */
	private int nominalWidth = 5;

	/** The height of the nominal position box. */
	private int nominalHeight = 17;

	/** Whether to highlight the nominal box or not. */
	boolean highLightNominal = false;

	/** Whether to put a frame around this bean. */
	private boolean isFramed = true;

	/** Whether to allow one step from lastSend. */
	boolean allowOneStep = false;

	/** Whether to not send a tiny change. */
	boolean dontSend = false;

	/**
	 * Set by the slider's key listener while a key is down. setValue reads it.
	 */
	private boolean keyPress;

	/** The wait thread. */
	transient WaitThread waitThread;

	/** Whether the bean has been killed. */
	private boolean activated = true;

	/** The maximum value of the slider. */
	private int MX;

	/** True if the slider is ready to send values on setValue. */
	private boolean sliderReady = false;

	/** Whether this slider is enabled. */
	private boolean enabled;

	/** Whether this slider is enabled through the beanEnabled parameter. */
	private boolean beanEnabled = true;

	/** Whether to show the nominal value. */
	private boolean showNom = true;

	/** Whether to show the min/max values. */
	private boolean showMM = true;

	/**
	 * One BasicButtonUI is shared by all four arrow buttons. The instance initializer below runs
	 * before the constructor body, so initc can use it.
	 */
	private BasicButtonUI basicButtonUI;

	{ // init blocks
		basicButtonUI = new BasicButtonUI();
	}

} // end MTPassiveSlider
