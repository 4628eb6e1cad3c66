package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

/**
 * Control represents a controllable parameter of an equipment.
 *
 */
public interface Control extends Calibration, ProbingProperty {

  /**
   * The data category.
   */
  DataCategories CATEGORY = DataCategories.CONTROL;
  /**
   * Returns the fully Qualified Java Class name for the Writer that understands the format of the Control identified by
   * this {@link Control} instance
   * 
   * @return the the fully Qualified Java Class name for the Writer that understands the format of the Control identified
   *         by this {@link Control} instance, or <code>null</code> if no specific Writer exists
   */
  public String getWriter();

  /**
   * Sets the fully Qualified Java Class name for the Writer that understands the format of the Control identified by
   * this {@link Control} instance.
   * 
   * @param theWriter the fully Qualified Java Class name for the Writer for this {@link Control}
   */
  public void setWriter(String theWriter);

  /**
   * Returns the fully Qualified Java Class name for the WriterFactory that understands the format of the Control identified
   * by this {@link Control} instance.
   * 
   * @return the the fully Qualified Java Class name for the WriterFactory that understands the format of the Control identified
   *         by this {@link Control} instance, or <code>null</code> if no specific WriterFactory exists
   */
  public String getWriterFactory();

  /**
   * Sets the fully Qualified Java Class name for the WriterFactory that understands the format of the Control identified by
   * this {@link Control} instance.
   * 
   * @param theWriterFactory the fully Qualified Java Class name for the WriterFactory for this {@link Control}
   */
  public void setWriterFactory(String theWriterFactory);
}
