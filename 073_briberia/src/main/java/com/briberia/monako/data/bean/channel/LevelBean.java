package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.Bean;

/**
 * A level of the channels: a data type and a sequence number, such as audio_3. Its level id is
 * the type and the number joined by an underscore, as channel items name their level.
 */
public class LevelBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String dataType;
    private int sequence;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public LevelBean() {
    }

    /** A level made from its id (type_number); the id also becomes its friendly name. */
    public LevelBean(String levelId) {
        int sep = levelId.lastIndexOf('_');
        if (sep < 0) {
            this.dataType = levelId;
        } else {
            this.dataType = levelId.substring(0, sep);
            try {
                this.sequence = Integer.parseInt(levelId.substring(sep + 1));
            } catch (NumberFormatException e) {
                this.dataType = levelId;
            }
        }
        setFriendlyName(levelId);
    }

    /** The level id: type and sequence number, joined by an underscore. */
    public String retrieveLevelId() {
        return dataType + "_" + sequence;
    }
}
