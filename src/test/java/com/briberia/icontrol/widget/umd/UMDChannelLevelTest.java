package com.briberia.icontrol.widget.umd;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.widget.alarm.StatusEnum;
import com.briberia.icontrol.widget.statusicon.StatusIconModel;
import com.briberia.icontrol.widget.util.ScriptableProperty;

import java.awt.Color;
import java.util.Arrays;

import org.junit.Test;

/**
 * The wall's channel route: a channel's level reaches a widget through the alias that names it,
 * under the names of the widget's script object (UMD: textSrc, statusSrc; alarm status: src).
 */
public class UMDChannelLevelTest {

    private static ScriptableProperty alias(String levelId, String target) {
        ScriptableProperty property = new ScriptableProperty();
        property.setName(levelId);
        property.setValue(target);
        property.setAlias(true);
        return property;
    }

    @Test
    public void channelLevelsSetTheSourcesTheirAliasesName() throws Exception {
        UMDModel umd = new UMDModel();
        umd.setScriptableProperties(Arrays.asList(alias("text_1", "textSrc"), alias("alarm_1", "statusSrc")));
        umd.setLevelValue("text_1", "data:,STUDIO B");
        assertEquals("STUDIO B", umd.getTextValue());
        umd.setLevelValue("alarm_1", "agent.gateway://local/#state_tx1");
        assertEquals("agent.gateway://local/#state_tx1", umd.getStatusAlarm().getSrc());
        // a level the channel no longer holds is reset: the text empties
        umd.setLevelValue("text_1", "");
        assertEquals("", umd.getTextValue());

        StatusIconModel icon = new StatusIconModel();
        icon.setScriptableProperties(Arrays.asList(alias("alarm_2", "src")));
        icon.setLevelValue("alarm_2", "agent.gateway://local/#state_tx2");
        assertEquals("agent.gateway://local/#state_tx2", icon.getSrc());
    }

    @Test
    public void aWidgetWithoutAliasesKeepsItsTextOnAChannelLevel() throws Exception {
        UMDModel umd = new UMDModel();
        umd.setSrc("data:,STUDIO A");
        umd.setLevelValue("text_1", "data:,STUDIO B");
        assertEquals("STUDIO A", umd.getTextValue());
    }

    @Test
    public void aReleasedWidgetIsRestoredWithItsText() throws Exception {
        UMDModel umd = new UMDModel();
        umd.setSrc("data:,STUDIO A");
        umd.release();
        umd.restore();
        assertEquals("STUDIO A", umd.getTextValue());
    }

    @Test
    public void aClonedTallyKeepsItsOwnColours() throws Exception {
        TallyModel tally = new TallyModel(TallyPosition.LEFT);
        Color error = tally.getColorModel().getColor(StatusEnum.ERROR);
        ((TallyModel) tally.clone()).setPosition(TallyPosition.RIGHT);
        assertEquals(error, tally.getColorModel().getColor(StatusEnum.ERROR));
    }
}
