/*
 * A Swing spinner bean for one floating-point parameter reached through the inherited proxy: a
 * name label, a text field and stacked up/down buttons. processAllData reads slider info (min,
 * max, step, name) from paramIDInfo once, then loads the current value of paramID. Typed values
 * are parsed, range-checked and snapped to a step; button presses step by theRange.step and clamp
 * at the limits. Both paths end in setValue, which sends a SET and shows the text in red until
 * processUpdate rereads the value and repaints it normally. Holding a button repeats steps through
 * the shared ClickTimer, which calls timerTimedOut.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MTUpDownButton extends ProxyProcessorImplPanel implements CLickTimerListener
{
    private JLabel lblDescription;
    public MTUpDownButton()
    {
        initComponents();
    }

    private void initComponents()
    {
      lblDescription = new javax.swing.JLabel();
      JPanel pnlRight = new javax.swing.JPanel();
      

      // The label spans columns 0–1, a 10 px spacer sits in column 2, and pnlRight starts at
      // column 3 with weightx 1.0, so only the text field area takes extra width.
      setLayout(new java.awt.GridBagLayout());

      lblDescription.setText("Name:");
      lblDescription.setMaximumSize(new java.awt.Dimension(1000, 1000));
      java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridwidth = 2;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      add(lblDescription, gridBagConstraints1);

    
      JLabel lbl = new JLabel();
      lbl.setPreferredSize(new java.awt.Dimension(10, 15));
      lbl.setMinimumSize(new java.awt.Dimension(10, 10));
      lbl.setMaximumSize(new java.awt.Dimension(10, 15));
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 2;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      add(lbl, gridBagConstraints1);

      pnlRight.setPreferredSize(new java.awt.Dimension(50, 25));
      pnlRight.setMinimumSize(new java.awt.Dimension(22, 18));
      pnlRight.setMaximumSize(new java.awt.Dimension(1000, 25));
      GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 9;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      add(pnlRight, gridBagConstraints);

      // The text field and the stacked buttons share one row; each button is at most 12 px tall,
      // so the pair fits the 25 px row.
      pnlRight.setLayout(new BoxLayout(pnlRight, BoxLayout.X_AXIS));
      pnlRight.add(txt);
      txt.setPreferredSize(new java.awt.Dimension(50, 25));
       
      txt.setMinimumSize(new java.awt.Dimension(50, 18));
      txt.setMaximumSize(new java.awt.Dimension(1000, 25));
      

      JPanel pnlUD = new JPanel();
      pnlUD.setLayout(new BoxLayout(pnlUD, BoxLayout.Y_AXIS));
      pnlUD.add(up);
      pnlUD.add(down);
      
      up.setIcon(MTBeanConstants.spinUp);
      down.setIcon(MTBeanConstants.spinDown);
      up.setPreferredSize(new java.awt.Dimension(25, 12));
      up.setMinimumSize(new java.awt.Dimension(25, 9)); 
      up.setMaximumSize(new java.awt.Dimension(25, 12));      
      down.setPreferredSize(new java.awt.Dimension(25, 12));
      down.setMinimumSize(new java.awt.Dimension(25, 9));               
      down.setMaximumSize(new java.awt.Dimension(25, 12));      
      
      add(pnlRight, gridBagConstraints);
      pnlRight.add(pnlUD);
      
      


      // Pressing Enter in the field commits the typed text.
      txt.addActionListener(new java.awt.event.ActionListener()
      {
          public void actionPerformed(java.awt.event.ActionEvent ae)
          {
            processTextUpdate();
          }
      });
    
      // A press steps once and starts auto-repeat; the release stops the repeat.
      up.addMouseListener(new MouseAdapter()
      {

          public void mousePressed(MouseEvent evt)
          {
              btnUpMousePressed(evt);
          }

          public void mouseReleased(MouseEvent evt)
          {
              btnUpMouseReleased(evt);
          }
      });
      down.addMouseListener(new MouseAdapter()
      {

          public void mousePressed(MouseEvent evt)
          {
            btnDownMousePressed(evt);
          }

          public void mouseReleased(MouseEvent evt)
          {
              btnDownMouseReleased(evt);  
          }
      });      
    }

    

    /**
     * Any failure, whether unparsable text, a value outside the range or a failed snap, flashes
     * the field red for 500 ms and restores the last known value, so the field never keeps
     * rejected text.
     */
    private void processTextUpdate()
    {
        try
        {
            String text = txt.getText();
            ParsePosition pos = new ParsePosition(0);
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            Number parsed = nf.parse(text, pos);
            // Locale parsing is used only if it consumes the whole text; otherwise
            // Double.parseDouble gets the text, and its NumberFormatException falls to the outer
            // catch.
            double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);

            if (d < theRange.min || d > theRange.max)
            {
                redIt(txt, 500);
                putTextVal(lastVal);
                return;
            }
            // An unchanged value is only reformatted, so no SET is sent.
            if (d == lastVal)
            {
                putTextVal(lastVal);
                return;
            }
            try
            {
                d = getValidatedValue(d);
            } catch (Exception e)
            {
                redIt(txt, 500);
                putTextVal(lastVal);
                return;
            }
            
            // Checked again after snapping: with lastVal 1.0 and step 0.5, typing 1.3 snaps to 1.0
            // and sends nothing.
            if (lastVal == d)
            {
                putTextVal(lastVal);
                return;
            }
            else
                setValue(d);
        } catch (Exception e)
        {
            redIt(txt, 500);
            putTextVal(lastVal);
        }
    }

    private void redIt(Component comp, int time)
    {
        new RedThread(comp, time).start();
    }

    // Snaps the value down onto the nearest step above the range minimum
    private double getValidatedValue(double d) throws Exception
    {
        double range = d - theRange.min; 
        if (range < 0)
            throw new Exception();
        double nbStepsDouble = range / theRange.step;
        // Example with min 0 and step 0.5: d = 1.3 gives 2.6 steps, floored to 2, so 1.0 is
        // returned; d = 1.5 gives exactly 3 steps and comes back unchanged. BigDecimal keeps the
        // floor exact where double division could land just below a whole step.
        BigDecimal nbSteps = BigDecimal.valueOf(d).subtract(BigDecimal.valueOf(theRange.min))
                .divide(BigDecimal.valueOf(theRange.step), 0, RoundingMode.FLOOR);
        int nbStepsInt = nbSteps.intValue();
        
        if (nbStepsInt == nbStepsDouble)
            return d;
        
        return nbSteps.multiply(BigDecimal.valueOf(theRange.step)).add(BigDecimal.valueOf(theRange.min)).doubleValue();
    }
    
    private void putTextVal(double val)
    {
        // The pattern comes from setDecimalLength, so the shown precision follows that property.
        DecimalFormat temp = ((DecimalFormat)NumberFormat.getInstance());
        temp.applyPattern(pattern);
        txt.setText(temp.format(val));
    }

    private void btnUpMouseReleased(MouseEvent evt)
    {
        doClick(NONE);
    }

   /**
    * The first step is taken at once; the timer adds more steps only while the button stays
    * pressed.
    */
   private void btnUpMousePressed(MouseEvent evt)
    {
        doClick(INC);
        myBtnUpMousePressed(evt, 1);
	}
   
       private void btnDownMouseReleased(MouseEvent evt)
    {
        doClick(NONE);
    }
   	private void btnDownMousePressed(MouseEvent evt)
      {
        doClick(DEC);
        myBtnDownMousePressed(evt, 1);
    }
    
    /**
     * lastVal is moved before the SET is sent, so later steps build on it even before the remote
     * value comes back. Example: lastVal 9.8, step 0.5 and max 10 clamp to 10.0; the next press
     * returns early because lastVal equals max.
     */
    private void myBtnUpMousePressed(MouseEvent e, int step)
    {
       double dstep = step * theRange.step;
       
        if (lastVal == theRange.max)
                return;
        
        if(lastVal + dstep > theRange.max)
            lastVal = theRange.max;
        else
        	lastVal+=dstep;
        
        setValue(lastVal);
    }

    /**
     * Mirrors the up step, clamping at theRange.min instead.
     */
    private void myBtnDownMousePressed(MouseEvent e, int step)
    {
           double dstep = step * theRange.step;
           
             if (lastVal == theRange.min)
                 return;
             
             if(lastVal - dstep < theRange.min)
                 lastVal = theRange.min;
             else
            	 lastVal-= dstep;
             
             setValue(lastVal);
    }
    

    /**
     * Red text marks a value that has been sent but not confirmed; only updateValue restores the
     * normal colour. Set failures go to the inherited processProxySetException.
     */
    public void setValue(double toset)
    {
        try
        {
            putTextVal(toset);
            txt.setForeground(java.awt.Color.red);
            setParameter(paramID,"SET",new Double(toset));           
        }

        catch(Exception exp)

        {
            exp.printStackTrace();
            processProxySetException(exp);
        }
					
    }

//-----Getter/Setter section------------------------------------------------------------------------------------------------------------------------
    public String getDescription()
    {
        return description;
    }
    /**
     * Listeners may veto before the field changes; the label is updated only after the change is
     * accepted.
     */
    public void setDescription(String description) throws PropertyVetoException
    {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        lblDescription.setText(description);
        
    }

    
    public String getParamID()
    {
        return paramID;
    }
    public void setParamID(String paramID) throws PropertyVetoException
    {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }

    
    public String getParamIDInfo()
    {
        return paramIDInfo;
    }
    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException
    {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    public int getDecimalLength()
    {
        return decimalLength;
    }
    public void setDecimalLength(int decimalLength) throws PropertyVetoException
    {
        int oldDecimalLength = this.decimalLength;
        fireVetoableChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        this.decimalLength = decimalLength;
        firePropertyChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        
        // Example: decimalLength 2 gives "#.##", so 3.14159 shows as "3.14"; 0 gives "#", which
        // shows whole numbers only.
        pattern = "#";      
        if(decimalLength>0)
        {
            pattern="#.";
            for(int i=0;i<decimalLength;i++)
                pattern+="#";
        }
    }

    public boolean isProxyRequired()
    {
        return true;
    }

    public void processAllData()
    {
            // Loads the range and, the first time it is found, the value.
            updateInfoRange();
    }

    public void processUpdate(String id)
    {
        // The id is ignored; any update rereads paramID.
        updateValue();
    }
    
    private void updateInfoRange()
    {
        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(paramIDInfo);
            if(param == null)
                return;
            // 21: slider info type
            if (param.getType() != 21)
                return;
            MTSliderInfo tmp = (MTSliderInfo)param.getValue();  
            // The range is taken only once, so later changes to the info parameter are ignored.
            // The name is written straight into description without firing property events.
            if (theRange == null)
            {
              theRange = tmp;  
              lblDescription.setText(theRange.name);
              description = theRange.name;
              updateValue();
            }
        }
        catch (java.rmi.RemoteException rex)
        {
        }

    }

    private void updateValue()
    {
        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(paramID);
            // 3: floating point value type
            if (param.getType() != 3)
                return;
            // lastVal tracks the remote value, replacing any value stepped locally.
            lastVal = ((Double)param.getValue()).doubleValue();
            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            putTextVal(lastVal);
        }
        catch (java.rmi.RemoteException rex)
        {
        }
    }    

    private JTextField txt = new JTextField();
    private JButton up = new JButton();
    private JButton down = new JButton();
    private String description = "Name:";
    /**
     * Default proxy keys for the value and the range info, replaced through the bean setters.
     */
    private String paramID = "LABELVAL";
    private String paramIDInfo = "LABELINFO";
    /**
     * Holds min, max, step and name; stays null until updateInfoRange finds a type-21 parameter.
     */
    private MTSliderInfo theRange;
    private double lastVal;
    private int decimalLength = 0;
    private String pattern = "#";
    private boolean beanEnabled=false;
    	
    /**
     * Which button is held (NONE, DEC or INC); timerTimedOut reads it to choose the repeat
     * direction.
     */
    int clicked;
    static final int NONE = 0;
    static final int DEC=1;
    static final int INC=2;

	/**
	 * Called by ClickTimer while a button is held; with NONE nothing happens.
	 */
	public void timerTimedOut()
	{
		switch(clicked)
		{
		  case DEC:
			  myBtnDownMousePressed(null, 1);
		  	break;
		  case INC:
			  myBtnUpMousePressed(null, 1);
		  	break;
		}
	}
	
	/**
	 * ClickTimer is a shared singleton, so start and stop apply to the one timer this bean
	 * registers with.
	 */
	void doClick(int val)
	{
		clicked = val;
		if(clicked == NONE)
		{
			ClickTimer.getInstance().stopCount();
		}
		else
		{
			ClickTimer.getInstance().startCount(this);
		}
	}
	
	/**
	 * Flashes a component red on a separate thread for t ms, then restores the background captured
	 * when the thread was built. The restore runs even if the sleep is interrupted.
	 */
	class RedThread extends Thread 
	{
	    Component c; int t; Color old;
	    
	    RedThread( Component comp, int time )
	    {
	        super("MTUpDownButton.RedThread");
	        c = comp;
	        t = time;
	        old = comp.getBackground();
	    }
	    public void run()
	    {
	        c.setBackground(Color.red);
	        try
	        {
	            sleep(t);
	        }catch(Exception e){}
	        c.setBackground(old);
	    }
	}

    public void killIt()
    {
    }

    public void setBeanEnabled(boolean t)
    {
        beanEnabled = t;
        // Enabling triggers a data load, so the range and value are read as soon as the bean
        // becomes active.
        if(beanEnabled)
            processAllData();
        
        lblDescription.setEnabled(t);
        txt.setEnabled(t);
        up.setEnabled(t);
        down.setEnabled(t);
    }
    
}
