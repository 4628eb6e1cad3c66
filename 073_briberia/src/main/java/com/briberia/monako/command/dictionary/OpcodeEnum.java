/*
 * Defines the fixed set of device command opcodes as commons-lang valued enum constants, each
 * pairing a literal, a description and a numeric opcode with an argument-block size, argument
 * descriptors and the implementing class whose OPCODE, ARGS_SIZE and ARGUMENTS constants supply
 * those values. The constructor builds a prototype string once per constant as the class loads,
 * and toString and getPrototype return it. Lookups go by literal, by numeric value or by an
 * encoded class/id pair through the base class registry, or by implementing class through a static
 * map that a static block fills after all constants exist. Numeric opcodes are split into class
 * and id parts through PCodeHelper, and three known class codes are paired with names by two
 * parallel arrays. help() renders usage text, including a binary size and padding computed from
 * the argument descriptors.
 */
package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * This is a typesafe Enum representing a specific function which should be
 * executed by the device. It also holds references to the implementing
 * PCode.
 * </br></br>
 * Predefined opcode classes are:
 * </br>
 * <ul>
 * <li><code>generic</code></li>
 * <li><code>device</code></li>
 * <li><code>layout</code></li>
 * </ul>
 */
public final class OpcodeEnum extends ValuedEnum {

    private static final long serialVersionUID = 1L;
    
    /**
     * Each constant is built from the static values of its implementing class plus that class
     * itself; the ValuedEnum constructor registers it under its literal and value, so
     * getEnum(String) matches the literal string, not the Java field name, and commons-lang
     * rejects a second constant with the same literal while the class loads.
     */
    public static final OpcodeEnum NOOP =
                new OpcodeEnum("NOOP", "No-operation",
                               Noop.OPCODE,
                               Noop.ARGS_SIZE,
                               Noop.ARGUMENTS,
                               Noop.class);

    public static final OpcodeEnum SET_DEVICE_REGISTER =
                new OpcodeEnum("SET_DEVICE_REGISTER", "set a device register value",
                               SetDeviceRegister.OPCODE,
                               SetDeviceRegister.ARGS_SIZE,
                               SetDeviceRegister.ARGUMENTS,
                               SetDeviceRegister.class);

    public static final OpcodeEnum SET_HEAD_COLOR_SATURATION =
        new OpcodeEnum ("SET_HEAD_COLOR_SATURATION", "set a head color saturation value",
                        SetHeadColorSaturation.OPCODE,
                        SetHeadColorSaturation.ARGS_SIZE,
                        SetHeadColorSaturation.ARGUMENTS,
                        SetHeadColorSaturation.class);

    public static final OpcodeEnum SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA =
        new OpcodeEnum ("SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA",
                        "set a head brightness, contrast and gamma values",
                        SetHeadBrightnessContrastGamma.OPCODE,
                        SetHeadBrightnessContrastGamma.ARGS_SIZE,
                        SetHeadBrightnessContrastGamma.ARGUMENTS,
                        SetHeadBrightnessContrastGamma.class);

    public static final OpcodeEnum SET_BLACK_FREEZE_ZONE =
        new OpcodeEnum ("SET_BLACK_FREEZE_ZONE", "set 4 zones for freeze and black detection",
                        SetBlackFreezeZone.OPCODE,
                        SetBlackFreezeZone.ARGS_SIZE,
                        SetBlackFreezeZone.ARGUMENTS,
                        SetBlackFreezeZone.class);

    public static final OpcodeEnum APPLY_LAYOUT =
        new OpcodeEnum ("APPLY_LAYOUT", "Apply layout changes", 
                        ApplyLayout.OPCODE,
                        ApplyLayout.ARGS_SIZE,
                        ApplyLayout.ARGUMENTS,
                        ApplyLayout.class);

    public static final OpcodeEnum SET_HEAD_RESOLUTION =
        new OpcodeEnum ("SET_HEAD_RESOLUTION", "set head resolution", 
                        SetHeadResolution.OPCODE,
                        SetHeadResolution.ARGS_SIZE,
                        SetHeadResolution.ARGUMENTS,
                        SetHeadResolution.class);

    public static final OpcodeEnum SET_WINDOW_LAYOUT =
        new OpcodeEnum ("SET_WINDOW_LAYOUT", "set window layout", 
                        SetWindowLayout.OPCODE,
                        SetWindowLayout.ARGS_SIZE,
                        SetWindowLayout.ARGUMENTS,
                        SetWindowLayout.class);
    
    public static final OpcodeEnum SET_DVB_WINDOW_LAYOUT =
        new OpcodeEnum ("SET_DVB_WINDOW_LAYOUT", "set DVB window layout",
                        SetDvbWindowLayout.OPCODE,
                        SetDvbWindowLayout.ARGS_SIZE,
                        SetDvbWindowLayout.ARGUMENTS,
                        SetDvbWindowLayout.class);

    public static final OpcodeEnum SET_WINDOW_PRIORITY =
        new OpcodeEnum ("SET_WINDOW_PRIORITY", "Set a window priority", 
                        SetWindowPriority.OPCODE,
                        SetWindowPriority.ARGS_SIZE,
                        SetWindowPriority.ARGUMENTS,
                        SetWindowPriority.class);

    /**
     * The literal "SET_DVI_HEAD_ALIGNMENT" is spelled differently from this field's name, so name
     * lookups, getName() and the prototype all use the literal; renaming the field leaves lookups
     * unchanged, while changing the literal changes them.
     */
    public static final OpcodeEnum SET_DVI_HEAD_ALIGNEMENT =
        new OpcodeEnum ("SET_DVI_HEAD_ALIGNMENT", "set DVI head alignement", 
                        SetDVIHeadAlignment.OPCODE,
                        SetDVIHeadAlignment.ARGS_SIZE,
                        SetDVIHeadAlignment.ARGUMENTS,
                        SetDVIHeadAlignment.class);

    public static final OpcodeEnum SET_VGA_HEAD_ALIGNEMENT =
        new OpcodeEnum ("SET_VGA_HEAD_ALIGNMENT", "set VGA head alignement", 
                        SetVGAHeadAlignment.OPCODE,
                        SetVGAHeadAlignment.ARGS_SIZE,
                        SetVGAHeadAlignment.ARGUMENTS,
                        SetVGAHeadAlignment.class);

    /**
     * As above, the literal is "SET_VGA_OUTPUT" while the field is SET_VGA_OUPTUT; lookups by name
     * must use the literal.
     */
    public static final OpcodeEnum SET_VGA_OUPTUT =
        new OpcodeEnum ("SET_VGA_OUTPUT", "set VGA output", 
                        SetVGAOutput.OPCODE,
                        SetVGAOutput.ARGS_SIZE,
                        SetVGAOutput.ARGUMENTS,
                        SetVGAOutput.class);

    public static final OpcodeEnum SET_DVI_BACKGROUND_ATTRIBUTES =
        new OpcodeEnum ("SET_DVI_BACKGROUND_ATTRIBUTES", "set DVI background attributes", 
                        SetDVIBackgoundAttributes.OPCODE,
                        SetDVIBackgoundAttributes.ARGS_SIZE,
                        SetDVIBackgoundAttributes.ARGUMENTS,
                        SetDVIBackgoundAttributes.class);

    public static final OpcodeEnum SET_HEAD_ATTRIBUTES =
        new OpcodeEnum ("SET_HEAD_ATTRIBUTES", "set head attributes",
                        SetHeadAttributes.OPCODE,
                        SetHeadAttributes.ARGS_SIZE,
                        SetHeadAttributes.ARGUMENTS,
                        SetHeadAttributes.class);
    
    public static final OpcodeEnum SET_WINDOW_ATTRIBUTES =
        new OpcodeEnum ("SET_WINDOW_ATTRIBUTES", "set window attributes",
                        SetWindowAttributes.OPCODE,
                        SetWindowAttributes.ARGS_SIZE,
                        SetWindowAttributes.ARGUMENTS,
                        SetWindowAttributes.class);

    public static final OpcodeEnum REPORT_CARD_PRESENCE =
        new OpcodeEnum ("REPORT_CARD_PRESENCE", "Report card presence", 
                        ReportCardPresence.OPCODE,
                        ReportCardPresence.ARGS_SIZE,
                        ReportCardPresence.ARGUMENTS,
                        ReportCardPresence.class);

    public static final OpcodeEnum SAVE_CARD_CONFIG =
        new OpcodeEnum ("SAVE_CARD_CONFIG", "Save card configuration", 
                        SaveCardConfig.OPCODE,
                        SaveCardConfig.ARGS_SIZE,
                        SaveCardConfig.ARGUMENTS,
                        SaveCardConfig.class);

    public static final OpcodeEnum ENABLE_LED =
        new OpcodeEnum ("ENABLE_LED", "Enable LED", 
                        EnableLED.OPCODE,
                        EnableLED.ARGS_SIZE,
                        EnableLED.ARGUMENTS,
                        EnableLED.class);

    public static final OpcodeEnum DISABLE_LED =
        new OpcodeEnum ("DISABLE_LED", "Disable LED", 
                        DisableLED.OPCODE,
                        DisableLED.ARGS_SIZE,
                        DisableLED.ARGUMENTS,
                        DisableLED.class);

    public static final OpcodeEnum SET_SERIAL_NUMBER =
        new OpcodeEnum ("SET_SERIAL_NUMBER", "Set serial number of a device", 
                        SetSerialNumber.OPCODE,
                        SetSerialNumber.ARGS_SIZE,
                        SetSerialNumber.ARGUMENTS,
                        SetSerialNumber.class);

    public static final OpcodeEnum SET_X_POINT =
        new OpcodeEnum ("SET_X_POINT", "Set Cross-point", 
                        SetXPoint.OPCODE,
                        SetXPoint.ARGS_SIZE,
                        SetXPoint.ARGUMENTS,
                        SetXPoint.class);

    public static final OpcodeEnum SET_AUDIO_MONITORING_SOURCE =
        new OpcodeEnum ("SET_AUDIO_MONITORING_SOURCE", "Audio Monitoring Assignment", 
                        SetAudioMonitoringSource.OPCODE,
                        SetAudioMonitoringSource.ARGS_SIZE,
                        SetAudioMonitoringSource.ARGUMENTS,
                        SetAudioMonitoringSource.class);

    public static final OpcodeEnum SET_SYSTEM_FRAME_RATE =
        new OpcodeEnum ("SET_SYSTEM_FRAME_RATE", "Set System Frame Rate", 
                        SetSystemFrameRate.OPCODE,
                        SetSystemFrameRate.ARGS_SIZE,
                        SetSystemFrameRate.ARGUMENTS,
                        SetSystemFrameRate.class);

    public static final OpcodeEnum FORCE_CARD_REBOOT =
        new OpcodeEnum ("FORCE_CARD_REBOOT", "Force Card Reboot", 
                        ForceCardReboot.OPCODE,
                        ForceCardReboot.ARGS_SIZE,
                        ForceCardReboot.ARGUMENTS,
                        ForceCardReboot.class);

    /**
     * The argument-block size here is the literal (short) 2120 rather than
     * SetUpgradeData.ARGS_SIZE, so this number is what appears in the prototype and what help()
     * tests against zero.
     */
    public static final OpcodeEnum SET_UPGRADE_DATA =
        new OpcodeEnum ("SET_UPGRADE_DATA", "Set upgrade data", 
                        SetUpgradeData.OPCODE,
                        (short) 2120,
                        SetUpgradeData.ARGUMENTS, 
                        SetUpgradeData.class);

    public static final OpcodeEnum SET_STREAMING_SOURCE =
        new OpcodeEnum ("SET_STREAMING_SOURCE", "Set Streaming Source", 
                        SetStreamingSource.OPCODE, 
                        SetStreamingSource.ARGS_SIZE,
                        SetStreamingSource.ARGUMENTS,
                        SetStreamingSource.class);

    public static final OpcodeEnum SEND_IR_COMMAND =
        new OpcodeEnum ("SEND_IR_COMMAND", "Send IR Command", 
                        SendIRCommand.OPCODE,
                        SendIRCommand.ARGS_SIZE,
                        SendIRCommand.ARGUMENTS,
                        SendIRCommand.class);

    public static final OpcodeEnum ACTIVATE_PROBING =
        new OpcodeEnum ("ACTIVATE_PROBING", "Activate Probing", 
                        ActivateProbing.OPCODE,
                        ActivateProbing.ARGS_SIZE,
                        ActivateProbing.ARGUMENTS,
                        ActivateProbing.class);

    /**
     * The field is named for loudness parameters but is built from
     * SetLoudnessMeasurementCalibration, and the static map registers that class against this
     * constant, so getEnum(SetLoudnessMeasurementCalibration.class) returns it.
     */
    public static final OpcodeEnum SET_LOUDNESS_PARAMETERS =
        new OpcodeEnum ("SET_LOUDNESS_PARAMETERS",
                        "set the loudness measurement calibration",
                        SetLoudnessMeasurementCalibration.OPCODE,
                        SetLoudnessMeasurementCalibration.ARGS_SIZE,
                        SetLoudnessMeasurementCalibration.ARGUMENTS,
                        SetLoudnessMeasurementCalibration.class);

    public static final OpcodeEnum SET_LOUDNESS_PROBES =
        new OpcodeEnum ("SET_LOUDNESS_PROBES",
                        "set the loudness probes on audio programs",
                        SetLoudnessProbes.OPCODE,
                        SetLoudnessProbes.ARGS_SIZE,
                        SetLoudnessProbes.ARGUMENTS,
                        SetLoudnessProbes.class);
    
    public static final OpcodeEnum SET_TR101290_CALIBRATION =
        new OpcodeEnum ("SET_TR101290_CALIBRATION",
                        "set the TR 101 290 calibration",
                        SetTR101290Calibration.OPCODE,
                        SetTR101290Calibration.ARGS_SIZE,
                        SetTR101290Calibration.ARGUMENTS,
                        SetTR101290Calibration.class);

    public static final OpcodeEnum SET_CHANNEL_LINEUP =
        new OpcodeEnum ("SET_CHANNEL_LINEUP", 
                        "set the audio channel lineup", 
                        SetChannelLineup.OPCODE,
                        SetChannelLineup.ARGS_SIZE,
                        SetChannelLineup.ARGUMENTS,
                        SetChannelLineup.class);

// Streaming License
    public static final OpcodeEnum SET_STREAMING_LICENSE =
        new OpcodeEnum ("SET_STREAMING_LICENSE", 
                        "set an option with a license", 
                        SetStreamingLicense.OPCODE,
                        SetStreamingLicense.ARGS_SIZE,
                        SetStreamingLicense.ARGUMENTS,
                        SetStreamingLicense.class);

// HDR
    public static final OpcodeEnum SET_INPUT_HDR =
        new OpcodeEnum ("SET_INPUT_HDR", "Set input HDR parameters",
                        SetInputHDR.OPCODE,
                        SetInputHDR.ARGS_SIZE,
                        SetInputHDR.ARGUMENTS,
                        SetInputHDR.class);

    public static final OpcodeEnum SET_OUTPUT_HDR =
        new OpcodeEnum ("SET_OUTPUT_HDR", "Set output HDR parameters",
                        SetOutputHDR.OPCODE,
                        SetOutputHDR.ARGS_SIZE,
                        SetOutputHDR.ARGUMENTS,
                        SetOutputHDR.class);

    /**
     * Read only through getOpcodeDescription, which help() prints in parentheses under the usage
     * line.
     */
    private final String opcodeDescription;
    
    /**
     * Stored as passed, without copying, and may be null; the constructor guards against null, and
     * getArguments hands out this same array.
     */
    private final Argument[] arguments;
    
    /**
     * Taken from the constructor argument, not derived from the descriptors; it appears in the
     * prototype and help() uses a value above zero to decide whether to print the argument
     * section.
     */
    private final short argsSize;
    
    /**
     * The same class object is used as this constant's key in opcodeInterfaceMap, which is how
     * getEnum(Class) finds the constant again.
     */
    private final Class<?> pcodeInterface;
    
    /**
     * Computed once in the constructor because the fields it reads never change afterwards;
     * getPrototype and toString both return it.
     */
    private final String prototype;
    
    /**
     * Parallel to OPCODE_CLASS_NAMES: index 0 pairs 0x00 with "generic", index 1 pairs 0x0A with
     * "device", index 2 pairs 0x14 with "layout". Both name/code searches walk the arrays
     * together, so they must keep the same length and order.
     */
    private static final byte[] OPCODE_CLASSES = new byte[] {0x00, 0x0A, 0x14};
    
    private static final String[] OPCODE_CLASS_NAMES = new String[] {"generic",
                                                                     "device",
                                                                     "layout"};

    /**
     * Declared after the constants, so Java runs the static block below only once every constant
     * has been constructed; the constructor must not read this map, because it is still null while
     * the constants are being built. The block registers every constant under the class passed to
     * its constructor, so a new constant needs its own put here or getEnum(Class) returns null for
     * it. Keys match by class identity, so a subclass of a registered class finds nothing.
     */
    private static final Map<Class<?>, OpcodeEnum> opcodeInterfaceMap =
        new HashMap<Class<?>, OpcodeEnum>();
    static {
        opcodeInterfaceMap.put(Noop.class, NOOP);
        opcodeInterfaceMap.put(SetDeviceRegister.class, SET_DEVICE_REGISTER);
        opcodeInterfaceMap.put(SetHeadColorSaturation.class,
                                      SET_HEAD_COLOR_SATURATION);
        opcodeInterfaceMap.put(SetHeadBrightnessContrastGamma.class,
                               SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA);
        opcodeInterfaceMap.put(SetBlackFreezeZone.class, SET_BLACK_FREEZE_ZONE);
        opcodeInterfaceMap.put(ApplyLayout.class, APPLY_LAYOUT);
        opcodeInterfaceMap.put(SetHeadResolution.class, SET_HEAD_RESOLUTION);
        opcodeInterfaceMap.put(SetWindowLayout.class, SET_WINDOW_LAYOUT);
        opcodeInterfaceMap.put(SetWindowPriority.class, SET_WINDOW_PRIORITY);
        opcodeInterfaceMap.put(SetDVIHeadAlignment.class,
                               SET_DVI_HEAD_ALIGNEMENT);
        opcodeInterfaceMap.put(SetVGAOutput.class, SET_VGA_OUPTUT);
        opcodeInterfaceMap.put(SetVGAHeadAlignment.class,
                               SET_VGA_HEAD_ALIGNEMENT);
        opcodeInterfaceMap.put(SetDVIBackgoundAttributes.class,
                               SET_DVI_BACKGROUND_ATTRIBUTES);
        opcodeInterfaceMap.put(SetHeadAttributes.class, SET_HEAD_ATTRIBUTES);
        opcodeInterfaceMap.put(SetWindowAttributes.class, SET_WINDOW_ATTRIBUTES);
        opcodeInterfaceMap.put(ReportCardPresence.class, REPORT_CARD_PRESENCE);
        opcodeInterfaceMap.put(SaveCardConfig.class, SAVE_CARD_CONFIG);
        opcodeInterfaceMap.put(EnableLED.class, ENABLE_LED);
        opcodeInterfaceMap.put(DisableLED.class, DISABLE_LED);
        opcodeInterfaceMap.put(SetXPoint.class, SET_X_POINT);
        opcodeInterfaceMap.put(SetAudioMonitoringSource.class,
                               SET_AUDIO_MONITORING_SOURCE);
        opcodeInterfaceMap.put(SetSystemFrameRate.class, SET_SYSTEM_FRAME_RATE);
        opcodeInterfaceMap.put(ForceCardReboot.class, FORCE_CARD_REBOOT);
        opcodeInterfaceMap.put(SetSerialNumber.class, SET_SERIAL_NUMBER);
        opcodeInterfaceMap.put(SetUpgradeData.class, SET_UPGRADE_DATA);
        opcodeInterfaceMap.put(SetStreamingSource.class, SET_STREAMING_SOURCE);
        opcodeInterfaceMap.put(SendIRCommand.class, SEND_IR_COMMAND);
        opcodeInterfaceMap.put(ActivateProbing.class, ACTIVATE_PROBING);
        opcodeInterfaceMap.put(SetLoudnessMeasurementCalibration.class,
                               SET_LOUDNESS_PARAMETERS);
        opcodeInterfaceMap.put(SetLoudnessProbes.class, SET_LOUDNESS_PROBES);
        opcodeInterfaceMap.put(SetDvbWindowLayout.class, SET_DVB_WINDOW_LAYOUT);
        opcodeInterfaceMap.put(SetChannelLineup.class, SET_CHANNEL_LINEUP);
        opcodeInterfaceMap.put(SetTR101290Calibration.class, 
                               SET_TR101290_CALIBRATION);
        opcodeInterfaceMap.put(SetStreamingLicense.class, 
                               SET_STREAMING_LICENSE);
        opcodeInterfaceMap.put(SetInputHDR.class, SET_INPUT_HDR);
        opcodeInterfaceMap.put(SetOutputHDR.class, SET_OUTPUT_HDR);
    }
    
    /**
     * Simple Constructor.
     * 
     * @param opcodeLiteral the name.
     * @param opcodeDesc the description.
     * @param opcodeValue the numeric representation of this enum.
     * @param argsSize the size of the arguments block of the opcode.
     * @param arguments the list of arguments
     * @param thePCodeInterface the PCode interface of this opcode.
     */
    private OpcodeEnum(final String  opcodeLiteral,
                       final String  opcodeDesc,
                       final short  opcodeValue,
                       final short argsSize,
                       final Argument[] arguments,
                       final Class<?> thePCodeInterface) {
        // ValuedEnum stores the short opcode as its int value and adds this instance to the
        // per-class registry used by the static getEnum and getEnumList calls.
        super(opcodeLiteral, opcodeValue);
        this.opcodeDescription = opcodeDesc;
        this.argsSize = argsSize;
        this.arguments = arguments;
        this.pcodeInterface = thePCodeInterface;
        // Class and id are split out by PCodeHelper only to build the prototype text; only the
        // full opcode value is kept.
        byte opclass = PCodeHelper.getOpcodeClass(opcodeValue);
        byte opid = PCodeHelper.getOpcodeId(opcodeValue);
        // Prototype layout is literal[class.id.argsSize](type:literal, ...). For example, a
        // literal X with class 10, id 3, argsSize 4 and arguments of types T1 a and T2 b yields
        // "X[10.3.4](T1:a, T2:b)". The bytes are appended as signed decimal ints.
        StringBuffer buffer = new StringBuffer(opcodeLiteral);
        buffer.append("[")
              .append(opclass)
              .append(".")
              .append(opid)
              .append(".")
              .append(argsSize)
              .append("]");
        buffer.append("(");
        // With null arguments the prototype ends in an empty "()" rather than failing.
        if (arguments != null) {
            // last places ", " only between entries: one argument gives last = 0 and no separator,
            // and an empty array gives last = -1, so the loop never runs.
            int last = arguments.length - 1;
            for (int i = 0; i < arguments.length; i++) {
                buffer.append(arguments[i].getType().getName());
                buffer.append(":");
                buffer.append(arguments[i].getLiteral());
                if (i < last) {
                    buffer.append(", ");
                }
            }
        }
        buffer.append(")");
        this.prototype = buffer.toString();
    }
    /**
     * Method to get the opcode value.
     * 
     * @return the opcode as numeric value.
     */
    public final short getOpcode() {
        // getValue returns an int, but every value was supplied as a short, so narrowing back
        // loses nothing.
        return (short) getValue();
    }
    /**
     * This method returns the opcodeid only without the class number.
     * 
     * @return the opcodeid as byte.
     */
    public final byte getOpcodeId() {
        // Delegates to PCodeHelper on the full opcode, the same split the constructor used for the
        // prototype.
        return PCodeHelper.getOpcodeId(this.getOpcode());
    }
    /**
     * This method resolves the interface of the PCode to the matching
     * opcode.
     * 
     * @param theInterfaceClass the interface class to test.
     * @return the associated enum or <code>null</code> if none matches.
     */
    public static final OpcodeEnum getEnum(Class<?>
                                                theInterfaceClass) {
        OpcodeEnum result = null;
        // A null class and a class with no registered constant both produce null.
        if (theInterfaceClass != null) {
            result = opcodeInterfaceMap.get(theInterfaceClass);
        }
        return result;
    }
    /**
     * This method returns the opcode class only without the
     * actual verb (all verbs belonging to one use case can be
     * handled with the class information).
     * 
     * @return the opcodeclass as byte.
     */
    public final byte getOpcodeClass() {
        // Uses the same PCodeHelper split as the constructor, so the result matches the class
        // number shown in the prototype.
        return PCodeHelper.getOpcodeClass(this.getOpcode());
    }
    /**
     * This method returns the verb without the use case class.
     * So you can easily model handlers regarding one use case.
     * 
     * @return the verb.
     */
    public final short getOpcodeVerb() {
        // Masks the low eight bits directly instead of going through PCodeHelper; opcode 0x0A05
        // gives 5, and 0x0AFF gives 255, which stays positive because the result is a short, not a
        // byte.
        return (short) (this.getOpcode() & 0xff);
    }
    /**
     * Method to get the opcode as defined signature aka prototype.
     * 
     * @return the prototype.
     */
    public final String getPrototype() {
        return this.prototype;
    }
    /**
     * This method uses the <code>Enum</code> interface.
     * 
     * @param theName the name.
     * @return the associated enum or <code>null</code> if none matches.
     * 
     */
    public static final OpcodeEnum getEnum(final String theName) {
        // Searches the base class registry by literal, such as "SET_VGA_OUTPUT"; an unknown name
        // gives null.
        return (OpcodeEnum) getEnum(OpcodeEnum.class,
                                   theName);
    }
    
    /**
     * This method uses the enum interface.
     * 
     * @param theOpcode the numeric opcode.
     * @return the associated enum or <code>null</code> if none matches.
     */
    public static final OpcodeEnum getEnum(final int theOpcode) {
        // Matches against the registered values; since every value was given as a short, an int
        // outside the short range matches no constant and gives null.
        return (OpcodeEnum) getEnum(OpcodeEnum.class,
                                       theOpcode);
    }
    /**
     * This is a conveniance method in order to get the enum directly 
     * knowing the use case class and the verb.
     * 
     * @param theOpcodeClass the class of the use case.
     * @param theOpcodeId the verb of the use case.
     * @return the associated enum or <code>null</code> if none matches.
     */
    public static final OpcodeEnum getEnum(final byte theOpcodeClass,
                                          final byte theOpcodeId) {
        // Combines class and id with PCodeHelper.encodeOpcode and then searches by value, so the
        // result is null when no constant was declared with that encoded opcode.
        short opcode = PCodeHelper.encodeOpcode(theOpcodeClass,
                                                theOpcodeId);
        return (OpcodeEnum) getEnum(OpcodeEnum.class,
                                   opcode);
    }
    /**
     * Returns a <code>List</code> of <code>Opcode</code> objects.
     *
     * @return immutable <code>List</code> of all known <code>Opcode</code>s.
     */
    public static final List<?> getEnumList() {
        // The base class returns its registry list, which holds the constants in the order they
        // were constructed, that is, their declaration order above.
        return getEnumList(OpcodeEnum.class);
    }
    /**
     * Returns an <code>Iterator</code> of the <code>Opcode</code>
     * objects.
     *
     * @return an <code>Iterator</code> of the <code>Opcode</code>
     * objects
     */
    public static final Iterator<?> iterator() {
         // Iterates the same registry list in declaration order; the list is unmodifiable, so the
         // iterator cannot remove entries.
         return iterator(OpcodeEnum.class);
    }
    /**
     * Method to return a string representation of this opcode.
     * 
     * @return the prototype.
     */
    public final String toString() {
        // Logging or string concatenation therefore shows the full prototype, not the bare literal
        // that getName returns.
        return this.getPrototype();
    }
    
    /**
     * A more friendly representation.
     * 
     * @return the representation.
     */
    public String help() {
        // Output is a blank line, the usage line, and the description in parentheses; only for a
        // positive argument-block size does it add the binary size, padding and one line per
        // argument.
        String indent = "      ";
        // The platform line separator is used, so the text breaks lines in the same way as other
        // output on that system.
        String newLine = System.getProperty("line.separator");
        StringBuffer buffer = new StringBuffer();
        buffer.append(newLine);
        buffer.append("Usage: ").append(this.getName());
        // The gate is the declared argsSize, not the number of descriptors, so a constant with
        // zero argsSize prints no argument details even if it has descriptors.
        if (this.getArgsSize() > 0) {
            buffer.append(" [args...]");
        }
        buffer.append(newLine).append(indent);
        buffer.append("(");
        buffer.append(this.getOpcodeDescription());
        buffer.append(")");
        buffer.append(newLine);
        if (this.getArgsSize() > 0) {
            // The byte size printed here is PCode.MINIMAL_BINARY_CAPACITY plus the size
            // PCodeHelper computes from the argument descriptors; it does not use argsSize, so the
            // two numbers can differ.
            int binSize = PCode.MINIMAL_BINARY_CAPACITY 
                                +
                          PCodeHelper.computeArgsByteSize(this.getArguments());
            // Padding is also computed by PCodeHelper from the same descriptors and is only
            // printed, not used otherwise.
            int padding = 
                PCodeHelper.computePadding(this.getArguments());
            buffer.append(newLine);
            buffer.append("Binary byte size: ").append(Integer.toString(binSize));
            buffer.append(" (padding = ").append(Integer.toString(padding));
            buffer.append(" )");
            buffer.append(newLine);
            buffer.append(newLine);
            buffer.append("Arguments: ").append(newLine);
            Argument[] args = this.getArguments();
            // Each argument line shows type name, literal and description, using the same type
            // name and literal as the prototype.
            for (Argument arg : args) {
                buffer.append(indent).append(arg.getType().getName());
                buffer.append(" : ").append(arg.getLiteral());
                buffer.append(" -  ").append(arg.getDescription());
                buffer.append(newLine);
            }
        }
        return buffer.toString();
    }
    /**
     * A getter.
     * 
     * @return the interface.
     */
    public final Class<?> getPcodeInterface() {
        // This is the same class used as this constant's key in opcodeInterfaceMap.
        return this.pcodeInterface;
    }
    /**
     * A getter.
     * 
     * @return the magic number of possible opcode classes.
     */
    public static final byte[] getOpcodeClasses() {
        // Returns the static array instance itself, the same one getOpcodeName and
        // getOpcodeClass(String) search.
        return OPCODE_CLASSES;
    }
    /**
     * A getter.
     * 
     * @return the names of the possible opcode classes.
     */
    public static final String[] getOpcodeClassNames() {
        return OPCODE_CLASS_NAMES;
    }
    /**
     * Returns the ops class name.
     * 
     * @param opcodeClass the class.
     * @return the name.
     */
    public final static String getOpcodeName(final byte opcodeClass) {
        // Linear scan that stops at the first equal code; 0x14 gives "layout", while a code not in
        // OPCODE_CLASSES, such as 0x05, gives null.
        String result = null;
        for (int i = 0 ; i < OPCODE_CLASSES.length; i++) {
            if (OPCODE_CLASSES[i] == opcodeClass) {
                result = OPCODE_CLASS_NAMES[i];
                break;
            }
        }
        return result;
    }
    /**
     * Returns the ops class number.
     * 
     * @param opcodeClass the class name.
     * @return the number.
     */
    public final static byte getOpcodeClass(final String opcodeClass) {
        // The -1 sentinel is not among the three class codes. The match is case-sensitive, so
        // "device" gives 0x0A, while "Device" or a null name gives -1.
        byte result = (byte) -1;
        for (int i = 0 ; i < OPCODE_CLASSES.length; i++) {
            if (OPCODE_CLASS_NAMES[i].equals(opcodeClass)) {
                result = OPCODE_CLASSES[i];
                break;
            }
        }
        return result;
    }
    /**
     * A getter.
     * 
     * @return the size of the parameter block.
     */
    private short getArgsSize() {
        // Private; only help() reads it, to decide whether argument details are printed.
        return this.argsSize;
    }
    /**
     * A getter.
     * 
     * @return the arguments.
     */
    public Argument[] getArguments() {
        // Returns the array given to the constructor, which may be null for constants built
        // without descriptors.
        return this.arguments;
    }
    /**
     * A getter.
     * 
     * @return the description of the opcode.
     */
    public String getOpcodeDescription() {
        // This is the human-readable text passed to the constructor, shown in parentheses by
        // help().
        return this.opcodeDescription;
    }
}
