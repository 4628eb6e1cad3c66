/*
 * Carries sixteen loudness probe assignments, each a pair of bytes naming a video source and an
 * audio program, stored in place in the binary buffer. Each setter and getter looks up its field
 * by a name of the form loudness_probes_N_video or loudness_probes_N_audio and touches only that
 * one byte. Instances start empty or are parsed from string arguments. toString then lists all
 * thirty-two bytes after the destination slot id, in probe order.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetLoudnessProbes;

/**
 * No getKey override appears in this class, unlike the head, HDR and calibration commands, so it
 * adds nothing to the inherited key.
 */
public class SetLoudnessProbesImpl extends AbstractDevicePCode implements SetLoudnessProbes{

    public SetLoudnessProbesImpl(){
        super("SET_LOUDNESS_PROBES", "set the loudness probes on audio programs", (byte) 0x11, SetLoudnessProbes.ARGUMENTS);
    }

    public SetLoudnessProbesImpl(String[] args) throws InvalidArgumentList {
        super("SET_LOUDNESS_PROBES", "set the loudness probes on audio programs", (byte) 0x11, SetLoudnessProbes.ARGUMENTS);
        // Parse errors surface as InvalidArgumentList from the constructor itself.
        setArgsValues(args);
    }

    /**
     * Writes only probe 1's video byte. Probe 1's audio program is set separately, so changing one
     * leaves the other as the buffer already held it.
     */
    public void setLoudnessProbe1VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_1_video").getOffset(), videoSrc);
    }

    /**
     * Java bytes are signed, so a source number stored as (byte) 200 reads back as -56, both here
     * and in toString.
     */
    public byte getLoudnessProbe1VideoSrc() {
        return binary.get(getArgument("loudness_probes_1_video").getOffset());
    }

    public void setLoudnessProbe1AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_1_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe1AudioProgram() {
        return binary.get(getArgument("loudness_probes_1_audio").getOffset());
    }

    /**
     * In toString output, probe N's video value is token 2N and its audio value is token 2N+1,
     * counting the command name as token 0 and the slot id as token 1. Probe 2's video is
     * therefore token 4.
     */
    public void setLoudnessProbe2VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_2_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe2VideoSrc() {
        return binary.get(getArgument("loudness_probes_2_video").getOffset());
    }

    public void setLoudnessProbe2AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_2_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe2AudioProgram() {
        return binary.get(getArgument("loudness_probes_2_audio").getOffset());
    }

    /**
     * Probe 3's pair sits at tokens 6 and 7. Each setter here writes one byte and changes nothing
     * else.
     */
    public void setLoudnessProbe3VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_3_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe3VideoSrc() {
        return binary.get(getArgument("loudness_probes_3_video").getOffset());
    }

    public void setLoudnessProbe3AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_3_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe3AudioProgram() {
        return binary.get(getArgument("loudness_probes_3_audio").getOffset());
    }

    /**
     * Probe 4's pair sits at tokens 8 and 9. No value is range-checked, so any byte written is
     * read back unchanged.
     */
    public void setLoudnessProbe4VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_4_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe4VideoSrc() {
        return binary.get(getArgument("loudness_probes_4_video").getOffset());
    }

    public void setLoudnessProbe4AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_4_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe4AudioProgram() {
        return binary.get(getArgument("loudness_probes_4_audio").getOffset());
    }

    /**
     * Probe 5's pair sits at tokens 10 and 11. The fields are independent, so probes may be set in
     * any order.
     */
    public void setLoudnessProbe5VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_5_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe5VideoSrc() {
        return binary.get(getArgument("loudness_probes_5_video").getOffset());
    }

    public void setLoudnessProbe5AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_5_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe5AudioProgram() {
        return binary.get(getArgument("loudness_probes_5_audio").getOffset());
    }

    /**
     * Probe 6's pair sits at tokens 12 and 13. A caller holding an int must narrow it to byte
     * first, for example (byte) 6.
     */
    public void setLoudnessProbe6VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_6_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe6VideoSrc() {
        return binary.get(getArgument("loudness_probes_6_video").getOffset());
    }

    public void setLoudnessProbe6AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_6_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe6AudioProgram() {
        return binary.get(getArgument("loudness_probes_6_audio").getOffset());
    }

    /**
     * Probe 7's pair sits at tokens 14 and 15. Getters only read the buffer, so calling one before
     * any setter changes nothing.
     */
    public void setLoudnessProbe7VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_7_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe7VideoSrc() {
        return binary.get(getArgument("loudness_probes_7_video").getOffset());
    }

    public void setLoudnessProbe7AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_7_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe7AudioProgram() {
        return binary.get(getArgument("loudness_probes_7_audio").getOffset());
    }

    /**
     * Probe 8's pair sits at tokens 16 and 17, halfway through the sixteen probes.
     */
    public void setLoudnessProbe8VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_8_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe8VideoSrc() {
        return binary.get(getArgument("loudness_probes_8_video").getOffset());
    }

    public void setLoudnessProbe8AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_8_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe8AudioProgram() {
        return binary.get(getArgument("loudness_probes_8_audio").getOffset());
    }

    /**
     * Probe 9's pair sits at tokens 18 and 19. Nothing ties a probe's video byte to its audio
     * byte, so each is stored exactly as given.
     */
    public void setLoudnessProbe9VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_9_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe9VideoSrc() {
        return binary.get(getArgument("loudness_probes_9_video").getOffset());
    }

    public void setLoudnessProbe9AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_9_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe9AudioProgram() {
        return binary.get(getArgument("loudness_probes_9_audio").getOffset());
    }

    /**
     * Probe 10's pair sits at tokens 20 and 21. From here on the probe number has two digits,
     * which changes only the argument name, for example loudness_probes_10_video.
     */
    public void setLoudnessProbe10VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_10_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe10VideoSrc() {
        return binary.get(getArgument("loudness_probes_10_video").getOffset());
    }

    public void setLoudnessProbe10AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_10_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe10AudioProgram() {
        return binary.get(getArgument("loudness_probes_10_audio").getOffset());
    }

    /**
     * Probe 11's pair sits at tokens 22 and 23. As with every probe, the offset is looked up by
     * name on each call.
     */
    public void setLoudnessProbe11VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_11_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe11VideoSrc() {
        return binary.get(getArgument("loudness_probes_11_video").getOffset());
    }

    public void setLoudnessProbe11AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_11_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe11AudioProgram() {
        return binary.get(getArgument("loudness_probes_11_audio").getOffset());
    }

    /**
     * Probe 12's pair sits at tokens 24 and 25. A stored -1 prints as -1, since toString applies
     * no labels.
     */
    public void setLoudnessProbe12VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_12_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe12VideoSrc() {
        return binary.get(getArgument("loudness_probes_12_video").getOffset());
    }

    public void setLoudnessProbe12AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_12_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe12AudioProgram() {
        return binary.get(getArgument("loudness_probes_12_audio").getOffset());
    }

    /**
     * Probe 13's pair sits at tokens 26 and 27.
     */
    public void setLoudnessProbe13VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_13_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe13VideoSrc() {
        return binary.get(getArgument("loudness_probes_13_video").getOffset());
    }

    public void setLoudnessProbe13AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_13_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe13AudioProgram() {
        return binary.get(getArgument("loudness_probes_13_audio").getOffset());
    }

    /**
     * Probe 14's pair sits at tokens 28 and 29.
     */
    public void setLoudnessProbe14VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_14_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe14VideoSrc() {
        return binary.get(getArgument("loudness_probes_14_video").getOffset());
    }

    public void setLoudnessProbe14AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_14_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe14AudioProgram() {
        return binary.get(getArgument("loudness_probes_14_audio").getOffset());
    }

    /**
     * Probe 15's pair sits at tokens 30 and 31.
     */
    public void setLoudnessProbe15VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_15_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe15VideoSrc() {
        return binary.get(getArgument("loudness_probes_15_video").getOffset());
    }

    public void setLoudnessProbe15AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_15_audio").getOffset(), audioProgram);
    }

    public byte getLoudnessProbe15AudioProgram() {
        return binary.get(getArgument("loudness_probes_15_audio").getOffset());
    }

    /**
     * Probe 16 is the last pair, at tokens 32 and 33, so a fully printed command has 34
     * space-separated tokens.
     */
    public void setLoudnessProbe16VideoSrc(byte videoSrc) {
        binary.put(getArgument("loudness_probes_16_video").getOffset(), videoSrc);
    }

    public byte getLoudnessProbe16VideoSrc() {
        return binary.get(getArgument("loudness_probes_16_video").getOffset());
    }

    public void setLoudnessProbe16AudioProgram(byte audioProgram) {
        binary.put(getArgument("loudness_probes_16_audio").getOffset(), audioProgram);
    }

    /**
     * A seventeenth probe would need another setter and getter pair here and two more entries at
     * the end of toString.
     */
    public byte getLoudnessProbe16AudioProgram() {
        return binary.get(getArgument("loudness_probes_16_audio").getOffset());
    }

    @Override
    public String toString() {
        // Prints the raw destination slot id, then the thirty-two probe bytes with no labels. For
        // example, probe 1 on source 3 with program 2 gives output beginning "SET_LOUDNESS_PROBES
        // <slot> 3 2 ...".
        return "SET_LOUDNESS_PROBES " +
                getDestinationSlotId() + " " +
                getLoudnessProbe1VideoSrc() + " " +
                getLoudnessProbe1AudioProgram() + " " +
                getLoudnessProbe2VideoSrc() + " " +
                getLoudnessProbe2AudioProgram() + " " +
                getLoudnessProbe3VideoSrc() + " " +
                getLoudnessProbe3AudioProgram() + " " +
                getLoudnessProbe4VideoSrc() + " " +
                getLoudnessProbe4AudioProgram() + " " +
                getLoudnessProbe5VideoSrc() + " " +
                getLoudnessProbe5AudioProgram() + " " +
                getLoudnessProbe6VideoSrc() + " " +
                getLoudnessProbe6AudioProgram() + " " +
                getLoudnessProbe7VideoSrc() + " " +
                getLoudnessProbe7AudioProgram() + " " +
                getLoudnessProbe8VideoSrc() + " " +
                getLoudnessProbe8AudioProgram() + " " +
                getLoudnessProbe9VideoSrc() + " " +
                getLoudnessProbe9AudioProgram() + " " +
                getLoudnessProbe10VideoSrc() + " " +
                getLoudnessProbe10AudioProgram() + " " +
                getLoudnessProbe11VideoSrc() + " " +
                getLoudnessProbe11AudioProgram() + " " +
                getLoudnessProbe12VideoSrc() + " " +
                getLoudnessProbe12AudioProgram() + " " +
                getLoudnessProbe13VideoSrc() + " " +
                getLoudnessProbe13AudioProgram() + " " +
                getLoudnessProbe14VideoSrc() + " " +
                getLoudnessProbe14AudioProgram() + " " +
                getLoudnessProbe15VideoSrc() + " " +
                getLoudnessProbe15AudioProgram() + " " +
                getLoudnessProbe16VideoSrc() + " " +
                getLoudnessProbe16AudioProgram();
    }
}
