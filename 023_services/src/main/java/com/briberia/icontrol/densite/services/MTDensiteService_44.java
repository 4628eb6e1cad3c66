/*
 * Adds audio-group control to the shared down-converter service: one setting picks the group pair
 * to de-embed and one picks the AES output group. It adds the poll 0x1af6, decodes its 0x1af7
 * reply into aGrpPair and aGrp, and builds the 0x1af8 write for either setting; every other opcode
 * and parameter goes to the superclass. The two cached fields are shared by reading and writing.
 * Each write packs both bits, so the bit that is not being changed comes from the last reply.
 * doExtraInit sets the lookup entries and alarms before calling the superclass, then names the MSB
 * adapter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HDC1801_0044Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * Service the HD Down Converter densite card.
 *
 */
public class MTDensiteService_44
  extends MTDensiteService_HDC
  implements HDC1801_0044Interface
{
  /* logging variable */
  static Logger log = Logger.getLogger(MTDensiteService_HDC.class);
  
  /* audio variables */
  private int audioChannelGroupPair = -1;
  /**
   * Both fields stay -1 until the first 0x1af7 reply; each setter reads the other field to fill
   * the bit it leaves unchanged.
   */
  private int audioChannelGroup     = -1;
  
  /* service constructor */
  public MTDensiteService_44() throws RemoteException
  {  
    super();
    
    log.info("Service HDC-1801 Started");
  }
  
  /* finish initialization */
  protected void doExtraInit()
  {
    /* srv entries */
    Entry[] entries = {
        new net.jini.lookup.entry.Name( "HDC-1801" ),
        new net.jini.lookup.entry.Comment( "HD Down-converter"),
        new com.sun.jini.lookup.entry.BasicServiceType( "densite.HDC1801_44" ),
        new com.briberia.icontrol.service.MirandaServiceStatus("OK"),
        new net.jini.lookup.entry.ServiceInfo(
            /*sProduct*/         "HDC-1801",
            /*sManufacturer*/    "Miranda Technologies Inc.",
            /*sVendor*/          "Miranda Technologies Inc.",
            /*sVersion*/         "1.00",
            /*sModel*/           "HDC-1801",
            /*sSerialNumber*/    "0760-9900-205 (fw: " + firmware_version + ")"
            )
          };
    
    // Stored before super.doExtraInit runs, as is the alarm setup below.
    this.entrys = entries;
    
    /* supported alarms */
    initAlarms("HDC-1801");

    // The adapter is named only after the superclass step.
    super.doExtraInit();
    
    /* initialize msb */
    msbAdapter.initializeParameters("HDC-1801", "HDC-1801", "HDC-1801");
  }

  /* initialize extra parameters */
  protected void getExtraParamInfos(HashMap params)
  {
    MTChoiceInfo chInf;
    
    chInf = new MTChoiceInfo();
    chInf.name = "Audio De-Embed";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Group 1 & 2", "1&2", true);
    chInf.choices[1] = new MTChoice("Group 3 & 4", "3&4", true);
    // A choice's index equals bit 2 of the reply byte.
    params.put("aGrpPair_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "AES Out";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
    chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
    // A choice's index equals bit 1 of the reply byte.
    params.put("aGrp_INFO", new MTParameter(chInf, 22, true, 2));    
  }
  
  /** 
   * Get the list of initialization commands.
   */
  protected MTDensiteCommand[] getInitializationCommands( )
  {
    /* add generic commands */
    java.util.Vector  commands         = getGeneralInitializationCommands();
    MTDensiteCommand  command          = null;

    /* get audio group status */
    command = new MTDensiteCommand( );
    // The message is the upcode's high byte and then its low byte.
    command.message = new byte[2];
    command.message[0] = (byte)0x1a;
    command.message[1] = (byte)0xf6;
    command.upcode = 0x1af6;
    command.commandType = 10;
    commands.add( command );
    
    // Copies the general commands plus the audio poll into one array sized to the Vector.
    final MTDensiteCommand initialCommands[] =  new MTDensiteCommand[commands.size()];
    commands.toArray( initialCommands );
    
    return initialCommands;
  }
  
  /* message received */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
  {    
    // Holds this instance's monitor while decoding, so it cannot interleave with other code that
    // locks it.
    synchronized( this )
    {
      /* process message */
      switch( message.upcode )
      {
        case 0x1af7:
        {
          return handleChannelGroupStatus(message, exMap);
        }
        
        // Every other reply opcode goes to the superclass.
        default: return super.messageReceived(message, exMap);
      }
    }
  }
  
  /* get reception opcode */
  protected int getReceptionOpcode(int opc)
  {
    switch(opc)
    {
      case 0x1af6:
        return 0x1af7;
      default:
        return super.getReceptionOpcode(opc);
    }
  }
  
  /* handle ch grp status */
  private boolean handleChannelGroupStatus(MTDensiteCommand message, HashMap exMap)
  {
    /* msg format */
    int  value;
    // Only msg[0] is read and its length is not checked.
    byte msg[] = message.message;
    boolean changed = false;
    
    // For example, msg[0] = 0x06 gives pair 1 and group 1, while 0x02 gives pair 0 and group 1.
    value = ((msg[0] & 0x04) == 0) ? 0 : 1;
    if( audioChannelGroupPair  != value )
    {
      changed = true;
      audioChannelGroupPair = value;
      exMap.put("aGrpPair", new MTParameter(new Integer(audioChannelGroupPair), 1, true, 1));
    }
    
    value = ((msg[0] & 0x02) == 0) ? 0 : 1;
    if( audioChannelGroup != value )
    {
      changed = true;
      audioChannelGroup = value;
      exMap.put("aGrp", new MTParameter(new Integer(audioChannelGroup), 1, true, 1));
    }
    
    // Returns false when the reply repeats the cached state.
    return changed;
  }
  
  /* process writable params */
  protected void setParam(Object paramID, String type, Object val)
  {
    // Ids that are not strings are ignored.
    if(paramID == null || !(paramID instanceof String))
      return;
    
    String key = (String)paramID;
    
    /* audio channel pair */
    if (key.equalsIgnoreCase("aGrpPair"))
    {
      setAudioChannelGroupPair(val, type, key);
    }
    /* audio channel group */
    else if (key.equalsIgnoreCase("aGrp"))
    {
      setAudioChannelGroup(val, type, key);
    }
    else super.setParam(paramID, type, val);
  }
  
  /* set audio ch group pair */
  private void setAudioChannelGroupPair(final Object val, String type, final String key)
  {
    // val must be an Integer even for inc and dec, because it is cast before the type is checked.
    int newValue = ((Integer)val).intValue();
   
    // SET drops values outside 0–1, inc and dec do nothing at their limit, and any other type
    // sends val as given.
    if(type.equalsIgnoreCase("SET"))
    {
      if(newValue < 0 || newValue > 1) return;
    }
    else if(type.equalsIgnoreCase("inc"))
    {
      if(audioChannelGroupPair == 1) return;
      newValue = 1;
    }
    else if(type.equalsIgnoreCase("dec"))
    {
      if(audioChannelGroupPair == 0) return;
      newValue = 0;
    }
    
    byte[] msg = new byte[3];
    msg[0] = 0x1a;
    msg[1] = (byte)0xf8;
    // Uses the reply's bit layout; for example, group 1 with new pair 1 gives (1<<1)|(1<<2) =
    // 0x06.
    msg[2] = (byte)((audioChannelGroup<<1) | (newValue<<2));

    // The cached fields are not changed here; they update when the next 0x1af7 reply is decoded.
    setCommand(0x1af8, msg, key, false);
  }
  
  /* set audio ch group */
  private void setAudioChannelGroup(final Object val, String type, final String key)
  {    
    int newValue = ((Integer)val).intValue();
    
    if(type.equalsIgnoreCase("SET"))
    {
      if(newValue < 0 || newValue > 1) return;
    }
    else if(type.equalsIgnoreCase("inc"))
    {
      if(audioChannelGroup == 1) return;
      newValue = 1;
    }
    else if(type.equalsIgnoreCase("dec"))
    {
      if(audioChannelGroup == 0) return;
      newValue = 0;
    }
    
    byte[] msg = new byte[3];
    msg[0] = 0x1a;
    msg[1] = (byte)0xf8;
    // The same layout as the pair setter; for example, new group 0 with pair 1 gives 0x04.
    msg[2] = (byte)((newValue<<1) | (audioChannelGroupPair<<2));

    setCommand(0x1af8, msg, key, false);
  }
}
