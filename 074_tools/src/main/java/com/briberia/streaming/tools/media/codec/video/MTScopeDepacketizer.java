package com.briberia.streaming.tools.media.codec.video;

import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import javax.media.Buffer;
import javax.media.ResourceUnavailableException;

import org.apache.log4j.Logger;

/**
 * This depacketizer is supposed to convert the buffers received through RTP
 * into scope buffers for the MTScopeVideoRenderer. Scope packets are recognized
 * using the first-fragment flag in the transport header byte, and are
 * assembled from RTP payloads until the RTP marker is set. The payload header
 * is copied unchanged, then sample data are expanded to speed up video
 * rendering.
 * 
 * 
 */
public abstract class MTScopeDepacketizer extends MTScopeCodec {
   /**
    * Reassembles fragments into whole scope packets, then expands each 5-byte sample block into 8
    * output bytes.
    */
   private static final Logger log = Logger
         .getLogger(MTScopeDepacketizer.class);

   /** Constants (other than those defined in parent class). */
   private static final int TRANSPORT_HEADER_SIZE = 1; // first-fragment flag
   private static final int PAYLOAD_HEADER_SIZE = 4;
   private static final int ASSEMBLY_BUFFER_MAX_SIZE = IN_BUFFER_MAX_SIZE;
   private static final int OUTPUT_SAMPLE_SIZE = 2; // 2-bit code byte + Y byte
   private static final int SAMPLES_PER_BLOCK = 4;
   private static final int OUTPUT_BLOCK_SIZE = SAMPLES_PER_BLOCK
         * OUTPUT_SAMPLE_SIZE;
   private static final int INPUT_BLOCK_SIZE = 1 + SAMPLES_PER_BLOCK;
   // 4 Y bytes followed by 8 bits to describe 4 2-bit codes

   /** Variables for fragment reconstruction. */
   private boolean newFrameExpected = true; // RTP marker flag
   /**
    * Allocated in open() and set to null in close(). process() needs it allocated.
    */
   private byte[] assemblyBuffer; // expected size is greater than 1100
   private int asmLength;

   /** Source format. */
   private int srcVideoFormat = -1;
   private int src_SPL;
   private int src_TLPM;

   /**
    * Constructor. Leaves the assembly buffer unallocated until open().
    */
   public MTScopeDepacketizer() {
      super();
      assemblyBuffer = null;
   }

   /**
    * Codec initialization method.
    * 
    * @throws ResourceUnavailableException
    */
   public void open() throws ResourceUnavailableException {
      // Sized to IN_BUFFER_MAX_SIZE (2200), the largest packet the packetizer accepts, so a whole
      // frame fits.
      assemblyBuffer = new byte[ASSEMBLY_BUFFER_MAX_SIZE];
      asmLength = 0;
      newFrameExpected = true;
   }

   /**
    * Codec cleaning method.
    */
   public void close() {
      assemblyBuffer = null;
   }

   /**
    * Scope depacketizer process() method. De-fragments the incoming RTP
    * payloads to reconstruct the original scope buffers. Drops non scope
    * buffers, tags buffer as end of stream when appropriate.
    * 
    * TODO Check if default values in the source info block are enough to ignore
    * packets (at startup).
    */
   public int process(Buffer inBuf, Buffer outBuf) {
      // Handle special cases
      if (inBuf.isEOM()) { // propagate EOM flag to output buffer
         // Assembly state is left untouched here, so a partial frame survives an EOM.
         outBuf.setLength(0);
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
      // An empty fragment has no transport header byte, so assembly restarts and the fragment is
      // dropped.
      if (inLength < TRANSPORT_HEADER_SIZE) {
         log.warn("[process] Input buffer too small (" + inLength + "), min="
               + TRANSPORT_HEADER_SIZE);
         asmLength = 0;
         newFrameExpected = true;
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      byte[] inData = (byte[]) inBuf.getData();
      byte[] outData = (byte[]) outBuf.getData();

      // Handle new input fragment
      if ((inData[inOffset] & 0x80) != 0) {
         // The 0x80 transport flag marks a first fragment. Any partly assembled frame is thrown
         // away and assembly restarts.
         if (asmLength > 0) {
            log.debug("[process] Discarding assembly buffer content");
         }
         asmLength = 0;
         newFrameExpected = false;
      } else {
         if (newFrameExpected) {
            // A continuation arrived with no first fragment before it. It is dropped until a new
            // first fragment comes.
            log.warn("[process] New frame expected but not received");
            asmLength = 0;
            newFrameExpected = true;
            outBuf.setDiscard(true); // destroy the input buffer to recover
                                     // from the error
            return BUFFER_PROCESSED_FAILED;
         }
      }
      inOffset += TRANSPORT_HEADER_SIZE;
      inLength -= TRANSPORT_HEADER_SIZE;
      // Checked before the copy, so the assembly buffer never overflows.
      if ((inLength + asmLength) > ASSEMBLY_BUFFER_MAX_SIZE) {
         log.warn("[process] Input fragment too big (" + inLength
               + "), asmLength=" + asmLength + ", max_output="
               + ASSEMBLY_BUFFER_MAX_SIZE);
         asmLength = 0;
         newFrameExpected = true;
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      System.arraycopy(inData, inOffset, assemblyBuffer, asmLength, inLength);
      asmLength += inLength;
      // Only the fragment carrying the RTP marker ends a frame. Decoding waits for it.
      if ((inBuf.getFlags() & Buffer.FLAG_RTP_MARKER) == 0) {
         // Fragment not complete, skip decoding (actually, just need the last
         // one)
         return OUTPUT_BUFFER_NOT_FILLED; // keep assembling the fragments
      }
      // The version sits in the top 2 bits of the first payload header byte.
      int versionNumber = ((assemblyBuffer[0] >> 6) & 0x03);

      // Fragment complete, start frame decoding
      if (asmLength < PAYLOAD_HEADER_SIZE) {
         log.warn("[process] Assembled inputs too small (" + asmLength
               + "), min=" + PAYLOAD_HEADER_SIZE);
         asmLength = 0;
         newFrameExpected = true;
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      /* Read/update field: version number */
      if (versionNumber != IN_BUFFER_VERSION_NUMBER) {
         /* UNSUPPORTED scope buffer version */
         log.warn("[process] Input buffer has wrong version ("
               + versionNumber + "), current=" + IN_BUFFER_VERSION_NUMBER);
         asmLength = 0;
         newFrameExpected = true;
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      /* Read/update field: video format */
      int videoFormat = ((assemblyBuffer[2] >> 5) & 0x07);
      // The video format sits in the top 3 bits of header byte 2. Samples per line and lines per
      // measurement are looked up again only when it changes.
      if (videoFormat != srcVideoFormat) {
         if (!updateSourceAttributes(videoFormat)) {
            asmLength = 0;
            newFrameExpected = true;
            outBuf.setDiscard(true); // destroy the input buffer to recover
                                     // from the error
            return BUFFER_PROCESSED_FAILED;
         }
      }
      /* Check buffer size */
      int size = asmLength - PAYLOAD_HEADER_SIZE;
      // After the 4-byte header the data must be whole 5-byte input blocks. For example, 19 bytes
      // gives 15 bytes, which is 3 blocks.
      if ((size % INPUT_BLOCK_SIZE) != 0) {
         log.warn("[process] Input buffer size inconsistent (" + asmLength
               + ")");
         asmLength = 0;
         newFrameExpected = true;
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      // Example: 10 samples gives 2 full blocks plus 2 samples, so totalBlocks is 3. A partial
      // block still uses a full 5-byte input block.
      int totalSamples = src_SPL * src_TLPM;
      int blocks = totalSamples / SAMPLES_PER_BLOCK;
      int lastBlockSampleNumber = totalSamples % SAMPLES_PER_BLOCK;
      int totalBlocks = blocks
            + ((lastBlockSampleNumber > 0) ? 1 : 0);
      // The block count must match what the current video format expects, or the frame is dropped.
      if ((size / INPUT_BLOCK_SIZE) != totalBlocks) {
         log.warn("[process] Input buffer size inconsistent "
                          + "with video format");
         log.debug("[process] asmLength=" + asmLength + ", inLength="
                         + inLength + ", size=" + size + ", totalBlocks="
                         + totalBlocks);
         asmLength = 0;
         newFrameExpected = true;
         outBuf.setDiscard(true); // destroy the input buffer to recover from
                                  // the error
         return BUFFER_PROCESSED_FAILED;
      }
      /* Copy the payload header, expand samples */
      int reqSize = PAYLOAD_HEADER_SIZE + (totalBlocks * OUTPUT_BLOCK_SIZE);
      // reqSize counts the last block as a full 8 bytes. With 3 blocks that is 4 + 24 = 28.
      if (outData == null || outData.length < reqSize) {
         outData = new byte[reqSize];
         outBuf.setData(outData);
      }
      int outOffset = 0;
      int asmOffset = 0;
      System.arraycopy(assemblyBuffer, asmOffset, outData, outOffset,
            PAYLOAD_HEADER_SIZE);
      outOffset += PAYLOAD_HEADER_SIZE;
      asmOffset += PAYLOAD_HEADER_SIZE;
      // Bits 7-6, 5-4, 3-2 and 1-0 of the fifth byte give the codes for Y bytes 0 to 3. Each code
      // is written before its Y byte.
      for (int i = 0; i < blocks; i++) {
         /* Expand this block */
         outData[outOffset + 0] = (byte) ((assemblyBuffer[asmOffset + 4] >> 6) & 0x03); // Cb(1st)
         outData[outOffset + 1] = assemblyBuffer[asmOffset + 0]; // Y(1st)
         outData[outOffset + 2] = (byte) ((assemblyBuffer[asmOffset + 4] >> 4) & 0x03); // Cr(1st)
         outData[outOffset + 3] = assemblyBuffer[asmOffset + 1]; // Y(2nd)
         outData[outOffset + 4] = (byte) ((assemblyBuffer[asmOffset + 4] >> 2) & 0x03); // Cb(3rd)
         outData[outOffset + 5] = assemblyBuffer[asmOffset + 2]; // Y(3rd)
         outData[outOffset + 6] = (byte) (assemblyBuffer[asmOffset + 4] & 0x03); // Cr(3rd)
         outData[outOffset + 7] = assemblyBuffer[asmOffset + 3]; // Y(4th)
         /* Update buffer offsets */
         asmOffset += INPUT_BLOCK_SIZE;
         outOffset += OUTPUT_BLOCK_SIZE;
      }
      if (lastBlockSampleNumber > 0) {
         // The same bit order applies here: sample i takes its code from bits shifted right by
         // 2*(3-i).
         for (int i = 0; i < lastBlockSampleNumber; i++) {
            /* Expand this block */
            outData[outOffset + 0] = (byte) ((assemblyBuffer[asmOffset + 4] >> (2 * (3 - i))) & 0x03);
            outData[outOffset + 1] = assemblyBuffer[asmOffset + i];
            /* Update buffer offset */
            outOffset += OUTPUT_SAMPLE_SIZE;
         }
         asmOffset += INPUT_BLOCK_SIZE;
      }
      // The length covers only the bytes written. Example: 10 samples gives 4 + 16 + 4 = 24, which
      // is below reqSize.
      outBuf.setLength(outOffset);
      outBuf.setOffset(0);
      // The flags are copied from the last fragment, so the RTP marker carries over to the output.
      outBuf.setFlags(inBuf.getFlags());
      outBuf.setTimeStamp(inBuf.getTimeStamp());
      outBuf.setSequenceNumber(inBuf.getSequenceNumber());
      // Resets the state so the next fragment must be a first fragment.
      asmLength = 0;
      newFrameExpected = true;
      return BUFFER_PROCESSED_OK;
   }

   /**
    * Updates the current source attributes (obtained from the scope frame
    * descriptor.
    * 
    * @param newVideoFormat
    *           the video format index
    * @return success/failure flag
    */
   private boolean updateSourceAttributes(int newVideoFormat) {
      // Set before the lookup, then reset to -1 on failure, so the next frame retries the lookup.
      srcVideoFormat = newVideoFormat; // valid failover value
      try {
         src_SPL = SourceInfo.getSamplesPerLine(srcVideoFormat);
         src_TLPM = SourceInfo.getLinesPerMeasurement(srcVideoFormat);
      } catch (IllegalArgumentException iae) {
         log.warn("[updateSourceAttributes]" + " Illegal video format (" + srcVideoFormat + ")");
         srcVideoFormat = -1;
         return false;
      }
      if (src_SPL < 1 || src_TLPM < 1) {
         // Nonpositive values would give zero or negative block counts. This is thrown, not
         // returned as a failure.
         throw new InternalError("SPL < 1 or TLPM < 1");
      }
      return true;
   }
}
