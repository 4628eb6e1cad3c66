package com.briberia.streaming.tools.media.codec.video;

import javax.media.Buffer;

import org.apache.log4j.Logger;

/**
 * This packetizer transforms scope buffers into RTP payloads carrying the
 * scope stream.
 * 
 * - scope packets are fragmented so as to fill at most 1100 bytes per output
 * buffer, the first byte being a transport header flagging the first fragment
 * of a frame;
 * 
 * - the RTP marker is set on the last fragment of a frame.
 * 
 * TODO Think of using the meta-data handling (in MPEG...?)
 * 
 * 
 */
public abstract class MTScopePacketizer extends MTScopeCodec {
   private static final Logger log = Logger.getLogger(MTScopePacketizer.class);

   /**
    * Constructor. Initialises the fragmentation state.
    */
   public MTScopePacketizer() {
      super();
      // seqNo counts output fragments, not input buffers.
      seqNo = 0;
      // newFrame is true when the next fragment to send starts a scope packet.
      newFrame = true;
   }

   private int seqNo;
   private boolean newFrame;

   /**
    * Packetizer process() method. Performs fragmentation of scope buffers,
    * returns RTP packets carrying complete scope frame descriptors (and not
    * complete scope packets even if this could be done)
    */
   public int process(Buffer inBuf, Buffer outBuf) {
      // Handle special cases
      if (inBuf.isEOM()) { // propagate EOM flag to output buffer
         outBuf.setLength(0);
         outBuf.setFormat(outFormat);
         outBuf.setEOM(true);
         return BUFFER_PROCESSED_OK;
      }
      if (inBuf.isDiscard()) { // propagate DISCARD flag to output buffer
         outBuf.setLength(0);
         outBuf.setFormat(outFormat);
         outBuf.setDiscard(true);
         return OUTPUT_BUFFER_NOT_FILLED;
      }
      int inLength = inBuf.getLength();
      int inOffset = inBuf.getOffset();
      if (newFrame && inLength < IN_BUFFER_MIN_SIZE) { // smaller size breaks version and
                                           // video format field access...
         log.warn("[process] Input buffer too small (" + inLength
                          + "), min=" + IN_BUFFER_MIN_SIZE);
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      // 2200 matches the depacketizer's assembly buffer size. Larger packets could not be
      // reassembled.
      if (inLength > IN_BUFFER_MAX_SIZE) {
         log.warn("[process] Input buffer too large (" + inLength
                          + "), max=" + IN_BUFFER_MAX_SIZE);
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      byte[] inData = (byte[]) inBuf.getData();
      byte[] outData = (byte[]) outBuf.getData();
      
      // Handle new scope frame
      if (newFrame) {
         // The version is checked only on the first fragment. Continuation calls start partway
         // into the packet, where byte 0 is not the header.
         int versionNumber = ((inData[inOffset] >> 6) & 0x03);
         if (versionNumber != IN_BUFFER_VERSION_NUMBER) {
            log.warn("[process] Input buffer has wrong version ("
                          + versionNumber + "), current="
                          + IN_BUFFER_VERSION_NUMBER + ", inOffset="
                          + inOffset);
            outBuf.setDiscard(true); // destroy the input buffer to recover
                                     // from the error
            return BUFFER_PROCESSED_FAILED;
         }
      }

      // Handle packetization
      if (outData == null || outData.length < OUT_BUFFER_MAX_SIZE) {
         outData = new byte[OUT_BUFFER_MAX_SIZE];
         outBuf.setData(outData);
      }
      outBuf.setFormat(outFormat);
      outBuf.setOffset(0);
      outBuf.setTimeStamp(inBuf.getTimeStamp());
      outBuf.setSequenceNumber(seqNo++);
      if (newFrame) { // first fragment of a frame
         // The depacketizer restarts assembly on this 0x80 flag.
         outData[0] = (byte) 0x80;
      } else { // continuation fragment
         outData[0] = (byte) 0x00;
      }
      // Sends 1099 bytes and advances the input buffer. INPUT_BUFFER_NOT_CONSUMED makes the same
      // buffer come back. Example: 2200 bytes are sent as 1099 + 1099 + 2.
      if (inLength > (OUT_BUFFER_MAX_SIZE - OUT_BUFFER_HEADER_SIZE)) {
         System.arraycopy(inData, inOffset, outData, 1,
               OUT_BUFFER_MAX_SIZE - OUT_BUFFER_HEADER_SIZE);
         outBuf.setLength(OUT_BUFFER_MAX_SIZE);
         // The remaining length is checked again against the max size on the next call.
         inBuf.setLength(inLength - (OUT_BUFFER_MAX_SIZE - OUT_BUFFER_HEADER_SIZE));
         inBuf.setOffset(inOffset + OUT_BUFFER_MAX_SIZE - OUT_BUFFER_HEADER_SIZE);
         outBuf.setFlags(outBuf.getFlags() & ~Buffer.FLAG_RTP_MARKER); // buffer
                                                                       // not
                                                                       // complete
         newFrame = false;
         return INPUT_BUFFER_NOT_CONSUMED; // Fragmentation!!!
      }
      System.arraycopy(inData, inOffset, outData, 1, inLength);
      outBuf.setLength(1 + inLength);
      // The marker is set only on the last fragment. The depacketizer waits for it before
      // decoding.
      outBuf.setFlags(outBuf.getFlags() | Buffer.FLAG_RTP_MARKER); // buffer
                                                                   // complete
      newFrame = true;
      return BUFFER_PROCESSED_OK;
   }

}
