package com.briberia.monako.sam.parser;

import com.briberia.monako.sam.catalog.Catalog;

import java.net.URL;

/** A catalog parser */
public interface CatalogParser {

  static final String DEFAULT_RESOURCE_LOCATION = "SAM";

  static final String DEFAULT_FILE_NAME = "equipment-catalog";

  /**
   * Built with the platform file separator, so the separator differs by system, e.g.
   * "SAM/equipment-catalog.xml" on Unix-like systems.
   */
  static final String DEFAULT_RESOURCE_NAME = DEFAULT_RESOURCE_LOCATION + System.getProperty("file.separator") + DEFAULT_FILE_NAME + ".xml";

  /** @return The source location used when parsing catalog files. */
  public URL getSourceLocator();

  /**
   * Set the source locator URL
   * 
   * @param theSourceLocator
   *          The location of the catalog
   */
  public void setSourceLocator(URL theSourceLocator) throws ParserException;

  /**
   * Set the file name used when parsing catalog files
   * 
   * @param theSourceLocator
   *          The source location URL
   */
  public void setSourceLocator(String theSourceLocator) throws ParserException;

  /**
   * Parse the cards types available in the catalog. The parser must specify the file with the
   * setSourceLocator method.
   * 
   * @return The parsed catalog
   * @throws ParserException
   *           Exception while parsing the equipment catalog
   */
  public Catalog parse() throws ParserException;
}
