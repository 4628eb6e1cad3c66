package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Card service that builds the decoded-service and decoded-audio choice lists from the transport
 * stream tables, and publishes tuner BER, CNR/EsNo and signal values as alarms. Each alarm is
 * re-sent only when its formatted value changes.
 */
public class MTDensiteService_90
   extends MTDensiteCardService2
   implements IRD3801_0089Interface,
      GenericControlParameterListener,
      MillisCountTimerClient,
      MSBRelationInterface,
      MSBAdapterParent,
      IRDRawDataStream.ParentClass,
      VideoAudioProbingClass.VideoAudioProbingClassOwner
{
   // ATSC TUNER PARAMS
   private StatusLogAlarm tnrATSC_ber;
   private StatusLogAlarm tnrATSC_cnr;
   private OverallStatusSupportedAlarm tnrATSC_SignalStatus;

   // DVB TUNER PARAMS
   private StatusLogAlarm tnrDVB_ber;
   private StatusLogAlarm tnrDVB_esNo;
   private StatusLogAlarm tnrDVB_SignalStrength;
   private StatusLogAlarm tnrDVB_SignalState;

   private String 	     tnrATSC_ber_val;
   private String 	     tnrATSC_cnr_val;
   /**
    * -10 means no signal status has been dispatched yet.
    */
   private int 	     tnrATSC_SignalStatus_val = -10;

   private String 	     tnrDVB_ber_val;
   private String 	     tnrDVB_esNo_val;
   private String 	     tnrDVB_SignalStrength_val;

   private static NumberFormat berNumberFormat;

   private static NumberFormat bandwidthNumberFormat;

   private int atsc_ber_intVal;
   private int atsc_cnr_intVal;
   private int dvb_ber_intVal;
   private int dvb_cnr_intVal;
   private int dvb_sig_intVal;
   private String tnrDVB_SignalState_val;

   /**
    * -1 means no decoded stream has been selected.
    */
   private int tsSelectedMpegStream = -1;
   /**
    * -10 means the PID has not been received yet, which blocks processDecoded_Audio.
    */
   private int tsSelectedAudPid     = -10;
   private int tsSelectedAud2Pid    = -10;
   private int serviceVersion       = 100;

   private int tunerType              = -1;
   private int mTunerAquisitionGlobal = -1;

   private Object[] channelMaps;
   private String[] programs;

   private int tsSelectedService = -1;

   private String asiPcrPID = null;

   // programs and their associated stream types and es pids
   // as obtained from SDT and PMT
   // first element of list is in the form decProgramId:decPcrPid
   private List pmtList;

   private String[] audioPrograms;
   private String[] audioPrograms1;
   private String[] audioPrograms2;

   /**
    * -10 means not found. processDecoded_Audio resets both to a valid choice index.
    */
   private int idxAud1 = -10;
   private int idxAud2 = -10;

   /**
    * Process prop services values
    * @param exMap map receiving the updated parameters
    */
   private void processProgramLists(final Map exMap)
   {
      java.util.List sdtNameList = null;
      pmtList              = null;
      java.util.List vctList = null;
      String[] xx          = null;

      if ( !isTS_OK() || channelMaps == null )
      {
         programs          = new String[0];
         exMap.put( "dAsiServices", new MTParameter( programs,
                                                     1,
                                                     true,
                                                     1 ) );
      }
      else
      {
         // channelMaps shapes: three entries give PMT at [0] and SDT names at [1]; two entries
         // give PMT at [0] and VCT names at [1]; any other length gives PMT only. Entry [2] is not
         // read here.
         if ( channelMaps.length == 3 )
         {
            sdtNameList = (java.util.List)channelMaps[1];
            pmtList     = (java.util.List)channelMaps[0];
         }
         else if ( channelMaps.length == 2 )
         {
            vctList     = (java.util.List)channelMaps[1];
            pmtList     = (java.util.List)channelMaps[0];
         }
         else
         {
            pmtList     = (java.util.List)channelMaps[0];
         }

         String[] tmpPrograms = null;

         // VCT names win over SDT names. PMT ids are used only when neither name list exists.
         if ( vctList != null )
         {
            tmpPrograms = new String[ vctList.size() ];
            vctList.toArray( tmpPrograms );
         }
         // Only SDT names if there are no VCT names
         else if ( sdtNameList != null )
         {
            tmpPrograms = new String[ sdtNameList.size() ];
            sdtNameList.toArray( tmpPrograms );
         }
         else
         {
            tmpPrograms = new String[ pmtList.size() ];

            java.util.List l;
            Iterator it = pmtList.iterator();
            int idx     = 0;
            String firstPMTElt;
            String[] split;

            while ( it.hasNext() )
            {
               l = (java.util.List)it.next();

               firstPMTElt = (String)l.get(0);
               split = firstPMTElt.split(":");

               // A first PMT element "3:256" becomes "3:Unknown Name", so every entry keeps the
               // "id:name" form that the sort and the lookups below split on.
               tmpPrograms[idx] = split[0] + ":" + "Unknown Name";

               idx++;
            }
         }

         // Sort list
         {
             int i, j;
             int idxMin;
             String min, tmp;

             // Selection sort on the numeric id before the first ':'. Ids that fail to parse rank
             // as Integer.MAX_VALUE and end up last. Example: ["10:B", "2:A", "x:C"] sorts to
             // ["2:A", "10:B", "x:C"].
             for (i = 0; i < tmpPrograms.length - 1; i++)
             {
                idxMin = i;
                min    = tmpPrograms[i];

                for (j = i + 1; j < tmpPrograms.length; j++)
                {
                   if ((lessThan(tmpPrograms[j], min)))
                   {
                       min = tmpPrograms[j];
                       idxMin = j;
                   }
                }

                tmp = tmpPrograms[i];
                tmpPrograms[i] = min;
                tmpPrograms[idxMin] = tmp;
             }
         }

         programs = new String[ tmpPrograms.length ];
         System.arraycopy( tmpPrograms, 0, programs, 0, tmpPrograms.length );

         exMap.put( "dAsiServices", new MTParameter( programs,
                                                     1,
                                                     true,
                                                     1 ) );


         // construct complete PMT info ( serviceName:decProgNo:pcrPid, then str_type:es_pid )
         if ( pmtList != null )
         {
            java.util.List l;
            java.util.List xList;
            String firstPMTElt;
            String[] split;
            java.util.List pmtListNames = new ArrayList( pmtList.size() );
            Iterator it = pmtList.iterator();
            int decProgNo, pcrPid;

            while ( it.hasNext() )
            {
               l      = (java.util.List)it.next();

               xx       = new String[ l.size() ];
               l.toArray( xx );

               // first element of the new list holds the service name
               xList  = new ArrayList();
               firstPMTElt = xx[0];
               split    = firstPMTElt.split(":");

               try
               {
                  // The header element is "progNo:pcrPid". If it fails to parse, no name entry is
                  // added, but the stream entries below are still copied.
                  decProgNo = Integer.parseInt( split[0] );
                  pcrPid    = Integer.parseInt( split[1] );

                  for ( int i = 0; i < programs.length; i++ )
                  {
                     String[] serviceID_name = programs[i].split(":");

                     try
                     {
                        int progNo = Integer.parseInt( serviceID_name[0] );

                        if ( decProgNo == progNo )
                        {
                           // Only the text between the first and second ':' of the program entry
                           // is kept as the name, giving for example "News:3:256".
                           xList.add( serviceID_name[1] + ":" + decProgNo + ":" + pcrPid );
                           break;
                        }
                     }
                     catch ( Exception ex )
                     {
                        log.error( "parsing error", ex );
                     }
                  }

               }
               catch (Exception ex)
               {
                  log.error("parsing error", ex);
               }

               for ( int i = 1; i < xx.length; i++ )
               {
                  xList.add( xx[i] );
               }

               pmtListNames.add( xList );
            }
         }
      }

      // set decoded service info
      MTChoiceInfo info = new MTChoiceInfo();
      info.name         = "Decoded Service";
      // One choice per program in sorted order, so a choice index is an index into programs.
      // tsSelectedService and set_ASI_DECODED_SERVICE rely on this.
      info.choices      = new MTChoice[programs.length];

      for ( int i = 0; i < info.choices.length; i++ )
      {
         info.choices[i]  = new MTChoice( programs[i], null, true );
      }

      exMap.put( "dASIDecodedService_INFO", new MTParameter( info,
                                                             22,
                                                             true,
                                                             2 ) );


      // Runs after programs is rebuilt, because both calls look up tsSelectedMpegStream in the new
      // sorted list.
      updateSelectedProgramIndex( exMap );
      processDecodedSelection( exMap );
   }


   /**
    * Process decoded selection
    * - processDecoded_Audio_Info
    * - clearDecoderAudio
    */
   private void processDecodedSelection ( final Map exMap )
   {
      // With no PMT or no selected stream, both audio choice lists are reset to a single blank
      // entry.
      if ( pmtList == null || tsSelectedMpegStream == -1 )
      {
         clearDecoderAudio( exMap );

         return;
      }

      int idxProg = -1;

      if ( programs != null )
      {
         for ( int i = 0; i < programs.length; i++ )
         {
            String[] id_name = programs[i].split(":");

            // Entries whose name holds another ':' split into more than two parts and can never
            // match the selection.
            if ( id_name != null && id_name.length == 2)
            {
               // Integer.parseInt throws here on a non-numeric id. Nothing in this method catches
               // it.
               int id = Integer.parseInt( id_name[0] );

               if ( tsSelectedMpegStream == id )
               {
                  idxProg = i;
                  break;
               }
            }
         }
      }


      // If the selected id is not among programs, the audio parameters are left as they were.
      if ( idxProg != -1 )
      {
         // selected service is known: process its audio
         processDecoded_Audio_Info( exMap );
      }
      else
      {
         // the decoded service may be unknown OR OFF
         if (tsSelectedMpegStream == 65535)
         {
         }
      }
   }


   /**
    * Process decoded audio info
    * - clearDecoderAudio
    * - processDecoded_Audio
    */
   private void processDecoded_Audio_Info ( final Map exMap )
   {
      java.util.List l = null;
      java.util.List tmp;
      String[] streamType_esPID;
      String firstPMTElt;
      int streamType, id;

      // see if the description for the selected service is available
      Iterator it = pmtList.iterator();
      while ( it.hasNext() )
      {
         tmp   = (java.util.List)it.next();

         firstPMTElt   = (String)tmp.get( 0 );
         String[] split = firstPMTElt.split(":");
         id        = Integer.parseInt( split[0] );

         if ( id == tsSelectedMpegStream )
         {
            l = tmp;
            break;
         }
      }


      // If no PMT entry matches the selection, audioPrograms and the audio parameters keep their
      // previous values.
      if ( l != null ) // info is available
      {
         ArrayList values = new ArrayList();
         Iterator itAudio = l.iterator();
         String prog;

         // The first element is the "progNo:pcrPid" header, not a stream.
         if ( itAudio.hasNext() ) // skip first element
         {
            itAudio.next();
         }

         // retrieve list of audio program ids (decimal)
         while ( itAudio.hasNext() )
         {
            prog  = (String)itAudio.next();

            streamType_esPID = prog.split(":");

            if ( streamType_esPID != null && streamType_esPID.length == 2 )
            {
               streamType  = Integer.parseInt( streamType_esPID[0] );

               if ( isStreamTypeAudio(streamType) )
                  values.add( prog );
            }
         }

         if ( values.size() > 0 )
         {
            // One slot more than the audio streams, for the trailing "None". Example: stream type
            // 129 on PID 20 gives "20 [0014H] - AC3".
            audioPrograms = new String[values.size()+1];

            itAudio = values.iterator();
            int idx = 0;

            while ( itAudio.hasNext() )
            {
               prog          = (String)itAudio.next();

               streamType_esPID = prog.split(":");

               audioPrograms[idx] =
                  decAndHex( Integer.parseInt( streamType_esPID[1] ),
                             true )
                        + " - "
                        + getAudioType( Integer.parseInt( streamType_esPID[0] ) );
               idx++;
            }

            audioPrograms[values.size()] = "None";


            // ready to process the decoded audio
            processDecoded_Audio( exMap );
         }
         else // no audio programs available for selected service
         {
            clearDecoderAudio( exMap );
         }
      }
   }


   /**
    * Clear decoder audio
    */
   private void clearDecoderAudio ( final Map exMap )
   {
      MTChoiceInfo info;
      int i;

      MTParameter p = (MTParameter)parameters.get( "dAud1Decoded_INFO" );
      if (p != null)
      {
         info = (MTChoiceInfo)p.getValue();
         if (info.choices.length == 1 && info.choices[0].label.equals(" "))
         {
            // already cleared! return now!
            return;
         }
      }


      // set decoded Aud1 info
      info = new MTChoiceInfo();
      info.name         = "Aud 1";
      info.choices      = new MTChoice[1];

      for ( i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( "", null, true );
      }

      exMap.put( "dAud1Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );



      // set decoded Aud2 info
      info = new MTChoiceInfo();
      info.name         = "Aud 2";
      info.choices      = new MTChoice[1];

      for ( i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( "", null, true );
      }

      exMap.put( "dAud2Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );



      // update decoded Aud1
      exMap.put( "dAud1Decoded", ServiceConstants.IntegerParams[0] );

      // update decoded Aud2
      exMap.put( "dAud2Decoded", ServiceConstants.IntegerParams[0] );

   }


   /**
    * Process decoded audio
    */
   protected void processDecoded_Audio ( final Map exMap )
   {
      // -10 means that PID has not been received yet. Nothing is published until both PIDs and the
      // list are known.
      if (tsSelectedAudPid == -10 ||
          audioPrograms    == null ||
          tsSelectedAud2Pid == -10)
      {
         return;
      }

      // find the indexes of the selected audio pids
      idxAud1 = -10;
      idxAud2 = -10;

      for ( int i = 0; i < audioPrograms.length; i++ )
      {
         int intVal = -1;

         if ( !"None".equals(audioPrograms[i]) )
         {
            // Reads the decimal PID before '[', which depends on decAndHex being called with
            // addNum true.
            String s = audioPrograms[i].substring
                        (0,  audioPrograms[i].indexOf('[') );

            intVal = Integer.parseInt( s.trim() );
         }


         if ( tsSelectedAudPid == intVal )
         {
            idxAud1 = i;
         }

         if ( tsSelectedAud2Pid == intVal )
         {
            idxAud2 = i;
         }

         // Stops early once both selections are found. A PID that appears nowhere leaves its index
         // at -10.
         if ( idxAud1 != -10 && idxAud2 != -10 )
         {
            break;
         }
      }

      // list of audio pids Aud1 should not contain None
      audioPrograms1 = new String[ audioPrograms.length - 1 ];
      // Aud2 keeps the trailing "None" entry. Aud1 drops it through the shorter copy below.
      audioPrograms2 = new String[ audioPrograms.length ];

      System.arraycopy( audioPrograms, 0, audioPrograms1, 0, audioPrograms.length - 1 );
      System.arraycopy( audioPrograms, 0, audioPrograms2, 0, audioPrograms.length );

      // Aud1 falls back to the first stream and Aud2 falls back to "None", the last entry. The
      // index picks the ServiceConstants.IntegerParams value published for the choice.
      if ( idxAud1 < 0 || idxAud1 >= audioPrograms1.length )
      {
         idxAud1 = 0;
      }

      if ( idxAud2 < 0 || idxAud2 >= audioPrograms2.length )
      {
         idxAud2 = audioPrograms2.length - 1;
      }

      // set decoded Aud1 info key
      MTChoiceInfo info = new MTChoiceInfo();
      info.name         = "Aud 1";
      info.choices      = new MTChoice[ audioPrograms1.length ];

      for ( int i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( audioPrograms1[i], null, true );
      }

      exMap.put( "dAud1Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );


      // set decoded Aud2 info key
      info       				   = new MTChoiceInfo();
      info.name  						= "Aud 2";
      info.choices      			= new MTChoice[ audioPrograms2.length ];

      for ( int i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( audioPrograms2[i], null, true );
      }

      exMap.put( "dAud2Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );

      // set choice of Aud1 decoded
      exMap.put( "dAud1Decoded", ServiceConstants.IntegerParams[idxAud1] );

      // set choice of Aud2 decoded
      exMap.put( "dAud2Decoded", ServiceConstants.IntegerParams[idxAud2] );
   }

   /**
    * Set ip command listener method for key dAud1Decoded
    */
   private void set_AUD1_DECODED ( String type, Object val )
   {
      // Integer.MAX_VALUE from getNewIntVal is treated as nothing to apply. v indexes
      // audioPrograms1, which has no "None" entry.
      int v = DensiteByteParser.getNewIntVal
                          ( type,
                            ((Integer)val).intValue(),
                            idxAud1,
                            0,
                            audioPrograms1.length );

      if ( v == Integer.MAX_VALUE )
      {
         return;
      }

      // Ex. "20 [0014H]"
      String s = audioPrograms1[v].substring
         ( 0, audioPrograms1[v].indexOf("[") );

      int id = Integer.parseInt( s.trim() );

      setProg( id, 20,
                "dDecodedAudPID" );
   }


   /**
    * Set ip command listener method for key dAud2Decoded
    */
   private void set_AUD2_DECODED( String type, Object val )
   {
      int v = DensiteByteParser.getNewIntVal
                      ( type,
                        ((Integer)val).intValue(),
                        idxAud2,
                        0,
                        audioPrograms2.length );

      if ( v == Integer.MAX_VALUE )
      {
         return;
      }

      int id = -1;

      // Choosing "None" sends -1 as the auxiliary PID.
      if ( !audioPrograms2[v].equals("None") )
      {
         // Ex. "20 [0014H]"
         String s = audioPrograms2[v].substring
            ( 0, audioPrograms1[v].indexOf("[") );

         id = Integer.parseInt( s.trim() );
      }

      setProg( id, 74,
               "dDecodedAudAuxPID" );
   }


   /**
    * Get audio type
    */
   String getAudioType(int type)
   {
      if (type == 3)
      {
         return "MPEG1";
      }
      else if (type == 4)
      {
         return "MPEG2";
      }
      else if (type == 129)
      {
         return "AC3";
      }
      else if (serviceVersion >= 220 && type == 15)
      {
         return "AAC";
      }

      return "";
   }


   /**
    * Is stream type audio?
    */
   boolean isStreamTypeAudio(int streamType)
   {
      // Stream type 15 counts as audio only from serviceVersion 220 on. getAudioType must follow
      // the same rule or the label is empty.
      if (serviceVersion >= 220)
      {
         return ((streamType == 3) ||
                (streamType  == 4) ||
                (streamType  == 129) ||
                (streamType  == 15));
      }
      else
      {
         return ((streamType == 3) ||
                (streamType  == 4) ||
                (streamType  == 129));
      }
   }


   /**
    * Formats a number as "num [XXXXH]" (or " [XXXXH]" without the number)
    */
   static String decAndHex (int num, boolean addNum )
   {
      // Pads to at least four upper-case hex digits without truncating. For example 20 gives "20
      // [0014H]" and 256 gives "256 [0100H]". A negative num gives eight digits, such as
      // "FFFFFFFF".
      final String x = Integer.toHexString( num ).toUpperCase();
      final int len  = x.length();

      String tmpStr = null;

      if ( len == 1 )
      {
         tmpStr = "000" + x;
      }
      else if ( len == 2 )
      {
         tmpStr = "00" + x;
      }
      else if ( len == 3 )
      {
         tmpStr = "0" + x;
      }
      else
      {
         tmpStr = x;
      }

      if ( addNum )
         return new StringBuffer().append( num ).
                  append( " [" ).
                  append( tmpStr ).append( "H]" ).
                  toString();
      else
         return new StringBuffer().append( " [" ).
                  append( tmpStr ).append( "H]" ).
                  toString();
   }


   /**
    * Update selected program index
    */
   private void updateSelectedProgramIndex( final Map exMap )
   {
      if (programs == null) return;

      int i;
      int idxProg = -1;
      String decodedServName = "";

      if (tsSelectedMpegStream != -1)
      {
         for (i = 0; i < programs.length; i++)
         {
            String[] id_name = programs[i].split(":");

            if (id_name != null && id_name.length == 2)
            {
               int id = Integer.parseInt(id_name[0]);

               if (tsSelectedMpegStream == id)
               {
                  // found program
                  idxProg = i;
                  decodedServName = id_name[1];
                  break;
               }
            }
         }

         // The selected service name and PCR PID are republished only when the selected index
         // changes.
         if (idxProg != -1 && tsSelectedService != idxProg)
         {
            tsSelectedService   = idxProg;
            exMap.put( "dASIDecodedService", new MTParameter( new Integer( tsSelectedService ),
                                                              1,
                                                              true,
                                                              1 ) );


            exMap.put( "dAsiDecodedServiceName", new MTParameter( decodedServName,
                                                                  1,
                                                                  true,
                                                                  1 ) );


            String tmpPcrPID = null;
            java.util.List l     = null;

            // update asiPcrPID for selected program
            if ( pmtList != null )
            {


               Iterator it = pmtList.iterator();

               while ( it.hasNext() )
               {
                  l = (java.util.List)it.next();

                  String firstPMTElt = (String)l.get(0);
                  String[] split = firstPMTElt.split(":");


                  if ( tsSelectedMpegStream == Integer.parseInt(split[0]) )
                  {
                     // Keeps the low 13 bits, the width of a transport stream PID. Example: 0xE100
                     // & 0x1fff = 0x0100, which gives "256 [0100H]".
                     final int pcrPidVal = Integer.parseInt( split[1] ) & 0x1fff;
                     tmpPcrPID = decAndHex( pcrPidVal, true );
                  }
               }
            }
            else
            {
               tmpPcrPID = "";
            }

            // Skips the put when the formatted PCR PID is unchanged.
            if ( asiPcrPID != null && tmpPcrPID.equals( asiPcrPID ) )
            {
               return;
            }

            // set asiPcrPID
            asiPcrPID = tmpPcrPID;
            exMap.put( "dAsiPcrPID", new MTParameter( asiPcrPID,
                                                      1,
                                                      true,
                                                      1 ) );
         }
      }
   }


   /**
    * Set ip command listener method for key dASIDecodedService
    */
   private void set_ASI_DECODED_SERVICE(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
            tsSelectedService, 0, programs.length);

      if (v == Integer.MAX_VALUE) return;

      String[] id_name = programs[v].split(":");

      if (id_name != null && id_name.length == 2)
      {
         int id = Integer.parseInt(id_name[0]);

         setProg(id, 18, "dPognumberToDec");
      }
   }


   /**
    * Is string1 less than string2 ?
    */
   protected static boolean lessThan(String st1, String st2)
   {
      // Integer.MAX_VALUE makes strings without a parsable id compare as largest. Integer.decode
      // also accepts "0x" hex and a leading 0 as octal, so "010" reads as 8.
      int st1Number = Integer.MAX_VALUE;
      int st2Number = Integer.MAX_VALUE;

      int idx;

      idx = st1.indexOf(":");
      if (idx != -1)
      {
         try
         {
            st1Number = Integer.decode(st1.substring(0, idx));
         }
         catch (Exception e)
         {
           log.error("lessThan", e);
         }
      }

      idx = st2.indexOf(":");
      if (idx != -1)
      {
         try
         {
            st2Number = Integer.decode(st2.substring(0, idx));
         }
         catch (Exception e)
         {
           log.error("lessThan", e);
         }
      }

      return (st1Number < st2Number);
   }


   // ALARM DISPATCHING ---------------------------------------------------------

   // TUNER DECODER ALARMS ------------------------------------------------------

   /**
    * Dispatches ATSC alarms
    */
   private void dispatchATSCAlarms()
   {
      dispatchATSCAlarm_BER();
      dispatchATSCAlarm_CNR_SIG();
   }


   /**
    * Dispatches DVB alarms
    */
   private void dispatchDVBAlarms()
   {
      dispatchDVBAlarm_BER();
      dispatchDVBAlarm_EsNo();
      dispatchDVBAlarm_SIG();
      dispatchDVBTunerAquisitionState();
   }


   /**
    * Dispatches ATSC alarm: BER
    */
   private void dispatchATSCAlarm_BER()
   {
      // ATSC values are dispatched only when tunerType is 1, and DVB values only when it is 2.
      if (tunerType != 1) return;

      // The raw int holds float bits. A negative result is shown as "N/A".
      final float f = Float.intBitsToFloat(atsc_ber_intVal);

      final String value;
      if (f < 0)
      {
         value = "N/A";
      }
      else
      {
         value = berNumberFormat.format(f);
      }

      if (tnrATSC_ber_val == null || !tnrATSC_ber_val.equals(value))
      {
         tnrATSC_ber_val = value;

         dispatchAlarm(tnrATSC_ber, tnrATSC_ber_val);
      }
   }


   /**
    * Dispatches ATSC alarm: CNR / SIG status
    */
   private void dispatchATSCAlarm_CNR_SIG()
   {
      if (tunerType != 1) return;

      // The value is in hundredths of a dB, capped at 4500 (45.00 dB), and -1 means not available.
      // Example: 2350 is formatted from 23.5.
      int x = (atsc_cnr_intVal > 4500 ? 4500 : atsc_cnr_intVal);
      String cnrVal = "N/A";

      // -2 is the signal status sent when CNR is not available.
      int sigVal = -2;

      if (x != -1)
      {
         cnrVal = bandwidthNumberFormat.format( x / 100.0 ) + " dB";

         // A CNR at or below 16.00 dB gives status 1, and anything above gives status 0.
         if (x <= 1600)
         {
            sigVal = 1;
         }
         else
         {
            sigVal = 0;
         }
      }

      if (tnrATSC_cnr_val == null || !tnrATSC_cnr_val.equals(cnrVal))
      {
         tnrATSC_cnr_val = cnrVal;

         dispatchAlarm(tnrATSC_cnr, tnrATSC_cnr_val);
      }

      // -10 marks a status that has never been dispatched. The other values dispatched are 1, 0,
      // -2 and -1 (disabled).
      if (tnrATSC_SignalStatus_val == -10 || tnrATSC_SignalStatus_val != sigVal)
      {
         tnrATSC_SignalStatus_val = sigVal;

         dispatchAlarm(tnrATSC_SignalStatus, tnrATSC_SignalStatus_val);
      }
   }


   /**
    * Dispatches DVB alarm: BER
    */
   private void dispatchDVBAlarm_BER()
   {
      if (tunerType != 2) return;

      final float f = Float.intBitsToFloat(dvb_ber_intVal);

      final String value;
      if (Float.isNaN(f) || f < 0)
      {
         value = "N/A";
      }
      else
      {
         value = berNumberFormat.format(f);
      }

      if (tnrDVB_ber_val == null || !tnrDVB_ber_val.equals(value))
      {
         tnrDVB_ber_val = value;

         dispatchAlarm(tnrDVB_ber, tnrDVB_ber_val);
      }
   }


   // Es / No
   private void dispatchDVBAlarm_EsNo()
   {
      if (tunerType != 2) return;

      String value = "N/A";



      // Same hundredths-of-dB scale, 4500 cap and -1 meaning "N/A" as the ATSC CNR.
      int x = (dvb_cnr_intVal > 4500 ? 4500 : dvb_cnr_intVal);
      if (x != -1)
      {
        value = bandwidthNumberFormat.format( x / 100.0 ) + " dB";
      }

      if (tnrDVB_esNo_val == null || !tnrDVB_esNo_val.equals(value))
      {
         tnrDVB_esNo_val = value;

         dispatchAlarm(tnrDVB_esNo, tnrDVB_esNo_val);
      }
   }


   // SIG DBM
   private void dispatchDVBAlarm_SIG()
   {
      if (tunerType != 2) return;

      // Shown as a raw integer with no "N/A" case.
      final String value = String.valueOf(dvb_sig_intVal) + " dBm";
      if (tnrDVB_SignalStrength_val == null ||
          !tnrDVB_SignalStrength_val.equals(value))
      {
         tnrDVB_SignalStrength_val = value;

         dispatchAlarm(tnrDVB_SignalStrength,
                       tnrDVB_SignalStrength_val);
      }
   }


   // Signal State
   private void dispatchDVBTunerAquisitionState()
   {
      if ( (tunerType != 2) ||
           (mTunerAquisitionGlobal == -1))
      {
        return;
      }

      // mTunerAquisitionGlobal is used directly as an index, so it must lie within
      // TUNER_AQUISITION_STATES_VAL. -1 is excluded by the check above.
      final String value = TUNER_AQUISITION_STATES_VAL[
                              mTunerAquisitionGlobal];

      if (tnrDVB_SignalState_val == null ||
          !tnrDVB_SignalState_val.equals(value))
      {
         tnrDVB_SignalState_val = value;

         dispatchAlarm(tnrDVB_SignalState, tnrDVB_SignalState_val);
      }
   }


   /**
    * Sets the ATSC alarms to Not Applicable
    */
   private void disableATSCAlarms()
   {
      // both BER & CNR become Not Applicable
      if (tnrATSC_ber_val == null || !tnrATSC_ber_val.equals("Not Applicable"))
      {
         // "Not Applicable" is different from the "N/A" set while the tuner is active, so
         // switching to it causes a dispatch.
         tnrATSC_ber_val = "Not Applicable";

         dispatchAlarm(tnrATSC_ber, tnrATSC_ber_val);
      }

      if (tnrATSC_cnr_val == null || !tnrATSC_cnr_val.equals("Not Applicable"))
      {
         tnrATSC_cnr_val = "Not Applicable";

         dispatchAlarm(tnrATSC_cnr, tnrATSC_cnr_val);
      }

      // SIG status becomes -1
      if (tnrATSC_SignalStatus_val == -10 || tnrATSC_SignalStatus_val != -1)
      {
         // -1 marks the disabled state and is distinct from 1, 0 and -2.
         tnrATSC_SignalStatus_val = -1;

         dispatchAlarm(tnrATSC_SignalStatus, tnrATSC_SignalStatus_val);
      }
   }
}
