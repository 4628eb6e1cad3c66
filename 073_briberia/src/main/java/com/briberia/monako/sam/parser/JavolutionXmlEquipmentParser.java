/*
 * Reads equipment model files written in XML into Equipment objects through Javolution's
 * XMLObjectReader, with one static binding whose aliases map element names to model classes. The
 * base class calls parseModel for each model file URL. parseModel finds or creates a Parser for
 * that URL string in a static map, so all instances in the process share one cached result per
 * URL. Each Parser reads its file on its first getEquipment call and then returns the same object
 * for as long as that object is non-null.
 */
package com.briberia.monako.sam.parser;

import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cardware;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DTVCCStatusProperty;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.DiagnosticStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.EntityPrototype;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.HDRCalibrationProperty;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.LoudnessProbeAssignmentCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.Router;
import com.briberia.monako.sam.Rule;
import com.briberia.monako.sam.RuleSet;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.TextStatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLBinding;
import javolution.xml.XMLObjectReader;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An implementation supporting the xml file type descriptors
 * 
 * @see EquipmentParser
 */
public class JavolutionXmlEquipmentParser extends AbstractEquipmentParser {

  private static Log log = LogFactory.getLog(JavolutionXmlEquipmentParser.class);
  /**
   * Entries are only added here, never removed, so a file that changes at the same URL is not read
   * again for the life of the class.
   */
  private static Map<String, Parser> parsers = new HashMap<String, Parser>();
  /**
   * Shared by every reader, and filled once by the static block before any instance can exist.
   */
  private static XMLBinding binding = new XMLBinding();

  /** Parses one model file once and caches the resulting equipment. */
  private class Parser {

    private URL theModelFileURL;
    /**
     * Stays null until a read succeeds; getEquipment uses null to decide whether to parse.
     */
    private Equipment equipment;

    public Parser(URL theModelFileURL) {
      this.theModelFileURL = theModelFileURL;
    }

    /**
     * Called only from the synchronized getEquipment, so the Parser's monitor is held, which
     * notifyAll below requires to avoid IllegalMonitorStateException.
     */
    private void parse() throws ParserException {
      double timeToParse = 0;
      String modelFile = theModelFileURL.toString();
      double startTime = MicroTimer.queryTimer();
      XMLObjectReader reader = null;
      try {
        if (log.isDebugEnabled()) {
          log.debug("Parsing '" + modelFile + "' is currently parsing, waiting...");
        }
        // No charset is given, so the platform default encoding decodes the file.
        InputStreamReader inputReader = new InputStreamReader(theModelFileURL.openStream());
        reader = XMLObjectReader.newInstance(inputReader);
        // Uses the binding of the outer instance that first created this Parser, even when a
        // different instance later reuses it from the map.
        reader.setBinding(getBinding());
        // If the root element does not map to Equipment, the cast throws ClassCastException, which
        // is wrapped below like any other failure.
        equipment = (Equipment) reader.read();
        notifyAll();
        timeToParse = MicroTimer.queryTimer() - startTime;
      }
      catch (Exception e) {
        // The cause is kept and equipment stays null, so a later getEquipment call reads the file
        // again.
        throw new ParserException("Could not parse file: " + modelFile, e);
      }
      finally {
        // reader is null when opening the stream or creating the reader failed; errors raised on
        // close are dropped so they cannot hide the parse result or exception.
        if (reader != null) {
          try {
            reader.close();
          }
          catch (XMLStreamException e) {
            //suppress
          }
        }
      }
      // Reached only after a successful read, since every failure throws before this point.
      log.info("Parsing equipment model file '" + modelFile + "' took " + timeToParse + "ms");
    }

    /**
     * The lock is per Parser, so callers asking for the same URL wait for a single parse while
     * other URLs parse in parallel.
     */
    public synchronized Equipment getEquipment() throws ParserException {
      if (equipment == null) {
        parse();
      }
      return equipment;
    }
  }

  static {
    // Each alias is the element name linked to the class, so renaming one changes which XML the
    // reader maps to that class.
    binding.setAlias(Equipment.class, "equipment");
    binding.setAlias(Cluster.class, "cluster");
    binding.setAlias(Frame.class, "frame");
    binding.setAlias(Slot.class, "slot");
    binding.setAlias(SimpleProbingProperty.class, "property");
    binding.setAlias(Option.class, "option");
    binding.setAlias(Device.class, "device");
    binding.setAlias(Card.class, "card");
    binding.setAlias(Router.class, "router");
    binding.setAlias(Cardware.class, "cardware");
    binding.setAlias(CardType.class, "cardType");
    binding.setAlias(Entity.class, "entity");
    binding.setAlias(EntityPrototype.class, "prototype");
    binding.setAlias(MeasurementProperty.class, "measurement");
    binding.setAlias(ControlProperty.class, "control");
    binding.setAlias(HeadColorSaturationProperty.class, "headcolorsaturation");
    binding.setAlias(HeadBrightnessContrastGammaProperty.class, "headBCG");
    binding.setAlias(AudioShuffler.class, "audioShuffler");
    binding.setAlias(BlackFreezeZoneProperty.class, "blackFreezeZone");
    binding.setAlias(AudioOutControlProperty.class, "audioOutControl");
    binding.setAlias(StatusProperty.class, "status");
    binding.setAlias(DTVCCStatusProperty.class, "dtvccStatus");
    binding.setAlias(TextStatusProperty.class, "text");
    binding.setAlias(ThresholdStatusProperty.class, "threshold");
    binding.setAlias(DiagnosticStatusProperty.class, "diagnostic");
    binding.setAlias(DetectedStatusProperty.class, "detected");
    binding.setAlias(SubEntity.class, "subentity");
    binding.setAlias(Port.class, "port");
    binding.setAlias(Head.class, "head");
    binding.setAlias(RuleSet.class, "ruleSet");
    binding.setAlias(Rule.class, "rule");
    binding.setAlias(CalibrationProperty.class, "calibration");
    binding.setAlias(LoudnessMeasurementCalibrationProperty.class, "leqCalibration");
    binding.setAlias(TR101290CalibrationProperty.class, "tr101290Calibration");
    binding.setAlias(HDRCalibrationProperty.class, "HDRCalibration");
    binding.setAlias(ChannelLineupProperty.class, "channelLineup");
    binding.setAlias(LoudnessProbeAssignmentCalibrationProperty.class, "loudnessProbeAssignment");
  }

  /** Create a parser for xml files. */
  public JavolutionXmlEquipmentParser() {
    super(XML_FILE_TYPE);
  }

  /** Create a parser for xml files. */
  public JavolutionXmlEquipmentParser(String[] theModelFiles) {
    // The base constructor resolves each name as a class loader resource and logs a warning for
    // any name it cannot find, then skips it.
    super(XML_FILE_TYPE, theModelFiles);
  }

  /** Create a parser for xml files. */
  public JavolutionXmlEquipmentParser(URL[] theModelFiles) {
    super(XML_FILE_TYPE, theModelFiles);
  }

  @Override
  protected Equipment parseModel(URL theModelFileURL) throws ParserException {
    String modelFile = theModelFileURL.toString();
    Parser parser;
    // Lookup and insert are atomic under the map's lock, so two threads asking for one URL get the
    // same Parser; parsing happens after the lock is released.
    synchronized (parsers) {
      parser = parsers.get(modelFile);
      if (parser == null) {
        parser = new Parser(theModelFileURL);
        parsers.put(modelFile, parser);
      }
    }
    // Blocks while another thread is parsing the same URL, then returns that thread's shared
    // result.
    return parser.getEquipment();
  }

  protected XMLBinding getBinding() {
    return binding;
  }
}
