/*
 * Builds an Equipment object tree from XML model files with Commons Digester. getParser registers
 * three rules for each element path: create an object when the element opens, copy its attributes
 * onto bean properties, and hand it to the parent object when the element closes. parseModel keeps
 * one cached Parser per URL text in a static map. Parser.getEquipment parses lazily on the first
 * request and hands the same Equipment to every later caller for that URL. All rules must be
 * registered before parsing, and each child is attached only after its own children have been
 * attached.
 */
package com.briberia.monako.sam.parser;

import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cardware;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DTVCCStatusProperty;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.DiagnosticStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.EntityPrototype;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.HDRCalibrationProperty;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.LoudnessProbeAssignmentCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.RangeConstraint;
import com.briberia.monako.sam.Router;
import com.briberia.monako.sam.Rule;
import com.briberia.monako.sam.RuleSet;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StateConstraint;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.TextStatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.digester.Digester;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * {@link AbstractEquipmentParser} implementation with the files defined in XML.
 */
public final class XmlEquipmentParser extends AbstractEquipmentParser {

    /**
     * Shared by all instances. Parser.parse uses it for a debug line before parsing and an info
     * line with the elapsed time after a successful parse.
     */
    private static Log log = LogFactory.getLog(XmlEquipmentParser.class);

    /**
     * Despite its name, this pattern matches the cluster element directly under the root, not the
     * root itself; the root uses the literal pattern "equipment" in getParser.
     */
    private static final String EQUIPMENT_KEY = "equipment/cluster";
    private static final String CLUSTER_PROPERTY_KEY = "equipment/cluster/property";
    private static final String CLUSTER_PORT_KEY = "equipment/cluster/port";

    /**
     * Frames, their slots, cardware and prototypes are matched only under the cluster, so a frame
     * element elsewhere fires none of these rules.
     */
    private static final String FRAME_KEY = "equipment/cluster/frame";
    private static final String FRAME_PROPERTY_KEY = "equipment/cluster/frame/property";
    private static final String FRAME_STATUS_KEY = "equipment/cluster/frame/status";
    private static final String FRAME_CARDWARE_KEY = "equipment/cluster/frame/cardware";
    private static final String CARD_MODEL_KEY = "equipment/cluster/frame/cardware/cardType";
    private static final String FRAME_PROTOTYPE_KEY = "equipment/cluster/frame/prototype";
    private static final String FRAME_PROTOTYPE_PROPERTY_KEY = "equipment/cluster/frame/prototype/property";
    private static final String FRAME_PROTOTYPE_STATUS_KEY = "equipment/cluster/frame/prototype/status";

    private static final String FRAME_SLOT_KEY = "equipment/cluster/frame/slot";
    private static final String SLOT_PROPERTY_KEY = "equipment/cluster/frame/slot/property";
    private static final String SLOT_STATUS_KEY = "equipment/cluster/frame/slot/status";

    /**
     * Cards sit directly under the root, not inside slots; their children's rules below depend on
     * these exact paths.
     */
    private static final String CARD_KEY = "equipment/card";
    private static final String CARD_PROPERTY_KEY = "equipment/card/property";
    private static final String CARD_OPTION_KEY = "equipment/card/option";
    private static final String CARD_STATUS_KEY = "equipment/card/status";
    private static final String CARD_ENTITY_KEY = "equipment/card/entity";
    private static final String CARD_PORT_KEY = "equipment/card/port";
    private static final String CARD_HEAD_KEY = "equipment/card/head";
    private static final String CARD_HEAD_PORT_KEY = "equipment/card/head/port";
    private static final String CARD_HEAD_ENTITY_KEY = "equipment/card/head/entity";

    /**
     * Device paths mirror the card paths but have no device-specific property, measurement or
     * control patterns for entities. Those children fall back to the wildcard patterns further
     * down, where one exists.
     */
    private static final String DEVICE_KEY = "equipment/device";
    private static final String DEVICE_PROPERTY_KEY = "equipment/device/property";
    private static final String DEVICE_STATUS_KEY = "equipment/device/status";
    private static final String DEVICE_ENTITY_KEY = "equipment/device/entity";
    private static final String DEVICE_PORT_KEY = "equipment/device/port";
    private static final String DEVICE_HEAD_KEY = "equipment/device/head";
    private static final String DEVICE_HEAD_PORT_KEY = "equipment/device/head/port";
    private static final String DEVICE_HEAD_ENTITY_KEY = "equipment/device/head/entity";
    private static final String DEVICE_PROTOTYPE_KEY = "equipment/device/prototype";

    /**
     * Routers have only a port child pattern; other children of a router match only the wildcard
     * patterns.
     */
    private static final String ROUTER_KEY = "equipment/router";
    private static final String ROUTER_PORT_KEY = "equipment/router/port";

    private static final String ENTITY_PROPERTY_KEY = "equipment/card/entity/property";
    private static final String ENTITY_MEASUREMENT_KEY = "equipment/card/entity/measurement";
    private static final String ENTITY_CONTROL_KEY = "equipment/card/entity/control";
    private static final String ENTITY_STATUS_KEY = "equipment/card/entity/status";
    private static final String SUBENTITY_KEY = "equipment/card/entity/subentity";
    private static final String SUB_MEASUREMENT_KEY = "equipment/card/entity/subentity/measurement";
    private static final String SUB_CONTROL_KEY = "equipment/card/entity/subentity/control";
    private static final String SUB_STATUS_KEY = "equipment/card/entity/subentity/status";

    /**
     * Prototype patterns cover a card prototype's own children and its subentities' children.
     */
    private static final String CARD_PROTOTYPE_KEY = "equipment/card/prototype";
    private static final String CARD_PROTOTYPE_PROPERTY_KEY = "equipment/card/prototype/property";
    private static final String CARD_PROTOTYPE_MEASUREMENT_KEY = "equipment/card/prototype/measurement";
    private static final String CARD_PROTOTYPE_PORT_KEY = "equipment/card/prototype/port";
    private static final String CARD_PROTOTYPE_CONTROL_KEY = "equipment/card/prototype/control";
    private static final String CARD_PROTOTYPE_STATUS_KEY = "equipment/card/prototype/status";
    private static final String CARD_PROTOTYPE_SUB_KEY = "equipment/card/prototype/subentity";
    private static final String CARD_PROTOTYPE_SUB_PROPERTY_KEY = "equipment/card/prototype/subentity/property";
    private static final String CARD_PROTOTYPE_SUB_MEASUREMENT_KEY = "equipment/card/prototype/subentity/measurement";
    private static final String CARD_PROTOTYPE_SUB_CONTROL_KEY = "equipment/card/prototype/subentity/control";
    private static final String CARD_PROTOTYPE_SUB_STATUS_KEY = "equipment/card/prototype/subentity/status";

    /**
     * Nesting is spelled out for two prototype levels only. A third nested prototype element
     * matches no pattern, so Digester fires no rules for it and skips it.
     */
    private static final String CARD_PROTO_PROTO_KEY = "equipment/card/prototype/prototype";
    private static final String CARD_PROTO_PROTO_PROPERTY_KEY = "equipment/card/prototype/prototype/property";
    private static final String CARD_PROTO_PROTO_MEASUREMENT_KEY = "equipment/card/prototype/prototype/measurement";
    private static final String CARD_PROTO_PROTO_CONTROL_KEY = "equipment/card/prototype/prototype/control";
    private static final String CARD_PROTO_PROTO_STATUS_KEY = "equipment/card/prototype/prototype/status";

    /**
     * Wildcard patterns match an element of that name at any depth, but Digester's default rule
     * matching uses them only when no exact pattern matches the same path.
     */
    private static final String STATUS_KEY = "*/status";
    private static final String MEASUREMENT_KEY = "*/measurement";

    private static final String DETECTED_STATUS_KEY = "*/detected";
    private static final String THRESHOLD_STATUS_KEY = "*/threshold";
    private static final String DIAGNOSTIC_STATUS_KEY = "*/diagnostic";
    private static final String TEXT_STATUS_KEY = "*/text";
    private static final String CALIBRATION_KEY = "*/calibration";
    private static final String CONTROL_KEY = "*/control";
    private static final String HEAD_COLOR_SATURATION_KEY = "*/headcolorsaturation";
    private static final String DTVCC_STATUS_KEY = "*/dtvccStatus";
    private static final String HEAD_BRIGHTNESS_CONTRAST_GAMMA_KEY = "*/headBCG";
    private static final String AUDIO_SUFFLER_KEY = "*/audioShuffler";
    private static final String BLACK_FREEZE_ZONE_KEY = "*/blackFreezeZone";
    private static final String AUDIO_OUT_CONTROL_KEY = "*/audioOutControl";

    /**
     * Constraints and rule sets can appear under any element; they are attached to whatever object
     * is beneath them on the Digester stack.
     */
    private static final String STATE_CONSTRAINT_KEY = "*/stateConstraint";
    private static final String RANGE_CONSTRAINT_KEY = "*/rangeConstraint";
    private static final String RULE_SET_KEY = "*/ruleSet";
    private static final String RULE_KEY = "*/ruleSet/rule";

    private static final String LOUDNESS_MEASUREMENT_CALIBRATION_KEY = "*/leqCalibration";
    private static final String CHANNEL_LINEUP_KEY = "*/channelLineup";
    private static final String LOUDNESS_PROBE_ASSIGNMENT_CALIBRATION_KEY = "*/loudnessProbeAssignment";
    private static final String TR101290_CALIBRATION_KEY = "*/tr101290Calibration";

    private static final String HDR_CALIBRATION_KEY = "*/HDRCalibration";

    /**
     * XmlEquipmentParser constructor
     */
    @Deprecated
    public XmlEquipmentParser() {

        // Passes the format name "xml" to the base class with no model file list.
        super("xml");
    }

    /**
     * XmlEquipmentParser constructor
     *
     * @param theModelFiles The model files to parse
     */
    @Deprecated
    public XmlEquipmentParser(String[] theModelFiles) {
        // Passes the format name and the given file names to the base class unchanged.
        super("xml", theModelFiles);
    }


    @Deprecated
    public XmlEquipmentParser(URL[] theModelFiles) {
        // Same as the String[] constructor but with URLs, handed to the base class unchanged.
        super("xml", theModelFiles);
    }

    /**
     * Creates and configures an instance of {@link org.apache.commons.digester.Digester} to parse the model.
     *
     * @return an instance of {@link org.apache.commons.digester.Digester}, which has been configured to parse the model file
     */
    private Digester getParser() {

        // A fresh Digester is built for every parse. Digester keeps per-parse state on its object
        // stack, so a new instance keeps concurrent parses of different files apart.
        Digester parser = new Digester();
        // Classes named by the create rules are loaded through the thread's context class loader
        // rather than Digester's own.
        parser.setUseContextClassLoader(true);
        // No DTD or schema check is made; elements that match no pattern are silently skipped
        // rather than rejected.
        parser.setValidating(false);

        // Equipment is the root element of the Equipment model XML file
        parser.addObjectCreate("equipment", Equipment.class);
        // Copies each attribute of the root element to the Equipment bean property of the same
        // name. The Equipment created here is the first object pushed, so it is what
        // Digester.parse returns.
        parser.addSetProperties("equipment");

        // The attributes of the cluster

        parser.addObjectCreate(EQUIPMENT_KEY, Cluster.class);
        // Rules fire in registration order at element start (create, then set properties) and in
        // reverse at element end, so the set-next call below runs with the child complete.
        parser.addSetProperties(EQUIPMENT_KEY);
        // Calls setCluster on the Equipment beneath the cluster on the stack, passing the Cluster,
        // when the cluster element closes.
        parser.addSetNext(EQUIPMENT_KEY, "setCluster", Cluster.class.getName());

        // A property element directly under the cluster becomes a SimpleProbingProperty and is
        // added to the Cluster through addSimpleProbingProperty.
        parser.addObjectCreate(CLUSTER_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(CLUSTER_PROPERTY_KEY);
        parser.addSetNext(CLUSTER_PROPERTY_KEY, "addSimpleProbingProperty", SimpleProbingProperty.class.getName());

        parser.addObjectCreate(CLUSTER_PORT_KEY, Port.class);
        parser.addSetProperties(CLUSTER_PORT_KEY);
        parser.addSetNext(CLUSTER_PORT_KEY, "addPort", Port.class.getName());

        parser.addObjectCreate(FRAME_KEY, Frame.class);
        parser.addSetProperties(FRAME_KEY);
        // Frames are added to the Cluster with addFrame once the frame element and all of its
        // nested slots and properties have been processed.
        parser.addSetNext(FRAME_KEY, "addFrame", Frame.class.getName());

        parser.addObjectCreate(FRAME_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(FRAME_PROPERTY_KEY);
        parser.addSetNext(FRAME_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(FRAME_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(FRAME_STATUS_KEY);
        parser.addSetNext(FRAME_STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        parser.addObjectCreate(FRAME_PROTOTYPE_KEY, EntityPrototype.class);
        parser.addSetProperties(FRAME_PROTOTYPE_KEY);
        // Frame prototypes are EntityPrototype objects added to the Frame through addPrototype;
        // their property and status children attach to the prototype, not the frame.
        parser.addSetNext(FRAME_PROTOTYPE_KEY, "addPrototype", EntityPrototype.class.getName());

        parser.addObjectCreate(FRAME_PROTOTYPE_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(FRAME_PROTOTYPE_PROPERTY_KEY);
        parser.addSetNext(FRAME_PROTOTYPE_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(FRAME_PROTOTYPE_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(FRAME_PROTOTYPE_STATUS_KEY);
        parser.addSetNext(FRAME_PROTOTYPE_STATUS_KEY, "addStatusProperty",
                StatusProperty.class.getName());

        parser.addObjectCreate(FRAME_CARDWARE_KEY, Cardware.class);
        parser.addSetProperties(FRAME_CARDWARE_KEY);
        parser.addSetNext(FRAME_CARDWARE_KEY, "addCardware", Cardware.class.getName());

        parser.addObjectCreate(CARD_MODEL_KEY, CardType.class);
        parser.addSetProperties(CARD_MODEL_KEY);
        // A cardType element is only recognised inside cardware inside a frame; its CardType is
        // added to the enclosing Cardware.
        parser.addSetNext(CARD_MODEL_KEY, "addCardType", CardType.class.getName());

        parser.addObjectCreate(FRAME_SLOT_KEY, Slot.class);
        parser.addSetProperties(FRAME_SLOT_KEY);
        // Slots attach to the Frame; their property and status children attach to the Slot through
        // the two rule groups that follow.
        parser.addSetNext(FRAME_SLOT_KEY, "addSlot", Slot.class.getName());

        parser.addObjectCreate(SLOT_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(SLOT_PROPERTY_KEY);
        parser.addSetNext(SLOT_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(SLOT_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(SLOT_STATUS_KEY);
        parser.addSetNext(SLOT_STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        parser.addObjectCreate(CARD_KEY, Card.class);
        parser.addSetProperties(CARD_KEY);
        // The Card is attached to the root Equipment with addCard, since cards are direct children
        // of the equipment element.
        parser.addSetNext(CARD_KEY, "addCard", Card.class.getName());

        parser.addObjectCreate(CARD_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(CARD_PROPERTY_KEY);
        parser.addSetNext(CARD_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(CARD_OPTION_KEY, Option.class);
        parser.addSetProperties(CARD_OPTION_KEY);
        // Option elements are valid only directly under a card; each becomes an Option passed to
        // the Card's addOption.
        parser.addSetNext(CARD_OPTION_KEY, "addOption", Option.class.getName());

        parser.addObjectCreate(CARD_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(CARD_STATUS_KEY);
        parser.addSetNext(CARD_STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_KEY, EntityPrototype.class);
        parser.addSetProperties(CARD_PROTOTYPE_KEY);
        // Card prototypes are added to the Card through addPrototype, the same method name used
        // for frame and device prototypes.
        parser.addSetNext(CARD_PROTOTYPE_KEY, "addPrototype", EntityPrototype.class.getName());

        parser.addObjectCreate(CARD_PORT_KEY, Port.class);
        parser.addSetProperties(CARD_PORT_KEY);
        parser.addSetNext(CARD_PORT_KEY, "addPort", Port.class.getName());

        parser.addObjectCreate(CARD_HEAD_KEY, Head.class);
        parser.addSetProperties(CARD_HEAD_KEY);
        // A head inside a card becomes a Head added with addHead. The Head then receives its own
        // ports and entities through the head patterns, not the card's.
        parser.addSetNext(CARD_HEAD_KEY, "addHead", Head.class.getName());

        parser.addObjectCreate(CARD_HEAD_PORT_KEY, Port.class);
        parser.addSetProperties(CARD_HEAD_PORT_KEY);
        parser.addSetNext(CARD_HEAD_PORT_KEY, "addPort", Port.class.getName());

        parser.addObjectCreate(CARD_HEAD_ENTITY_KEY, Entity.class);
        parser.addSetProperties(CARD_HEAD_ENTITY_KEY);
        parser.addSetNext(CARD_HEAD_ENTITY_KEY, "addEntity", Entity.class.getName());

        parser.addObjectCreate(CARD_ENTITY_KEY, Entity.class);
        parser.addSetProperties(CARD_ENTITY_KEY);
        // Card-level entities are added to the Card with addEntity. Their property, measurement,
        // control and status children are matched by the ENTITY_* patterns registered below.
        parser.addSetNext(CARD_ENTITY_KEY, "addEntity", Entity.class.getName());

        parser.addObjectCreate(DEVICE_KEY, Device.class);
        parser.addSetProperties(DEVICE_KEY);
        // Devices are added to the root Equipment via addDevice. The device rule groups repeat the
        // card structure for property, status, prototype, port, head and entity.
        parser.addSetNext(DEVICE_KEY, "addDevice", Device.class.getName());

        parser.addObjectCreate(DEVICE_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(DEVICE_PROPERTY_KEY);
        parser.addSetNext(DEVICE_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(DEVICE_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(DEVICE_STATUS_KEY);
        parser.addSetNext(DEVICE_STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        parser.addObjectCreate(DEVICE_PROTOTYPE_KEY, EntityPrototype.class);
        parser.addSetProperties(DEVICE_PROTOTYPE_KEY);
        parser.addSetNext(DEVICE_PROTOTYPE_KEY, "addPrototype", EntityPrototype.class.getName());

        parser.addObjectCreate(DEVICE_PORT_KEY, Port.class);
        parser.addSetProperties(DEVICE_PORT_KEY);
        parser.addSetNext(DEVICE_PORT_KEY, "addPort", Port.class.getName());

        parser.addObjectCreate(DEVICE_HEAD_KEY, Head.class);
        parser.addSetProperties(DEVICE_HEAD_KEY);
        parser.addSetNext(DEVICE_HEAD_KEY, "addHead", Head.class.getName());

        parser.addObjectCreate(DEVICE_HEAD_PORT_KEY, Port.class);
        parser.addSetProperties(DEVICE_HEAD_PORT_KEY);
        parser.addSetNext(DEVICE_HEAD_PORT_KEY, "addPort", Port.class.getName());

        parser.addObjectCreate(DEVICE_HEAD_ENTITY_KEY, Entity.class);
        parser.addSetProperties(DEVICE_HEAD_ENTITY_KEY);
        parser.addSetNext(DEVICE_HEAD_ENTITY_KEY, "addEntity", Entity.class.getName());

        parser.addObjectCreate(DEVICE_ENTITY_KEY, Entity.class);
        parser.addSetProperties(DEVICE_ENTITY_KEY);
        // Entities directly under a device fall back to wildcard patterns for their measurement,
        // control and status children. Those patterns create the same types as the card-entity
        // rules.
        parser.addSetNext(DEVICE_ENTITY_KEY, "addEntity", Entity.class.getName());

        parser.addObjectCreate(ROUTER_KEY, Router.class);
        parser.addSetProperties(ROUTER_KEY);
        // Routers are added through the same addDevice method as devices, with Router as the
        // declared parameter type for the call.
        parser.addSetNext(ROUTER_KEY, "addDevice", Router.class.getName());

        parser.addObjectCreate(ROUTER_PORT_KEY, Port.class);
        parser.addSetProperties(ROUTER_PORT_KEY);
        parser.addSetNext(ROUTER_PORT_KEY, "addPort", Port.class.getName());

        // The attributes of the entity
        parser.addObjectCreate(ENTITY_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(ENTITY_PROPERTY_KEY);
        parser.addSetNext(ENTITY_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(ENTITY_MEASUREMENT_KEY, MeasurementProperty.class);
        parser.addSetProperties(ENTITY_MEASUREMENT_KEY);
        parser.addSetNext(ENTITY_MEASUREMENT_KEY, "addMeasurement",
                MeasurementProperty.class.getName());

        parser.addObjectCreate(ENTITY_CONTROL_KEY, ControlProperty.class);
        parser.addSetProperties(ENTITY_CONTROL_KEY);
        parser.addSetNext(ENTITY_CONTROL_KEY, "addControl", ControlProperty.class.getName());

        parser.addObjectCreate(ENTITY_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(ENTITY_STATUS_KEY);
        parser.addSetNext(ENTITY_STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        // The attributes of the prototype
        parser.addObjectCreate(CARD_PROTOTYPE_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_PROPERTY_KEY);
        parser.addSetNext(CARD_PROTOTYPE_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_MEASUREMENT_KEY, MeasurementProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_MEASUREMENT_KEY);
        parser.addSetNext(CARD_PROTOTYPE_MEASUREMENT_KEY, "addMeasurement",
                MeasurementProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_CONTROL_KEY, ControlProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_CONTROL_KEY);
        parser.addSetNext(CARD_PROTOTYPE_CONTROL_KEY, "addControl", ControlProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_PORT_KEY, Port.class);
        parser.addSetProperties(CARD_PROTOTYPE_PORT_KEY);
        // A port directly under a card prototype is added to the EntityPrototype with addPort.
        parser.addSetNext(CARD_PROTOTYPE_PORT_KEY, "addPort", Port.class.getName());


        parser.addObjectCreate(CARD_PROTOTYPE_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_STATUS_KEY);
        parser.addSetNext(CARD_PROTOTYPE_STATUS_KEY, "addStatusProperty",
                StatusProperty.class.getName());

        // The attributes of the subentity
        parser.addObjectCreate(SUBENTITY_KEY, SubEntity.class);
        parser.addSetProperties(SUBENTITY_KEY);
        // Card-entity subentities become SubEntity objects added with addSubEntity on the
        // enclosing Entity.
        parser.addSetNext(SUBENTITY_KEY, "addSubEntity", SubEntity.class.getName());

        parser.addObjectCreate(SUB_MEASUREMENT_KEY, MeasurementProperty.class);
        parser.addSetProperties(SUB_MEASUREMENT_KEY);
        parser.addSetNext(SUB_MEASUREMENT_KEY, "addMeasurement", MeasurementProperty.class.getName());

        parser.addObjectCreate(SUB_CONTROL_KEY, ControlProperty.class);
        parser.addSetProperties(SUB_CONTROL_KEY);
        parser.addSetNext(SUB_CONTROL_KEY, "addControl", ControlProperty.class.getName());

        parser.addObjectCreate(SUB_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(SUB_STATUS_KEY);
        parser.addSetNext(SUB_STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_SUB_KEY, SubEntity.class);
        parser.addSetProperties(CARD_PROTOTYPE_SUB_KEY);
        // Subentities inside a card prototype use the same SubEntity type and addSubEntity call as
        // subentities of a concrete entity. Only the prototype-subentity path also has a property
        // pattern.
        parser.addSetNext(CARD_PROTOTYPE_SUB_KEY, "addSubEntity", SubEntity.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_SUB_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_SUB_PROPERTY_KEY);
        parser.addSetNext(CARD_PROTOTYPE_SUB_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_SUB_MEASUREMENT_KEY, MeasurementProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_SUB_MEASUREMENT_KEY);
        parser.addSetNext(CARD_PROTOTYPE_SUB_MEASUREMENT_KEY, "addMeasurement",
                MeasurementProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_SUB_CONTROL_KEY, ControlProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_SUB_CONTROL_KEY);
        parser.addSetNext(CARD_PROTOTYPE_SUB_CONTROL_KEY, "addControl", ControlProperty.class.getName());

        parser.addObjectCreate(CARD_PROTOTYPE_SUB_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(CARD_PROTOTYPE_SUB_STATUS_KEY);
        parser.addSetNext(CARD_PROTOTYPE_SUB_STATUS_KEY, "addStatusProperty",
                StatusProperty.class.getName());

        // Prototypes of prototypes
        parser.addObjectCreate(CARD_PROTO_PROTO_KEY, EntityPrototype.class);
        parser.addSetProperties(CARD_PROTO_PROTO_KEY);
        // A prototype nested in a card prototype is added to the outer EntityPrototype through
        // addPrototype.
        parser.addSetNext(CARD_PROTO_PROTO_KEY, "addPrototype", EntityPrototype.class.getName());

        parser.addObjectCreate(CARD_PROTO_PROTO_PROPERTY_KEY, SimpleProbingProperty.class);
        parser.addSetProperties(CARD_PROTO_PROTO_PROPERTY_KEY);
        parser.addSetNext(CARD_PROTO_PROTO_PROPERTY_KEY, "addSimpleProbingProperty",
                SimpleProbingProperty.class.getName());

        parser.addObjectCreate(CARD_PROTO_PROTO_MEASUREMENT_KEY, MeasurementProperty.class);
        parser.addSetProperties(CARD_PROTO_PROTO_MEASUREMENT_KEY);
        parser.addSetNext(CARD_PROTO_PROTO_MEASUREMENT_KEY, "addMeasurement",
                MeasurementProperty.class.getName());

        parser.addObjectCreate(CARD_PROTO_PROTO_CONTROL_KEY, ControlProperty.class);
        parser.addSetProperties(CARD_PROTO_PROTO_CONTROL_KEY);
        parser.addSetNext(CARD_PROTO_PROTO_CONTROL_KEY, "addControl", ControlProperty.class.getName());

        parser.addObjectCreate(CARD_PROTO_PROTO_STATUS_KEY, StatusProperty.class);
        parser.addSetProperties(CARD_PROTO_PROTO_STATUS_KEY);
        parser.addSetNext(CARD_PROTO_PROTO_STATUS_KEY, "addStatusProperty",
                StatusProperty.class.getName());

        // The attributes of the properties

        parser.addObjectCreate(STATUS_KEY, StatusProperty.class);
        // Fallback for status elements at any depth without an exact pattern. For example,
        // equipment/device/head/entity/status matches no exact path, so a StatusProperty is
        // created here and passed to that Entity's addStatusProperty.
        parser.addSetProperties(STATUS_KEY);
        parser.addSetNext(STATUS_KEY, "addStatusProperty", StatusProperty.class.getName());

        parser.addObjectCreate(MEASUREMENT_KEY, MeasurementProperty.class);
        parser.addSetProperties(MEASUREMENT_KEY);
        // Fallback for measurement elements without an exact path, such as measurements under
        // device entities or head entities.
        parser.addSetNext(MEASUREMENT_KEY, "addMeasurement", MeasurementProperty.class.getName());

        parser.addObjectCreate(DETECTED_STATUS_KEY, DetectedStatusProperty.class);
        parser.addSetProperties(DETECTED_STATUS_KEY);
        parser.addSetNext(DETECTED_STATUS_KEY, "addDetected", DetectedStatusProperty.class.getName());

        parser.addObjectCreate(DIAGNOSTIC_STATUS_KEY, DiagnosticStatusProperty.class);
        parser.addSetProperties(DIAGNOSTIC_STATUS_KEY);
        parser.addSetNext(DIAGNOSTIC_STATUS_KEY, "addDiagnosticStatus", DiagnosticStatusProperty.class.getName());

        parser.addObjectCreate(TEXT_STATUS_KEY, TextStatusProperty.class);
        parser.addSetProperties(TEXT_STATUS_KEY);
        parser.addSetNext(TEXT_STATUS_KEY, "addText", TextStatusProperty.class.getName());

        parser.addObjectCreate(THRESHOLD_STATUS_KEY, ThresholdStatusProperty.class);
        parser.addSetProperties(THRESHOLD_STATUS_KEY);
        parser.addSetNext(THRESHOLD_STATUS_KEY, "addThresholdStatus", ThresholdStatusProperty.class.getName());

        parser.addObjectCreate(CALIBRATION_KEY, CalibrationProperty.class);
        parser.addSetProperties(CALIBRATION_KEY);
        // Calibration elements at any depth become CalibrationProperty objects passed to
        // addCalibration on their parent.
        parser.addSetNext(CALIBRATION_KEY, "addCalibration", CalibrationProperty.class.getName());

        parser.addObjectCreate(CONTROL_KEY, ControlProperty.class);
        parser.addSetProperties(CONTROL_KEY);
        // Fallback for controls whose path has no exact pattern; the result matches the exact
        // control rules.
        parser.addSetNext(CONTROL_KEY, "addControl", ControlProperty.class.getName());

        parser.addObjectCreate(DTVCC_STATUS_KEY, DTVCCStatusProperty.class);
        parser.addSetProperties(DTVCC_STATUS_KEY);
        // DTVCC status elements are attached through addStatusProperty rather than a dedicated
        // method, with DTVCCStatusProperty as the declared parameter type.
        parser.addSetNext(DTVCC_STATUS_KEY, "addStatusProperty", DTVCCStatusProperty.class.getName());

        parser.addObjectCreate(HEAD_COLOR_SATURATION_KEY, HeadColorSaturationProperty.class);
        parser.addSetProperties(HEAD_COLOR_SATURATION_KEY);
        // This and each following specialised property type (head settings, audio, loudness,
        // channel lineup, zones, TR 101 290 and HDR calibrations) are attached through the
        // parent's addControl.
        parser.addSetNext(HEAD_COLOR_SATURATION_KEY, "addControl", HeadColorSaturationProperty.class.getName());

        parser.addObjectCreate(HEAD_BRIGHTNESS_CONTRAST_GAMMA_KEY, HeadBrightnessContrastGammaProperty.class);
        parser.addSetProperties(HEAD_BRIGHTNESS_CONTRAST_GAMMA_KEY);
        parser.addSetNext(HEAD_BRIGHTNESS_CONTRAST_GAMMA_KEY, "addControl", HeadBrightnessContrastGammaProperty.class
                .getName());

        parser.addObjectCreate(AUDIO_SUFFLER_KEY, AudioShuffler.class);
        parser.addSetProperties(AUDIO_SUFFLER_KEY);
        parser.addSetNext(AUDIO_SUFFLER_KEY, "addControl", AudioShuffler.class.getName());

        parser.addObjectCreate(LOUDNESS_MEASUREMENT_CALIBRATION_KEY, LoudnessMeasurementCalibrationProperty.class);
        parser.addSetProperties(LOUDNESS_MEASUREMENT_CALIBRATION_KEY);
        parser.addSetNext(LOUDNESS_MEASUREMENT_CALIBRATION_KEY, "addControl",
                LoudnessMeasurementCalibrationProperty.class.getName());

        parser.addObjectCreate(LOUDNESS_PROBE_ASSIGNMENT_CALIBRATION_KEY, LoudnessProbeAssignmentCalibrationProperty.class);
        parser.addSetProperties(LOUDNESS_PROBE_ASSIGNMENT_CALIBRATION_KEY);
        parser.addSetNext(LOUDNESS_PROBE_ASSIGNMENT_CALIBRATION_KEY, "addControl",
                LoudnessProbeAssignmentCalibrationProperty.class.getName());

        parser.addObjectCreate(CHANNEL_LINEUP_KEY, ChannelLineupProperty.class);
        parser.addSetProperties(CHANNEL_LINEUP_KEY);
        parser.addSetNext(CHANNEL_LINEUP_KEY, "addControl", ChannelLineupProperty.class.getName());

        parser.addObjectCreate(BLACK_FREEZE_ZONE_KEY, BlackFreezeZoneProperty.class);
        parser.addSetProperties(BLACK_FREEZE_ZONE_KEY);
        parser.addSetNext(BLACK_FREEZE_ZONE_KEY, "addControl", BlackFreezeZoneProperty.class.getName());

        parser.addObjectCreate(AUDIO_OUT_CONTROL_KEY, AudioOutControlProperty.class);
        parser.addSetProperties(AUDIO_OUT_CONTROL_KEY);
        parser.addSetNext(AUDIO_OUT_CONTROL_KEY, "addControl", AudioOutControlProperty.class.getName());

        parser.addObjectCreate(TR101290_CALIBRATION_KEY, TR101290CalibrationProperty.class);
        parser.addSetProperties(TR101290_CALIBRATION_KEY);
        parser.addSetNext(TR101290_CALIBRATION_KEY, "addControl", TR101290CalibrationProperty.class.getName());

        parser.addObjectCreate(HDR_CALIBRATION_KEY, HDRCalibrationProperty.class);
        parser.addSetProperties(HDR_CALIBRATION_KEY);
        parser.addSetNext(HDR_CALIBRATION_KEY, "addControl", HDRCalibrationProperty.class.getName());

        parser.addObjectCreate(STATE_CONSTRAINT_KEY, StateConstraint.class);
        parser.addSetProperties(STATE_CONSTRAINT_KEY);
        // State and range constraints both go to addConstraint on the enclosing object, which for
        // these patterns can be any element type.
        parser.addSetNext(STATE_CONSTRAINT_KEY, "addConstraint", StateConstraint.class.getName());

        parser.addObjectCreate(RANGE_CONSTRAINT_KEY, RangeConstraint.class);
        parser.addSetProperties(RANGE_CONSTRAINT_KEY);
        parser.addSetNext(RANGE_CONSTRAINT_KEY, "addConstraint", RangeConstraint.class.getName());

        parser.addObjectCreate(RULE_SET_KEY, RuleSet.class);
        parser.addSetProperties(RULE_SET_KEY);
        // A ruleSet element at any depth becomes a RuleSet added to its parent through addRuleSet.
        parser.addSetNext(RULE_SET_KEY, "addRuleSet", RuleSet.class.getName());

        parser.addObjectCreate(RULE_KEY, Rule.class);
        parser.addSetProperties(RULE_KEY);
        // Rules are recognised only when directly inside a ruleSet; each Rule is added to the
        // enclosing RuleSet before the RuleSet itself is attached.
        parser.addSetNext(RULE_KEY, "addRule", Rule.class.getName());

        // ConvertUtils is a static BeanUtils registry, not a setting of this Digester, so this
        // replaces int conversion for all BeanUtils users and is re-registered on every getParser
        // call.
        ConvertUtils.register(new IntConverter(), Integer.TYPE);

        return parser;
    }

    /**
     * Converter for primitive int bean properties, used when attributes are copied onto beans.
     */
    private static class IntConverter implements Converter {

        @Override
        public Object convert(Class type, Object value) {
            // NumberUtils.createInteger delegates to Integer.decode. So "42" gives 42, "0x2A"
            // gives 42 and "052" gives 42 as octal; a null value gives null, and text that is not
            // a number throws NumberFormatException. A non-String value fails the cast.
            return NumberUtils.createInteger((String) value);
        }
    }

    /**
     * One Parser per model URL text, shared by every XmlEquipmentParser instance. Nothing here
     * removes entries, so each entry and its parsed Equipment live as long as the class.
     */
    private static Map<String, Parser> parsers = new HashMap<String, Parser>();

    @Override
    protected Equipment parseModel(URL theModelFileURL) throws ParserException {

        // The key is the URL's text. Two URL objects with the same text share one Parser, while
        // different spellings of the same file get separate entries and separate parses.
        String modelFile = theModelFileURL.toString();
        Parser parser;
        // The map lock covers only lookup and insertion. Parsing happens later under the Parser's
        // own lock, so files with different URLs can parse at the same time.
        synchronized (parsers) {
            parser = parsers.get(modelFile);
            if (parser == null) {
                parser = new Parser(theModelFileURL);
                parsers.put(modelFile, parser);
            }
        }
        // Every caller for the same URL receives the same Equipment instance, so changes one
        // caller makes to it are seen by the others.
        return parser.getEquipment();
    }

    /**
     * Inner, not static, because parse calls the enclosing instance's getParser. The first
     * XmlEquipmentParser to request a URL is the one this Parser keeps referencing.
     */
    private class Parser {

        /**
         * The model location to open and parse; fixed at construction.
         */
        private URL theModelFileURL;

        /**
         * Stays null until a parse succeeds; the null check in getEquipment decides whether to
         * parse again.
         */
        private Equipment equipment;

        /**
         * Only stores the URL; no I/O happens until getEquipment is first called.
         */
        public Parser(URL theModelFileURL) {
            this.theModelFileURL = theModelFileURL;
        }

        /**
         * Must be called while holding this Parser's monitor, as getEquipment does, because
         * notifyAll otherwise throws IllegalMonitorStateException.
         */
        private void parse() throws ParserException {

            // Read only by the info log after the try block; that point is reached only on
            // success, so the logged time always comes from a finished parse.
            double timeToParse = 0;
            String modelFile = theModelFileURL.toString();
            try {
                if (log.isDebugEnabled()) {
                    log.debug("Parsing '" + modelFile + "' is currently parsing, waiting...");
                }
                double startTime = MicroTimer.queryTimer();
                Digester parser = getParser();
                // Digester.parse returns the root object. If the document's root element is not
                // named equipment, no root is created, equipment stays null, and the next
                // getEquipment call parses again.
                equipment = (Equipment) parser.parse(theModelFileURL.openStream());
                // Wakes any thread waiting on this Parser's monitor. It is legal only because the
                // caller already holds that monitor.
                notifyAll();
                // Clears the Digester's internal stacks so the discarded parser holds no
                // references to objects from this parse.
                parser.clear();
                parser = null;
                // Difference of two MicroTimer readings taken around the parse and the Digester
                // cleanup; the log line labels it as milliseconds.
                timeToParse = MicroTimer.queryTimer() - startTime;
            } catch (IOException e) {
                // Opening or reading the URL failed. equipment is left unchanged, so a later call
                // retries the whole parse.
                throw new ParserException("parseModel - Unable to load model file: ", e);
            } catch (SAXException e) {
                // The XML was malformed or a rule failed while building objects, for example a
                // NumberFormatException from IntConverter wrapped by Digester. equipment is not
                // assigned, so the next call parses again.
                throw new ParserException("parseModel - Unable to parse model file: ", e);
            }
            if (log.isInfoEnabled()) {
                log.info("Parsing equipment model file '" + modelFile + "' took " + timeToParse + "ms");
            }
        }

        /**
         * Synchronized per Parser, so concurrent callers for one URL run one at a time. The first
         * caller parses, and the rest block on the monitor and then find equipment already set.
         */
        public synchronized Equipment getEquipment() throws ParserException {

            // Null means either no parse has run yet or every earlier attempt failed, so failures
            // are retried on each call rather than cached.
            if (equipment == null) {
                parse();
            }
            return equipment;
        }

    }
}
