package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.catalog.CardEntry;
import com.briberia.monako.sam.catalog.Cardware;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.DeviceEntry;
import com.briberia.monako.sam.catalog.Deviceware;
import com.briberia.monako.sam.catalog.FrameEntry;
import com.briberia.monako.sam.catalog.Frameware;
import com.briberia.monako.sam.catalog.RouterEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

public final class XmlCatalogParser implements CatalogParser {
  private static Log log = LogFactory.getLog(XmlCatalogParser.class);

  /**
   * One Digester shared by all instances; parseCatalog clears it before each use.
   */
  private static final Digester parser;

  public static final String FILE_TYPE = "xml";
  public static final String CATALOG_TAG = "equipment-catalog";
  public static final String FRAMEWARE_TAG = "frameware";
  /**
   * Keys are full element paths from the root, e.g. "equipment-catalog/frameware/frame-entry"; the
   * same tag elsewhere is not matched.
   */
  public static final String FRAMEWARE_KEY = CATALOG_TAG + "/" + FRAMEWARE_TAG;
  public static final String FRAME_ENTRY_TAG = "frame-entry";
  public static final String FRAME_ENTRY_KEY = FRAMEWARE_KEY + "/" + FRAME_ENTRY_TAG;
  public static final String CARDWARE_TAG = "cardware";
  public static final String CARD_ENTRY_TAG = "card-entry";
  public static final String CARDWARE_KEY = CATALOG_TAG + "/" + CARDWARE_TAG;
  public static final String CARD_ENTRY_KEY = CARDWARE_KEY + "/" + CARD_ENTRY_TAG;
  public static final String DEVICEWARE_TAG = "deviceware";
  public static final String DEVICEWARE_KEY = CATALOG_TAG + "/" + DEVICEWARE_TAG;
  public static final String DEVICE_ENTRY_TAG = "device-entry";
  public static final String DEVICE_ENTRY_KEY = DEVICEWARE_KEY + "/" + DEVICE_ENTRY_TAG;
  public static final String ROUTER_ENTRY_TAG = "router-entry";
  /**
   * Router entries sit under deviceware beside device entries.
   */
  public static final String ROUTER_ENTRY_KEY = DEVICEWARE_KEY + "/" + ROUTER_ENTRY_TAG;

  static {
    // A parser initialization
    parser = new Digester();
    // The default classloader will be good enough
    parser.setClassLoader(XmlCatalogParser.class.getClassLoader());
    // No validation
    parser.setValidating(false);
    // Do not resolve external entities
    try {
      // Stops the catalog parse from loading external general and parameter entities. If the SAX
      // parser rejects these features, only a warning is logged and parsing goes on with its
      // defaults.
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (Exception e) {
      log.warn("Unable to disable external entities: " + e.getMessage());
    }

    // Catalog definition <equipment-catalog>
    parser.addObjectCreate(CATALOG_TAG, Catalog.class);
    // Copies XML attributes onto bean properties of the same name.
    parser.addSetProperties(CATALOG_TAG);

    // Frameware <frameware>
    parser.addObjectCreate(FRAMEWARE_KEY, Frameware.class);
    parser.addSetProperties(FRAMEWARE_KEY);
    // When the element ends, the new Frameware is passed to addHardware on the enclosing Catalog,
    // so Catalog needs an addHardware method that takes this type.
    parser.addSetNext(FRAMEWARE_KEY, "addHardware", Frameware.class.getName());

    // Frame Entry <frame-entry>
    parser.addObjectCreate(FRAME_ENTRY_KEY, FrameEntry.class);
    parser.addSetProperties(FRAME_ENTRY_KEY);
    // Entries are attached to their enclosing ware object through its addEntry method.
    parser.addSetNext(FRAME_ENTRY_KEY, "addEntry", FrameEntry.class.getName());

    // Cardware <cardware>
    parser.addObjectCreate(CARDWARE_KEY, Cardware.class);
    parser.addSetProperties(CARDWARE_KEY);
    parser.addSetNext(CARDWARE_KEY, "addHardware", Cardware.class.getName());

    // Card Entry <card-entry>
    parser.addObjectCreate(CARD_ENTRY_KEY, CardEntry.class);
    parser.addSetProperties(CARD_ENTRY_KEY);
    parser.addSetNext(CARD_ENTRY_KEY, "addEntry", CardEntry.class.getName());

    // Deviceware <deviceware>
    parser.addObjectCreate(DEVICEWARE_KEY, Deviceware.class);
    parser.addSetProperties(DEVICEWARE_KEY);
    parser.addSetNext(DEVICEWARE_KEY, "addHardware", Deviceware.class.getName());

    // Device Entry <device-entry>
    parser.addObjectCreate(DEVICE_ENTRY_KEY, DeviceEntry.class);
    parser.addSetProperties(DEVICE_ENTRY_KEY);
    parser.addSetNext(DEVICE_ENTRY_KEY, "addEntry", DeviceEntry.class.getName());

    // Router Entry <router-entry>
    parser.addObjectCreate(ROUTER_ENTRY_KEY, RouterEntry.class);
    parser.addSetProperties(ROUTER_ENTRY_KEY);
    parser.addSetNext(ROUTER_ENTRY_KEY, "addEntry", RouterEntry.class.getName());
  }

  /** Path to a catalog equipment file. */
  private URL sourceLocator;

  /**
   * Create a parser for catalog equipment files using the default resource location.
   * 
   * @throws ParserException
   *           Exception while opening the equipment catalog
   */
  public XmlCatalogParser() throws ParserException {
    // Looks up the name "SAM" as a class loader resource.
    setSourceLocator(DEFAULT_RESOURCE_LOCATION);
  }

  /**
   * Create a parser for catalog equipment files.
   * 
   * @param theCatalogSourceLocator
   *          - The location of the catalog XML document
   * @throws ParserException
   *           Exception while opening the equipment catalog
   */
  public XmlCatalogParser(URL theCatalogSourceLocator) throws ParserException {
    setSourceLocator(theCatalogSourceLocator);
  }

  /**
   * Create a parser for catalog equipment files.
   * 
   * @param theCatalogSourceLocator
   *          - The location of the catalog XML document
   * @throws ParserException
   *           Exception while opening the equipment catalog
   */
  public XmlCatalogParser(String theCatalogSourceLocator) throws ParserException {
    setSourceLocator(theCatalogSourceLocator);
  }

  /**
   * Parse the cards types available in the catalog. The parser must specify the file with the
   * setSourceLocator method.
   * 
   * @return The parsed catalog, or null if no source location is set
   * @throws ParserException
   *           Exception while parsing the equipment catalog
   */
  public final Catalog parse() throws ParserException {
    // With no source location the result is null, and nothing is read.
    Catalog catalog = null;
    if (sourceLocator != null) {
      catalog = parseCatalog();
    }
    return catalog;
  }

  private URLConnection connection;

  /** @return The parsed catalog by this instance */
  private final Catalog parseCatalog() throws ParserException {
    assert sourceLocator != null : "Source URL not setted";
    if (log.isDebugEnabled()) {
      String file = sourceLocator.getFile();
      log.debug("Parsing catalog with file name=" + file);
    }
    Catalog result = null;
    try {
      // Drops any object stack left in the shared Digester by an earlier parse.
      parser.clear();
      connection = sourceLocator.openConnection();
      InputStream inputStream = connection.getInputStream();
      result = (Catalog) parser.parse(inputStream);
    }
    catch (java.io.IOException e) {
      throw new ParserException("parseCatalog - Unable to load catalog file: " + e.getMessage());
    }
    catch (SAXException e) {
      throw new ParserException("parseCatalog - Unable to parse catalog file: " + e.getMessage());
    }
    return result;
  }

  /**
   * @return The source location used when parsing catalog files.
   */
  public final URL getSourceLocator() {
    return sourceLocator;
  }

  public final void setSourceLocator(URL theCatalogSourceLocator) throws ParserException {
    this.sourceLocator = theCatalogSourceLocator;
    // The connection is opened only by the first call on an instance; parseCatalog opens a fresh
    // one from the current location for each parse.
    if (connection == null) {
      try {
        // A null URL throws NullPointerException here.
        connection = sourceLocator.openConnection();
      }
      catch (IOException e) {
        throw new ParserException("Unable to open conncetion for resource " + sourceLocator, e);
      }
    }
  }

  public final void setSourceLocator(String theCatalogSourceLocator) throws ParserException {
    // The name is resolved by this class's loader; a missing resource gives null.
    setSourceLocator(getClass().getClassLoader().getResource(theCatalogSourceLocator));
  }
}
