package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Implementation of a dest group cat command</b>
 *  
 */
public class DestGroupCatCommandImpl extends GroupCatCommandImpl implements
        DestGroupCatCommand {

    /**
     * Adds nothing to GroupCatCommandImpl; only the DestGroupCatCommand type differs.
     */
    public DestGroupCatCommandImpl(String catName, int type) {
        super(catName, type);        
    }

}
