/*
 * Swing control that shows a named numeric parameter as a slider with step buttons and a value
 * label, and keeps it in sync with a remote parameter through a proxy. processAllData reads a
 * range parameter into theRange, rebuilds the slider scale and shows the controls; processUpdate
 * and slider releases read the value parameter back. User input goes through setValue, which shows
 * the scaled value in yellow, queues a SET on the executor and starts a 2000 ms timer whose
 * timeout rereads the value. The slider works in integer step indexes: index i stands for
 * i*step+min, and is shown as maximum minus i when the range reports inversion.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * All exchange state lives in the fields at the end of the class; lastVal and lastSend hold
 * parameter indexes, not slider positions, which differ only when inversed is true.
 */
public class MTQcSlider extends ProxyProcessorImplPanel implements
		CLickTimerListener, MillisCountTimerClient, WaitListener {
	/**
	 * Button mode held down, one of the constants below; set by doClick and read by timerTimedOut
	 * and updateValues, where any mode other than NONE makes incoming readings accepted
	 * unconditionally.
	 */
	int clicked;
	final static int NONE = 0;
	final static int DEC = 1;
	final static int INC = 2;
	final static int DEC_FAST = 3;
	final static int INC_FAST = 4;
	private JLabel swingLabel;
	private JLabel swingTextField;
	private JSlider swingSlider;
	private JButton btnLeft;
	private JButton btnRight;
	private JButton btnRightFast;
	private JButton btnLeftFast;

	/** Creates a new MTQcSlider */
	public MTQcSlider() {
		// Registers with the shared millisecond timer before the UI exists; setValue starts its
		// count and killIt unregisters.
		MillisCountTimer.register(this, 1);
		initc();
	}

	/**
	 * Builds the two rows from scratch: name and value labels between two 25-pixel spacers on top,
	 * buttons around the slider below. removeAll first lets setFramed call it again without piling
	 * up children. Every listener returns early while enabled is false, so input is ignored until
	 * setSliderEnabled(true).
	 */
	private void initc() {
		setOpaque(true);
		setBackground(backColor);
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel pnlUP = new JPanel();
		JPanel pnlBottom = new JPanel();
		pnlUP.setBackground(backColor);
		pnlBottom.setBackground(backColor);
		pnlUP.setLayout(new BoxLayout(pnlUP, BoxLayout.X_AXIS));
		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.X_AXIS));
		add(pnlUP);
		add(pnlBottom);

		JLabel lbl = new JLabel();
		lbl.setBackground(backColor);
		lbl.setPreferredSize(new Dimension(25, 15));
		lbl.setMaximumSize(new Dimension(25, 15));
		lbl.setMinimumSize(new Dimension(25, 15));
		pnlUP.add(lbl);

		// init
		swingLabel = new JLabel();
		// Value display is a JLabel; yellow text marks a value sent but not yet confirmed, white a
		// confirmed one.
		swingTextField = new JLabel();
		swingSlider = new JSlider();
		swingLabel.setBackground(backColor);
		swingTextField.setBackground(backColor);
		swingSlider.setBackground(backColor);
		btnRight = new JButton();
		btnLeft = new JButton();
		btnRightFast = new JButton();
		btnLeftFast = new JButton();

		swingLabel.setForeground(Color.white);
		swingLabel.setPreferredSize(new Dimension(200, 15));
		swingLabel.setMinimumSize(new Dimension(100, 15));
		swingLabel.setText("Name");
		swingLabel.setHorizontalAlignment(SwingConstants.LEFT);
		swingLabel.setMaximumSize(new Dimension(500, 15));
		pnlUP.add(swingLabel);

		swingTextField.setForeground(Color.white);
		swingTextField.setText("0.0");
		swingTextField.setHorizontalAlignment(SwingConstants.LEFT);
		pnlUP.add(swingTextField);

		JLabel lbl2 = new JLabel();
		lbl2.setPreferredSize(new Dimension(25, 15));
		lbl2.setMaximumSize(new Dimension(25, 15));
		lbl2.setMinimumSize(new Dimension(25, 15));
		pnlUP.add(lbl2);

		btnLeftFast.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/moins.gif"))); // NOI18N
		btnLeftFast.setSelectedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/briberia/icontrol/images/moins_over.gif"))); // NOI18N
		btnLeftFast.setPreferredSize(new java.awt.Dimension(30, 30));
		btnLeftFast.setMaximumSize(new java.awt.Dimension(30, 30));
		btnLeftFast.setMinimumSize(new java.awt.Dimension(30, 30));
		btnLeftFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnLeftFast.setContentAreaFilled(false);
		btnLeftFast.setBorderPainted(false);
		btnLeftFast.setBorder(null);
		btnLeftFast.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnLeftFastMousePressed(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnLeftFastMouseReleased(evt);
			}
		});

		btnLeft.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/moins.gif"))); // NOI18N
		btnLeft.setSelectedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/briberia/icontrol/images/moins_over.gif"))); // NOI18N
		btnLeft.setPreferredSize(new java.awt.Dimension(30, 30));
		btnLeft.setMaximumSize(new java.awt.Dimension(30, 30));
		btnLeft.setMinimumSize(new java.awt.Dimension(30, 30));
		btnLeft.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnLeft.setContentAreaFilled(false);
		btnLeft.setBorderPainted(false);
		btnLeft.setBorder(null);
		btnLeft.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnLeftMousePressed(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnLeftMouseReleased(evt);
			}
		});
		pnlBottom.add(btnLeft);

		swingSlider.setPreferredSize(new Dimension(100, 35));
		swingSlider.setMinimumSize(new Dimension(100, 35));
		swingSlider.setPaintTicks(true);
		swingSlider.setMaximumSize(new java.awt.Dimension(32767, 35));
		// Filtering of programmatic moves happens in swingSliderStateChanged, not here.
		swingSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if (!enabled)
					return;
				swingSliderStateChanged(evt);

			}
		});
		swingSlider.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				if (!enabled)
					return;
				swingSliderMouseReleased(evt);
			}

			@Override
			public void mousePressed(MouseEvent evt) {
				if (!enabled)
					return;
				// Raised on press; setValue lowers it again once a sent index is exactly one away
				// from the previous lastSend.
				dontSend = true;
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				if (!enabled)
					return;
				swingSliderMouseClicked(evt);
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				if (!enabled)
					return;
				// Leaving the slider clears the nominal-snap flags and repaints ticks and thumb
				// directly on the slider's graphics.
				toNominal = false;
				highLightNominal = false;
				slui.paintTicks(slui.ssl.getGraphics());
				slui.paintThumb(slui.ssl.getGraphics());
			}
		});
		swingSlider.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				// Lets keyboard moves through swingSliderStateChanged even when the slider reports
				// no adjusting drag.
				keyPress = true;
			}
			public void keyReleased(KeyEvent e) {
				keyPress = false;
			}
		});
		pnlBottom.add(swingSlider);
		// Custom UI paints the two-tone track and icon thumb; it reads the outer enabled flag, so
		// a disabled control paints no track or thumb.
		slui = new SLUI(swingSlider);
		swingSlider.setUI(slui);

		btnRight.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/plus.gif"))); // NOI18N
		btnRight.setSelectedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/briberia/icontrol/images/plus_over.gif"))); // NOI18N
		btnRight.setPreferredSize(new java.awt.Dimension(30, 30));
		btnRight.setMaximumSize(new java.awt.Dimension(30, 30));
		btnRight.setMinimumSize(new java.awt.Dimension(30, 30));
		btnRight.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnRight.setContentAreaFilled(false);
		btnRight.setBorderPainted(false);
		btnRight.setBorder(null);
		btnRight.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnRightMousePressed(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnRightMouseReleased(evt);
			}
		});
		btnRight.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent evt) {
				if (!enabled)
					return;
				btnRight.setForeground(Color.yellow);
			}
		});
		pnlBottom.add(btnRight);

		btnRightFast.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/plus.gif"))); // NOI18N
		btnRightFast
				.setSelectedIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/com/briberia/icontrol/images/plus_over.gif"))); // NOI18N
		btnRightFast.setPreferredSize(new java.awt.Dimension(30, 30));
		btnRightFast.setMaximumSize(new java.awt.Dimension(30, 30));
		btnRightFast.setMinimumSize(new java.awt.Dimension(30, 30));
		btnRightFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnRightFast.setContentAreaFilled(false);
		btnRightFast.setBorderPainted(false);
		btnRightFast.setBorder(null);
		btnRightFast.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnRightFastMousePressed(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled)
					return;
				btnRightFastMouseReleased(evt);
			}
		});
	}

	/**
	 * Converts the slider position back to a parameter index, then rereads the parameter; if the
	 * reading matches, the drag counts as confirmed, the label turns white and the click lock is
	 * released. Example: inverted, maximum 20, position 5 gives index 15.
	 */
	private void swingSliderMouseReleased(MouseEvent evt) {
		lastSend = inversed ? swingSlider.getMaximum() - swingSlider.getValue()
				: swingSlider.getValue();
		updateValues();
		if (lastVal == lastSend) {
			swingTextField.setForeground(Color.white);
			majorClickInProgress = false;
		}
	}

	private void swingSliderStateChanged(ChangeEvent evt) {
		// Skips when the position equals lastVal, as happens for non-inverted ranges right after
		// updateValues or getInitialVal moved the slider.
		if (lastVal == swingSlider.getValue())
			return;

		// Only drags and key presses send; other value changes, such as a new maximum clamping the
		// value, don't.
		if (swingSlider.getValueIsAdjusting() || keyPress) {
			swingTextField.setForeground(Color.yellow);
			setValue(swingSlider.getValue());
		}
	}

	private void btnRightMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	private void btnRightMousePressed(MouseEvent evt) {
		// Sends one step right away; the click timer then repeats it through timerTimedOut while
		// held.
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

	private void btnRightFastMousePressed(MouseEvent evt) {
		doClick(INC_FAST);
		// Fast buttons step by the range's fstep instead of one index.
		myBtnRightMousePressed(evt, theRange.fstep);
	}

	private void btnLeftFastMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	private void btnLeftFastMousePressed(MouseEvent evt) {
		doClick(DEC_FAST);
		myBtnLeftMousePressed(evt, theRange.fstep);
	}

	/**
	 * Maps a click to a position, or to the nominal value when toNominal is set.
	 * majorClickInProgress blocks further clicks until a reading is accepted or a slider release
	 * matches. Example: maximum 100, width 200, click at x 50 gives 100*50/200 = 25; nominal 5
	 * with min 0 and step 0.5 gives 10.
	 */
	private void swingSliderMouseClicked(MouseEvent evt) {

		if (!inversed) {
			if (majorClickInProgress)
				return;

			majorClickInProgress = true;

			if (toNominal) {
				lastSend = (int) ((theRange.nominal - theRange.min) / theRange.step);
				setValue(lastSend);
			} else {
				lastSend = (swingSlider.getMaximum() * evt.getX() / swingSlider
						.getWidth());
				setValue(lastSend);
			}
		} else {
			if (majorClickInProgress)
				return;

			majorClickInProgress = true;

			if (toNominal) {
				// Passes a mirrored position; setValue mirrors again before sending.
				setValue(swingSlider.getMaximum()
						- (int) ((theRange.nominal - theRange.min) / theRange.step));
			} else {
				setValue(swingSlider.getMaximum()
						- (swingSlider.getMaximum() * evt.getX() / swingSlider
								.getWidth()));
			}
		}
	}

	/**
	 * Moves the slider left by step indexes, clamped at the slider bound, and returns without
	 * sending when already at the bound. Non-inverted this lowers lastSend, e.g. 3 minus 5 with
	 * minimum 0 clamps to 0. Inverted, left means a higher index, so lastSend rises toward the
	 * maximum and setValue receives the mirrored position. e is null when called from
	 * timerTimedOut.
	 */
	private void myBtnLeftMousePressed(MouseEvent e, int step) {

		if (!inversed) {

			if (lastSend == swingSlider.getMinimum())
				return;

			if (lastSend - step < (swingSlider.getMinimum()))
				lastSend = (swingSlider.getMinimum());
			else
				lastSend -= step;

			swingTextField.setForeground(Color.yellow);
			setValue(lastSend);

		} else {

			if (lastSend == swingSlider.getMaximum())
				return;

			if (lastSend + step > (swingSlider.getMaximum()))
				lastSend = (swingSlider.getMaximum());
			else
				lastSend += step;

			swingTextField.setForeground(Color.yellow);
			setValue(swingSlider.getMaximum() - lastSend);
		}
	}

	/**
	 * Counterpart of myBtnLeftMousePressed: raises the index when not inverted, lowers it when
	 * inverted, with the same clamping and early return at the bound.
	 */
	private void myBtnRightMousePressed(MouseEvent e, int step) {

		if (!inversed) {

			if (lastSend == swingSlider.getMaximum())
				return;

			if (lastSend + step > (swingSlider.getMaximum()))
				lastSend = (swingSlider.getMaximum());
			else
				lastSend += step;

			swingTextField.setForeground(Color.yellow);
			setValue(lastSend);

		} else {

			if (lastSend == swingSlider.getMinimum())
				return;

			if (lastSend - step < (swingSlider.getMinimum()))
				lastSend = (swingSlider.getMinimum());
			else
				lastSend -= step;

			swingTextField.setForeground(Color.yellow);
			setValue(swingSlider.getMaximum() - lastSend);
		}
	}

	/**
	 * Takes a slider position and sends the matching parameter index. The label shows
	 * index*step+min formatted with pattern, e.g. index 7, step 0.5, min -2 shows 1.5. It sets
	 * sent and lastSend so updateValues can recognise the echo, queues the SET through the wrapper
	 * on the executor and restarts the 2000 ms count; without a matching reading, timeout falls
	 * back to getInitialVal. Any exception, such as theRange still null, is printed and nothing is
	 * queued.
	 */
	public void setValue(int val) {
		if (!inversed)

		{

			if (dontSend && Math.abs(lastSend - val) == 1)
				dontSend = false;

			try {

				double toset = val * theRange.step + theRange.min;

				DecimalFormat temp = (DecimalFormat) NumberFormat
						.getInstance();
				temp.applyPattern(pattern);
				swingTextField.setText(temp.format(toset));

				sent = true;
				lastSend = val;

				setProxy.setExecuteParams(paramID, "SET", new Integer(
						val));
				executor.addToQueue(setProxy);

				synchronized (this) {
					MillisCountTimer.startCount(this, 0, 2000);
				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}

		} else {

			if (dontSend && Math.abs(lastSend - val) == 1)
				dontSend = false;

			try {

				// Inverted: turn the slider position into the index, e.g. maximum 20 and position
				// 5 give 15.
				val = swingSlider.getMaximum() - val;

				double toset = val * theRange.step + theRange.min;

				DecimalFormat temp = (DecimalFormat) NumberFormat
						.getInstance();
				temp.applyPattern(pattern);
				swingTextField.setText(temp.format(toset));

				sent = true;
				lastSend = val;

				setProxy.setExecuteParams(paramID, "SET", new Integer(
						val));
				executor.addToQueue(setProxy);

				synchronized (this) {
					MillisCountTimer.startCount(this, 0, 2000);
				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	/**
	 * Getter for property description.
	 * 
	 * @return Value of property description.
	 * 
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Setter for property description.
	 * 
	 * @param description
	 *            New value of property description.
	 * 
	 */
	public void setDescription(String description)
			throws java.beans.PropertyVetoException {
		// Veto check comes first; a PropertyVetoException leaves the old description and label
		// text untouched.
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);
		swingLabel.setText(description);
	}

	/**
	 * Getter for property paramID.
	 * 
	 * @return Value of property paramID.
	 * 
	 */
	public String getParamID() {
		return this.paramID;
	}

	/**
	 * Setter for property paramID.
	 * 
	 * @param paramID
	 *            New value of property paramID.
	 * 
	 */
	public void setParamID(String paramID) throws java.beans.PropertyVetoException {
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	/**
	 * Getter for property paramIDInfo.
	 * 
	 * @return Value of property paramIDInfo.
	 * 
	 */
	public String getParamIDInfo() {
		return this.paramIDInfoRange;
	}

	/**
	 * Setter for property paramIDInfo.
	 * 
	 * @param paramIDInfoRange
	 *            New value of property paramIDInfo.
	 * 
	 */
	public void setParamIDInfo(String paramIDInfoRange)
			throws java.beans.PropertyVetoException {
		String oldParamIDInfoRange = this.paramIDInfoRange;
		// Events use the name paramIDInfoRange, not the getter's paramIDInfo.
		fireVetoableChange("paramIDInfoRange", oldParamIDInfoRange,
				paramIDInfoRange);
		this.paramIDInfoRange = paramIDInfoRange;
		firePropertyChange("paramIDInfoRange", oldParamIDInfoRange,
				paramIDInfoRange);
	}

	/**
	 * Getter for property decimalLength.
	 * 
	 * @return Value of property decimalLength.
	 * 
	 */
	public int getDecimalLength() {
		return this.decimalLength;
	}

	/**
	 * Setter for property decimalLength.
	 * 
	 * @param decimalLength
	 *            New value of property decimalLength.
	 * 
	 */
	public void setDecimalLength(int decimalLength)
			throws java.beans.PropertyVetoException {
		int oldDecimalLength = this.decimalLength;
		fireVetoableChange("decimalLength", new Integer(oldDecimalLength),
				new Integer(decimalLength));
		this.decimalLength = decimalLength;
		firePropertyChange("decimalLength", new Integer(oldDecimalLength),
				new Integer(decimalLength));
		// Rebuilds the format pattern as "#." plus one "#" per decimal, so 3 gives "#.###"; it
		// applies from the next formatted value.
		pattern = "#.";
		for (int i = 0; i < decimalLength; i++) {
			pattern += "#";
		}
	}

	/**
	 * Getter for property min.
	 * 
	 * @return Value of property min.
	 * 
	 */
	public int getMin() {
		return this.min;
	}

	/**
	 * Setter for property min.
	 * 
	 * @param min
	 *            New value of property min.
	 * 
	 */
	public void setMin(int min) throws java.beans.PropertyVetoException {
		int oldMin = this.min;
		fireVetoableChange("min", new Integer(oldMin), new Integer(min));
		this.min = min;
		// Sets the slider bound directly; the next range handled by updateGuiRange replaces it
		// with 0.
		swingSlider.setMinimum(min);
		firePropertyChange("min", new Integer(oldMin), new Integer(min));
	}

	/**
	 * Getter for property max.
	 * 
	 * @return Value of property max.
	 * 
	 */
	public int getMax() {
		return this.max;
	}

	/**
	 * Setter for property max.
	 * 
	 * @param max
	 *            New value of property max.
	 * 
	 */
	public void setMax(int max) throws java.beans.PropertyVetoException {
		int oldMax = this.max;
		fireVetoableChange("max", new Integer(oldMax), new Integer(max));
		this.max = max;
		// Sets the slider bound directly; the next range handled by updateGuiRange replaces it
		// with the step count.
		swingSlider.setMaximum(max);
		firePropertyChange("max", new Integer(oldMax), new Integer(max));
	}

	public boolean isFramed() {
		return isFramed;
	}

	public void setFramed(boolean isFramed)
			throws java.beans.PropertyVetoException {
		boolean oldIsFramed = this.isFramed;
		fireVetoableChange("isFramed", oldIsFramed, isFramed);
		this.isFramed = isFramed;
		firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(
				isFramed));

		// Rebuilds all child components and the slider UI through initc.
		initc();
	}

	public void showNominal(boolean b) {
	}

	public void showMinMax(boolean b) {
	}

	/**
	 * Reads the range parameter and keeps theRange current. The first range is adopted and the
	 * value loaded. A later differing range is adopted in one of two ways: with a SET pending,
	 * lastSend is shifted to keep the same physical value and allowOneStep tolerates an off-by-one
	 * echo; with nothing pending, the value is simply reread. Remote failures are dropped
	 * silently.
	 */
	private void updateInfoRange() {
		try {

			MTParameter param = (MTParameter) proxy
					.getParameter(paramIDInfoRange);

			if (param != null) {

				// 21: slider info parameter type
				if (param.getType() == 21) {
					Object xx = param.getValue();
					// Inversion is supported only when the value is the MTSliderInfo_Inv subtype;
					// updateGuiRange then reads its inverted flag.
					if (xx instanceof MTSliderInfo_Inv)
						invSupported = true;
					else
						invSupported = false;

					MTSliderInfo tmp = (MTSliderInfo) xx;
					// Visibility follows both the remote enabled flag and the external beanEnabled
					// switch.
					setSliderEnabled(param.isEnabled() && beanEnabled);

					// Premiere gamme recue
					if (theRange == null) {
						theRange = tmp;
						updateGuiRange();
						getInitialVal();
					}

					else
						// Cas 1: on vient d'envoyer une valeur et la gamme
						// recue est differente
						if (sent) {
							if ((theRange.unit == null ? tmp.unit != null : !theRange.unit.equals(tmp.unit))
									|| theRange.min != tmp.min
									|| theRange.max != tmp.max
									|| theRange.step != tmp.step
									|| theRange.nominal != tmp.nominal) {

								allowOneStep = true;

								// on reset la bar avec le nouveau scale
								double oldMin = theRange.min; // avant la copie
								theRange = tmp;
								// nouveau scale
								double newMin = theRange.min; // apres la copie
								// Index shift caused by the new minimum, measured in the new step:
								// old min 0, new min 2, step 0.5 give 4, so lastSend 10 (value 5)
								// becomes 6, still value 5.
								int diffMin = (int) ((newMin - oldMin) / theRange.step);

								lastSend -= diffMin;

								updateGuiRange();
							}
						}

						// Cas 2: aucune valeur envoyee et on recoit une
						// nouvelle range
						else {
							if ((theRange.unit == null ? tmp.unit != null : !theRange.unit.equals(tmp.unit))
									|| theRange.min != tmp.min
									|| theRange.max != tmp.max
									|| theRange.step != tmp.step
									|| theRange.nominal != tmp.nominal) {
								theRange = tmp;
								updateGuiRange();
								getInitialVal();
							}

						}

				}
			}
		} catch (java.rmi.RemoteException ex) {
		}
	}

	/**
	 * Count started by setValue expired without an accepted reading: resync from the parameter,
	 * under the same lock used to start and stop the count.
	 */
	public void timeout(int idx) {
		synchronized (this) {
			getInitialVal();
		}
	}

	/**
	 * Reads the integer value parameter (type 1) and forces the display to it whatever was sent:
	 * stops the pending count, moves the slider (mirrored when inverted), shows the formatted
	 * value in white, and clears the click lock and the pending flag. theRange must already be
	 * set.
	 */
	@Override
	public void getInitialVal() {
		try {

			MTParameter param = (MTParameter) proxy.getParameter(paramID);

			if (param != null) {

				// 1: integer parameter type
				if (param.getType() == 1) {
					Integer tmp = (Integer) param.getValue();

					synchronized (this) {
						MillisCountTimer.stopCount(this, 0);
					}

					lastVal = tmp.intValue();

					if (!inversed)
						swingSlider.setValue(lastVal);
					else
						swingSlider.setValue(swingSlider.getMaximum()
								- lastVal);

					swingTextField.setForeground(Color.white);

					majorClickInProgress = false;

					double dtmp = lastVal * theRange.step + theRange.min;

					DecimalFormat temp = (DecimalFormat) NumberFormat
							.getInstance();
					temp.applyPattern(pattern);
					String vv = temp.format(dtmp);

					if (!swingTextField.getText().trim().equals(vv.trim()))
						swingTextField.setText(vv);

					if (sent) {
						sent = false;
						lastSend = lastVal;
					} else
						lastSend = lastVal;
				}
			}
		} catch (java.rmi.RemoteException ex) {
		}
	}

	/**
	 * Stores the flag that every listener and SLUI paint method checks, and shows or hides all
	 * controls together.
	 */
	private void setSliderEnabled(boolean b) {
		enabled = b;

		swingLabel.setVisible(b);
		swingTextField.setVisible(b);

		btnLeft.setVisible(b);
		swingSlider.setVisible(b);
		btnRight.setVisible(b);

		btnRightFast.setVisible(b);
		btnLeftFast.setVisible(b);
	}

	/**
	 * Slider runs from 0 to the rounded number of steps: range 0 to 10 with step 0.5 gives 20.
	 * inversed comes from the range only for the inverted subtype, otherwise it is reset to false.
	 */
	private void updateGuiRange() {

		if (invSupported)
			inversed = ((MTSliderInfo_Inv) theRange).inverted;
		else
			inversed = false;

		swingSlider.setMinimum(0);

		int MX = (int) Math.round((theRange.max - theRange.min)
				/ theRange.step);
		swingSlider.setMaximum(MX);
	}

	/**
	 * Handles pushed updates and slider releases. A reading is accepted when it echoes lastSend,
	 * when a button is held, when nothing is pending, or, with allowOneStep, when it is one index
	 * off lastSend. Otherwise it is ignored, so the slider keeps the user's value until the echo
	 * or the 2000 ms timeout. On acceptance it acts like getInitialVal, except that lastSend is
	 * kept while a send was pending.
	 */
	private void updateValues() {
		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramID);

			if (param != null) {

				// 1: integer parameter type
				if (param.getType() == 1) {
					Integer tmp = (Integer) param.getValue();

					// When allowOneStep is set, a received value that differs
					// from the last sent one by a single step is accepted too.
					if ((sent && lastSend == tmp.intValue())
							|| (clicked != NONE)
							|| !sent
							|| (sent && allowOneStep && lastSend == tmp
									.intValue() + 1)
							|| (sent && allowOneStep && lastSend == tmp
									.intValue() - 1)) {
						synchronized (this) {
							MillisCountTimer.stopCount(this, 0);
						}

						lastVal = tmp.intValue();

						if (!inversed)
							swingSlider.setValue(lastVal);
						else
							swingSlider.setValue(swingSlider.getMaximum()
									- lastVal);

						swingTextField.setForeground(Color.white);

						majorClickInProgress = false;

						double dtmp = lastVal * theRange.step + theRange.min;

						DecimalFormat temp = (DecimalFormat) NumberFormat
								.getInstance();
						temp.applyPattern(pattern);
						String vv = temp.format(dtmp);

						if (!swingTextField.getText().trim()
								.equals(vv.trim()))
							swingTextField.setText(vv);

						if (sent) {
							sent = false;
						} else
							lastSend = lastVal;

					}
				}
			}
		} catch (java.rmi.RemoteException ex) {
		}
	}

	/**
	 * Auto-repeat tick: repeats the held button's step; NONE does nothing.
	 */
	public void timerTimedOut() {
		switch (clicked) {
		case NONE:
			break;
		case DEC:
			myBtnLeftMousePressed(null, 1);
			break;
		case INC:
			myBtnRightMousePressed(null, 1);
			break;
		case DEC_FAST:
			myBtnLeftMousePressed(null, theRange.fstep);
			break;
		case INC_FAST:
			myBtnRightMousePressed(null, theRange.fstep);
			break;
		}
	}

	/**
	 * Records the held mode and starts the shared click timer for any mode but NONE, which stops
	 * it instead.
	 */
	void doClick(int val) {

		clicked = val;
		if (clicked == NONE) {
			ClickTimer.getInstance().stopCount();
		} else
			ClickTimer.getInstance().startCount(this);
	}

	/**
	 * The control needs a proxy both to read parameters and to send.
	 */
	public boolean isProxyRequired() {
		return true;
	}

	@Override
	public void setProxy(MTGenericAccess proxy) {
		this.proxy = proxy;
	}

	/**
	 * Reads go through the wrapper's proxy; sends reuse the wrapper itself as the queued SET
	 * command.
	 */
	public void setProxyWrapper(ProxyWrapper proxyWrapper, ExecutorThread executor) {
		this.proxy = proxyWrapper.proxy;
		this.setProxy = proxyWrapper;
		this.executor = executor;
	}

	/**
	 * Full refresh: rereads the range, which on first receipt or a change also reloads the value.
	 */
	public void processAllData() {
		updateInfoRange();
	}

	/**
	 * The id is ignored; each update rereads paramID.
	 */
	public void processUpdate(String id) {
		updateValues();
	}

	/**
	 * Metal slider UI with a fixed 30x40 thumb, a track split in two colours at the thumb, and a
	 * thumb drawn from icons.
	 */
	class SLUI extends javax.swing.plaf.metal.MetalSliderUI implements
			java.io.Serializable {
		JSlider ssl;
		AttributedString as;
		Map map = new Hashtable();
		double min = -1000000, max = -1000000;
		Color nominalColor = new Color(173, 0, 224);
		Dimension d = new Dimension(10, 20);
		Dimension thumbSize = new Dimension(30, 40);
		ImageIcon icon;
		ImageIcon icon2;

		SLUI(JSlider s) {
			ssl = s;
			map.put(TextAttribute.SIZE, new Float(9.0f));
			icon = new ImageIcon(getClass().getResource(
					"/com/briberia/icontrol/images/png/status/Rack_OK.png"));
			icon2 = new ImageIcon(getClass().getResource(
					"/com/briberia/icontrol/images/png/status/Rack_OK.png"));
		}

		@Override
		public void paintTrack(Graphics g) {

			if (!enabled)
				return;

			int w = ssl.getWidth();

			if (ssl.isEnabled()) {
				g.setColor(new Color(50, 50, 120));
				// Track is 8 pixels high at y 11: first colour up to 14 pixels into the thumb,
				// second colour for the rest, then white marks every 10 pixels.
				g.fill3DRect(0, 11, thumbRect.x + 14, 8, true);
				g.setColor(new Color(150, 50, 120));
				g
						.fill3DRect((thumbRect.x + 14), 11,
								w - (thumbRect.x + 14), 8, true);
				g.setColor(Color.white);

				int k = 10;
				for (int i = 0; i < ssl.getWidth(); i += k) {
					g.drawLine(i, 11, i, 18);
				}

				return;
			}

			// Disabled slider: one pale bar over the full width.
			g.setColor(new Color(240, 210, 210));
			g.fill3DRect(0, 11, w, 8, true);
		}

		@Override
		protected Dimension getThumbSize() {
			return thumbSize;
		}

		@Override
		public void paintThumb(Graphics g) {
			if (!enabled)
				return;

			// Thumb is the icon drawn twice, 14 pixels apart, then twice more after rotating the
			// graphics by about half a turn, where negative coordinates land back on screen upside
			// down.
			g.drawImage(icon.getImage(), thumbRect.x, thumbRect.y, null);
			g.drawImage(icon.getImage(), thumbRect.x + 14, thumbRect.y, null);

			Graphics2D g2 = (Graphics2D) g;
			g2.rotate(3.14);
			g2.drawImage(icon2.getImage(), -(thumbRect.x + 17), -32, null);
			g2.drawImage(icon2.getImage(), -(thumbRect.x + 31), -32, null);
		}

	}

	/**
	 * Stops timer callbacks and marks the bean inactive for isActive.
	 */
	public void killIt() {
		MillisCountTimer.unregister(this);
		activated = false;
	}

	public boolean isActive() {
		return activated;
	}

	/**
	 * Enabling rereads all data first; the final setSliderEnabled overrides the one inside
	 * updateInfoRange, so visibility ends up following t alone.
	 */
	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		if (beanEnabled)
			processAllData();

		setSliderEnabled(beanEnabled);
	}

	/***************************************************************************
	 * + * Variable Declaration
	 **************************************************************************/
	Color backColor = new Color(89, 90, 92);

	// Proxy support
	private MTGenericAccess proxy = null;
	private ProxyWrapper setProxy = null;
	private ExecutorThread executor = null;

	private String description = "";
	private String paramID = "SLIDERVAL";
	private String paramIDInfoRange = "SLIDERRANGE";

	private int min;
	private int max;

	private MTSliderInfo theRange;

	private int lastVal;
	/**
	 * Last index sent, or adopted from a reading; compared against incoming readings to spot the
	 * echo.
	 */
	private int lastSend;
	/**
	 * True from setValue until a reading is accepted or reloaded.
	 */
	private boolean sent;

	private int decimalLength = 2;
	private String pattern = "#.##";

	private SLUI slui;

	private boolean majorClickInProgress = false;

	private boolean toNominal = false;
	boolean highLightNominal = false;

	private boolean isFramed = true;

	/**
	 * Set once a range changes while a SET is pending; updateValues then also accepts readings one
	 * index away from lastSend.
	 */
	boolean allowOneStep = false;
	boolean dontSend = false;
	private boolean keyPress;
	WaitThread waitThread;
	private boolean activated = true;
	/**
	 * Starts false, so the control ignores input and paints no track or thumb until
	 * setSliderEnabled(true) is reached.
	 */
	private boolean enabled;
	private boolean beanEnabled = true; // for external control
	/**
	 * True when the range reports inversion; slider positions are then the maximum minus the
	 * index.
	 */
	boolean inversed = false;
	boolean invSupported = false;

}
