package com.briberia.icontrol.asi;

import java.io.Serializable;

/**
 * Container for rate data information
 *
 * Note:  must keep serialVersionUID variable set
 */
public class RateData implements Serializable, java.lang.Comparable
{
  /**
   * This stays fixed so serialized instances remain readable after the class changes, as the class
   * comment requires.
   */
  private final static long serialVersionUID = 5968080191858508855L;
  // Rate Data type labels
  public static final int UNKNOWN       =0;
  // PMT Program Stream
  public static final int PROGRAM       =1;
  // Stream
  public static final int STREAM        =2;
  // Other PIDs
  public static final int OTHER         =3;
  // Overall Summary Info (like Null packets, Total Program rates, total other pids, etc)
  public static final int SUMMARY       =4;
  // Summary Rate Data
  public static final int PROGRAMS_TOTAL   =-1; // Program Total Rates
  public static final int OTHER_PIDS_TOTAL =-2; // Other Rates Total Rate
  public static final int NULL_PACKETS     =-3; // Null Rates
  public static final int TOTAL_USED_RATE  =-4; // Total Used Rate
  public static final int TOTAL_RATE       =-5; // Total Rate

  /**
   * The order follows the negated summary ids, so NULL_PACKETS (-3) maps to index 3, "Null
   * packets". Index 0 is an empty label.
   */
  public static final String SUMMARY_LABELS[] =
      {"", "Programs", "Other PIDs", "Null packets", "Total used rate", "Total rate"};

  /**
   * Percentages are stored as percent times 100, so a ratio of 1.0 becomes 10000, meaning 100.00%.
   */
  public static final float PERCENT_MULT = 10000f;

  public int type;
  public int io;
  /** Program number or stream number */
  public int id = 0;
  /** PID number */
  public int pid = 0;
  /** Name, never null */
  public String name = "Not initialized";
  public int max;
  public int min;
  public int current;
  /** Real Percentage x 100 so 24.78% => percentage=2478 */
  public int percentage;
  public int maxThreshold;
  public int minThreshold;
  public int bitRateState = 2;

  /**
   * Empty constructor.
   */
  public RateData()
  {
  }

  /**
   * Copy constructor.
   */
  public RateData(RateData rd)
  {
    type=rd.type;
    io=rd.io;
    id=rd.id;
    pid=rd.pid;
    name=rd.name;
    max=rd.max;
    min=rd.min;
    current=rd.current;
    percentage=rd.percentage;
    maxThreshold=rd.maxThreshold;
    minThreshold=rd.minThreshold;
    bitRateState=rd.bitRateState;
  }

  /**
   * Construct a rate DATA with percentage
   * @param rd RateData
   * @param tsBitRate Transport Bit rate
   */
  public RateData(RateData rd, int tsBitRate)
  {
    this(rd);
    // percentage
    percentage = (int) (((float) current / (float) tsBitRate) * PERCENT_MULT);
  }

  /**
   * Gets the concatenated key that is used
   * to identify a rate.
   */
  public String getKey()
  {
    // id, pid and type are joined as decimal text with no separator, so id 5, pid 256 and type 1
    // give "52561".
    return ""+id+pid+type;
  }


  /**
    * toString method: creates a String representation of the object
    * @return the String representation
    */
  public String toString()
  {
    try
    {
      // The id is appended in parentheses unless the name already ends with it, so it is never
      // shown twice. A null name throws inside the try and gives "NULL".
      String suffix = " ("+ id +")";
      if (name.endsWith(suffix)) return name;
      else return name+suffix;
    }
    catch (Exception ex)
    {
      return "NULL";
    }

  }

  /**
    * toString2
    * @return all fields, one per line
    */
  public String toString2()
  {
    return
        "\ntype=" + type +
        "\nio=" + io +
        "\nid=" + id +
        "\npid=" + pid +
        "\nname=" + name +
        "\nmax=" + max +
        "\nmin=" + min +
        "\ncurrent=" + current +
        "\npercentage=" + percentage +
        "\nmaxThreshold=" + maxThreshold +
        "\nminThreshold=" + minThreshold +
        "\nbitRateState=" + bitRateState;
  }


  /** Compares names ignoring case */
  public int compareTo(Object arg0)
  {
    // Ordering uses only the name, ignoring case, and does not depend on the io/id/pid fields that
    // equals compares. A non-RateData argument throws ClassCastException.
    return name.compareToIgnoreCase(((RateData)arg0).name);
  }

  /**
   * Only io, id and pid count for equality, so type, name and all rate values are ignored.
   */
  public boolean equals(Object o)
  {
    return (o instanceof RateData) &&
           (io == ((RateData)o).io) &&
           (id == ((RateData)o).id) &&
           (pid == ((RateData)o).pid);
  }


  public int hashCode()
  {
    // Only the fields that equals compares are combined, so equal objects hash alike. For example,
    // io 1, id 2 and pid 3 give 65536 + 512 + 3 = 66051.
    return (io << 16) | (id << 8) | pid;
  }


}
