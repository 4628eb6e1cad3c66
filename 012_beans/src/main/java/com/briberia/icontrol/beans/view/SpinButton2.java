/*
 * A numeric spinner panel made of a text field and up and down buttons. They edit an integer step
 * index, shown as index*step+min with at most two decimals. Values pushed in through updateValue
 * become valueReceived, while user edits move valueSent, paint the text red, report the index to
 * the RangeControlledListener when a send is due and start a 2000 ms wait that updateValue stops.
 * If that wait expires, timeout puts the last received value back on screen. Holding a button
 * repeats one step per ClickTimer tick, and as a value lock peer the panel passes relative index
 * changes to a linked control and applies the ones it receives, clamped to 0..MX.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.CLickTimerListener;
import com.briberia.icontrol.beans.ClickTimer;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SpinButton2 extends AbstractRangeControlledObject implements CLickTimerListener, Serializable, MillisCountTimerClient, ValueLockSource, ValueLockDestination {
	private JTextField txt = new JTextField();
	private JButton up = new JButton();
	private JButton down = new JButton();
	private JPanel contents;
	private ValueLockDestination valueLockDestination;
	private ValueLockSource valueLockSource;
	private int initialSourceVal;
	private boolean lockEnabled;
	/**
	 * Baseline for lock deltas set by the destination through setValueInTransition; -1 means none,
	 * and then setSourceNewValue measures deltas from initialSourceVal instead.
	 */
	private int initialSourceTransitionVal = -1;
	// value of the instance received from server
	private int valueReceived = -1;
	// value of the instance sent to server
	private int valueSent = -1;

	/**
	 * Last confirmed text, put back when focus is lost or an entry is rejected, so unconfirmed
	 * typing never stays on screen.
	 */
	private String textContent;
	private String pattern= "#.##";
	private InsetPanel insetPanel;
	/**
	 * Holds NONE, DEC or INC and tells timerTimedOut which way to keep stepping while a button is
	 * held.
	 */
	int clicked;
	/**
	 * Highest valid step index; valueSent is kept within 0..MX by the button and lock paths.
	 */
	int MX;
	static final int NONE = 0;
	static final int DEC = 1;
	static final int INC = 2;
	private boolean running = true;
	private boolean framed;
	private boolean borderVisible;
	private boolean borderTitleCentered;
  private double min;
  private double max;
  private double step;
  private String name;
	private RangeControlledListener listener;
	/**
	 * Set just before a doSet that must notify the listener; the repeated steps of a held button
	 * clear it so only the release reports.
	 */
	private boolean localSendReady;
  private boolean sendModeOnly=false;

	/**
	 * Set by getInitialVal when the answer wait expires; it stops repeat stepping and makes the
	 * button release skip its send.
	 */
	private boolean waitTimerFired;
  /**
   * Marks that a lock source delivered a final value, so the next doSet notifies the listener but
   * does not echo the value back to the lock destination.
   */
  private boolean	finalValueReceived;

	private CustomizedTextProvider customizedTextProvider;

public SpinButton2(boolean framed, String name,  boolean 	borderVisible, boolean borderTitleCentered, int nbLines, int nbCols, int spinX, int spinY, int spinLines, int spinCols) {
  this.name = name;
  this.framed = framed;
  this.borderVisible = borderVisible;
  this.name = name;
  this.borderTitleCentered = borderTitleCentered;
  MillisCountTimer.register(this, 1);
  	if (this.framed) {
			insetPanel = new InsetPanel(name == null ? 5 : 15, 5, 5, 5);
   		setBorderString();
		}
		else {
			insetPanel = new InsetPanel(0,0,0,0);
		}
	  this.setLayout(new BoxLayout(this,  BoxLayout.X_AXIS));
    add(insetPanel);

  	up.setIcon(MTBeanConstants.spinUp);
  	down.setIcon(MTBeanConstants.spinDown);
   	txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
  	contents = new JPanel();
  	insetPanel.setLayout(new BoxLayout(insetPanel,  BoxLayout.X_AXIS));
    insetPanel.add(contents);
    contents.setLayout(new MTGridLayout(nbLines, nbCols));
  	JPanel spin = new JPanel();
  	spin.setLayout(new MTGridLayout(2, 6));
  	// The grid is 2 rows by 6 columns: the text spans both rows and four columns, and up and down
  	// each take one row and two columns at column 4.
  	spin.add(txt, new  MTGridLayoutConstraint(0,0,2,4));
  	spin.add(up, new  MTGridLayoutConstraint(0,4,1,2));
  	spin.add(down, new  MTGridLayoutConstraint(1,4,1,2));
  	contents.add(spin,new MTGridLayoutConstraint(spinX,spinY,spinLines,spinCols));
	// Enter in the field commits the typed value.
	txt.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			processTextUpdate();
			}} );
	up.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent evt) {
			btnUpMousePressed(evt);
		}

		public void mouseReleased(MouseEvent evt) {
			btnUpMouseReleased(evt);
		}
	});
	down.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent evt) {
			btnDownMousePressed(evt);
		}

		public void mouseReleased(MouseEvent evt) {
			btnDownMouseReleased(evt);
		}
	});
	// Leaving the field drops any unconfirmed typing.
	txt.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent event) {
			txtFocusLost();
		}
	});

	// Any keystroke paints the text magenta to flag an edit that is not yet committed.
	txt.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent ke) {
			txtKeyTyped();
		}
	});
	}

public SpinButton2(boolean onLeft, boolean framed, String name,  boolean 	borderVisible, boolean borderTitleCentered, int nbLines, int nbCols, int spinX, int spinY, int spinLines, int spinCols) {
  this.name = name;
  this.framed = framed;
  this.borderVisible = borderVisible;
  this.name = name;
  this.borderTitleCentered = borderTitleCentered;
  MillisCountTimer.register(this, 1);
  	if (this.framed) {
			insetPanel = new InsetPanel(name == null ? 5 : 15, 5, 5, 5);
   		setBorderString();
		}
		else {
			insetPanel = new InsetPanel(0,0,0,0);
		}
	  this.setLayout(new BoxLayout(this,  BoxLayout.X_AXIS));
    add(insetPanel);

  	up.setIcon(MTBeanConstants.spinUp);
  	down.setIcon(MTBeanConstants.spinDown);
   	txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
  	contents = new JPanel();
  	insetPanel.setLayout(new BoxLayout(insetPanel,  BoxLayout.X_AXIS));
    insetPanel.add(contents);
    contents.setLayout(new MTGridLayout(nbLines, nbCols));
  	JPanel spin = new JPanel();
  	spin.setLayout(new MTGridLayout(2, 6));
  	// buttons go on the right of the text field, or on the left when onLeft is set
  	if(!onLeft){
  		spin.add(txt, new  MTGridLayoutConstraint(0,0,2,4));
  		spin.add(up, new  MTGridLayoutConstraint(0,4,1,2));
  		spin.add(down, new  MTGridLayoutConstraint(1,4,1,2));
  	}
  	else {
  		// Mirrored layout: the buttons take columns 0 and 1, and the text moves to columns 2 to 5.
  		spin.add(txt, new  MTGridLayoutConstraint(0,2,2,4));
  		spin.add(up, new  MTGridLayoutConstraint(0,0,1,2));
  		spin.add(down, new  MTGridLayoutConstraint(1,0,1,2));
  	}
  	contents.add(spin,new MTGridLayoutConstraint(spinX,spinY,spinLines,spinCols));
	txt.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			processTextUpdate();
			}} );
	up.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent evt) {
			btnUpMousePressed(evt);
		}

		public void mouseReleased(MouseEvent evt) {
			btnUpMouseReleased(evt);
		}
	});
	down.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent evt) {
			btnDownMousePressed(evt);
		}

		public void mouseReleased(MouseEvent evt) {
			btnDownMouseReleased(evt);
		}
	});
	txt.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent event) {
			txtFocusLost();
		}
	});

	txt.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent ke) {
			txtKeyTyped();
		}
	});
	}


private void txtFocusLost(){
  	txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    txt.setText(textContent);
    }
private void txtKeyTyped(){
  	txt.setForeground(Color.magenta);
}

public void setSendModeOnly(boolean b) {
  sendModeOnly=b;
}
public void setCustomizedTextProvider(CustomizedTextProvider customizedTextProvider) {
  this.customizedTextProvider=customizedTextProvider;
}

public  JPanel getInsidePanel() {
  return contents;
  }

 public  JTextField getTextField() {
  return txt;
  }

  public  JButton getUpButton() {
  return up;
  }

 public  JButton getDownButton() {
  return down;
  }

 /**
  * Places an extra panel in the outer grid built from nbLines by nbCols in the constructor, at the
  * given row and column span.
  */
 public void addInsidePanel(JPanel pnl,int line, int col, int nbLines, int nbCols) {
  contents.add(pnl,new MTGridLayoutConstraint(line,col,nbLines,nbCols));
  }

/**
 * Only one listener is kept; a later call replaces the earlier one.
 */
public void addRangeControlledListener(RangeControlledListener _listener) {
	listener = _listener;
	}

 private void setBorderString()
	{
	  // Without a frame there is no insetPanel border to set; otherwise the title is drawn either
	  // over an invisible one-pixel border or over an etched border.
	  if (!framed)
	    return;
	    if (!borderVisible)
	    insetPanel.setBorder( BorderFactory.createTitledBorder( new EmptyBorder(new Insets(1, 1, 1, 1)),
														 name , borderTitleCentered ? TitledBorder.CENTER: TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10,MetalLookAndFeel.getControlTextColor()));
	  else
	  insetPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
														 name , borderTitleCentered ? TitledBorder.CENTER: TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10,MetalLookAndFeel.getControlTextColor()));

	}


public void updateGui(double min, double max, double step, int fstep, double nominal, String unit, boolean enabled) {
	this.min = min;
	this.max = max;
	this.step = step;
	// Highest step index. For min 0, max 10, step 0.5 it is 20. It rounds down, so a range
	// that is not a whole number of steps drops the last partial step.
	MX= floorSteps(min, max);
	// Clears the sent index so the next received value is not taken for an echo of an older send.
	valueSent=-1;
}

public void updateValue(int value) {
  synchronized(this) {
	// A value has arrived, so the pending answer wait is stopped before timeout can revert the
	// display.
	MillisCountTimer.stopCount(this,0);
	}
	// A new server value ends any lock transition, so deltas are measured from initialSourceVal
	// again.
	initialSourceTransitionVal=-1;
	valueReceived = value;
	notifyIntialValue();
  // In send-only mode the display is left alone and only the sent index is aligned with what was
  // received.
  if (!sendModeOnly)
  	refresh();
  else
    valueSent=valueReceived;
	}

private void refresh() {
  txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
	// Converts the index back to a value: with min 0 and step 0.5, index 7 gives 3.5, shown as
	// "3.5" under "#.##".
	double dtmp=valueReceived*step+min;
  DecimalFormat temp = (DecimalFormat)(NumberFormat.getInstance());
  temp.applyPattern(pattern);
	String vv=temp.format(dtmp);
	// Rewrites the field only when the shown text differs, ignoring surrounding spaces.
	if(!txt.getText().trim().equals(vv.trim())) {
		txt.setText(vv);
		textContent = txt.getText();
  }
	// Later button steps start from the value that was received.
	valueSent=valueReceived;
}

public void setStringValue(String val) {
  txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
	txt.setText(val);
	textContent = txt.getText();
}

private void processTextUpdate() {
  try {
    double d = parseEntry(txt.getText());
    // Out-of-range or unparsable entries flash the field red for 500 ms and restore the last
    // confirmed text.
    if (d >= min && d <= max) {
      // Snaps down to the step grid: with min 0 and step 0.5, 3.7 becomes 3.5, and the index is
      // round(3.5/0.5) = 7.
      d=getValidatedValue(d);
      valueSent = (int)Math.round((d-min)/step);
       // Entering the value already received sends nothing and just restores the confirmed text.
       if (valueSent == valueReceived) {
        txt.setText(textContent);
  		} else {
        	localSendReady = true;
	        doSet();
  		}
      }
    else {
  			redIt((Component)txt, 500);
  			txt.setText(textContent);
    }
  }	catch (Exception e) {
    				redIt((Component)txt, 500);
  					txt.setText(textContent);
	}
	}

	private double getValidatedValue(double d) throws Exception {
	  double range=d-min;
	  if(range<0) throw new Exception();
		double nbStepsDouble= range/step;
		int nbStepsInt=floorSteps(min, d);
		// A value already on the grid is returned as typed, so no rounding is added to it.
		if(nbStepsInt==nbStepsDouble) return d;
		return nbStepsInt*step+min;

	}

	/**
	 * Counts whole steps from from to to, rounding down. BigDecimal works on the decimal text of
	 * each double, so (0.3-0.1)/0.1 gives 2 rather than the 1 that binary doubles would floor to.
	 * A step of zero makes the division throw ArithmeticException.
	 */
	private int floorSteps(double from, double to) {
		return BigDecimal.valueOf(to).subtract(BigDecimal.valueOf(from))
			.divide(BigDecimal.valueOf(step), 0, RoundingMode.FLOOR).intValue();
	}

	/**
	 * Plain Double syntax is tried first. Otherwise the default locale format must consume the
	 * whole trimmed text, which lets a locale with a comma decimal separator accept "2,5". If it
	 * can't, the first NumberFormatException is rethrown.
	 */
	private double parseEntry(String s) throws Exception {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			DecimalFormat temp = (DecimalFormat)(NumberFormat.getInstance());
			temp.applyPattern(pattern);
			String t = s.trim();
			ParsePosition pos = new ParsePosition(0);
			Number n = temp.parse(t, pos);
			if (n == null || pos.getIndex() != t.length()) throw e;
			return n.doubleValue();
		}
	}

	private void btnUpMouseReleased(MouseEvent evt) {
		// Stops the repeat timer first, then sends the final index unless the answer wait already
		// expired during the hold.
		doClick(NONE);
		if (waitTimerFired)
		  return;
    localSendReady=true;
		doSet();
	}

	private void btnUpMousePressed(MouseEvent evt) {
	  waitTimerFired = false;
		// Starts repeat stepping and moves one step at once, so a short click still changes the
		// value.
		doClick(INC);
		myBtnUpMousePressed(evt, 1);

	}

	private void btnDownMouseReleased(MouseEvent evt) {
		doClick(NONE);
		if (waitTimerFired)
		  return;
    localSendReady=true;
		doSet();
	}

	private void btnDownMousePressed(MouseEvent evt) {
    waitTimerFired = false;
		doClick(DEC);
		myBtnDownMousePressed(evt, 1);
	}



	/**
	 * Here step counts indexes, not units, and shadows the field. The index is clamped at 0;
	 * already at 0 it returns before doSet, so nothing is shown or forwarded.
	 */
	private void myBtnDownMousePressed(MouseEvent e, int step) {
	  if (valueSent==0)
	    return;
    if (valueSent-step < 0) {
	    	valueSent=0;
	    }
	    else {
			  valueSent -= step;
	    }
      // During a hold only the display and the lock destination follow; the listener is told on
      // release.
      localSendReady=false;
	    doSet();
	}

    private void myBtnUpMousePressed(MouseEvent e, int step) {
	  	// Mirror of the down case, clamped at MX.
	  	if (valueSent==MX)
	    	return;
	    if (valueSent + step > MX) {
	    	valueSent=MX;
    	}
	  else{
	  		valueSent += step;
	    	}
      localSendReady=false;
	    doSet();
    	}

public void doSet(){

	// Nothing to do when the index equals the last received value.
	if (valueSent == valueReceived)
		return;

   if (sendModeOnly) {
     // In send-only mode the field shows only text from the provider; without a provider it stays
     // unchanged.
     if(customizedTextProvider!=null)
      txt.setText(customizedTextProvider.getCustomizedText(this,valueSent));
   }
   else {
   	double toset=valueSent*step+min;
  	DecimalFormat temp = (DecimalFormat)(NumberFormat.getInstance());
  	temp.applyPattern(pattern);
   	txt.setText(temp.format(toset));
   	textContent= txt.getText();
   }
	txt.setForeground(Color.red);
  // The flag is read before the send clears it, so a final value that came from a lock source is
  // not forwarded to the destination.
  boolean finalWasReceived=finalValueReceived;
  if(localSendReady || finalValueReceived) {
  	            listener.valueSelected(this,valueSent);
								localSendReady = false;
	              finalValueReceived = false;
  						}
	if (!finalWasReceived && valueLockDestination != null && lockEnabled)
		                 valueLockDestination.setSourceNewValue(valueSent, false);


  // Starts the 2000 ms wait for the server answer; if it expires, timeout reverts the display
  // through getInitialVal.
  synchronized (this) {
	// wait for answer
	MillisCountTimer.startCount(this,0,2000);
	}
}


private void redIt(Component comp, int time) {
		new ComponentColorer(comp, time, Color.red).start();
	}



/**
 * Called on each ClickTimer tick while a button is held, and moves one step in the direction
 * stored in clicked.
 */
public void timerTimedOut() {
	switch (clicked ){
		case DEC:
	          if (!waitTimerFired)
			    myBtnDownMousePressed(null, 1);
				break;
		case INC:
	          if (!waitTimerFired)
			    myBtnUpMousePressed(null, 1);
				break;
	    	 	}
  }


/**
 * Drives the shared ClickTimer instance: NONE stops it, and DEC or INC starts it with this panel
 * as the callback target.
 */
void doClick(int val) {
	clicked = val;
	if (clicked == NONE) {
		ClickTimer.getInstance().stopCount();
	}
	else {
		ClickTimer.getInstance().startCount(this);
		}
}

/**
 * Unregisters from the millisecond timer and drops the listener; isActive and isRunning then
 * report false.
 */
public void killIt(){
  MillisCountTimer.unregister(this);
  running=false;
  listener=null;
}

public boolean isActive() {
    return running;
}

public void setBeanEnabled(boolean t) {
}

public boolean isRunning() {
	return running;
}
/**
 * Puts the display back after an unanswered send and marks waitTimerFired so a held button stops
 * repeating and its release sends nothing.
 */
public void getInitialVal() {
  waitTimerFired = true;
  initialSourceTransitionVal = -1;
	notifyIntialValue();
 if (sendModeOnly) {
   int val=-1;
   // val stays -1 unless both listener and provider exist and the listener has a last value, so
   // the index falls back to valueReceived.
   if(listener!=null && customizedTextProvider!=null && (val = listener.getLastReceivedValue(this)) != -1)
    txt.setText(customizedTextProvider.getCustomizedText(this,val));
   else
      txt.setText(textContent);
   txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
   if (val==-1)
  	 valueSent=valueReceived;
  	else
    valueSent=val;
   }
  else
	  refresh();
  }

public void setValueLockDestination(ValueLockDestination valueLockDestination) {
  this.valueLockDestination = valueLockDestination;
	// Setting a destination, like enabling the lock, hands it the received value as the baseline
	// for later deltas.
	notifyIntialValue();
}

public void setValueLockSource(ValueLockSource valueLockSource) {
	this.valueLockSource = valueLockSource;
}

public void setSourceInitialValue(int initVal) {
 initialSourceVal=initVal;
}

/**
 * Applies the change between newVal and the stored baseline to valueSent, clamped to 0..MX by
 * moving the baseline. With valueSent 18, MX 20, baseline 5 and newVal 10, the delta 5 would
 * overshoot, so the baseline becomes 8 and valueSent ends at 20. The baseline then becomes newVal.
 */
public void setSourceNewValue(int newVal, boolean finalValue) {
  if (initialSourceTransitionVal ==-1) {
  	if(valueSent + (newVal-initialSourceVal)> MX) {
  		initialSourceVal= valueSent +newVal - MX;
  	}
  	else if (valueSent + (newVal-initialSourceVal)< 0) {
  		initialSourceVal= valueSent + newVal;
  		}
  	valueSent += newVal-initialSourceVal;
    initialSourceVal=newVal;
  	}
  else {
    if (valueSent+(newVal-initialSourceTransitionVal)> MX) {
  		initialSourceTransitionVal= valueSent +newVal - MX;
  	}
  	else if (valueSent + (newVal-initialSourceTransitionVal)< 0) {
  		initialSourceTransitionVal= valueSent + newVal;
  		}
  	valueSent += newVal-initialSourceTransitionVal;
    initialSourceTransitionVal=newVal;
 	}

	// Tells the linked source the index reached, which the source stores as its own transition
	// baseline.
	if (valueLockSource != null && lockEnabled)
	  valueLockSource.setValueInTransition(valueSent);

 if (valueSent != valueReceived) {
	 if(!sendModeOnly) {
     double toset=valueSent*step+min;
  	DecimalFormat temp = (DecimalFormat)(NumberFormat.getInstance());
  	temp.applyPattern(pattern);
    txt.setText(temp.format(toset));
     }
   else if(customizedTextProvider!=null)
      txt.setText(customizedTextProvider.getCustomizedText(this,valueSent));
	 textContent= txt.getText();
	 txt.setForeground(Color.red);
     synchronized (this) {
       	// wait for answer
		MillisCountTimer.startCount(this,0,2000);
 		}
    // A final value is sent to the listener at once instead of waiting for a button release.
    if (finalValue) {
      finalValueReceived = true;
      doSet();
      }
 	}
}

public void setLockEnabled(boolean lockEnabled) {
  this.lockEnabled=lockEnabled;
	notifyIntialValue();
}



private void notifyIntialValue() {
	// Only a known received value (not -1) is passed on, and only while the lock is enabled and a
	// destination is set.
	if (lockEnabled && valueLockDestination != null && valueReceived != -1)
		valueLockDestination.setSourceInitialValue(valueReceived);
}


public void setValueInTransition(int transitionVal) {
	initialSourceTransitionVal=transitionVal;
}

/**
 * Called by MillisCountTimer when the 2000 ms answer wait runs out.
 */
public void timeout(int idx) {
	synchronized(this) {
		getInitialVal();
	}
}

}
