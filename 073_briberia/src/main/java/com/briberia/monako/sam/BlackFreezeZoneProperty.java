/*
 * Models a black and freeze detection zone as one control that owns two inner ControlProperty
 * objects, one for black and one for freeze. The XML format spreads the zone's attributes over
 * them: range, initial and rule settings go to the matching inner property, while the zone keeps
 * the input number and video format. Id, name and apply-all settings are pushed to the outer
 * control and to both inner ones, so all three carry the same identity. The zone's pixel and line
 * bounds are not stored; they are looked up from the video format through DetectionZone on each
 * call.
 */
package com.briberia.monako.sam;

import java.awt.Point;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Implements the model object for black and freeze detection zone parameters. Note that the base class is defined by the
 * AbstractControl class.
 */
public class BlackFreezeZoneProperty extends AbstractControl implements XMLSerializable {

    /**
     * Fixed corner points for each video format; every zone starts at 1,1 and stops at the width
     * and height listed with it.
     */
    public enum DetectionZone {
        Zone525(new Point(1, 1), new Point(720, 480)), Zone625(new Point(1, 1), new Point(720, 572)), Zone720(new Point(1, 1),
                new Point(1280, 720)), Zone1080(new Point(1, 1), new Point(1920, 1080));

        private final Point start;
        private final Point stop;

        private DetectionZone(Point start, Point stop) {
            this.start = start;
            this.stop = stop;
        }

        public Point getStart() {
            return start;
        }

        public Point getStop() {
            return stop;
        }

        public static DetectionZone getZone(byte videoFormat) {
            // Maps 0, 1 and 2 to the first three zones; any other byte, including the -1 default
            // of videoFormat, gives Zone1080.
            switch (videoFormat) {
            case 0:
                return Zone525;
            case 1:
                return Zone625;
            case 2:
                return Zone720;
            default:
                return Zone1080;
            }
        }
    }

    protected static final XMLFormat<BlackFreezeZoneProperty> ZONE_XML_FORMAT = new XMLFormat<BlackFreezeZoneProperty>(
            BlackFreezeZoneProperty.class) {
        public void read(InputElement xml, BlackFreezeZoneProperty zone) throws XMLStreamException {
            // Missing attributes leave -1, the same value as the field initializers; the int is
            // cast to byte, so 200 would become -56.
            zone.setVideoFormat((byte) xml.getAttribute("videoFormat", -1));
            zone.setInputNo((byte) xml.getAttribute("inputNo", -1));

            zone.setNormalizationRuleSetBlack(xml.getAttribute("normalizationRuleSetBlack", (String) null));

            // The black range defaults to the full int span, while the freeze range below defaults
            // to the short span of -32768..32767.
            zone.setMinBlack(xml.getAttribute("minBlack", Integer.MIN_VALUE));
            zone.setMaxBlack(xml.getAttribute("maxBlack", Integer.MAX_VALUE));

            String initial = xml.getAttribute("initBlack", (String) null);
            if (initial != null) {
                // The value is read as an int and cast to short, so 40000 becomes -25536; the null
                // check keeps hasInitial false on the inner property when the attribute is absent.
                zone.setInitBlack((short) xml.getAttribute("initBlack", 0));
            }

            // Freeze rule strings are set only when present, whereas black normalization is
            // configured through a rule-set name above.
            String rule = xml.getAttribute("normalizeFreeze", (String) null);
            if (rule != null) {
                zone.setNormalizeFreeze(rule);
            }
            rule = xml.getAttribute("denormalizeFreeze", (String) null);
            if (rule != null) {
                zone.setDenormalizeFreeze(rule);
            }

            zone.setMinFreeze(xml.getAttribute("minFreeze", Short.MIN_VALUE));
            zone.setMaxFreeze(xml.getAttribute("maxFreeze", Short.MAX_VALUE));

            initial = xml.getAttribute("initFreeze", (String) null);
            if (initial != null) {
                zone.setInitFreeze((short) xml.getAttribute("initFreeze", 0));
            }

            // Read last, so control attributes are applied after the zone ones; any setId, setName
            // or apply-all call it makes reaches the overrides below and therefore the inner
            // properties too.
            CONTROL_XML_FORMAT.read(xml, zone);
        }

        public void write(BlackFreezeZoneProperty zone, OutputElement xml) throws XMLStreamException {
        }
    };

    private byte inputNo = -1; // Input number.
    private byte videoFormat = -1;

    /**
     * Created with the zone and never replaced; the getters hand out these same instances, so
     * changes made through them affect the zone.
     */
    private ControlProperty blackProperty = new ControlProperty();
    private ControlProperty freezeProperty = new ControlProperty();

    public ControlProperty getBlackProperty() {
        return blackProperty;
    }

    public ControlProperty getFreezeProperty() {
        return freezeProperty;
    }

    public byte getInputNo() {
        return inputNo;
    }

    public void setInputNo(byte inputNo) {
        this.inputNo = inputNo;
    }

    public byte getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(byte videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setInitBlack(short initBlack) {
        this.blackProperty.setInitial(initBlack);
    }

    public void setMinBlack(int minBlack) {
        this.blackProperty.setMin(minBlack);
    }

    public void setMaxBlack(int maxBlack) {
        this.blackProperty.setMax(maxBlack);
    }

    public void setInitFreeze(short initFreeze) {
        this.freezeProperty.setInitial(initFreeze);
    }

    public void setMinFreeze(int minFreeze) {
        this.freezeProperty.setMin(minFreeze);
    }

    public void setMaxFreeze(int maxFreeze) {
        this.freezeProperty.setMax(maxFreeze);
    }

    public void setNormalizationRuleSetBlack(String ruleSetBlack) {
        this.blackProperty.setNormalizationRuleSet(ruleSetBlack);
    }

    public String getNormalizationRuleSet() {
        return this.blackProperty.getNormalizationRuleSet();
    }

    /**
     * Goes to the black property only and does not call super, so the zone's own rule set and the
     * freeze property are left as they were.
     */
    public void setRuleSet(RuleSet ruleSet) {
        this.blackProperty.setRuleSet(ruleSet);
    }

    /**
     * Like setRuleSet, this reaches only the black property; the freeze rule is set through
     * setNormalizationRuleFreeze.
     */
    public void setNormalizationRule(Rule theRule) {
        this.blackProperty.setNormalizationRule(theRule);
    }

    public void setNormalizeFreeze(String normalizeFreeze) {
        this.freezeProperty.setNormalize(normalizeFreeze);
    }

    public void setDenormalizeFreeze(String denormalizeFreeze) {
        this.freezeProperty.setDenormalize(denormalizeFreeze);
    }

    public void setNormalizationRuleFreeze(Rule normalizationRuleFreeze) {
        this.freezeProperty.setNormalizationRule(normalizationRuleFreeze);
    }

    public short getInitHPixStart() {
        return (short) DetectionZone.getZone(this.getVideoFormat()).getStart().getX();
    }

    public short getInitVLnStart() {
        return (short) DetectionZone.getZone(this.getVideoFormat()).getStart().getY();
    }

    public short getInitHPixStop() {
        return (short) DetectionZone.getZone(this.getVideoFormat()).getStop().getX();
    }

    public short getInitVLnStop() {
        // For videoFormat 1 (Zone625) the stop line is 572; for the unset value -1 it is 1080.
        return (short) DetectionZone.getZone(this.getVideoFormat()).getStop().getY();
    }

    public Point getStart() {
        // Returns the enum's own Point object, so changing it alters the zone for every later
        // caller.
        return DetectionZone.getZone(this.getVideoFormat()).getStart();
    }

    public Point getStop() {
        return DetectionZone.getZone(this.getVideoFormat()).getStop();
    }

    @Override
    public void setId(String id) {
        // Keeps all three objects under one id; the name and apply-all overrides below follow the
        // same pattern.
        super.setId(id);
        this.blackProperty.setId(id);
        this.freezeProperty.setId(id);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        this.blackProperty.setName(name);
        this.freezeProperty.setName(name);
    }

    @Override
    public void setApplyAllGroup(String applyAllGroup) {
        super.setApplyAllGroup(applyAllGroup);
        this.blackProperty.setApplyAllGroup(applyAllGroup);
        this.freezeProperty.setApplyAllGroup(applyAllGroup);
    }

    @Override
    public void setApplyAllVisible(boolean applyAllVisible) {
        super.setApplyAllVisible(applyAllVisible);
        this.blackProperty.setApplyAllVisible(applyAllVisible);
        this.freezeProperty.setApplyAllVisible(applyAllVisible);
    }

    public String toString(String indent) {
        return " -BlackFreezeZoneProperty TODO- ";
    }
}
