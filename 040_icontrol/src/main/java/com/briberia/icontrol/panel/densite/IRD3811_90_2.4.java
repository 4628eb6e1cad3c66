package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTMultiMultipleImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, OptionPanelListener,
		TextField2.Listener, ActionListener, AFDSelectionListener, MillisCountTimerClient,
		CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

	private MTButtonChoice btnLoadFact;

	private MTButtonChoice btnUserLoad;

	private MTButtonChoice btnUserSave;

	private BeanConfirmationListenerImpl confirmatonListener;

	protected MTMultiMultipleImageStatus audioTypes;

	protected JLabel lblAudio2;

	protected MTLabelStatus lblSecAudAC3Service;

	protected MTLabelStatus lblSecAudAC3CH;

	protected MTLabelStatus lblSecAudAC3SampleRate;

	protected MTLabelStatus lblSecAudAC3BitRate;

	protected MTOneImageStatus lblSecAudLFE;

	protected MTComboBox cmbDownMixModeAuxAudio;

	protected int rearType;

	private JTextField lblRearType;

	private JPanel pnlInfoTab;

	private JTabbedPane infoTabbedPane;

	protected JPanel pnlNetwordSettings;

	/** CA List in PMT **/

	private ProgrmListingTableModel caListTableModel;

	private JTable caListTable;

	private ProgrmListingTableRenderer caListTableRenderer;

	/**
	 * Renders the second column of the CA list table. It marks the program currently being
	 * decoded.
	 */
	class ProgrmListingTableRenderer extends JLabel implements TableCellRenderer {

		ProgrmListingTableRenderer() {
			setFont(MTBeanConstants.fnt10);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setText((String) value);
			setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			if (isValidCAList() && programs != null) {
				// Each programs entry is expected as "id:name", and row indexes programs directly,
				// so programs must line up with the table rows. Only an exact two-part split is
				// checked, and a non-numeric id part makes parseInt throw.
				String[] id_name = programs[row].split(":");
				if (id_name != null && id_name.length == 2) {
					int id = Integer.parseInt(id_name[0]);
					// The row matching the decoded program is drawn in serviceSelectedColor. Every
					// other row keeps the default text colour set above.
					if (id == decodedProgram) {
						setForeground(serviceSelectedColor);
					}
				}
			}
			return this;
		}
	}

	
	private int vTUNER_SIGNAL_STRENGTH;
	public void process_TUNER_SIGNAL_STRENGTH(Object val) throws Exception
	{
		// The value is always stored, even before the tuner widgets exist. It is only pushed to
		// the display once dvbs2TunerCreated is set.
		vTUNER_SIGNAL_STRENGTH = ((Integer)val).intValue();
		
		if (dvbs2TunerCreated)
			process_TUNER_SIGNAL_STRENGTH();
	}

    
    /**
	 * Builds the conditional access tab: CAM status, the CA list in PMT,
	 * the CAM interface and the DVB-CI selection controls.
	 */
	private void buildDVBCITab() {
		// Tab 2 holds the conditional access view. The CAM tab flag and the handlers below depend
		// on its widgets existing.
		JPanel pnl = insertTab(2, "Conditional Access", 60, 22);
		JLabel lbl;
		MTComboBox cmb;
		
		//Note: Extent of Multi-Program Decryption is CAM Dependent.
		lbl =  new JLabel("Note: Extent of Multi-Program Decryption is CAM Dependent.");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(13, 0, 2, 22));
		
		//CAM Status
        JPanel pnlCamStatus = createGroupPane(pnl, "CAM Status", 40, 10, 0, 0, 13, 22);
        insertItem_copy_after_init(pnlCamStatus, "dDVBCICamStatus", "dDVBCICamStatus_INFO",
                                   0, 0, 9, 4, 0);
        
        lbl = createJLabel("CAM ID");
        pnlCamStatus.add(lbl, new MTGridLayoutConstraint(10, 0, 9, 2));
        
        txtDVBCI_CAM_ID = createJTextField();
        pnlCamStatus.add(txtDVBCI_CAM_ID, new MTGridLayoutConstraint(10, 2, 9, 2));
        
        
        lbl = createJLabel("Manufacturer ID");
        pnlCamStatus.add(lbl, new MTGridLayoutConstraint(20, 0, 9, 2));
        
        txtDVBCI_CAM_MANUF_ID = createJTextField();
        pnlCamStatus.add(txtDVBCI_CAM_MANUF_ID, new MTGridLayoutConstraint(20, 2, 9, 2));
        
        lbl = createJLabel("Supported CA Systems");
        pnlCamStatus.add(lbl, new MTGridLayoutConstraint(0, 5, 5, 5));
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        
        txtDVBCI_SUPPORTED_CA_SYSTEMS = new JTextArea();
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setEditable(false);
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setFont(MTBeanConstants.fnt10);
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setWrapStyleWord(true);
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setLineWrap(true);
        JScrollPane areaScrollPane = new JScrollPane(txtDVBCI_SUPPORTED_CA_SYSTEMS);
        areaScrollPane.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        areaScrollPane.setHorizontalScrollBarPolicy(
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);       
        pnlCamStatus.add(areaScrollPane, new MTGridLayoutConstraint(5, 5, 35, 5));
        
        pnlTabs[2].validate();
        pnlTabs[2].invalidate();
        pnlTabs[2].repaint();
        
        // The flag is set once the CAM status fields exist. The process_DVBCI_* handlers may write
        // to those fields from this point on.
        camModuleCreated = true;
        
        //CA List in PMT
        caListTableModel = new ProgrmListingTableModel();
        caListTable = new JTable(caListTableModel);
        caListTable.setOpaque(false);
        caListTable.setFont(MTBeanConstants.fnt10);
        caListTable.setDragEnabled(false);
        TableColumnModel columnModel = caListTable.getColumnModel();
        caListTableRenderer = new ProgrmListingTableRenderer();
        
        // Assumes the model has at least two columns. Only column 1 gets the highlighting
        // renderer.
        columnModel.getColumn(1).setCellRenderer(caListTableRenderer);
        JScrollPane scrollPane = new JScrollPane(caListTable);
        pnl.add(scrollPane, new MTGridLayoutConstraint(15, 0, 20, 22));
        resizeJTable();  
        caListTable.setShowVerticalLines(false);
        // Called only after the table exists, so a CA list received earlier can be shown.
        processCAList(); 
        
        //Cam Interface
        JPanel pnlCAM = createGroupPane(pnl, "CAM Interface", 1, 1, 35, 0, 22, 22);
        camInterfacePanel = new CamInterface();
        pnlCAM.add(camInterfacePanel, new MTGridLayoutConstraint(0, 0, 1, 1));
        processMMI();
        
        
		cmb = (MTComboBox)insertItem_2(pnl, "dDvciSelMethod", "dDvciSelMethod_INFO",
                                            57, 0, 3, 13, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(6, 7);
        
        cmb = (MTComboBox)insertItem_2(pnl, "dDVBCICamClock", "dDVBCICamClock_INFO",
                57, 13, 3, 9, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        
        processCamModuleStatus();
	}
	
    private JTextArea txtDVBCI_SUPPORTED_CA_SYSTEMS;
    private String[] mDVBCI_SUPPORTED_CA_SYSTEMS;
	
    public void process_DVBCI_SUPPORTED_CA_SYSTEMS(Object val) throws Exception
    {
        int[] tmp = (int[])val;
        mDVBCI_SUPPORTED_CA_SYSTEMS = new String[tmp.length];
        for (int i=0; i<tmp.length; i++)
        {
            String s = LEX.getCA_Name(tmp[i]);
            
            if (s != null)
            {
                // Only the low 16 bits are shown. For example, 0x12345 is displayed as the value
                // of 0x2345.
                mDVBCI_SUPPORTED_CA_SYSTEMS[i] = 
                    s +  decAndHex(tmp[i] & 0xFFFF, false);
            }
            else
            {
                // A CA id with no known name still gets a line. The array therefore always has one
                // entry per input value.
                mDVBCI_SUPPORTED_CA_SYSTEMS[i] = "Invalid CA ID " +
                    decAndHex(tmp[i] & 0xFFFF, false);
            }
        }
        
        // The text area only exists after buildDVBCITab has run. Before that, the list is just
        // kept in mDVBCI_SUPPORTED_CA_SYSTEMS.
        if (camModuleCreated)
            showSupportedCA();
    }
    
    
    private void showSupportedCA()
    {
         // The area is cleared on every call, so the list is empty unless the CAM status is 3 and
         // a list has been received.
         txtDVBCI_SUPPORTED_CA_SYSTEMS.setText(null);
        
        if ((mDVBCI_CAM_STATUS == 3) &&
            (mDVBCI_SUPPORTED_CA_SYSTEMS != null))
        {
            for (int i=0; i<mDVBCI_SUPPORTED_CA_SYSTEMS.length; i++)
            {
                txtDVBCI_SUPPORTED_CA_SYSTEMS.append(mDVBCI_SUPPORTED_CA_SYSTEMS[i]);
                txtDVBCI_SUPPORTED_CA_SYSTEMS.append("\n");
            }
        }    
    }
	
	private int mDVBCI_CAM_MANUF_ID;
	private JTextField txtDVBCI_CAM_MANUF_ID;
	
	public void process_DVBCI_CAM_MANUF_ID(Object val) throws Exception
	{
		mDVBCI_CAM_MANUF_ID = ((Integer)val).intValue();
		
		// Shown as a masked 16-bit value. Before the CAM tab is built, the value is only stored.
		if (camModuleCreated)
			txtDVBCI_CAM_MANUF_ID.setText(decAndHex(mDVBCI_CAM_MANUF_ID & 0xFFFF, false));
	}
	
	private int mDVBCI_CAM_ID;
	private JTextField txtDVBCI_CAM_ID;
	
	public void process_DVBCI_CAM_ID(Object val) throws Exception
	{
		mDVBCI_CAM_ID = ((Integer)val).intValue();
		
		if (camModuleCreated)
			txtDVBCI_CAM_ID.setText(decAndHex(mDVBCI_CAM_ID & 0xFFFF, false));
	}
	
	
	private boolean dvbs2TunerCreated;
   
	private int mDVBCI_CAM_STATUS;
	private CamInterface camInterfacePanel;
	private boolean camModuleCreated;
	
	private void setupInfoTab()
	{
		JPanel pnl = insertTab(19, "Info", 1, 1);
		infoTabbedPane = new JTabbedPane();
		infoTabbedPane.setFont(MTBeanConstants.fnt10);
		pnl.add(infoTabbedPane, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		pnlInfoTab = createTab(infoTabbedPane, "Info", 23, 36);
		JLabel lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));
		
		pnlDebug = createTab(infoTabbedPane, "Message Console", 20, 10);
		buildDebugPanel();
	}
	
	public void process_REAR_TYPE(Object val)
	{
		rearType = ((Integer)val).intValue();
		// rearType indexes REAR_TYPES directly. A value outside the array's range throws here.
		lblRearType.setText(REAR_TYPES[rearType]);
		
		// Rear type 0 is flagged in red, and every other type uses the normal text colour.
		if (rearType == 0)
			lblRearType.setForeground(Color.RED);
		else
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		
		// this rear type also shows which ethernet port is in use
		if (rearType == 3)
		{
			// The status widget is built on the Swing event thread because this handler may be
			// called from elsewhere. Each call with rear type 3 adds another panel to
			// pnlNetwordSettings.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MTGenericPanel.InsetBorderedPanel pnl = new MTGenericPanel.InsetBorderedPanel(2, 5, 3, 2, "");
					pnl.setLayout(new MTGridLayout(1, 1));
					pnlNetwordSettings.add(pnl, new MTGridLayoutConstraint(2, 6, 1, 3));
					
					MTLabelStatus lblStatus = new MTLabelStatus(true, 2, 1, 0);
					try
					{
						lblStatus.setParamID("dEthPortUsed");
						lblStatus.setParamIDInfo("dEthPortUsed_INFO");
						lblStatus.setProxy(getProxy());
						// Registered under both the value and the info id, so updates to either
						// one reach this label.
						beans.put("dEthPortUsed", lblStatus);
						beans.put("dEthPortUsed_INFO", lblStatus);
						pnl.add(lblStatus, new MTGridLayoutConstraint(0, 0, 1, 1));
						// Loads the current data at once, so the label does not wait for the next
						// change to show the port.
						lblStatus.processAllData();
						lblStatus.processUpdate("dEthPortUsed");
					}
					catch (Exception ex)
					{
						log.error("process_REAR_TYPE", ex);
					}
				}
			});
		}
	}
	
	public void addInfoTab(JPanel pnl, String tabName)
	{
		// The panel is placed below the Rear Type row. tabName is not used.
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 36));
	}
	
	public void showInfoTab()
	{
		// Index 19 is the tab created by setupInfoTab.
		pnlTabs[19].setSelected(true);
	}
	
	/**
	 * Returns -1 when the parameter is absent, is not an Integer, or the lookup throws. A real
	 * value of -1 cannot be told apart from these cases.
	 */
	private int getValue(String key)
	{
		try
		{
			MTParameter param = (MTParameter)proxy.getParameter(key);
			if (param == null)
				return -1;
			return ((Integer)param.getValue()).intValue();
		}
		catch (Exception eX)
		{
			return -1;
		}
	}
	
	protected void buildAudioProc(JPanel pnl) throws Exception
	{
		// This model has no audio processing controls, so tab 9 is disabled and pnl is left empty.
		pnlTabs[9].setEnabled(false);
	}
	
	protected void buildAudioOut(JPanel pnl) throws Exception
	{
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 10, 10));
		
		// The Config tab holds the analog source, AC3 downmix and audio insert selectors. The
		// Status tab shows primary and secondary audio side by side.
		JPanel pnlConfig = createTab(audioPane, "Config", 14, 8);
		
		JPanel pnlAudAnalog = createGroupPane(pnlConfig, "Analog Audio Output", 30, 8, 0, 1, 4, 6);
		MTComboBox cmb = (MTComboBox)insertItem(pnlAudAnalog, "aAudSrc1", "aAudSrc1_INFO", 0, 0, 9, 6, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlAudAnalog, "aAudSrcL", "aAudSrcL_INFO", 10, 0, 9, 7, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);
		cmb = (MTComboBox)insertItem(pnlAudAnalog, "aAudSrcR", "aAudSrcR_INFO", 20, 0, 9, 7, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);
		
		JPanel pnlAudAC3 = createGroupPane(pnlConfig, "AC3 Downmix Mode", 10, 13, 4, 1, 2, 6);
		cmb = (MTComboBox)insertItem(pnlAudAC3, "aDnMixMode", "aDnMixMode_INFO", 1, 0, 8, 6, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 3);
		cmbDownMixModeAuxAudio = (MTComboBox)insertItem(pnlAudAC3, "aAuxAc3Mode", "aAuxAc3Mode_INFO", 1, 7, 8, 6, 7);
		cmbDownMixModeAuxAudio.setFramed(false);
		cmbDownMixModeAuxAudio.setCellsForComponents(2, 3);
		
		JPanel pnlAud = createGroupPane(pnlConfig, "Audio Insert", 10, 13, 6, 2, 2, 4);
		cmb = (MTComboBox)insertItem(pnlAud, "aEmbedType", "aEmbedType_INFO", 1, 0, 8, 13, 7);
		cmb.setFramed(false);
		
		JPanel pnlAudStatus = createTab(audioPane, "Status", 12, 8);
		
		String[] IDs = { "aSelSudType", "aSecAudType" };
		String[] IDsInfo = { "aSelSudType_INFO", "aSecAudType_INFO" };
		audioTypes = new MTMultiMultipleImageStatus();
		// If setting the ids throws, the bean is still added to the panel but not to components.
		try
		{
			audioTypes.setParamsID(IDs);
			audioTypes.setParamsIDInfo(IDsInfo);
			audioTypes.setDescription("Audio Type");
			components.add(audioTypes);
		}
		catch (Exception e)
		{
		}
		pnlAudStatus.add(audioTypes, new MTGridLayoutConstraint(0, 1, 4, 6));
		
		JPanel pnlStatus = createGroupPane(pnlAudStatus, "Status", 8, 120, 4, 0, 6, 8);
		JLabel lbl = createJLabel("Audio 1");
		// Columns 44 and 84 line the Audio 1 and Audio 2 headings up with the two status columns
		// that start at 0 and 70 below.
		pnlStatus.add(lbl, new MTGridLayoutConstraint(0, 44, 1, 40));
		lblAudio2 = createJLabel("Audio 2");
		pnlStatus.add(lblAudio2, new MTGridLayoutConstraint(0, 84, 1, 40));
		
		MTOneImageStatus st = (MTOneImageStatus)(Object)insertItem(pnlStatus, "aLFEPresence", "aLFEPresence_INFO", 1, 0, 1, 55, 0);
		lblSecAudLFE = (MTOneImageStatus)(Object)insertItem(pnlStatus, "aSecAudAc3LFEPres", "aSecAudAc3LFEPres_INFO", 1, 70, 1, 35, 0);
		// Only the image is shown for the secondary LFE flag. The primary one keeps its label.
		lblSecAudLFE.setShowImageOnly(true);
		
		MTLabelStatus lblStatus = createLabelStatus("aAC3Service", "aAC3Service_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(2, 0, 1, 70));
		lblSecAudAC3Service = createLabelStatus("aSecAudAc3Service", "aSecAudAc3Service_INFO", 0, 2);
		pnlStatus.add(lblSecAudAC3Service, new MTGridLayoutConstraint(2, 70, 1, 40));
		
		lblStatus = createLabelStatus("aAC3SrcChannel", "aAC3SrcChannel_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(3, 0, 1, 70));
		lblSecAudAC3CH = createLabelStatus("aSecAudAc3SrcCH", "aSecAudAc3SrcCH_INFO", 0, 1);
		pnlStatus.add(lblSecAudAC3CH, new MTGridLayoutConstraint(3, 70, 1, 40));
		
		lblStatus = createLabelStatus("aSampleRateOutAES1", "aSampleRateOutAES1_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(4, 0, 1, 70));
		lblSecAudAC3SampleRate = createLabelStatus("aSecAudAc3SamplRate", "aShxEwkFh5NqdlgSstt_HTHB", 0, 1);
		pnlStatus.add(lblSecAudAC3SampleRate, new MTGridLayoutConstraint(4, 70, 1, 40));
		
		lblStatus = createLabelStatus("aBitRate", "aBitRate_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(5, 0, 1, 70));
		lblSecAudAC3BitRate = createLabelStatus("aSecAudAc3BitRate", "aSecAudAc3BitRate_INFO", 0, 1);
		pnlStatus.add(lblSecAudAC3BitRate, new MTGridLayoutConstraint(5, 70, 1, 40));
	}
	
	protected JPanel pnlDebug;
	
	private JButton btnProfiles;
    
	private void setupPresetsPanel(JPanel pnl) throws Exception
    {
		 // One confirmation listener is shared by the factory load, user load and user save
		 // buttons.
		 confirmatonListener = new BeanConfirmationListenerImpl();
		 
		 btnLoadFact = (MTButtonChoice)(Object)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
		 btnLoadFact.setBeanConfirmationListener(confirmatonListener);
		 
		 JPanel x = new JPanel();
		 x.setLayout(new MTGridLayout(4, 2));
		 pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));
		 JLabel lbl = new JLabel("User Presets");
		 lbl.setHorizontalAlignment(SwingConstants.CENTER);
		 lbl.setFont(MTBeanConstants.fnt12);
		 x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
		 MTComboBox cmbUserConfig = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		 cmbUserConfig.setUseInset(false);
		 cmbUserConfig.setFramed(false);
		 cmbUserConfig.setCellsForComponents(0, 1);
		 
		 btnUserLoad = (MTButtonChoice)(Object)insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		 btnUserLoad.setOpaque(false);
		 btnUserLoad.setBeanConfirmationListener(confirmatonListener);
		 btnUserSave = (MTButtonChoice)(Object)insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		 btnUserSave.setOpaque(false);
		 btnUserSave.setBeanConfirmationListener(confirmatonListener);
		 
		 btnProfiles= new JButton("Profiles");
		 btnProfiles.setFont(MTBeanConstants.fnt10);
		 btnProfiles.addActionListener(this);
		 pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));
		 
		 x = new JPanel();
		 x.setBackground(Color.GRAY);
		 x.setOpaque(false);
		 x.setLayout(new MTGridLayout(2, 1));
		 // A transparent grey panel is added at row 20 of tabsPanel.
		 tabsPanel.add(x, new MTGridLayoutConstraint(20, 0, 2, 1));
    }

    
}
