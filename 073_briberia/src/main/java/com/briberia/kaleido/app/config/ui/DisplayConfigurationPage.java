/*
 * Display tab that lets the user pick a default resolution and choose whether the detected monitor
 * resolution is used. Both settings are read and written through ResolutionHelper for the given
 * head frame. A connector to an EDID detection bean on the local host fills the
 * detected-resolution label when the bean is found and each time it sends a javax.management
 * notification. load fills the combo and selects a value, isModified compares the combo and
 * checkbox with the stored settings, save writes them back, and cleanup stops the connector. No
 * configuration facade is passed to the base class.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.EDIDDetectionMBean;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.config.ResolutionHelper;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.commons.lang.StringUtils;

class DisplayConfigurationPage extends ConfigurationPage {
    /**
     * Shown until a detection result arrives. save also tests for it, so the label text doubles as
     * the record of whether a resolution was detected.
     */
    private static final String UNKNOWN = "Unknown";
    /**
     * Order must match getValues: checkbox, detected label, combo.
     */
    private static final String[] LABELS = { "Use detected monitor resolution",
            "Detected monitor resolution", "Default DVI resolution" };
    private static final String TITLE = "Display Configuration";
    private static final String PORT = "8084";
    private final HeadFrame headFrame;
    private JLabel detectedResolutionOptimal;
    private JComboBox displayResolution;
    private JCheckBox automaticResolutionDetection;
    private NotificationEmitterMBeanConnector<EDIDDetectionMBean> edidConnector;

    public DisplayConfigurationPage(HeadFrame headFrame) {
        // The base constructor calls init before headFrame and edidConnector are assigned, so init
        // must not use either of them.
        super(null);
        this.headFrame = headFrame;

        ConnectorListener listener = new ConnectorListener();
        this.edidConnector = new NotificationEmitterMBeanConnector<EDIDDetectionMBean>("127.0.0.1", PORT,
                EDIDDetectionMBean.MBEAN_NAME, EDIDDetectionMBean.class);
        // One listener handles both bean discovery and notifications, and each path ends in
        // updateDetectedOptimalResolution.
        this.edidConnector.addMBeanConnectorListener(listener);
        this.edidConnector.addNotificationListener(listener);
        this.edidConnector.start();
    }

    public List<String> getLabels() {
        return Arrays.asList(LABELS);
    }

    public List<JComponent> getValues() {
        return Arrays.asList((JComponent) automaticResolutionDetection, detectedResolutionOptimal,
                displayResolution);
    }

    public String getTitle() {
        return TITLE;
    }

    public void init() {
        detectedResolutionOptimal = new JLabel(UNKNOWN);
        displayResolution = new JComboBox();
        // The combo holds ResolutionSettingsBean items and shows their friendly names. A null item
        // is drawn as an empty string.
        displayResolution.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                ResolutionSettingsBean resolution = (ResolutionSettingsBean) value;
                String name = (resolution == null) ? "" : resolution.getFriendlyName();

                return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            }
        });
        automaticResolutionDetection = new JCheckBox();
        automaticResolutionDetection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateFields();
            }
        });
    }

    public void load() {
        try {
            // Items are appended, not replaced, so each page expects a single load. The dialog
            // builds a new page for each first show.
            List<ResolutionSettingsBean> resolutions = ResolutionHelper.getAllResolutions();

            for (ResolutionSettingsBean resolution : resolutions) {
                displayResolution.addItem(resolution);
            }

            ResolutionSettingsBean currentResolution = ResolutionHelper.getResolutionSettings(headFrame);

            if (currentResolution != null) {
                // Without a stored resolution, the combo keeps its default selection, the first
                // item added. The beans are read afresh, so the stored one is found by its UUID.
                for (ResolutionSettingsBean resolution : resolutions) {
                    // If several beans share the UUID, the last one matched stays selected.
                    if (StringUtils.equals(resolution.getUUID(), currentResolution.getUUID())) {
                        displayResolution.setSelectedItem(resolution);
                    }
                }
            }

            // updateFields then enables the detected label only while the checkbox is ticked.
            automaticResolutionDetection.setSelected(ResolutionHelper.isAutomaticResolutionDetection(headFrame));
            updateFields();
        } catch (Exception e) {
            log.error("Unable to load configuration.", e);
        }
    }

    public void save() {
        try {
            boolean automatic = automaticResolutionDetection.isSelected();
            // The detection flag is written first, so the new flag stays stored even if
            // setResolution then fails.
            ResolutionHelper.setAutomaticResolutionDetection(headFrame, automatic);

            ResolutionSettingsBean currentResolutionSettings = (ResolutionSettingsBean) displayResolution.getSelectedItem();

            if (currentResolutionSettings != null) {
                // Confirmation is needed unless automatic detection is on and a resolution was detected.
                boolean mustConfirm = !automatic
                        || detectedResolutionOptimal.getText().equals(UNKNOWN);
                ResolutionHelper.setResolution(headFrame, currentResolutionSettings, mustConfirm);
            }
        } catch (Exception e) {
            log.error("Unable to save configuration.", e);
        }
    }

    public boolean validateData() {
        return true;
    }

    public boolean isModified() {
        try {
            ResolutionSettingsBean selectedResolution = (ResolutionSettingsBean) displayResolution.getSelectedItem();
            ResolutionSettingsBean storedResolution = ResolutionHelper.getResolutionSettings(headFrame);
            // A null item maps to a null UUID, and StringUtils.equals treats two nulls as equal.
            // So no selection and no stored resolution count as unchanged.
            String selectedUuid = (selectedResolution == null) ? null : selectedResolution.getUUID();
            String storedUuid = (storedResolution == null) ? null : storedResolution.getUUID();
            if (!StringUtils.equals(selectedUuid, storedUuid)) {
                return true;
            }

            // With the resolution unchanged, only a differing checkbox makes the page modified.
            if (automaticResolutionDetection.isSelected() == ResolutionHelper.isAutomaticResolutionDetection(headFrame)) {
                return false;
            }

            return true;
        } catch (Exception ignored) {
            // Do nothing.
        }

        // Any exception while reading stored settings counts as unmodified, so the dialog then
        // closes without saving.
        return false;
    }

    public void cleanup() {
        this.edidConnector.abort();
    }

    public void updateDetectedOptimalResolution() {
        try {
            HeadInfo headInfo = headFrame.getHeadProxy().getHeadInfo();
            // The detected UUID is fetched for this frame's head number. If getResolutionByUUID
            // returns null the label shows Unknown. Any exception is only logged and leaves the
            // label as it was.
            String resolutionUUID = this.edidConnector.getMBean().getDetectedResolutionSettingsUUID(headInfo.getHeadNumber());
            ResolutionSettingsBean resolution = ResolutionHelper.getResolutionByUUID(resolutionUUID);
            String resolutionFriendlyName = (resolution == null) ? UNKNOWN : resolution.getFriendlyName();
            detectedResolutionOptimal.setText(resolutionFriendlyName);
        } catch (Exception e) {
            log.error("Unable to update the EDID detected optimal resolution.", e);
        }
    }

    public void updateFields() {
        boolean automatic = automaticResolutionDetection.isSelected();
        // Only the detected label is toggled. The combo stays enabled in both modes because save
        // writes the selected resolution either way.
        detectedResolutionOptimal.setEnabled(automatic);
    }

    @SuppressWarnings("rawtypes")
    private class ConnectorListener implements MBeanConnectorListener<EDIDDetectionMBean>,
            NotificationListener {

        /**
         * Losing the bean leaves the last detected value on the label.
         */
        public void mbeanLost() {
            // Do nothing.
        }

        public void mbeanFound(EDIDDetectionMBean mbean) {
            updateDetectedOptimalResolution();
        }

        public void handleNotification(Notification notification, Object handback) {
            updateDetectedOptimalResolution();
        }
    }
}
