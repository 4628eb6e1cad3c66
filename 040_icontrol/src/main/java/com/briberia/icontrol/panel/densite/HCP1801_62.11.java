package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.blockartifact.BlockArtifactModel;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplayModel;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTParameter;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface,CollapsablelayoutListener, GenericTreePopupMenuListener ,GenericTreePopupMenuProvider ,GenericTreeSelectionNodeListener,AudioScaleControlParent,ActionListener,GraphRenderer.MousePointerInfoListener,OptionPanelListener{
	ZoneContainer zoneContainer;
	JToggleButton[] tglVideo_525;
	JToggleButton[] tglVideo_625;
	JToggleButton[] tglVideo_HD;

	AlarmPanel alarmPanel;
	private String cl_AlarmControlKey;

	private int validVideoFormat;
	private int treeNodeFormatIndex;
	int thumbSize;
	
	ThumbnailPlayer thPlayer;
	
	CustomizedRadio mmRadio;
	int mmDisplay;
	
	int streamEnableVal=-1;
	
	ChoiceProxyProcessor chProxyProcessorTake;
	CheckBox2 chkTakeControl;
	
	AlmPlayer[] vuMeters;
	CustomizedRadio[] mmAlmRadio;
	int[] mmAlmDisplay;
	int[] meterStatus;
	
	boolean allDataInProgress;
	
	private JCheckBox chkDisplayhCC;
	private JCheckBox chkDisplayhXDS;

	AFDDisplay afdData;
	DolbyEDisplay dolbyData;
	WSSDisplay wssData;
	VLIDisplay vliData;
	
	
	private int inStatus;
	private int frameRate;
	private GraphRenderer view;
	private BlockArtifactModel baiModel;
	private int baiEnabled;
	private boolean baiOptEnabled;


	private String sNumber;

	private int mbdOption;
	

	
	
	
	
	
		class BasicVbiAlarmControl extends JPanel{
			MTCheckBox[] chkEnable;
			MTCheckBox[] chkExtract;
			int numberOfItems;
			boolean extractPresent;
			
			
			BasicVbiAlarmControl(int numberOfItems,boolean extractPresent){
				this.numberOfItems=numberOfItems;
				this.extractPresent=extractPresent;
				setLayout(new MTGridLayout(10,4));
				chkEnable=new MTCheckBox[numberOfItems];
				try {
					for (int i = 0; i < numberOfItems; i++) {
						chkEnable[i]=new MTCheckBox();
						chkEnable[i].setDescription("Enable");
						chkEnable[i].setFramed(false);
						// Each item takes row i. Enable boxes start at column 0 and extract boxes
						// at column 2.
						add(chkEnable[i],new MTGridLayoutConstraint(i,0,1,2));
						components.add(chkEnable[i]);
						}
				} catch (Exception e) {}

				if(extractPresent){
					chkExtract=new MTCheckBox[numberOfItems];
					try {
						for (int i = 0; i < numberOfItems; i++) {
							chkExtract[i]=new MTCheckBox();
							chkExtract[i].setDescription("Extract");
							chkExtract[i].setFramed(false);
							add(chkExtract[i],new MTGridLayoutConstraint(i,2,1,2));
							components.add(chkExtract[i]);
							}
					} catch (Exception e) {}
					
				}
				
				
			}
			
			/**
			 * Both arrays must have at least numberOfItems entries.
			 */
			void setKeys(String[] keys_E,String[] keys_I_E){
				for (int i = 0; i < numberOfItems; i++) {
					assignParameter1(chkEnable[i], keys_E[i], keys_I_E[i]);
					}
			}
			
			void setKeys(String key_E,String key_I_E){
				assignParameter1(chkEnable[0], key_E, key_I_E);
				
			}
			
			/**
			 * This is only valid when the control was built with extractPresent.
			 */
			void setKeys_X(String[] keys_E,String[] keys_I_E){
				for (int i = 0; i < numberOfItems; i++) {
					assignParameter1(chkExtract[i], keys_E[i], keys_I_E[i]);
					}
			}
			
			void setKeys_X(String key_E,String key_I_E){
				assignParameter1(chkExtract[0], key_E, key_I_E);
				
			}
			
			void cleanUp(ProxyProcessor pp){
				if(pp!=null){
					pp.killIt();
					pp=null;
				}
			}
						
				void assignParameter1(ProxyProcessor pp,String key ,String keyInfo ){
					if(pp!=null){
						try {
							pp.setParamID(key);
							pp.setParamIDInfo(keyInfo);
							// The bean is registered under both the value key and the info key, so
							// updates on either key reach it. The proxy must be set before
							// processAllData.
							beans.put(key, pp);
							beans.put(keyInfo, pp);
							pp.setProxy(proxy);
							pp.processAllData();
							pp.processUpdate(key);						
									}
								catch (Exception e) {e.printStackTrace();}
						}
					}
							
									
				
				void cleanUp(){
					for (int i = 0; i < numberOfItems; i++) {
						cleanUp(chkEnable[i]);
						// the extract boxes exist only when extractPresent was set
						if(chkExtract!=null)
							cleanUp(chkExtract[i]);
						
					}
				}
			
				
		}
		
		
	
	
	class BlackZoneModel extends ZoneDisplayModelImpl{

		BlackZoneModel(String[] keys) {
			super(keys);
			
		}
		
		public void setSelectedZone(int zone,boolean selected){
			// The selected flag is ignored. Clicking a zone always switches to toggle 3 or 4 and
			// then to that zone's tab.
			selectToggle(4);
			zoneContainer.tabbedPane_Zones.setSelectedIndex(zone);
			
		}
		
		public Color getZoneColor(int zone){
			if(treeNodeFormatIndex==validVideoFormat){
				// Zones 0 to 3 read video statuses 112 to 115. A zone is red only when status is 1
				// and the selected tree format matches the current input format.
				int status=alarmPanel.getStatus_Video(112+zone);
				if(status==1)
					return(Color.RED);
				}
			return(Color.BLUE);
		}

		public void setMovedZone(int zone,Rectangle rect){
		}

	}
	
	class FreezeZoneModel extends ZoneDisplayModelImpl{

		FreezeZoneModel(String[] keys) {
			super(keys);
			
		}
		
		public void setSelectedZone(int zone,boolean selected){
			selectToggle(3);
			zoneContainer.tabbedPane_Zones.setSelectedIndex(zone);
		}
		
		public Color getZoneColor(int zone){
			if(treeNodeFormatIndex==validVideoFormat){
				// Zones 0 to 3 read video statuses 108 to 111.
				int status=alarmPanel.getStatus_Video(108+zone);
				if(status==1)
					return(Color.RED);
				}
			return(Color.BLUE);
		}

		public void setMovedZone(int zone,Rectangle rect){
		}

	}
	
	abstract class ZoneDisplayModelImpl implements MultiZoneDisplayModel{
		String[] zoneKeys;
		/**
		 * There are always exactly four zones, and all are displayed until refresh reads their
		 * enable flags.
		 */
		Rectangle[] zones=new Rectangle[4];
		Dimension vArea ;
		boolean[] display={true,true,true,true};
		int paramIndex=-1;
		boolean displayAll;
		
		ZoneDisplayModelImpl(String[] zoneKeys){
			this.zoneKeys=zoneKeys;
			for (int i = 0; i < 4; i++) {
				zones[i]=new Rectangle();

				
			}
			
		}
		
		/**
		 * The model methods synchronize on the model instance, so getters never see a refresh that
		 * is halfway done.
		 */
		synchronized void setParamIndex(int paramIndex){
			this.paramIndex=paramIndex;
		}
		
		synchronized void refresh(){
			if(treeNodeFormatIndex==-1)
				return;
			
			try {
				for (int i = 0; i < 4; i++) {
					MTParameter p=(MTParameter)proxy.getParameter(new StringBuffer().append(FORMAT_PREFIX[treeNodeFormatIndex]).append(zoneKeys[i]).toString());
					if(p ==null){
						// A missing zone parameter stops the whole refresh, so this zone and the
						// later ones keep their previous rectangles and display flags.
						return;						
					}
		
					int[] coord =(int[]) p.getValue();
					
					// The coordinate array is ordered top, left, bottom, right, so {10,20,110,220}
					// gives x=20, y=10, height=100, width=200.
					zones[i].x=coord[1];
					zones[i].y=coord[0];					
					zones[i].height=coord[2]-coord[0];
					zones[i].width=coord[3]-coord[1];
					
					// With no alarm parameter index set, every zone is hidden.
					if(paramIndex==-1){
						display[i]=false;
					}
					else{
						// Zone i reads the enable key at PARAMS_E[paramIndex+i], so four
						// consecutive entries must exist from paramIndex.
						p= (MTParameter)proxy.getParameter(new StringBuffer().append(FORMAT_PREFIX[treeNodeFormatIndex]).append(PARAMS_E[paramIndex+i]).toString());
						if(p!=null){
						Integer val=(Integer) p.getValue();
						// A null value leaves the zone's display flag unchanged.
						if(val!=null){
							display[i]=val.intValue()==1;
							}
						}
					}


				}
			} catch (Exception eX) {eX.printStackTrace();}
			
		}
		
		synchronized void setW_H(int lines, int cols) {
			vArea=new Dimension(cols,lines);
			
		}
		
		synchronized void setDisplayAll(boolean b) {
			displayAll=b;
			
		}

		
		public synchronized Dimension getViewerArea() {
			return(vArea);
		}

		
		public synchronized Rectangle getZone(int zone) {
			
			// Returns the live rectangle that refresh() updates in place.
			return(zones[zone]);
		}

		
		public synchronized int getZoneCount() {
			
			return(4);
		}

		
		public synchronized void setZone(int zone, Rectangle rect) {
			if(treeNodeFormatIndex !=-1)	{	
				String key=new StringBuffer().append(FORMAT_PREFIX[treeNodeFormatIndex]).append(zoneKeys[zone]).toString();
				// This is the inverse of the mapping in refresh(): the rectangle is converted back
				// to top, left, bottom, right before it is sent.
				int[] coord={rect.y,rect.x,rect.y+rect.height,rect.x+rect.width};
				// Only coordinates accepted by isValidatedCoord are sent, and nothing is sent
				// while no format node is selected.
				if(isValidatedCoord(coord))
					sendProxyMessage(key, coord);
			}
			
		}

		
		public synchronized boolean isDisplayZone(int zone) {
			
			return(display[zone]);
		}

		
		public synchronized boolean isZoneLocked(int zone) {
						
			return(false);
		}

		
		public synchronized boolean isDisplayAll() {			
			return(treeNodeFormatIndex != -1);
		}

		
		public Image getBackgroundImage() {
			
			return(getThumbnail());
		}

		
	}
	
	
	

	
	
	class Status_Choice_Adapter implements ProxyProcessorListener{

		
		public void newVal(String key, Object val) {
		if(key==null)
			return;
		if(key.equals("vFormatIn")){
			int v=((Integer) val).intValue();
			// Only a real format change triggers the updates, in this order: VBI display, player
			// size, alarm VBI status, then the tree item.
			if(validVideoFormat !=v){
				validVideoFormat=v;
				processVBIDisplay();
				resizePlayer();
				alarmPanel.refreshVBIStatus();
				updateTreeItem();
			}
			return;
		}
		if(key.equals("avStatusIn")){
			inStatus=((Integer) val).intValue();
			updateTreeItem();
			return;
		}
		
		if(key.equals("vVidFrameRate")){
			frameRate=((Integer) val).intValue();
			updateFrameRateDep();
			return;
		}
		
		if(key.equals("vBAIData")){
			// BAI samples are dropped while all data is loading, when the option is off, or when
			// BAI is not enabled.
			if(allDataInProgress || baiOptEnabled==false || baiEnabled !=1)
				return;
			// The payload is samples (float[]) at 0, a Long time at 1, an Integer at 2, and a flag
			// at 3 where 1 means true.
			Object[] x=(Object[])val;
			long time=((Long)x[1]).longValue();
			float[] f=(float[])x[0];
			baiModel.addNewData(f,time, ((Integer)x[2]).intValue(), (((Integer)x[3]).intValue()==1) );
			return;
		}
		
		if(key.equals("vBAIEnabled")){
			// The enabled state is stored before the early return, so it is current when the
			// option is later enabled.
			baiEnabled=((Integer)val).intValue();
			if(allDataInProgress || baiOptEnabled==false)
				return;
			view.setScrolling(baiEnabled==1, baiEnabled==1);			
			enableCursorZone();
			if(baiEnabled==1)
				view.setScrollMax();
			
			return;
		}
		
		if(key.equals("AFD_DATA")){
			byte[] theBytes=(byte[])val;
			afdData.setRawData(theBytes);
			return;
		}
		
		if(key.equals("DOLBY_DATA")){
			byte[] theBytes=(byte[])val;
			dolbyData.setProgramIndex(theBytes[0]);
			return;
		}
		
		if(key.equals("VLI_DATA")){
			
			vliData.setRawData((byte[])val);
			return;
		}
		
		if(key.equals("WSS_DATA")){
			wssData.setRawData((byte[])val);
			return;
		}
		
		
		
		
		
		
		if(key.equals("dTakeStreamCtrl")){
			chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
			return;
			}
		if(key.equals("dTakeStreamCtrlSlot")){
			int x=((Integer)val).intValue();
			// Slot 0 shows "Take Control From Slot [ NONE ]", and slot 3 shows "Take Control From
			// Slot [ 3 ]".
			chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append(x==0?"NONE": String.valueOf (x)).append(" ]").toString() );
			return;
			}
		
		
		if(key.equals("rtspURL_Thumb")){
			thPlayer.setURL((String)val);
			return;
			}
		
		if(key.equals("rtspURL_Line21")){
			thPlayer.setCCURL((String)val);
			return;
			}
		
		if(key.equals("vThumb_F")){
			int v=((Integer)val).intValue();			
			if(thumbSize !=v){
				thumbSize=v;
				resizePlayer();
				}
			return;
		}
		
		if(key.equals("vThumb_M")){
			int	value=((Integer) val).intValue();			
			if(streamEnableVal !=value){
				streamEnableVal=value;
				processVideo();
				}
			return;
			}

		if(key.equals("dTakeStreamCtrl")){
			chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
			return;
			}
		if(key.equals("serialNumber")){
			sNumber=(String)val;
			processSerialNumber();
			return;
			}
		if(key.equals("dMBD_Status")){
			mbdOption=((Integer)val).intValue();
			processOption();
			return;
			}
		if(key.equals("dTakeStreamCtrlSlot")){
			int x=((Integer)val).intValue();
			chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append(x==0?"NONE": String.valueOf (x)).append(" ]").toString() );
			return;
			}
		if(key.equals("rtspURL_Audio")){
			String[] v=(String[])val;			
			// The audio URL array must hold at least eight entries, one for each meter.
			for (int i = 0; i < 8; i++) {
				vuMeters[i].setURL(v[i]);
				}

			return;
			}


		int idx=-1;
		if(key.equals("aMeter_E_1"))
			idx=0;
		else if(key.equals("aMeter_E_2"))
			idx=1;
		else if(key.equals("aMeter_E_3"))
			idx=2;
		else if(key.equals("aMeter_E_4"))
			idx=3;
		else if(key.equals("aMeter_E_5"))
			idx=4;
		else if(key.equals("aMeter_E_6"))
			idx=5;
		else if(key.equals("aMeter_E_7"))
			idx=6;
		else if(key.equals("aMeter_E_8"))
			idx=7;
		// Keys aMeter_E_1 to aMeter_E_8 map to meters 0 to 7, and a meter is reprocessed only when
		// its status changes. Unknown keys are ignored.
		if(idx!=-1){
			int value=((Integer) val).intValue();
			if(meterStatus[idx] !=value){
				meterStatus[idx]=value;
				processAudio(idx);
			}
			return;
		}

		
		

		
		
		}
		

		
		public void newInfo(String key, Object val) {
			
			
		}
		
	}	
	
	
	
	
	class SelectionListenerImpl implements SelectionListener{

		
		public void select(SelectableObject source, int selectedIndex) {
			if(source ==mmRadio){
				mmDisplay=selectedIndex;
				processMMClick();
				return;
			}
			
			if(source ==chkTakeControl){
                chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
				return;
			}
			//alarm
			int idx=-1;
			// A source that is none of the eight alarm radios is ignored.
			for (int i = 0; i < 8; i++) {
				if(source ==mmAlmRadio[i])
					idx=i;
			}
			if(idx==-1)
				return;
			mmAlmDisplay[idx]=selectedIndex;
			processAlmMMClick(idx);
			
		}

		
	}
	
	
	class ItemListenerImpl implements ItemListener{

		
		public void itemStateChanged(ItemEvent e) {
			if(e.getSource()==chkDisplayhCC){
				ccDisplay();
				return;
			}
			if(e.getSource()==chkDisplayhXDS){
				xdsDisplay();
				return;
			}
			JToggleButton[] btns=null;
			// Formats 2 and 3 share the HD toggle set.
			if(treeNodeFormatIndex==0)
				btns=tglVideo_525;
			else if(treeNodeFormatIndex==1)
				btns=tglVideo_625;
			else if(treeNodeFormatIndex==2)
				btns=tglVideo_HD;
			else if(treeNodeFormatIndex==3)
				btns=tglVideo_HD;
			// Toggle indexes 0 to 4 switch the alarm control to VIDEO. Any other index keeps the
			// current key, and the alarm control is refreshed either way.
			if(btns!=null && getSelectedToggleIndex(btns)<=4 )
				cl_AlarmControlKey="VIDEO";
			
			refreshAlarmControl();
			
		}
		
	}

}
