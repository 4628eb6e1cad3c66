/*
 * Holds one piece of equipment as a type string plus a string-to-string parameter map, writes
 * itself as an equipment element with one param child per entry, and orders itself for sorted
 * output. The map is stored and returned as the same object the constructor received, so later
 * changes to it show up in saveConfig and compareTo.
 */
package com.briberia.icontrol.system.config;

import com.briberia.common.util.XmlUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Equipment configuration data.
 */
public class EquipmentData implements Serializable, Comparable<EquipmentData> {
    private static final long serialVersionUID = 9115510423327149920L;
    
    private final String type;
    protected final Map<String,String> parameters;

    public EquipmentData(
        String type,
        Map<String,String> parameters
    ) {
        this.type = type;
        this.parameters = parameters;
    }

    public String getType() {
        return type;
    }
    
    public Map<String,String> getParameters() {
        return parameters;
    }

    /**
     * Get equipment parameter with specified key.
     * @param key Parameter key.
     * @return the value of this parameter.
     */
    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * Opening tag only; saveConfig writes the closing tag itself after the params.
     */
    private static final MessageFormat s_equipmentFormat = new MessageFormat(
        "<equipment type=\"{0}\">"
    );
    private static final MessageFormat s_parameterFormat = new MessageFormat(
        "<param key=\"{0}\" value=\"{1}\"/>"
    );

    /**
     * Layout: opening tag at offset spaces, each param line at offset plus two, closing tag back
     * at offset.
     */
    public void saveConfig(PrintWriter out, int offset) {
        char pad[] = new char[offset];
        Arrays.fill(pad,' ');
        out.print(pad);
            Object equipement_params[] = new Object[]{XmlUtil.encodeXMLAttribute(getType())};
        out.println(s_equipmentFormat.format(equipement_params));
        // Params come out in the map's own iteration order, so their order in the file depends on
        // which Map implementation was supplied.
        for (Iterator<Map.Entry<String,String>> paramsIter = parameters.entrySet().iterator(); paramsIter.hasNext();) {
            Map.Entry<String,String> param = paramsIter.next();
            out.print(pad);
                out.print("  ");
                    String key = param.getKey();
                    String value = param.getValue();
                    Object param_params[] = new Object[]{
                        XmlUtil.encodeXMLAttribute(key),
                        XmlUtil.encodeXMLAttribute(value)
                    };
                out.println(s_parameterFormat.format(param_params));
        }
        out.print(pad);
        out.println("</equipment>");
    }
    
    public String toString() {
        return getType()+" ["+getParameters()+"]";
    }
    
    /**
     * Compares by type, then by the value of each key of either map in ascending key order; a map
     * lacking a key sorts before one that has it. Example: same type, {a=1} vs {b=2}: {b=2} lacks
     * key a, so it sorts first.
     */
    public int compareTo(EquipmentData other) {
        int compareResult = type.compareTo(other.getType());
        if (compareResult==0) {
            // The union of both key sets in a TreeSet, so keys are visited in ascending string
            // order and a key present on only one side is still compared.
            TreeSet<String> keys = new TreeSet<String>(parameters.keySet());
            keys.addAll(other.parameters.keySet());
            // The loop stops at the first key whose values differ.
            for (Iterator<String> iterator = keys.iterator();iterator.hasNext() && compareResult==0;) {
                String key = iterator.next();
                String thisValue = parameters.get(key);
                String otherValue = other.parameters.get(key);
                if (thisValue==null || otherValue==null) {
                    // Gives -1 when only this lacks the key, 1 when only the other lacks it, 0
                    // when both values are null.
                    compareResult = (thisValue==null ? 0 : 1) - (otherValue==null ? 0 : 1);
                } else {
                    // Example: same type, {a=1,b=2} against {a=1,b=3}: key a ties, then "2"
                    // compared with "3" is negative, so this sorts first.
                    compareResult = thisValue.compareTo(otherValue);
                }
            }
        }
        return compareResult;
    }
}
