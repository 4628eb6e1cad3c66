package com.briberia.icontrol.routers.common.service;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.FrameType;

import java.text.MessageFormat;

/** Default implementation for the single redundant level.
 */
public class RedundantLevelImpl extends PhysicalLevelImpl 
    implements RedundantLevel {

    /**
     * The five placeholders are filled by getLevelParam in this order: name, frame type name,
     * level id, main id and backup id.
     */
    private static MessageFormat levelFormat =
        new MessageFormat("<plevel name=\"{0}\" type=\"{1}\" id=\"{2}\" mainid=\"{3}\" backupid=\"{4}\">"); 
    
    
    private int mainLevelId;
    private int backupLevelId;
    
    public RedundantLevelImpl(FrameType ftype) {
        super(ftype);
    }
    
    /**
     * @see RedundantLevel#setMainLevelId(int)
     */
    public void setMainLevelId(int levelId) {
        this.mainLevelId = levelId;
    }

    /**
     * @see RedundantLevel#getMainLevelId()
     */
    public int getMainLevelId() {
        return this.mainLevelId;
    }

    /**
     * @see RedundantLevel#setBackupLevelId(int)
     */
    public void setBackupLevelId(int levelId) {
        backupLevelId = levelId;
    }

    /**
     * @see RedundantLevel#getBackupLevelId()
     */
    public int getBackupLevelId() {
        return backupLevelId;
    }
    
    /**
     * See the parent class docs.
     * @return the parameters for the format of the level header.
     */
    protected Object[] getLevelParam() {
        // Name and frame type are free text, so they are encoded as XML attributes, while ids are
        // written as plain integers. Main and backup ids are 0 until set.
        Object[] param = {
            XmlUtil.encodeXMLAttribute(getLevelName()),
            XmlUtil.encodeXMLAttribute(getFrameInfo().getFrameTypeName()),
            Integer.toString(getLevelId()),
            Integer.toString(getMainLevelId()),
            Integer.toString(getBackupLevelId())};
        return param;
    }
    
    /**
     * Used for formatting the level header information.
     * @return the MessageFormat of the level header.
     */
    protected MessageFormat getLevelMessageFormat() {
        return levelFormat;
    }

}
