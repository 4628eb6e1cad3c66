/*
 * Builds a Swing panel for loudness and dialnorm settings from widgets that owner.insertItem binds
 * to parameter keys. Four parameters are also watched through GenericProxyProcessors that share
 * one Adapter, which copies each new value into a field and then repaints DialnormPanel or
 * refreshes the generator label. DialnormPanel.paint reads those fields to draw its segments in
 * green or black. The two ">>" buttons and the accept button write values back through the owner's
 * proxy, and the accept button also clears mAccepted for one second. init must be called once
 * after construction.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButton;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTToggleButton;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class LoudnessPanel extends JPanel{
	private final static Logger log = Logger.getLogger(LoudnessPanel.class);
	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by mGenLabelIdx, so aCfg-GenSel 0 shows "Generator 1" and 1 shows "Generator 2"; any
	 * other index throws ArrayIndexOutOfBoundsException in refreshGenLabel.
	 */
	private final static String[] GENERATOR_STR = new String[] {"Generator 1", "Generator 2"};
	
	/**
	 * Supplies the proxy, the cloned-beans map and insertItem, which every parameter-bound widget
	 * and processor here depends on.
	 */
	private MTGenericPanelInterface owner;
	
	/**
	 * Only 1 and 0 are written by the two ">>" buttons; 1 turns the upper segment group green and
	 * 0 turns the lower one green.
	 */
	private int mDialnormVal;/** value of aCfg-DialNormVal  */
	private DialnormPanel mDialnormPnl;/** used to paint "bow line" */
	/**
	 * setupDialnorm replaces this instance before anything is added to it, so the visible tab pane
	 * is the one created there.
	 */
	private JTabbedPane mLoudnessTab = new JTabbedPane();
	/**
	 * Both buttons share mButtonListener, which tells them apart by comparing the event source
	 * against these references.
	 */
	private JButton mInValButton, mMsrValButton;/** buttons which are shown in Dialnorm panel */
	private InputSelectItemListener mButtonListener;
	/**
	 * Only when this is 1 and mDialnormVal is also 1 does the rightmost segment turn green, unless
	 * mAccepted is false.
	 */
	private int mFollowInput;/** value of aCfg-FollowIn */
	/**
	 * Kept as a field so the slider's change listener can check whether the widget is enabled.
	 */
	private MTSliderH mDurationSlider; 
	/**
	 * Set false by the accept button and back to true by LoudnessValAccepted or an aValAccepted
	 * update; while false the rightmost segment is green.
	 */
	private boolean mAccepted = true; /** value of aValAccepted */
	
	private JLabel mGeneratorLbl;
	private int mGenLabelIdx;	

	/**
	 * The constructor.
	 */
	public LoudnessPanel(MTGenericPanelInterface ownerPanel){
		owner = ownerPanel;
	}
	
	/**
	 * All the basic graphic component of this panel are created here and shown.
	 */
	public void init() {
		// One Adapter serves all four processors and tells their values apart by key.
		Adapter adapter = new Adapter();
		// A single try covers all four registrations, so an exception on one key skips the keys
		// after it.
		try {
			addPP( "aCfg-DialNormVal", null, adapter);
			addPP( "aValAccepted", null, adapter);
			addPP( "aCfg-GenSel", null, adapter);
			addPP( "aCfg-FollowIn", null, adapter);
		} catch (Exception ex) {
			log.error("getProxyParam", ex);
		}
		// Must exist before setupDialnorm, because createJButton attaches it to each new button.
		mButtonListener = new InputSelectItemListener();
		
		setLayout(new MTGridLayout(36,30));
		setFont(MTBeanConstants.fnt10);
		// setupInternal adds its tab to the tab pane created in setupDialnorm, so this order is
		// required.
		setupProgAndInputSel();
		setupDialnorm();
		setupInternal();

		// Needs mGeneratorLbl from setupDialnorm; it shows whatever index is held, which is 0
		// until an aCfg-GenSel value arrives.
		refreshGenLabel();
		mDialnormPnl.repaint();
	}

		
	/**
	 * The text matching the current generator index (aCfg-GenSel) is applied to the Generator label.
	 */
	private void refreshGenLabel() {
		mGeneratorLbl.setText(GENERATOR_STR[mGenLabelIdx]);
	}

	/**
	 * Graphic elements for aCfg-PathSel and aCfg-GenSel are created and shown in this sub-panel.
	 */
	private void setupProgAndInputSel() {
		JPanel panel1 = MTGenericPanel.createGroupPane(this, "", 32, 8, 4, 0, 32,8 );
		JLabel path = new JLabel("Probing");
		path.setFont(MTBeanConstants.fnt10);
		panel1.add(path, new MTGridLayoutConstraint(0,0,1,4) );
		MTComboBox cmb = (MTComboBox) owner.insertItem(panel1, "aCfg-PathSel", "aCfg-PathSel_INFO", 1,0,2,8,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(0, 8);
		JPanel pnlInProg = MTGenericPanel.createGroupPane(panel1, "Program Select", 6, 8, 3, 0, 6, 8);
		// Starts at -3 so the first pass raises it to 0; with 4 buttons per line, i=0..3 fall on
		// row 0 at columns 0,2,4,6 and i=4..7 on row 3.
		int row = -3;
		int col = 0;
		int MAX_PROG_LINE = 4;
		for( int i = 0; i < 8; i++){
			col = i % MAX_PROG_LINE * 2;
			if( i % MAX_PROG_LINE == 0 ) row += 3; 
			MTToggleButton but = (MTToggleButton) owner.insertItem(pnlInProg, 
					XVP3901_0102Interface.DIALNORM_IN_PROG_LABELS[i], XVP3901_0102Interface.DIALNORM_IN_PROG_LABELS_INFO[i], row, col, 3, 2, 25);
			but.getButton().setMargin(new Insets(but.getButton().getMargin().top,5,but.getButton().getMargin().bottom,5));
			but.setAlwaysSelected(true);
		}
		JLabel gen = new JLabel("Generator");
		gen.setFont(MTBeanConstants.fnt10);
		panel1.add(gen, new MTGridLayoutConstraint(9,0,1,8) );
		cmb = (MTComboBox) owner.insertItem(panel1, "aCfg-GenSel", "aCfg-GenSel_INFO", 10,0,2,8,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(0, 8);
				// The generator group repeats the same 2 x 4 layout, with labels taken from the
				// generator arrays.
				JPanel pnlGenProg = MTGenericPanel.createGroupPane(panel1, "Program Select", 6, 8, 12, 0, 6, 8);
		row = -3;
		col = 0;
		for( int i = 0; i < 8; i++){
			col = i % MAX_PROG_LINE * 2;
			if( i % MAX_PROG_LINE == 0 ) row += 3; 
			MTToggleButton but = (MTToggleButton) owner.insertItem(pnlGenProg, 
					XVP3901_0102Interface.DIALNORM_GEN_PROG_LABELS[i], XVP3901_0102Interface.DIALNORM_GEN_PROG_LABELS_INFO[i], row, col, 3, 2, 25);
			but.getButton().setMargin(new Insets(but.getButton().getMargin().top,5,but.getButton().getMargin().bottom,5));
			but.setAlwaysSelected(true);
		}
	}

	/**
	 * Mid part of the GUI is setup here. An enhanced panel ({@link DialnormPanel}) is used with an overridden "paint"
	 * used to "draw" the "bow line".
	 */
	private void setupDialnorm() {
		mLoudnessTab = new JTabbedPane();
		this.add(mLoudnessTab, new MTGridLayoutConstraint(4,8,32,22));
		mLoudnessTab.setFont(MTBeanConstants.fnt10);
		mDialnormPnl = new DialnormPanel();
		mLoudnessTab.addTab("Dialnorm", mDialnormPnl);
		mDialnormPnl.setLayout(new MTGridLayout(32, 20));
		
		JLabel input = new JLabel("Probing");
		input.setFont(MTBeanConstants.fnt10);
		mDialnormPnl.add(input, new MTGridLayoutConstraint(0, 2, 1, 5));
		MTLabel lbl = (MTLabel) owner.insertItem(mDialnormPnl, "aDialnormIn", "aDialnormIn_INFO", 1, 1, 2, 5, 10);
		lbl.setFocusable(false);
		lbl.setCellsForComponents(0, 7);
		lbl.setHPosition(0);
		MTCheckBox chBox = (MTCheckBox) owner.insertItem(mDialnormPnl, "aCfg-FollowIn", "aCfg-FollowIn_INFO", 3,1,2,6,2);
		try {
			chBox.setFramed(false);
		} catch (PropertyVetoException e) {
			log.error("setupDialnorm", e);
		}
		// The first button sends aCfg-DialNormVal 1 and the second sends 0; the drawing changes
		// only after the new value comes back through the Adapter.
		mInValButton = createJButton(">>");
		mDialnormPnl.add(mInValButton, new MTGridLayoutConstraint(1,7,2,2));
		mMsrValButton = createJButton(">>");
		mDialnormPnl.add(mMsrValButton, new MTGridLayoutConstraint(11,7,2,2));

		MTButton but = (MTButton) owner.insertItem(mDialnormPnl, "aLoudnessAccept", "aLoudnessAccept_INFO", 6, 8, 2, 5, 3);
		but.getButton().setMargin(new Insets(but.getButton().getMargin().top,5,but.getButton().getMargin().bottom,5));
		// Sends aLoudnessAccept 1, clears mAccepted so the rightmost segment turns green at once,
		// then schedules a one-shot task on a new Timer that restores it 1000 ms later.
		but.getButton().addActionListener( new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae) {
				try{
					Timer timer = new Timer();
					owner.getProxy().setParameter("aLoudnessAccept", "SET", new Integer(1)/*true*/);
					mAccepted = false;
					mDialnormPnl.repaint();

					timer.schedule( new LoudnessValAccepted(), 1000);
				} catch( Exception e) {
					log.error("setupDialnorm", e);
				}
			}
		});
		lbl = (MTLabel) owner.insertItem(mDialnormPnl, "aLoudMsr", "aLoudMsr_INFO", 11, 1, 2, 5, 10);
		lbl.setFocusable(false);	
		lbl.setCellsForComponents(0,7);
		lbl.setHPosition(0);
		
		mGeneratorLbl = new JLabel("Generator");
		mGeneratorLbl.setFont(MTBeanConstants.fnt10);
		mDialnormPnl.add(mGeneratorLbl, new MTGridLayoutConstraint(5,14,1,5));
		lbl = (MTLabel) owner.insertItem(mDialnormPnl, "aDialnormCur", "aDialnormCur_INFO", 6, 14, 2, 5, 10);
		lbl.setFocusable(false);
		lbl.setCellsForComponents(0, 7);
		lbl.setHPosition(0);		
		MTComboBox cmb = (MTComboBox) owner.insertItem(mDialnormPnl, "aCfg-LoudMsrSrc", "aCfg-LoudMsrSrc_INFO", 13,1,2,5,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(0, 5);

		JPanel alarm = MTGenericPanel.createGroupPane(mDialnormPnl, "Alarm", 16, 20, 16, 0, 16, 20);
		cmb = (MTComboBox) owner.insertItem(alarm, "aMsrUpperLim", "aMsrUpperLim_INFO", 0, 0, 2, 16, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(10, 6);
		MTOneImageStatus img = (MTOneImageStatus) owner.insertItem(alarm, "aMsrUpperLimAla", "aMsrUpperLimAla_INFO", 0, 16, 2, 2, 0);
		img.setShowImageOnly(true);
		cmb = (MTComboBox) owner.insertItem(alarm, "aMsrLowerLim", "aMsrLowerLim_INFO", 2, 0, 2, 16, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(10, 6);
		img = (MTOneImageStatus) owner.insertItem(alarm, "aMsrLowerLimAla", "aMsrLowerLimAla_INFO", 2, 16, 2, 2, 0);
		img.setShowImageOnly(true);
		cmb = (MTComboBox) owner.insertItem(alarm, "aRange", "aRange_INFO", 4, 0, 2, 16, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(10, 6);
		img = (MTOneImageStatus) owner.insertItem(alarm, "aRangeAla", "aRangeAla_INFO", 4, 16, 2, 2, 0);
		img.setShowImageOnly(true);
		mDurationSlider = (MTSliderH) owner.insertItem( alarm, "aDuration","aDuration_INFO", 6, 0, 8, 18, 5);
		JSlider jslider= mDurationSlider.getSlider();
		jslider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// Changes are ignored while the slider widget is disabled.
				if( !mDurationSlider.isEnabled() ) return;

				if (jslider.getValue() > 240){ // above 240 the slider snaps to steps of 5
					// Above 240 this rounds down to a multiple of 5: 247 gives (7/5)+240=241 and
					// then slider 245, while 243 gives 240, and that value does not pass the > 240
					// test on the next event.
					int serviceValue=((jslider.getValue()-240)/5)+240;
					int sliderValue=((serviceValue-240)*5)+240;
					jslider.setValue(sliderValue);
					// The corrected event is passed on to the MTSliderH handler only when the
					// value was above 240.
					mDurationSlider.swingSliderStateChanged(evt);
				}
			}

		});
	}

	/**
	 * The "Internal" tab of the GUI is setup here. 
	 */
	private void setupInternal() {
		JPanel internal = new JPanel();
		mLoudnessTab.addTab("Internal", internal);
		internal.setLayout(new MTGridLayout(32,20));
		MTComboBox cmb = (MTComboBox) owner.insertItem(internal, "aMsr-aActivateLoud", "aMsr-aActivateLoud_INFO", 1,0, 2,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb = (MTComboBox) owner.insertItem(internal, "aMsr-LoudMsrType", "aMsr-LoudMsrType_INFO", 3,0, 2,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(1,3);

		JPanel loudness = MTGenericPanel.createGroupPane(internal, "Loudness", 8, 10, 0, 10, 8, 10);

		MTLabel lbl = (MTLabel) owner.insertItem(loudness, "aLoudness", "aLoudness_INFO", 0,0,4,10,10);
		lbl.setFocusable(false);
		lbl.setCellsForComponents(0, 7);
		lbl.setHPosition(0);
		MTButton but = (MTButton) owner.insertItem(loudness, "aMsr-ResetCmd", "aMsr-ResetCmd_INFO", 4,1,4,5,3);
		but.getButton().setMargin(new Insets(but.getButton().getMargin().top,5,but.getButton().getMargin().bottom,5));
		MTToggleButton toggleBut = (MTToggleButton) owner.insertItem(loudness, "aMsr-MsrState", "aMsr-MsrState_INFO", 4,6,4,5,25);
		toggleBut.getButton().setMargin(new Insets(toggleBut.getButton().getMargin().top,5,toggleBut.getButton().getMargin().bottom,5));

		JPanel chanSel = MTGenericPanel.createGroupPane(internal, "Channel Selection", 16, 20, 10, 0, 16, 20);
		int MAX_CB_LINE = 4;
		int row = -2;
		int col = 0;
		// Four checkboxes per line at columns 0,5,10,15, with rows stepping by 2, so the 32 boxes
		// fill rows 0 to 14; box 31 lands on row 14, column 15.
		for( int i = 0; i < 32; i++ ){
			col = i % MAX_CB_LINE * 5;
			if( i % MAX_CB_LINE == 0 ) row += 2;
			MTCheckBox chBox = (MTCheckBox) owner.insertItem(chanSel, XVP3901_0102Interface.CHANNEL_SEL_LABELS[i],XVP3901_0102Interface.CHANNEL_SEL_LABELS_INFO[i], row,col,2,4,2);
			try {
				chBox.setFramed(false);
			} catch (PropertyVetoException e) {
				log.error("setupInternal", e);
			}
		}
	}

	/**
	 * The method is encapsulates the necessary steps to add a new ProxyProcessorListener linked to newVal and newInfo.
	 * 
	 * @param key key of the ProxyProcessor.
	 * @param keyI optional second key under which the ProxyProcessor is registered.
	 * @param adapter listener receiving the values.
	 * @throws Exception
	 */
	private void addPP(String key, String keyI, Adapter adapter) throws Exception {
		// Ties the processor to the owner's proxy and stores it in the cloned-beans map under key,
		// and also under keyI when that is not null; every call here passes null.
		GenericProxyProcessor pp = new GenericProxyProcessor(key, adapter);
		pp.setParameterID(key);
		pp.setProxy( owner.getProxy());
		owner.getBeansCloned().put(key, pp);
		if ( keyI != null )
			owner.getBeansCloned().put(keyI, pp);
	}
	
	/**
	 * Used to retrieve a property from the proxy. 
	 * @param key The property id.
	 * @return The property, or -1 if it is missing or cannot be read.
	 */	
	private int getProxyParam( String key) {
		// Returns -1 when the parameter is missing, and also for any exception, including a value
		// that is not an Integer.
		try {
			MTParameter p = (MTParameter) owner
					.getProxy().getParameter(key);
			if (p == null)
				return -1;
			return ((Integer) p.getValue()).intValue();
		} catch (Exception ex) {
			log.error("getProxyParam", ex);
		}
		return -1;
	}
	
	/**
	 * Creates a small button with the given text, handled by the input select listener.
	 * @param txt the button text
	 * @return the new button
	 */
	private JButton createJButton( String txt ){
		// Depends on mButtonListener already being set, so it can only be used after init has
		// created it.
		JButton b = new JButton(txt);
		b.setFont(MTBeanConstants.fnt10);
		b.addActionListener(mButtonListener);
		b.setMargin(new Insets(b.getMargin().top,5,b.getMargin().bottom,5));
		return b;
	}

	
	/**
	 * Timer task run once, one second (1000 milliseconds) after the user pressed the accept button;
	 * it restores the accepted state and repaints the Dialnorm panel.
	 */
	class LoudnessValAccepted extends TimerTask {
		/**
		 * To be used as a one-shot on 1 sec event. The assigned timer task is run
		 * after 1 sec.
		 */
		public void run(){
			// The reset is followed by a repaint so the rightmost segment goes back to following
			// mFollowInput and mDialnormVal.
			mAccepted = true;
			mDialnormPnl.repaint();
		}	
	}

	/** 
	 * This panel draws the "Measured" separator line and the horizontal and vertical segments ("bow line")
	 * linking the dialnorm values, shown in green for the active selection. 
	 */
	class DialnormPanel extends JPanel {
		private static final long serialVersionUID = -4976887194775106716L;

		/**
		 * Geometry uses a 20-column by 24-row scale; at 400 x 480 pixels wS and hS are both 20,
		 * and the worked numbers below use that size.
		 */
		public void paint(Graphics g) {
			try {
				super.paint(g);
				int w = getWidth();
				int h = getHeight();
				double wS = w / 20.0;
				double hS = h / 24.0;
				g.setColor(Color.BLACK);
				int hLine;
				// The cast applies to hS before the multiply, so hS=20.5 gives 20*8=160 rather
				// than 164; the later lines cast the whole product.
				hLine = (int) hS * 8;
				g.setColor(MetalLookAndFeel.getControlTextColor());
				// The separator leaves a gap between x=15 and x=75 where "Measured" is drawn at
				// x=17.
				g.drawLine( 0, hLine-8, 15, hLine-8);
				g.drawString("Measured" , 17, hLine-4 );
				g.drawLine( 75, hLine-8, w, hLine-8);
				if( mDialnormVal == 1 )
					g.setColor(Color.GREEN);
				else
					g.setColor(Color.BLACK);
				hLine = (int) (hS * 2);
				// At 20 x 20 scale: horizontals at y=32 spanning x 120..140 and 180..201, and a
				// vertical from x=200 down 62 pixels.
				g.fillRect( (int) (wS * 6), hLine-8, (int) (wS), 2);
				g.fillRect( (int) (wS * 9), hLine-8, (int) (wS)+1, 2);
				g.fillRect( (int) (wS * 10), hLine-8, 2, (int) (hS * 3) + 2 );
				
				if( mDialnormVal == 0 )
					g.setColor(Color.GREEN);
				else
					g.setColor(Color.BLACK);
				hLine = (int) (hS * 10);
				// At 20 x 20 scale: horizontals at y=184, and a vertical from y=122 with height 65
				// that ends at 187, meeting them.
				g.fillRect( (int) (wS * 6), hLine-16, (int) (wS), 2);
				g.fillRect( (int) (wS * 9), hLine-16, (int) (wS)+2, 2);
				g.fillRect( (int) (wS * 10), (int) (hS * 7) - 18 , 2, (int) (hS * 3) + 5 );

				if( (mFollowInput == 1/*true*/ && mDialnormVal == 1) ||
					!mAccepted )
					g.setColor(Color.GREEN);
				else
					g.setColor(Color.BLACK);
				// this rectangle is a thin horizontal segment (its height is equal to 2) 
				g.fillRect( (int) (wS * 12) - 8, (int) (hS * 6) - 12 ,(int) (wS * 2) + 10, 2);			
			} catch( Exception x ) {
				// Any exception while painting is logged at debug level and not rethrown, so the
				// frame stays partly drawn.
				log.debug("DialnormPanel.paint - ignored exception", x);
			}
		}
	}

	/**
	 * Only writes the value; mDialnormVal itself changes only when the proxy reports it back
	 * through the Adapter.
	 */
	class InputSelectItemListener implements ActionListener {
		public void actionPerformed(ActionEvent evt){
			if( evt.getSource() == mInValButton) {
				try {
					owner.getProxy().setParameter("aCfg-DialNormVal", "SET", new Integer(1)/*true*/);
				} catch (Exception ex) {
					log.error("itemStateChanged", ex);
				}
			}
			if( evt.getSource() == mMsrValButton) {
				try {
					owner.getProxy().setParameter("aCfg-DialNormVal", "SET", new Integer(0)/*false*/);
				} catch (Exception ex) {
					log.error("InputSelectItemListener.actionPerformed", ex);
				}
			}			
		}
	} 
	
	/**
	 * newInfo is ignored, and newVal ignores keys other than the four listed. Values are cast
	 * without checks: Integer for three of the keys and Boolean for aValAccepted, and any other
	 * type throws ClassCastException.
	 */
	class Adapter implements ProxyProcessorListener{
		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			if( key.equals( "aCfg-DialNormVal") ){
				mDialnormVal = ((Integer) val).intValue(); 
				mDialnormPnl.repaint();		
			}else if( key.equals("aValAccepted")){
				mAccepted = ((Boolean) val).booleanValue(); 
				mDialnormPnl.repaint();		
			}else if( key.equals( "aCfg-GenSel" ) ){
				// Only the label text changes here, so no repaint is needed.
				mGenLabelIdx = ((Integer) val).intValue();
				refreshGenLabel();
			}else if( key.equals("aCfg-FollowIn")){
				mFollowInput = ((Integer) val).intValue();
				mDialnormPnl.repaint();		
			}
		}
		
	}
}
