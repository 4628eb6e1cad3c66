/*
 * Holds an integer min, max and initial value as a constraint that always reports itself as a
 * range and never as a state. The fields are public and the setters store values unchecked, so
 * nothing keeps min below max or initial between them.
 */
package com.briberia.monako.sam;

public final class RangeConstraint extends AbstractModel implements Constraint {

  public int min;
  public int max;
  public int initial;


  public final int getInitial() {
    return initial;
  }

  public final void setInitial(int initial) {
    this.initial = initial;
  }


  public final int getMax() {
    return max;
  }

  public final void setMax(int max) {
    this.max = max;
  }


  public final int getMin() {
    return min;
  }

  public final void setMin(int min) {
    this.min = min;
  }

  public final boolean isRange() {
    return true;
  }

  public final boolean isState() {
    return false;
  }


  @Override
  public String toString() {
    return toString( "   " );
  }

  /**
   * Prints only the class name and id, not min, max or initial; the no-argument toString uses a
   * three-space indent.
   */
  @Override
  public String toString( String indent )
  {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty( "line.separator" );

    result.append( indent );
    result.append( RangeConstraint.class.getName() );
    result.append( " [" );
    result.append( " id='" );
    result.append( getId() );
    result.append( "'" );
    result.append( "]" );
    result.append( newLine );

    return result.toString();
  }
}
