package com.briberia.icontrol.service;

import org.xml.sax.InputSource;

/**
 * This describes Data Access Object Interface that is responsible for writing
 * and reading object attributes in permanent memory.
 */
public interface ServiceAttributesDAO {

  /**
   * Stores content of object passed as parameter into some permanent memory.
   * Note that implementation of storage is left to implementation.
   * 
   * @param pd the content of the object to be archived into the memory.
   * 
   * @return true on success and false otherwise.
   */
  public boolean writeServiceAttributes(PersistentData pd) ;

  /**
   * Reads object content archived back into a persistent returned object.
   * 
   * @return persistent with object data that has been archived previously.
   */
  public PersistentData  readServiceAttributes() ;

  /**
   * Returns this proxy token.  The token permits discrimination between
   * different instances of this service proxy.
   *
   * @return the current proxy instance token.
   */
  public String getProxyToken();

  /**
   * Writes xml data passed under parameter out of memory.
   * 
   * @param xmlData the XML data to be written out of memory.
   * 
   * @return {@code true} on success; {@code false} otherwise.
   */
  public boolean  writeData(String xmlData);

  /**
   * Reads XML data from memory and returns it as a stream.
   * 
   * @return the stream on the XML archivable data.
   */
  public InputSource  getInputSource() ;
}
