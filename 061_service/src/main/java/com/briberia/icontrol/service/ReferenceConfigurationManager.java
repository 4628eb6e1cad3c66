/*
 * Tracks, for each chassis slot, which card the reference configuration expects and how the card
 * that is actually present compares with it. The expected cards live in a Properties file keyed by
 * 1-based slot number and named after the constructor argument with ".ref" appended. init
 * publishes an initial status parameter per slot into a caller's map. processCommand then updates
 * the in-memory status array, the published parameter and, for add or remove from the reference
 * configuration, the file.
 */
package com.briberia.icontrol.service;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Manager of Reference Card Configuration.
 */
public class ReferenceConfigurationManager
{
    private static final Logger log = Logger.getLogger(ReferenceConfigurationManager.class);
  
    private String fileName;
    private int numberSlots;
    private String refStatusList[];
    private Properties refConfigProp;

    /**
     * Every slot starts as "Empty", and loading happens immediately, so init and processCommand
     * can be called right after construction.
     */
    public ReferenceConfigurationManager(String fileName, int numberSlots){
        this.fileName=fileName+".ref";
        this.numberSlots=numberSlots;
        refStatusList= new String[numberSlots];
        for(int i=0;i<numberSlots;i++){
            refStatusList[i]="Empty";
        }
        loadReferenceConfiguration();
    }

    public void init(Map map){
        initReferenceConfiguration(map);
    }

    /**
     * refConfigProp is assigned before the try, so a missing or unreadable file leaves an empty
     * Properties object and every slot then reads as not in the reference configuration.
     */
    private void loadReferenceConfiguration(){
        refConfigProp = new Properties();
        try
        {
            
            FileInputStream stream=new FileInputStream(fileName);
            refConfigProp.load(stream);
            stream.close();

        }
        catch (Exception ex)
        {
          	if(log.isDebugEnabled()){
               	log.debug("Reference Configuration file for "+this.fileName+" is not found");
        	}

        }
    }

    /**
     * Writes out the whole property set, replacing the previous file; write errors are only
     * logged, so the in-memory state can run ahead of the file.
     */
    private void saveRef(){
        if(refConfigProp!=null){
            try{
                FileOutputStream outStream=new FileOutputStream(fileName);
                refConfigProp.store(outStream,"Reference Config");
                outStream.close();
            }catch(Exception ex){
                log.error("Unable to write Reference Configuration file for "+fileName);
            }
        }

    }

    /**
     * map must accept puts and must be supplied, since it is dereferenced for every slot. Slot
     * index 0 reads key "1" and publishes under IC_StringKeys.REF_STATUS_KEYS[1]; that key array
     * must therefore have at least numberSlots + 1 entries.
     */
    private void initReferenceConfiguration(Map map)
    {
        if(refConfigProp!=null){
            for(int i=0;i<numberSlots;i++){

                // getting property value from ref conf properties file for given slot
                String slot=String.valueOf(i+1);
                String cardName=refConfigProp.getProperty(slot);
                if (cardName!=null){

                    // slot has a reference entry, so publish it as missing until announced
                    String str=cardName+" MISSING";
                    refStatusList[i]=str;

                    MTParameter xp = new MTParameter(str, 4, false, 1);
                    xp.setKey(IC_StringKeys.REF_STATUS_KEYS[i+1]);
                    map.put(xp.getKey(), xp);
                }
                else
                {
                    // no reference entry for this slot
                    String str="Empty";
                    refStatusList[i]=str;

                    MTParameter xp = new MTParameter("Not In Ref. Configuration", 4, false, 1);
                    xp.setKey(IC_StringKeys.REF_STATUS_KEYS[i+1]);
                    map.put(xp.getKey(), xp);
                }
            }
        }

    }

    /**
     * For any commands coming from the controller
     * @param cmd ReferenceConfigCommand
     * @param exMap Map
     */
    public void processCommand(ReferenceConfigCommand cmd, Map exMap){
        // A null command or an unknown notification type does nothing.
        if(cmd!=null){
            switch(cmd.notificationType){

            case ReferenceConfigCommand.ANNOUNCE_NOTIFICATION:
                announce(cmd, exMap);
                break;
            case ReferenceConfigCommand.REMOVE_NOTIFICATION:
                remove(cmd, exMap);
                break;
            case ReferenceConfigCommand.ADD_TO_REF_NOTIFICATION:
                addToRef(cmd, exMap);
                break;
            case ReferenceConfigCommand.REMOVE_FROM_REF_NOTIFICATION:
                removeFromRef(cmd, exMap);
                break;
            }
        }
    }

    /**
     * Returns the missing-card text if the slot has a reference entry, otherwise null
     * @param idx int
     * @return String
     */
    public String checkMissingCardInSlot(int idx){
        
        // idx is zero-based: idx 2 reads key "3" and, if card X is recorded there, returns "X
        // Missing from slot".
        String slot=String.valueOf(idx+1);
        String cardName=refConfigProp.getProperty(slot);
        if(cardName!=null){
            String temp=cardName;
            temp+=" Missing from slot";
            return temp;
        }
        
        return null;
        
    }

    /**
     * Handles an announce notification.
     * @param cmd ReferenceConfigCommand
     * @param map Map
     */
    private void announce(ReferenceConfigCommand cmd, Map map){
        // cmd.slot must lie in 0..numberSlots-1 or the array write throws. There are three
        // outcomes: a recorded card that differs gives a mismatch text, the same card gives "In
        // Ref. Configuration", and no record gives "Not In Ref. Configuration".
        if(refConfigProp!=null){
            String slot=String.valueOf(cmd.slot+1);
            String cardName=refConfigProp.getProperty(slot);
            if(cardName!=null){
                if(!cardName.equals(cmd.cardName)){
                    String str="Ref. Mismatch - Must be "+cardName;
                    refStatusList[cmd.slot] =str;

                    MTParameter xp = new MTParameter(str, 4, false, 1);
                    xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
                    map.put(xp.getKey(), xp);
                }
                else{
                    String str="In Ref. Configuration";
                    refStatusList[cmd.slot] =str;

                    MTParameter xp = new MTParameter(str, 4, false, 1);
                    xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
                    map.put(xp.getKey(), xp);
                }
            }
            else{
                String str="Not In Ref. Configuration";
                refStatusList[cmd.slot] =str;

                MTParameter xp = new MTParameter(str, 4, false, 1);
                // This branch builds the key as "refStatus" plus the 1-based slot text rather than
                // taking it from REF_STATUS_KEYS.
                xp.setKey("refStatus"+slot);
                map.put(xp.getKey(), xp);
            }
        }

    }

    /**
     * Handles a remove notification.
     * @param cmd ReferenceConfigCommand
     * @param map Map
     */
    private void remove(ReferenceConfigCommand cmd, Map map){
        if(refConfigProp!=null){
            String slot=String.valueOf(cmd.slot+1);
            String cardName=refConfigProp.getProperty(slot);
            // A recorded slot publishes a missing text; an unrecorded slot only resets the local
            // status and leaves the map unchanged.
            if(cardName!=null){
                String str = cardName;
                str+= " Missing from slot";
                refStatusList[cmd.slot] =str;

                MTParameter xp = new MTParameter(str, 4, false, 1);
                xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
                map.put(xp.getKey(), xp);
            }
            else{
                refStatusList[cmd.slot] ="Empty";
            }
        }

    }

    /**
     * Called when somebody added a reference configuration
     * @param cmd ReferenceConfigCommand
     * @param map Map
     */
    private void addToRef(ReferenceConfigCommand cmd, Map map){
        if(refConfigProp!=null){
            String slot=String.valueOf(cmd.slot+1);
            // Replaces any card already recorded for this slot and saves immediately, before the
            // status is published.
            refConfigProp.setProperty(slot,cmd.cardName);
            saveRef();

            String str="In Ref. Configuration";
            refStatusList[cmd.slot] =str;

            MTParameter xp = new MTParameter(str, 4, false, 1);
            xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
            map.put(xp.getKey(), xp);
        }

    }

    /**
     * called when somebody removes a reference configuration for this slot
     * @param cmd ReferenceConfigCommand
     * @param map Map
     */
    private void removeFromRef(ReferenceConfigCommand cmd, Map map){

        if(refConfigProp!=null){
            String slot=String.valueOf(cmd.slot+1);
            // Removing a slot that has no entry is harmless, but the file is still rewritten.
            refConfigProp.remove(slot);
            saveRef();

            String str="Not In Ref. Configuration";
            refStatusList[cmd.slot] =str;

            MTParameter xp = new MTParameter(str, 4, false, 1);
            xp.setKey(IC_StringKeys.REF_STATUS_KEYS[cmd.slot+1]);
            map.put(xp.getKey(), xp);
        }

    }

    /**
     * Returns the live internal array, so callers see later updates, and writes into it change the
     * manager's state.
     */
    public String[] getAllRefStatuses(){
        return refStatusList;
    }

}
