package com.briberia.monako.sam;

public interface Resettable {

  /**
   * Indicates if this entity instance has information (belongs) the resettable group.
   * @return
   */
  boolean hasResettable();

  /**
   * hasResettable reports whether the resettable information is present; this reports its value.
   */
  boolean isResettable();

  void setResettable(boolean isItResettable);

}
