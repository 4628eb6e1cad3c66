package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements
    XVP1801_0073Interface, MSBRelationInterface,
    RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
    GenericControlParameterListener, AR_ConverterListener,
    MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
    GenericParamClassOwner {
  private int phase;

  private XVP3901_LoudnessMeter mLoudnessMeter;

  /**
   * Handles the module configuration reply. Byte 0 is the slot 1 module type and byte 3 the slot 2
   * type; bytes 1-2 and 4-5 hold their versions as four nibbles. Creates the handler for each type
   * and queues its GET requests. Always returns true.
   */
  private boolean _1441(byte[] aMessage, Map exMap) {
    showMessage("1441", aMessage);

    // Module Configuration
    int tmp = checkRange(aMessage[0], 0, 16);
    // moduleInstalled_1 starts at -1, outside 0..16, so the first reply always reports the type.
    // After that only changes are put in exMap.
    if (moduleInstalled_1 != tmp) {
      moduleInstalled_1 = tmp;
      // The index is the 0..16 value asked of checkRange, so IntegerParams must have at least 17
      // entries.
      exMap.put("dModuleInstalled1", ServiceConstants.IntegerParams[tmp]);
    }
    StringBuffer sb = new StringBuffer();
    // Types 0xB..0x10 (DSP700 JA) get the longer label. The same range selects the branch further
    // down.
    if (moduleInstalled_1 >= 0xB && moduleInstalled_1 <= 0x10) {
      sb.append("Version: ");
    }
    else {
      sb.append("Ver: ");
    }

    // The 0x0f mask is needed because the byte is sign-extended before the shift. For 0x9A, >> 4
    // alone gives -7 and the mask turns it into 9.
    sb.append((aMessage[1] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[1]) & 0x0f);
    sb.append(".");
    sb.append((aMessage[2] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[2]) & 0x0f);
    extModuleVersion_1 = sb.toString();
    // Each nibble is weighted as one decimal digit, so bytes 0x12, 0x34 give 1234. A nibble above
    // 9 spills into the next place: 0x0A, 0x00 gives 1000, the same as 0x10, 0x00.
    extModuleVersionNumber_1 = ((aMessage[1] >> 4) & 0x0f) * 1000
        + ((aMessage[1]) & 0x0f) * 100 + ((aMessage[2] >> 4) & 0x0f) * 10
        + (aMessage[2] & 0x0f);
    // Unlike the type, the version text is put in exMap on every reply.
    exMap.put("dModuleVer1", new MTParameter(sb.toString(), 1, true, 1));

    tmp = checkRange(aMessage[3], 0, 16);
    if (moduleInstalled_2 != tmp) {
      moduleInstalled_2 = tmp;
      exMap.put("dModuleInstalled2", ServiceConstants.IntegerParams[tmp]);
    }
    sb = new StringBuffer();
    if (moduleInstalled_2 >= 0xB && moduleInstalled_2 <= 0x10) {
      sb.append("Version: ");
    }
    else {
      sb.append("Ver: ");
    }

    sb.append((aMessage[4] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[4]) & 0x0f);
    sb.append(".");
    sb.append((aMessage[5] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[5]) & 0x0f);
    extModuleVersion_2 = sb.toString();
    extModuleVersionNumber_2 = ((aMessage[4] >> 4) & 0x0f) * 1000
        + ((aMessage[4]) & 0x0f) * 100 + ((aMessage[5] >> 4) & 0x0f) * 10
        + (aMessage[5] & 0x0f);
    exMap.put("dModuleVer2", new MTParameter(sb.toString(), 1, true, 1));

    // request parameters

    // Decoders
    if (moduleInstalled_1 == 1) {
      // Handlers are created anew on each configuration reply. Instance 0 is slot 1 and goes in
      // the third byte of every GET below.
      dolbyDec1 = new XVP3901_DolbyDecoderClass(this, 0);
      //GET Decoder Version
      setCommand(0x1380, new byte[] {
          0x13, (byte) 0x80, (byte) 0x00
      }, "GET_1", true);
      //GET Decoder Status
      setCommand(0x1300, new byte[] {
          0x13, (byte) 0x00, (byte) 0x00
      }, "GET_11", true);
      //GET Decoder Av error state
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x00
      }, "GET_12", true);
      //GET For Instance Decoder Loudness
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x00
      }, "GET_13", true);
      //GET For Instance Decoder Loudness Value Instance0
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x01
      }, "GET_131", true);
      //GET For Instance Decoder Loudness Value Instance1
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x02
      }, "GET_132", true);
      //GET For Instance Decoder Loudness Value Instance2
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x03
      }, "GET_133", true);
      //GET For Instance Decoder Loudness Value Instance3
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x04
      }, "GET_134", true);
      //GET For Instance Decoder Loudness Value Instance4
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x05
      }, "GET_135", true);
      //GET For Instance Decoder Loudness Value Instance5
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x06
      }, "GET_136", true);
      //GET For Instance Decoder Loudness Value Instance6
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x07
      }, "GET_137", true);
      //GET For Instance Decoder Loudness Time
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x00
      }, "GET_14", true);
    }
    else if (moduleInstalled_1 == 4
        || (moduleInstalled_1 >= 5 && moduleInstalled_1 <= 10)) {
      // The version number is passed at construction, so it must be parsed above before this
      // branch runs.
      dup701_1 = new XVP3901_DUP701Class(this, 0, phase, extModuleVersionNumber_1);
      dup701_1.initInfo(exMap);
      //GET Module Version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x00
      }, "GET_1", true);
      //GET Module Configuration
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x00
      }, "GET_11", true);
      // Types 5..10 run the DUP701 class in DSP700 mode. Each of 0x1613, 0x1617 and 0x1619 is
      // queued twice, with the last byte 0 and 1.
      if (moduleInstalled_1 >= 5 && moduleInstalled_1 <= 10) {
        dup701_1.setDSP700Mode(true, moduleInstalled_1);
        dup701_1.initDsp700Info(exMap);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x00, (byte) 0x00
        }, "GET_12", true);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x00, (byte) 0x01
        }, "GET_13", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x00, (byte) 0x00
        }, "GET_14", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x00, (byte) 0x01
        }, "GET_15", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x00, (byte) 0x00
        }, "GET_16", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x00, (byte) 0x01
        }, "GET_17", true);
      }
    }
    else if (moduleInstalled_1 == 3) {
      // Encoder E
      encoderE_1 = new XVP3901_DolbyE_EncoderClass(this, 0);
      encoderE_1.initInfo(exMap);
      //GET Encoder E Version
      setCommand(0x1450, new byte[] {
          0x14, (byte) 0x50, (byte) 0x00
      }, "GET_11", true);
      //GET Module Status
      setCommand(0x1453, new byte[] {
          0x14, (byte) 0x53, (byte) 0x00
      }, "GET_12", true);
      //GET Module AV Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x00
      }, "GET_13", true);
    }
    else if (moduleInstalled_1 == 2) {
      //ENCODER D
      encoderD_1 = new XVP3901_DolbyD_EncoderClass(this, 0);
      encoderD_1.initInfo(exMap);
      encoderD_1.setExtModuleVersionNumber(extModuleVersionNumber_1, exMap);
      //GET Encoder Version
      setCommand(0x1458, new byte[] {
          0x14, (byte) 0x58, (byte) 0x00
      }, "GET_11", true);
      //GET Module Status
      setCommand(0x1455, new byte[] {
          0x14, (byte) 0x55, (byte) 0x00
      }, "GET_12", true);
      //GET Module Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x00
      }, "GET_13", true);
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x00
      }, "GET_14", true);
    }
    else if (moduleInstalled_1 >= 0xB && moduleInstalled_1 <= 0x10) {
      // DSP-700 / -702 CONTROL
      dsp700JA_1 = new DSP700_JAClass(this, 0);
      dsp700JA_1.initInfo(exMap);
      dsp700JA_1.setModuleType(moduleInstalled_1, exMap);
      // GET module version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x00
      }, "GET_1", true);

      // GET NOTIFY MODE
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x00
      }, "GET_11", true);

      setCommand(0x1B2E, new byte[] {
          0x1B, (byte) 0x2E, (byte) 0x00
      }, "GET_12", true);

      // GET MIXING / ROUTING UNIT PANORAMA ANGLE
      for (int i = 0; i < 8; i++) {
        // The last byte is the channel 0..7. Keys run "GET_110" to "GET_117", clear of the
        // "GET_11".."GET_17" keys used by the other slot 1 branches.
        setCommand(0x1B34, new byte[] {
            0x1B, (byte) 0x34, (byte) 0x00, (byte) i
        }, "GET_1" + (i + 10), true);
      }
    }

    if (moduleInstalled_2 == 1) {
      dolbyDec2 = new XVP3901_DolbyDecoderClass(this, 1);
      //GET Decoder Version
      setCommand(0x1380, new byte[] {
          0x13, (byte) 0x80, (byte) 0x01
      }, "GET_2", true);
      //GET Decoder Status
      setCommand(0x1300, new byte[] {
          0x13, (byte) 0x00, (byte) 0x01
      }, "GET_21", true);
      //GET Decoder Av error state
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x01
      }, "GET_22", true);
      //GET For Instance Decoder Loudness
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x00
      }, "GET_23", true);
      //GET For Instance Decoder Loudness Value Instance0
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x01
      }, "GET_231", true);
      //GET For Instance Decoder Loudness Value Instance1
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x02
      }, "GET_232", true);
      //GET For Instance Decoder Loudness Value Instance2
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x03
      }, "GET_233", true);
      //GET For Instance Decoder Loudness Value Instance3
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x04
      }, "GET_234", true);
      //GET For Instance Decoder Loudness Value Instance4
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x05
      }, "GET_235", true);
      //GET For Instance Decoder Loudness Value Instance5
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x06
      }, "GET_236", true);
      //GET For Instance Decoder Loudness Value Instance6
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x07
      }, "GET_237", true);
      //GET For Instance Decoder Loudness Time
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x01
      }, "GET_24", true);
    }
    else if (moduleInstalled_2 == 4
        || (moduleInstalled_2 >= 5 && moduleInstalled_2 <= 10)) {
      dup701_2 = new XVP3901_DUP701Class(this, 1, phase, extModuleVersionNumber_2);
      dup701_2.initInfo(exMap);
      //GET Module Version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x01
      }, "GET_2", true);
      //GET Module Configuration
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x01
      }, "GET_21", true);
      // The enclosing branch already limits the type to 4 or 5..10, so >= 5 here means 5..10 as in
      // slot 1.
      if (moduleInstalled_2 >= 5) {
        dup701_2.setDSP700Mode(true, moduleInstalled_2);
        dup701_2.initDsp700Info(exMap);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x01, (byte) 0x00
        }, "GET_22", true);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x01, (byte) 0x01
        }, "GET_23", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x01, (byte) 0x00
        }, "GET_24", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x01, (byte) 0x01
        }, "GET_25", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x01, (byte) 0x00
        }, "GET_26", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x01, (byte) 0x01
        }, "GET_27", true);
      }
    }
    else if (moduleInstalled_2 == 3) {
      // Encoder E
      encoderE_2 = new XVP3901_DolbyE_EncoderClass(this, 1);
      encoderE_2.initInfo(exMap);
      //GET Encoder Version
      setCommand(0x1450, new byte[] {
          0x14, (byte) 0x50, (byte) 0x01
      }, "GET_21", true);
      //GET Module Status
      setCommand(0x1453, new byte[] {
          0x14, (byte) 0x53, (byte) 0x01
      }, "GET_22", true);
      //GET Module AV Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x01
      }, "GET_23", true);
    }
    else if (moduleInstalled_2 == 2) {
      //ENCODER D
      encoderD_2 = new XVP3901_DolbyD_EncoderClass(this, 1);
      encoderD_2.setExtModuleVersionNumber(extModuleVersionNumber_2, exMap);
      encoderD_2.initInfo(exMap);
      //GET Encoder Version
      setCommand(0x1458, new byte[] {
          0x14, (byte) 0x58, (byte) 0x01
      }, "GET_21", true);
      //GET Module Status
      setCommand(0x1455, new byte[] {
          0x14, (byte) 0x55, (byte) 0x01
      }, "GET_22", true);
      //GET Module Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x01
      }, "GET_23", true);
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x01
      }, "GET_24", true);
    }
    else if (moduleInstalled_2 >= 0xB && moduleInstalled_2 <= 0x10) {
      // DSP-700
      dsp700JA_2 = new DSP700_JAClass(this, 1);
      dsp700JA_2.initInfo(exMap);
      dsp700JA_2.setModuleType(moduleInstalled_2, exMap);
      // GET module version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x01
      }, "GET_2", true);

      // GET NOTIFY MODE
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x01
      }, "GET_21", true);

      setCommand(0x1B2E, new byte[] {
          0x1B, (byte) 0x2E, (byte) 0x01
      }, "GET_22", true);

      // GET MIXING / ROUTING UNIT PANORAMA ANGLE
      for (int i = 0; i < 8; i++) {
        // Same as slot 1, with instance byte 1. Keys run "GET_210" to "GET_217".
        setCommand(0x1B34, new byte[] {
            0x1B, (byte) 0x34, (byte) 0x01, (byte) i
        }, "GET_2" + (i + 10), true);
      }
    }

    // Encoder info is active only for Dolby E (3) or Dolby D (2) modules.
    changeParameterInfo(exMap, "dMDCfgEncA_INFO", moduleInstalled_1 == 3 || moduleInstalled_1 == 2, null);
    changeParameterInfo(exMap, "dMDCfgEncB_INFO", moduleInstalled_2 == 3 || moduleInstalled_2 == 2, null);
    boolean dec1Present = moduleInstalled_1 == 1;
    boolean dec2Present = moduleInstalled_2 == 1;
    changeParameterInfo(exMap, "dMDStatusDecoder_INFO", dec1Present, null);
    changeParameterInfo(exMap, "dMDStatusDecoder2_INFO", dec2Present, null);

    // Decoder presence toggles choices 3 and 4 of the inputs list. The same parameter object is
    // reported under both keys, so the choices array must have at least five entries.
    MTParameter p = (MTParameter) parameters.get(METADATA_CONFIG_INPUTS_I[0]);
    if (p != null) {
      MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
      if (ch != null) {
        ch.choices[3].active = dec1Present;
        ch.choices[4].active = dec2Present;
        //value changed
        exMap.put(METADATA_CONFIG_INPUTS_I[0], p);
        exMap.put(METADATA_CONFIG_INPUTS_I[1], p);
      }
    }
    // For the backup list the decoders are choices 4 and 5, so this array needs at least six
    // entries.
    p = (MTParameter) parameters.get(METADATA_CONFIG_BACKUP_I[0]);
    if (p != null) {
      MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
      if (ch != null) {
        ch.choices[4].active = dec1Present;
        ch.choices[5].active = dec2Present;
        //value changed
        exMap.put(METADATA_CONFIG_BACKUP_I[0], p);
        exMap.put(METADATA_CONFIG_BACKUP_I[1], p);
      }
    }

    // Runs last so it sees the handlers and choices updated above.
    checkMetadataGeneralParameters(exMap);

    return true;
  }

  /**
   * Starts at -1, outside 0..1, so the first 0x12F4 reply always reports the state.
   */
  private int gen1PcmDecodeVal = -1;
  private int gen2PcmDecodeVal = -1;
  /**
   * Decoder code 0. The general metadata check follows because this reply may change what it
   * depends on.
   */
  private boolean _1381(byte[] aMessage, Map exMap) {
    procDecoderMsg(0, aMessage, exMap);
    checkMetadataGeneralParameters(exMap);
    return true;
  }

  private boolean _1301(byte[] aMessage, Map exMap) {
    return procDecoderMsg(1, aMessage, exMap);
  }

  /**
   * The 0x1480 AV error request is sent for decoder, Dolby E and Dolby D slots, so the reply goes
   * to all three. Each one acts only if its handler exists for the instance in byte 0. Always
   * returns true.
   */
  private boolean _1481(byte[] aMessage, Map exMap) {
    procDecoderMsg(2, aMessage, exMap);
    procEncoder_E(2, aMessage, exMap);
    procEncoder_D(2, aMessage, exMap);
    return true;
  }

  private boolean _1484(byte[] aMessage, Map exMap) {
    return procDecoderMsg(3, aMessage, exMap);
  }

  /**
   * Loudness time (0x1486) is requested for both decoder and Dolby D slots, so the reply goes to
   * both.
   */
  private boolean _1487(byte[] aMessage, Map exMap) {
    procDecoderMsg(4, aMessage, exMap);
    procEncoder_D(4, aMessage, exMap);
    return true;
  }

  /**
   * Byte 0 selects the instance, 0 or 1. Returns false when that slot has no decoder handler.
   */
  private boolean procDecoderMsg(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && dolbyDec1 != null) {
      return dolbyDec1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && dolbyDec2 != null) {
      return dolbyDec2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }

  private boolean _1601(byte[] aMessage, Map exMap) {
    return procDUP701Msg(0, aMessage, exMap);
  }

  private boolean _1611(byte[] aMessage, Map exMap) {
    return procDUP701Msg(1, aMessage, exMap);
  }

  private boolean _1614(byte[] aMessage, Map exMap) {
    return procDUP701Msg(2, aMessage, exMap);
  }

  private boolean _1618(byte[] aMessage, Map exMap) {
    return procDUP701Msg(3, aMessage, exMap);
  }

  private boolean _161A(byte[] aMessage, Map exMap) {
    return procDUP701Msg(4, aMessage, exMap);
  }

  /**
   * Slots with types 4..10 (DUP701) and 0xB..0x10 (DSP700 JA) both answer on 0x16xx codes. For an
   * instance, the DUP701 handler is checked first, and the JA handler is used only when no DUP701
   * handler exists.
   */
  private boolean procDUP701Msg(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0) {
      if (dup701_1 != null) {
        return dup701_1.processMessage(aMessageCode, aMessage, exMap);
      }
      else if (dsp700JA_1 != null) {
        return dsp700JA_1.processMessage(aMessageCode, aMessage, exMap);
      }
    }
    else if (inst == 1) {
      if (dup701_2 != null) {
        return dup701_2.processMessage(aMessageCode, aMessage, exMap);
      }
      else if (dsp700JA_2 != null) {
        return dsp700JA_2.processMessage(aMessageCode, aMessage, exMap);
      }
    }
    return false;
  }


  private boolean procDSP700_JA_Msg(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && dsp700JA_1 != null) {
      return dsp700JA_1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && dsp700JA_2 != null) {
      return dsp700JA_2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }

  /**
   * This reply carries code 0 for both the Dolby E and the Dolby D handler. Only the one created
   * for the instance in byte 0 reacts.
   */
  private boolean _144E(byte[] aMessage, Map exMap) {
    procEncoder_E(0, aMessage, exMap);
    procEncoder_D(0, aMessage, exMap);
    return true;
  }

  private boolean _1451(byte[] aMessage, Map exMap) {
    return procEncoder_E(1, aMessage, exMap);
  }

  private boolean _1454(byte[] aMessage, Map exMap) {
    return procEncoder_E(3, aMessage, exMap);
  }

  /**
   * Returns false when the instance has no Dolby E handler.
   */
  private boolean procEncoder_E(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && encoderE_1 != null) {
      return encoderE_1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && encoderE_2 != null) {
      return encoderE_2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }

  private boolean _1459(byte[] aMessage, Map exMap) {
    return procEncoder_D(1, aMessage, exMap);
  }

  private boolean _1456(byte[] aMessage, Map exMap) {
    return procEncoder_D(3, aMessage, exMap);
  }

  /**
   * Returns false when the instance has no Dolby D handler.
   */
  private boolean procEncoder_D(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && encoderD_1 != null) {
      return encoderD_1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && encoderD_2 != null) {
      return encoderD_2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }

  /**
   * Generator code 0, then the metadata, downmix and SD line checks, in that order. Always returns
   * true.
   */
  private boolean _12F1(byte[] aMessage, Map exMap) {
    mdGenerator.processMessage(0, aMessage, exMap);
    checkMetadataGeneralParameters(exMap);
    processDownMixOperMode(exMap);
    checkLineWarning_SD(exMap);
    return true;
  }

  private boolean _12F4(byte[] aMessage, Map exMap) {
    for (int i = 0; i < 8; i++) {
      // Shift binds tighter than &, so this is bit i of byte 0. Bits 0..7 map to mdPresence[0..7],
      // and each change is reported only once.
      int tmp = aMessage[0] >> i & 1;
      if (mdPresence[i] != tmp) {
        mdPresence[i] = tmp;
        exMap.put(METADATA_PRESENCE_ARRAY[i], ServiceConstants.IntegerParams[tmp]);
      }
    }

    int tmp = (aMessage[1] >> 6) & 0x01;
    if (gen1PcmDecodeVal != tmp) {
      gen1PcmDecodeVal = tmp;
      exMap.put(GENERATOR_PCM_DECODER_STATE[0], ServiceConstants.IntegerParams[tmp]);
      // Generator info is active only while bit 6 is clear.
      changeParameterInfo(exMap, "dMDCfgGenerator_INFO", tmp == 0, null);
    }
    // Bit 6 of byte 2 is the second generator's PCM decoder state, as bit 6 of byte 1 is the
    // first's.
    tmp = (aMessage[2] >> 6) & 0x01;
    if (gen2PcmDecodeVal != tmp) {
      gen2PcmDecodeVal = tmp;
      exMap.put(GENERATOR_PCM_DECODER_STATE[1], ServiceConstants.IntegerParams[tmp]);
      changeParameterInfo(exMap, "dMDCfgGenerator2_INFO", tmp == 0, null);
    }
    // Runs after the presence and PCM state updates. The checks that follow then see both.
    mdGenerator.processMessage(1, aMessage, exMap);
    checkMetadataGeneralParameters(exMap);
    refreshDownMixStatusBytes(exMap);
    return true;
  }

  /**
   * The generator must process the reply first, so the selected input and program passed on are
   * current.
   */
  private boolean _12F6(byte[] aMessage, Map exMap) {
    boolean ret = mdGenerator.processMessage(2, aMessage, exMap);
    boolean[] pres = new boolean[2];
    for (int i = 0; i < 2; i++) {
      // For each generator, this records whether its selected input is present.
      pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
    }
    mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog,
        mdGenerator.mdCurrSEG1_Prog,
        pres, parameters, exMap);
    mLoudnessMeter.updateAcceptButton(exMap, parameters);
    return ret;
  }

  /**
   * The dialnorm update takes the segment 3 input and current values read just above.
   */
  private boolean _12F8(byte[] aMessage, Map exMap) {
    boolean ret = mdGenerator.processMessage(3, aMessage, exMap);
    boolean[] pres = new boolean[2];
    for (int i = 0; i < 2; i++) {
      pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
    }
    mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3,
        mdGenerator.mDolbyMetaCurSeg3,
        mdGenerator.mdCurrSEG1_Prog, pres, exMap);
    return ret;
  }

  private boolean _12E9(byte[] aMessage, Map exMap) {
    boolean ret = mdGenerator.processMessage(4, aMessage, exMap);
    boolean[] pres = new boolean[2];
    for (int i = 0; i < 2; i++) {
      pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
    }
    mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog,
        mdGenerator.mdCurrSEG1_Prog,
        pres, parameters, exMap);
    mLoudnessMeter.updateAcceptButton(exMap, parameters);
    return ret;
  }

  private XVP3901_DolbyDecoderClass dolbyDec1;
  private XVP3901_DolbyDecoderClass dolbyDec2;

  private int moduleInstalled_1 = -1;
  private int moduleInstalled_2 = -1;
  private String extModuleVersion_1 = "";
  private String extModuleVersion_2 = "";
  private int extModuleVersionNumber_1 = -1;
  private int extModuleVersionNumber_2 = -1;
  private XVP3901_DUP701Class dup701_1;
  private XVP3901_DUP701Class dup701_2;
  private XVP3901_DolbyE_EncoderClass encoderE_1;
  private XVP3901_DolbyE_EncoderClass encoderE_2;
  private XVP3901_DolbyD_EncoderClass encoderD_1;
  private XVP3901_DolbyD_EncoderClass encoderD_2;

  private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);

  // DSP-700 family modules
  private DSP700_JAClass dsp700JA_1;
  private DSP700_JAClass dsp700JA_2;

  //PCMG presence
  private int mdPresence[] = {
      -1, -1, -1, -1, -1, -1, -1, -1
  };
}
