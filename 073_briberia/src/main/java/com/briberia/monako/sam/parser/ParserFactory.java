package com.briberia.monako.sam.parser;

import java.net.URL;

/**
 * The singleton factory for the equipment meta-model and catalog parsers
 */
public final class ParserFactory {

  /**
   * Created lazily by the first getInstance call.
   */
  private static ParserFactory instance;

  /** Initialize the only access to ther Factory */
  private ParserFactory() {
  }

  /** Returns the single access to the factory */
  public static ParserFactory getInstance() {
    if (instance == null) {
      instance = new ParserFactory();
    }
    return instance;
  }

  /** Returns the default equipment meta-model parser being used. */
  public EquipmentParser getEquipmentParser() {
    // The returned parser has no model files, so parse() returns null until files are set.
    EquipmentParser parser = null;
    parser = new JavolutionXmlEquipmentParser();
    return parser;
  }

  /** Returns the default equipment meta-model parser being used. */
  public EquipmentParser getEquipmentParser(URL[] theModelFiles) {
    return new JavolutionXmlEquipmentParser(theModelFiles);
  }

  /** Returns the default equipment meta-model parser being used. */
  public EquipmentParser getEquipmentParser(String[] theModelFiles) {
    // Names that cannot be resolved are dropped with a warning by the parser's constructor.
    return new JavolutionXmlEquipmentParser(theModelFiles);
  }

  /** Create the model parser for the given file type, or null if the type is not supported. */
  public EquipmentParser getEquipmentParser(String theFileType) {
    // Matching ignores case, so "XML" also works; a null type throws NullPointerException.
    if (theFileType.equalsIgnoreCase(AbstractEquipmentParser.XML_FILE_TYPE)) {
      return new JavolutionXmlEquipmentParser();
    }
    return null;
  }

  /** Returns the default catalog parser being used. */
  public CatalogParser getCatalogParser() throws ParserException {
    // Each call returns a new parser with its own source location.
    return new XmlCatalogParser();
  }

  /**
   * Returns the default catalog parser being used.
   * 
   * @param theCatalogLocator
   *          The location of the catalog file
   */
  public CatalogParser getCatalogParser(URL theCatalogLocator) throws ParserException {
    return new XmlCatalogParser(theCatalogLocator);
  }

  /**
   * Returns the default catalog parser being used.
   * 
   * @param theCatalogLocator
   *          The location of the catalog file
   */
  public CatalogParser getCatalogParser(String theCatalogLocator) throws ParserException {
    return new XmlCatalogParser(theCatalogLocator);
  }
}
