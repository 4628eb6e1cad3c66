/*
 * A property dialog for editing a virtual alarm device's metadata. Six text fields are filled from
 * a MetaDataValues object, and pressing OK replaces that object with one built from the field
 * texts and the alarm descriptor. getMetaData therefore returns the edited values after OK, and
 * the values passed in otherwise. The static getMetaDataQuery looks up existing metadata for a
 * descriptor and never returns null, so its result can go straight to the constructor.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.MetaDataUtils;
import com.briberia.icontrol.gsm.common.MetaDataValues;

import java.awt.Window;
import java.net.URI;

import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DeviceMetaDataPanel extends GenericPropertyDialog
{
    private static final long serialVersionUID = 400L;
    private static final int PANEL_WIDTH = 500;
    private static final Logger log = Logger.getLogger(DeviceMetaDataPanel.class);
    private JTextField txtLabel;
    private JTextField txtShortLabel;
    private JTextField txtSource;
    private JTextField txtFrame;
    private JTextField txtSlot;
    private JTextField txtComments;
    private MetaDataValues metaData = null;
    private AlarmDescriptor desc = null;

    public DeviceMetaDataPanel(Window in_owner, MetaDataValues metaData,
                               AlarmDescriptor desc)
    {
        super(in_owner, "Virtual Alarm Metadata", 3, true);
        this.metaData = metaData;
        this.desc = desc;
        // Fields are added before finalizeView, which receives the 500-pixel panel width.
        customizeView();
        finalizeView(PANEL_WIDTH);
        log.error("<init> - metaData values=>"+metaData);
    }

    public MetaDataValues getMetaData()
    {
        return this.metaData;
    }

    protected void customizeView()
    {
        // With null metaData, each field starts empty; otherwise each getter's value is shown.
        txtLabel = addStrProperty("Label: ", (metaData == null) ? "" : metaData.getLabel(), true);
        txtShortLabel = addStrProperty("Short label: ", (metaData == null) ? "" : metaData.getShortLabel(), true);
        txtSource = addStrProperty("Source ID: ", (metaData == null) ? "" : metaData.getSource(), true);
        txtFrame = addStrProperty("Frame: ", (metaData == null) ? "" : metaData.getFrame(), true);
        txtSlot = addStrProperty("Slot: ", (metaData == null) ? "" : metaData.getSlot(), true);
        txtComments = addStrProperty("Comments: ", (metaData == null) ? "" : metaData.getComments(), true);
    }

    @Override
    protected int onOk()
    {
        // The timestamp is the moment OK is pressed. Device URI and class come from desc, or are
        // empty strings when desc (or its device URI) is null. Arguments follow the MetaDataValues constructor order,
        // so comments come before frame.
        metaData = new MetaDataValues(new Long(System.currentTimeMillis()),
                                      (desc == null || desc.getDeviceURI() == null) ? "" : desc.getDeviceURI().toString(),
                                      (desc == null) ? "" : desc.getDeviceClass(),
                                      txtLabel.getText(), txtShortLabel.getText(),
                                      txtSource.getText(), txtComments.getText(),
                                      txtFrame.getText(), null,
                                      txtSlot.getText(), null);

        // metaData is already replaced when the superclass handles OK.
        return super.onOk();
    }

    public static MetaDataValues getMetaDataQuery(AlarmDescriptor desc)
    {
        MetaDataValues mq = null;
        if(desc != null)
        {

            // The device URI is preferred; the alarm URI is used only when no device URI is set.
            URI deviceURI = desc.getDeviceURI();
            if (deviceURI != null)
            {
                String deviceUri = deviceURI.toString();
                mq = MetaDataUtils.getMetaDataByDeviceURI(deviceUri);
            }
            else if (desc.getURI() != null)
            {
                // strip the part after the last '@' to get the device URI
                String uri = desc.getURI().toString();
                // For example, "a@b@c" becomes "a@b"; a URI without '@' is looked up unchanged.
                int index = uri.lastIndexOf('@');
                if (index != -1)
                {
                    uri = uri.substring(0, index);
                }
                mq = MetaDataUtils.getMetaDataByDeviceURI(uri);
            }
            // When the lookup finds nothing, or desc is null, an empty MetaDataValues is returned
            // instead of null.
            if (mq == null)
            {
               mq = new MetaDataValues();
            }
        }
        else
        {
           mq = new MetaDataValues();
        }
        return mq;
    }
}
