package com.briberia.icontrol.panel.densite.msb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The MSB card list's rows: slots 1 to 20 in rows 0 to 19, the black/silence model (slot 0) in
 * the last entry.
 */
public class MSBOrderedModelsClassTest {

    @Test
    public void removingACardFromAFullFrameKeepsTheBlackSilenceModel() {
        MSBOrderedModelsClass ordered = new MSBOrderedModelsClass();
        MSBGenericButtonModel blackSilence = model(0);
        ordered.addModel(blackSilence);
        for (int slot = 1; slot <= 20; slot++) ordered.addModel(model(slot));

        assertEquals(4, ordered.removeModel(model(5)));
        assertEquals(6, ordered.models[4].getSlot());
        assertEquals(20, ordered.models[18].getSlot());
        assertNull(ordered.models[19]);
        assertSame(blackSilence, ordered.models[20]);
    }

    private static MSBGenericButtonModel model(int slot) {
        MSBGenericButtonModel m = new MSBGenericButtonModel();
        m.notifySlot(slot);
        return m;
    }
}
