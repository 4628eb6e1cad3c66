/*
 * Turns a descriptor tag and length into a descriptor object and reads its body from a bit stream.
 * createDescriptor picks a specialised subclass for the tags it recognises. Any other tag gets a
 * generic Descriptor. A descriptor that reports itself invalid is dropped. The body is then parsed
 * from the caller's reader, and the reader is moved to the end of the declared body, so the next
 * read starts at the following descriptor. The byte-array overload wraps the array in a fresh
 * reader and treats the whole array as the body.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

/**
 * Creates Descriptors from the supplied bit stream
 */

public class DescriptorFactory {
  /** logger for this class */
  static private final Logger log = Logger.getLogger(DescriptorFactory.class);
  
  public DescriptorFactory() {};
  
  /**
   * Expects bsr to be positioned at the first body byte, just after the tag and length fields. May
   * return null when the descriptor is judged invalid.
   */
  public Descriptor getDescriptor(short tag, short length, BitStreamReader bsr) {
  	Descriptor descriptor = createDescriptor(tag, length, bsr);
  	return descriptor;
  }
  
  public Descriptor getDescriptor(short tag, byte[] data) {
  	BitStreamReader bsr = new BitStreamReader(data);
  	// The declared length is taken from the array size, so the skip step never moves past the end
  	// of the array.
  	short length = (short)data.length;
  	return getDescriptor(tag, length, bsr);
  }
  
  /**
   * Create an appropriate descriptor based on the tag value
   */
  private Descriptor createDescriptor(short tag, short descLen, BitStreamReader bsr) {
  	Descriptor desc = null;
  	// Records where the body starts, so the end can be found as start plus declared length
  	// whatever parse consumed.
  	int bsrPosLatch = bsr.getPos();
  	switch(tag) {
  	case DescriptorTag.VideoStream:
  		desc = new VideoStreamDescriptor(tag,descLen);
  		break;
  	case DescriptorTag.AudioStream:
  		desc = new AudioStreamDescriptor(tag,descLen);
  		break;
  	case DescriptorTag.Registration:
  		desc = new RegistrationDescriptor(tag,descLen);
  		break;
  	case DescriptorTag.CA:
  		desc = new CADescriptor(tag,descLen);
  		break;
  	case DescriptorTag.Language:
  		desc = new LangDescriptor(tag,descLen);
  		break;
  	case DescriptorTag.Copyright:
      desc = new CopyrightDescriptor(tag,descLen);
      break;
  	case DescriptorTag.PrivateDataIndicator:
  	  desc = new PrivateDataIndicator(tag,descLen);
      break;
  	case DescriptorTag.NetName:
  		desc = new NetworkNameDescriptor(tag,descLen);
  		break;
  	// TODO these all need implementing
  	case DescriptorTag.ServList:
  	case DescriptorTag.Stuffing:
  		desc = new Descriptor(tag,descLen);
  		break;
  	case DescriptorTag.SatDelivSys:
  		desc = new SatelliteDeliverySystem(tag,descLen);
  		break;
  	case DescriptorTag.CableDelivSys:
  		desc = new CableDeliverySystem(tag,descLen);
  		break;
  	case DescriptorTag.VBI_Data:
  	case DescriptorTag.VBI_Teletext:
  	case DescriptorTag.BouquetName:
  		desc = new Descriptor(tag,descLen);
  		break;
  	case DescriptorTag.Service:
  		desc = new ServiceDescriptor(tag,descLen);
  		break;
  	case DescriptorTag.CountryAvail:
  		desc = new Descriptor(tag,descLen);
  		break;
  	case DescriptorTag.Linkage:
      desc = new LinkageDescriptor(tag,descLen);
      break;
  	case DescriptorTag.NVOD_Reference:
  	case DescriptorTag.TimeShiftedService:
  	case DescriptorTag.ShortEvent:
  	case DescriptorTag.ExtendedEvent:
  	case DescriptorTag.TimeShiftedEvent:
  	case DescriptorTag.Component:
  	case DescriptorTag.Mosaic:
  	case DescriptorTag.StreamIdent:
  	case DescriptorTag.CAIdentifier:
  	case DescriptorTag.Content:
  	case DescriptorTag.ParentalRating:
  		desc = new Descriptor(tag,descLen);
  		break;
  	case DescriptorTag.Teletext:
      desc = new TeletextDescriptor(tag,descLen);
      break;
  	case DescriptorTag.Telephone:
  	case DescriptorTag.LocalTimeOffset:
  		desc = new Descriptor(tag,descLen);
  		break;
  	case DescriptorTag.Subtitling:
    desc = new SubtitlingDescriptor(tag,descLen);
    break;
  	case DescriptorTag.TerrestDelivSys:
  	case DescriptorTag.MultilingNetworkName:
  	case DescriptorTag.MultilingBouquetName:
  	case DescriptorTag.MultilingServiceName:
  	case DescriptorTag.MultilingComponent:
  		desc = new Descriptor(tag,descLen);
  		break;
    case DescriptorTag.PrivateDataSpecifier:
    	desc = new PrivateDataSpecifier(tag,descLen);
      break;
  	case DescriptorTag.ServiceMove:
  	case DescriptorTag.ShortSmoothingBuffer:
  	case DescriptorTag.FrequencyList:
  	case DescriptorTag.PartialTransportStream:
  	case DescriptorTag.DataBroadcast:
  	case DescriptorTag.CASystem:
  	case DescriptorTag.DataBroadcastID:
  	case DescriptorTag.TransportStream:
  	case DescriptorTag.DSNG:
  	case DescriptorTag.PDC:
  	case DescriptorTag.AC3:
  	case DescriptorTag.AncillaryData:
  	
  	case DescriptorTag.CellList:
  	case DescriptorTag.CellFrequencyLink:
  	
  	case DescriptorTag.AnnouncementSupport:
  	case DescriptorTag.ApplicationSignalling:
  	case DescriptorTag.AdaptationFieldData:
  	case DescriptorTag.ServiceIdentifier:
  	case DescriptorTag.ServiceAvailability:
  		
  	case DescriptorTag.DefaultAuthority:
  	case DescriptorTag.RelatedContent:
  	case DescriptorTag.TVA_ID:
  	case DescriptorTag.ContentIdentifier:
  	case DescriptorTag.TimesliceFecIdentifier:
  	case DescriptorTag.ECM_RepetitionRate:
  		desc = new Descriptor(tag,descLen);
  		break;
  	case DescriptorTag.AC3_AudioStream:
  		desc = new AC3_AudioStreamDescriptor(tag,descLen);
  		break;
  	default:
  		// Only tags below 0x80 are logged as unimplemented. Higher tags fall through to a generic
  		// Descriptor without a message.
  		if ( tag < 0x80 ) {
  			log.debug("parse - Unimplemented descriptor (dvb context), Report! tag="+tag);
  		}
  		desc = new Descriptor(tag,descLen);
      break;
  	}
    
  	// An invalid descriptor is not parsed, but its body bytes are still skipped below, so the
  	// stream stays aligned.
  	if (!desc.isValid()) {
  	  desc = null;  // Destroy descriptor if invalid
  	}
  	
		// An empty reader yields the descriptor unparsed, and nothing is skipped.
		if ( !bsr.isEmpty() ) {
			try {
				if (desc != null) {
				  desc.parse(bsr);
				}
				// Skips the bytes the parser left unread. For example, with a start of 10, a
				// length of 6 and a parse that stops at 13, the reader moves on by 3 to 16. An
				// overrun is never rewound.
				if ( bsrPosLatch+descLen > bsr.getPos() ) {
					bsr.inc(bsrPosLatch+descLen-bsr.getPos());
				}
			} catch (Exception e) {
				log.error("parse - Parsing descriptor",e);
			}
		}
  	return desc;
  }

}
