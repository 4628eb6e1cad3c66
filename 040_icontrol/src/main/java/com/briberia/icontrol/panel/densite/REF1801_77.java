/*
 * Builds the REF1801_77 panel, including an SPG option tab that can send a licence key to the card
 * or cancel the option. Two GenericProxyProcessor objects in the inherited components list feed
 * serialNumber and dSPGOptionStatus into one Status_Choice_Adapter, which pushes the values into
 * the OptionPanel held in optSPG. User actions on that OptionPanel come back through the
 * OptionPanelListener methods and leave as SET messages through setParameter. optSPG is created in
 * initComponents and released in removeConfigPanel, which also detaches this panel as its
 * listener.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.REF1701_0028Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class REF1801_77 extends MTGenericPanel implements REF1701_0028Interface ,OptionPanelListener{
	
	/**
	 * The five texts below are passed to the OptionPanel constructor in the order they are
	 * declared.
	 */
	public static final String TXT_ACTIVATION_1 = "SPG activation";
	public static final String TXT_OPTION_1 = 
		"REF-1801-OPT-SPG(SPG Option).\n"+
		"REF-1801-OPT-SPG enables the SPG option on the REF-1801. It allows the generation of two independent reference outputs with adjustable timings.\n"+
		"For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		"To activate the option on this card, please contact Example Corp Customer Service "+
		"at +1-555-010-0100, and specify card serial number: ";
	public static final String BE_CAREFUL_1 = "Warning: If you disable the SPG option, you will need to enter the license key again to reactivate it.";
	public static final String OPTION_ACT_1 = "SPG is Activated"; 
	public static final String OPTION_NACT_1 = "SPG is not Activated";
	
	/**
	 * Set in initComponents and cleared in removeConfigPanel; the adapter writes into it, and the
	 * listener callbacks compare event sources against it.
	 */
	private OptionPanel optSPG;
	
	
	protected void initComponents() {
		setLayout(new MTGridLayout(13,1));
		
		JTabbedPane tabPanel = createTabbedPane(2,0, 10, 1);
		
		// One adapter serves both processors and tells their values apart by key.
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber",adapter);
		// Registered before the try block, so both processors are in place even if building the
		// widgets stops part way.
		super.components.add(serialNumberPP);
		GenericProxyProcessor pp = new GenericProxyProcessor("dSPGOptionStatus",adapter);
		super.components.add(pp);
		
		try {
			MTDashBoard3 board = addDashBoard();
			DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			DashItemStatus dRef1 = new DashItemStatus("avRefPres","avRefPres_INFO",13);
			DashItemStatus dout1 = new DashItemStatus("avRefMis1","avRefMis1_INFO",12);
			DashItemStatus dout2 = new DashItemStatus("avRefMis2","avRefMis2_INFO",12);
			board.setCategories(new DashItemInterface[]{lc,dRef1,dout1,dout2});
			
			JPanel pnlInput = createTab(tabPanel, "Input", 10, 10);//1
			JPanel pnlTimecode;
			MTComboBox cmb; 
			cmb = (MTComboBox)insertItem(pnlInput, "avRefOrigin","avRefOrigin_INFO",1,1, 1,8, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			
			// This group pane inside the Input tab holds the timecode source and the two
			// monitoring items.
			pnlTimecode = createGroupPane(pnlInput, "Timecode", 8, 10, 2,0,8,10);
			
			cmb = (MTComboBox)insertItem(pnlTimecode, "dTimecodeSrc","dTimecodeSrc_INFO",0,1, 1,8, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			insertItem(pnlTimecode, "dLTCMonitoring","dLTCMonitoring_INFO",1,1, 4,8,1 );
			insertItem(pnlTimecode, "dDVITCMonitoring","dDVITCMonitoring_INFO",5,1, 3,8,1);
			
			JPanel pnlMode = createTab(tabPanel, "Mode", 10, 8);//2
			cmb = (MTComboBox)insertItem(pnlMode, "vRefMode","vRefMode_INFO",1,1, 1,6, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(3, 2);
			
			
			JPanel pnlOutput=createTab(tabPanel, "Output", 10, 4);//3
			JPanel pnlOutput1 = createGroupPane(pnlOutput, "Output1", 5, 4, 0, 0, 5, 4);
			// spanX is reused: 3 for the format combo, then 2 for each timing item below.
			int spanX = 3;
			cmb = (MTComboBox)insertItem(pnlOutput1, "dOut1Format", "dOut1Format_INFO",0, 0, 1, spanX, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(2, 5);
		    int cols = 4;
		    spanX=2;
			// Index 0 of the timing key arrays belongs to Output1; Output2 repeats this layout
			// with index 1.
			insertItem(pnlOutput1,VID_VERT_TIMINGS[0], VID_VERT_TIMINGS_INFO[0],1 ,0, spanX,cols , 5);
			insertItem(pnlOutput1,VID_HORIZ_TIMIGS[0], VID_HORIZ_TIMIGS_INFO[0],3 ,0, spanX,cols , 5);

			
			JPanel pnlOutput2 = createGroupPane(pnlOutput, "Output2", 5, 4, 5, 0, 5, 4);
			spanX = 3;
			cmb = (MTComboBox)insertItem(pnlOutput2, "dOut2Format", "dOut2Format_INFO",0, 0, 1, spanX, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(2, 5);
			cols = 4;
		    spanX=2;
			insertItem(pnlOutput2,VID_VERT_TIMINGS[1], VID_VERT_TIMINGS_INFO[1],1 ,0, spanX,cols , 5);
			insertItem(pnlOutput2,VID_HORIZ_TIMIGS[1], VID_HORIZ_TIMIGS_INFO[1],3 ,0, spanX,cols , 5);
								
			JPanel option1 = createTab(tabPanel, "SPG Option", 13, 1);//4
			optSPG = new OptionPanel(10,4,TXT_ACTIVATION_1,TXT_OPTION_1,BE_CAREFUL_1,OPTION_ACT_1,OPTION_NACT_1);
			// Registering this panel as the listener routes key entry and cancel requests to
			// sendOptionKeyMessage and cancelOption.
			optSPG.setOptionPanelListener(this);
			option1.add(optSPG,new MTGridLayoutConstraint(0,0, 13,1));
			
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
			addAlarmControl(alarms, 1,1, 1,2,"REF1801_77",0);
			
			insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0, 1,1,18);
						
		}catch(Exception e){}
		
		
	}
	
	 /**
	  * Routes processor values to optSPG by key: serialNumber is passed on as a String, and
	  * dSPGOptionStatus is read as an Integer; other keys and a null key are ignored.
	  */
	 class Status_Choice_Adapter implements ProxyProcessorListener
	    {
	        public void newVal(String key, Object obj)
	        {
	            if (key != null)
	            {
	                if (key.equals("serialNumber"))
	                {
	                	optSPG.setSerialNumber((String)obj);
	                }else if(key.equals("dSPGOptionStatus")){
	                	// A value of 1 shows the option as enabled, while 0 or any other number
	                	// shows it as not enabled; the value must be an Integer for the cast.
	                	optSPG.setOptionEnabled(((Integer)obj).intValue() == 1);
	                }
	             
	            }
	        }

	        /**
	         * Info updates are ignored.
	         */
	        public void newInfo(String key, Object value)
	        {
	        }
	    }

	 
		
		/**
		 * Only events from optSPG are forwarded, and the entered key is sent unchanged as a SET of
		 * dSPGOptionKey.
		 */
		public void sendOptionKeyMessage(OptionPanel source, String key) {
			if(source == optSPG){
				sendMessageToService("dSPGOptionKey", "SET", key);
			}
		}
		public void cancelOption(OptionPanel source) {
			if(source == optSPG){
				// Cancel is signalled by setting dSPGOptionCancel to 1.
				sendMessageToService("dSPGOptionCancel", "SET", new Integer(1));
			}
			
		}
		
		/**
		 * A failure from setParameter is printed and not rethrown, so the option panel callback
		 * returns normally.
		 */
		void sendMessageToService(String key,String type,Object val){
			try{ 
				setParameter(key,type,val); 
			} catch (Exception e){
				e.printStackTrace();
			}
			
		}
		
public String getPanelVersion()
{
     return "1.01";
}

public void removeConfigPanel()
{
    // Base cleanup runs first; then the listener link is cut and the field cleared, so the option
    // panel no longer calls back into this panel.
    super.removeConfigPanel();
    optSPG.setOptionPanelListener(null);
    optSPG = null;
}

	
}
