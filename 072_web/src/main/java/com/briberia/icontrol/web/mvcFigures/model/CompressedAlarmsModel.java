/*
 * Shows several alarms as one compressed status-icon model that owns one sub-model per alarm
 * descriptor. setAlarms builds each sub-model through AlarmPanelModel.makeEntryModel and copies
 * this model's four column flags into it. Afterwards, each column setter updates this model and
 * then pushes the same flag to every sub-model, so all of them stay in step. initialize and getKey
 * walk the sub-models in the order the alarms were added.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompressedAlarmsModel extends StatusIconModelLight {

    private static final long serialVersionUID = 4218893813159722288L;

    /**
     * Insertion order is kept, so the sub-model arrays and getKey follow the order in which alarms
     * were passed to setAlarms.
     */
    private Map alarms = new LinkedHashMap();


    /**
     * @inheritDoc
     */
    public StatusIconModelLight[] getSubModels() {
        // With no alarms this returns null rather than an empty array, so callers must check for
        // null.
        if (alarms != null && alarms.size() > 0) {
            return (StatusIconModelLight[])(StatusIconModelLight[])alarms.values().toArray(new StatusIconModelLight[alarms.size()]);
        }
        return null;
    }
    
    
    public int getSubModelsCount() {
        if (alarms == null) return 0;
        return alarms.size();
    }


    /**
     * ads must not be null. Earlier entries are not cleared, and a descriptor equal to an existing
     * key replaces that key's sub-model while keeping its original position.
     */
    public void setAlarms(AlarmDescriptor[] ads){
        StatusIconModelLight aSubMod;
        for (int i=0; i<ads.length; i++) {
            AlarmDescriptor alarmDesc = ads[i];
            aSubMod = AlarmPanelModel.makeEntryModel(0, alarmDesc, null, false);
            copyDisplayValues(this, aSubMod);
            alarms.put(alarmDesc, aSubMod);
        }
    }
    
    
    /**
     * Initializes this model and all of its sub-models.
     */
    public void initialize() {
        // The parent is initialized first, then each sub-model in map order.
        super.initialize();
        StatusIconModelLight[] mods = getSubModels();
        if (mods != null && mods.length > 0) {
            for (int i=0; i<mods.length; i++) {
                mods[i].initialize();
            }
        }
    }
   

    public Object getKey() {
        // URIs are joined with no separator in map order: for URIs "a" and "b" the key is "ab",
        // and with no alarms it is "".
        StringBuffer sb = new StringBuffer();
        StatusIconModelLight[] mods = getSubModels();
        if (mods != null && mods.length > 0) {
            for (int i=0; i<mods.length; i++) {
                sb.append(mods[i].getAlarmDescriptor().getURI().toString());
            }
            return sb.toString();
        }
        return "";
    }


    private void copyDisplayValues(CompressedAlarmsModel compMod, StatusIconModelLight sim) {
        sim.setCurrentColumn(compMod.isCurrentColumn());
        sim.setLatchedColumn(compMod.isLatchedColumn());
        sim.setAcknowledgeColumn(compMod.isAcknowledgeColumn());
        sim.setClientLatchColumn(compMod.isClientLatchColumn());
        
        // This runs only after all four flags are copied, so the count sees every one of them.
        sim.updateColumnCount();
    }
    
    public void setCurrentColumn(boolean currentColumn) {
        // Sub-models added later get the flag through copyDisplayValues instead.
        super.setCurrentColumn(currentColumn);
        StatusIconModelLight[] subs = getSubModels();
        if (subs != null) {
            for (int i=0; i<subs.length; i++) {
                subs[i].setCurrentColumn(currentColumn);
            }
        }
    }


    public void setLatchedColumn(boolean latchedColumn) {
        super.setLatchedColumn(latchedColumn);
        StatusIconModelLight[] subs = getSubModels();
        if (subs != null) {
            for (int i=0; i<subs.length; i++) {
                subs[i].setLatchedColumn(latchedColumn);
            }
        }
    }


    public void setAcknowledgeColumn(boolean acknowledgeColumn) {
        super.setAcknowledgeColumn(acknowledgeColumn);
        StatusIconModelLight[] subs = getSubModels();
        if (subs != null) {
            for (int i=0; i<subs.length; i++) {
                subs[i].setAcknowledgeColumn(acknowledgeColumn);
            }
        }
    }


    public void setClientLatchColumn(boolean clientLatchColumn) {
        super.setClientLatchColumn(clientLatchColumn);
        StatusIconModelLight[] subs = getSubModels();
        if (subs != null) {
            for (int i=0; i<subs.length; i++) {
                subs[i].setClientLatchColumn(clientLatchColumn);
            }
        }
    }
    
}
