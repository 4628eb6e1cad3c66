package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface,MSBRelationInterface,RGBGenericProcampListener,MTRawDataProducer,MSBAdapterParent,GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient  {


  private int serviceVersion ;
  
//FORMAT

  private int in1Format = -1;
    private GenericControlParameterClass param_VTiming;
  private GenericControlParameterClass param_HTiming;
  private int fieldDelay = -1;
  private int fieldDelayMax = -1;
  private int horizontalTimingMax = -1;  
//OUTPUT FORMAT
  private int outFormat = -1;
//TIMECODE
    private byte[] metadataBytes;
    private int tcInsert = -1;   
    private int tcInsertLine = -1;
    private int tcDetect = -1;
    private int tcDupInsert = -1;
//ACTIVE FORMAT DESCRIPTION    
    private int afdInsert = -1;
    private int afdInsertLine = -1;
//AUDIO INSERT
    private int audioInsert = -1;
//CLOSE CAPTION
    private int sdLine_21_23_Insert = -1;
   
//DOLBY 
    private int dolbyDetect = -1;   
    private int dolbyInsert = -1;

   private int dolbyMode = -1;
   private int dolbyDialnorm = -1;    
   

    private byte[] fModeBytes ;
 
  private int cardModel = -1;
  
   // TIMECODE
  private void setTCDuplicate(String paramName , Object paramValue) {
    // Integer.MAX_VALUE from getNewIntVal means nothing is written. The same check guards every
    // setter.
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,tcDupInsert,0,1 );
    if(v==Integer.MAX_VALUE) return;
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],v,3);
    
    setMetadataMsg("dTCDuplicate");
    
  }
  // ACTIVE FORMAT DESCRIPTION

  private void setAFDInsert(String paramName , Object paramValue) {
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,afdInsert,0,outFormat==2?3:1 );
    if(v==Integer.MAX_VALUE) return;
    
      if(outFormat==2)    {
		  // SD output stores a 0-3 value in the low bits. Bit 3 is preserved, and all other bits
		  // of byte 0 are cleared.
		  metadataBytes[0] = (byte) (metadataBytes[0] & (byte)8); // Keep only bit 3
        metadataBytes[0] = (byte) (metadataBytes[0] | (byte)v);
    }
      else {
          metadataBytes[0] = DensiteByteParser.insertBitInByte(metadataBytes[0],v,3);
      }
    
    setMetadataMsg("dAFDInsertion");

  }
  // ACTIVE FORMAT DESCRIPTION LINE 
  private void setAFDInsertLine(String paramName , Object paramValue) {
    // The line choice is stored as an offset plus a base line. HD output (outFormat not 2) adds 9,
    // so index 0 is line 9. On the listed service versions, SD output adds 12 for even in1Format
    // and 8 for odd. Keep these bases matched with the lists built in updateAFDInsert_INFO.
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,afdInsertLine,0 ,outFormat==2?(in1Format%2==0?8:12):11 );
    if(v==Integer.MAX_VALUE) return;
     if(serviceVersion >=110 && (serviceVersion <900 || serviceVersion>=910) )
     {
       int add = 0;
       if(outFormat==2)
       {
		   if(in1Format%2==0) add = 12;
	       else add = 8;
        }
	        else add = 9;	       
	   metadataBytes[11] = (byte) (v+add);
     }
     else
     {
        metadataBytes[11] = (byte) (v+(outFormat==2?12:9));
     }
	        
      
    setMetadataMsg("dAFDInsertionLine");
    
  }
  // CLOSE CAPTION
  private void setLine21Blanking(String paramName , Object paramValue) {
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,sdLine_21_23_Insert,0,1 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],v,7);
    
    setMetadataMsg("vLine21Blank");
    
  }

  private void setAudioInsert(String paramName , Object paramValue) {

    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,audioInsert,0,outFormat==2?2:1 );
    if(v==Integer.MAX_VALUE) return;
    
    // Index 0-2 goes into bits 6 and 5: 0 is 00, 1 is 01, 2 is 10. processAudioInsert_Values reads
    // the pair back and clamps the unused value 3.
    int bitMSB = v == 2 ? 1:0; 
    int bitLSB = v == 1 ? 1:0; 
    
    
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],bitMSB,6);
    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1],bitLSB,5);

    
    setMetadataMsg("vAUDInsert");
    
  }
  // DOLBY
  private void setDolbyLineDetect(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyDetect,0,11 );
    if(v==Integer.MAX_VALUE) return;
    
    // Index 0-11 is sent as line 9-20.
    metadataBytes[4] = (byte) (v+9);
    
    setMetadataMsg("aDolbyLineDetect");
    
  }

  private void setDolbyLineInsert(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyInsert,0,11 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[5] = (byte) (v+9);
    
    
    setMetadataMsg("aDolbyLineInsert");
    
  }
  
    private void setMetadataInsert(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyMode,0,2 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[6] = (byte) v;   
    
    setMetadataMsg("dMetaDataInsert");
    
  }
  
  
    private void setDialnorm(String paramName , Object paramValue) {
    
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,dolbyDialnorm,0,7 );
    if(v==Integer.MAX_VALUE) return;
    
    metadataBytes[7] = (byte) v;   
    
    setMetadataMsg("dDolbyDialNorm");
    
  }

  

  // UPDATE METADATA

 
  private void setMetadataMsg(String paramName) {
    // A 14-byte frame: header 0x10 0x4E, then metadataBytes from offset 2. metadataBytes must be
    // non-null and hold at most 12 bytes or arraycopy throws. The whole buffer is resent for every
    // single field change.
    byte[] msg = new byte[14];
    msg[0] = 0x10;
    msg[1] = 0x4E;
    System.arraycopy( metadataBytes, 0, msg, 2, metadataBytes.length );
  

    setCommand(0x104e, msg,paramName,false); 
  }

 


  private void processTC_Values(Map exMap ) {
    if(metadataBytes  == null)return;
    if(in1Format == -1) return;
    // Bit 2 of byte 1. Byte 1 also holds TC duplicate (bit 3), audio insert (bits 6 and 5) and
    // line 21 blanking (bit 7).
    int insert = (metadataBytes[1] >> 2) & 0x01;
    insert = insert == 0 ? 0 : 1;
    if(tcInsert != insert) {
      tcInsert = insert;
      exMap.put("vTCInsert",ServiceConstants.IntegerParams[tcInsert]);
    }

    // Even in1Format maps lines 10-20 to indexes 0-10. Odd in1Format maps lines from 7 upward.
    if(in1Format%2 == 0) insert = checkRange(metadataBytes[3],10,20)-10;
    else insert = checkRange(metadataBytes[3],7,23)-7;
    
    if(tcInsertLine != insert) {
      tcInsertLine = insert;
      exMap.put("vTCInsertLine",ServiceConstants.IntegerParams[tcInsertLine]);
    }

    // Even in1Format maps line 9 to index 0, the first non-numeric choice, and lines 10-20 to
    // indexes 1-11.
    if(in1Format%2 == 0) insert = checkRange(metadataBytes[2],9,20)-9;
    else insert = checkRange(metadataBytes[2],6,23)-6;
    
    if(tcDetect != insert) {
      tcDetect = insert;
      exMap.put("vTcDetect",ServiceConstants.IntegerParams[tcDetect]);
    }
  }

  private void processAudioInsert_Values(Map exMap ) {
    if(metadataBytes  == null)return;
    if(outFormat == -1) return;
    int val = (metadataBytes[1] >> 5) & 0x03;


    if(outFormat == 2)val = checkRange(val,0,2);
    else val = checkRange(val,0,1);

    if(audioInsert != val) {
      audioInsert = val;
      exMap.put("vAUDInsert",ServiceConstants.IntegerParams[val]);
    }

  }

  private void processLine21_23(Map exMap ) {
    if(outFormat == -1) return;                
    if(in1Format == -1) return;                
    MTParameter p = (MTParameter)parameters.get("vLine21Blank_INFO");
    MTChoiceInfo info = (MTChoiceInfo) p.getValue();
    if(in1Format%2 == 0) info.name = LEX.GenericTitles[243];
    else info.name = LEX.GenericTitles[244];
    // Active for in1Format 0 or 1, or for SD output (outFormat 2).
    info.isActive = in1Format <= 1 || outFormat==2;
    p.setEnabled(info.isActive);
    p.setValue(info);
    exMap.put("vLine21Blank_INFO",p);
  }

  private void processVBIInsert_I(Map exMap) {
    if(outFormat == -1) return;                
    if(in1Format == -1) return;                


    // Enabled when an SD input goes to SD output, or a non-SD input goes to HD output.
    changeParameterInfo(exMap ,"vVBIInsert_INFO",(isSDIn()&& outFormat==2) || (!isSDIn() && outFormat != 2),null);
  }
  
  
  private void processAudioInsert_INFO(Map exMap) {



    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[131];

    if(outFormat == 2) {
      chInf.choices = new MTChoice[3];
      chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
      chInf.choices[1] = new MTChoice("Auto 20 bits" ,"20BT",true);
      chInf.choices[2] = new MTChoice("Auto 24 bits","24BT",true);
    }
    else {
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
      chInf.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
    }
    exMap.put("vAUDInsert_INFO",new MTParameter(chInf,22,true,1));
  }

  private void processTC_INFO(Map exMap ) {
  
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "SD Insertion Line";
      MTChoice[] choice;
      if(in1Format%2 == 0) {
        choice = new MTChoice[11];
        for(int i = 0 ; i<choice.length ; i++) choice[i] = new MTChoice(String.valueOf(10+i),null,true);
      }
      else {
        choice = new MTChoice[16];
        for(int i = 0 ; i<choice.length ; i++) choice[i] = new MTChoice(String.valueOf(7+i),null,true);
      }
      chInfo.choices = choice;

      exMap.put("vTCInsertLine_INFO",new MTParameter(chInfo,22,true,2));
    

      chInfo = new MTChoiceInfo();
      chInfo.name = "SD Detection Line";
      if(in1Format%2 == 0) {
        choice = new MTChoice[12];
        // Index 0 is a non-numeric entry, so numbered lines start at index 1. This matches the
        // offset of 9 used in processTC_Values.
        choice[0] = new MTChoice(LEX.GenericKeys[75],null,true);
        for(int i = 0 ; i<11 ; i++) choice[i+1] = new MTChoice(String.valueOf(10+i),null,true);
      }
      else {
        choice = new MTChoice[17];
        choice[0] = new MTChoice(LEX.GenericKeys[75],null,true);
        for(int i = 0 ; i<16 ; i++) choice[i+1] = new MTChoice(String.valueOf(7+i),null,true);
      }
      chInfo.choices = choice;
      exMap.put("vTcDetect_INFO",new MTParameter(chInfo,22,true,2));

      // The new lists are stored in parameters before processTimecodeInfo runs.
      parameters.putAll(exMap);

      processTimecodeInfo(exMap );

  }

 

 
 
  
  
  private void updateTiming(Map exMap) {
    if(outFormat == -1 )return;
    if(in1Format == -1)return;
    MTSliderInfo slInfo;
    MTParameter param = (MTParameter)parameters.get("vHTiming_INFO");

    // An existing slider info is reused, so min, fstep and nominal are set only on first creation.
    if(param == null ) {
      slInfo = new MTSliderInfo();
      slInfo.name = LEX.GenericTitles[53];
      slInfo.unit= LEX.GenericUnits[2];
      slInfo.min = 0;
      slInfo.fstep = 170;
      slInfo.nominal = 0;
    }
    else {
      slInfo = (MTSliderInfo)param.getValue();
    }
    boolean is60Hz = is60HzIn();
    if(is60Hz) {
      
      if(outFormat == 0)  {
        horizontalTimingMax = 2199;
        slInfo.step = 0.01348148148148148;
        
      } else if (outFormat == 1){
	  horizontalTimingMax = 1649;
	  slInfo.step = 0.01348148148148148;
	  
  }
      else {
        horizontalTimingMax = 1715;
        slInfo.step = 0.037037037037037035;
      }
    }
    else { //50Hz
      if(outFormat == 0) {
        horizontalTimingMax = 2639;
        slInfo.step = 0.013468013468013467;// 1/74.25 Mhz
      } else if (outFormat == 1) {
	 
	  horizontalTimingMax = 1979;
	  slInfo.step = 0.013468013468013467;// 1/74.25 Mhz
  } else {
        horizontalTimingMax = 1727;
        slInfo.step = 0.037037037037037035; //1/27 Mhz
      }
    }

    // The slider max is in the units of the step. For example, 2639 x 1/74.25 = 35.54. The 60 Hz
    // steps are 1.001 times the 50 Hz ones.
    slInfo.max = horizontalTimingMax * slInfo.step;
    // The range is set on param_HTiming before its value is published.
    param_HTiming.setMax(horizontalTimingMax);
    exMap.put("vHTiming_INFO",new MTParameter(slInfo,21, true,2) );
    exMap.put("vHTiming",new MTParameter(new Integer(param_HTiming.getValue()),1,true,1));
  }

  private boolean _1044(byte[] data , HashMap exMap) {
    // Kept so refreshFiedlMode can re-read the field delay when fieldDelayMax becomes known later.
    fModeBytes = data;
    
    
    // The signed byte is shifted by 16 into a 0-31 index. For example, -3 becomes 13.
    // setFrameDelay subtracts the 16 again.
    int val = data[0]+16;
    val = checkRange(val,0,31);
    val = param_VTiming.getParameterValue(val);
    if(val != Integer.MAX_VALUE) exMap.put("vVTiming",ServiceConstants.IntegerParams[val]);

    // Clamped only once updateTiming has set horizontalTimingMax, which needs both formats to be
    // known.
    val = DensiteByteParser.get2BytesVal(data[1],data[2]);
    if(horizontalTimingMax != -1) val = checkRange(val,0,horizontalTimingMax);
    val = param_HTiming.getParameterValue(val);
    if(val != Integer.MAX_VALUE) exMap.put("vHTiming",new MTParameter(new Integer(val),1,true,1));
    refreshFiedlMode(exMap);
   
    return true;
  }

  private void refreshFiedlMode(Map exMap) {
    if(fieldDelayMax == -1 || fModeBytes==null) return;
    int val = fModeBytes[3];
	val = checkRange(val,0,fieldDelayMax);
    if(fieldDelay != val) {
      fieldDelay =val;
      exMap.put("dFieldMode",ServiceConstants.IntegerParams[val]);
      updateCoarseDelay_I(exMap);
    }
  } 

  private void setVTiming(String paramName,Object paramValue) {
      param_VTiming.setParameterValue(paramName,(Integer)paramValue );
  }

  private void setHTiming(String paramName,Object paramValue) {
    param_HTiming.setParameterValue(paramName,(Integer)paramValue );
  }

  private void setFrameDelay(String paramName,Object paramValue) {


    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,fieldDelay,0,fieldDelayMax );
    if(v==Integer.MAX_VALUE) return;



       // V timing is stored as an index, so it is shifted back by 16 to the signed device value.
       setTimingMsg(param_VTiming.getValue()-16,param_HTiming.getValue(),v,"dFieldMode");
  }
  
  /**
   * One message carries V timing, H timing and field delay together, so each caller must pass the
   * current values of the other two.
   */
  private void setTimingMsg(int v,int h,int f,String paramName){
    byte[] hBytes = DensiteByteParser.set2BytesVal(h);
    byte[] msg = new byte[6];
    msg[0] = 0x10;
    msg[1] = 0x45;
    msg[2] = (byte)v;
    msg[3] = hBytes[0];
    msg[4] = hBytes[1];
    msg[5] = (byte)f;
  
    setCommand(0x1045,msg,"vVTiming",false);
  }


  
  /**
   * Device codes 3 to 5 share the meaning of 0 to 2, so they are folded down first. Everything
   * below depends on outFormat, so the field is set before the refresh calls.
   */
  private boolean _1039(byte[] data ,HashMap exMap) {
    int val = data[0];
    if(val > 2)val -= 3;
    val = checkRange(val,0,2);
      if(val == 0) val = 2;
    else if(val == 1)val = 0;
    else val = 1;

    if(outFormat != val) {
      outFormat = val;
      exMap.put("vOutFormat",ServiceConstants.IntegerParams[val]);
      boolean isHDOut = outFormat != 2;
      updateAFDInsert_INFO(exMap);
      changeParameterInfo(exMap,"aDolbyLineInsert_INFO",isHDOut,null);

      // Republishes the stored line so it shows against the changed info.
      if(dolbyInsert != -1) exMap.put("aDolbyLineInsert",ServiceConstants.IntegerParams[dolbyInsert]);


      changeParameterInfo(exMap,"dMetaDataInsert_INFO",isHDOut,null);
      changeParameterInfo(exMap, "dTCDuplicate_INFO", !isHDOut, null);
      
      processCC_Info(exMap);
      updateTiming(exMap);
      processLine21_23(exMap );
      processLine21_23_RCP(exMap);
      processVBIInsert_I(exMap);
      processVideoAdv_INFO(exMap) ;
      processTimecodeInfo(exMap );
      processAudioInsert_INFO(exMap);
      processAudioInsert_Values(exMap );
      updateAspectRatio(exMap); 
      processDialnorm_I(exMap);
      processAfdInsert_I(exMap);  
      initArcParameters(exMap);
      checkLineWarning(exMap);

    }

    return true;
  }

  private void updateAFDInsert_INFO(Map exMap ) {
    boolean isHDOut = outFormat != 2;
    MTChoice[] choicesLinesHDDetect;
    if(isHDOut) {
      choicesLinesHDDetect = new MTChoice[11];
      for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
        choicesLinesHDDetect[i] = new MTChoice(String.valueOf(9+i),null,true);
      }
    }
    else {
	    // Selects the same service versions as setAFDInsertLine. The SD lists start at 12 (8
	    // entries) or at 8 (12 entries), matching the bases added there.
	    if( (serviceVersion >=110 && serviceVersion <900 ) || serviceVersion >=910)
	    {
		    if(!is60HzIn())
			{
	  		     choicesLinesHDDetect = new MTChoice[12];
			    for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
			      choicesLinesHDDetect[i] = new MTChoice(String.valueOf(8+i),null,true);
			    }
			    
		   }
		   else
		   {
		   	  choicesLinesHDDetect = new MTChoice[8];
			    for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
			      choicesLinesHDDetect[i] = new MTChoice(String.valueOf(12+i),null,true);
			    }
		   
		   }
	    }
	    else
	    {
		    choicesLinesHDDetect = new MTChoice[8];
			for(int i = 0 ; i < choicesLinesHDDetect.length;i++) {
			  choicesLinesHDDetect[i] = new MTChoice(String.valueOf(12+i),null,true);
			}
	    
	    }
    
    }
    
    
    
    // Changes the shared info object in place. A missing entry throws NullPointerException.
    MTParameter p = (MTParameter)parameters.get("dAFDInsertionLine_INFO");
    MTChoiceInfo info = (MTChoiceInfo)p.getValue();
    info.choices = choicesLinesHDDetect;
    exMap.put("dAFDInsertionLine_INFO",p);
  }

   /**
    * The list index is remapped before sending, and _1039 undoes it: index 2 is sent as 0, 0 as 1,
    * 1 as 2, plus 3 when in1Format is odd. For example, index 0 with odd in1Format is sent as 4,
    * and _1039 reads 4 back as 1 and then as 0. The top index is 1 when cardModel is 3, otherwise
    * 2.
    */
   private void setOutputFormat(String paramName , Object paramValue) {
    int v = DensiteByteParser.getNewIntVal(paramName,(Integer)paramValue,outFormat,0,cardModel == 3?1:2 );
    if(v==Integer.MAX_VALUE) return;

    if(v== 2) v = 0;
    else if(v == 0) v = 1;
    else v = 2;

    if(in1Format%2==1) v+= 3;
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = 0x3A;
    msg[2] = (byte)v;
    
    setCommand(4154,msg,"vOutFormat",false); 
  }

}
