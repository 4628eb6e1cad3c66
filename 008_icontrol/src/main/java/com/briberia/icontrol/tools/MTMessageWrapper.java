package com.briberia.icontrol.tools;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Serializable carrier for one card transaction: message bytes, target (frame, slot, page),
 * timing, and state flags. The fixed serialVersionUID keeps earlier serialized forms readable only
 * while the fields stay compatible.
 */
public class MTMessageWrapper
  implements Serializable
{
  /*****************************************************************************
   *
   * Attributes
   *
   ****************************************************************************/
   // Unique serialVersionUID
   private static final long serialVersionUID = -938548009007414596L;

   // The token
   private String token;

   // The message for the ARCNET card
   private byte[] message;

   // The name of the card: corresponds to the physic card name
   private String nameType;

   // The sub type: correspond to the quartet and solo
   private int starvationFactor;

   // Different time
   private int setupTime;
   private int numberOfBits;
   private int retry;
   private long timeout;
   private long delay;

   // Sent confirmation
   private String callback;

   // Different properties
   private int priority;
   private int repetition;

   // The due time for this transaction
   private long dueTime;

   // The time of the message added in the queue
   private Timestamp timeStamp;

   // The bitMask and comparator
   private byte[] bitMask;
   private byte[] comparator;

   // The properties of this message
   private int messageType;
   private int frameType;
   private int frameAddress;
   private int slotAddress;
   private int pageNumber;
   private int commandType;
   private int numberOfPages;
  
   // The old command type: if the command type set
   //   is changed to get to raise an error we put the last command
   //   type here and send the exception
   // If there are no exceptions =0
   private int old_commandType;

   // The frame type for the SymAS
   public static final int REPETITION    = 0;
   public static final int NORMAL        = 1;
   public static final int PRIORITY      = 2;
   public static final int SYMPHONIE     = 3;
   public static final int QUARTET2      = 4;

   // Starvation factor
   public static final int QUARTET       = 2;
   public static final int SOLO          = 1;

   // Command type
   public static final int SETUP_COMMAND        = 1;
   public static final int GET_COMMAND          = 2;
   public static final int SET_COMMAND          = 3;
   public static final int GET_ALL_ID_COMMAND   = 4;
   public static final int GET_ALL_STATES_COMMAND=5;
   public static final int UNKNOWN_COMMAND      = 6;
   public static final int GET_ID_COMMAND       = 7;
   public static final int GET_VERSION          = 8;

   // ** ARCAS Exception **
   //-----------------------
   // The timeout exception
   public static final int TIMEOUT_ERROR           = 10000;
   public static final int CHECKSUM_ERROR          = 10001;

   // The command type is different than the set up command type
   public static final int NOCMD_ERROR            = 10002;

   // When the ARMSET does not recognize the parameters (ARGS) or
   //   you tried to do a SET_COMMAND and the set up were never execute
   public static final int PARAM_ERROR             = 10003;

   // Throw if the List is empty when execute a command
   // In the ARCAS set function
   public static final int BUSY_BKP_ERROR          = 10004;

   // The card is busy we tried to execute a command
   public static final int BUSY_CARD_ERROR         = 10005;

   // The reset does not work with the watchdog command
   public static final int RESET_ERROR         = 10006;

   // The discard flag
   public static final int DISCARD = 10007;

  // Operation
  public static final int STOP_SERVICE    = 1000;
  public static final int STATE_CHANGED   = 1001;
  public static final int REINIT_SERVICE  = 1002;
  public static final int DISABLE_SERVICE = 1003;
  public static final int ENABLE_SERVICE  = 1004;
  public static final int ADD_TO_REF      = 1005;
  public static final int REMOVE_FROM_REF = 1006;
	public static final int MISMATCH_SERVICE =1007;

  // Confirmation requested by the RMI protocols
  //------------------------------------------
	public int pending = 0;

  // The list of extra pages in the multi pages case
  public ArrayList extraPages;
  
  // The object is sent for a get page Zero
  public boolean returnPageZero = false;
  
  // An object that's contains some data which are modified during the transaction
  //----------------------------------------------------------------------------//
  // The object is modified during this transaction
  public boolean returnPageModified = false;
  
  // This object is a return to page zero after a modification
  public boolean isReturnToPageZero = true;
  
  // Flag used for the Arcnet port
  public int sensibility = 1;


  /*****************************************************************************
   *
   * Getter and setter
   *
   ****************************************************************************/
  public int getSetupTime()
  {
    return setupTime;
  }
  public void setSetupTime(int setupTime)
  {
    this.setupTime = setupTime;
  }
  public int getNumberOfBits()
  {
    return numberOfBits;
  }
  public void setNumberOfBits(int numberOfBits)
  {
    this.numberOfBits = numberOfBits;
  }
  public int getRetry()
  {
    return retry;
  }
  public void setRetry(int retry)
  {
    this.retry = retry;
  }
  public long getTimeout()
  {
    return timeout;
  }
  public void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }
  public String getCallback()
  {
    return callback;
  }
  public void setCallback(String callback)
  {
    this.callback = callback;
  }
  public long getDelay()
  {
    return delay;
  }
  public void setDelay(long delay)
  {
    this.delay = delay;
  }
  public int getRepetition()
  {
    return repetition;
  }
  public void setRepetition(int repetition)
  {
    this.repetition = repetition;
  }
  public String getToken()
  {
    return token;
  }
  public void setToken(String token)
  {
    this.token = token;
  }
  public String getNameType()
  {
    return nameType;
  }
  public int getStarvationFactor()
  {
    return starvationFactor;
  }
  public int getPriority()
  {
    return priority;
  }
  public void setPriority(int priority)
  {
    this.priority = priority;
  }
  public void setStarvationFactor(int starvationFactor)
  {
    this.starvationFactor = starvationFactor;
  }

  public long getDueTime()
  {
    return dueTime;
  }
  public void setDueTime(long dueTime)
  {
    this.dueTime = dueTime;
  }
  public Timestamp getTimeStamp()
  {
    return timeStamp;
  }
  public void setTimeStamp(Timestamp timeStamp)
  {
    this.timeStamp = timeStamp;
  }

  // Return the bitMask, the comparator and the message
  public byte[] getBitMask()
  {
    return bitMask;
  }
  public void setBitMask(byte[] bitMask)
  {
    this.bitMask = bitMask;
  }
  public byte[] getComparator()
  {
    return comparator;
  }
  public void setComparator(byte[] comparator)
  {
    this.comparator = comparator;
  }
  public byte[] getMessage()
  {
    return message;
  }
  /**
   * The array is kept by reference, so later changes by the caller show up in this message.
   */
  public void setMessage(byte[] message)
  {
    this.message = message;
  }

  // Message type
  public int getMessageType()
  {
    return messageType;
  }
  public void setMessageType(int messageType)
  {
    this.messageType = messageType;
  }

  // Frame type
  public int getFrameType()
  {
    return frameType;
  }
  public void setFrameType(int frameType)
  {
    this.frameType = frameType;
  }

  // Get the frame and slot address
  public int getFrameAddress()
  {
    return frameAddress;
  }
  public void setFrameAddress(int frameAddress)
  {
    this.frameAddress = frameAddress;
  }

  // The slotAddress is stored plus one and returned minus one
  //---------------------------------------------------------------------------//
  // Getter and setter for the slotAddress
  public int getSlotAddress()
  {
    // An object whose slot was never set returns -1, because the field defaults to 0.
    return slotAddress-1;
  }

  public void setSlotAddress(int slotAddress)
  {
    // For example, setSlotAddress(3) stores 4 and getSlotAddress() returns 3. The serialized form
    // holds the stored value, 4.
    this.slotAddress = slotAddress+1;
  }

  // Setter and Getter for the page number
  public int getPageNumber()
  {
    return pageNumber;
  }
  public void setPageNumber(int pageNumber)
  {
    this.pageNumber = pageNumber;
  }

  // Command Type
  public int getCommandType()
  {
    return commandType;
  }
  public void setCommandType(int commandType)
  {
    this.commandType = commandType;
  }


  // The getter and the setter for the number of pages that we use
  // for the sub pages impact
  public int getNumberOfPages()
  {
    return numberOfPages;
  }
  public void setNumberOfPages(int numberOfPages)
  {
    this.numberOfPages = numberOfPages;
  }
  
  // Getter and setter for the page counter for the remove
  private int removeCounter = 0;
  public int getRemoveCounter()
  {
    return removeCounter;
  }
  public void setRemoveCounter(int removeCounter)
  {
    this.removeCounter = removeCounter;
  }
  
  // Get and set the exception impact exfactor for the KG2
  private boolean onePageException = false;
  public boolean getOnePageException()
  {
    return onePageException;
  }
  public void setOnePageException(boolean onePageException)
  {
    this.onePageException = onePageException;
  }
	
  // Getter and setter for the old command type
  public int getOld_CommandType()
  {
    return old_commandType;
  }
  public void setOld_CommandType(int old_commandType)
  {
    this.old_commandType = old_commandType;
  }

 // Setter for the name type
  public void setNameType(String _nameType)
  {
		nameType = _nameType;
  }
}
