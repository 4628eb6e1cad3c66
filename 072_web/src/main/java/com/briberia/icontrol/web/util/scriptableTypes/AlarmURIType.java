/*
 * Backs the alarm URI property type, whose values are plain strings that default to empty and can
 * also be referred to by the alternate name "URI". getEditor builds a URIField panel that wraps
 * the chooser supplied by the GSM aggregator, and the value read back is that chooser's alarm URL
 * text. Setting a value parses it into an alarm descriptor and asks the aggregator to activate it.
 * The chooser then shows the descriptor from the returned status when one is present, and
 * otherwise the parsed one.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This is the alarm URI abstract type. Values of this type store alarm URI
 * strings and will use an alarm chooser panel to display available GSM alarms.
 */
public class AlarmURIType extends AbstractType {

    private static final long serialVersionUID = 0x140;

    private static final Logger log =
        Logger.getLogger(AlarmURIType.class);

    public int getStyle() {
        return PropertyPanels.URI_STYLE;
    }

    public String getType() {
        return "Alarm URI";
    }

    public Collection getAlternateTypes() {
        Set set = new HashSet();
        set.add("URI");
        return set;
    }

    public Object getDefaultValue() {
        return "";
    }

    /**
     * A non-empty given value is passed on, so the field opens with that alarm preset.
     */
    public Component getEditor(JDialog owner, Object value) {
        // Null and empty values take the no-argument constructor, so no parsing or activation is
        // attempted and the chooser keeps whatever it already shows.
        if (value == null || "".equals(value)) {
            return new URIField();
        }
        return new URIField(value);
    }

    static class URIField extends JPanel implements PropertyPanels.RetrieveValueComponent {
        private static final long serialVersionUID = 5460641641708833522L;

        /**
         * The chooser comes from the aggregator rather than being built here. The cast requires it
         * to be a MultiGSMAlarmChooserPanel, or building the field throws ClassCastException.
         */
        MultiGSMAlarmChooserPanel picker = (MultiGSMAlarmChooserPanel) GSMAggregator.getInstance().getGlobalAlarmChooser(); 

        
        public URIField() {
            setLayout(new BorderLayout());
            add(picker, BorderLayout.CENTER);
            setBorder(BorderFactory.createEtchedBorder());
        }

        public URIField(Object value) {
            this();
            setValue(value);
        }


        public String getValue() {
            // Returns whatever text the chooser's alarm URL field holds at the moment of the call.
            return picker.getAlarmURL().getText();
        }

        public void setValue(String aValue) {
            setValue((Object) aValue);
        }

        public void setValue(Object aValue) {
            AlarmDescriptor a = null;
            try {
                // A value that fails to parse, or is not a String, is only logged. That leaves the
                // descriptor null, and the null descriptor is still passed to activation below.
                a = new AlarmDescriptorImpl((String) aValue);
            } catch (Exception e) {
                log.warn("URIField.setValue", e);
            }
            // The reported status takes priority: when the first status entry exists, its
            // descriptor replaces the parsed one, so the chooser shows what the aggregator
            // returned.
            AlarmProducer.SubscriptionResult r = GSMAggregator.getInstance().activateAlarms(null, new AlarmDescriptor[] {a},
                  null);
            if ( r.currentStatus != null && r.currentStatus.length > 0 && r.currentStatus[0] != null)
            {
                a = r.currentStatus[0].getDescriptor();
            }
            picker.setAlarmDescriptors(new AlarmDescriptor[] {a});
        }
    }
}
