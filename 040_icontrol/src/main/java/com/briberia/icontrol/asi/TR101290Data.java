package com.briberia.icontrol.asi;

import org.apache.log4j.Logger;

/**
 * Container for TR101290 data information
 */
public class TR101290Data extends CustomEvents
{
  private final static long serialVersionUID = 8304049929521828568L;

  //the events are divided into 3 priorities
  public final static String[] FOLDERS =
      {"Priority 1", "Priority 2", "Priority 3"};

  private static final Logger log = Logger.getLogger(TR101290Data.class);

  public TR101290Data()
  {
    super(FOLDERS);
  }

  public TR101290Data(TR101290Data data)
  {
    // Java runs CustomEvents' no-argument constructor implicitly first, and copy() then takes over
    // the source's state.
    copy(data);
  }


  /**
   * Get an array containing the priorities.
   *
   * @return String[]
   */
  public String[] getPriorities(int main)
  {
    return getEvents(main);
  }


}
