/*
 * Exposes an alarm panel to JavaScript as the scriptable class "AlarmPanel". A peer AlarmPanelUI
 * is attached through setPeer, and the panel's AlarmPanelModel is always read back from that UI
 * through getModel. Any member that uses the ui field, which is all of them except the type
 * constants, therefore needs setPeer to have run first. Entry changes and column or header flags
 * go to the model, while visibility, enable and refresh go to the UI. The window and document
 * properties are found by walking up the "parent" property to a Zone.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.view.AlarmPanelUI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.mozilla.javascript.ScriptableObject;

public class AlarmPanel extends ICWScriptable {

    /** Logger for this class */
    private static final Logger log = Logger.getLogger(AlarmPanel.class);

    /**
     * Creates a new scriptable object
     */
    public AlarmPanel() {
        super();
    }

    /**
     * Peer UI and the only route to the model; null until setPeer is called.
     */
    private AlarmPanelUI ui;


    /**
     * Returns the model that this is managing
     * @return the model that this is managing
     */
    private AlarmPanelModel getModel() {
        // The cast assumes the UI holds an AlarmPanelModel; any other model type throws
        // ClassCastException.
        return (AlarmPanelModel) ui.getModel();
    }

    public void setPeer(Object aUI) {
        // Anything that is not an AlarmPanelUI throws ClassCastException here.
        this.ui = (AlarmPanelUI) aUI;
    }

    public Object getPeer() {
        return this.ui;
    }

    public String getClassName() {
        return "AlarmPanel";
    }


    public boolean jsGet_visible() {
        return ui.isVisible();
    }


    public void jsSet_visible(boolean visible) throws Exception {
        ui.setVisible(visible);
    }


    public Window jsGet_window() {
        // The parent must be a Zone, and the window is read from that Zone's "window" property.
        Zone lParent = (Zone) get("parent", this);
        return (Window) ScriptableObject.getProperty(lParent, "window");
    }


    public Document jsGet_document() {
        // The document is taken to be the parent of the enclosing zone, two levels up from this
        // panel.
        Zone buttonZone = (Zone) get("parent", this);
        return (Document) ScriptableObject.getProperty(buttonZone, "parent");
    }


    public String jsGet_name() {
        return getModel().getName();
    }

    public Zone jsGet_parent() {
        return (Zone) get("parent", this);
    }

    /**
     * @param alarm - either a URI string, an AlarmDescriptor BUT also possibly a GSMalarm!
     * if this fails, then a null AlarmModel is presented
     */
    public void jsFunction_addEntry(Object alarm, int type, String overridenText, boolean isHeader) {
        // The descriptor stays null if the argument has an unhandled type or is a URI string that
        // fails to parse. The entry is still added with that null descriptor.
        AlarmDescriptor alarmDesc = null;
        if (alarm instanceof GSMAlarm) {
            alarmDesc = ((GSMAlarm) alarm).getDescriptor();
        } else if (alarm instanceof String) {
            try {
                alarmDesc = new AlarmDescriptorImpl((String) alarm);
            } catch (Exception e) {
                log.error("jsFunction_addAnAlarm - could not make and alarm descriptor", e);
            }
        } else if (alarm instanceof AlarmDescriptor) {
            alarmDesc = (AlarmDescriptor) alarm;
        }
        // Script callers may pass "", "undefined" or "null" as text, so these count as no override
        // and the model receives null.
        if (overridenText != null
                && (overridenText.equals("")
                || overridenText.equals("undefined")
                || overridenText.equals("null"))) {
            overridenText = null;
        }
        AlarmPanelModel mod = getModel();
        mod.addData(AlarmPanelModel.makeEntryModel(type, alarmDesc, overridenText, isHeader));
    }

    /**
     * @param alarm key of the entry to remove; a GSMAlarm is replaced by its descriptor
     */
    public void jsFunction_removeEntry(Object alarm) {
        if (alarm == null)
            return;
        // Any other object, including a plain URI string, is passed to removeData unchanged as the
        // key.
        Object key = alarm;
        if (alarm instanceof GSMAlarm) {
            key = ((GSMAlarm) alarm).getDescriptor();
        }
        AlarmPanelModel mod = getModel();
        mod.removeData(key);
    }

    public void jsFunction_clear() {
        AlarmPanelModel mod = getModel();
        mod.clear();
    }

    public boolean jsGet_enable() {
        return ui.isPanelEnable();
    }

    public void jsSet_enable(boolean enable) {
        ui.setPanelEnable(enable);
    }

    public boolean jsGet_skipDiabledAlarms() {
        return getModel().skipDiabledAlarms();
    }

    public void jsSet_skipDiabledAlarms(boolean b) {
        getModel().setSkipDiabledAlarms(b);
    }

    public boolean jsGet_showCurrentColumn() {
        return getModel().isCurrentColumn();
    }

    public void jsSet_showCurrentColumn(boolean b) {
        getModel().setCurrentColumn(b);
    }

    public boolean jsGet_showLatchColumn() {
        return getModel().isLatchedColumn();
    }

    public void jsSet_showLatchColumn(boolean b) {
        getModel().setLatchedColumn(b);
    }

    public boolean jsGet_showAcknowledgeColumn() {
        return getModel().isAckowledgeColumn();
    }

    public void jsSet_showAcknowledgeColumn(boolean b) {
        getModel().setAckowledgeColumn(b);
    }

    public boolean jsGet_showClienLatchColumn() {
        return getModel().isClientLatchColumn();
    }

    public void jsSet_showClienLatchColumn(boolean b) {
        getModel().setClientLatchColumn(b);
    }

    // This method allows user to know if Headers are showing or not.
    public boolean jsGet_showHeaders() {
        return getModel().isShowHeaders();
    }

    public void jsFunction_dynamicAssignment(String pattern, String replacement) {
        if (pattern == null || replacement == null)
            return;
        String l_pattern = pattern.toLowerCase();
        String l_replacement = replacement.toLowerCase();
        // The checks use the lower-cased copies, so inputs such as "NULL" or "Undefined" also make
        // the call do nothing.
        if (l_pattern.equals("")
                || l_pattern.equals("undefined")
                || l_pattern.equals("null")
                || l_replacement.equals("")
                || l_replacement.equals("undefined")
                || l_replacement.equals("null")) {
            return;
        }


        // The regex is compiled from the original pattern, not the lower-cased copy. One Matcher
        // is reused for every entry through reset. An invalid pattern throws
        // PatternSyntaxException.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher("");

        Object[] data = getModel().getData();
        Object[] newData = new Object[data.length];
        for (int i = 0; i < data.length; i++) {
            SIModelLight sim = (SIModelLight) data[i];
            if (sim.getAlarmDescriptor() != null) {

                String oldUri = sim.getAlarmDescriptor().getURI().toString();
                m.reset(sim.getAlarmDescriptor().getURI().toString());
                // Only the first match is replaced. For example, pattern "site1" with replacement
                // "site2" turns "a/site1/b/site1" into "a/site2/b/site1". Inside the replacement,
                // "$" and "\" act as group references and escapes.
                String newUri = m.replaceFirst(replacement);
                AlarmDescriptor alarmDesc = null;

                // An unchanged URI keeps its existing descriptor. A rewritten URI that fails to
                // parse leaves that entry with a null descriptor instead of aborting the whole
                // loop.
                if (oldUri.equals(newUri)) {
                    alarmDesc = sim.getAlarmDescriptor();
                } else {
                    try {
                        alarmDesc = new AlarmDescriptorImpl(newUri);
                    } catch (Exception e) { //do nothing, alarmDesc is kept null
                    }
                }
                newData[i] = AlarmPanelModel.makeEntryModel(
                        sim.getType(),
                        alarmDesc,
                        sim.getOverRiddenText(),
                        sim.isHeaderStyle());

            } else {
                // Entries without a descriptor are rebuilt unchanged, so newData keeps the same
                // length and order as data.
                newData[i] =
                        AlarmPanelModel.makeEntryModel(
                                sim.getType(),
                                sim.getAlarmDescriptor(),
                                sim.getOverRiddenText(),
                                sim.isHeaderStyle());
            }
        }
        // The model's whole entry list is swapped for the rebuilt array in one call.
        getModel().replaceData(newData);
    }


    public void jsFunction_refresh() {
        ui.refresh();
    }

    public void jsSet_showHeaders(boolean b) {
        getModel().setShowHeaders(b);
    }

    /**
     * These type constants, 0 to 5, are the values scripts pass as the type argument of addEntry.
     */
    public int jsGet_STATUS_ALARM_TYPE() {
        return 0;
    }

    public int jsGet_FOLDER_TYPE() {
        return 1;
    }

    public int jsGet_TEXT_ALARM_TYPE() {
        return 2;
    }

    public int jsGet_TEXT_AND_STATUS_TYPE() {
        return 3;
    }

    public int jsGet_FOLLOW_RUNTIME_TYPE() {
        return 4;
    }

    public int jsGet_TITLE_TEXT_TYPE() {
        return 5;
    }

}
