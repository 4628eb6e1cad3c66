/*
 * Writes an MTM400 XML polling/cycling configuration to a file. createExternalCyclingConfig fixes
 * the order: the document header, a PF2 block holding one Channel per CycleParams entry, an
 * interface-specific configuration section, then the closing tags. Each helper writes raw
 * concatenated text, so the tags nest correctly only when the calls run in this order.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Utility class to translate <code>CycleParams</code> to xml configuration 
 * used by GigE/QAM interface.
 */
abstract class PhyIntParams implements CycleParams.PhysicalInterface
{
   

   /**
    * Create external polling/cycling configuration.
    */
   static void createExternalCyclingConfig
   (String filename, CycleParams.Result cycleParamsResult)
         throws IOException
   {
      CycleParams[] cycleParams = cycleParamsResult.cycleParams;
      // FileWriter overwrites any existing file with this name rather than appending to it.
      FileWriter writer = new FileWriter(filename);
      writer.write(startDocument());
      xmlPF2Node(writer, cycleParams);
      // The interface type string picks which configuration section is appended; a type matching
      // neither branch adds no section.
      xmlConfigurationNode(writer, cycleParamsResult.intfType, cycleParams);
      writer.write(endDocument());
      writer.close();
   }

   /**
    * Translate <code>PollChannel</code> and add it to output stream.
    */
   static void xmlChannelNode
   (Writer writer, String tuning, int dwellTime, int aquireTime)
      throws IOException
   {
      // The tuning string is inserted verbatim, so the physical interface must already supply it
      // as well-formed XML; StopOnLoss is always written as 0.
      String xmlChannel =
         "            <Channel>" + "\n" +
         "               " + tuning + "\n" +
         "               <Dwell>" + dwellTime + "</Dwell>" + "\n" +
         "               <AcquireTime>" + aquireTime + "</AcquireTime>" + "\n"
         +
         "               <StopOnLoss>0</StopOnLoss>" + "\n" +
         "            </Channel>" + "\n";

      writer.write(xmlChannel);
   }

   /**
    * Translate <code>PF2Nodes</code> and add it to output stream.
    */
   static void xmlPF2Node (Writer writer, CycleParams[] cycleParams)
      throws IOException
   {
      String pollChannels = "      <PF2>" + "\n\n"
         +"         <PollChannels>" + "\n\n";
      writer.write(pollChannels);
      for (int i = 0; i < cycleParams.length; i++)
      {
         CycleParams cp = cycleParams[i];
         CycleParams.PhysicalInterface pi = cp.getPhysicalInterface();
         // Both times use integer division, so the value is truncated, for example 2500 becomes 2
         // in Dwell and 999 becomes 0.
         xmlChannelNode(writer, pi.xmlTuningNode(cp.getTSIdLabel()),
            cp.getCycleTime() / 1000, cp.getSettleTime() / 1000);
      }
      pollChannels = "         </PollChannels>" + "\n"
         +"      </PF2>" + "\n";
      writer.write(pollChannels);
   }

   /**
    * Get xml document start tag.
    */
   static String startDocument ()
   {
      // This opens Stream 1 and Streams, which only endDocument closes, so it must be written
      // first.
      String xmlString =

         "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n" +
         "\n" +
         "<MTM400Configuration " + "\n" +
         "         Name=\"Example_IP_Poll\"" + "\n" +
         "         xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
         "\n" +
         "         xsi:noNamespaceSchemaLocation=\"config.xsd\">" + "\n" +
         "\n" +
         "<Streams>" + "\n" +
         "   <Stream Number=\"1\">" + "\n" +
         "      <PF1>1</PF1>" + "\n";

      return xmlString;
   }

   /**
    * Get xml document end tag.
    */
   static String endDocument ()
   {
      String xmlString =
         "   </Stream>" + "\n" +
         "</Streams>" + "\n" +
         "\n" +
         "</MTM400Configuration>" + "\n";

      return xmlString;
   }

   /**
    * Translate Param into an xml node.
    */
   static String xmlParamNode (String cmd, String value)
   {
      // Neither cmd nor value is escaped, so characters such as < or & pass straight into the XML.
      return ("<Parm Cmd=\"" + cmd + "\">" + value + "</Parm>" + "\n");
   }

   static CycleParams.PhysicalInterface createPhysicalInterface (String intfType)
   {
      // Matching is case-sensitive, and a null intfType throws NullPointerException; any other
      // unmatched string returns null.
      if (intfType.equals("qam"))
         return (new QAMParams());
      if (intfType.equals("gige") || intfType.equals("common"))
         return (new GigEParams());
      return (null);
   }

   static void xmlConfigurationNode (Writer writer, String intfType, CycleParams[] cycleParams)
      throws IOException
   {
      // The two tests cannot both match, so at most one section is written.
      if (intfType.equals("qam"))
         QAMParams.xmlConfigurationNode(writer, cycleParams);
      if (intfType.equals("gige") || intfType.equals("common"))
         GigEParams.xmlConfigurationNode(writer, cycleParams);
   }

}
