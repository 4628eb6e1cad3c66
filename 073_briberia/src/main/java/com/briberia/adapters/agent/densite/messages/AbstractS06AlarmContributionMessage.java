package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.parser.StatusConfigBean;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;

/**
 * Abstract class for messages that contains S06 alarm contribution.
 */
public abstract class AbstractS06AlarmContributionMessage extends AbstractDensiteMessage {

    /**
     * Maximum length of the message payload 
     */
    private static final int MAX_MESSAGE_LENGTH = 2;

    /**
     * Status information about OpCode 
     */
    protected StatusInfoBean statusInfo;  


    /**
     * Create an alarm contribution message.
     *
     * @param opcode Densite command opcode
     */   
    AbstractS06AlarmContributionMessage(DensiteOpcode opcode) {
        // The buffer is fixed at 2 bytes, with position 0 and limit 2. statusInfo is looked up
        // once, at construction, from the registry's config for this opcode.
        super(opcode, MAX_MESSAGE_LENGTH, 0, MAX_MESSAGE_LENGTH);
        StatusConfigBean scb = DensiteStatusMapperRegistry.getInstance().getStatusConfigBean();
        statusInfo = scb.getStatusInfo(opcode);       
    }

    /**
     * Converts a S06Index value to a severity level. 
     * @param s06Index S06 Index value 
     * @return A severity level  
     * @see DensiteSeverityLevel
     */
    protected DensiteSeverityLevel getLevel(byte s06Index){
        // Any index other than 0, 1 or 2 is read as normal rather than rejected.
        switch (s06Index){
        case 0:
            return DensiteSeverityLevel.normal;
        case 1: 
            return DensiteSeverityLevel.minor;
        case 2:
            return DensiteSeverityLevel.major;
        default:
            return DensiteSeverityLevel.normal;
        }
    }


    /**
     * Converts a severity level to a S06Index value.
     * @param level Severity level 
     * @return S06 Index value 
     * @see DensiteSeverityLevel 
     */
    protected byte getS06Index(DensiteSeverityLevel level){
        // This mapping is lossy. Major and critical both give 2, so
        // getLevel(getS06Index(critical)) returns major.
        switch (level){
        case normal: return 0;
        case minor: return 1;
        case major:
        case critical:
            return 2;
        default: return 0;
        }
    }

}
