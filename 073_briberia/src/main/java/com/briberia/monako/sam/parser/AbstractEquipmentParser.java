package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.catalog.Entry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for equipment parsers. It holds the file type and the model file URLs, and merges the
 * per-file results of parseModel into one Equipment.
 */
public abstract class AbstractEquipmentParser implements EquipmentParser {

  private static Log log = LogFactory.getLog(AbstractEquipmentParser.class);
  public static final String XML_FILE_TYPE = "xml";
  static final String PROTOCOL_FILE = "file";

  /** The file type supported by the parser. */
  private final String parserFileType;

  /** The last model files parsed. */
  private URL[] currentModelFiles;

  /** Create a parser for the specified file type. */
  public AbstractEquipmentParser(String theFileType) {
    // Assertions only run with -ea; without them a null or empty type is stored unchecked.
    assert theFileType != null && theFileType.length() > 0 : "AbstractEquipmentParser.<cinit> - The file type argument is mandatory";
    this.parserFileType = theFileType;
  }

  /**
   * Create a parser for the specified file type and intial parsing file URLs
   * 
   * @param theFileType
   *          The type of file the parser is able to parse.
   * @param aModelFile
   *          Files to use to parse.
   */
  public AbstractEquipmentParser(String theFileType, URL[] aModelFile) {
    assert theFileType != null && theFileType.length() > 0 : "AbstractEquipmentParser.<cinit> - The file type argument is mandatory";
    this.parserFileType = theFileType;
    this.currentModelFiles = aModelFile;
  }

  /** Create a parser for the specified file type; files that cannot be found are skipped. */
  public AbstractEquipmentParser(String theFileType, String[] aModelFile) {
    assert theFileType != null && theFileType.length() > 0 : "AbstractEquipmentParser.<cinit> - The file type argument is mandatory";
    this.parserFileType = theFileType;
    // Names that resolve to no class loader resource are logged and dropped, so the stored array
    // can be shorter than the input, or empty. A null array throws NullPointerException in the
    // loop.
    ArrayList files = new ArrayList();
    for (String element : aModelFile) {
      try {
        URL file = locateFile(element);
        if (file == null) {
          throw new FileNotFoundException("Missing file: " + element);
        }
        files.add(file);
      }
      catch (FileNotFoundException e) {
        if (log.isWarnEnabled()) {
          log.warn("AbstractEquipmentParser.<cinit> : " + e.getMessage());
        }
      }
    }

    // Passing a URL[] of the right size makes toArray return a URL[], so the cast holds.
    currentModelFiles = (URL[]) files.toArray(new URL[files.size()]);
  }

  public String getParserFileType() {
    return parserFileType;
  }

  /**
   * Resolves each file name as a class loader resource.
   * 
   * @return The resource URLs, with null for resources not found
   */
  private URL[] locateFiles(String[] theFiles) throws FileNotFoundException {
    // Unlike the String[] constructor, unresolved names are kept here as null entries at their
    // original index.
    URL[] result = new URL[theFiles.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = locateFile(theFiles[i]);
    }
    return result;
  }

  /**
   * Resolves a file name as a class loader resource.
   * 
   * @return The resource URL, or null if it is not found
   */
  private URL locateFile(String aModelFile) throws FileNotFoundException {
    assert aModelFile != null : "Missing mandatory file name parameter";
    // Names are class loader resource paths such as "SAM/cluster", not file system paths;
    // ClassLoader.getResource gives null when nothing is found.
    return getClass().getClassLoader().getResource(aModelFile);
  }

  /**
   * Returns the get base file path in the <code>URL</code>. All elements before the last
   * <b>path</b> elements (before the last '/'). If no path is found null is returned.
   * 
   * @return The base path in the URL
   */
  static String getBasePath(URL url) {
    if (url == null) {
      return null;
    }
    String s = url.toString();
    // The whole URL is returned when it already ends in '/' or has no path; null is returned only
    // for a null URL.
    if (s.endsWith("/") || StringUtils.isEmpty(url.getPath())) {
      return s;
    }
    // For example, "file:/a/b/c.xml" gives "file:/a/b/".
    return s.substring(0, s.lastIndexOf("/") + 1);
  }

  /**
   * Returns the get file name in the <code>URL</code>. If no file is found (i.e. the path ends with
   * a '/') null is returned.
   * 
   * @return The file name in the URL
   */
  static String getFileName(URL url) {
    if (url == null) {
      return null;
    }
    String path = url.getPath();
    // Both an empty path and a path ending in '/' count as having no file name.
    if (path.endsWith("/") || StringUtils.isEmpty(path)) {
      return null;
    }
    // For example, "file:/a/b/c.xml" gives "c.xml".
    return path.substring(path.lastIndexOf("/") + 1);
  }

  /**
   * Parse the cluster topology to built the SAM meta-model. The parser must specify the model files
   * with the setModelFiles method.
   * 
   * @return The parsed cluster model
   * @exception ParserException
   *              Exception while parsing the equipment model
   */
  public Equipment parse() throws ParserException {
    // With no files set the result is null, not an empty Equipment.
    if (currentModelFiles == null) { return null; }

    Equipment equip;
    Equipment result = new Equipment();
    List cards = new ArrayList();
    List devices = new ArrayList();
    // Files are merged in array order. Cluster, id and name come from the last file that has a
    // cluster; cards and devices are concatenated, and duplicates are kept.
    for (URL currentModelFile : currentModelFiles) {
      if (log.isInfoEnabled()) {
        log.info("parse - Using file URL: " + currentModelFile);
      }
      equip = parseModel(currentModelFile);
      if (equip.getCluster() != null) {
        result.setCluster(equip.getCluster());
        result.setId(equip.getId());
        result.setName(equip.getName());
      }
      if (equip.getCards() != null && equip.getCards().size() > 0) {
        cards.addAll(equip.getCards());
      }
      if (equip.getDevices() != null && equip.getDevices().size() > 0) {
        devices.addAll(equip.getDevices());
      }
    }
    // Cards and devices are always set, possibly to empty lists.
    result.setCards(cards);
    result.setDevices(devices);
    return result;
  }

  /**
   * Parsing from a catalog entry is not supported here.
   * 
   * @param aCatalogEntry
   *          the catalog entry
   * @return Always null
   */
  public Equipment parse(Entry aCatalogEntry) {
    Equipment result = null;
    return result;
  }

  /**
   * Parse the topology of an equipement.
   * 
   * @param aClusterModelFile
   *          the equipment file
   * @return The parsed meta model
   */
  public Equipment parse(String[] aClusterModelFile) throws ParserException {
    // A null argument also clears the stored files, so a later parse() returns null.
    if (aClusterModelFile == null) {
      currentModelFiles = null;
      return null;
    }
    Equipment result = null;
    try {
      URL inputFiles[] = locateFiles(aClusterModelFile);
      for (int i = 0; i < inputFiles.length; i++) {
        if (inputFiles[i] == null) {
          throw new FileNotFoundException("Missing file: " + aClusterModelFile[i]);
        }
      }
      result = parse(inputFiles);
    }
    catch (FileNotFoundException e) {
      // A lookup failure surfaces as an unchecked IllegalArgumentException, not a ParserException.
      throw new IllegalArgumentException("Unable to parse: " + e.getMessage());
    }
    return result;
  }

  /**
   * Parse the topology of an equipement.
   * 
   * @param theModelFiles
   *          the equipment file
   * @return The parsed meta model
   */
  public Equipment parse(URL[] theModelFiles) throws ParserException {
    // The array is kept as the current files, so a later parse() without arguments reads the same
    // files again.
    currentModelFiles = theModelFiles;
    return parse();
  }

  /**
   * Parse the given model file to built the SAM META model.
   * 
   * @param theModelFile
   *          the equipment file
   * @return The parsed meta model
   */
  public Equipment parse(URL theModelFile) throws ParserException {
    if (theModelFile == null) {
      currentModelFiles = null;
      return null;
    }
    // Replaces any earlier file list with this single file.
    currentModelFiles = new URL[] { theModelFile };
    return parse();
  }

  /**
   * Parse the given model file to built the equipment meta model.
   * 
   * @param theModelFile
   *          the equipment file
   * @return The parsed meta model
   */
  public Equipment parse(String theModelFile) throws ParserException {
    if (theModelFile == null) {
      currentModelFiles = null;
      return null;
    }
    String[] files = new String[] { theModelFile };
    return parse(files);
  }

  /**
   * Parse a particular file model defined by its URL
   * 
   * @exception ParserException
   *              Exception while parsing the model
   */
  protected abstract Equipment parseModel(URL theModelFile) throws ParserException;

  /**
   * @return Returns the location files.
   */
  public URL[] getModelFiles() {
    return currentModelFiles;
  }

  /**
   * Define the cluster model location file.
   * 
   * @param file
   *          The file to set
   */
  public void setModelFiles(URL[] file) {
    currentModelFiles = file;
  }

  /**
   * Define the cluster model location file.
   * 
   * @param aFile
   *          The file to set
   */
  public void setModelFiles(String[] aFile) throws FileNotFoundException {
    // Unresolved names are stored as null entries.
    currentModelFiles = locateFiles(aFile);
  }

  public void dump(String aDumpFile, Equipment aEquipment) throws IOException {
    assert aEquipment != null : "dump - The equipment parameter is null";
    // Repeats the check so it still holds when assertions are disabled.
    if (aEquipment == null) { throw new IllegalArgumentException("dump - The equipment parameter is null"); }
    PrintStream out = null;
    FileOutputStream outputStream = null;
    // With no dump file the output goes to System.out, which is never closed here.
    if (aDumpFile != null) {
      File outFile = new File(aDumpFile);
      outputStream = new FileOutputStream(outFile);
      out = new PrintStream(outputStream);
      if (log.isInfoEnabled()) {
        log.info("Dumping meta-data model in file " + outFile.getCanonicalFile());
      }
    }
    else {
      out = System.out;
    }
    out.println("-------- Cluster Model ----------");
    if (aEquipment.getCluster() != null) {
      out.println(aEquipment.getCluster().toString("    "));
    }
    out.println("-------- Cards ----------");
    // Only the cluster and the cards are written; devices are not.
    List cards = aEquipment.getCards();
    if (cards != null) {
      Iterator iter = cards.iterator();
      while (iter.hasNext()) {
        Card element = (Card) iter.next();
        out.println(element.toString("     "));
      }
    }
    out.println("------------------------------");
    if (outputStream != null) {
      outputStream.flush();
      outputStream.close();
    }
  }
}
