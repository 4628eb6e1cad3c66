package com.briberia.icontrol.panel.densite.msb.model;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The events a button's model fires to its panel.
 */
public class MSBGenericButtonModelTest {

    @Test
    public void enablingBreakAwayFiresTheBreakAwayEvent() {
        MSBGenericButtonModel model = new MSBGenericButtonModel();
        final List<String> fired = new ArrayList<String>();
        model.getClientPropertyHandler().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                fired.add(e.getPropertyName() + "=" + e.getNewValue());
            }
        });

        model.setBreakAwayEnabled(true);
        assertEquals("[" + MSBButtonEvents.BREAK_AWAY_EVENT + "=true]", fired.toString());
    }
}
