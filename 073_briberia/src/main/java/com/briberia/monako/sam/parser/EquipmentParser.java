package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.catalog.Entry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/**
 * An interface defines the methods any equipment meta-model parser must support. It ensure that
 * applications are able to easily change the actual equipment model parser. The implementation can
 * support parsing multiple files or just only one into different equipement meta model file (for
 * clusters, card types or catalog files).
 * 
 * @see ParserFactory
 * @see AbstractEquipmentParser
 */
public interface EquipmentParser {

  /** Default location were the resources can be found. */
  static final String DEFAULT_RESOURCE_LOCATION = "SAM";

  /** Default file name of the default equipment meta model (SAM) */
  static final String DEFAULT_CLUSTER_MODEL_FILE_NAME = DEFAULT_RESOURCE_LOCATION + "/" + "cluster";

  /**
   * The type name given at construction; the xml parser reports "xml".
   */
  public String getParserFileType();

  /**
   * Parse the topology of an equipement (cluster, card, device, etc.). The parser must specify the
   * model files with the <code>setModelFiles</code> method.
   * 
   * @return The parsed cluster model
   * @exception ParserException
   *              Exception while parsing the equipment model
   */
  public Equipment parse() throws ParserException;

  /**
   * Parse the topology of an equipement (cluster, card, device, etc.).
   * 
   * @param aModelFiles
   *          the equipment file
   * @return The parsed meta model
   * @exception ParserException
   *              Exception while parsing the equipment model
   */
  public Equipment parse(String[] aModelFiles) throws ParserException;

  /**
   * Parse the topology of an equipement (cluster, card, device, etc.).
   * 
   * @param theModelFile
   *          the equipment file
   * @return The parsed meta model
   * @exception ParserException
   *              Exception while parsing the equipment model
   */
  public Equipment parse(String theModelFile) throws ParserException;

  /**
   * Parse the topology of an equipement (cluster, card, device, etc.).
   * 
   * @param theModelFiles
   *          the equipment file
   * @return The parsed meta model
   * @exception ParserException
   *              Exception while parsing the equipment model
   */
  public Equipment parse(URL[] theModelFiles) throws ParserException;

  /**
   * Parse the topology of an equipement (cluster, card, device, etc.).
   * 
   * @param theModelFile
   *          the equipment file
   * @return The parsed meta model
   * @exception ParserException
   *              Exception while parsing the equipment model
   */
  public Equipment parse(URL theModelFile) throws ParserException;

  /**
   * Parse the equipment meta-model from a catalog entry
   * 
   * @param aCatalogEntry
   *          The catalog entry being used to produce the equipment model
   * @return The parsed cluster model
   */
  public Equipment parse(Entry aCatalogEntry);

  /**
   * Define the equipment meta-model location file.
   * 
   * @param aModelFiles
   *          The file to set
   */
  public void setModelFiles(URL[] aModelFiles);

  /**
   * Define the equipment meta-model location file.
   * 
   * @param aModelFiles
   *          The file to set
   */
  public void setModelFiles(String[] aModelFiles) throws FileNotFoundException;

  /**
   * @return Returns the parsing files.
   */
  public URL[] getModelFiles();

  /**
   * Dump the given equipment meta-model
   * 
   * @param aDumpFile
   *          The location of the file where the output will be saved
   * @param aEquipment
   *          The equipment meta-model to dump
   */
  public void dump(String aDumpFile, Equipment aEquipment) throws IOException;

}
