package com.briberia.monako.dsi.plug.dao;

import com.briberia.monako.data.AudioScale;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;

/**
 * The user data of the configuration (the audio scales) as data: here, the default of each kind,
 * which a meter takes when it is bound to none or its own cannot be found.
 */
public final class UserDataManager {

    private static final UserDataManager INSTANCE = new UserDataManager();

    private UserDataManager() {
    }

    public static UserDataManager getFactory() {
        return INSTANCE;
    }

    /**
     * The default user data of the kind, new at each call: for AUDIO_SCALE a digital scale from
     * -60 to 0 dBFS, labelled each 10 dB, its middle zone from -20 and its top zone from -9 dBFS;
     * null for a kind that has no default.
     */
    public Data getDefaultUserData(DataClassEnum type) {
        if (type != DataClassEnum.AUDIO_SCALE) {
            return null;
        }
        AudioScale scale = new AudioScale();
        scale.setUUID("default");
        scale.setFriendlyName("default");
        scale.setUnit(AudioUnit.DBFS);
        scale.setRange(-60, 0);
        scale.setLabels(new String[] {"-60", "-50", "-40", "-30", "-20", "-10", "0"});
        scale.setTicksPosition(scale.getLabelsPosition());
        scale.setZoneLevels(-20, -9);
        return scale;
    }
}
