package com.briberia.monako.sam;

import static org.junit.Assert.assertEquals;

import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;

import java.io.StringReader;
import java.util.Locale;

import javolution.xml.XMLObjectReader;

import org.junit.Test;

/**
 * A channel lineup read from its model element gives, for each location of a multichannel
 * program, the byte of the packed front (L R C LFE) or rear (Ls Rs Bsl Bsr) value; a mask picks
 * a bit field out of a value and writes it back. A probe assignment and a rule are read from their
 * model elements the same way.
 */
public class ChannelLineupPropertyTest {

    private static ChannelLineupProperty read(String attributes) throws Exception {
        XMLObjectReader reader = XMLObjectReader.newInstance(
                new StringReader("<channelLineup id=\"lineup\" " + attributes + "/>"));
        try {
            return reader.read("channelLineup", ChannelLineupProperty.class);
        } finally {
            reader.close();
        }
    }

    @Test
    public void lineupBytesComeFromThePackedValuesOfTheModel() throws Exception {
        ChannelLineupProperty lineup = read("inputVideoNb=\"2\" progNb=\"1\" "
                + "lineupInitValueFront=\"0x04030201\" lineupInitValueRear=\"0x08070605\"");

        assertEquals(2, lineup.getInputVideoNb());
        assertEquals(1, lineup.getProgNb());
        assertEquals(1, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.L));
        assertEquals(2, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.R));
        assertEquals(3, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.C));
        assertEquals(4, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.LFE));
        assertEquals(5, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.Ls));
        assertEquals(6, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.Rs));
        assertEquals(7, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsl));
        assertEquals(8, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsr));
        // Locations outside the two packed values have no lineup byte.
        assertEquals(-1, lineup.getChannelLineupInitValue(AudioChannelSpaceLocation.Le));
    }

    @Test
    public void withoutPackedValuesEveryLocationIsUnassigned() throws Exception {
        ChannelLineupProperty lineup = read("");

        assertEquals(-1, lineup.getInputVideoNb());
        for (AudioChannelSpaceLocation location : AudioChannelSpaceLocation.values()) {
            assertEquals(location.name(), -1, lineup.getChannelLineupInitValue(location));
        }
    }

    @Test
    public void probeAssignmentWithoutItsAttributeLeavesEveryProbeUnassigned() throws Exception {
        XMLObjectReader reader = XMLObjectReader.newInstance(
                new StringReader("<loudnessProbeAssignment id=\"probes\"/>"));
        try {
            LoudnessProbeAssignmentCalibrationProperty probes =
                    reader.read("loudnessProbeAssignment", LoudnessProbeAssignmentCalibrationProperty.class);
            assertEquals(-1, probes.getVideoSourceForProbe(1));
            assertEquals(-1, probes.getAudioProgramForProbe(1));
        } finally {
            reader.close();
        }
    }

    @Test
    public void ruleGetsItsMaximumAsPlainDigitsUnderAnEnglishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        XMLObjectReader reader = XMLObjectReader.newInstance(new StringReader(
                "<control id=\"level\" min=\"0\" max=\"1000\" initial=\"0\" rule=\"@jexl {3} - value\"/>"));
        try {
            ControlProperty level = reader.read("control", ControlProperty.class);
            assertEquals(750, ((Number) level.getRuleCode().evaluate(250)).intValue());
        } finally {
            reader.close();
            Locale.setDefault(locale);
        }
    }

    @Test
    public void maskReadsAndWritesItsBitField() {
        Mask mask = new Mask("0x3F00");

        assertEquals(0x39, mask.apply(0x3902L));
        assertEquals(0x3900L, mask.encode(0x39L));
        assertEquals(0x1500L | 0x02L, mask.overwrite(0x3902L, 0x15L));
    }
}
