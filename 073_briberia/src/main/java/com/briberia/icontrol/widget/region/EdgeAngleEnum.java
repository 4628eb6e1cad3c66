package com.briberia.icontrol.widget.region;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * typesafe enumeration to the type of angle on an edge of a Trapezoid.
 */
public class EdgeAngleEnum extends ValuedEnum {
    /**
     * private constructor
     */
    private EdgeAngleEnum(String name, int id, int opposite) {
        // ValuedEnum registers each constant under this class as it is built, so getEnum and
        // getEnumList see all three constants once the class is loaded.
        super(name,id);
        this.opposite = opposite;
    }
    /**
     * Generic value to used as vertical edges
     */
    public static final int VERTICAL_ID = 90;
    /**
     * Wide value angle
     */
    public static final int WIDE_ID = 135;
    /**
     * Narrow value angle
     */
    public static final int NARROW_ID = 45;
    /**
     * Geneic vertical angle 
     */
    public final static EdgeAngleEnum VERTICAL = new EdgeAngleEnum("vertical",VERTICAL_ID,VERTICAL_ID);
    /**
     * Wide angle
     */
    public final static EdgeAngleEnum WIDE = new EdgeAngleEnum("wide",WIDE_ID, NARROW_ID);
    /**
     * Narrow angle
     */
    public final static EdgeAngleEnum NARROW = new EdgeAngleEnum("narrow",NARROW_ID, WIDE_ID);
    
    /**
     * Held as an int value, not an instance, because WIDE is built before NARROW exists. It is
     * resolved on each getOpposite call: WIDE (135) and NARROW (45) swap, and VERTICAL (90) maps
     * to itself.
     */
    private int opposite;
    
    /**
     * Get the edge angle enum for the provide name
     * @param aName
     * @return
     */
    public static EdgeAngleEnum getEnum(String aName) {
        return (EdgeAngleEnum) getEnum(EdgeAngleEnum.class, aName);
    }

    /**
     * get the enum for the provide value
     * @param aValue
     * @return
     */
    public static EdgeAngleEnum getEnum(int aValue) {
        // Returns null when no constant has this value.
        return (EdgeAngleEnum) getEnum(EdgeAngleEnum.class, aValue);
    }

    /**
     * get the opposite enum from the given enum
     * @return the opposite angle value
     */
    public EdgeAngleEnum getOpposite() {
        // Looked up at call time, by which point every constant has been registered.
        return getEnum(this.opposite);
    }
 
    /**
     * does the given enum represnt a vertical edge?
     * @return
     */
    public boolean isVertical() {
        return getValue() == VERTICAL_ID;
    }
    
    /**
     * does the given enum represnt anarrow angle edge?
     * @return
     */
    public boolean isNarrowAngle() {
        return getValue() == NARROW_ID;
    }

    /**
     * does the given enum represnt a wide angle edge?
     * @return
     */
   public boolean isWideAngle() {
        return getValue() == WIDE_ID;
    }

    /**
     * @see org.apache.commons.lang.enums.Enum#getEnumMap(Class)
     * @return
     */
    public static Map<String, EdgeAngleEnum> getEnumMap() {
        return getEnumMap(EdgeAngleEnum.class);
    }

    /**
     * @see org.apache.commons.lang.enums.Enum#getEnumList(Class)
     * @return
     */
    public static List<EdgeAngleEnum> getEnumList() {
        return getEnumList(EdgeAngleEnum.class);
    }

    /**
     * @see org.apache.commons.lang.enums.Enum#iterator(Class)
     * @return
     */
    public static Iterator<EdgeAngleEnum> iterator() {
        return iterator(EdgeAngleEnum.class);
    }
    
}
