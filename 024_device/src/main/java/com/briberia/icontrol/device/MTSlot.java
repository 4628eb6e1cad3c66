package com.briberia.icontrol.device;

import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.MTWriter;

import org.apache.log4j.Logger;

/**
 * One slot position in a frame. It holds the card currently present and the reference data loaded
 * from the .ref file.
 */
public class MTSlot {
    /** Logger for this class */
    private static final Logger log = Logger.getLogger(MTSlot.class);

    private MTCard card;

    /* position of the slot within its frame */
    private int address;

    //Holds the fileName associated with a Slot
    private String strFileName;
    /* a value of true indicates that a slot is set as a reference module */
    private boolean referenced;
    /* Holds the 32 bit identifier from the card that was set as reference */
    private int referencedID;
    /* Holds the token string that was set as reference */
    private String referencedToken;
    /* Holds the nameType such as NTSC_8 for the referenced card */
    private String nameType;

    public MTSlot(int _address) {
        address = _address;
    }

    public MTCard getCard(){
        return card;
    }

    public int getAddress(){
        return address;
    }

    public MTCard createCard(int id, MTSpaceWriter space, MTWriter incom_w, boolean mismatch,
            MTQueue frameQueue, MTQueue frameServiceQueue) {
        // Replaces any card already held; the new card is given this slot as its owner.
        card = new MTCard(id, this, space, incom_w, mismatch, frameQueue);
        card.setFrameServiceQueue(frameServiceQueue);
        return card;
    }

    public void removeCard() {
        // Only the card is dropped; the file name and reference data stay.
        card = null;
    }

    public void setFileName(String _fileName)
    {
        strFileName = _fileName;
    }

    public String getFileName()
    {
        return strFileName;
    }

    public boolean isMismatched(int cardID){
        if(log.isDebugEnabled()){
            log.debug("isMismatched - called " +
                        "cardID="+cardID+
                        " RefID="+referencedID);
        }
        // A referencedID of 0 means no reference, so any card matches. With reference 472, card
        // 473 gives true. A module ID of 0 can never be enforced.
        if(referencedID != 0 && cardID != referencedID){
            return true;
        }
        return false;
    }

   public boolean isReferenced(){
      return this.referenced;
   }

   public void setReferenced(boolean _referenced){
      // Independent of referencedID; isMismatched does not read this flag.
      this.referenced = _referenced;
   }

   /*
      Sets the ID of the card
      that was set as reference
      for this slot.
   */
   public void setReferencedID(int _id){
      this.referencedID = _id;
   }

   /*
      Return the ID
      that was set as reference
      for this slot.
   */
   public int getReferencedID(){
      return this.referencedID;
   }

   /*
      Return the token that was
      used to set the reference.
   */
   public String getReferencedToken(){
      return this.referencedToken;
   }

   /*
      Sets the token string
   */
   public void setReferencedToken(String _token){
      this.referencedToken = _token;
   }

   /*
      Sets the nameType 
   */
   public void setReferencedNameType(String _nameType){
      this.nameType = _nameType;
   }

   /*
      Gets the nameType 
   */
   public String getReferencedNameType(){
      return this.nameType;
   }

}  // MTSlot
