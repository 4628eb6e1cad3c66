/*
 * Base for panels that redraw from an HRSDataModel: the constructor subscribes the panel to eight
 * named events on the model's property-change support, and each delivered event is forwarded by
 * name to the subclass's refreshPanel. cleanUp removes exactly the same eight subscriptions and is
 * the only way the panel stops receiving them.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class HRSPanel extends MultiMenuCollapsablePanel implements PropertyChangeListener
{
    protected HRSDataModel model;

    public HRSPanel(HRSDataModel model)
    {
        // The model must be non-null, since its handler is read straight away; the subclass
        // constructor body runs only after these subscriptions exist.
        this.model = model;
        // register for data update events
        PropertyChangeSupport pcSupport = model.getPropertyChangeSupportHandler();
        pcSupport.addPropertyChangeListener("DATA_UPDATE_EVENT", this);
        pcSupport.addPropertyChangeListener("TH_UPDATE_EVENT", this);
        pcSupport.addPropertyChangeListener("RALM_UPDATE_EVENT", this);
        pcSupport.addPropertyChangeListener("TITLE_UPDATE_EVENT", this);
        pcSupport.addPropertyChangeListener("BUS_CONFIG_EVENT", this);
        pcSupport.addPropertyChangeListener("MASK_UPDATE_EVENT", this);
        pcSupport.addPropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);

        pcSupport.addPropertyChangeListener("ALARM_UPDATE_EVENT", this);
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        String name = pce.getPropertyName();
        // No filtering here: the subclass decides per event name what to redraw, and a null name
        // is passed through unchanged.
        refreshPanel(name);
    }

    protected abstract void refreshPanel(String eventName);

    /**
     * The event names here must match the constructor's list, or a subscription is left on the
     * model.
     */
    public void cleanUp()
    {
        PropertyChangeSupport pcSupport = model.getPropertyChangeSupportHandler();
        // Skips removal entirely when the model has no handler.
        if (pcSupport != null)
        {
            pcSupport.removePropertyChangeListener("DATA_UPDATE_EVENT", this);
            pcSupport.removePropertyChangeListener("TH_UPDATE_EVENT", this);
            pcSupport.removePropertyChangeListener("RALM_UPDATE_EVENT", this);
            pcSupport.removePropertyChangeListener("TITLE_UPDATE_EVENT", this);
            pcSupport.removePropertyChangeListener("BUS_CONFIG_EVENT", this);
            pcSupport.removePropertyChangeListener("MASK_UPDATE_EVENT", this);
            pcSupport.removePropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);
            pcSupport.removePropertyChangeListener("ALARM_UPDATE_EVENT", this);
        }
    }
}
