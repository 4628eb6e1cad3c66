package com.briberia.icontrol.panel.tools.tolerance;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfoDouble;

import org.junit.Test;

/**
 * The tolerance table's spinners, as the dialog's table opens them on a parameter.
 */
public class ToleranceConfigModelTest {

    @Test
    public void lowerToleranceOfALevelFromZeroStepsUpToTheTarget() {
        // a level from 0 to 100 in steps of 1, target 30; its lower tolerance starts at 10
        MTSliderInfo level = new MTSliderInfo("Level", 0, 100, 1, 1, 30, "%");
        ToleranceConfigModel.SpinnerNumberEditor_DeltaMinus editor = new ToleranceConfigModel.SpinnerNumberEditor_DeltaMinus();
        editor.getTableCellEditorComponent(null, level, true, 0, 0);

        assertEquals(10.0, editor.spinner.getValue());
        assertEquals("the lower tolerance does not step up", 11.0, editor.spinner.getNextValue());
        editor.spinner.setValue(30.0);
        assertEquals("a lower tolerance past the distance to the minimum", null, editor.spinner.getNextValue());
    }

    @Test
    public void aLevelInDoublesHasItsRangeAndTolerance() {
        // the same level, from a service that gives its values as doubles
        MTSliderInfo level = new MTSliderInfoDouble("Level", 0, 100, 1, 1, 30, "%");
        ToleranceConfigModel.SpinnerNumberEditor_DeltaMinus editor = new ToleranceConfigModel.SpinnerNumberEditor_DeltaMinus();
        editor.getTableCellEditorComponent(null, level, true, 0, 0);

        assertEquals(10.0, editor.spinner.getValue());
        assertEquals(11.0, editor.spinner.getNextValue());
        assertEquals(25, level.valueToIndex(25.0));
    }
}
