/*
 * Implements the SNMP version 3 user-based security model for an agent and for discovery against
 * remote engines. createSecurityToken either pairs a local session's configured security info with
 * this engine's own identity and clock, or runs a two-round UDP discovery for a remote session to
 * learn the remote engine ID, boots, time and maximum message size. processIncomingMessage parses
 * a received message and answers discovery probes with a report. Otherwise it checks timeliness,
 * verifies the 12-byte digest and decrypts the scoped PDU in place. processOutgoingMessage does
 * the reverse: it writes the security parameters, pads and encrypts the scoped PDU, and inserts
 * the MAC last. Both message paths fetch the session's token from the session factory, so the
 * factory must already hold one; the engine identity belongs to each instance, while the error
 * counters are static, shared by all instances and sent out as varbind values in reports.
 */
package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.services.protocol.snmp.Asn1InputStream;
import com.qualelio.services.protocol.snmp.SnmpAsn1Encoder;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.qualelio.services.protocol.snmp.SnmpConstants;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpSecurityInfo;
import com.qualelio.services.protocol.snmp.SnmpSecurityModel;
import com.qualelio.services.protocol.snmp.SnmpSecurityToken;
import com.qualelio.services.protocol.snmp.SnmpServiceConfiguration;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.StringUtils;
import com.qualelio.util.ds.Pair;
import com.qualelio.util.log.SysInfo;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

/**
 * Model ID 3 is returned by getID and appended to the generated local engine ID, while incoming
 * messages are compared against the literal 3.
 */
public class USMSecurityModel implements SnmpSecurityModel {
   
   /**
    * Static, so every instance reports the same model ID.
    */
   private static int securityModelId = 3;
   /**
    * Identity and clock of this engine; local-session tokens use it, and reports carry its engine
    * ID, boots and time.
    */
   private EngineInfo localEngineInfo;
   /**
    * Counters are incremented only while handling local sessions; this one is sent as the varbind
    * value of not-in-time-window reports.
    */
   private static int notInTimeWindowCount = 0;
   private static String notInTimeWindowOid = "1.3.6.1.6.3.15.1.1.2.0"; //notInTimeWindows
   private static int unknownEngineIdCount = 0;
   private static String unknownEngineIdOid = "1.3.6.1.6.3.15.1.1.4.0"; //unknownEngineIds
   /**
    * Bumped on a failed digest check and also when an encrypted message's scoped PDU is not an
    * OCTET STRING.
    */
   private static int wrongDigestCount = 0;
   private static int decryptionErrorCount = 0;
   
   /**
    * Builds the engine ID from the local host's address bytes joined with dots, or from the
    * current time in milliseconds as hex if that lookup throws. It then appends the Runtime
    * object's default string (class name and identity hash) and the model ID, giving the shape
    * address:java.lang.Runtime@hash:3.
    */
   public USMSecurityModel() {
      String engineId;
      try {
         engineId = StringUtils.generateDotSeperatedString((InetAddress.getLocalHost()).getAddress());
      }
      catch(Exception e) {
         engineId = (Long.toHexString((new Date()).getTime()));
      }
      engineId += ":" + Runtime.getRuntime().toString() + ":" + securityModelId;
      localEngineInfo = new EngineInfo(engineId, new LocalEngineClock());
   }
      
   /**
    * Only version 3 returns true; versions 1 and 2 and any other value return false.
    */
   public boolean supportedBySnmpVersion(int version) {
      if(version == 3) {
         return true;
      }
      else {
         return false;
      }
   }
      
   /**
    * Local sessions get a token at once from stored security info and this engine's info, with no
    * network traffic; remote sessions block in discoverSecurityToken, which can wait 5 seconds or
    * more per receive.
    */
   public SnmpSecurityToken createSecurityToken(SnmpAuthoritativeSession session) throws SnmpSecurityException {
      SnmpSecurityToken securityToken = null;
      if(!session.isRemote()) {
         // In the local branch an IllegalArgumentException is rewrapped with a discovery prefix,
         // and any other exception, such as a failed cast to USMSecurityInfo, is rewrapped with
         // its own message.
         try {
            SnmpSecurityInfo securityInfo = SnmpLocalInterfaces.getAuthoritativeSessionFactory().getSnmpSecurityInfo(session);
            securityToken = new USMSecurityToken((USMSecurityInfo) securityInfo, localEngineInfo);
         }
         catch(IllegalArgumentException e) {
            throw new SnmpSecurityException("USM Discovery: "+e.getMessage());
         }
         catch(Exception e) {
            throw new SnmpSecurityException(e.getMessage());
         }
      }
      else {
         // Remote branch: the agent address, port, version and user security info come from the
         // factory and drive discovery.
         SnmpAuthoritativeSessionFactory factory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();
         InetAddress agentAddress = factory.getAgentAddress(session);
         int agentPort = factory.getAgentHostPort(session);
         int version = factory.getSnmpVersion(session);
         USMSecurityInfo securityInfo = (USMSecurityInfo) factory.getSnmpSecurityInfo(session);
         String contextEngineID = factory.getContextEngineID(session);
         String contextName = factory.getContextName(session);
         securityToken = discoverSecurityToken(agentAddress, agentPort, version, securityInfo, contextEngineID, contextName);
      }

      return securityToken;
   }

   /**
    * Works on the packet's own backing array: the received digest is overwritten with zeros,
    * ciphertext is replaced by plaintext, and that same array is returned. A null return means the
    * message was a discovery probe that has already been answered with a report. Any exception
    * raised while parsing, such as from a truncated buffer, comes out as an SnmpSecurityException.
    */
   public byte[] processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket requestPacket) throws SnmpSecurityException {
      //deserialize the incoming message

      SnmpAuthoritativeSessionFactory factory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();

      // The token supplies the engine ID and user name for the second discovery check, and it does
      // the timeliness, MAC and decryption work.
      SnmpSecurityToken securityToken = factory.getSnmpSecurityToken(session);

      byte[] buf = requestPacket.getData();

      int msgID = 0;
      Asn1InputStream in = new Asn1InputStream(buf);
      
      try {
         //sequence; end of the whole message
         int messageEnd = in.readSequence() + in.getPosition();

         // now get version
         if (in.readInteger().intValue() != 3) {
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(133));
         }
         // now get the global data     
         in.readSequence();

         // read out id
         msgID = in.readInteger().intValue();

         // read out max size
         in.readInteger();

         // now get security level
         byte[] secLevelArray = in.readOctetString();

         // The flags octet must be exactly one byte; its value alone selects discovery handling
         // and the protection level below.
         if (secLevelArray.length != 1) {
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(125));
         }

         // and security model
         if(in.readInteger().intValue() != 3) {
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(133));
         }

         //security parameters are defined as OCTET STRING
         in.readType();
         
         //process message length for security params
         in.readLength();
         
         //get security info
         in.readSequence();
         // The security-parameters OCTET STRING header and its inner sequence header are consumed
         // above without checks, so reading continues directly at the engine ID.
         byte[] engineIdArray = in.readOctetString();
         String engineIdString = new String(engineIdArray);
         
         BigInteger engineBoots = in.readInteger();
         BigInteger engineTime = in.readInteger();
         
         //get username
         byte[] userNameArray = in.readOctetString();
         String userNameString = new String(userNameArray);

         // discovery requests are answered with a report
         if (((secLevelArray[0] == 4) || (secLevelArray[0] == 0)) && (userNameArray.length == 0) && (engineIdArray.length == 0)) { 
            // First discovery probe: flags 4 or 0 with empty user name and empty engine ID. The
            // reply reports the unknown-engine-ID counter and carries the local engine ID, which
            // discoverSecurityToken reads from such a reply.
            sendReport(requestPacket, new Integer(msgID), userNameArray, true);
            return null;
         }
         else if (((secLevelArray[0] == 5) || (secLevelArray[0] == 1)) && (engineIdString.compareTo(((USMSecurityToken) securityToken).getEngineInfo().getEngineId()) == 0) && (userNameString.compareTo(((USMSecurityToken) securityToken).getSecurityInfo().getUserName()) == 0) && (engineBoots.intValue() == 0) && (engineTime.intValue() == 0)) { 
            sendReport(requestPacket, new Integer(msgID), userNameArray, false);
            return null;
         }

         // Recorded before reading, so the digest octet string can later be rewritten at the same
         // offset.
         int authParamsPos = in.getPosition();
         byte[] digest = in.readOctetString();
         byte[] salt = in.readOctetString();
       
         boolean authentic = false;
         boolean crypted = false;
         
         // Flags 8, 4 and 0 neither authenticate nor decrypt, 5 and 1 authenticate only, and 7 and
         // 3 do both; any other value is rejected with error 132.
         if((secLevelArray[0] == 8) || (secLevelArray[0] == 4) || (secLevelArray[0] == 0)) {
            //no auth, no crypt
         }
         else if((secLevelArray[0] == 5) || (secLevelArray[0] == 1)) {
            authentic = true;
         }
         else if((secLevelArray[0] == 7) || (secLevelArray[0] == 3)) {
            authentic = true;
            crypted = true;
         }
         else {
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(132));
         }
         //check time
         if(authentic && !((USMSecurityToken) securityToken).isTimely(engineBoots.intValue(), engineTime.intValue())) {
            // isTimely rejected the message's boots and time. This check runs only for
            // authenticated messages and before the digest, and a local session bumps the shared
            // counter that not-in-time-window reports publish.
            if(!session.isRemote()) {
               notInTimeWindowCount++;
            }
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(126));
         }
         if(authentic) {
            //check authentication
            if(digest.length != 12) {
               throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));
            }
            //zero out digest portion of message
            byte[] digestZero = new byte[12];
            for(int k = 0; k < 12; k++) {
               digestZero[k] = 0;
            }
            // The sender computed its MAC while the digest field held zeros, as
            // processOutgoingMessage does, so the received digest is blanked in buf before
            // isAuthentic compares against it.
            SnmpAsn1Encoder.encodeOctetString(buf, authParamsPos, digestZero);
            if(!((USMSecurityToken) securityToken).isAuthentic(buf, messageEnd, digest)) {
               if(!session.isRemote()) {
                  wrongDigestCount++;
               }
               throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));
            }
         }
         // After the digest and salt, the stream is positioned at the scoped PDU. Encrypted
         // messages must wrap it in an OCTET STRING, the tag 4 that processOutgoingMessage writes
         // around its ciphertext.
         if(crypted) {
            //process scopedPdu as OCTET STRING, process encrypted pdu
            if(in.readType() != 4) {
               if(!session.isRemote()) {
                  wrongDigestCount++;
               }
               throw new SnmpSecurityException(SnmpConstants.errorIDToString(130));
            }
            // Length and start of the ciphertext inside buf.
            int scopedPduByteCount = in.readLength();
            int scopedPduPos = in.getPosition();
            // The declared length must fit in what remains of buf. For example, position 80 in a
            // 200-byte buffer allows at most 120 bytes, so 121 is rejected before any copy.
            if(scopedPduByteCount < 0 || scopedPduPos < 0 || scopedPduPos > buf.length || scopedPduByteCount > buf.length - scopedPduPos) {
               throw new SnmpSecurityException(SnmpConstants.errorIDToString(134));
            }
            byte[] scopedPdu = new byte[scopedPduByteCount];
            System.arraycopy(buf, scopedPduPos, scopedPdu, 0, scopedPduByteCount);
            try {
               // Decryption uses the salt from the privacy parameters. The plaintext overwrites
               // the ciphertext at the same offset, so buf then holds a plain scoped PDU from
               // scopedPduPos. The result must be at least scopedPduByteCount long or the copy
               // throws.
               System.arraycopy(((USMSecurityToken) securityToken).decrypt(scopedPdu, salt), 0, buf, scopedPduPos, scopedPduByteCount);
            }
            catch(SnmpSecurityException e) {
               // A local session's failed decryption bumps the shared counter before the error is
               // rethrown with the same message.
               if(!session.isRemote()) {
                  decryptionErrorCount++;
               }
               throw new SnmpSecurityException(e.getMessage());
            }
         }
      } 
      catch (Exception e) {
         throw new SnmpSecurityException(SnmpConstants.errorIDToString(134));
      }
      
      return buf;
   }

   /**
    * msg must already hold the encoded outer sequence, version and global data, and scopedPdu is
    * the plain scoped PDU. Returns a Pair of the exact-length message bytes and that length as an
    * Integer. max_length sizes the working buffers, so msg and the finished message must fit
    * within it; an exception from an overflow surfaces as error 134.
    */
   public Pair processOutgoingMessage(SnmpAuthoritativeSession session, int max_length, byte[] msg, byte[] scopedPdu) throws SnmpSecurityException {
      SnmpAuthoritativeSessionFactory factory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();
      SnmpSecurityToken securityToken = factory.getSnmpSecurityToken(session);
      try {
         
         byte[] buf = new byte[max_length];
         
         // Level 3 turns on encryption, and any nonzero level turns on authentication, so level 1
         // authenticates without encrypting.
         boolean crypt = ((USMSecurityToken) securityToken).getSecurityInfo().getSecurityLevel() == 3;
         boolean auth = ((USMSecurityToken) securityToken).getSecurityInfo().getSecurityLevel() != 0;
   
         byte[] digestZero = new byte[12];
         for(int k = 0; k < 12; k++) {
            digestZero[k] = 0;
         }
         
         // The given header is copied in and re-parsed only to find where the global data starts
         // and where the security parameters must begin.
         System.arraycopy(msg, 0, buf, 0, msg.length);
         Asn1InputStream in = new Asn1InputStream(buf);
         
         // sequence header
         in.readSequence();
         
         // read out version
         in.readInteger();
         
         // update global data
         int globalDataPos = in.getPosition();
         in.readSequence();
         in.readInteger();
         in.readInteger();
         in.readOctetString();
         in.readInteger();
         
         // security parameters start
         int securityParamsPos = in.getPosition();
         // Rewrites the global-data length as the span after its header; the -4 treats the
         // sequence header at globalDataPos as 4 bytes wide.
         SnmpAsn1Encoder.encodeMaxSequence(buf, globalDataPos, securityParamsPos - globalDataPos - 4);
         // The security parameters are an OCTET STRING wrapping a sequence. Both lengths are
         // written as 0 placeholders and patched once newLength is known.
         int securityLengthPos = SnmpAsn1Encoder.encodeType(buf, securityParamsPos, (byte) 4);
         int securitySequencePos = SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, 0);
         
         // engine id
         int newLength = SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, 0), ((USMSecurityToken) securityToken).getEngineInfo().getEngineId().getBytes());
         
         // engine boots, time and user name
         Pair engineBootsTime = ((USMSecurityToken) securityToken).getEngineInfo().getEngineBootsTime();
         Integer engineBoots = (Integer) engineBootsTime.first;
         Integer engineTime = (Integer) engineBootsTime.second;
         // Boots and time are read from the token's engine info once per message, then written
         // with the user name.
         newLength = SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, newLength, BigInteger.valueOf(engineBoots.intValue())), BigInteger.valueOf(engineTime.intValue())), ((USMSecurityToken) securityToken).getSecurityInfo().getUserName().getBytes());
         
         // update authentication
         int authParamsPos = newLength;
         // authParamsPos keeps the offset where the 12 zero bytes go, so the real MAC can replace
         // them after the whole message is built.
         if(auth) {
            newLength = SnmpAsn1Encoder.encodeOctetString(buf, newLength, digestZero);
         }
         else {
            // Without authentication the auth parameters are an empty OCTET STRING, tag 4 and
            // length 0.
            newLength = SnmpAsn1Encoder.encodeLength(buf, SnmpAsn1Encoder.encodeType(buf, newLength, (byte) 4), 0);
         }
         
         // update privacy
         byte[] initVec = null;
         if(crypt) {
            // A new salt for each encrypted message is sent as the privacy parameters and passed
            // to encrypt below, so the receiver decrypts with the same value.
            initVec = ((USMSecurityToken) securityToken).generateSalt();
            newLength = SnmpAsn1Encoder.encodeOctetString(buf, newLength, initVec);
         }
         else {
            newLength = SnmpAsn1Encoder.encodeLength(buf, SnmpAsn1Encoder.encodeType(buf, newLength, (byte) 4), 0);
         }
         
         // encrypted scoped pdu is wrapped in an OCTET STRING
         int scopedPduLengthPos = 0;
         // With encryption the scoped PDU becomes an OCTET STRING whose header is reserved now.
         // That header lies inside newLength but is not part of the security parameters.
         if(crypt) {
            scopedPduLengthPos = SnmpAsn1Encoder.encodeType(buf, newLength, (byte) 4);
            newLength = SnmpAsn1Encoder.encodeMaxLength(buf, scopedPduLengthPos, 0);
         }
         
         //handle length encoding of security params
         if(crypt) {
            // The extra 4s remove the reserved scoped-PDU header, a tag byte plus the 3-byte
            // length field, from the security-parameter lengths. Example: securityLengthPos 20 and
            // newLength 90 give 90-20-3-4 = 63 when encrypting, and 67 without encryption.
            SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, newLength-securityLengthPos-3-4);
            SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, newLength-securitySequencePos-4-4);
         }
         else {
            SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, newLength-securityLengthPos-3);
            SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, newLength-securitySequencePos-4);
         }
         
         // check if we need to send engine id in scoped pdu
         in = new Asn1InputStream(scopedPdu);
         // The scoped PDU's first field is the context engine ID. When its length is zero, a
         // rebuilt copy with the local engine ID is used instead.
         int scopedPduSize = in.readSequence();
         int scopedPduStart = in.getPosition();
         in.readType();
         if(in.readLength() == 0) {
            byte[] buf2 = new byte[max_length];
            // buf2 starts with a sequence header whose length is grown by the engine-ID byte
            // count, then the engine ID octet string, then everything that followed the empty
            // field.
            int engineIdStartPos = SnmpAsn1Encoder.encodeOctetString(buf2, SnmpAsn1Encoder.encodeMaxSequence(buf2, 0, scopedPduSize+((USMSecurityToken) securityToken).getEngineInfo().getEngineId().getBytes().length), ((USMSecurityToken) securityToken).getEngineInfo().getEngineId().getBytes());
            System.arraycopy(scopedPdu, in.getPosition(), buf2, engineIdStartPos, (scopedPduSize+scopedPduStart)-in.getPosition());
            // The rebuilt PDU is copied back over the caller's array for max_length bytes, so
            // scopedPdu changes in place and must be at least that long.
            System.arraycopy(buf2, 0, scopedPdu, 0, max_length);
            scopedPduSize += ((USMSecurityToken) securityToken).getEngineInfo().getEngineId().getBytes().length;
         }
         int scopedPduEnd = scopedPduSize + scopedPduStart;
         if(crypt) { // encrypt the plaintext
            // The plaintext is padded to a multiple of 8 bytes, each pad byte holding the pad
            // count. Example: scopedPduEnd 61 gives remainder 5 and padLength 3, so bytes 61 to 63
            // are set to 3 and 64 bytes are encrypted; an end of 64 is encrypted unpadded.
            int remainder = scopedPduEnd % 8;
            byte[] dataToEncrypt;
            //pad plaintext to a multiple of 8 bytes
            if(remainder != 0) {
               int padLength = 8 - remainder;
               int len = scopedPduEnd + padLength;
               dataToEncrypt = new byte[len];
               System.arraycopy(scopedPdu, 0, dataToEncrypt, 0, scopedPduEnd);
               for(int i = (len - padLength); i < len; i++) {
                  dataToEncrypt[i] = (byte) padLength;
               }
               scopedPduEnd = len;
            }
            else {
               dataToEncrypt = new byte[scopedPduEnd];
               System.arraycopy(scopedPdu, 0, dataToEncrypt, 0, scopedPduEnd);
            }
            // The sequence length is rewritten to cover the padding, so the pad bytes parse as
            // part of the scoped PDU after decryption; in the example above with a 4-byte header
            // it becomes 60.
            SnmpAsn1Encoder.encodeMaxSequence(dataToEncrypt, 0, scopedPduEnd-scopedPduStart);
            // From here scopedPdu refers to the ciphertext, and the copy below takes scopedPduEnd
            // bytes of it.
            scopedPdu = ((USMSecurityToken) securityToken).encrypt(dataToEncrypt, initVec);
         }
         // The plain or encrypted scoped PDU is appended at newLength. Then the ciphertext's OCTET
         // STRING length and the outer message length are filled in, the outer one last.
         System.arraycopy(scopedPdu, 0, buf, newLength, scopedPduEnd);
         SnmpAsn1Encoder.encodeMaxLength(buf, scopedPduLengthPos, scopedPduEnd);
         SnmpAsn1Encoder.encodeMaxSequence(buf, 0, scopedPduEnd + newLength - 4);
         if(auth) {
            // The MAC is computed over the complete message while the auth field still holds 12
            // zeros, then written over them. It must come after every other byte is final, since
            // any later change would invalidate it.
            SnmpAsn1Encoder.encodeOctetString(buf, authParamsPos, ((USMSecurityToken) securityToken).computeMac(buf, newLength + scopedPduEnd));
         }
         
         //copy from reply array (variable size) to fixed array of the message size
         byte[] fixedArray = new byte[newLength + scopedPduEnd];
         // The working buffer is max_length long, so only the used prefix is returned.
         System.arraycopy(buf, 0, fixedArray, 0, newLength + scopedPduEnd);
         Integer mo = new Integer(fixedArray.length);
         return new Pair(fixedArray, mo);
      } 
      catch (SnmpSecurityException e) {
         throw new SnmpSecurityException(e.getMessage());
      }
      catch (Exception e) {
         throw new SnmpSecurityException(SnmpConstants.errorIDToString(134));
      }
   }
   
   /**
    * Only privacy type 8 is accepted.
    */
   public static boolean isValidPrivacyScheme(int privacyType) {
      switch(privacyType) {
         case(8) : {
            return true;
         }
         default : {
            return false;
         }               
      }    
   }
   
   /**
    * Authentication types 4 and 5 are accepted; anything else is not.
    */
   public static boolean isValidAuthenticationScheme(int authType) {
      switch(authType) {
         case(4): {
            return true;
         }
         case(5): {
            return true;
         }
         default: {
            return false;
         }
      }
   }
   
   /**
    * Levels 0, 1 and 3 are valid; 2 and every other value are not.
    */
   public static boolean isValidSecurityLevel(int secLevel) {
      if((secLevel == 0) || (secLevel == 1) || (secLevel == 3)) {
         return true;
      }
      else {
         return false;
      }
   }

   public int getID() {
      return securityModelId;
   }
   
   /**
    * Runs discovery against a remote engine over UDP and returns a token holding the learned
    * engine ID, a remote clock and a maximum size as MTU. Round one sends a probe with empty
    * engine ID and user name and reads the engine ID and maximum size from the reply. Round two,
    * skipped at security level 0, sends the learned engine ID and user name, reads boots and time,
    * and keeps the smaller maximum size.
    */
   private USMSecurityToken discoverSecurityToken(InetAddress serverAddress, int serverPort, int version, USMSecurityInfo securityInfo, String contextEngineID, String contextName) throws SnmpSecurityException {
      DatagramSocket socket = null;
      DatagramSocket socket2 = null;
      try {
         int msgID = 0;
         byte[] msg = new byte[0];
         // The same 484 is the send buffer size, the advertised maximum message size and the
         // receive length, so each reply overwrites the request before it.
         byte[] buf = new byte[484];
         
         // Outer sequence placeholder, then the version; the outer length is patched at the end
         // once messageEnd is known.
         int thisLength = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, 0, 0), BigInteger.valueOf(version));
         
         // global data	
         int dataStartPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeRequestID(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, thisLength, 0), msgID), BigInteger.valueOf(484L));
         // flags
         byte[] flags = new byte[1];
         // Global data so far: message ID 0 and maximum size 484. Flags 4 with empty engine ID and
         // user name is the pattern processIncomingMessage answers with an unknown-engine-ID
         // report.
         flags[0] = 4;
         // usm
         dataStartPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeOctetString(buf, dataStartPos, flags), BigInteger.valueOf(3L));
         // The global-data length is the span after its 4-byte header.
         SnmpAsn1Encoder.encodeMaxSequence(buf, thisLength, dataStartPos-thisLength-4);
         
         //security parameters start
         int securityLengthPos = SnmpAsn1Encoder.encodeType(buf, dataStartPos, (byte) 4);
         int securitySequencePos = SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, 0);
         // Probe security parameters: empty engine ID, boots 0, time 0, and empty user name, auth
         // and privacy parameters, since nothing about the remote engine is known yet.
         int newLength = SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, 0), msg), BigInteger.valueOf(0L)), BigInteger.valueOf(0L)), msg), msg), msg);
         SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, newLength-securityLengthPos-3);
         SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, newLength-securitySequencePos-4);
         
         //scoped pdu
         int scopedPduPos = newLength;
         // Scoped PDU with empty context engine ID and name, followed by a PDU of tag -96 whose
         // length is reserved.
         int pduLengthPos = SnmpAsn1Encoder.encodeType(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, newLength, 0), msg), msg), (byte) -96);
         //PDU
         int varBindsPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeRequestID(buf, SnmpAsn1Encoder.encodeMaxLength(buf, pduLengthPos, 0), msgID), BigInteger.valueOf(0L)), BigInteger.valueOf(0L));
         // PDU body: request ID equal to msgID, two zero integers and an empty varbind sequence,
         // whose end is the message end.
         int messageEnd = SnmpAsn1Encoder.encodeMaxSequence(buf, varBindsPos, 0);
         // Every reserved length is patched against messageEnd. The varbind list gets
         // messageEnd-varBindsPos-4 = 0, because messageEnd sits right after its 4-byte header.
         SnmpAsn1Encoder.encodeMaxSequence(buf, 0, messageEnd-4);
         SnmpAsn1Encoder.encodeMaxSequence(buf, scopedPduPos, messageEnd-scopedPduPos-4);
         SnmpAsn1Encoder.encodeMaxLength(buf, pduLengthPos, messageEnd-pduLengthPos-3);
         SnmpAsn1Encoder.encodeMaxSequence(buf, varBindsPos, messageEnd-varBindsPos-4);
      
         // The socket binds an ephemeral port, and the finally block closes it on every path.
         socket = new DatagramSocket();
         DatagramPacket packet = new DatagramPacket(buf, messageEnd, serverAddress, serverPort);
         socket.send(packet);
         if(SnmpServiceConfiguration.getDumpPackets()) {
            SysInfo.getLog().trace("OUTGOING PACKET\n"+StringUtils.formatByteBuf(packet.getData())+"\n");
         }
         DatagramPacket inputPacket;
         try {
            // Each receive waits up to 5 seconds.
            inputPacket = new DatagramPacket(buf, 484);
            try {
               socket.setSoTimeout(5000);
            }
            catch(SocketException e) {
               throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(131));
            }
            socket.receive(inputPacket);
            if(SnmpServiceConfiguration.getDumpPackets()) {
               SysInfo.getLog().trace("INCOMING PACKET\n"+StringUtils.formatByteBuf(inputPacket.getData())+"\n");
            }
         }
         catch(IOException e) {
            // After a timeout or other IOException, discovery fails with error 131 unless
            // BrowserHelper.getBrowser() returns 1. In that case one more receive is tried on the
            // same socket, and a second failure propagates.
            if(BrowserHelper.getBrowser() != 1) {
               throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(131));
            }
            inputPacket = new DatagramPacket(buf, 484);
            try {
               socket.setSoTimeout(5000);
            }
            catch(SocketException f) {
               throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(131));
            }
            socket.receive(inputPacket);
            if(SnmpServiceConfiguration.getDumpPackets()) {
               SysInfo.getLog().trace("INCOMING PACKET\n"+StringUtils.formatByteBuf(inputPacket.getData())+"\n");
            }
         }

         // The reply is walked field by field. Only the maximum size and the engine ID from the
         // security parameters are kept; the other reads just advance the stream.
         Asn1InputStream in = new Asn1InputStream(inputPacket.getData());
         // start of sequence
         in.readSequence();
         in.readInteger();
         
         // now get the global data     
         in.readSequence();
         in.readInteger(); //skip id
         int maxSize = in.readInteger().intValue(); // get max size
         in.readOctetString(); // now get security level
         in.readInteger(); // and security model

         in.readType(); //skip "OCTET STRING"
         in.readLength(); //skip to security parameters        
         in.readSequence();

         byte[] engineIdArray = in.readOctetString();
         in.readInteger();
         in.readInteger();
         in.readOctetString();
         in.readOctetString();
         in.readOctetString();
   
         // Context engine ID and context name are skipped to reach the PDU tag.
         in.readSequence();
         in.readOctetString();
         in.readOctetString();
   
         byte temptype = in.readType();
         in.readLength();

         // The reply PDU must carry tag -88, the tag sendReport writes.
         if(temptype != -88) {
            throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(134));
         }

         // read out id
         if (in.readInteger().intValue() != msgID) {
            // The request ID must equal the probe's msgID 0, otherwise discovery fails with error
            // 134.
            throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(134));
         }
         
         // Boots and time stay 0 when no second round runs, so a level 0 token gets a remote clock
         // starting at zero.
         BigInteger engineBoots = new BigInteger("0");
         BigInteger engineTime = new BigInteger("0");
         //second request to learn engine boots and time
         if(securityInfo.getSecurityLevel() != 0) {
            // Message ID 1 means a late reply to the first probe, with ID 0, fails the request-ID
            // check below.
            msgID++;
            
            thisLength = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, 0, 0), BigInteger.valueOf(version));
            
            // global data  
            dataStartPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeRequestID(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, thisLength, 0), msgID), BigInteger.valueOf(484L));
            // flags
            byte[] flags3 = new byte [1];
            // Flags 0: this request carries no digest or encryption, only the learned engine ID,
            // the user name and zero boots and time.
            flags3[0] = 0;
            // usm
            dataStartPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeOctetString(buf, dataStartPos, flags3), BigInteger.valueOf(3L));
            SnmpAsn1Encoder.encodeMaxSequence(buf, thisLength, dataStartPos-thisLength-4);
            
            //security parameters start
            securityLengthPos = SnmpAsn1Encoder.encodeType(buf, dataStartPos, (byte) 4);
            securitySequencePos = SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, 0);
            newLength = SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, 0), engineIdArray), BigInteger.valueOf(0L)), BigInteger.valueOf(0L)), securityInfo.getUserName().getBytes()), msg), msg);
            SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, newLength-securityLengthPos-3);
            SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, newLength-securitySequencePos-4);
            
            //scoped pdu
            scopedPduPos = newLength;
            // This time the scoped PDU's context engine ID is the learned engine ID.
            pduLengthPos = SnmpAsn1Encoder.encodeType(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, newLength, 0), engineIdArray), msg), (byte) -96);
            //PDU
            varBindsPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeRequestID(buf, SnmpAsn1Encoder.encodeMaxLength(buf, pduLengthPos, 0), msgID), BigInteger.valueOf(0L)), BigInteger.valueOf(0L));
            messageEnd = SnmpAsn1Encoder.encodeMaxSequence(buf, varBindsPos, 0);
            SnmpAsn1Encoder.encodeMaxSequence(buf, 0, messageEnd-4);
            SnmpAsn1Encoder.encodeMaxSequence(buf, scopedPduPos, messageEnd-scopedPduPos-4);
            SnmpAsn1Encoder.encodeMaxLength(buf, pduLengthPos, messageEnd-pduLengthPos-3);
            SnmpAsn1Encoder.encodeMaxSequence(buf, varBindsPos, messageEnd-varBindsPos-4);
         
            // A second socket serves this round; finally closes both.
            socket2 = new DatagramSocket();
            DatagramPacket packet2 = new DatagramPacket(buf, messageEnd, serverAddress, serverPort);
            socket2.send(packet2);
            if(SnmpServiceConfiguration.getDumpPackets()) {
               SysInfo.getLog().trace("OUTGOING PACKET\n"+StringUtils.formatByteBuf(packet2.getData())+"\n");
            }
            DatagramPacket inputPacket2;
            try {
               inputPacket2 = new DatagramPacket(buf, 484);
               try {
                  socket2.setSoTimeout(5000);
               }
               catch(SocketException e) {
                  throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(131));
               }
               socket2.receive(inputPacket2);
               if(SnmpServiceConfiguration.getDumpPackets()) {
                  SysInfo.getLog().trace("INCOMING PACKET\n"+StringUtils.formatByteBuf(inputPacket2.getData())+"\n");
               }
            }
            catch(IOException e) {
               if(BrowserHelper.getBrowser() != 1) {
                  throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(131));
               }
               inputPacket2 = new DatagramPacket(buf, 484);
               try {
                  socket2.setSoTimeout(5000);
               }
               catch(SocketException f) {
                  throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(131));
               }
               socket2.receive(inputPacket2);
               if(SnmpServiceConfiguration.getDumpPackets()) {
                  SysInfo.getLog().trace("INCOMING PACKET\n"+StringUtils.formatByteBuf(inputPacket2.getData())+"\n");
               }
            }

            in = new Asn1InputStream(inputPacket2.getData());
            // start of sequence
            in.readSequence();
            in.readInteger();
            
            // now get the global data     
            in.readSequence();
            in.readInteger(); //skip id
            // Keeps the smaller advertised maximum size; for example, 1500 from round one and 484
            // here leave maxSize at 484.
            BigInteger maxSize2 = in.readInteger(); // get max size
            if(maxSize > maxSize2.intValue()) {
               maxSize = maxSize2.intValue();
            }
           
            in.readOctetString(); // now get security level
            in.readInteger(); // and security model
   
            in.readType(); //skip "OCTET STRING"
            in.readLength(); //skip to security parameters        
            in.readSequence();
   
            in.readOctetString();
            // Boots and time are the only values kept from the second reply's security parameters.
            engineBoots = in.readInteger();
            engineTime = in.readInteger();
            in.readOctetString();
            in.readOctetString();
            in.readOctetString();
      
            in.readSequence();
            in.readOctetString();
            in.readOctetString();
      
            temptype = in.readType();
            in.readLength();

            // Tags -88 and -94 are both accepted here, and the request ID must equal 1.
            if ((temptype != -88) && (temptype != -94)) {
               throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(134));
            }
   
            // read out id
            if (in.readInteger().intValue() != msgID) {
               throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(134));
            }
         }
         // The remote clock starts from the learned boots and time. The engine ID bytes become a
         // String with the platform default charset, the same conversion the message paths use for
         // engine IDs.
         RemoteEngineClock remoteClock = new RemoteEngineClock(engineBoots.intValue(), engineTime.intValue());
         EngineInfo remoteEngineInfo = new EngineInfo(new String(engineIdArray), remoteClock);
         USMSecurityToken securityToken = new USMSecurityToken(securityInfo, remoteEngineInfo);
         securityToken.setMTU(maxSize);
         return securityToken;
      }
      catch(IllegalArgumentException e) {
         throw new SnmpSecurityException("USM Discovery: "+e.getMessage());
      }
      catch(Exception e) {
         // Any other exception ends as error 134 with the discovery prefix.
         throw new SnmpSecurityException("USM Discovery: "+SnmpConstants.errorIDToString(134));
      }
      finally {
         // Both sockets are closed whether discovery succeeded or failed.
         if(socket != null) {
            socket.close();
         }
         if(socket2 != null) {
            socket2.close();
         }
      }
   }
   
   /**
    * Replies to the sender of inputPacket with a report: the message ID echoed from the request,
    * maximum size 484, flags 0, and security parameters holding the local engine ID, boots, time
    * and the echoed user name. The scoped PDU carries the local engine ID, an empty context name
    * and a tag -88 PDU with one varbind, the counter chosen by unknownEngineId. Every exception is
    * swallowed, so a failed report is silent.
    */
   private void sendReport(DatagramPacket inputPacket, Integer incomingMsgId, byte[] userNameArray, boolean unknownEngineId) {
      try {
         // Reports are built in a fixed 484-byte buffer, matching the advertised maximum size.
         byte[] buf = new byte[484];

         //sequence
         int newLengthPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, 0, 0), BigInteger.valueOf(3L));
               
         // global data  
         int dataStartPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeRequestID(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, newLengthPos, 0), incomingMsgId), BigInteger.valueOf(484));
         // flags
         byte[] flags3 = new byte[1];
         flags3[0] = 0;
         // usm
         dataStartPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeOctetString(buf, dataStartPos, flags3), BigInteger.valueOf(3L));
         SnmpAsn1Encoder.encodeMaxSequence(buf, newLengthPos, dataStartPos-newLengthPos-4);
         
         //security parameters start
         int securityLengthPos = SnmpAsn1Encoder.encodeType(buf, dataStartPos, (byte) 4);
         int securitySequencePos = SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, 0);
         
         // The security parameters start with the local engine ID, which a discovering peer reads
         // from this reply.
         int newLength = SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, 0), localEngineInfo.getEngineId().getBytes());
         
         // Boots and time are read once and written after the engine ID, followed by the user name
         // and two empty OCTET STRINGs, tag 4 and length 0, for the auth and privacy parameters.
         Pair engineBootsTime = localEngineInfo.getEngineBootsTime();
         Integer engineBoots = (Integer) engineBootsTime.first;
         Integer engineTime = (Integer) engineBootsTime.second;

         //boots, time, user name, empty auth and priv
         newLength = SnmpAsn1Encoder.encodeLength(buf, SnmpAsn1Encoder.encodeType(buf, SnmpAsn1Encoder.encodeLength(buf, SnmpAsn1Encoder.encodeType(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, newLength, BigInteger.valueOf(engineBoots.intValue())), BigInteger.valueOf(engineTime.intValue())), userNameArray), (byte) 4), 0), (byte) 4), 0);
         // Patch the security-parameter lengths with the same 3- and 4-byte header widths as the
         // other builders.
         SnmpAsn1Encoder.encodeMaxLength(buf, securityLengthPos, newLength-securityLengthPos-3);
         SnmpAsn1Encoder.encodeMaxSequence(buf, securitySequencePos, newLength-securitySequencePos-4);
                  
         //scoped pdu
         int scopedPduPos = newLength;
         // The scoped PDU holds the local engine ID and an empty context name. The PDU's request
         // ID reuses the incoming message ID, since processIncomingMessage has not parsed the PDU
         // when it calls this.
         int pduLengthPos = SnmpAsn1Encoder.encodeType(buf, SnmpAsn1Encoder.encodeLength(buf, SnmpAsn1Encoder.encodeType(buf, SnmpAsn1Encoder.encodeOctetString(buf, SnmpAsn1Encoder.encodeMaxSequence(buf, newLength, 0), localEngineInfo.getEngineId().getBytes()), (byte) 4), 0), (byte) -88);
         //PDU
         int varBindsPos = SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeInteger(buf, SnmpAsn1Encoder.encodeRequestID(buf, SnmpAsn1Encoder.encodeMaxLength(buf, pduLengthPos, 0), incomingMsgId), BigInteger.valueOf(0L)), BigInteger.valueOf(0L));
         
         // newLength becomes the offset just past the varbind-list header, where the single
         // varbind is appended.
         newLength = SnmpAsn1Encoder.encodeMaxSequence(buf, varBindsPos, 0);
         
         int newLengthPos2;
         // The flag picks which counter OID and which current count go into the varbind, with
         // value type 65; newLengthPos2 marks the message end.
         if(unknownEngineId) {
            newLengthPos2 = SnmpAsn1Encoder.encodeOIDWithValue(buf, newLength, unknownEngineIdOid, (byte) 65, new Integer(unknownEngineIdCount));
         }
         else {
            newLengthPos2 = SnmpAsn1Encoder.encodeOIDWithValue(buf, newLength, notInTimeWindowOid, (byte) 65, new Integer(notInTimeWindowCount));
         }
         
         // All reserved lengths are patched against the real end; the varbind list covers just the
         // one OID and value.
         SnmpAsn1Encoder.encodeMaxSequence(buf, 0, newLengthPos2-4);
         SnmpAsn1Encoder.encodeMaxSequence(buf, scopedPduPos, newLengthPos2-scopedPduPos-4);
         SnmpAsn1Encoder.encodeMaxLength(buf, pduLengthPos, newLengthPos2-pduLengthPos-3);
         SnmpAsn1Encoder.encodeMaxSequence(buf, varBindsPos, newLengthPos2-varBindsPos-4);

         InetAddress address = inputPacket.getAddress();
         int port = inputPacket.getPort();
         
         // A fresh socket on an ephemeral port sends the report to the request's source address
         // and port, and it is closed even if send throws.
         DatagramSocket socket = new DatagramSocket();
         try {
            DatagramPacket packet = new DatagramPacket(buf, newLengthPos2, address, port);
            socket.send(packet);
            if(SnmpServiceConfiguration.getDumpPackets()) {
               SysInfo.getLog().trace("OUTGOING PACKET\n"+StringUtils.formatByteBuf(packet.getData())+"\n");
            }
         }
         finally {
            socket.close();
         }
      }
      catch(Exception e) {}
   }
}
