package com.briberia.monako.sam;

/**
 * These values are matched against XML element names, which are case-sensitive, so casing must be
 * kept exactly as written, mixed as it is ("headcolorsaturation", "headBCG", "HDRCalibration").
 * Renaming a value stops existing documents using the old tag from being recognised, so change one
 * only together with every document that uses it.
 */
public interface SamDictionnary {
    /** XML tag for equipment. */
    String EQUIPMENT_TAG = "equipment";

    /** XML tag for clusters. */
    String CLUSTER_TAG = "cluster";

    /** XML tag for frames. */
    String FRAME_TAG = "frame";

    /** XML tag for slots. */
    String SLOT_TAG = "slot";

    /** XML tag for properties. */
    String PROPERTY_TAG = "property";

    /** XML tag for state constraints. */
    String STATE_CONSTRAINT_TAG = "stateConstraint";

    /** XML tag for range constraints. */
    String RANGE_CONSTRAINT_TAG = "rangeConstraint";

    /** XML tag for options. */
    String OPTION_TAG = "option";

    /** XML tag for devices. */
    String DEVICE_TAG = "device";

    /** XML tag for a cards. */
    String CARD_TAG = "card";

    /** XML tag for a routters. */
    String ROUTER_TAG = "router";

    /** XML tag for a cardwares. */
    String CARDWARE_TAG = "cardware";

    /** XML tag to store data for one card type. */
    String CARD_TYPE_TAG = "cardType";


    /** XML tag for a device entity. */
    String ENTITY_TAG = "entity";

    /** XML tag for an entity prototype. */
    String PROTOTYPE_TAG = "prototype";

    /** XML tag for device measurement or status of one type. */
    String MEASUREMENT_TAG = "measurement";

    /** XML tag for an output control. */
    String CONTROL_TAG = "control";

    /** XML tag for head color saturation. */
    String HEAD_COLOR_SATURATION_TAG = "headcolorsaturation";

    /** XML tag for head brightness, contrast, gamma. */
    String HEAD_BRIGHTNESS_CONTRAST_GAMMA_TAG = "headBCG";

    /** XML tag for black freeze zone setting. */
    String BLACK_FREEZE_ZONE_TAG = "blackFreezeZone";

    /** XML tag for audio output. */
    String AUDIO_OUT_CONTROL_TAG = "audioOutControl";

    /** XML tag for audio shuffler device control. */
    String AUDIO_SHUFFLER_TAG = "audioShuffler";

    /** XML tag for an status property. */
    String STATUS_TAG = "status";

    /** XML tag for a DTVCC status property. */
    String DTVCC_STATUS_TAG = "dtvccStatus";

    /** XML tag for a text status property. */
    String TEXT_STATUS_TAG = "text";

    /** XML tag for threshold settings */
    String THRESHOLD_TAG = "threshold";

    /** XML tag for a diagnostic type. */
    String DIAGNOSTIC_TAG = "diagnostic";

    /** XML tag for a detected property. */
    String DETECTED_STATUS_TAG = "detected";

    /** XML tag for an subentity type. */
    String SUBENTITY_TAG = "subentity";

    /** XML tag for a port type. */
    String PORT_TAG = "port";

    /** XML tag to store data for one head. */
    String HEAD_TAG = "head";

    /** XML tag to store data for and rule set . */
    String RULE_SET_TAG = "ruleSet";

    /** XML tag to store data for one rule in a set */
    String RULE_TAG = "rule";

    /** XML tag for calibration. */
    String CALIBRATION_TAG = "calibration";

    /** XML tag for loudness calibration. */
    String LOUDNESS_MEASUREMENT_CALIBRATION_TAG = "leqCalibration";

    /** XML tag for TR-101290 calibration. */
    String TR101290_CALIBRATION_TAG = "tr101290Calibration";

    /** XML tag for HDR calibration. */
    String HDR_CALIBRATION_TAG = "HDRCalibration";

    /** XML tag for channel lineup calibration. */
    String CHANNEL_LINEUP_TAG = "channelLineup";

    /** XML tag for loudness probe assignment. */
    String LOUDNESS_PROBE_ASSIGNMENT_CALIBRATION_TAG = "loudnessProbeAssignment";

}
