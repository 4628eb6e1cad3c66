/*
 * Shows one remote audio parameter as a horizontal control: a slider, two single-step and two
 * fast-step arrow buttons, an editable number field and a mute toggle. The slider works on integer
 * step indexes from 0 to (max - min) / step, and values are shown as min + index * step using the
 * range info read from the proxy. A user change is sent through setParameter and marked pending in
 * sent and lastSend. A two-second MillisCountTimer count is started so that timeout rereads the
 * remote value if no echo arrives. Proxy callbacks processAllData and processUpdate reload the
 * range and value, and the inner SLUI paints min/max labels, a clickable nominal marker and a
 * tolerance band from the same range.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

public class MTSliderHAudio extends ProxyProcessorImplPanel implements
		CLickTimerListener, MillisCountTimerClient, MultipleProxyProcessor {
	private final static Logger log = Logger.getLogger(MTSliderHAudio.class);

	private static final long serialVersionUID = -2152001758678784815L;

	private JLabel swingLabel;
	private JTextField swingTextField;
	private JButton btnLeft;
	private JSlider swingSlider;
	private JButton btnRight;
	private javax.swing.JButton btnRightFast;
	private javax.swing.JButton btnLeftFast;

	private MTMuteToggleButton btnMute;
	
	/** Creates a new instance of MTSliderHAudio */
	public MTSliderHAudio() {
		// Registers this panel as a MillisCountTimer client before any setValue can start a count
		// on it; killIt undoes it.
		MillisCountTimer.register(this, 1);
		insetPanel = new InsetPanel(0, 0, 0, 0);
		initc();
	}
	
	/** Creates a new instance of MTSliderHAudio */
	public MTSliderHAudio(boolean showDescr) {
		// The border with the range description is drawn only when showDesc is true (see
		// updateGuiRange), and the wider insets leave room for its title.
		showDesc = true;
		MillisCountTimer.register(this, 1);
		insetPanel = new InsetPanel(15, 5, 5, 5);
		initc();
	}
	

	/**
	 * Builds the child components left to right in insetPanel: fast-left, left, slider, right,
	 * fast-right, a 5-pixel spacer, the text field and the mute button. Each listener does nothing
	 * while enabled is false, which setSliderEnabled sets from the remote parameter state.
	 */
	private void initc() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

	
		add(insetPanel);
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));

		swingLabel = new JLabel();
		swingTextField = new JTextField();
		swingSlider = new JSlider();
		btnRight = new JButton();
		btnLeft = new JButton();
		btnRightFast = new javax.swing.JButton();
		btnLeftFast = new javax.swing.JButton();

		swingLabel.setPreferredSize(new Dimension(200, 25));
		swingLabel.setMinimumSize(new Dimension(100, 25));
		swingLabel.setText("Name");
		swingLabel.setHorizontalAlignment(SwingConstants.LEFT);
		swingLabel.setMaximumSize(new java.awt.Dimension(500, 25));

		swingTextField.setPreferredSize(new Dimension(100, 25));
		swingTextField.setEditable(true);
		swingTextField.setMaximumSize(new Dimension(1000, 25));
		swingTextField.setText("0.0");
		swingTextField.setHorizontalAlignment(JTextField.LEFT);
		swingTextField.setMinimumSize(new Dimension(25, 25));

		btnLeftFast.setIcon(new ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
		btnLeftFast.setPreferredSize(new Dimension(17, 17));
		btnLeftFast.setMaximumSize(new Dimension(17, 17));
		btnLeftFast.setMinimumSize(new Dimension(17, 17));

		btnLeftFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnLeftFast.setContentAreaFilled(false);
		btnLeftFast.setBorderPainted(false);

		btnLeftFast.setBorder(null);

		// Press starts a repeat through doClick and moves one fast step at once; release stops the
		// repeat.
		btnLeftFast.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnLeftFastMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnLeftFastMouseReleased(evt);
			}
		});

		insetPanel.add(btnLeftFast);

		btnLeft.setIcon(new ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/LeftSliderArrow.png")));
		btnLeft.setPreferredSize(new Dimension(17, 17));
		btnLeft.setMaximumSize(new Dimension(17, 17));
		btnLeft.setMinimumSize(new Dimension(17, 17));

		btnLeft.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnLeft.setContentAreaFilled(false);
		btnLeft.setBorderPainted(false);

		btnLeft.setBorder(null);

		btnLeft.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnLeftMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnLeftMouseReleased(evt);
			}
		});
		insetPanel.add(btnLeft);

		swingSlider.setPreferredSize(new Dimension(100, 25));
		swingSlider.setMinimumSize(new Dimension(100, 25));
		swingSlider.setPaintTicks(true);
		swingSlider.setMaximumSize(new java.awt.Dimension(32767, 25));

		swingSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				if(enabled)
					swingSliderStateChanged(evt);
			}
		});
		swingSlider.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if(enabled)
					swingSliderMouseReleased(evt);
			}

			// Marks the start of a drag; the value itself is sent from swingSliderStateChanged
			// while the slider is adjusting.
			public void mousePressed(MouseEvent evt) {
				if(enabled)
					dontSend = true;
			}

			// toNominal is true only while the pointer is over the nominal marker, so a click
			// elsewhere on the track does not jump the value.
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				if(enabled && showNom && toNominal)
					swingSliderMouseClicked(evt);
			}

			// Leaving the slider clears the marker highlight and repaints ticks and thumb straight
			// onto the slider graphics, without waiting for a full repaint.
			public void mouseExited(java.awt.event.MouseEvent evt) {
				if(enabled){
					toNominal = false;
					highLightNominal = false;
					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());
				}
			}
		});
		
		swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				if(enabled){
					int x = evt.getX();
					int y = evt.getY();
					boolean updateHighLight = false;
					// highlight the nominal marker while the mouse is over it
					if (x >= nominalPosition && x <= nominalPosition + nominalWidth
						&& y > 0 && y <= nominalHeight) {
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
			}
		});
		
		
		// Keyboard moves do not set getValueIsAdjusting, so keyPress lets swingSliderStateChanged
		// send them too.
		swingSlider.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {keyPress = true;}
			public void keyReleased(KeyEvent e) {keyPress = false;}			
		});
			
		insetPanel.add(swingSlider);

		// The custom UI paints the min/max labels, the nominal marker and the tolerance band, and
		// reads this panel's range fields.
		slui = new SLUI(swingSlider);
		swingSlider.setUI(slui);

		btnRight.setIcon(new ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/RightSliderArrow.png")));
		btnRight.setPreferredSize(new Dimension(17, 17));
		btnRight.setMaximumSize(new Dimension(17, 17));
		btnRight.setMinimumSize(new Dimension(17, 17));

		btnRight.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnRight.setContentAreaFilled(false);
		btnRight.setBorderPainted(false);

		btnRight.setBorder(null);

		btnRight.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnRightMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnRightMouseReleased(evt);
			}
		});

		btnRight.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnRight.setForeground(Color.RED);
			}
		});
		insetPanel.add(btnRight);

		btnRightFast.setIcon(new ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
		btnRightFast.setPreferredSize(new Dimension(17, 17));
		btnRightFast.setMaximumSize(new Dimension(17, 17));
		btnRightFast.setMinimumSize(new Dimension(17, 17));

		btnRightFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnRightFast.setContentAreaFilled(false);
		btnRightFast.setBorderPainted(false);

		btnRightFast.setBorder(null);

		btnRightFast.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnRightFastMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if(enabled)
					btnRightFastMouseReleased(evt);
			}
		});
		insetPanel.add(btnRightFast);

		JLabel lbl = new JLabel();
		lbl.setPreferredSize(new java.awt.Dimension(5, 25));
		lbl.setMaximumSize(new java.awt.Dimension(5, 25));
		lbl.setMinimumSize(new java.awt.Dimension(5, 25));
		insetPanel.add(lbl);

		insetPanel.add(swingTextField);
		swingTextField
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent ae) {
						if(enabled)
							processTextUpdate();
					}
				});

		// Losing focus discards an edit that was not confirmed and shows the last formatted value
		// again.
		swingTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtFocusLost();
			}
		});
		swingTextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				txtKeyTyped();
			}
		});

		swingTextField.setPreferredSize(new Dimension(50, 25));
		swingTextField.setMaximumSize(new Dimension(50, 25));
		swingTextField.setMinimumSize(new Dimension(50, 25));

		btnMute = new MTMuteToggleButton();
		insetPanel.add(btnMute);
	}

	/**
	 * textContent holds the last text written by setValue, getInitialVal or updateValues, so this
	 * undoes typing that was never confirmed with Enter.
	 */
	private void txtFocusLost() {
		swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);			
		swingTextField.setText(textContent);
	}

	/**
	 * Magenta marks text that has been typed but not yet submitted.
	 */
	private void txtKeyTyped() {
		swingTextField.setForeground(Color.magenta);
	}

	/**
	 * Parses the field with the default locale format and falls back to Double.parseDouble when
	 * the locale parse does not use the whole text. A value outside min..max, or any parse error,
	 * flashes the field red and restores textContent. Otherwise the value is snapped down to a
	 * step and turned into an index; for example min -10, step 0.5 and text 2.5 give round(12.5 /
	 * 0.5) = 25. An index equal to the confirmed lastVal only restores the text, with nothing
	 * sent.
	 */
	private void processTextUpdate() {
		try {
			String text = swingTextField.getText();
			ParsePosition pos = new ParsePosition(0);
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			Number parsed = nf.parse(text, pos);
			// NumberFormat.parse stops at the first character it cannot read, so checking the
			// parse position rejects a partial parse such as "1.5x" in favour of the stricter
			// Double.parseDouble.
			double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);
			// Written as a negated range test so that a NaN result also counts as out of range.
			if (!(d >= theRange.min && d <= theRange.max)) {
				redIt(swingTextField, 500);
				swingTextField.setText(textContent);
				return;
			}
			
			d = getValidatedValue(d);
			
			int valToSend = (int)Math.round((d - theRange.min) / theRange.step);
			
			if (valToSend == lastVal) {
				swingTextField.setText(textContent);
			} else {
				lastSend = valToSend;
				swingTextField.setForeground(Color.red);
				setValue(valToSend);
			}

		} catch (Exception e) {
			redIt(swingTextField, 500);
			swingTextField.setText(textContent);
		}
	}

	/**
	 * Rounds the value down to the nearest step of the range.
	 */
	private double getValidatedValue(double d) throws Exception {
		double range = d - theRange.min;
		if (range < 0) {
			throw new Exception();
		}
		
		// The double quotient is only compared with the floored BigDecimal count. For min 0, step
		// 0.5 and d 1.3, the quotient is 2.6 and the floor is 2, so 2 * 0.5 + 0 = 1.0 is returned;
		// d 1.5 gives 3 on both sides and is returned as it is.
		double nbStepsDouble = range / theRange.step;
		// BigDecimal.valueOf uses the decimal text of each double, so the floor is not thrown off
		// by binary rounding of values like 0.1.
		BigDecimal nbSteps = BigDecimal.valueOf(d).subtract(BigDecimal.valueOf(theRange.min))
				.divide(BigDecimal.valueOf(theRange.step), 0, RoundingMode.FLOOR);
		int nbStepsInt = nbSteps.intValue();
		if (nbStepsInt == nbStepsDouble) {
			return d;
		}
		
		return nbSteps.multiply(BigDecimal.valueOf(theRange.step)).add(BigDecimal.valueOf(theRange.min)).doubleValue();
	}

	/**
	 * On release the slider's final position becomes lastSend and the remote value is read back at
	 * once; when it already matches, the pending red colour and the click guard are cleared.
	 */
	private void swingSliderMouseReleased(java.awt.event.MouseEvent evt) {
		lastSend = swingSlider.getValue();
		updateValues();
		if (lastVal == lastSend) {
			swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			majorClickInProgress = false;			
		}
	}

	/**
	 * updateValues and getInitialVal set lastVal before moving the slider, so the change event
	 * they cause matches lastVal here and nothing is sent back.
	 */
	private void swingSliderStateChanged(javax.swing.event.ChangeEvent evt) {

		if (lastVal == swingSlider.getValue()){
			return;
		}
			
		if(swingSlider.getValueIsAdjusting() || keyPress) {
			swingTextField.setForeground(Color.red);
			setValue(swingSlider.getValue());
		}
	}


	private void btnRightMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
		//stop timer
	}

	/**
	 * Sends one step right at once; doClick(INC) makes timerTimedOut repeat the step while the
	 * button stays pressed.
	 */
	private void btnRightMousePressed(java.awt.event.MouseEvent evt) {
		doClick(INC);
		//run timer
		myBtnRightMousePressed(evt, 1);
	}

	private void btnLeftMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
		//stop timer
	}

	private void btnLeftMousePressed(java.awt.event.MouseEvent evt) {
		doClick(DEC);
		//run timer
		myBtnLeftMousePressed(evt, 1);
	}

	private void btnRightFastMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
		//stop timer
	}

	/**
	 * The fast buttons move by theRange.fstep indexes instead of one.
	 */
	private void btnRightFastMousePressed(java.awt.event.MouseEvent evt) {
		doClick(INC_FAST);
		//run timer
		myBtnRightMousePressed(evt, theRange.fstep);
	}

	private void btnLeftFastMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
		//stop timer
	}

	private void btnLeftFastMousePressed(java.awt.event.MouseEvent evt) {
		doClick(DEC_FAST);
		//run timer
		myBtnLeftMousePressed(evt, theRange.fstep);
	}

	/**
	 * majorClickInProgress blocks a second jump until updateValues or getInitialVal confirms the
	 * first one. For nominal 0, min -10 and step 0.5 the nominal index is 20. The else branch maps
	 * the click x proportionally onto 0..maximum.
	 */
	private void swingSliderMouseClicked(java.awt.event.MouseEvent evt) {
		if(!majorClickInProgress){
			majorClickInProgress = true;
			if(toNominal){
				lastSend = (int) ((theRange.nominal - theRange.min) / theRange.step);
			}else{

				lastSend = swingSlider.getMaximum() * evt.getX()
						/ swingSlider.getWidth();
			}
			setValue(lastSend);
		}		
	}

	public JPanel getLayoutPanel() {
		return insetPanel;
	}

	private String description = "Audio Slider";

	private String paramSliderID = "SLIDERVAL";
	private String paramSliderIDInfo = "SLIDERINFO";

	private String paramMuteID = "MUTEVAL";
	private String paramMuteIDInfo = "MUTEINFO";

	/**
	 * Range info from the proxy: name, unit, min, max, step, fstep, nominal and tolerance
	 * settings. It stays null until the first processAllData brings a type-21 parameter, and most
	 * arithmetic here depends on it.
	 */
	private MTSliderInfo theRange;
	/**
	 * Keeps SLUI.paintTicks from drawing before updateGuiRange has set the slider maximum.
	 */
	private boolean sliderReady = false;

	/**
	 * Last index confirmed by the remote side and shown on the slider.
	 */
	private int lastVal;
	/**
	 * Last index sent or about to be sent; the arrow buttons step from it, not from the slider.
	 */
	private int lastSend;
	/**
	 * True from setValue until the next confirmed read, which lets updateValues tell an echo of
	 * our own send from an outside change.
	 */
	private boolean sent;
	private InsetPanel insetPanel;
	private int decimalLength = 2;
	/**
	 * DecimalFormat pattern used for every displayed value; setDecimalLength rebuilds it.
	 */
	private String pattern = "#.##";

	private MTSliderHAudio.SLUI slui;
	private String textContent;

	private boolean majorClickInProgress = false;

	private boolean toNominal = false;
	/**
	 * Left x of the nominal marker, computed in paintTicks and used by the mouse-move hit test.
	 */
	private int nominalPosition;
	private int nominalWidth = 5;
	private int nominalHeight = 17;

	boolean highLightNominal = false;
	/**
	 * Set after the range changes while a send is pending, so an echo one index away from lastSend
	 * still counts as a confirmation.
	 */
	boolean allowOneStep = false;
	boolean dontSend = false;	

	private boolean activated = true;
	private boolean enabled;
	private boolean keyPress;
	private boolean beanEnabled = true;
	private boolean showNom = true;
	private boolean showMM = true;
	private boolean showDesc = false;

	/**
	 * Clamps to the slider minimum; for example lastSend 3 with step 5 becomes 0, while at 0
	 * nothing is sent. The event argument is not read, which lets timerTimedOut pass null.
	 */
	private void myBtnLeftMousePressed(java.awt.event.MouseEvent evt, int step) {
		if (lastSend == swingSlider.getMinimum())
			return;

		if (lastSend - step < swingSlider.getMinimum())
			lastSend = swingSlider.getMinimum();
		else
			lastSend -= step;

		swingTextField.setForeground(Color.RED);

		setValue(lastSend);
	}

	/**
	 * Mirror of the left step, clamped to the slider maximum.
	 */
	private void myBtnRightMousePressed(java.awt.event.MouseEvent evt, int step) {

		if (lastSend == swingSlider.getMaximum())
			return;

		if (lastSend + step > swingSlider.getMaximum())
			lastSend = swingSlider.getMaximum();
		else
			lastSend += step;

		swingTextField.setForeground(Color.RED);

		setValue(lastSend);
	}

	/**
	 * Converts the index to a value, shows it and sends the index as the slider parameter. With
	 * step 0.5 and min -10, index 25 shows 2.5. Count 0 is then started for 2000 ms, and timeout
	 * reloads the remote value if neither updateValues nor getInitialVal stops it first. A failed
	 * send goes to processProxySetException.
	 */
	public void setValue(int val) {
		log.debug("setValue");
		try {
			double toset = (val * theRange.step) + theRange.min;
			DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
			temp.applyPattern(pattern);
			swingTextField.setText(temp.format(toset));
			textContent = swingTextField.getText();
			
			sent = true;
			lastSend = val;
			setParameter(paramSliderID, "SET", new Integer(
					val));

			synchronized (this) {
				MillisCountTimer.startCount(this, 0, 2000);
			}
		} catch(Exception exp) {
			log.error("setValue", exp);
			processProxySetException(exp);
		}
	}

	/**
	 * The flash runs on its own thread so the sleep does not block the caller.
	 */
	private void redIt(Component comp, int time) {
		new RedThread(comp, time).start();
	}

	/**
	 * This bean works with separate slider and mute IDs, so the single-ID accessors return null
	 * and the setters refuse any value with a veto.
	 */
	public String getParamID() {
		return null;
	}

	public String getParamIDInfo() {
		return null;
	}

	public void setParamID(String paramID) throws PropertyVetoException {
		PropertyVetoException exp = new PropertyVetoException(null, null);
		throw exp;
	}

	public void setParamIDInfo(String paramID) throws PropertyVetoException {
		PropertyVetoException exp = new PropertyVetoException(null, null);
		throw exp;
	}

	public void killIt() {
		MillisCountTimer.unregister(this);
		activated = false;
	}

	/*************** BEAN PROPERTIES ****************/

	public java.util.Hashtable getBeans() {
		Hashtable x = new Hashtable(4);
		x.put(paramSliderID, this);
		x.put(paramSliderIDInfo, this);
		x.put(paramMuteID, btnMute);
		x.put(paramMuteIDInfo, btnMute);
		return x;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws PropertyVetoException {
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);

		this.description = description;

		firePropertyChange("description", oldDescription, description);
		swingLabel.setText(description);
	}

	public String getParamSliderID() {
		return paramSliderID;
	}

	public void setParamSliderID(String paramSliderID)
			throws PropertyVetoException {
		String oldParamSliderID = this.paramSliderID;
		fireVetoableChange("paramSliderID", oldParamSliderID, paramSliderID);

		this.paramSliderID = paramSliderID;

		firePropertyChange("paramSliderID", oldParamSliderID, paramSliderID);
	}

	public String getParamSliderIDInfo() {
		return paramSliderIDInfo;
	}

	public void setParamSliderIDInfo(String paramSliderIDInfo)
			throws PropertyVetoException {
		String oldParamSliderIDInfo = this.paramSliderIDInfo;
		fireVetoableChange("paramSliderIDInfo", oldParamSliderIDInfo,
				paramSliderIDInfo);

		this.paramSliderIDInfo = paramSliderIDInfo;

		firePropertyChange("paramSliderIDInfo", oldParamSliderIDInfo,
				paramSliderIDInfo);
	}
	public String getParamMuteID() {
		return paramMuteID;
	}

	public void setParamMuteID(String paramMuteID)
		throws PropertyVetoException {
			String oldParamMuteID = this.paramMuteID;
			fireVetoableChange("paramMuteID", oldParamMuteID, paramMuteID);
			
			this.paramMuteID = paramMuteID;
			
			firePropertyChange("paramMuteID", oldParamMuteID, paramMuteID);
			// Changing the mute IDs also passes them on to the mute button, which handles those
			// parameters.
			btnMute.setParamID(paramMuteID);
		}

	public String getParamMuteIDInfo() {
		return paramMuteIDInfo;
	}

	public void setParamMuteIDInfo(String paramMuteIDInfo)
		throws PropertyVetoException {
			String oldParamMuteIDInfo = this.paramMuteIDInfo;
			fireVetoableChange("paramMuteIDInfo", oldParamMuteIDInfo, paramMuteIDInfo);
			
			this.paramMuteIDInfo = paramMuteIDInfo;
			
			firePropertyChange("paramMuteIDInfo", oldParamMuteIDInfo, paramMuteIDInfo);
			btnMute.setParamIDInfo(paramMuteIDInfo);			
		}
			
	public int getDecimalLength() {
		return decimalLength;
	}

	public void setDecimalLength(int decimalLength)
			throws PropertyVetoException {
		int oldDecimalLength = this.decimalLength;
		fireVetoableChange("decimalLength", new Integer(oldDecimalLength),
				new Integer(decimalLength));
		this.decimalLength = decimalLength;

		firePropertyChange("decimalLength", new Integer(oldDecimalLength),
				new Integer(decimalLength));
		// Builds "#." followed by one "#" per decimal; 3 gives "#.###", at most three decimals
		// with no trailing zeros.
		pattern = "#.";
		for (int i = 0; i < decimalLength; i++)
			pattern += "#";
	}

	public void showNominal(boolean b) {
		showNom = b;
	}

	public void showMinMax(boolean b) {
		showMM = b;
	}

	/************** END BEAN PROPERTIES ******************/

	public boolean isProxyRequired() {
		return true;
	}

	/**
	 * Full refresh: reloads the range, which on first load or on a change also reloads the value.
	 */
	public void processAllData() {
		updateInfoRange();
		repaint();
	}

	/**
	 * The id argument is not used; any update rereads the slider value.
	 */
	public void processUpdate(String id) {
		updateValues();
	}

	/**
	 * Only a type-21 parameter is treated as range info. While a send is pending, a changed range
	 * keeps the pending index pointing at the same value by shifting it by the change in min
	 * counted in steps. For example old min -10, new min -5 and step 0.5 give diffMin 10, so
	 * lastSend 30 becomes 20. With nothing pending, the value is simply reloaded under the new
	 * range.
	 */
	private void updateInfoRange() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramSliderIDInfo);

			if (param != null && param.getType() == 21) {
				MTSliderInfo tmp = ((MTSliderInfo) param.getValue());
				// The controls follow the remote enabled flag, but stay off while the bean itself
				// is disabled.
				setSliderEnabled(param.isEnabled() && beanEnabled);

				if (theRange == null) {
					theRange = tmp;
					updateGuiRange();
					getInitialVal();
				} else {
					if (sent) {
						// Units compare null-safely; any change in unit, min, max, step or nominal
						// counts as a new range.
						if ((theRange.unit == null ? tmp.unit != null : !theRange.unit.equals(tmp.unit))
								|| theRange.min != tmp.min
								|| theRange.max != tmp.max
								|| theRange.step != tmp.step
								|| theRange.nominal != tmp.nominal) {
							allowOneStep = true;
							double oldMin = theRange.min;
							theRange = tmp;
							double newMin = theRange.min;
							int diffMin = (int) ((newMin - oldMin) / theRange.step);
							lastSend -= diffMin;
							updateGuiRange();
						}
					} else {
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
		} catch(RemoteException ex) {
			log.error("updateInfoRange", ex);
		}
	}

	public boolean isActive() {
		return activated;
	}

	@Override
	public void getInitialVal() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramSliderID);
			if (param != null && param.getType() == 1) {
				Integer tmp = (Integer) param.getValue();

				synchronized (this) {
					MillisCountTimer.stopCount(this, 0);
				}
				lastVal = tmp.intValue();
				swingSlider.setValue(lastVal);
				swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
				majorClickInProgress = false;

				double dtmp = (lastVal * theRange.step) + theRange.min;
				DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
				temp.applyPattern(pattern);
				String vv = temp.format(dtmp);
				if (!swingTextField.getText().trim().equals(vv.trim())) {
					swingTextField.setText(vv);
					textContent = swingTextField.getText();
				}
				// A read after our own send clears the pending flag; otherwise lastSend follows
				// the remote value so the next button step starts from it.
				if (sent) {
					sent = false;
				} else {
					lastSend = lastVal;
				}
			}
		} catch(RemoteException ex) {
			log.debug("getInitialVal", ex);
		}
	}

	/**
	 * Sets the flag the listeners check and greys out the label, field, slider and arrow buttons;
	 * the mute button is not touched here.
	 */
	private void setSliderEnabled(boolean b) {
		enabled = b;
		swingLabel.setEnabled(b);
		swingTextField.setEnabled(b);
		btnLeft.setEnabled(b);
		swingSlider.setEnabled(b);
		btnRight.setEnabled(b);
		btnLeftFast.setEnabled(b);
		btnRightFast.setEnabled(b);
	}

	/**
	 * The label shows the range name, and the description adds the unit in parentheses when there
	 * is one. The slider works in step indexes: min -10, max 10 and step 0.5 give a maximum of 40.
	 */
	private void updateGuiRange() {
		swingLabel.setText(theRange.name);
		description = theRange.name;

		if(theRange.unit != null && theRange.unit.trim().length() != 0)
			description += " ( " + theRange.unit + " ) ";

		if(showDesc)
			insetPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(),
					" " + description + " ", javax.swing.border.TitledBorder.LEADING,
					javax.swing.border.TitledBorder.TOP, new java.awt.Font("Lucida Sans", 0, 10),
					javax.swing.plaf.metal.MetalLookAndFeel.getControlTextColor()));

		swingSlider.setMinimum(0);
		swingSlider.setMaximum((int) ((theRange.max - theRange.min) / theRange.step));

		sliderReady = true;
	}

	/**
	 * Accepts the remote value only in these cases: it echoes lastSend, an arrow button is held,
	 * nothing is pending, or allowOneStep is set and it is one index off lastSend. A stale read
	 * while our own send is still travelling is ignored, and the timer started by setValue then
	 * retries through timeout.
	 */
	private void updateValues() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramSliderID);
			if (param.getType() == 1) {
				Integer tmp = (Integer) param.getValue();
				if (sent && lastSend == tmp.intValue() || clicked != NONE ||
						!sent || sent && allowOneStep && lastSend == tmp.intValue()+1 ||
						sent && allowOneStep && lastSend == tmp.intValue()-1) {

					synchronized (this) {
						MillisCountTimer.stopCount(this, 0);
					}
					lastVal = tmp.intValue();
					swingSlider.setValue(lastVal);
					swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
					majorClickInProgress = false;

					double dtmp = (lastVal * theRange.step) + theRange.min;
					DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
					temp.applyPattern(pattern);
					String vv = temp.format(dtmp);
					if (!swingTextField.getText().trim().equals(vv.trim())) {
						swingTextField.setText(vv);
						textContent = swingTextField.getText();
					}
					if (sent) {
						sent = false;
					} else {
						lastSend = lastVal;
					}
				}
			}
		} catch(RemoteException ex) {
			log.error("updateValues", ex);
		}
	}

	/**
	 * Called by ClickTimer while an arrow button is held; clicked picks the direction and size of
	 * the repeated step, and NONE does nothing.
	 */
	public void timerTimedOut() {
		switch (clicked) {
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

	int clicked;

	static final int NONE = 0;
	static final int DEC = 1;
	static final int INC = 2;
	static final int DEC_FAST = 3;
	static final int INC_FAST = 4;

	/**
	 * NONE stops the shared click timer; any direction starts it with this panel as the listener.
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
	 * Slider UI that draws the range labels, the nominal marker and the tolerance band in pixel
	 * positions that the panel's mouse handlers rely on.
	 */
	class SLUI extends MetalSliderUI implements Serializable {
		
		private static final long serialVersionUID = 4310893963260469580L;
		JSlider ssl;
		AttributedString as;
		Map map = new Hashtable();
		/**
		 * Placeholder min and max shown until a range has been loaded.
		 */
		double min = -1000000;
		double max = -1000000;
		Dimension d = new Dimension(15, 15);

		SLUI(JSlider sl) {
			this.ssl = sl;
			map.put(TextAttribute.SIZE, new Float(9));
			map.put(TextAttribute.FAMILY, "SansSerif");
		}

		/**
		 * The max label is right-aligned using about 6 pixels per character. The nominal marker x
		 * is (width - 14) * nominalIndex / maximum plus 5; width 214, index 20 and maximum 40 give
		 * 100, so the marker starts at 105. A maximum of 0 means the range has a single value, so
		 * the controls are disabled instead of dividing by zero.
		 */
		public void paintTicks(Graphics g) {
			if (!sliderReady) {
				return;
			}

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
	
					int maxW = maxS.length();
					maxW *= 6;
	
					as = new AttributedString(maxS, map);
					g.drawString(as.getIterator(), w - maxW, 25);
				}
				int posVal = (int) ((theRange.nominal - theRange.min) / theRange.step);
				int sliderVals = ssl.getMaximum();

				if (sliderVals == 0) {
					setSliderEnabled(false);
				} else {
					// When the range has more than one value again, the controls return to the
					// bean setting, but only if the remote state left them enabled.
					if (enabled)
						setSliderEnabled(beanEnabled);
					
					int pos = ((ssl.getWidth() - 14) * posVal) / sliderVals;
					if (highLightNominal)
						g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
					else
						g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);

					nominalPosition = pos + 5;
					
					if (showNom) {
						g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);
						as = new AttributedString(temp.format(theRange.nominal),
								map);
						g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
						g.drawString(as.getIterator(), pos + 12, 8);
					}
				}
			} else {
				if (showMM) {
					as = new AttributedString(temp.format(min), map);
					g.drawString(as.getIterator(), 0, 25);
	
					String maxS = temp.format(max);
	
					int maxW = maxS.length() * 6;
	
					as = new AttributedString(maxS, map);
					g.drawString(as.getIterator(), w - maxW, 25);
				}
			}			
		}

		/**
		 * Paints the track, the tolerance range if enabled, and the ticks
		 * 
		 * @param g
		 *            the graphics object
		 * @see #paintTicks
		 */
		public void paintTrack(Graphics g) {
			// Draws the track, then a green band from target - deltaMinus to target + deltaPlus
			// when tolerance is on. It maps to pixels with the full width: width 200, maximum 40
			// and band indexes 10..20 fill x 50 to 100. A band starting below min is clipped to x
			// 0. Ticks are painted last, on top of both.
			Color trackColor = !ssl.isEnabled() ? MetalLookAndFeel
					.getControlShadow() : ssl.getForeground();

			g.setColor(trackColor);

			g.fill3DRect(0, 11, ssl.getWidth(), 4, false);

			if (theRange != null && theRange.enableTolerance) {
				
				double mnValue = theRange.targetValue - theRange.toleranceDeltaMinus; 
				double mxValue = theRange.targetValue + theRange.toleranceDeltaPlus;
				
				int mnInt = (int) (( mnValue - theRange.min) / theRange.step);
				int mxInt = (int) (( mxValue - theRange.min) / theRange.step);				

				int sliderVals = ssl.getMaximum();
		
				if (sliderVals > 0) {
					mnInt = (ssl.getWidth() * mnInt) / sliderVals;
					mxInt = (ssl.getWidth() * mxInt) / sliderVals;				
		
					g.setColor(Color.GREEN);
					g.fill3DRect((mnInt < 0) ? 0 : mnInt, 11, mxInt - mnInt, 4, false);
				}	
			}			
			
			this.paintTicks(g);
		}

		/**
		 * Draws only the horizontal thumb icon, one pixel lower than the thumb rectangle.
		 */
		public void paintThumb(Graphics g) {
			horizThumbIcon.paintIcon(swingSlider, g, thumbRect.x,
					thumbRect.y + 1);
		}

		/**
		 * Fixed 15x15 thumb, which the marker offsets in paintTicks are laid out around.
		 */
		protected Dimension getThumbSize() {
			return d;
		}
	}

	/**
	 * Flashes a component red for the given milliseconds, then restores the background it had when
	 * the thread was created.
	 */
	private static class RedThread extends Thread {
		Component c;
		int t;
		Color old;

		RedThread(Component comp, int time) {
			super("MTSliderHAudio.RedThread");
			c = comp;
			t = time;
			old = comp.getBackground();
		}

		public void run() {
			c.setBackground(Color.RED);
			try {
				// An interrupted sleep just ends the flash early; the background is still
				// restored.
				sleep(t);
			} catch (Exception e) {
			}
			c.setBackground(old);
		}
	}

	/**
	 * Enabling turns the controls on, then reloads range and value, which apply the remote enabled state.
	 */
	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		setSliderEnabled(beanEnabled);
		if (t)
			processAllData();
	}

	/**
	 * Called when a count started by setValue runs out with no confirmed echo; rereading the
	 * remote value puts the slider and field back in step with the device.
	 */
	public void timeout(int idx) {
		synchronized (this) {
			getInitialVal();
		}
	}
}
