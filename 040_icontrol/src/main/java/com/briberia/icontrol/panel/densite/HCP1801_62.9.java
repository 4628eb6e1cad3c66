package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.mbd.MBDViewer;
import com.briberia.icontrol.service.mbd.MbdDataPacket;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.metal.MetalLabelUI;

public class HCP1801_62 extends MTGenericPanel
implements HCP1801_0062Interface, 
CollapsablelayoutListener, 
GenericTreePopupMenuListener,
GenericTreePopupMenuProvider,
GenericTreeSelectionNodeListener,
AudioScaleControlParent,
ActionListener,
GraphRenderer.MousePointerInfoListener,
OptionPanelListener
{
   final static Color STATUS_COLORS[];
         
   final static Font    fntStatus;
   final static BevelBorder brdrLbl;
   final static _LabelUI LABEL_UI;

	JTabbedPane tabbedPaneMedia;
   GenericTree tree;
   GenericTreeNode[] currentNodes;
   
   JToggleButton tglVideo_525[];
   JToggleButton tglVideo_625[];
   JToggleButton tglVideo_HD[];
   private String           cl_ToggleKey;
   private int              validVideoFormat;
   private int              treeNodeFormatIndex;      

	boolean  allDataInProgress;
   private int              inStatus;
   private int              frameRate;
   private int              serviceVersion;
   
   private OptionPanel      oppMBD;
   private String           sNumber;
   private int              mbdOption;
   
		boolean                  gettingMBDDataFromService = false;
		private MbdDataPacket          MbdDataPacket_sec;
		private MbdDataPacket          MbdDataPacket_frame;
		private MBDViewer	               mbdView;
		
   private void updateTreeItem ()
   {
		   if ( allDataInProgress ) return;

      // Nodes 1 to 4 are the format nodes and are reset before one is marked, so validVideoFormat
      // must stay in 0..3.
      for ( int i = 1; i <= 4; i++ )
         currentNodes[i].setIdxIcons ( 1, 1 );
      
      // A status below 6 marks the current format with icon 0, and 6 or above with icon 2.
      if ( inStatus < 6 )
      {
      	currentNodes[1 + validVideoFormat].setIdxIcons ( 0,0 );
   	
      	if ( cl_ToggleKey!= null )
      	{
         	if ( cl_ToggleKey.equals("TOGGLE_VIDEO_525")
         		  || cl_ToggleKey.equals("TOGGLE_VIDEO_625")
         		  || cl_ToggleKey.equals("TOGGLE_VIDEO_HD") )
         	{
      	   // The row for the current format is validVideoFormat + 3, and it is selected only while
      	   // a video toggle is active.
      	   tree.selectRow ( new int[]{ 0,1}  , validVideoFormat + 3 ); 
         	}
      	}
      }
      else 
      {
      	currentNodes[1 + validVideoFormat].setIdxIcons ( 2,2 );
      }
      
      tree.structureChanged ( currentNodes[1 + validVideoFormat] );
	}
   
  void selectToggle ( int toggleIndex )
  {
		    // Indexes 2 and 3 both drive the HD toggles.
		    if ( treeNodeFormatIndex == 0 )
		       tglVideo_525[ toggleIndex ].setSelected(true);
		    else if ( treeNodeFormatIndex == 1 )
		       tglVideo_625[ toggleIndex ].setSelected(true);
		    else if ( treeNodeFormatIndex == 2 )
		       tglVideo_HD[ toggleIndex ].setSelected(true);
		    else if ( treeNodeFormatIndex == 3 )
		       tglVideo_HD[ toggleIndex ].setSelected(true);
  }
  
  static boolean isValidatedCoord( int[] coord )
  {
         // coord is {x1, y1, x2, y2}, and each side must be at least 10. For example, {0,0,10,9}
         // fails on height.
         if ( coord[2] - coord[0] < 10 ) return false;
         if ( coord[3] - coord[1] < 10 ) return false;
         
         return true;
  }

  /**
   * val must be a valid index of STATUS_COLORS. Anything else throws.
   */
  static Color getColor ( int val )
  { return STATUS_COLORS[val]; }

  static JLabel createJLabel ( String txt )
  {
         JLabel lbl = new JLabel ( txt );
         lbl .setUI ( LABEL_UI );
         lbl .setFont ( fntStatus );
         lbl .setBorder ( brdrLbl );
         return lbl;
  }

  /******************************************************************************************
   ** OptionPanelListener
  *******************************************************************************************/
	public void sendOptionKeyMessage(OptionPanel source, String key) 
	{
	   // Only the MBD option panel is forwarded, and other sources are ignored.
	   if ( source == oppMBD )
			sendProxyMessage ( "dMBD_Keys", key );
	}

	public void cancelOption(OptionPanel source) 
	{
	   if ( source == oppMBD )
			sendProxyMessage ( "dMBD_Cancel", new Integer(1) );
	}

   private void processSerialNumber ()
   {
      if ( sNumber != null )
         if ( oppMBD != null )
            oppMBD .setSerialNumber ( sNumber );
   }

   private void processOption ()
   {
         
      // -1 leaves the option panel untouched, but the tab below is still disabled, since only 1
      // enables it.
      if ( mbdOption != -1 )
         if ( oppMBD != null )
            oppMBD .setOptionEnabled ( mbdOption == 1 );
      
		// The tab is found by its title, so renaming it breaks this lookup.
		for ( int i = 0; i < tabbedPaneMedia.getTabCount ( ); i++ )
		{
			String s = tabbedPaneMedia.getTitleAt (i);
			if ( s != null )
				if ( s.equals("Macroblock detect") )
				{
					tabbedPaneMedia.setEnabledAt ( i, mbdOption == 1 );
					break;
				}
		}
      
		checkMBDAlarmDisplay ();
   }
   
   private void checkMBDAlarmDisplay ()
   {
   		if ( allDataInProgress ) return;
   		
      // The last toggle of each format is enabled only when serviceVersion is at least 2 and the
      // option equals 1.
      boolean disabled = (serviceVersion < 2 || mbdOption != 1);
      
	   tglVideo_525[tglVideo_525.length-1] .setEnabled ( ! disabled );
	   tglVideo_625[tglVideo_625.length-1] .setEnabled ( ! disabled );
	   tglVideo_HD [tglVideo_HD.length-1]  .setEnabled ( ! disabled );
   }

		private void openMBD ()
		{
			// Only one viewer exists at a time. A second call while it is open does nothing.
			if ( mbdView == null )
			{
				mbdView = new MBDViewer( 1 );
				mbdView .setPanelOwner ( new MBDViewer.PanelOwner() {
					// Closing the viewer also unregisters the timer, so the next openMBD registers
					// a fresh one.
					public void panelWindowClosed(MBDViewer source) 
					{ 
						mbdView = null; 
							if ( timeClient != null )
							{
								timeClient.cleanUp ();
								timeClient = null;
							}
					}
					public MbdDataPacket getViewData( String fileDataName, int frameSec )
					{
						// Names ending in "mbd" are served from the cached live packets when
						// present. Other names, or an empty cache, start an asynchronous fetch,
						// and the data arrives later through setData.
						if ( fileDataName .endsWith( "mbd" ) )
						{
							if ( frameSec == 0 )
								if ( MbdDataPacket_frame != null )
									return MbdDataPacket_frame;
							if ( frameSec == 1 )
								if ( MbdDataPacket_sec != null )
									return MbdDataPacket_sec;
						}
						// While a fetch runs, null is returned and no second thread is started.
						if ( gettingMBDDataFromService ) return null;
						
						// Records where live data stood before a frame fetch, so GET_MBD can
						// replay what arrives during the download.
						if ( frameSec == 0 )
							lastInsertPosition = newInsertPosition;
						
						GET_MBD  th = new GET_MBD ( fileDataName+":" + frameSec );
						th .start ();
						return null;
					}
					public String[] getFileList ()
					{
						try
						{
							Object value = proxy.getParameter ( "dMbdDataFiles" );
							
							if ( value == null ) return null;
							
							String[] fNames =  (String[]) value;
							
							return fNames;
						}
						catch ( Exception ex )
						{
							log .error ( "getFileList" , ex);
						}
						return null;
					}
				} );

				// The timer must exist before the view is shown, because showing it can start a
				// GET_MBD that uses timeClient.
				timeClient = new TimeClient ( );
				String title = "HCP-1801 ";
				if ( m_DN != null )
					title += "Slot " + m_DN.slot + " ID " + m_DN.id.toString ( );
				mbdView .showDialog ( this, title);
				mbdView .initView ();
			}
		}

		private JComboBox    cmbBackupDay;
		private JComboBox    cmbBackupHour;
		private JTextField   txtBackupFileNamePrefix;
		private JButton      btnApply;
		private TimeClient   timeClient;
		private JCheckBox    cmbBackupEnabled;
		
		int cmbBackupDay_val;
		int cmbBackupHour_val;
		String txtBackupFileNamePrefix_val;
		int cmbBackupEnabled_val;
 
		private void refreshBackup()
		{
			// While this is true, the widgets are being set from device values rather than by the
			// user.
			refreshBackupInprogress = true;
			if ( txtBackupFileNamePrefix != null )
				txtBackupFileNamePrefix.setText ( txtBackupFileNamePrefix_val );
			if ( cmbBackupDay != null )
				cmbBackupDay .setSelectedIndex ( cmbBackupDay_val );
			if ( cmbBackupHour != null )
				cmbBackupHour .setSelectedIndex ( cmbBackupHour_val );
			if ( cmbBackupEnabled != null )
				cmbBackupEnabled.setSelected ( cmbBackupEnabled_val == 1 );
			refreshBackupInprogress = false;
			
			// Apply starts disabled because the widgets now match the device.
			if ( btnApply != null)
		    	btnApply.setEnabled( false );
		}
		private boolean      refreshBackupInprogress;
 		
	private long newInsertPosition;
	private long lastInsertPosition;
	
	class MBD_PP implements ProxyProcessorListener
 	{
	    public void newVal ( String key, Object val )
	    {
	    	if (  key .equals("dMbdDataNew") )
	    	{
	    		// Live frames are kept only once a packet has been fetched. Before that, the
	    		// values are dropped and the newInsertPosition field keeps its old value.
	    		if ( MbdDataPacket_sec != null || MbdDataPacket_frame != null )
	    		{
				   	   Object o[] = (Object[]) val;
				    	if ( o .length == 7 )
				    	{
				    		byte[] d              = (byte[]) o[0];
				    		byte worstValue      = ((Byte) o[1]) .byteValue ();
				    		byte worstAlarmValue = ((Byte) o[2]) .byteValue ();
				    		long insertPosition  = ((Long) o[3]) .longValue ();
				    		newInsertPosition    = ((Long) o[4]) .longValue ();
				    		long t               = ((Long) o[5]) .longValue ();
				    		int frameCntSinceMidnight = ((Integer) o[6]) .intValue ();
				    			
				    		// Layout: 30 data bytes, then 4 bytes holding 30 alarm bits. A packet
				    		// takes the update only when its frameRate equals this same flag
				    		// value.
				    		if ( frameCntSinceMidnight == 0 ) // 30 frames per second
				    		{
				    			byte[] dataBytes = new byte[30];
				    			byte[] alarmBytes = new byte[4];
				    			
				    			System.arraycopy (d, 0, dataBytes, 0, 30);
				    			System.arraycopy (d, 30, alarmBytes, 0, 4);
						    		
				       		if ( MbdDataPacket_frame != null )
				       			if ( MbdDataPacket_frame .frameRate == frameCntSinceMidnight )
				       				MbdDataPacket_frame .addDataRaw ( dataBytes, alarmBytes, insertPosition, newInsertPosition, t );
				       		
				       		if ( MbdDataPacket_sec != null )
				           	if ( MbdDataPacket_sec .frameRate == frameCntSinceMidnight )
				           		MbdDataPacket_sec .addDataSec( worstValue, worstAlarmValue, insertPosition/30, newInsertPosition/30, t );
				           	
		                  if ( mbdView != null )
		                  	mbdView.refreshView();
				    		}
				    		else // 25 frames per second
				    		{
				    			// Layout: 25 data bytes, then 4 alarm bytes.
				    			byte[] dataBytes = new byte[25];
				    			byte[] alarmBytes = new byte[4];
				    			
				    			System.arraycopy (d, 0, dataBytes, 0, 25);
				    			System.arraycopy (d, 25, alarmBytes, 0, 4);

				       		if ( MbdDataPacket_frame != null )
				           	if ( MbdDataPacket_frame .frameRate == frameCntSinceMidnight )
				           		MbdDataPacket_frame .addDataRaw ( dataBytes, alarmBytes, insertPosition, newInsertPosition, t );
				       		
				       		if ( MbdDataPacket_sec != null )
				           	if ( MbdDataPacket_sec .frameRate == frameCntSinceMidnight )
				           		MbdDataPacket_sec .addDataSec( worstValue, worstAlarmValue, insertPosition/25, newInsertPosition/25, t );
				           	
		                  if ( mbdView != null )
		                  	mbdView.refreshView();
				    		}
				    	}
	    		}
	    	}
	    	else if (  key .equals("dMbdDataReplace") )
	    	{
	    		Object o[] = (Object[]) val;
	    		if ( o .length == 6 )
	    		{
	    			byte[] data                = (byte[]) o[0];
	    			byte[] alarms              = (byte[]) o[1];
	    			long insertPosition        = ((Long) o[2]) .longValue ();
	    			// This local shadows the field, so a replace never changes the position that
	    			// getViewData records.
	    			long newInsertPosition     = ((Long) o[3]) .longValue ();
	    			long t                     = ((Long) o[4]) .longValue ();
				    		int frameCntSinceMidnight = ((Integer) o[5]) .intValue ();

	    			if ( frameCntSinceMidnight == 0 ) // 30 frames per second
	    			{
			       		if ( MbdDataPacket_frame != null )
			       			MbdDataPacket_frame .addDataRaw ( data, alarms, insertPosition, newInsertPosition, t );
			       		
			       		// Each group of 30 frame bytes becomes one per-second sample. For example,
			       		// 90 data bytes give 3 samples, and a frame position of 900 becomes second
			       		// 30. The second's own position plus one is used as the next insert
			       		// position.
			       		if ( MbdDataPacket_sec != null )
			           {
			    				insertPosition  = insertPosition/30L;
			    				newInsertPosition = insertPosition + 1;
			    				
			    				for ( int i = 0; i < data .length/30; i++ )
			    				{
			    					int worstVal = 0;
			    					byte worstAlarmVal = 0;
			    					int beginByteIndex = 	i * 30,
			    					    endByteIndex = beginByteIndex + 30;
			    					for ( int j = beginByteIndex ; j < endByteIndex; j++ )
			    					{
			             		  // The worst value is the largest unsigned byte, so 0xF0 counts
			             		  // as 240, not -16.
			             		  int v = data[j] & 0x000000FF;
			    						if ( worstVal < v ) worstVal = v;
			    			         
							             // Once a set alarm bit is found in this second, the
							             // remaining bits are not read, so the result is 1 if any
							             // frame alarmed.
							             if ( worstAlarmVal == 0 )
							             {
							            	 // Alarm bit j sits in byte j/8, at shift 7-(j%8). For
							            	 // example, j = 10 reads byte 1, shifted right 5.
							            	 int idxByte = j/8;
							            	 int idxBit = j%8;
							                // alarm bits are packed most significant bit first
							            	 worstAlarmVal = (byte) ((alarms[idxByte] >> (7-idxBit)) & 0x01);
							                
							             }
			    					}

			    					// Positions wrap at this bound, so a run of seconds that
			    					// crosses it restarts at 0 rather than growing past the
			    					// buffer.
			    					insertPosition = insertPosition % 2268000L;
			    					newInsertPosition = newInsertPosition % 2268000L;
			    					MbdDataPacket_sec .addDataSecAtPosition ( (byte) worstVal, (byte) worstAlarmVal, insertPosition, newInsertPosition, t );
			    					insertPosition++;
			    					newInsertPosition++;
			    				}
			           }
			    		
		       		if ( mbdView != null )
		       			mbdView.refreshView();
	    			}
	    			else if ( frameCntSinceMidnight == 1 ) // 25 frames per second
	    			{
			       		if ( MbdDataPacket_frame != null )
			       			MbdDataPacket_frame .addDataRaw ( data, alarms, insertPosition, newInsertPosition, t );
			       		
			       		if ( MbdDataPacket_sec != null )
			           {
			    				insertPosition    = insertPosition/25L;
			    				newInsertPosition = insertPosition + 1;
			    				
			    				for ( int i = 0; i < data .length/25; i++ )
			    				{
			    					int worstVal = 0;
			    					byte worstAlarmVal = 0;
			    					int beginByteIndex =  i * 25,
			    					    endByteIndex = beginByteIndex + 25;
			    					for ( int j = beginByteIndex ; j < endByteIndex; j++ )
			    					{
			             		  int v = data[j] & 0x000000FF;
			    						if ( worstVal < v ) worstVal = v;
			    			         
							             if ( worstAlarmVal == 0 )
							             {
							            	 int idxByte = j/8;
							            	 int idxBit = j%8;
							                // alarm bits are packed most significant bit first
							            	 worstAlarmVal = (byte) ((alarms[idxByte] >> (7-idxBit)) & 0x01);
							                
							             }
			    					}

			    					insertPosition = insertPosition % 1890000L;
			    					newInsertPosition = newInsertPosition % 1890000L;
			    					MbdDataPacket_sec .addDataSecAtPosition ( (byte) worstVal, (byte) worstAlarmVal, insertPosition, newInsertPosition, t );
			    					insertPosition++;
			    					newInsertPosition++;
			    				}
			           }
			    		
		       		if ( mbdView != null )
		       			mbdView.refreshView();
	    			}
	    		}
	    	}
	    	else if (  key .equals("dMbdPrefix") )
	    	{
	    		txtBackupFileNamePrefix_val = val .toString ( );
					refreshBackup();
	    	}
	    	else if (  key .equals("dMbdSaveDay") )
	    	{
	    		cmbBackupDay_val = ((Integer)val) .intValue ( );
					refreshBackup();
	    	}
	    	else if (  key .equals("dMbdSaveHour") )
	    	{
	    		cmbBackupHour_val = ((Integer)val) .intValue ( );
					refreshBackup();
	    	}
	    	else if (  key .equals("dMbdSaveEnabled") )
	    	{
	    		cmbBackupEnabled_val = ((Integer)val) .intValue ( );
					refreshBackup();
	    	}
	    }
	    public void newInfo ( String key, Object val ) {}
 	}
	
	class GET_MBD extends Thread
	{
		String ID;
		
		GET_MBD ( String ID )
		{
			this.ID = ID;
		}
		public void run ()
		{
			// The flag both guards and is set here without a lock, so two threads started close
			// together can both pass the check. TimeClient clears it after 20 s, so a call that
			// never returns does not block later fetches for good.
			if ( gettingMBDDataFromService ) return;
		  	gettingMBDDataFromService = true;
		  	
		   	timeClient .startCount ();
		   	MbdDataPacket pckt = null;

		   	try
		   	{
		   		pckt = (MbdDataPacket) proxy .getParameter ( ID );
		   		
		   			if ( pckt != null )
		   		{
		   				if ( pckt .currentData )
		                  {
		                  	if ( pckt .pixelType == 0 ) 
		                  		MbdDataPacket_frame = pckt;
		                  	else if ( pckt .pixelType == 1 ) 
		                  		MbdDataPacket_sec = pckt;
		                  }
		                  
		   				// Every fetched packet goes to the viewer, but only one with currentData
		   				// set is cached for live updates.
		   				mbdView.setData ( pckt  );
		   		}
		   	}
		   	catch ( Exception ex )
		   	{
		   		log .error ( "GET_MBD " + ID, ex );
		   	}

		   	gettingMBDDataFromService = false;
		   	timeClient .stopCount();

		   	// Only a frame packet triggers the replay. It asks the service to resend from
		   	// lastInsertPosition, the position recorded just before this fetch, so frames that
		   	// arrived during the download are filled in through dMbdDataReplace.
		   	if ( pckt != null && pckt .pixelType == 0 )
		   	{
		   		if ( lastInsertPosition != 0 )
        			try {
						proxy .setParameter ( "dMbdDataReplace", "SET", new Long(lastInsertPosition) );
					} catch (Exception ex) {
						log .error ( "Replace", ex );
					}
		   	}
		}
	}
	
  class TimeClient implements MillisCountTimerClient
  {
  	TimeClient ()
  	{
  		MillisCountTimer.register ( this , 1 );
  	}
  	public void timeout(int timerId) 
  	{ 
  		gettingMBDDataFromService = false;
  	}
  	
  	/**
  	 * Timer 0 runs for 20 s. If it expires, timeout clears the fetch flag.
  	 */
  	void startCount () 
  	{ MillisCountTimer.startCount ( this, 0, 20*1000 ); }
  	void stopCount ()
  	{ MillisCountTimer.stopCount (this, 0 ); }
  	void cleanUp () 
  	{ MillisCountTimer.unregister(this);}
  }
	
	static class _LabelUI extends MetalLabelUI
	{
		public void paint(Graphics g, JComponent c) 
		{
			Graphics2D g2D = (Graphics2D) g;
			// The hint is reset after painting because the Graphics can be shared with later
			// painting.
			g2D.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			super . paint ( g, c );
			g2D.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT );
		}
	}
   static class _BevelBorder extends BevelBorder
   {
      _BevelBorder ( ) { super ( RAISED ); }
      _BevelBorder ( Color c1, Color c2 )
      { super ( RAISED, c1, c2, null, null ); }
      
	  protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) 
	  {
	      Color oldColor = g.getColor();
   		int h = height;
   		int w = width;
   		Graphics2D g2D = (Graphics2D) g;
   		
   		g2D.setRenderingHint ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

   		g.translate(x, y);

   		g.setColor(getHighlightOuterColor(c));
   		// Half-pixel coordinates with antialiasing give the soft edge lines.
   		Line2D.Double l1 = new Line2D.Double (0, 0, 0.5, h-1 );
   		Line2D.Double l2 = new Line2D.Double (0.5, 0, w, 0.5 );
   		
   		g2D.draw (l1);
   		g2D.draw (l2);
   		
   		g.setColor(getHighlightInnerColor(c));
   		l1 = new Line2D.Double (0.5, 0.5, 0.5, h-1 );
   		g2D.draw (l1);
   		
   		g.setColor(getShadowOuterColor(c));
   		l1 = new Line2D.Double (0, h - 0.5, w-0.5, h - 0.5);
   		l2 = new Line2D.Double (w-0.5, 0.5, w-0.5, h-1);
   		g2D.draw (l1);
   		g2D.draw (l2);

   		g.setColor(getShadowInnerColor(c));
   		l1 = new Line2D.Double (0.5, h-1, w-0.5, h-1);
   		l2 = new Line2D.Double (w-1, 0.5, w-0.5, h-2);
   		g2D.draw (l1);
   		g2D.draw (l2);

   		// The translation and color are undone so later painting on this Graphics is unaffected.
   		g.translate(-x, -y);
   		g.setColor(oldColor);
   		g2D.setRenderingHint ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	  }
	  
	  public Insets getBorderInsets(Component c) 
	  {
		// Top 2 and sides 1 match the drawn lines. The bottom is 0.
		return new Insets(2, 1, 0, 1);
	  }
   }

}
