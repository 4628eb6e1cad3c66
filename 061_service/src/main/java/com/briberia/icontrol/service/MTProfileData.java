/*
 * Identifies profile presets by Integer ids from 100 to 111 and gives each id a display text. A
 * static map is built once from the parallel PROFILES and PROFILE_TEXTS arrays, and the static
 * lookups read that map. Instances only carry a preset id with optional data and a parameter map.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.HashMap;

public class MTProfileData implements Serializable {

    private static final long serialVersionUID = -7823068043286749979L;

    /**
     * The ids are plain Integer objects, and map lookups use equals, so any Integer with value 101
     * finds the text of USER1_PROFILE.
     */
    public static final Integer CURRENT_PROFILE  = new Integer(100);
    public static final Integer USER1_PROFILE  = new Integer(101);
    public static final Integer USER2_PROFILE  = new Integer(102);
    public static final Integer USER3_PROFILE  = new Integer(103);
    public static final Integer USER4_PROFILE  = new Integer(104);
    public static final Integer USER5_PROFILE  = new Integer(105);
    public static final Integer USER6_PROFILE  = new Integer(106);
    public static final Integer USER7_PROFILE  = new Integer(107);
    public static final Integer USER8_PROFILE  = new Integer(108);
    public static final Integer USER9_PROFILE  = new Integer(109);
    public static final Integer USER10_PROFILE  = new Integer(110);
    public static final Integer ALL_PROFILE = new Integer(111);    
    
    /**
     * The order must match PROFILE_TEXTS index for index, because the static block pairs them by
     * position.
     */
    public static final Integer[] PROFILES = { 
        CURRENT_PROFILE, USER1_PROFILE, USER2_PROFILE, USER3_PROFILE, USER4_PROFILE, USER5_PROFILE,
        USER6_PROFILE, USER7_PROFILE, USER8_PROFILE, USER9_PROFILE, USER10_PROFILE, 
        ALL_PROFILE };
    
    /**
     * Only the ten user slots; the current and all ids are left out.
     */
    public static final Integer[] USER_PRESETS = { 
        USER1_PROFILE, USER2_PROFILE, USER3_PROFILE, USER4_PROFILE, USER5_PROFILE,
        USER6_PROFILE, USER7_PROFILE, USER8_PROFILE, USER9_PROFILE, USER10_PROFILE };
    
    public static final String[] PROFILE_TEXTS =
    {"Current", "User1","User2","User3","User4","User5","User6","User7","User8","User9","User10", "All"};
    
    public static final int RP_TOTAL_LENGTH_OK = 1;
    public static final int RP_TOTAL_LENGTH_MISMATCH = 2;
    public static final int RP_PREFIX_ERROR = 2;
    
    public Integer presetID;
    public Object data;
    public HashMap parameters;
    /**
     * Transient, so it is not serialized and is 0 again after deserialization.
     */
    public transient int restorePointError;
    
    private static final HashMap idMap = new HashMap();
    
    static {
        // Pairs each id with the text at the same index, for example 100 with "Current" and 111
        // with "All".
        for (int i = 0; i < PROFILES.length; i++) {
            idMap.put(PROFILES[i], PROFILE_TEXTS[i]);
        }
    }
    
    public MTProfileData(Integer presetID, Object data) {
        this.presetID = presetID;
        this.data = data;
    }
    
    public MTProfileData(Integer presetID, Object data, HashMap parameters) {
        this.presetID = presetID;
        this.data = data;
        this.parameters = parameters;
    }
    
    public MTProfileData(Integer presetID) {
        this.presetID = presetID;
    }

    public static String getPresetText( Integer id) {
        // String.valueOf turns a missing mapping into the text "null", so an unknown id such as
        // 112 gives "null" rather than null.
        return String.valueOf(idMap.get(id));
    }
    
    public static String[] getPresetTexts(Integer[] ids) {
        // The result keeps the order of the ids; a null array throws NullPointerException.
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = getPresetText(ids[i]);
        }
        return texts;
    }
}
