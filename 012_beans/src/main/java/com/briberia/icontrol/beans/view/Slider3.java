package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.CLickTimerListener;
import com.briberia.icontrol.beans.ClickTimer;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.plaf.SliderI;
import com.briberia.icontrol.beans.view.plaf.SmallSliderUI;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Slider3 extends AbstractRangeControlledObject implements CLickTimerListener,
		MillisCountTimerClient, ValueLockSource, ValueLockDestination, SliderI,ValueGetSupported
 {

	private static final long serialVersionUID = 311L;

	/** string to display */
	String txt = "";

	Color txtColor;

	/** slider control */
	private JSlider swingSlider;

	/** right button control */
	private JButton btnRight;

	/** left button control */
	private JButton btnLeft;

	/** panel containing decORS components */
	private JPanel contents;

	private ValueLockDestination valueLockDestination;

	private ValueLockSource valueLockSource;

	private int initialSourceVal;

	private boolean lockEnabled;

	/**
	 * -1 means no transition is in progress.
	 */
	private int initialSourceTransitionVal = -1;

	/** value from FW */
	private int valueReceived = -1;

	/** value to FW */
	private int valueSent = -1;

	/** contents text to be restored when sendModeOnly is set to true */
	private String textContent;

	/** number formatting */
	private String pattern = "#.##";

	/** inset panel */
	private InsetPanel insetPanel;

	/** button click status */
	int clicked;

	/** max value */
	int MX;

	// Static Values for timer

	static final int NONE = 0;

	static final int DEC = 1;

	static final int INC = 2;

	static final int DEC_FAST = 3;

	static final int INC_FAST = 4;

	/** bean active state */
	private boolean running = true;

	/** true for group component */
	private boolean framed;

	/** true if title visible (only for framed displays) */
	private boolean borderVisible;

	/** true if title centered (only for framed displays) */
	private boolean borderTitleCentered;

	/** minimum value */
	private double min;

	/** small step */
	private double step;

	/** fast step */
	private int fstep;

	private double nominal;

	/** unit */
	private String unit;

	/** title */
	private String name;

	private RangeControlledListener listener;

	/** send localized value to FW */
	private boolean localSendReady;

	/** if true send mode only */
	private boolean sendModeOnly = false;

	/** true wait for sendonly (MouseButton) */
	private boolean waitTimerFired;

	private boolean finalValueReceived;

	/** customized text provider */
	private CustomizedTextProvider customizedTextProvider;

	/** true if user interaction is enabled */
	private boolean enabled;

	private boolean minMaxInversed = false;

	private boolean SliderMousePressed = false;

	private boolean ReinitFired = false;

	private SmallSliderUI slui;

	private boolean majorClickInProgress = false;

	private boolean toNominal = false;

	private int nominalWidth = 5;

	private int nominalHeight = 17;

	boolean highLightNominal = false;

	private boolean keyPress;

	// Only for nominal drawing
	private boolean showNom = false;

	// Event indicating the value change happened internally or from outside
	// ( by setting setValue() )to fire stateChanged().
	private boolean externalChange;

	private Font fnt=MTBeanConstants.fnt10;

	private BeanValueChangeListener changeListener;

	private BasicButtonUI basicButtonUI=new BasicButtonUI();
	
	public Slider3(boolean framed, String name, boolean borderVisible,
			boolean borderTitleCentered, int nbLines, int nbCols, int positionX, int positionY,
			int lines, int cols) {
		this.name = name;
		this.framed = framed;
		this.borderVisible = borderVisible;
		this.borderTitleCentered = borderTitleCentered;
		MillisCountTimer.register(this, 1);

		if (framed) {
			// The larger top inset leaves room for the title when a name is given.
			insetPanel = new InsetPanel((name == null ? 5 : 15), 5, 5, 5);
			setBorderString();
		} else {
			insetPanel = new InsetPanel(0, 0, 0, 0);
		}

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		add(insetPanel);

		JPanel contentsX = new JPanel();
		insetPanel.add(contentsX);
		contentsX.setLayout(new BoxLayout(contentsX, BoxLayout.X_AXIS));

		contents = new JPanel();
		contents.setLayout(new MTGridLayout(nbLines, nbCols));

		contentsX.add(contents);

		JPanel pnlSlider = new JPanel();
		swingSlider = new JSlider();
		btnRight = new JButton();
		btnLeft = new JButton();

		pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));

		btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));

		btnLeft.setPreferredSize(new Dimension(17, 17));
		btnLeft.setMaximumSize(new Dimension(17, 17));
		btnLeft.setMargin(new Insets(0, 0, 0, 0));
		btnLeft.setContentAreaFilled(false);
		btnLeft.setBorderPainted(false);
		btnLeft.setBorder(null);
		btnLeft.setUI(basicButtonUI);
		btnLeft.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnLeftMousePressed(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnLeftMouseReleased(evt);
			}
		});
		pnlSlider.add(btnLeft);
		swingSlider.setPreferredSize(new Dimension(100, 25));
		swingSlider.setPaintTicks(true);
		swingSlider.setMaximumSize(new Dimension(32767, 25));
		swingSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				if (externalChange) {
					return;
				}
				if (!enabled) {
					return;
				}
				// After a timeout restore, the first change not caused by a mouse press snaps the
				// thumb back to the received value instead of sending.
				if (ReinitFired && !SliderMousePressed) {
					new PositionningThread().start();
					ReinitFired = false;
				} else {
					swingSliderStateChanged(evt);
				}
			}

		});

		swingSlider.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				// A release after a timeout restore sends nothing; the restored value stays.
				if (!ReinitFired) {
					swingSliderMouseReleased(evt);
				}
				SliderMousePressed = false;
			}

			@Override
			public void mousePressed(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				SliderMousePressed = true;
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				// A click sends the nominal value only when the marker is shown and the pointer is
				// over it.
				if (showNom && toNominal) {
					swingSliderMouseClicked(evt);
				}
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				// Leaving the slider clears the nominal highlight and repaints the marker and
				// thumb.
				toNominal = false;
				highLightNominal = false;
				// repaint nominal marker and thumb without highlight
				slui.paintTicks(slui.ssl.getGraphics());
				slui.paintThumb(slui.ssl.getGraphics());
			}

		});

		swingSlider.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				int x = evt.getX();
				int y = evt.getY();
				boolean updateHighLight = false;
				// Hit box of the nominal marker: nominalWidth pixels right of its position and y
				// from 1 to nominalHeight.
				if (x >= slui.nominalPosition
						&& x <= slui.nominalPosition + nominalWidth && y > 0
						&& y <= nominalHeight) {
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
				// Repaints only when the highlight state actually changes.
				if (updateHighLight) {
					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());
				}
			}
		});

		swingSlider.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				keyPress = true;
			}

			@Override
			public void keyReleased(KeyEvent e) {
				keyPress = false;
				// On key release the value is sent as final unless it is back at the received
				// value.
				if (swingSlider.getValue() == valueReceived) {
					txtColor = MetalLookAndFeel.getControlTextColor();
					majorClickInProgress = false;
				} else {
					valueSent = swingSlider.getValue();
					localSendReady = true;
					doSet();
				}
			}
		});

		pnlSlider.add(swingSlider);
		slui = new SmallSliderUI(swingSlider, this);
		swingSlider.setUI(slui);

		btnRight.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));

		btnRight.setPreferredSize(new Dimension(17, 17));
		btnRight.setMaximumSize(new Dimension(17, 17));
		btnRight.setMargin(new Insets(0, 0, 0, 0));
		btnRight.setContentAreaFilled(false);
		btnRight.setBorderPainted(false);
		btnRight.setBorder(null);
		btnRight.setUI(basicButtonUI);
		btnRight.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRightMousePressed(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRightMouseReleased(evt);
			}
		});
		btnRight.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRight.setForeground(Color.red);
			}
		});
		pnlSlider.add(btnRight);
		contents.add(pnlSlider, new MTGridLayoutConstraint(positionX, positionY, lines, cols));
	}


	public void setBeanValueChangeListener(BeanValueChangeListener _l){
		changeListener=_l;
	}


	/**
	 * Returns the text shown in slider.
	 */
	public String getText() {
		return txt;
	}


	/**
	 * Returns the value sent when lock is enabled, -1 otherwise.
	 */
	public int getIntValue() {
		// The sent value is only exposed while the lock is enabled.
		if(lockEnabled){
			return valueSent;
		}
		return -1;
	}

	/**
	 * Returns the text shown in slider.
	 */
	public String getStringValue() {
		return txt;
	}

	/**
	 * Sets the font used for the border title.
	 */
	@Override
	public void setFont(Font f) {
		fnt=f;
	}

	/**
	 * return the text color.
	 */
	public Color getTextColor() {
		return txtColor;
	}

	/**
	 * @param customizedTextProvider
	 *            The customizedTextProvider to set.
	 */
	public void setCustomizedTextProvider(CustomizedTextProvider customizedTextProvider) {
		this.customizedTextProvider = customizedTextProvider;
	}


	/**
	 * Returns the inside panel.
	 * 
	 * @return the inside panel
	 */
	public JPanel getInsidePanel() {
		return contents;
	}

	/**
	 * Adds a component to the decors inner panel.
	 */
	public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {
		contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
	}


	/**
	 * Sets the listener interested if slider activated.
	 * 
	 * @param _listener
	 *            the RangeControlledListener
	 * 
	 */
	public void addRangeControlledListener(RangeControlledListener _listener) {
		this.listener = _listener;
	}

	/**
	 * Set send mode only
	 */
	public void setSendModeOnly(boolean b) {
		this.sendModeOnly = b;
	}


	public void setMinMaxInversed(boolean b) {
		minMaxInversed = b;
	}


	/**
	 * Sets the framed unite title.
	 */
	private void setBorderString() {
		if (!framed) {
			return;
		}
		// Without a visible border the title is still shown, over an empty border.
		if (!borderVisible) {
			insetPanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEmptyBorder(1, 1, 1, 1), name,
					borderTitleCentered ? TitledBorder.CENTER : TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, fnt, MetalLookAndFeel
							.getControlTextColor()));
			return;
		}

		String n = "";
		if (name != null) {
			n = name;
			// The unit is added to the title only when it is not blank.
			if (unit != null && !unit.trim().equals("")) {
				n += " ( " + unit + " ) ";
			}
		}
		insetPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), n,
				borderTitleCentered ? TitledBorder.CENTER : TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, fnt, MetalLookAndFeel
						.getControlTextColor()));
	}

	public void showNominal(boolean show) {
		showNom = show;
		slui.showNominal(show);
	}


	public void showMinMax(boolean show) {
		slui.showMM(show);
	}

	/**
	 * set and draw all parameters
	 * 
	 * @param min
	 *            Minimum Value
	 * @param max
	 *            Maximum Value
	 * @param step
	 *            Small step
	 * @param fstep
	 *            Big Step
	 * @param nominal
	 *            nominal value of the slider
	 * @param unit
	 *            unit string
	 * @param en
	 *            true to enable user interaction
	 */
	public void updateGui(double min, double max, double step, int fstep, double nominal,
			String unit, boolean en) {
		this.min = min;
		this.step = step;
		this.fstep = fstep;
		this.nominal = nominal;
		this.unit = unit;
		this.enabled = en;

		if (minMaxInversed) {
			// Slider positions run from 0 to MX, one per step; the cast truncates. Example: min
			// 10, max 0, step 0.5, inversed, gives MX = 20.
			MX = (int) ((min - max) / step);
		} else {
			MX = (int) ((max - min) / step);
		}
		swingSlider.setMinimum(0);
		swingSlider.setMaximum(MX);
		// No value counts as sent after new range parameters, so the next doSet always differs
		// from the received value.
		valueSent = -1;

		setBorderString();

		slui.setSliderInfoParameters(min, max, step, nominal);
		slui.setSliderReady();

		repaint();
	}

	/**
	 * Sets the title
	 */
	public void setName(String name) {
		this.name = name;
		setBorderString();
	}

	/**
	 * Updates value from FW
	 */
	public void updateValue(int value) {
		// Feedback arrived, stop the timer
		synchronized (this) {
			MillisCountTimer.stopCount(this, 0);
		}

		// Feedback ends any transition, so lock deltas are again taken from initialSourceVal.
		this.initialSourceTransitionVal = -1;

		valueReceived = value;

		notifyIntialValue();
		// In send-only mode the text is left as is; only the sent value and the thumb follow the
		// feedback.
		if(!sendModeOnly) refresh();
		else {
			valueSent=valueReceived;			
			swingSlider.setValue(valueReceived);
		} 
		if (changeListener != null){
			changeListener.valueChanged(this, 1);
		}
	}

	/**
	 * Get string corresponding to actual slider value ressource string may be specific.
	 * 
	 * @private
	 */
	private void refresh() {
		txtColor = MetalLookAndFeel.getControlTextColor();

		double dtmp;
		if (minMaxInversed) {
			// Maps a slider index to a display value. Example: min -10, step 0.5, index 8 gives
			// -6, or -14 when inversed.
			dtmp = -(valueReceived * step) + min;
		} else {
			dtmp = valueReceived * step + min;
		}
		DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
		temp.applyPattern(pattern);
		String vv = temp.format(dtmp);
		// textContent keeps the last formatted text so send-only mode can restore it.
		if (!txt.equals(vv.trim())) {
			txt = vv;
			textContent = txt;
		}

		valueSent = valueReceived;
		swingSlider.setValue(valueReceived);

		repaint();
	}

	/**
	 * Sets the displayed text directly.
	 * 
	 * @param val
	 */
	public void setStringValue(String val) {
		txtColor = MetalLookAndFeel.getControlTextColor();
		txt = val;
		textContent = txt;
		repaint();
	}


	/** mouse released on slider : send new value */
	private void swingSliderMouseReleased(MouseEvent evt) {
		if (swingSlider.getValue() == valueReceived) {
			txtColor = MetalLookAndFeel.getControlTextColor();
			majorClickInProgress = false;
			return;
		}
		valueSent = swingSlider.getValue();
		localSendReady = true;
		doSet();
	}

	/** new slider pos */
	private void swingSliderStateChanged(ChangeEvent evt) {
		// Only user drags or a held key change the display here. localSendReady is false, so doSet
		// updates the text and lock destination but does not call the listener.
		if (swingSlider.getValueIsAdjusting() || keyPress) {
			txtColor = Color.red;
			valueSent = swingSlider.getValue();
			setTextValue();
			localSendReady = false;
			doSet();
		}
	}

	/** mouse released on right button send new value */
	private void btnRightMouseReleased(MouseEvent evt) {
		doClick(NONE);
		// waitTimerFired is set by getInitialVal. If the timeout restored the value while the
		// button was held, the release does not send.
		if (waitTimerFired) {
			return;
		}
		localSendReady = true;
		doSet();
	}

	/** mouse pressed on right button : update display and send or wait */
	private void btnRightMousePressed(MouseEvent evt) {
		waitTimerFired = false;
		doClick(INC);
		myBtnRightMousePressed(evt, 1);
	}

	/** mouse released on left button send new value */
	private void btnLeftMouseReleased(MouseEvent evt) {
		doClick(NONE);
		if (waitTimerFired) {
			return;
		}
		localSendReady = true;
		doSet();
	}

	/** mouse pressed on left button : update display and send or wait */
	private void btnLeftMousePressed(MouseEvent evt) {
		waitTimerFired = false;
		doClick(DEC);
		myBtnLeftMousePressed(evt, 1);
	}

	/** click on the nominal marker : send the nominal value */
	private void swingSliderMouseClicked(MouseEvent evt) {
		// Ignores further nominal clicks until a release or key release matches the received
		// value.
		if (majorClickInProgress) {
			return;
		}
		majorClickInProgress = true;
		if (toNominal) {
			// Slider index of the nominal value. Example: nominal 0, min -10, step 0.5 gives 20.
			if (minMaxInversed) {
				valueSent = (int) ((min - nominal) / step);
			} else {
				valueSent = (int) ((nominal - min) / step);
			}
			localSendReady = true;
			doSet();
		}

	}

	/** mouse pressed on left button 'update display and send or wait' common part */
	private void myBtnLeftMousePressed(MouseEvent e, int step) {
		// Decrement clamped at 0. Example: valueSent 2 and step 5 gives 0.
		if (valueSent == 0) {
			return;
		}
		if (valueSent - step < 0) {
			valueSent = 0;
		} else {
			valueSent -= step;
		}
		setSliderPosition();

		localSendReady = false;
		doSet();
	}

	/** mouse pressed on right button 'update display and send or wait' common part */
	private void myBtnRightMousePressed(MouseEvent e, int step) {
		// Increment clamped at MX. Example: MX 20, valueSent 19 and step 5 gives 20.
		if (valueSent == MX) {
			return;
		}
		if (valueSent + step > MX) {
			valueSent = MX;
		} else {
			valueSent += step;
		}
		setSliderPosition();
		localSendReady = false;
		doSet();
	}

	/** send value */
	public void doSet() {
		// if value already sent, just returns
		if (valueSent == valueReceived) {
			return;
		}
		if(sendModeOnly){
			if(customizedTextProvider!=null)txt=customizedTextProvider.getCustomizedText(this,valueSent);
		}else{
			setTextValue();
			textContent=txt;
		}
		txtColor = Color.red;

		// finalValueReceived is saved before it is cleared, so a value that came from the lock
		// source as final is not echoed back to the lock destination.
		boolean b2 = finalValueReceived;

		// The listener only gets the value on a final action (mouse or key release, or a final
		// lock value). Drags and held buttons update only the text and the lock destination.
		if (localSendReady || finalValueReceived) {
			listener.valueSelected(this, valueSent);
			localSendReady = false;
			finalValueReceived = false;
		}

		if (!b2 && (valueLockDestination != null) && lockEnabled) {
			valueLockDestination.setSourceNewValue(valueSent, false);
		}

		synchronized (this) {
			// Waits 2000 ms for feedback. updateValue stops this count; if it expires, timeout()
			// calls getInitialVal and the display returns to the last received value.
			MillisCountTimer.startCount(this, 0, 2000);
		}
	}

	/**
	 * Compute the display text from the value sent
	 */
	private void setTextValue() {
		if (!sendModeOnly) {			
		  double toset;
			if (minMaxInversed) {
				toset = -(valueSent * step) + min;
			} else {
				toset = valueSent * step + min;
			}
			DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
			temp.applyPattern(pattern);
			txt = temp.format(toset);
		}
		repaint();
	}

	private void setSliderPosition() {
		// The flag makes the change listener ignore this programmatic move, so it is not treated
		// as a user drag and sent again.
		externalChange = true;
		swingSlider.setValue(valueSent);
		externalChange = false;
	}

	/**
	 * Repeats the step on each click timer tick while a button is held, unless a timeout restore
	 * happened. The fast cases use fstep.
	 */
	public void timerTimedOut() {
		switch (clicked) {
		case DEC:
			if (!waitTimerFired) {
				myBtnLeftMousePressed(null, 1);
			}
			break;
		case INC:
			if (!waitTimerFired) {
				myBtnRightMousePressed(null, 1);
			}
			break;
		case DEC_FAST:
			if (!waitTimerFired) {
				myBtnLeftMousePressed(null, fstep);
			}
			break;

		case INC_FAST:
			if (!waitTimerFired) {
				myBtnRightMousePressed(null, fstep);
			}
			break;
		default:
		}
	}

	/**
	 * NONE stops the shared click timer; any other value starts it for this bean.
	 */
	void doClick(int val) {
		clicked = val;
		if (clicked == NONE) {
			ClickTimer.getInstance().stopCount();
		} else {
			ClickTimer.getInstance().startCount(this);
		}
	}

	/**
	 * Kill bean to simulate page change (close holding dialog)
	 */
	public void killIt() {
		// Detaches all collaborators and unregisters from the millisecond timer, so no later
		// timeout reaches this bean.
		MillisCountTimer.unregister(this);
		listener = null;
		valueLockDestination = null;
		valueLockSource = null;
		customizedTextProvider = null;
		changeListener=null;
		running = false;
	}

	/** Returns bean state */
	public boolean isActive() {
		return running;
	}

	/** Freeze / Unfreeze bean */
	public void setBeanEnabled(boolean t) {
		if (swingSlider != null) {
			swingSlider.setEnabled(t);
		}
		if (btnRight != null) {
			btnRight.setEnabled(t);
		}
		if (btnLeft != null) {
			btnLeft.setEnabled(t);
		}
	}

	/** Retourne l'etat de lacomposant */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Restores the display to the last received value
	 */
	public void getInitialVal() {
		// Marks the restore so held buttons and a pending slider release stop sending.
		waitTimerFired = true;
		ReinitFired = true;
		initialSourceTransitionVal = -1;
		notifyIntialValue();
		if(sendModeOnly){
			int val=-1;
			// In send-only mode, the text is rebuilt from the listener's last received value when
			// one exists (not -1); otherwise the saved text is restored.
			if (listener != null && customizedTextProvider!=null) {
				val= listener.getLastReceivedValue(this);
				if(val!=-1){
					txt = customizedTextProvider.getCustomizedText(this,val);
				}else{
					txt =textContent;
				}
			}else{
				txt=textContent;	
			}
			txtColor = MetalLookAndFeel.getControlTextColor();
			// With no value from the listener, the sent value falls back to the last feedback.
			if(val==-1){
				valueSent = valueReceived;
			}else {
				valueSent=val;
			}
			
		}else{
			refresh();
		}
		
	}

	// ValueLockDestination

	public void setValueLockDestination(ValueLockDestination vls) {
		valueLockDestination = vls;
		notifyIntialValue();
	}

	// ValueLockSource

	public void setValueLockSource(ValueLockSource vls) {
		valueLockSource = vls;
	}

	public void setSourceInitialValue(int initVal) {
		initialSourceVal = initVal;
	}

	/**
	 * Applies a new value from the lock source, keeping the result within the slider range
	 */

	public void setSourceNewValue(int newVal, boolean finalValue) {
		// "If we are in transition (only when sending commands/values), compute basing
		// on last value being sent to FW rather than last feedback value received from FW
		if (initialSourceTransitionVal == -1) {

			// Relative lock: the slider moves by the source's change since its last value. If that
			// move would pass MX, the base is shifted so the result lands exactly on MX. Example:
			// valueSent 18, MX 20, base 5, newVal 10 gives 23, so the base becomes 8 and valueSent
			// becomes 18 + 2 = 20.
			if (valueSent + newVal - initialSourceVal > MX) {
				initialSourceVal = valueSent + newVal - MX;
			} else if (valueSent + (newVal - initialSourceVal) < 0) {
				initialSourceVal = valueSent + newVal;
			}
			valueSent += newVal - initialSourceVal;
			initialSourceVal = newVal;
		} else {

			// While a transition value is set, the delta is measured from it instead of
			// initialSourceVal, with the same clamping at 0 and MX.
			if (valueSent + newVal - initialSourceTransitionVal > MX) {
				initialSourceTransitionVal = valueSent + newVal - MX;
			} else if (valueSent + (newVal - initialSourceTransitionVal) < 0) {
				initialSourceTransitionVal = valueSent + newVal;
			}
			valueSent += newVal - initialSourceTransitionVal;
			initialSourceTransitionVal = newVal;
		}
		// Passes the new value downstream as a transition value so chained beans measure from it.
		if ((valueLockSource != null) && lockEnabled) {
			valueLockSource.setValueInTransition(valueSent);
		}
		if (valueSent != valueReceived) {
			if (!sendModeOnly)
				setTextValue();
			else {
				if (customizedTextProvider != null) {
					txt = customizedTextProvider.getCustomizedText(this, valueSent);
				}
			}			
			setSliderPosition();
			textContent=txt;
			txtColor = Color.red;
			synchronized (this) {
				MillisCountTimer.startCount(this, 0, 2000);
			}
			// A final lock value is sent to the listener through doSet with finalValueReceived
			// set.
			if (finalValue) {
				finalValueReceived = true;
				doSet();
			}
		}
	}

	public void setValueInTransition(int transitionVal) {
		initialSourceTransitionVal = transitionVal;
	}

	public void setLockEnabled(boolean lockEnabled) {
		this.lockEnabled = lockEnabled;
		notifyIntialValue();
	}

	/**
	 * Declares initial value to locked undefined beans
	 */
	private void notifyIntialValue() {
		// The initial value is pushed only with lock enabled, a destination set and feedback
		// received; -1 means none yet.
		if (lockEnabled && (valueLockDestination != null) && (valueReceived != -1)) {
			valueLockDestination.setSourceInitialValue(valueReceived);
			return;
		}
	}

	/**
	 * Runs the restore under the bean lock, like the timer start and stop calls.
	 */
	public void timeout(int idx) {
		synchronized (this) {
			getInitialVal();
		}

	}

	class PositionningThread extends Thread {

		PositionningThread() {
			super("PositionningThread");
		}

		@Override
		public void run() {
			// Moves the thumb back to the received value as an adjusting change, then resets the
			// text colour to normal.
			swingSlider.setValueIsAdjusting(true);
			swingSlider.setValue(valueReceived);
			swingSlider.setValueIsAdjusting(false);
			txtColor = MetalLookAndFeel.getControlTextColor();
			repaint();
		}
	}

}
