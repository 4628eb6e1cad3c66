package com.briberia.icontrol.densite.tools;

import java.io.Serializable;

/**
 * This class stores a Densite bit rate specification.
 */
public class DensiteBitRate implements Serializable {

  /**
   * The new period (number of frames).
   */
  public int period;

  /**
   * The number of bytes per frame.
   */
  public int byteCount;

  /**
   * Creates a new instance of <code>DensiteBitRate</code>.
   */
  public DensiteBitRate() {
    // The no-argument form leaves period and byteCount at zero. Both fields are public, so callers
    // set them afterwards.
    super();
  }

  /**
   * Creates a new instance of <code>DensiteBitRate</code>.
   *
   * @param period The new period (number of frames).
   * @param byteCount The number of bytes per frame.
   */
  public DensiteBitRate(int period, int byteCount) {
    super();
    this.period = period;
    this.byteCount = byteCount;
  }

}
