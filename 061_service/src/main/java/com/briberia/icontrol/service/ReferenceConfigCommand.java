/*
 * Message from the controller telling the reference configuration manager what happened to a card
 * in a slot.
 */
package com.briberia.icontrol.service;

public class ReferenceConfigCommand
{
    public static final int ANNOUNCE_NOTIFICATION=0;
    public static final int REMOVE_NOTIFICATION=1;
    public static final int ADD_TO_REF_NOTIFICATION=2;
    public static final int REMOVE_FROM_REF_NOTIFICATION=3;
    
    /**
     * Used by the manager as a zero-based index into its status array; the stored reference key is
     * slot + 1.
     */
    public int slot;
    public String cardName;
    public int notificationType;
    
	public ReferenceConfigCommand(int slot,
							  String cardName,
							  int notificationType)
    {
        this.slot=slot;
        this.cardName=cardName;
        this.notificationType=notificationType;
    }
    
    public String toString(){
    	return "ReferenceConfigCommand ["+this.slot+"],["+this.cardName+"] : "+ getNotif();
    }
    
    /**
     * Maps the four notification codes to their names; any other value yields "OUPS!!".
     */
    private String getNotif(){
    	String finalString = "OUPS!!";
    	switch(this.notificationType){

    	    case 0:
    			finalString = "ANNOUNCE_NOTIFICATION";
    			break;
    	    case 1:
    			finalString = "REMOVE_NOTIFICATION";
    			break;
    	    case 2:
    			finalString = "ADD_TO_REF_NOTIFICATION";
    			break;
    	    case 3:
    			finalString = "REMOVE_FROM_REF_NOTIFICATION";
    			break;
    	    default:
    	    	break;

    	}
    	return finalString;
    }
    
}
