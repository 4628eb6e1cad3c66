/*
 * Shows one integer proxy parameter as a Swing slider with single-step and fast-step arrow buttons
 * and an editable text field holding the formatted display value. A second, range parameter (type
 * 21, an MTRangeInfo) sets the slider to 0..maxSteps, the title and the nominal marker. The value
 * parameter (type 1) is read by getInitialVal and updateValues. Slider drags, keys, nominal
 * clicks, buttons and text entry all end in setValue, which sends the step, marks it pending and
 * starts a 2000 ms count; if no matching update is accepted first, timeout re-reads the proxy
 * value. Holding a button runs ClickTimer, whose timerTimedOut repeats the step until release.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextAttribute;
import java.beans.PropertyVetoException;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

public class MTRangeInfoSlider extends ProxyProcessorImplPanel
implements CLickTimerListener, MillisCountTimerClient, ValueGetSupported 
{
	private static final long serialVersionUID = -3476813864352772868L;
	private final static Logger log = Logger.getLogger(MTRangeInfoSlider.class);	
	private JPanel pnlLabels;
	private JLabel swingLabel;
	private JTextField swingTextField;
	private JPanel pnlSlider;
	private JButton btnLeft;
	private JSlider swingSlider;
	private JButton btnRight;
	private JButton btnRightFast;
	private JButton btnLeftFast;	
	private String description = "";
	private String  paramID = "SLIDERVAL";	
	private String  paramIDInfoRange = "SLIDERRANGE";	
	private int min;
	private int max;	
	/**
	 * Current range description; null until updateInfoRange first reads one and again after
	 * killIt, and getDisplayValue/getSourceValue on it convert between slider steps and display
	 * numbers.
	 */
	private MTRangeInfo theRange;
	/**
	 * Last value accepted from the proxy; the slider position and text are synced to it.
	 */
	private int lastVal;
	/**
	 * Value last sent or about to be sent; the step buttons count from here rather than from
	 * lastVal, so repeated presses accumulate before any confirmation arrives.
	 */
	private int lastSend;
	/**
	 * True from setValue until updateValues accepts a report; while true, reports that do not
	 * match lastSend are treated as stale.
	 */
	private boolean sent;	
	private InsetPanel insetPanel;	
	private int decimalLength = 2;
	/**
	 * Kept in step with decimalLength by setDecimalLength; the default "#.##" matches the default
	 * length of 2.
	 */
	private String pattern = "#.##";	
	private SLUI slui;	
	/**
	 * Last formatted value written to the field; restored when an edit is rejected or focus
	 * leaves, so unconfirmed typing is discarded.
	 */
	private String textContent;	
	/**
	 * Blocks further nominal clicks until a value update is accepted or the released slider
	 * matches lastVal.
	 */
	private volatile boolean majorClickInProgress = false;
	private boolean toNominal = false;
	/**
	 * Left edge of the nominal marker in slider pixels, written by SLUI.paintTicks and read by the
	 * mouse-motion hit test.
	 */
	private int nominalPosition;
	private int nominalWidth = 5;
	private int nominalHeight = 17;
	private boolean highLightNominal = false;
	private boolean isFramed = true;
	/**
	 * When true, updateValues also accepts a report one step either side of lastSend.
	 */
	private boolean allowOneStep = false;
	private boolean dontSend = false;
	/**
	 * True while a key is held on the slider, so keyboard moves are sent like drags in
	 * swingSliderStateChanged.
	 */
	private boolean keyPress;
	private boolean activated = true;
	/**
	 * Stays false until updateGuiRange has set the slider bounds; paintTicks draws nothing before
	 * that.
	 */
	private boolean sliderReady = false;
	/**
	 * Effective state that every listener checks; it combines beanEnabled with the parameter's own
	 * enabled flag.
	 */
	private boolean enabled;
	private boolean beanEnabled = true;
	private boolean showNom = true;
	private boolean showMM = true;
	private BasicButtonUI basicButtonUI = new BasicButtonUI();
	private BeanValueChangeListener changeListener;
	/**
	 * When true, the text field is hidden while the controls are disabled.
	 */
	private boolean hide;

	public MTRangeInfoSlider(){
		// Registers for the timer slot that setValue starts and getInitialVal/updateValues stop;
		// its expiry arrives in timeout.
		MillisCountTimer.register(this, 1);
		initc();
	}
	
	public void hideValueOnDisable(boolean b){
		hide = b;
	}
	
	public void setBeanValueChangeListener(BeanValueChangeListener l){
		changeListener = l;
	}

	
	/**
	 * The value is only exposed as formatted text; the integer form is a constant -1.
	 */
	public int getIntValue() {
		return -1;
	}
	
	public String getStringValue() {
		return textContent;
	}	    			
	
	/**
	 * Pads the description with one space each side for the border title; a null or blank
	 * description gives an empty title.
	 */
	private void updateTitle(){
		String t = "";
		if(description != null && description.trim().length()!=0){
			t = " " + description.trim() + " ";
		}
		insetPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				t,
				TitledBorder.LEADING,
				TitledBorder.TOP,
				MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor())); 
	}
	
	/**
	 * Builds the whole component tree from scratch, removing any earlier children first, so
	 * setFramed can call it again; every child is recreated, so texts return to their defaults.
	 */
	private void initc(){
		
		removeAll();
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		// The framed layout leaves 15 pixels at the top for the titled border; unframed has no
		// insets.
		if(isFramed){
			insetPanel = new InsetPanel(15, 5, 5, 5);			
		}
		else {
			insetPanel = new InsetPanel(0, 0, 0, 0);			
		}
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		add(insetPanel);

		JPanel pnlBottom = new JPanel();
		insetPanel.add(pnlBottom);
		updateTitle();
		
		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.Y_AXIS));
		pnlLabels = new javax.swing.JPanel();
		swingLabel = new javax.swing.JLabel();
		swingTextField = new javax.swing.JTextField();
		pnlSlider = new javax.swing.JPanel();
		swingSlider = new javax.swing.JSlider();
		btnRight = new javax.swing.JButton();
		btnLeft = new javax.swing.JButton();
		btnRightFast = new javax.swing.JButton();
		btnLeftFast = new javax.swing.JButton();
		

		pnlLabels.setLayout(new javax.swing.BoxLayout(pnlLabels, javax.swing.BoxLayout.X_AXIS));

		swingLabel.setPreferredSize(new java.awt.Dimension(200, 25));
		swingLabel.setMinimumSize(new java.awt.Dimension(100, 25));
		swingLabel.setText("Name");
		swingLabel.setHorizontalAlignment(SwingConstants.LEFT);
		swingLabel.setMaximumSize(new java.awt.Dimension(500, 25));
		pnlLabels.add(swingLabel);

		swingTextField.setPreferredSize(new java.awt.Dimension(100, 25));
		swingTextField.setEditable(true);
		swingTextField.setMaximumSize(new java.awt.Dimension(1000, 25));
		swingTextField.setText("0.0");
		swingTextField.setHorizontalAlignment(SwingConstants.LEFT);
		swingTextField.setMinimumSize(new java.awt.Dimension(25, 25));
		pnlLabels.add(swingTextField);

		pnlSlider.setLayout(new javax.swing.BoxLayout(pnlSlider, javax.swing.BoxLayout.X_AXIS));

		btnLeftFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
		btnLeftFast.setPreferredSize(new java.awt.Dimension(17, 17));
		btnLeftFast.setMaximumSize(new java.awt.Dimension(17, 17));
		btnLeftFast.setMinimumSize(new java.awt.Dimension(17, 17));
		btnLeftFast.setMargin(new Insets(0,0,0,0));
		btnLeftFast.setContentAreaFilled(false);
		btnLeftFast.setBorderPainted(false);
		btnLeftFast.setBorder(null);
		btnLeftFast.setUI(basicButtonUI);
				
		
		
		// Press performs one step and starts the repeat timer; release stops it.
		btnLeftFast.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnLeftFastMousePressed(evt);
				}
			}
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnLeftFastMouseReleased(evt);
				}
			}
		});
		pnlSlider.add(btnLeftFast);

		btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
		btnLeft.setPreferredSize(new java.awt.Dimension(17, 17));
		btnLeft.setMaximumSize(new java.awt.Dimension(17, 17));
		btnLeft.setMinimumSize(new java.awt.Dimension(17, 17));
		btnLeft.setMargin(new Insets(0,0,0,0));
		btnLeft.setContentAreaFilled(false);
		btnLeft.setBorderPainted(false);
		btnLeft.setBorder(null);
		btnLeft.setUI(basicButtonUI);
		btnLeft.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnLeftMousePressed(evt);
				}
			}
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnLeftMouseReleased(evt);
				}	
			}
		});
		pnlSlider.add(btnLeft);

		swingSlider.setPreferredSize(new java.awt.Dimension(50, 25));
		swingSlider.setMinimumSize(new java.awt.Dimension(50, 25));
		swingSlider.setPaintTicks(true);
		swingSlider.setMaximumSize(new java.awt.Dimension(32767, 25));
		// Fires on every model change, including programmatic ones; swingSliderStateChanged
		// filters out the ones that should not be sent.
		swingSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				if (enabled){
					swingSliderStateChanged(evt);
				}	
			}
		});
		swingSlider.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (enabled){
					swingSliderMouseReleased(evt);
				}
			}
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt){
				if (enabled){
					dontSend = true;
				}
			}
			// Only acts when the nominal marker is shown and the pointer was last over it, making
			// a click on the marker a jump to nominal.
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt){
				if (enabled){
					if(showNom && toNominal){
						swingSliderMouseClicked(evt);
					}
				}
			}
			// Leaving the slider drops the highlight and repaints ticks and thumb straight onto
			// the slider's graphics instead of scheduling a repaint.
			@Override
			public void mouseExited(java.awt.event.MouseEvent evt){
				if (enabled){
					toNominal = false;
					highLightNominal = false;
					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());
				}
			}			
		});
		swingSlider.addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseMoved(MouseEvent evt){

				if (!enabled){
					return;
				}
				
				int x = evt.getX();
				int y = evt.getY();
				boolean updateHighLight = false;
				
				// highlight the nominal marker while the pointer is over it
				if(x >= nominalPosition && x <= nominalPosition+nominalWidth){
					if(y>0 && y<=nominalHeight){
						toNominal = true;
						if(!highLightNominal){
							highLightNominal = true;
							updateHighLight = true;
						}
					}
					else{
						toNominal = false;
						if(highLightNominal){
							highLightNominal = false;
							updateHighLight = true;
						}
					}
				}
				else{
					toNominal = false;
					if(highLightNominal){
						highLightNominal = false;
						updateHighLight = true;
					}
				}
				// Repaints only when the highlight state flips, not on every move.
				if(updateHighLight){
					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());
				}
			}

		});
		swingSlider.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){
				keyPress = true;
			}
			public void keyReleased(KeyEvent e)
			{ 
				keyPress = false;
			}
		});
		pnlSlider.add(swingSlider);
		// The UI keeps its own reference to the slider; the mouse handlers paint through slui.ssl.
		slui = new SLUI(swingSlider);
		swingSlider.setUI(slui);

		btnRight.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
		btnRight.setPreferredSize(new java.awt.Dimension(17, 17));
		btnRight.setMaximumSize(new java.awt.Dimension(17, 17));
		btnRight.setMinimumSize(new java.awt.Dimension(17, 17));
		btnRight.setMargin(new Insets(0,0,0,0));
		btnRight.setContentAreaFilled(false);
		btnRight.setBorderPainted(false);
		btnRight.setBorder(null);		
		btnRight.setUI(basicButtonUI);		
		btnRight.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnRightMousePressed(evt);
				}
			}
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnRightMouseReleased(evt);
				}
			}
		});
		btnRight.addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseMoved(MouseEvent evt){
				if (enabled){
					btnRight.setForeground(Color.RED);
				}
			}	
		});
		pnlSlider.add(btnRight);

		btnRightFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
		btnRightFast.setPreferredSize(new java.awt.Dimension(17, 17));
		btnRightFast.setMaximumSize(new java.awt.Dimension(17, 17));
		btnRightFast.setMinimumSize(new java.awt.Dimension(17, 17));
		btnRightFast.setMargin(new Insets(0,0,0,0));
		btnRightFast.setContentAreaFilled(false);
		btnRightFast.setBorderPainted(false);
		btnRightFast.setBorder(null);
		btnRightFast.setUI(basicButtonUI);
		btnRightFast.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnRightFastMousePressed(evt);
				}
			}
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (enabled){
					btnRightFastMouseReleased(evt);
				}
			}
		});
		pnlSlider.add(btnRightFast);
		// Fixed 5-pixel spacer between the fast-right button and the text field.
		JLabel lbl = new JLabel();
		lbl.setPreferredSize(new java.awt.Dimension(5,25));
		lbl.setMaximumSize(new java.awt.Dimension(5,25));
		lbl.setMinimumSize(new java.awt.Dimension(5,25));

		pnlSlider.add(lbl);
		pnlSlider.add(swingTextField);
		
		// Enter submits the typed value.
		swingTextField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				if (!enabled){
					return;
				}
				processTextUpdate();
			}
		});
		swingTextField.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent ime){
				txtFocusLost();
			}
		});
		// Any typed key turns the text magenta to mark an unsubmitted edit.
		swingTextField.addKeyListener(new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent ke){
				txtKeyTyped();
			}
			
		});
		
		// These sizes replace the 100-pixel preferred width set earlier, so the field ends up 50
		// pixels wide.
		swingTextField.setPreferredSize(new java.awt.Dimension(50, 25));
		swingTextField.setMaximumSize(new java.awt.Dimension(50, 25));
		swingTextField.setMinimumSize(new java.awt.Dimension(50, 25));

		pnlBottom.add(pnlSlider);
	}
	
	/**
	 * Runs even while disabled; it resets colour and text to the last confirmed formatted value.
	 */
	private void txtFocusLost() {
		swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        swingTextField.setText(textContent);
	}

	private void txtKeyTyped() {
		swingTextField.setForeground(Color.MAGENTA);
	}

	/**
	 * Parses with the locale's NumberFormat and grouping off, using it only when the whole text is
	 * consumed; otherwise Double.parseDouble is tried. For example, in a comma-decimal locale
	 * "1.5" stops at the dot (index 1 of 3), so parseDouble yields 1.5. The number is checked
	 * against the range's display min/max, converted to a step by getSourceValue, and sent only if
	 * it differs from lastVal. Out-of-range or unparsable text, including a missing range, flashes
	 * the field red for 500 ms and restores textContent.
	 */
	private void processTextUpdate() {
    	try{
    		String text = swingTextField.getText();
    		ParsePosition pos = new ParsePosition(0);
    		NumberFormat nf = NumberFormat.getInstance();
    		nf.setGroupingUsed(false);
    		Number parsed = nf.parse(text, pos);
    		double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);

    		if(d>=theRange.min && d <=theRange.max){
        		Integer val = (Integer) theRange.getSourceValue(new Double(d));
        		// A null conversion leaves the field as typed.
        		if(val == null){
        			return;
        		}
    			if(val.intValue() != lastVal){
    				lastSend = val.intValue();
        			swingTextField.setForeground(Color.red);
        			setValue(lastSend);
    			}
    			else{
    				swingTextField.setText(textContent);
    			}
    		}
    		else {
    			redIt(swingTextField, 500);
    			swingTextField.setText(textContent);
    		}
    	} catch(Exception e){
    		redIt(swingTextField, 500);
    		swingTextField.setText(textContent);
    	}
		
	}

	/**
	 * On release the slider position becomes the pending value, then the proxy is read; if it
	 * already reports that value, the pending colour and click lock are cleared.
	 */
	private void swingSliderMouseReleased(java.awt.event.MouseEvent evt) {
		// take the released slider position as the value to confirm
		lastSend = swingSlider.getValue();
		updateValues();
		if(lastVal == lastSend){
			swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			majorClickInProgress = false;
		}
	}
	
	
    private void swingSliderStateChanged(javax.swing.event.ChangeEvent evt) {
    	// getInitialVal and updateValues set lastVal before moving the slider, so their own model
    	// changes return here and are not resent.
    	if(lastVal == swingSlider.getValue()){
    		return;
    	}
    	// Only user drags or held keys send; other model changes are ignored.
    	if(swingSlider.getValueIsAdjusting() || keyPress){
    		swingTextField.setForeground(Color.RED);
    		setValue(swingSlider.getValue());
    	}
    }
   
	private void btnRightMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
	}
	
	/**
	 * Sets the repeat direction before the first step so the timer repeats the same move while the
	 * button is held.
	 */
	private void btnRightMousePressed(java.awt.event.MouseEvent evt) {
		doClick(INC);
		myBtnRightMousePressed(evt, 1);
	}
	
	private void btnLeftMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
	}
	
	private void btnLeftMousePressed(java.awt.event.MouseEvent evt) {
		doClick(DEC);
		myBtnLeftMousePressed(evt, 1);
	}
	
	private void btnRightFastMouseReleased(java.awt.event.MouseEvent evt) {
		
		doClick(NONE);
	}
	
	/**
	 * Fast buttons step by the range's fstep instead of 1.
	 */
	private void btnRightFastMousePressed(java.awt.event.MouseEvent evt) {
		doClick(INC_FAST);
		myBtnRightMousePressed(evt, theRange.fstep);
	}
	
	private void btnLeftFastMouseReleased(java.awt.event.MouseEvent evt) {
		doClick(NONE);
	}
	
	private void btnLeftFastMousePressed(java.awt.event.MouseEvent evt) {
		
		doClick(DEC_FAST);
		myBtnLeftMousePressed(evt, theRange.fstep);
	}


	/**
	 * Jumps to the range's nominal step and locks out further clicks until an update is accepted.
	 */
	private void swingSliderMouseClicked(MouseEvent evt) {
		if(majorClickInProgress){
			return;
		}
		majorClickInProgress = true;//cleared when the value update arrives
		if(toNominal){
			lastSend = theRange.nominal;
		}
		else{
			// Multiplies before dividing to keep integer precision: maximum 100, width 200, x 50
			// gives 25.
			lastSend = (int)(swingSlider.getMaximum() * evt.getX()/swingSlider.getWidth());
		}
		setValue(lastSend);			
	}
	
	/**
	 * Steps down from lastSend, clamping at the slider minimum; at the minimum nothing is sent.
	 * With minimum 0, lastSend 3 and step 5, it sends 0. The event may be null when called from
	 * the repeat timer.
	 */
	private void myBtnLeftMousePressed(java.awt.event.MouseEvent e, int step){
		if(lastSend == swingSlider.getMinimum()){
			return;
		}
		if(lastSend - step < swingSlider.getMinimum()){
			lastSend = swingSlider.getMinimum();
		}
		else{
			lastSend -= step;
		}
		swingTextField.setForeground(Color.red);
		setValue(lastSend);
	}

	/**
	 * Mirror of the left step: clamps at the slider maximum, and at the maximum sends nothing.
	 */
	private void myBtnRightMousePressed(java.awt.event.MouseEvent e, int s){
		if(lastSend == swingSlider.getMaximum()){
			return;
		}
		if(lastSend + s > swingSlider.getMaximum()){
			lastSend = swingSlider.getMaximum();
		}
		else{
			lastSend += s;
		}
		swingTextField.setForeground(Color.RED);
		setValue(lastSend);
	}
	
	/**
	 * Single send path: formats the step's display value into the field, records it as textContent
	 * and lastSend, marks it pending, sends "SET" for paramID, then starts the 2000 ms count on
	 * slot 0. If no matching update clears the count first, timeout re-reads the proxy value and
	 * drops the pending state. Failures are logged and passed to processProxySetException.
	 */
	public void setValue(int val) {

			if(dontSend && Math.abs(lastSend - val)==1) {dontSend = false;}
			try{

				Double dObject = (Double)theRange.getDisplayValue(new Integer(val));
		        DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
		        temp.applyPattern(pattern);
				swingTextField.setText(temp.format(dObject.doubleValue()));
				textContent = swingTextField.getText();
				sent = true;
				lastSend = val;
				setParameter(paramID, "SET", new Integer(val));
	            synchronized (this){
	            	MillisCountTimer.startCount(this, 0, 2000);
	            }   
	            
			}
			catch (Exception exp){
				log.error("setValue", exp);
				processProxySetException(exp);
			} 
	}
					
	/**
	 * Flashes the component background red for time milliseconds on its own thread, then restores
	 * it.
	 */
	private void redIt(Component comp, int time){
        RedThread redt = new RedThread(comp, time);
        redt.start();
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Vetoable first, so a veto leaves description and label unchanged; the border title is only
	 * rebuilt by initc and updateGuiRange.
	 */
	public void setDescription(String description) throws PropertyVetoException{
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description =  description;
		firePropertyChange("description", oldDescription, description);
		swingLabel.setText(description);
	}

	public String getParamID() {
		return paramID;
	}

	public void setParamID(String paramID)	throws PropertyVetoException{
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID =  paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}
	
   public String getParamIDInfo() {
      return paramIDInfoRange;
   }

   public void setParamIDInfo(String paramIDInfoRange) throws PropertyVetoException{
      String oldParamIDInfoRange = this.paramIDInfoRange;
      fireVetoableChange("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
      this.paramIDInfoRange =  paramIDInfoRange;
      firePropertyChange("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
   }	
	
	public int getDecimalLength() {
		return decimalLength;
	}

	/**
	 * Rebuilds the format pattern with one optional digit per place, e.g. 3 gives "#.###"; since
	 * '#' digits are optional, trailing zeros are not shown.
	 */
	public void setDecimalLength(int decimalLength)	throws PropertyVetoException {
		int oldDecimalLength = this.decimalLength;
		fireVetoableChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
		this.decimalLength =  decimalLength;
		firePropertyChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
		pattern = "#.";
		for(int i=0; i<decimalLength; i++){
			pattern += "#";
		}
	}

	public int getMin() {
		return min;
	}

	/**
	 * The slider minimum set here is replaced by 0 whenever updateGuiRange runs; setMax's maximum
	 * is likewise replaced by maxSteps.
	 */
	public void setMin(int min)	throws PropertyVetoException{
		int oldMin = this.min;
		fireVetoableChange("min", new Integer(oldMin), new Integer(min));
		this.min = min;
		swingSlider.setMinimum(min);

		firePropertyChange("min", new Integer(oldMin), new Integer(min));
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max)	throws PropertyVetoException{
		int oldMax = this.max;
		fireVetoableChange("max", new Integer(oldMax), new Integer(max));
		this.max = max;
		swingSlider.setMaximum(max);
		
		firePropertyChange("max", new Integer(oldMax), new Integer(max));
	}
	
	public boolean isFramed() {
		return isFramed;
	}

	/**
	 * Changes the insets by rebuilding every child through initc.
	 */
	public void setFramed(boolean isFramed) throws PropertyVetoException {
		boolean oldIsFramed = this.isFramed;
		fireVetoableChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
		this.isFramed =  isFramed;
		firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
		
		initc();
	}
	
	/**
	 * Read on the next paint and by the click handler.
	 */
	public void showNominal(boolean b){
		showNom = b;
	}
	
	public void showMinMax(boolean b){
		showMM = b;
	}
	
	/**
	 * Metal slider UI that draws the range's min and max labels and a clickable nominal marker
	 * instead of tick marks.
	 */
	class SLUI extends MetalSliderUI implements java.io.Serializable{
		private static final long serialVersionUID = -8189423619382292843L;
		JSlider ssl;
		AttributedString as;
		Map map = new Hashtable();
		/**
		 * Cached range bounds, refreshed from theRange on each paint and still drawn after the
		 * range is cleared.
		 */
		double min = -1000000.0;
		double max = -1000000.0;
		/**
		 * Fixed thumb size returned by getThumbSize.
		 */
		Dimension d = new Dimension(15,15);

		SLUI(JSlider sl){
			ssl = sl;
		    map.put(TextAttribute.SIZE, new Float(9.0f));
		    map.put(TextAttribute.FAMILY,"SansSerif");
		}
		
		/**
		 * Draws min at the left and max right-aligned at about 6 pixels per character ("100.5"
		 * starts 30 pixels from the right edge). The marker sits at (width-14)*nominal/maximum
		 * plus 5: width 214, nominal 50, maximum 100 give 100, so the marker is at x 105 and its
		 * label at 111. A zero maximum disables the slider and stops drawing.
		 */
		@Override
		public void paintTicks(Graphics g){
			
			if(!sliderReady){
				return;
			}			

	        DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
	        temp.applyPattern(pattern);
			
			int w = ssl.getWidth();
			g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);
			
			if(theRange != null){

				if(theRange.min != min){
					min = theRange.min;
				}
				if(theRange.max != max){
					max = theRange.max;
				}
				if(showMM){
					as = new AttributedString(temp.format(min),map);
					g.drawString(as.getIterator(),0,25);
					String maxS = temp.format(max);
					int maxW = maxS.length();
					maxW *= 6;

					as = new AttributedString(maxS,map);
					g.drawString(as.getIterator(),w-maxW,25);
				}

				int posVal = theRange.nominal;
				int sliderVals = ssl.getMaximum();
				if(sliderVals == 0){
					setSliderEnabled(false);
					return;
				}
				// Reapplies the bean switch only while already enabled, so painting never
				// re-enables a slider disabled by the parameter.
				if(enabled){
					setSliderEnabled(beanEnabled);
				}
				int pos = 0;

				int cw = ssl.getWidth();

				cw -= 14;
				pos = (cw*posVal)/sliderVals;
				if(highLightNominal){
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
				}
				else {
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
				}
				nominalPosition = pos+5;
				if(showNom){
					g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);

					Double dObject = (Double)theRange.getDisplayValue(new Integer(theRange.nominal));	
					as = new AttributedString(temp.format(dObject.doubleValue()),map);
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
					
					g.drawString(as.getIterator(),pos+11,8);
				}
			}
			else{
				if(showMM){
					as = new AttributedString(temp.format(min),map);
					g.drawString(as.getIterator(),0,25);
					String maxS = temp.format(max);
					int maxW = maxS.length();
					maxW *= 6;

					as = new AttributedString(maxS,map);
					g.drawString(as.getIterator(),w-maxW,25);
				}
			}
		}

		void hightLight(){
			
		}
		
		/**
		 * Flat 4-pixel track across the full width at y 11, greyed when disabled, with the labels
		 * and marker drawn over it.
		 */
		@Override
		public void paintTrack(Graphics g){
			Color trackColor = ssl.isEnabled() ? ssl.getForeground() : MetalLookAndFeel.getControlShadow();

			g.setColor(trackColor);
			g.fill3DRect(0, 11, ssl.getWidth(), 4, false);
			
			paintTicks(g);

		}

		   /**
		    * Paints the horizontal thumb icon one pixel lower than the thumb rectangle.
		    */
		   @Override
		    public void paintThumb(Graphics g) {
		        horizThumbIcon.paintIcon(swingSlider,g,
		                                  thumbRect.x,
		                                  thumbRect.y + 1);
		    }
		   
		   @Override
		   protected Dimension getThumbSize() {
		        return d;
		   }

	}

    private static class RedThread extends Thread{
    	Component c;
    	int t;
    	Color old; 
        RedThread(Component comp, int time){
            super("MTRangeInfoSlider.RedThread");
        	c = comp;
        	t = time;
        	old = comp.getBackground();
        }
        @Override
        public void run(){
        	c.setBackground(Color.RED);
        	try{
        		sleep(t);
        	}catch (Exception e){
        		log.warn("RedThread.run", e);
        	}
        	c.setBackground(old);
        }
     
    }
	
	/**
	 * Stops timer callbacks and drops the range; later paints fall back to the cached min/max.
	 */
	public void killIt(){
		MillisCountTimer.unregister(this);
		activated = false;
		theRange = null;
	}

	public boolean isActive(){
		return activated;	
	}
	
	/**
	 * Enabling first re-reads the range, which enables by the parameter flag, then the final call
	 * leaves the controls following beanEnabled alone.
	 */
	public void setBeanEnabled(boolean t){
		beanEnabled = t;
		if(beanEnabled){
			processAllData();
		}
		setSliderEnabled(beanEnabled);
	}
	
	/**
	 * Switches every control together; the listeners only act while enabled is true.
	 */
	private void setSliderEnabled(boolean b){
		enabled = b;
		swingLabel.setEnabled(b);
		swingTextField.setEnabled(b);
		btnLeft.setEnabled(b);
		swingSlider.setEnabled(b);
		btnRight.setEnabled(b);
		btnRightFast.setEnabled(b);
		btnLeftFast.setEnabled(b);
		if(hide){
			swingTextField.setVisible(b);
			validate();
		}
	}
	
    /**
     * Reads the range parameter, accepting only type 21. The first range, or a change in unit,
     * min, max, name or nominal, rebuilds the slider bounds and title and re-reads the value; a
     * change only in maxSteps or fstep does not. Remote errors are only logged.
     */
    private void updateInfoRange(){
    	try{
           MTParameter param = (MTParameter)proxy.getParameter(paramIDInfoRange);
           if(param==null || param.getType()!=21){
              return;
           }
           Object rangeValue = param.getValue();
           
           MTRangeInfo tmp = (MTRangeInfo)rangeValue;
           setSliderEnabled(param.isEnabled() && beanEnabled);
           if(theRange == null){
              theRange = tmp;
              updateGuiRange();
              getInitialVal();
           }
           else {
              if(!Objects.equals(theRange.unit, tmp.unit) 
          		 || theRange.min != tmp.min 
          		 || theRange.max != tmp.max 
          		 || !Objects.equals(theRange.name, tmp.name) 
          		 || theRange.nominal != tmp.nominal){           	   
        	 	  theRange = tmp;
        	 	  updateGuiRange();
        	 	  getInitialVal();
              }
           }
        }
        catch(java.rmi.RemoteException ex){
           log.debug("updateInfoRange",ex);
        }    	
    }
	
	/**
	 * Called when setValue's 2000 ms count expires without an accepted update; it drops the
	 * pending state by reloading the proxy value.
	 */
	public void timeout(int idx){
		synchronized(this){
			getInitialVal();
		}
	}
	
	@Override
	public void getInitialVal(){
		try{
			MTParameter param = (MTParameter)proxy.getParameter(paramID);
	        if(param==null || param.getType()!=1){
	        	return;
	        }
	        Integer tmp = (Integer)param.getValue();
            synchronized(this){
            	MillisCountTimer.stopCount(this, 0);
            }
	        lastVal = tmp.intValue();
	        swingSlider.setValue(lastVal);
			swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
	        majorClickInProgress = false;
			Double dObject = (Double)theRange.getDisplayValue(new Integer(lastVal));
	        DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
	        temp.applyPattern(pattern);
	        String vv = temp.format(dObject.doubleValue());
	        // Rewrites the field only when the formatted text differs.
	        if(!swingTextField.getText().trim().equals(vv.trim())){
	        	swingTextField.setText(vv);
	        	textContent = swingTextField.getText();
	        }
	        sent = false;
	        lastSend = lastVal;
		}
        catch(java.rmi.RemoteException ex){
           log.debug("getInitialVal",ex);
        }
	}
	
	/**
	 * The title joins name and unit, e.g. name "Gain" and unit "dB" give " Gain ( dB )  ". The
	 * slider runs 0..maxSteps, so its positions are step indices and display numbers come from
	 * getDisplayValue.
	 */
	private void updateGuiRange(){
		swingLabel.setText(theRange.name);
		
		description = theRange.name;
		if(theRange.unit != null && theRange.unit.trim().length()!=0){
			description += " ( " + theRange.unit + " ) ";
		}
		insetPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				" " + description + " ",
				TitledBorder.LEADING,
				TitledBorder.TOP,
				new Font("Lucida Sans", Font.PLAIN, 10),
				MetalLookAndFeel.getControlTextColor())); 

		swingSlider.setMinimum(0);
		swingSlider.setMaximum(theRange.maxSteps);
		sliderReady = true;
	}
	
	/**
	 * Applies a value report unless it answers a still-pending send: with lastSend 12 pending and
	 * no button held, a report of 10 is ignored and the slider stays at 12 until 12 is reported.
	 * While a button is held, or nothing is pending, every report is accepted.
	 */
	private void updateValues(){
		try{
			MTParameter param = (MTParameter)proxy.getParameter(paramID);
		    if(param==null || param.getType()!=1){
		       	return;
		    }
		    Integer tmp = (Integer)param.getValue();
		    // accept the reported value unless it is a stale answer to a value still pending
		    if(
		    	   (sent && (lastSend==tmp.intValue()))
		    	|| clicked != NONE
		    	|| !sent
		    	|| (sent && allowOneStep && (lastSend==tmp.intValue()+1))
		    	|| (sent && allowOneStep && (lastSend==tmp.intValue()-1))){
                synchronized(this){
                	MillisCountTimer.stopCount(this, 0);
                }
		    	lastVal = tmp.intValue();
		    	swingSlider.setValue(lastVal);
				swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		        majorClickInProgress = false;
				Double dObject = (Double)theRange.getDisplayValue(new Integer(lastVal));
		        DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
		        temp.applyPattern(pattern);
		        String vv = temp.format(dObject.doubleValue());
		        if(!swingTextField.getText().trim().equals(vv.trim())){
		        	swingTextField.setText(vv);
		        	textContent = swingTextField.getText();
		        }
		        // After a pending send is confirmed, lastSend already equals the value; otherwise
		        // it is realigned so the next step starts from the reported value.
		        if(sent){
		        	sent = false;
		        }
		        else{
		        	lastSend = lastVal;
		        }
		    }
		}
        catch(java.rmi.RemoteException ex){
           log.debug("updateValues",ex);
        }
		
	}
	
    /**
     * Repeat direction, one of the constants below; also makes updateValues accept every report
     * while a button is held.
     */
    int clicked;
    /**
     * ClickTimer callback while a button is held; repeats the matching step, passing no event.
     */
    public void timerTimedOut(){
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
		case NONE:
			break;	
		default:
			break;
		}
    }
    static final int NONE = 0;
    static final int DEC = 1;
    static final int INC = 2;
    static final int DEC_FAST = 3;
    static final int INC_FAST = 4;	
    /**
     * NONE (0) stops the shared ClickTimer; any other value starts it with this slider as
     * listener.
     */
    void doClick(int val){
    	clicked = val;
    	if(clicked == 0){
    		ClickTimer.getInstance().stopCount();
    	}
    	else {
    		ClickTimer.getInstance().startCount(this);
    	}
    }	


  public boolean isProxyRequired(){
     return true;
  }

  /**
   * Full refresh starts from the range, which also reloads the value when the range changed.
   */
  public void processAllData(){
	  updateInfoRange();
  }
	 
  /**
   * Every update, whatever its id, re-reads the value parameter, then tells the optional listener
   * with code 1.
   */
  public void processUpdate(String id){
	  updateValues();
	  if(changeListener != null){
		  changeListener.valueChanged(this, 1);
	  }
  }
  
  public void setTimeout(int t){ 
  }
  
}
