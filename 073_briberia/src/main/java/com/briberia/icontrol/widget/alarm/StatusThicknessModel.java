/*
 * Holds a line thickness per alarm status, clamped to 0..20, with a default of 2 per status and 0
 * for a status with neither. Both constructors seed the defaults first, and the Element
 * constructor then applies the saved status values on top. getElement writes only explicitly set
 * thicknesses. Those always include NON_EXISTENT and UNKNOWN, because the seeding step sets them.
 * The per-status accessors serve the bean customizer and all go through setThickness and
 * getThickness.
 */
package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.widget.CustomizableModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StatusThicknessModel extends CustomizableModel implements Serializable, Cloneable {
    private static final String TAG = "thicknesses";
    private String name;
    /**
     * Explicitly set values. This is the only map serialized by getElement.
     */
    private Map<StatusEnum, Integer> thickness = new HashMap<StatusEnum, Integer>();
    private Map<StatusEnum, Integer> defaults = new HashMap<StatusEnum, Integer>();

    public static final String THICKNESSES_CHANGED_PROPERTY = "thicknesses";
    public static final int THICKNESS_MAX_VALUE = 20;
    public static final int THICKNESS_DEFAULT_VALUE = 2;
    public static final int THICKNESS_MIN_VALUE = 0;

    public StatusThicknessModel(String name) {
        this.name = name;
        initDefaultThickness();
    }

    /**
     * The outer element goes to the superclass, then the parameter is reassigned to its first
     * thicknesses descendant. Defaults are seeded before the loop so saved values overwrite them.
     * A non-numeric val throws NumberFormatException out of the constructor.
     */
    public StatusThicknessModel(Element element) {
        super(element);

        element = (Element) element.getElementsByTagName(TAG).item(0);
        initDefaultThickness();
        name = element.getAttribute("name");
        NodeList statusChildNodes = element.getElementsByTagName("status");
        for (int x = 0; x < statusChildNodes.getLength(); x++) {
            String type = ((Element) statusChildNodes.item(x)).getAttribute("type");
            String val = ((Element) statusChildNodes.item(x)).getAttribute("val");
            setThickness(StatusEnum.getEnum(type), Integer.parseInt(val));
        }
    }

    /**
     * Every status gets the default 2. NON_EXISTENT and UNKNOWN then get an explicit value copied
     * from DISABLED. DISABLED has no explicit value yet, so getThickness returns its default 2.
     * Because setThickness is used, both fire change events and land in the serialized map.
     */
    private void initDefaultThickness() {
        setDefaulThickness(StatusEnum.DISABLED, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.ERROR, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.NORMAL, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.WARNING, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.MAJOR, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.UNSPECIFIED, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.NON_EXISTENT, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.PENDING, THICKNESS_DEFAULT_VALUE);
        setDefaulThickness(StatusEnum.UNKNOWN, THICKNESS_DEFAULT_VALUE);
        
        // Non existent and unknown use the disabled thickness
        int def = getThickness(StatusEnum.DISABLED);
        setThickness(StatusEnum.NON_EXISTENT, def);
        setThickness(StatusEnum.UNKNOWN, def);
    }

    /**
     * Writes one status child per explicit entry, e.g. type="major" val="5". Defaults are not
     * written.
     */
    public Element getElement(Document document, String region) {
        Element e = document.createElement(TAG);
        e.setAttribute("name", name);
        super.completeElement(document, e);

        for (Map.Entry<StatusEnum, Integer> intEntry : thickness.entrySet()) {
            Element statusElement = document.createElement("status");
            StatusEnum status = intEntry.getKey();
            Integer t = intEntry.getValue();

            statusElement.setAttribute("type", status.getName());
            statusElement.setAttribute("val", t.toString());

            e.appendChild(statusElement);
        }
        return e;
    }

    /**
     * Clamps without firing an event: 25 becomes min(25,20)=20, and -5 becomes max(-5,0)=0.
     */
    public void setDefaulThickness(StatusEnum status, int t) {
        // Permet de normaliser la valeur => 0 <= t <= 20
        t = Math.max(Math.min(t, THICKNESS_MAX_VALUE), THICKNESS_MIN_VALUE);
        defaults.put(status, new Integer(t));
    }

    /**
     * Clamps like the defaults, e.g. 35 stores 20. It then fires an event with the whole map as
     * the new value.
     */
    public void setThickness(StatusEnum status, int t) {
        // Permet de normaliser la valeur => 0 <= t <= 20
        t = Math.max(Math.min(t, THICKNESS_MAX_VALUE), THICKNESS_MIN_VALUE);
        thickness.put(status, new Integer(t));
        firePropertyChange(THICKNESSES_CHANGED_PROPERTY, null, thickness);
    }

    /**
     * Returns the explicit value first, then the default, then 0 when the status has neither.
     */
    public int getThickness(StatusEnum status) {
        Integer t = thickness.get(status);
        if (t == null) {
            t = defaults.get(status);
        }
        if (t == null) {
            return THICKNESS_MIN_VALUE;
        }
        return t.intValue();
    }

    // These getters and setters are necessary for the Thickness customizer !!!

    public void setWarningThickness(int t) {
        // Property names are the status name plus Thickness, e.g. warningThickness, which
        // StatusThicknessModelBeanInfo matches.
        setThickness(StatusEnum.WARNING, t);
    }

    public int getWarningThickness() {
        return getThickness(StatusEnum.WARNING);
    }

    public void setMajorThickness(int t) {
        setThickness(StatusEnum.MAJOR, t);
    }

    public int getMajorThickness() {
        return getThickness(StatusEnum.MAJOR);
    }

    public void setUnknownThickness(int t) {
        setThickness(StatusEnum.UNKNOWN, t);
    }

    public int getUnknownThickness() {
        return getThickness(StatusEnum.UNKNOWN);
    }

    public void setNormalThickness(int t) {
        setThickness(StatusEnum.NORMAL, t);
    }

    public int getNormalThickness() {
        return getThickness(StatusEnum.NORMAL);
    }

    public void setNonExistentThickness(int t) {
        setThickness(StatusEnum.NON_EXISTENT, t);
    }

    public int getNonExistentThickness() {
        return getThickness(StatusEnum.NON_EXISTENT);
    }

    public void setErrorThickness(int t) {
        setThickness(StatusEnum.ERROR, t);
    }

    public int getErrorThickness() {
        return getThickness(StatusEnum.ERROR);
    }

    public void setDisabledThickness(int t) {
        setThickness(StatusEnum.DISABLED, t);
    }

    public int getDisabledThickness() {
        return getThickness(StatusEnum.DISABLED);
    }

    public void setPendingThickness(int t) {
        setThickness(StatusEnum.PENDING, t);
    }

    public int getPendingThickness() {
        return getThickness(StatusEnum.PENDING);
    }

    public void setUnspecifiedThickness(int t) {
        setThickness(StatusEnum.UNSPECIFIED, t);
    }

    public int getUnspecifiedThickness() {
        return getThickness(StatusEnum.UNSPECIFIED);
    }

    /**
     * The name constructor reseeds the defaults and the explicit NON_EXISTENT and UNKNOWN values.
     * Both maps are then replaced by copies of this model's maps, so the clone holds the same
     * values and later changes stay separate.
     */
    public Object clone() {
        StatusThicknessModel clone = new StatusThicknessModel(name);

        Map<StatusEnum, Integer> cp = new HashMap<StatusEnum, Integer>();
        cp.putAll(defaults);
        clone.defaults = cp;

        cp = new HashMap<StatusEnum, Integer>();
        cp.putAll(thickness);
        clone.thickness = cp;

        return clone;
    }

    public String getDescription() {
        return name;
    }
}
