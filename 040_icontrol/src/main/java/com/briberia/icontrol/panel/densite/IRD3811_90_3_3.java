/*
 * Builds the Swing control panel for one decoder card. Its Input tab holds a three-input selector,
 * an auto-switch configuration group and a TS status group. The selector has radio buttons,
 * coloured status boxes and connector lines leading to a fixed "Decoder" box. Parameter callbacks
 * (the process_* methods) store incoming values in fields and then call refreshInputStatusExt or
 * processInputSelectionEnable to redraw. cardModel decides whether the middle input slot is a
 * tuner (model 0) or a second ASI input. buildInputPanel must run before buildInputSelection2,
 * which adds to pnlInputSelectionContainer and reads cmboMaster and cmboBackup; until then the
 * radioInputs null checks turn the callbacks into no-ops.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Extends the parent card panel with the three-input selector and listens to the master and backup
 * combo boxes so that the connector lines show "Master" and "Backup" labels.
 */
public class IRD3811_90_3_3 extends IRD3811_90_3_2_3 implements BeanValueChangeListener {
	private static Logger log = Logger.getLogger(IRD3811_90_3_3.class);
	
	private JPanel pnlInput;
	private JPanel pnlInputSelectionContainer;
	private CustomizedRadio radioInputs;
	private InputButtonPanel pnlInputSel;
	private JButton btnTakeMaster;
	private InputButton outputBox;
	/**
	 * Set only by processInputEth; it enables the third radio button and gives the third status
	 * box a real status instead of "Not Active".
	 */
	private boolean ethInputEnabled;
	/**
	 * Nonzero means auto switching is on, which disables all three manual selection buttons.
	 */
	private int mAutoSwitchEnabled;
	/**
	 * Extended carrier codes per input, read by checkStatus: 0 is OK, 1 is no video, 2 is no
	 * audio, and any other value is no video and no audio.
	 */
	private int asi1CarrierExt;
	private int asi2CarrierExt;
	private int eth1CarrierExt; 
	private int tunerCarrierExt;
	private MTComboBox cmboMaster;
	private MTComboBox cmboBackup;
	
	/**
	 * These codes index STATUS_BG and STATUS_TXT, so the order of the two arrays must match them.
	 */
	static final int INPUT_STATUS_NO_SIGNAL     = 0;
	static final int INPUT_STATUS_NO_VIDEO      = 1;
	static final int INPUT_STATUS_NO_AUDIO      = 2;
	static final int INPUT_STATUS_NO_VIDEO_AUDIO= 3;
	static final int INPUT_STATUS_OK            = 4;
	static final int INPUT_STATUS_NA            = 5;
	
	/**
	 * For example, code 1 gives ALARM_YELLOW with "No Video", and code 5 gives light grey with
	 * "N/A".
	 */
	static Color []STATUS_BG={	MTBeanConstants.ALARM_RED,
								MTBeanConstants.ALARM_YELLOW,
								MTBeanConstants.ALARM_YELLOW,
								MTBeanConstants.ALARM_YELLOW,
								MTBeanConstants.ALARM_GREEN,
								Color.LIGHT_GRAY
							}; 
	static String []STATUS_TXT={"No Signal",
								"No Video",
								"No Audio",
								"No Video / Audio",
								"OK",
								"N/A"	
								};
	/**
	 * Thickness in pixels of every connector line drawn by InputSelectionLinePanel.
	 */
	static int LINE_WIDTH=5; 

	protected void buildInputSelection()
	{
		
	}	
	
	protected void buildInputSelection2()
	{
		// Three rows in one column, one position per row; radio index i matches status slot i in
		// pnlInputSel.
		radioInputs = new CustomizedRadio(3,1, new int[][]{ 
			{0,0}, 
			{1,0}, 
			{2,0} 
		}); 
		radioInputs.setOpaque(false);
		
		radioInputs.addSelectionListener(selListener);

		pnlInputSelectionContainer.add(radioInputs, new MTGridLayoutConstraint(0, 1, 10, 1));

		pnlInputSel = new InputButtonPanel(3);
		pnlInputSelectionContainer.add(pnlInputSel, new MTGridLayoutConstraint(0, 2, 10,13));

		
		// Slot 1 is the tuner on card model 0 and ASI 2 otherwise. processInputOrigin,
		// refreshInputStatusExt and checkLabel use the same slot mapping and must stay in step
		// with it.
		if (cardModel == 0) {
			pnlInputSel.setInputName(0,"ASI 1");
			pnlInputSel.setInputName(1,"Tuner");
			pnlInputSel.setInputName(2,"Ethernet");
		} else {
			pnlInputSel.setInputName(0,"ASI 1");
			pnlInputSel.setInputName(1,"ASI 2");
			pnlInputSel.setInputName(2,"Ethernet");
		}

		outputBox = new InputButton();
		pnlInputSelectionContainer.add(outputBox,new MTGridLayoutConstraint(3,15,4,5));
		outputBox.lblInputName.setText("Decoder");
		
		btnTakeMaster=new JButton("Take Master");
		btnTakeMaster.setFont(MTBeanConstants.fnt10);
		pnlInputSelectionContainer.add(btnTakeMaster,new MTGridLayoutConstraint(7,15,2,5));
		btnTakeMaster.addActionListener(this);
		
		pnlInputSelectionContainer.validate();
		pnlInputSelectionContainer.invalidate();
		
		// Applies values that may have arrived before the build, since the process methods return
		// early while radioInputs is null.
		processInputOrigin();
		processInputEth();
		processInputSelectionEnable();
		
		refreshInputStatusExt();
		
		updateLineLabels();
	}
	
	 /**
	  * The Take Master button writes dTakeMaster=1; any other source goes to the parent's handler.
	  */
	 public void actionPerformed(ActionEvent e) {
		 if (e.getSource() == btnTakeMaster){
			 try
			 {
				 setParameter("dTakeMaster","SET",new Integer(1));
			 }
			 catch(Exception ex)
			 {
				 log.error("SelectionListenerImpl.select REF_TYPE", ex);
			 }
		 }else{
			 super.actionPerformed(e);
		 }
	 }
	
	/**
	 * The radio index 0, 1 or 2 is written unchanged as vSelectTypeIn. Incoming usedInput codes
	 * are mapped back to indices by processInputOrigin.
	 */
	protected void processSpecificSelect(SelectableObject source, int selectedIndex) {

        if (source == radioInputs) {
        	 try
			 {
        		 setParameter("vSelectTypeIn","SET",new Integer(selectedIndex));
			 }
			 catch(Exception ex)
			 {
				 log.error("SelectionListenerImpl.select REF_TYPE", ex);
			 }
        }

	}
	
	
	protected void buildInputPanel() throws Exception
	{
		// Inserts the Input tab at position 0. The selection container gets its own 10 by 20 grid,
		// which buildInputSelection2 fills later.
		pnlInput=insertTab(0,"Input",42,10);
		pnlInputSelectionContainer=new JPanel();
		pnlInput.add(pnlInputSelectionContainer, new MTGridLayoutConstraint(0, 0, 11, 10));
		pnlInputSelectionContainer.setLayout(new MTGridLayout(10, 20));
		
		JPanel pnlAutoSwitch=createGroupPane(pnlInput,"Auto Switch Configuration",80,10,11,0,20,10);
		MTCheckBox chk;
        chk=(MTCheckBox)insertItem(pnlAutoSwitch,"dAutoSwitchMode","dAutoSwitchMode_INFO",0,0,5,4,2);
        chk.setFramed(false);
    
        cmboMaster=(MTComboBox)insertItem(pnlAutoSwitch,"dInputSelectMaster","dInputSelectMaster_INFO",7,0,17,3,7);
        cmboMaster.setTitle("Master Input");
        cmboMaster.setCellsForComponents(0,1);
        // With this panel as listener, changing either combo calls valueChanged, which redraws the
        // line labels.
        cmboMaster.setBeanValueChangeListener(this);
        
        cmboBackup=(MTComboBox)insertItem(pnlAutoSwitch,"dInputSelectBackup","dInputSelectBackup_INFO",24,0,17,3,7);
        cmboBackup.setTitle("Backup Input");
        cmboBackup.setCellsForComponents(0,1);
        cmboBackup.setBeanValueChangeListener(this);
        
        insertItem(pnlAutoSwitch,"vSwitchMode","vSwitchMode_INFO",7,3,25,3,4);
        insertItem(pnlAutoSwitch,"dFailOver","dFailOver_INFO",60,1,20,8,5);
        
    	JPanel pnlSwitchCond=createGroupPane(pnlAutoSwitch,"Switch Conditions",6,1,7,6,54,3);
        chk=(MTCheckBox)insertItem(pnlSwitchCond,"dSwitchCondInput","dSwitchCondInput_INFO",0,0,1,1,2);
        chk.setFramed(false);
        // Places SWITCH_CONDITION entries 0 to 4 in columns 1 to 5, after dSwitchCondInput in
        // column 0. Both arrays must hold at least five entries.
        for(int i=0;i<5;i++)
        {
        	chk=(MTCheckBox)insertItem(pnlSwitchCond,SWITCH_CONDITION[i],SWITCH_CONDITION_I[i],i+1,0,1,1,2);
        	chk.setFramed(false);
        }
        
        insertItem(pnlInput,"vFrzType","vFrzType_INFO",31,7,5,3,4);
        
        JPanel pnlTSStatus=createGroupPane(pnlInput,"TS Status",5,1,31,0,11,7);
        MTLabelStatus stLbl;
        JLabel lbl;
        stLbl = new MTLabelStatus(true,2,3);
        
        // If setParamID or setParamIDInfo throws, the error is logged and the label is still
        // shown, but it is not added to components.
        try
        {
        	stLbl.setParamID("dTSInputType");
        	stLbl.setParamIDInfo("dTSInputType_INFO");
        	super.components.add(stLbl);     	
        }
        catch(Exception ex)
        {
        	log.error("buildInputPanel",ex);
        }
        
        pnlTSStatus.add(stLbl,new MTGridLayoutConstraint(0,0,1,1));
        
        lbl = new JLabel("TS Limit Errors");
        lbl.setHorizontalAlignment(JLabel.LEFT);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(lbl,new MTGridLayoutConstraint(1,0,1,1));
        
        txtTsLimitErrors = new JLabel();
        txtTsLimitErrors.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(txtTsLimitErrors,new MTGridLayoutConstraint(2,0,3,1));
        txtTsLimitErrors.setBorder(BorderFactory.createLoweredBevelBorder());
        
        pnlInput.validate();
        pnlInput.invalidate();
	}
	
	/**
	 * On card model 0 Ethernet counts as active only when both ethOptStatus and ethMode are 1;
	 * other models need only ethMode 1. Redraws happen only when the result changes.
	 */
	protected void processInputEth()
	{
		if(radioInputs!=null)
    	{
			boolean active; 
			if (cardModel == 0) {
				active = (ethOptStatus==1 && ethMode==1);
			} else {
				active = (ethMode==1);
			}
    		if(ethInputEnabled!=active)
    		{
    			ethInputEnabled=active;
    			refreshEthInputStatus();
    		}
    	}
	}
	
	private void refreshEthInputStatus()
	{
		refreshInputStatusExt();
		 processInputSelectionEnable();
	}
	
	protected void process3811Eth()
	{
		super.process3811Eth();
	}
	
	/**
	 * Expects an Integer; any other type throws ClassCastException.
	 */
	public void process_AUTO_SWITCH_MODE(Object val)
	{
		 mAutoSwitchEnabled=((Integer)val).intValue();
		 processInputSelectionEnable();
	}
	
	/**
	 * With auto switching on, every button is disabled; the third also needs Ethernet active.
	 * Example: mode 0 with Ethernet off gives {true, true, false}.
	 */
	private void processInputSelectionEnable()
	{
		if(radioInputs!=null)
		{
			boolean b=(mAutoSwitchEnabled==0);

			boolean[] en={b, b, b&&ethInputEnabled};

			radioInputs.updateGui(new String[]{"","",""}, en, true);
		}	
	}
		
	/**
	 * Maps the device's usedInput code to a slot. On model 0: 1 to ASI 1, 4 to Tuner, 3 to
	 * Ethernet. On other models 2 replaces 4 for ASI 2. Any other code leaves the radio and line
	 * highlight unchanged.
	 */
	protected void processInputOrigin()
	{
		if (radioInputs != null)
		{
			int used = -1;
			if (cardModel == 0) {
				if (usedInput == 1) 		used = 0;	
				else if (usedInput == 3) 	used = 2;	
				else if (usedInput == 4) 	used = 1;
			} else {
				if (usedInput == 1) 		used = 0;	
				else if (usedInput == 3) 	used = 2;	
				else if (usedInput == 2) 	used = 1;
			}
			if (used != -1) {
				radioInputs.updateIndex(used);
				pnlInputSel.setSelectedInput(used);
			}
		}
	}
	
	
	protected String getAlarmCardName()
    {
        return "IRD3811_90_3_3";
    }
	
	protected void refreshInputStatus()
	{
		refreshInputStatusExt();
	}
	
	/**
	 * Each extended-signal callback stores its code and recomputes all three status boxes, not
	 * just its own.
	 */
	public void process_INPUT_SIGNAL_ASI1_EXT(Object val)
	{
		asi1CarrierExt = ((Integer)val).intValue();
		
		refreshInputStatusExt();
	}
	
	public void process_INPUT_SIGNAL_ASI2_EXT(Object val)
	{
		asi2CarrierExt = ((Integer)val).intValue();
		
		refreshInputStatusExt();
	}

    public void process_INPUT_SIGNAL_ETH_EXT(Object val)
	{
		eth1CarrierExt = ((Integer)val).intValue();
		
		refreshInputStatusExt();
	}

    public void process_INPUT_SIGNAL_TUNER_EXT(Object val)
    {
        tunerCarrierExt = ((Integer)val).intValue();
		
		refreshInputStatusExt();
	}	
	
	/**
	 * Combines the inherited base status of each input with its extended code. When Ethernet is
	 * inactive, slot 2 shows "Not Active" on the N/A grey whatever eth1CarrierExt holds.
	 */
	private void refreshInputStatusExt()
	{
		int tmp;
		if(radioInputs!=null)
		{
			tmp=checkStatus(inputStatusASI1,asi1CarrierExt);
			pnlInputSel.setStatus(0,STATUS_TXT[tmp],tmp);

			if (cardModel == 0) {
				tmp=checkStatus(inputStatusASITuner,tunerCarrierExt);
				pnlInputSel.setStatus(1,STATUS_TXT[tmp],tmp);
			} else {
				tmp=checkStatus(inputStatusASI2,asi2CarrierExt);
				pnlInputSel.setStatus(1,STATUS_TXT[tmp],tmp);
			}		

			if(ethInputEnabled)
			{
				tmp=checkStatus(inputStatusASIETH,eth1CarrierExt);
				pnlInputSel.setStatus(2,STATUS_TXT[tmp],tmp);
			}
			else
			{
				pnlInputSel.setStatus(2,"Not Active",INPUT_STATUS_NA);
			}
		}	
	}
	
	/**
	 * A base status of 0 wins over any extended code. Example: old=1, ext=2 gives
	 * INPUT_STATUS_NO_AUDIO, which shows "No Audio" on yellow; old=0, ext=2 gives "No Signal".
	 */
	private int checkStatus(int old,int ext)
	{
		if(old==0)
		{
			return INPUT_STATUS_NO_SIGNAL;
		}
		else
		{
			if(ext==0)
			{
				return INPUT_STATUS_OK;
			}
			else if(ext==1)
			{
				return INPUT_STATUS_NO_VIDEO;
			}
			else if(ext==2)
			{
				return INPUT_STATUS_NO_AUDIO;
			}
			else 
			{
				return INPUT_STATUS_NO_VIDEO_AUDIO;
			}
		}
	}
	
	/**
	 * Matches a combo's display string against the input names set in buildInputSelection2. A
	 * string that matches none sets no label, but the line panel is repainted anyway.
	 */
	private void checkLabel(String lbl,String name)
	{
		if(lbl.equals("ASI 1"))
		{
			pnlInputSel.setLineLabel(0,name);
		}
		else if (cardModel == 0) {
			if(lbl.equals("Tuner"))
			{
				pnlInputSel.setLineLabel(1,name);	
			}
			else if(lbl.equals("Ethernet"))
			{
				pnlInputSel.setLineLabel(2,name);
			}
		} else {
			if(lbl.equals("ASI 2"))
			{
				pnlInputSel.setLineLabel(1,name);	
			}
			else if(lbl.equals("Ethernet"))
			{
				pnlInputSel.setLineLabel(2,name);
			}
		}
		pnlInputSel.linePanel.repaint();
	}
	
	public void valueChanged(ValueGetSupported source, int type)
	{
		updateLineLabels();	
	}
	
	/**
	 * Labels are cleared first so a role no longer chosen disappears. If master and backup name
	 * the same input, "Backup" overwrites "Master" because it is applied second.
	 */
	private void updateLineLabels()
	{
		 pnlInputSel.clearLabels();
	     String main=cmboMaster.getStringValue();
	     String backup=cmboBackup.getStringValue();
	     if(main!=null)
	     	checkLabel(main,"Master");
	     if(backup!=null)
	     	checkLabel(backup,"Backup");		
	}
	
	public String getPanelVersion()
	{
		return "3.30";
	}
	
	// -----------------------------
	// Inner class InputSelectionLinePanel
	// -----------------------------
	class InputSelectionLinePanel extends JPanel {

		int inCount;
		int selectedInput=-1;
		int topGap;

		boolean _3D = true;
		
		String []labels;
		
		InputSelectionLinePanel(int inCount, int topGap) {
			this.inCount = inCount;
			this.topGap = topGap;
			labels=new String[inCount];
		}

		void setSelectedInput(int selectedInput) {
			this.selectedInput = selectedInput;
			repaint();
		}
		
		void setLineLabel(int line, String text)
		{
			// Indices past the end are ignored; a negative index throws.
			if(line<labels.length)
			{
				labels[line]=text;
			}
		}
		
		void clearLabels()
		{
			for(int i=0;i<labels.length;i++)
			{
				labels[i]=null;
			}
		}

		public void paint(Graphics g) {

			super.paint(g);

			int w = getWidth();  int h = getHeight();
			if (w==0 || h==0) return;	// panel is not made visible yet

 			// line from in1 to Decoder
			int w2 = w/2;  		// half of frame width
			// Example: with h=100 and topGap=20, hEnd=(100-40-5)/2=27 by integer division. The
			// first line sits at y=20, its vertical runs down to 47, and the decoder and middle
			// lines sit at hEnd+topGap=47.
			int hStart = topGap, hEnd = Math.round((h-topGap-topGap-LINE_WIDTH)/2);
			Color c = (selectedInput == 0) ?  MTBeanConstants.ALARM_GREEN : Color.BLACK;
			g.setColor(c);
			//horizontal from inX to w2
			g.fill3DRect(0, hStart, w2, LINE_WIDTH, _3D);
			//vertical from h1start to h1End = h2start
			g.fill3DRect(w2, hStart, LINE_WIDTH, hEnd, _3D);
			
			// label 1
			if(labels[0]!=null)
			{
				g.setColor(Color.BLACK);
				g.drawString(labels[0],5,hStart-1 );
			}
			
			// from h1End to decoder
			g.setColor(MTBeanConstants.ALARM_GREEN);
			// for decoder
			g.fill3DRect(w2, hEnd+topGap, w2+LINE_WIDTH,  LINE_WIDTH, _3D);	
			
			// With two inputs the second line sits at the bottom and a vertical joins it upward.
			// With three inputs the middle line lies on the decoder line's height, so it needs no
			// vertical segment.
			if (inCount == 2) {
				hStart = h - topGap - LINE_WIDTH;
				c = (selectedInput == 1) ?  MTBeanConstants.ALARM_GREEN : Color.BLACK;
				g.setColor(c);
				//horizontal from inX to w2
				g.fill3DRect(0, hStart, w2, LINE_WIDTH, _3D);
				//vertical from h1start to hEnd = h2start 
				g.fill3DRect(w2, hEnd+topGap+LINE_WIDTH, LINE_WIDTH, hEnd, _3D);	
				
				// label 2
				if(labels[1]!=null)
				{
					g.setColor(Color.BLACK);
					g.drawString(labels[1],5,hStart-1 );
				}
			} else if (inCount == 3) {
				
				c = (selectedInput == 1) ?  MTBeanConstants.ALARM_GREEN : Color.BLACK;
				g.setColor(c);
				//horizontal from inX to w2
				g.fill3DRect(0, hEnd+topGap, w2, LINE_WIDTH, _3D);
				
				// label 2
				if(labels[1]!=null)
				{
					g.setColor(Color.BLACK);
					g.drawString(labels[1],5,hEnd+topGap-1 );
				}
				
				// Example continued: the bottom line starts at 100-20-5=75, and its vertical
				// starts at 52 with height 27.
				hStart = h - topGap - LINE_WIDTH;
				c = (selectedInput == 2) ?  MTBeanConstants.ALARM_GREEN : Color.BLACK;
				g.setColor(c);
				//horizontal from inX to w2
				g.fill3DRect(0, hStart, w2, LINE_WIDTH, _3D);
				//vertical from h3Start to hEnd= 3End = h2start
				g.fill3DRect(w2, hEnd+topGap+LINE_WIDTH, LINE_WIDTH, hEnd, _3D);	
				
				// label 3
				if(labels[2]!=null)
				{
					g.setColor(Color.BLACK);
					g.drawString(labels[2],5,hStart - 1);
				}
			}

		}
	}
	
	/**
	 * Each button takes nine of every ten grid cells in row 0, leaving a one-cell gap. The line
	 * panel spans the full width across the remaining two rows.
	 */
	class InputButtonPanel extends JPanel {
		InputButton[] inputs;
		InputSelectionLinePanel linePanel;
		
		InputButtonPanel(int inputCount) {
			inputs = new InputButton[inputCount];
			setLayout(new MTGridLayout(10*inputCount, 3));
			for(int i=0; i<inputCount; i++) {
				inputs[i] = new InputButton();
				add(inputs[i],new MTGridLayoutConstraint(i*10,0,9,1));
			}
			linePanel = new InputSelectionLinePanel(inputCount, 20);	// last param is the top gap of the lines
			add(linePanel,new MTGridLayoutConstraint(0,1,10*inputCount,2));
		}
		void clearLabels()
		{
			linePanel.clearLabels();
		}
		void setLineLabel(int line, String text)
		{
			linePanel.setLineLabel(line,text);
		}		
		void setInputName(int in, String name)
		{
			inputs[in].lblInputName.setText(name);
		}

		/**
		 * status must be 0 to 5 to index STATUS_BG. The text is passed separately so "Not Active"
		 * can use the N/A colour.
		 */
		void setStatus(int in, String statusName, int status)
		{
			inputs[in].lblStatus.setText(statusName);
			inputs[in].setBackground(STATUS_BG[status]);			
		}

		void setInputActive(int in, boolean active)
		{
			inputs[in].setInputActive(active);
		}
		
		void setSelectedInput(int selected)
		{
			linePanel.setSelectedInput(selected);
		}

	}
	
	/**
	 * Box with the input name above its status text. It is opaque so the background colour set by
	 * setStatus shows.
	 */
	class InputButton extends JPanel {
		JLabel lblInputName;
		JLabel lblStatus;
		int status; 
		boolean isActive=true;
		
		InputButton() {
			
			setLayout(new MTGridLayout(2, 1));
			setOpaque(true);
			
			lblInputName 	= new JLabel();
			lblStatus 		= new JLabel();
			lblInputName.setForeground(Color.BLACK);
			lblStatus.setForeground(Color.BLACK);
			
			lblStatus.setFont(MTBeanConstants.fnt10);
			
			lblInputName.setHorizontalAlignment(JLabel.CENTER);
			lblStatus.setHorizontalAlignment(JLabel.CENTER);
			
			add(lblInputName,new MTGridLayoutConstraint(0,0,1,1));
			add(lblStatus,new MTGridLayoutConstraint(1,0,1,1));
			
            setBorder(BorderFactory.createLineBorder(MTBeanConstants.TEXTFIELD_FORECOLOR));
  		
		}
		void setInputActive(boolean active)
		{
			isActive = active;
		}	
	}

}
