package com.briberia.icontrol.densite.interfaces;

/**
 *         Dolby E KeyList  Keys for Dolby E
 */
public interface DUP701_KEYS {

    /**
     * For example to obtain the dup701 status
     * of the device, use the key DUP701_STATUS along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDUP701Status
     *          
     * DUP701 Dolby E Status query key.
     * Access : read-only / not scheduled
     * Values:
     * 0 : DVTGEN  
     * 1 : REF 
     * 2 : OK 
     * 3 : Feature Not Use (UPDATE key or audio config.)
     */
    String DUP701_STATUS = "dDUP701Status";
    
    /**
     * For example to obtain the dup701 key
     * of the device, use the key DUP701_KEY along with the device
     * name.
     * Sample : DRS18-KernelHashMap00 dDUP701Keys
     *          
     * DUP701 Dolby E Key query key.
     * Access : read-only / not scheduled
     * Values:
     * 0 : List Correct, 
     * 1 : Key List ERROR (see status), 
     * 2 : Key List Changed (Refresh required) ,
     * 3 : Audio Channel(s) Configuration CAN NOT BE SUPPORTED : Parameters ignored, 
     * 4 : NET Framing Error, 
     * 5 : HSM Driver Error, 
     * 6 : Too Many Channels Requested, 
     * 7 : Audio Mapping Requested in Matrix Mode (SUB+X) with MX888 (See status) ,
     * 8 : HASP KEY CONFLICT / ERROR on Keys Change (see status)
     */
    String DUP701_KEY = "dDUP701Keys";
    
    /**
     * Key used to cancel the dup701.
     * Access : write-only / NOT scheduled
     * Use only value 0 to cancel
     * Values:
     * 0 : cancel
     */
    String DUP701_CANCEL = "dDUP701Cancel";
}
