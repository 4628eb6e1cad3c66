package com.briberia.monako.sam.hat;

/**
 * Visitor pattern for the Hardware Abstraction Tree. <br>
 */
public interface HATVisitor
{

    /**
     * @param theClusterTable
     */
    public void accept(ClusterTable theClusterTable);

    /**
     * @param theTable
     */
    public void accept(FrameTable theTable);

    /**
     * @param theCard
     */
    public void accept(CardBlock theCard);

    /**
     * @param theDevice
     */
    public void accept(DeviceBlock theDevice);

    /**
     * @param theHeadBlock
     */
    public void accept(HeadBlock theHeadBlock);

    /**
     * @param theSimpleProperty
     */
    public void accept(SimpleBlockProperty theSimpleProperty);

    /**
     * @param theOptionBlock
     */
    public void accept(OptionBlock theOptionBlock);

    /**
     * @param theSlot
     */
    public void accept(SlotBlock theSlot);

    /**
     * @param theStatusBlockProperty
     */
    public void accept(StatusBlockProperty theStatusBlockProperty);

    /**
     * @param thePort
     */
    public void accept(PortBlock thePort);

    /**
     * @param theCalibrationBlock
     */
    public void accept(CalibrationBlockProperty theCalibrationBlock);

    /**
     * @param theMeasurementBlockProperty
     */
    public void accept(MeasurementBlockProperty theMeasurementBlockProperty);

    /**
     * @param theControlProperty
     */
    public void accept(XPointControlProp theControlProperty);

    /**
     * @param theThresholdStatusBlockProperty
     */
    public void accept(ThresholdStatusBlockProperty theThresholdStatusBlockProperty);

    /**
     * @param theDynaDevice
     */
    public void accept(InnerBlock theDynaDevice);

    /**
     * @param theControlProp
     */
    public void accept(ControlProp theControlProp);

    /**
     * @param theSetHeadColorSaturationControl
     */
    public void accept(HeadColorSaturationControlProp theSetHeadColorSaturationControl);

    /**
     * @param theSetBrightnessContrastGamma
     */
    public void accept(HeadBrightnessContrastGammaProp theSetBrightnessContrastGamma);

    /**
     * @param theAudioShuffler
     */
    public void accept(AudioShufflerProp theAudioShuffler);

    /**
     * @param theSetBlackFreezeZone
     */
    public void accept(BlackFreezeZoneProp theSetBlackFreezeZone);

    /**
     * @param setLoudnessMeasurementCalibration
     */
    public void accept(LoudnessMeasurementCalibrationProp setLoudnessMeasurementCalibration);

    /**
     * @param setChannelLineup
     */
    public void accept(ChannelLineupProp setChannelLineup);

    /**
     * @param setLoudnessProbeAssignmentCalibrationProperty
     */
    public void accept(LoudnessProbeAssignmentCalibrationProp setLoudnessProbeAssignmentCalibrationProperty);

    /**
     * @param setTR101290MeasurementCalibrationProperty
     */
    public void accept(TR101290CalibrationProp setTR101290MeasurementCalibrationProperty);

    /**
     * @param setInputHDRProperty
     */
    public void accept(HDRCalibrationProp setInputHDRProperty);

}
