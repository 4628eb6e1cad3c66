package com.briberia.icontrol.asi;

/**
 * <p>Title: QAM Data</p>
 *
 * <p>Description: Holds information for QAM feature</p>
 *
 */

public class QAMData extends Data
{

  //channel name
  public String channelName = "";
  /**
   * Each field has its own mask constant, a distinct power of two from 1 up to 262144, so masks
   * can be OR-ed into one long. A new field needs the next unused bit.
   */
  public final static long CHANNEL_NAME = 1;

  //front end lock
  public boolean frontEndLock = false;
  public final static long FRONT_END_LOCK = 2;

  //front end and card signal strength
  public int signalStrength = -1;
  public final static long SIGNAL_STRENGTH = 4;

  //front end BER (Bit Error Rate)
  public int ber = -1;
  public final static long BER = 8;

  //card Modulation Error Ratio
  public int cardMER = -1;
  public final static long CARD_MER = 16;

  //card actual BER (Bit Error Rate)
  public int cardActualBER = -1;
  public final static long CARD_ACTUAL_BER = 32;

  //card error vector magnitude
  public int cardEVM = -1;
  public final static long CARD_EVM = 64;

  //card TEF (Transport error flag) count
  public int cardTefCount = -1;
  public final static long CARD_TEF_COUNT = 128;

  //card signal strength
  public int cardSingalStrength = -1;
  public final static long CARD_SIGNAL_STRENGTH = 256;

  //card RX frequency
  public int rxFreq = -1;
  public final static long RX_FREQ = 512;

  //card symbol rate
  public int symbolRate = -1;
  public final static long SYMBOL_RATE = 1024;

  //card 2LO frequency
  public int twoLoFreq = -1;
  public final static long TWO_LO_FREQ = 2048;

  //card constelation
  public int constellation = -1;
  public final static long CONSTELLATION = 4096;

  //card inversion state
  public boolean inversion = false;
  public final static long INVERSION = 8192;

  //card v control flag
  public boolean vControl = false;
  public final static long V_CONTROL = 16384;

  //card uncorrectable packet mode
  public int uncorrectablePacketMode = -1;
  public final static long UNC_PACKET_MODE = 32768;

  //card carrier receiver loop bandwith
  public int carrierReceiverLoopBandwith = -1;
  public final static long CARRIER_RECV_LOOP = 65536;

  //card carrier acquisition range
  public int carrierAcquisitionRange = -1;
  public final static long CARRIER_ACQ_RANGE = 131072;

  public boolean troubleShoot = false;
  /**
   * This is the highest mask in use, so the next field would take 524288.
   */
  public final static long TROUBLESHOOT = 262144;

  public QAMData()
  {
  }

  /** Copy constructor. */
  public QAMData(QAMData qamData)
  {
    // hasChanged and logId come from Data. A field added to this class must also be copied here,
    // or copies made by makeClone lose it.
    hasChanged = qamData.hasChanged;
    logId = qamData.logId;
    channelName = qamData.channelName;
    frontEndLock = qamData.frontEndLock;
    signalStrength = qamData.signalStrength;
    ber = qamData.ber;
    cardMER = qamData.cardMER;
    cardActualBER = qamData.cardActualBER;
    cardEVM = qamData.cardEVM;
    cardTefCount = qamData.cardTefCount;
    cardSingalStrength = qamData.cardSingalStrength;
    rxFreq = qamData.rxFreq;
    symbolRate = qamData.symbolRate;
    twoLoFreq = qamData.twoLoFreq;
    constellation = qamData.constellation;
    inversion = qamData.inversion;
    vControl = qamData.vControl;
    uncorrectablePacketMode = qamData.uncorrectablePacketMode;
    carrierReceiverLoopBandwith = qamData.carrierReceiverLoopBandwith;
    carrierAcquisitionRange = qamData.carrierAcquisitionRange;
    troubleShoot = qamData.troubleShoot;
  }

  /**
   * The copy is built field by field through the copy constructor, not through Object.clone.
   */
  public Data makeClone() throws CloneNotSupportedException
  {
    return new QAMData(this);
  }

  public String toString()
  {
  	// The output is Data's text followed by one line per field, and it ends with a newline.
  	return super.toString() +
      "\nQAMData:" +
      "\nchannelName = " + channelName +
      "\nfrontEndLock = " + frontEndLock +
      "\nsignalStrength = " + signalStrength +
      "\nber = " + ber +
      "\ncardMER = " + cardMER +
      "\ncardActualBER = " + cardActualBER +
      "\ncardEVM = " + cardEVM +
      "\ncardTefCount = " + cardTefCount +
      "\ncardSingalStrength = " + cardSingalStrength +
      "\nrxFreq = " + rxFreq +
      "\nsymbolRate = " + symbolRate +
      "\n2LoFreq = " + twoLoFreq +
      "\nconstellation = " + constellation +
      "\ninversion = " + inversion +
      "\nvControl = " + vControl +
      "\nuncorrectablePacketMode = " + uncorrectablePacketMode +
      "\ncarrierReceiverLoopBandwith = " + carrierReceiverLoopBandwith +
      "\ncarrierAcquisitionRange = " + carrierAcquisitionRange +
      "\ntroubleShoot = " + troubleShoot +
      "\n";
  }
}
