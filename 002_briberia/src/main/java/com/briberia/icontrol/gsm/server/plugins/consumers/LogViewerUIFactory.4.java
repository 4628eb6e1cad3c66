package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.common.gui.DateTimePicker;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * Generates user interface components for a {@link LogViewer}.
 * <p>
 * UI components can be generated for FullView &amp; CompactView.
 * All the work happens in the {@link LogViewerComponent} class.
 * </p>
 *
 * @see com.briberia.icontrol.gsm.server.plugins.consumers.LogViewer
 */
public class LogViewerUIFactory implements JFrameFactory,JComponentFactory {
    private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

    /**
     * Null until assigned. Read by the inner component through LogViewerUIFactory.this.
     */
    private PluginHandle pluginHandle = null;

    /**
     * The "real" {@link LogViewer LogViewer GUI component} which does
     * all the work.
     */
    class LogViewerComponent extends JPanel implements LogViewerComponentBridge,LogViewerUtil.LogConnectionHandler,LogViewerUtil.GSMInfo{
        // business members
        private final Logger log = Logger.getLogger(LogViewerComponent.class);

        private GSMServer gsm;
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
        /**
         * Defaults to false until setExpandableButtonRight is called.
         */
        private boolean expandableButtonIsDown;

        // view members
        JTable table = new CustomJTable();
        /**
         * Created once per component. populateAlarmUriComboBox appends its joined entries to this
         * field.
         */
        private final JComboBox searchAlarmURIField =  LogViewerUtil.createComboField();
        /**
         * Used for an inner panel inside its titled outer panel, so only the inner cells carry a
         * gap.
         */
        private final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
        /**
         * Two pixels left and right between cells, with no vertical gap.
         */
        private final Insets SMALL_INSETS = new Insets(0, 2, 0, 2);


        // parent frame, referenced to switch from compact view to full view
        private JFrame parentFrame;


		/**
		 * Joins every entry of subAlarms into one string separated by " || " and adds it as a
		 * single combo item, e.g. {"a", "b"} gives "a || b". The part order follows the set's
		 * iteration order. An empty set adds an empty item. Every element must be a String, or the
		 * cast throws ClassCastException.
		 */
		public void populateAlarmUriComboBox(Set subAlarms) {
			String subAlarmsToSearch = "";
			Iterator iterator =  subAlarms.iterator();
			while (iterator.hasNext()) {
				// An empty accumulator marks the first element, which is taken without a leading
				// separator.
				if (subAlarmsToSearch.equals("")) {
					subAlarmsToSearch = (String)iterator.next();
				} else {
					subAlarmsToSearch = subAlarmsToSearch  + " || " + ((String)iterator.next());
				}
			}
			// Existing items are kept, so each call appends one more joined entry to the field.
			searchAlarmURIField.addItem(subAlarmsToSearch);
		}
        
        public boolean isExpandableButtonDown() {
            return expandableButtonIsDown;
        }

        /**
         * Sets the flag returned by isExpandableButtonDown.
         */
        public void setExpandableButtonRight(boolean expandableButtonIsDown) {
            this.expandableButtonIsDown = expandableButtonIsDown;
        }

        /**
         * Finds out if a valid license has been installed for the iC Reports functionality.
         * @return <code>true</code> if license is installed, <code>false</code> otherwise
         */
        private boolean isIcReportsLicenseEnabled() {
            // Stays false unless the plugin value is a Boolean, so a null or other type counts as
            // unlicensed.
            boolean icReportsLicenseEnabled = false;

            try {
                // Reads the handle from the enclosing factory instance, which stays null until
                // something assigns it. This component is passed both as the connection handler
                // and as the GSM info source.
                Object result = LogViewerUtil.getPluginValue(gsm, LogViewerUIFactory.this.pluginHandle, "ic-reports-enabled", gsmMonitor, this);
                if (result instanceof Boolean) {
                    icReportsLicenseEnabled = ((Boolean)result).booleanValue();
                }
            } catch (Exception e) {
                log.error("Unable to verify iC Reports license: ", e);
            }

            return icReportsLicenseEnabled;
        }
        
        private void setParentFrame(JFrame parentFrame) {
            this.parentFrame = parentFrame;
        }

        private void switchToFullView() {
            // Existing children are dropped before the full view is built, so the compact layout
            // does not stay in the panel.
            removeAll();
            setFullView();
            // A fresh table replaces the compact view's one instead of reusing it.
            table = new CustomJTable();
            createPanel(false, false,true);
            // The frame is switched only when the parent is a LogViewerFrame. With a null parent
            // or a plain JFrame, only this panel is rebuilt.
            if (parentFrame!=null && parentFrame instanceof LogViewerFrame)
                ((LogViewerFrame)parentFrame).switchToFullView();
        }

        /**
         * Creates the combined searchpanel from 4 "composite" parts.
         * @param timestampPanel search field for timestamp.
         * @param devicePanel search field for PhysicalDevice.
         * @param alarmPanel  search field for SubAlarm.
         * @param alarmStatePanel search field for SubAlarmStates.
         * @return a compiled searchpanel of the abovementioned parts.
         */
        private JPanel createSearchPanel(JPanel timestampPanel, JPanel devicePanel, JPanel alarmPanel, JPanel alarmStatePanel){
            // Lays the four parts side by side in one row with equal weights, so spare width is
            // split evenly and each part fills its cell.
            JPanel searchPanel = new JPanel();

            searchPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.BOTH;

            constraints.gridx = 0;
    		constraints.gridy = 0;
    		searchPanel.add(timestampPanel, constraints);
            // One constraints object is reused for every cell. This works because GridBagLayout
            // stores its own copy on each add.
            constraints.gridx++;
            searchPanel.add(devicePanel, constraints);

            constraints.gridx++;
            searchPanel.add(alarmPanel, constraints);

            constraints.gridx++;
            searchPanel.add(alarmStatePanel, constraints);

            return searchPanel;
        }


        /**
         * Creates a searchfield for a timestamp.
         * @param aSearchMinTime search field for the start time
         * @param aSearchMaxTime search field for the end time
         * @param aSearchEventType search field for the type of event
         * @return a formatted JPanel
         */
        private JPanel createTimeStampPanel(final JComboBox aSearchMinTime, final JComboBox aSearchMaxTime, JComboBox aSearchEventType){
            GridBagConstraints constraints = new GridBagConstraints();        
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel timestampPanel = new JPanel();
    	    timestampPanel.setBorder(BorderFactory.createTitledBorder("Event time"));
            timestampPanel.setLayout(new GridBagLayout());

            // inner panel for labels and value fields
            JPanel timestampPanelInner = new JPanel();
            timestampPanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
    		constraints.gridy = 0;
            // Column weights 0.1 / 0.8 / 0.1 give most spare width to the combo fields. The Type
            // row has no button, so its column 2 stays empty.
            constraints.weightx = 0.1;
            timestampPanelInner.add(new JLabel("between:"), constraints);

            constraints.gridx = 1;
    		constraints.gridy = 0;
            constraints.weightx = 0.8;
            timestampPanelInner.add(aSearchMinTime, constraints);
            final JButton dateBetween = createFromDatePicker(aSearchMinTime);
            // Zero margin keeps the "..." button narrow beside the combo.
            dateBetween.setMargin(new Insets(0,0,0,0));                        
            
            constraints.gridx = 2;
    		constraints.gridy = 0;
            constraints.weightx = 0.1;
            timestampPanelInner.add(dateBetween, constraints);

            //and : input
            constraints.gridx = 0;
    		constraints.gridy = 1;
            constraints.weightx = 0.1;
            timestampPanelInner.add(new JLabel("and:"), constraints);

            constraints.gridx = 1;
    		constraints.gridy = 1;
            constraints.weightx = 0.8;
            timestampPanelInner.add(aSearchMaxTime, constraints);
            final JButton dateNow = createToDatePicker(aSearchMaxTime);
            dateNow.setMargin(new Insets(0,0,0,0));
            
            constraints.gridx = 2;
            constraints.gridy = 1;
            constraints.weightx = 0.1;
            timestampPanelInner.add(dateNow, constraints);

            //type: input
            constraints.gridx = 0;
    		constraints.gridy = 2;
            constraints.weightx = 0.1;
            timestampPanelInner.add(new JLabel("Type:"), constraints);

            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 0.8;
            timestampPanelInner.add(aSearchEventType, constraints);


            // inner pane inside panel
            constraints.insets = ZERO_INSETS;
            timestampPanel.add(timestampPanelInner, constraints);
            
            return timestampPanel;
        }
        
        /**
         * Creates a datepicker button
         * @param aSearchMinTime the comboBox to pass the date back to
         * @return A JButton
         */
        private JButton createFromDatePicker(final JComboBox aSearchMinTime)
        {
            final JButton dateBetween = new JButton("...");
            dateBetween.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A new picker is created on every click. The inner listener captures it to
                    // read the chosen date.
                    final DateTimePicker pick = new DateTimePicker();
                	ActionListener ac = new ActionListener()
                	{
                        public void actionPerformed( ActionEvent e )
                        {
                            // The combo must use a DefaultComboBoxModel, otherwise this cast
                            // throws ClassCastException.
                            DefaultComboBoxModel mod = (DefaultComboBoxModel)aSearchMinTime.getModel();
                            // The date is formatted with the same formatter used elsewhere in the
                            // viewer, so picked and typed values share one text form.
                            String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
                            // Each pick appends a new entry without checking for duplicates, so
                            // picking the same date twice lists it twice. The new entry is then
                            // selected.
                            mod.addElement(date);
                            mod.setSelectedItem(date);
                        }
                	};
                	pick.setAction(ac);                
                    // Opens the picker at the button's top-left corner.
                    pick.show(dateBetween,0,0);
                }    
            } );
            
            return dateBetween;
        }
        
        /**
         * Creates a datepicker button
         * @param aSearchMaxTime the comboBox to pass the date back to
         * @return A JButton
         */
        private JButton createToDatePicker(final JComboBox aSearchMaxTime)
        {
            final JButton dateNow = new JButton("...");
            dateNow.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    final DateTimePicker pick = new DateTimePicker();
                	ActionListener ac = new ActionListener()
                	{
                        public void actionPerformed( ActionEvent e )
                        {
                            // Same requirement as the "from" picker: the model must be a
                            // DefaultComboBoxModel. Each pick appends and selects a new formatted
                            // entry.
                            DefaultComboBoxModel mod = (DefaultComboBoxModel)aSearchMaxTime.getModel();
                            String date = LogViewerUtil.getPreferredTimestampFormatter().format(pick.getDate());
                            mod.addElement(date);
                            mod.setSelectedItem(date);
                        }
                	};
                	pick.setAction(ac);                
                	// Opens the picker at the button's top-left corner.
                	pick.show( dateNow,
                              0,
                              0 );
                }    
            } );
            
            return dateNow;
        }

        /**
         * Creates a searchfield for a PhysicalDevice
         * @param aSearchDeviceURIField search field
         * @param aSearchDeviceClassField search field
         * @param aSearchDeviceLabelField search field
         * @param aSearchDeviceShortLabelField search field
         * @param aSearchDeviceSourceIDField search field
         * @param aSearchDeviceFrameField search field
         * @param aSearchDeviceSlotField search field
         * @param aSearchDeviceCommentsField  search field
         * @return A JPanel
         */
        private JPanel createDevicePanel( JComboBox aSearchDeviceURIField,
                                          JComboBox aSearchDeviceClassField,
                                          JComboBox aSearchDeviceLabelField,
                                          JComboBox aSearchDeviceShortLabelField,
                                          JComboBox aSearchDeviceSourceIDField,
                                          JComboBox aSearchDeviceFrameField,
                                          JComboBox aSearchDeviceSlotField,
                                          JComboBox aSearchDeviceCommentsField)
        {
            // Every row uses weight 0 for the label and OR button and 1.0 for the field, so only
            // the fields stretch.
            GridBagConstraints constraints = new GridBagConstraints();        
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;


            JPanel devicePanel = new JPanel();
    	    devicePanel.setBorder(BorderFactory.createTitledBorder("Device properties"));
            devicePanel.setLayout(new GridBagLayout());

            // container for labels & combo's
            JPanel devicePanelInner = new JPanel();
            devicePanelInner.setLayout(new GridBagLayout());

            // class: input
            constraints.gridx = 0;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Type:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 0;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceClassField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceClassField), constraints);


            // label: input
            constraints.gridx = 0;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Label:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 1;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceLabelField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceLabelField), constraints);

            // shortlabel: input
            constraints.gridx = 0;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Short label:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceShortLabelField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceShortLabelField), constraints);

            // sourceid: input
            constraints.gridx = 0;
    		constraints.gridy = 3;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Source ID:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 3;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceSourceIDField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 3;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceSourceIDField), constraints);

            // frame: input
            constraints.gridx = 0;
    		constraints.gridy = 4;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Frame:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 4;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceFrameField, constraints);

            constraints.gridx = 2;
    		constraints.gridy = 4;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceFrameField), constraints);

            // slot: input
            constraints.gridx = 0;
    		constraints.gridy = 5;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Slot:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 5;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceSlotField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 5;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceSlotField), constraints);

            // uri: input
            constraints.gridx = 0;
    		constraints.gridy = 6;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("ID (URI):"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 6;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceURIField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 6;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceURIField), constraints);

            // comments: input
            constraints.gridx = 0;
    		constraints.gridy = 7;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Comments:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 7;
            constraints.weightx = 1.0;
            devicePanelInner.add(aSearchDeviceCommentsField, constraints);

            constraints.gridx = 2;
    		constraints.gridy = 7;
            constraints.weightx = 0;
            devicePanelInner.add(createORButton(aSearchDeviceCommentsField), constraints);


            // The inner panel is the outer panel's only child, so this cell position places
            // nothing else. Only the zero insets and full weight matter.
            constraints.gridx = 1;
    		constraints.gridy = 7;
            constraints.weightx = 1.0;
            constraints.insets = ZERO_INSETS;
            devicePanel.add(devicePanelInner, constraints);

            return devicePanel;
        }

        /**
         * Creates a JPanel to place search fields for a SubAlarm
         * @param aSearchPathField search field
         * @param aSearchAlarmURIField search field
         * @param aSearchAlarmNameField search field
         * @return A JPanel
         */
        private JPanel createAlarmPanel(JComboBox aSearchPathField, JComboBox aSearchAlarmURIField, JComboBox aSearchAlarmNameField){
            // Same three-column pattern as the device panel: label, stretching field, OR button.
            GridBagConstraints constraints = new GridBagConstraints();        
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmPanel = new JPanel();
    	    alarmPanel.setBorder(BorderFactory.createTitledBorder("Alarm properties"));
            alarmPanel.setLayout(new GridBagLayout());

            // container for labels & combo's
            JPanel alarmPanelInner = new JPanel();
            alarmPanelInner.setLayout(new GridBagLayout());

            // path: input
            constraints.gridx = 0;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Path:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 0;
            constraints.weightx = 1.0;
            alarmPanelInner.add(aSearchPathField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 0;
            constraints.weightx = 0;
            alarmPanelInner.add(createORButton(aSearchPathField), constraints);

            // uri: input
            constraints.gridx = 0;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("URI:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 1;
            constraints.weightx = 1.0;
            alarmPanelInner.add(aSearchAlarmURIField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 1;
            constraints.weightx = 0;
            alarmPanelInner.add(createORButton(aSearchAlarmURIField), constraints);

            // name: input
            constraints.gridx = 0;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Name:"), constraints);
            
            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 1.0;
            alarmPanelInner.add(aSearchAlarmNameField, constraints);
            
            constraints.gridx = 2;
    		constraints.gridy = 2;
            constraints.weightx = 0;
            alarmPanelInner.add(createORButton(aSearchAlarmNameField), constraints);


            // The inner panel is the outer panel's only child. The leftover grid position has no
            // effect on where it sits.
            constraints.insets = ZERO_INSETS;
            constraints.gridx = 1;
    		constraints.gridy = 2;
            constraints.weightx = 1.0;
            alarmPanel.add(alarmPanelInner, constraints);

            return alarmPanel;
        }

        /**
         * Creates a JPanel to place search fields for an AlarmState
         * @param aSearchPreviousState search field
         * @param aSearchNextState search field
         * @param aSearchExtraInfoField search field
         * @param aShowStateChangeOnly search field
         * @return a JPanel
         */
        private JPanel createAlarmStatePanel( JComboBox aSearchPreviousState,
                                              JComboBox aSearchNextState,
                                              JComboBox aSearchExtraInfoField,
                                              JCheckBox aShowStateChangeOnly)
        {
            GridBagConstraints constraints = new GridBagConstraints();
            // These weights are only defaults. Each cell below sets its own weightx.
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.insets = SMALL_INSETS;
    		constraints.anchor = GridBagConstraints.NORTHWEST;
    		constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmStatePanel = new JPanel();
    	    alarmStatePanel.setBorder(BorderFactory.createTitledBorder("Alarm state"));
            alarmStatePanel.setLayout(new GridBagLayout());

            // container for labels & combo's
            JPanel alarmStatePanelInner = new JPanel();
            alarmStatePanelInner.setLayout(new GridBagLayout());

            // previous: input
            constraints.gridx = 0;
            constraints.gridy = 0;
            // gridwidth is set to 1 on every cell, so a wider span on one cell cannot leak into
            // the next.
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Previous:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanelInner.add(aSearchPreviousState, constraints);

            constraints.gridx = 2;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(createORButton(aSearchPreviousState), constraints);

            // next: input
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("New:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanelInner.add(aSearchNextState, constraints);

            constraints.gridx = 2;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(createORButton(aSearchNextState), constraints);


            // extrainfo: input
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Text:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanelInner.add(aSearchExtraInfoField, constraints);

            constraints.gridx = 2;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(createORButton(aSearchExtraInfoField), constraints);

            // state-change-only checkbox
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.gridwidth = 1;
            constraints.weightx = 0;
            // Adds 18 pixels of internal height to the checkbox. ipady is never reset, so the
            // inner panel added below also gets the same extra height.
            constraints.ipady = 18;
            alarmStatePanelInner.add(aShowStateChangeOnly, constraints);


            // Zero insets here keep the outer panel from adding a second gap around the inner
            // panel's SMALL_INSETS cells.
            constraints.insets = ZERO_INSETS;
            // The inner panel is the only child of the outer panel, so its grid coordinates do not
            // offset it.
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            alarmStatePanel.add(alarmStatePanelInner, constraints);

            return alarmStatePanel;
        }


    }
}
