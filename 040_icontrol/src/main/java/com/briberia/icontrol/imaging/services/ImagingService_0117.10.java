package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;
import java.util.Vector;

/*
 * Input-window and output-size bookkeeping: tracks recent input positions and
 * crops, converts between hardware values and percentages, and computes the
 * system's reaction (output size, crop, letterbox and anamorphism) when a
 * value changes.
 *
 * Value codes used by the conversions and reactions:
 * 1 = output width, 2 = output height, 16 = input vertical crop,
 * 32 = input horizontal crop, 256 = input width, 512 = input height,
 * 1024 = anamorphism, 2048 = output letterbox.
 */
public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface {

  //true if any input windows parameter has been modified by server
  private boolean inputWndChanged = true;
  // tells server which input window param has been modified by server
  //	        0x10 --> vertical crop has changed
  // 	        0x20 --> horizontal crop has changed
  //	        0x40 --> horizontal position has changed
  //	        0x80 --> vertical position has changed
  private int srvModifiedInWnd = 0;

  //ratio 1/1 (square pixel output)
  private double ratio = 1.0;

  //**********       AREA PARAMETERS     ***************************
  //output aspect ratio mode; 0 selects the reaction that also keeps the letterbox up to date
  private int outputAr = 1;
  /**
   * Area values are held as hardware steps, not fractions.
   */
  private int inHCrop = 0;
  private int inVCrop = 0;
  private int inPosX = 0;
  private int inPosY = 0;
  private int outWidth = 0;
  private int outHeight = 0;

  //**********       AREA PARAMETERS     ***************************
  private int inVcropStep = 2;
  private int inHcropStep = 4;
  /**
   * Both held as fractions; reported multiplied by 100.
   */
  private double anamorphism = 0.0;
  private double letterBox = 0.0;
  private int outVmax = 576;
  private int inHmax = 1920;
  private int inVmax = 1;
  private int maxOutWidth = 45;
  private int maxOutHeight = 72;
  private int maxInHcrop = 0;
  private int maxInVcrop = 0;
  /**
   * Lower bounds as fractions of full size; reactions refuse a derived size below these or above
   * 1.0.
   */
  private double minOutHeight = 0.75;
  private double minInWidth = 0.75;
  private double minInHeight = 0.75;

  //*******************      REACTION LOCK    ************************   
  private int letterBoxLock = 0;
  /**
   * 1 keeps the anamorphism when a size or crop changes, 0 lets it follow. letterBoxLock picks the
   * output height (0) or the crops when the anamorphism itself is set.
   */
  private int anamorphismLock = 1;

  //ring buffers of the last values of the input window position and crop,
  //each with the index of the next entry to write
  private int[] lastInPosX = new int[30];
  /**
   * Write index for each 30-entry history; it always stays within 0..29.
   */
  private int nextIndexInPosX = 0;
  private int[] lastInPosY = new int[30];
  private int nextIndexInPosY = 0;
  private int[] lastInHCrop = new int[30];
  private int nextIndexInHCrop = 0;
  private int[] lastInVCrop = new int[30];
  private int nextIndexInVCrop = 0;

  /**
   * One changed parameter: its key, its new value and its value code.
   */
  private class KeyValue {

    int type; //value code of the parameter
    Object value;
    String key;

    KeyValue(String _key, Object _value, int _type) {
      type = _type;
      key = _key;
      value = _value;
    }

    /**
     * Every non-Integer value takes the second form; the reactions only store Integer or Double
     * values.
     */
    MTParameter getValue() {
      if (value instanceof Integer) {
        return new MTParameter(value, 1, true,
            2);
      } else { //value instanceof Double
        return new MTParameter(value, 3, true,
            2);
      }
    }
  }

  /**
   * which is a mask of the 0x10..0x80 bits listed above; only the axes it names are recorded and
   * sent, and inputWndChanged is raised in every case.
   */
  private void setInputWnd(int which) {
    // Bits accumulate; this method does not clear them.
    srvModifiedInWnd |= which;

    // Position and crop of one axis travel in one packed word, so a change to either rewrites both
    // current values together.
    if ( (which & 0x40) != 0 || (which & 0x20) != 0) {
      if ( (which & 0x40) != 0) {
        // A history only records a value that differs from the entry just before it. At index 0
        // there is no earlier slot to compare, so the value is stored as is. The index wraps after
        // 30 entries, overwriting the oldest.
        if (nextIndexInPosX != 0) {
          if (inPosX != lastInPosX[ (nextIndexInPosX - 1)]) {
            lastInPosX[nextIndexInPosX] = inPosX;
            nextIndexInPosX++;
            nextIndexInPosX = nextIndexInPosX % lastInPosX.length;
          }
        } else {
          lastInPosX[nextIndexInPosX] = inPosX;
          nextIndexInPosX++;
          nextIndexInPosX = nextIndexInPosX % lastInPosX.length;
        }
      }
      if ( (which & 0x20) != 0) {
        if (nextIndexInHCrop != 0) {

          if (inHCrop != lastInHCrop[ (nextIndexInHCrop - 1)]) {
            lastInHCrop[nextIndexInHCrop] = inHCrop;
            nextIndexInHCrop++;
            nextIndexInHCrop = nextIndexInHCrop % lastInHCrop.length;

          }
        } else {
          lastInHCrop[nextIndexInHCrop] = inHCrop;
          nextIndexInHCrop++;
          nextIndexInHCrop = nextIndexInHCrop % lastInHCrop.length;

        }
      }
      // Packs the horizontal crop into the low 7 bits and the horizontal position above them, so
      // the crop must stay below 128 or it spills into the position bits; e.g. crop 5 and position
      // 3 give 5 | 384 = 389.
      int wx = (inHCrop | (inPosX << 7));
      doSet("inputWnd1", "SET", 0, 0x0000, 0x7FFF, wx, 65, 79,
            new int[] {
            36}, true, true);
    }
    if ( (which & 0x80) != 0 || (which & 0x10) != 0) {
      if ( (which & 0x80) != 0) {
        if (nextIndexInPosY != 0) {
          if (inPosY != lastInPosY[ (nextIndexInPosY - 1)]) {
            lastInPosY[nextIndexInPosY] = inPosY;
            nextIndexInPosY++;
            nextIndexInPosY = nextIndexInPosY % lastInPosY.length;
          }
        } else {
          lastInPosY[nextIndexInPosY] = inPosY;
          nextIndexInPosY++;
          nextIndexInPosY = nextIndexInPosY % lastInPosY.length;
        }
      }
      if ( (which & 0x10) != 0) {
        if (nextIndexInVCrop != 0) {

          if (inVCrop != lastInVCrop[ (nextIndexInVCrop - 1)]) {
            lastInVCrop[nextIndexInVCrop] = inVCrop;
            nextIndexInVCrop++;
            nextIndexInVCrop = nextIndexInVCrop % lastInVCrop.length;

          }
        } else {
          lastInVCrop[nextIndexInVCrop] = inVCrop;
          nextIndexInVCrop++;
          nextIndexInVCrop = nextIndexInVCrop % lastInVCrop.length;
        }
      }
      // Same packing for the vertical word, with the crop in the low 8 bits and the position from
      // bit 8; e.g. crop 10 and position 2 give 10 | 512 = 522.
      int hy = (inVCrop | (inPosY << 8));
      doSet("inputWnd2", "SET", 1, 0x0000, 0xFFFF, hy, 24, 39,
            new int[] {
            23}, true, true);
    }

    inputWndChanged = true;
  }

  /**
   * Solves the anamorphism relation for the output width; a zero hi or an anamorphism of 1 divides
   * by zero.
   */
  private double computeOutWidth(double wi, double hi, double ho,
                                 double ana) {
    return ratio * wi * ho / (hi * (1 - ana));
  }

  private double computeOutHeight(double wi, double hi, double wo,
                                  double ana) {
    // E.g. wi 1, hi 1, wo 1 and ana 0.25 give ho 0.75. A zero wi divides by zero; the resulting
    // infinite or NaN double fails the callers' range checks.
    return hi * wo * (1 - ana) / (wi * ratio);
  }

  private double computeInWidth(double hi, double wo, double ho,
                                double ana) {
    return hi * wo * (1 - ana) / (ho * ratio);
  }

  private double computeInHeight(double wi, double wo, double ho,
                                 double ana) {
    return wi * ho * ratio / (wo * (1 - ana));
  }

  private double computeAnamorphism(double wi, double hi, double wo,
                                    double ho) {
    // Anamorphism is 1 - wi*ho*ratio/(hi*wo), all as fractions of full size; e.g. full input with
    // output width 1.0 and height 0.75 gives 0.25. The four compute methods above each solve this
    // relation for one variable.
    return (1 - wi * ho * ratio / (hi * wo));
  }

  /**
   * Same relation as the four-argument form, read from the current hardware state.
   */
  private double computeAnamorphism() {
    double wi = hardwareToPercent(256, inHCrop);
    double hi = hardwareToPercent(512, inVCrop);
    double wo = hardwareToPercent(1, outWidth);
    double ho = hardwareToPercent(2, outHeight);
    return (1 - wi * ho * ratio / (hi * wo));
  }

  /**
   * Letterbox is the share by which the output height falls short of the output width, floored at
   * 0; e.g. wo 1.0 and ho 0.75 give 0.25.
   */
  private double computeLetterBox(int width, int height) {
    double wo = hardwareToPercent(1, width);
    double ho = hardwareToPercent(2, height);
    double lb = (wo - ho) / wo;
    if (lb < 0) {
      return 0;
    }
    return lb;
  }

  /**
   * Returns -1 when the height fraction falls outside minOutHeight..1.0; e.g. wo 0.9 with
   * letterbox 0.25 gives 0.675, which is refused.
   */
  private int computeOutHeightFromLetterBox(double lb) {
    double wo = hardwareToPercent(1, outWidth);
    double ho = wo * (1 - lb);
    if (ho < minOutHeight || ho > 1.0) {
      return -1;
    }
    return percentToHardware(2, ho);
  }

  /**
   * Size codes (256, 512, 1, 2) return the remaining fraction, 1 minus the cropped share; crop
   * codes (32, 16) return the cropped share itself. Output width uses a fixed 720 in steps of 4,
   * output height outVmax in steps of 2; e.g. height 72 with outVmax 576 is 1 - 144/576 = 0.75.
   * Any other code gives 0.0.
   */
  private double hardwareToPercent(int which, int hardVal) {
    switch (which) {
      case 256:
        return 1 - (hardVal * inHcropStep * 1.0) / inHmax;
      case 512:
        return 1 - (hardVal * inVcropStep * 1.0) / inVmax;
      case 1:
        return 1 - (hardVal * 4.0) / 720;
      case 2:
        return 1 - (hardVal * 2.0) / (outVmax);
      case 32:
        return (hardVal * inHcropStep * 1.0) / inHmax;
      case 16:
        return (hardVal * inVcropStep * 1.0) / inVmax;
    }
    return 0.0;
  }

  /**
   * Inverse of hardwareToPercent. The int cast truncates toward zero, so a round trip can land up
   * to one step off; e.g. height fraction 0.8 gives 576*0.2/2 = 57.6, stored as 57, which reads
   * back as about 0.802. Any other code gives -1.
   */
  private int percentToHardware(int which, double percentVal) {
    switch (which) {
      case 256:
        return (int) ( (inHmax * (1 - percentVal)) / (inHcropStep * 1.0));
      case 512:
        return (int) ( (inVmax * (1 - percentVal)) / (inVcropStep * 1.0));
      case 1:
        return (int) ( (720 * (1 - percentVal)) / 4.0);
      case 2:
        return (int) ( (outVmax * (1 - percentVal)) / (2.0));
      case 32:
        return (int) ( (percentVal * inHmax) / (inHcropStep * 1.0));
      case 16:
        return (int) ( (percentVal * inVmax) / (inVcropStep * 1.0));
    }
    return -1;
  }

  /**
   * compute the reaction of the other area parameters when one of them
   * changes, and return the parameters that changed
   */
  private Vector computeSystemReaction(int valueId, int newValue,
                                       boolean forceAna) {
    // Every "_b" value is read before any member is overwritten, so each formula below combines
    // the state before the change with only the one new value. Hardware values become remaining
    // fractions first; e.g. outWidth 18 is 1 - 72/720 = 0.9.
    double wi_b = hardwareToPercent(256, inHCrop);
    double hi_b = hardwareToPercent(512, inVCrop);
    double wo_b = hardwareToPercent(1, outWidth);
    double ho_b = hardwareToPercent(2, outHeight);
    double ana_b = anamorphism;
    double wi_a;
    double hi_a;
    double wo_a;
    double ho_a;
    Vector keyval = new Vector();
    // In mode 0, with the anamorphism lock at 1 and no force, the reaction first tries to keep the
    // anamorphism by moving the horizontal crop, then the vertical crop. Members are written only
    // once the derived fraction lies between its minimum and 1.0. If both fail, nothing changes
    // and an empty vector is returned.
    if (this.outputAr == 0) {
      switch (valueId) {
        case 2:
        // A letterbox request arrives here already as an output height hardware value and is
        // handled the same as code 2.
        case 2048:
          ho_a = hardwareToPercent(2, newValue);
          if (this.anamorphismLock == 1 && !forceAna) {
            wi_a = computeInWidth(hi_b, wo_b, ho_a, ana_b);
            if (wi_a >= minInWidth && wi_a <= 1.0) {
              this.outHeight = newValue;
              this.inHCrop = percentToHardware(256, wi_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              // Output sizes are reported as the maximum minus the hardware value, while letterbox
              // and anamorphism are reported as percentages.
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              return keyval;
            }
          }
          if (this.anamorphismLock == 1 && !forceAna) {
            hi_a = computeInHeight(wi_b, wo_b, ho_a, ana_b);
            if (hi_a >= minInHeight && hi_a <= 1.0) {
              this.outHeight = newValue;
              this.inVCrop = percentToHardware(512, hi_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              return keyval;
            }
          }
          /* Anamorphism lock inactive or anamorphism change forced */
          if (this.anamorphismLock == 0 || forceAna) {
            this.outHeight = newValue;
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
          break;
        // A width change is never refused in this mode; letterbox and anamorphism follow it.
        case 1:
          wo_a = hardwareToPercent(1, newValue);
          this.outWidth = newValue;
          letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
          anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_a, ho_b);
          keyval.add(new KeyValue("vWidthOut",
                                  new Integer(maxOutWidth - outWidth),
                                  1));
          keyval.add(new KeyValue("vLetterBoxOut",
                                  new Double(100 * letterBox),
                                  2048));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 32:
          wi_a = hardwareToPercent(256, newValue);
          if (this.anamorphismLock == 1 && !forceAna) {
            ho_a = computeOutHeight(wi_a, hi_b, wo_b, ana_b);
            if (ho_a >= minOutHeight && ho_a <= 1.0) {
              this.inHCrop = newValue;
              this.outHeight = this.percentToHardware(2, ho_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              return keyval;
            }
          }
          if (this.anamorphismLock == 1 && !forceAna) {
            hi_a = computeInHeight(wi_a, wo_b, ho_b, ana_b);
            if (hi_a >= minInHeight && hi_a <= 1.0) {
              this.inHCrop = newValue;
              this.inVCrop = percentToHardware(512, hi_a);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              return keyval;
            }
          }
          if (this.anamorphismLock == 0 || forceAna) {
            this.inHCrop = newValue;
            anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));

          }
          break;
        case 16:
          hi_a = hardwareToPercent(512, newValue);
          if (this.anamorphismLock == 1 && !forceAna) {
            ho_a = computeOutHeight(wi_b, hi_a, wo_b, ana_b);
            if (ho_a >= minOutHeight && ho_a <= 1.0) {
              this.inVCrop = newValue;
              this.outHeight = this.percentToHardware(2, ho_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              return keyval;
            }
          }
          if (this.anamorphismLock == 1 && !forceAna) {
            wi_a = computeInWidth(hi_a, wo_b, ho_b, ana_b);
            if (wi_a >= minInWidth && wi_a <= 1.0) {
              this.inVCrop = newValue;
              this.inHCrop = percentToHardware(256, wi_a);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              return keyval;
            }
          }
          if (this.anamorphismLock == 0 || forceAna) {
            this.inVCrop = newValue;
            anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
            keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                    16));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
          break;
      }
    } else {
      // In other modes the locks and letterbox are ignored: every change is accepted and only the
      // anamorphism follows. An unknown code returns an empty vector.
      switch (valueId) {
        case 2:
          ho_a = hardwareToPercent(2, newValue);
          this.anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
          this.outHeight = newValue;
          keyval.add(new KeyValue("vHeightOut",
                                  new Integer(maxOutHeight - outHeight),
                                  2));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 1:
          wo_a = hardwareToPercent(1, newValue);
          this.anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_a, ho_b);
          this.outWidth = newValue;
          keyval.add(new KeyValue("vWidthOut",
                                  new Integer(maxOutWidth - outWidth),
                                  1));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 16:
          hi_a = hardwareToPercent(512, newValue);
          this.anamorphism = this.computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
          this.inVCrop = newValue;
          keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                  16));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 32:
          wi_a = hardwareToPercent(256, newValue);
          this.anamorphism = this.computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
          this.inHCrop = newValue;
          keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                  32));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
      }
    }
    // Reached with an empty vector for an unknown code or a refused locked reaction; the unlocked
    // horizontal crop case also ends here, carrying its two entries.
    return keyval;
  }

  /**
   * compute the system reaction when the Anamorphism is set, decreased or
   * increased
   *
   * @return the changed parameters, always ending with the anamorphism when
   *   the required reaction could not be reached
   */
  private Vector computeSystemReaction(String type, double newAnaValue) {
    // The list always ends with the anamorphism, so a refused or unreachable request still reports
    // the current value. Outside mode 0 nothing is changed.
    Vector keyval = new Vector();

    double wi_a;
    double hi_a;
    double ho_a;
    double wi_b = hardwareToPercent(256, inHCrop);
    double hi_b = hardwareToPercent(512, inVCrop);
    double wo_b = hardwareToPercent(1, outWidth);
    double ho_b = hardwareToPercent(2, outHeight);
    if (this.outputAr == 0) {
      // type is compared with compareTo, so a null type throws NullPointerException; an
      // unrecognised string changes nothing.
      if (type.compareTo("SET") == 0) {
        // With the letterbox unlocked the output height absorbs the new anamorphism; with it
        // locked the horizontal crop is tried first, then the vertical crop.
        if (this.letterBoxLock == 0) {
          ho_a = computeOutHeight(wi_b, hi_b, wo_b, newAnaValue);
          if (ho_a >= minOutHeight && ho_a <= 1.0) {
            this.outHeight = percentToHardware(2, ho_a);
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = newAnaValue;
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
        } else {
          wi_a = computeInWidth(hi_b, wo_b, ho_b, newAnaValue);
          if (wi_a >= minInWidth && wi_a <= 1.0) {
            this.inHCrop = percentToHardware(256, wi_a);
            anamorphism = newAnaValue;
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          } else {
            hi_a = computeInHeight(wi_b, wo_b, ho_b, newAnaValue);
            if (hi_a >= minInHeight && hi_a <= 1.0) {
              this.inVCrop = percentToHardware(512, hi_a);
              anamorphism = newAnaValue;
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vAnamorphism",
                                      new Double(100 * anamorphism),
                                      1024));
              return keyval;
            }
          }
        }
      } else if (type.compareTo("DEC") == 0) {
        // Steps move one hardware unit. A larger hardware output height is a smaller output, so
        // one step down raises ho by 2/outVmax, about 0.0035 for 576, and lowers the anamorphism.
        if (this.letterBoxLock == 0) {
          int newOutHeight = outHeight - 1;
          // Unlike SET, no minOutHeight check applies; only the floor of 0 limits the step.
          if (newOutHeight >= 0) { //can decrease output height

            ho_a = hardwareToPercent(2, newOutHeight);

            this.outHeight = newOutHeight;
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
        } else {
          // Fewer horizontal crop steps widen the input and more vertical crop steps shorten it;
          // both lower the anamorphism, so the vertical crop takes over once the horizontal crop
          // reaches 0.
          int newHCrop = inHCrop - 1;
          if (newHCrop >= 0) {
            wi_a = hardwareToPercent(256, newHCrop);
            this.inHCrop = newHCrop;
            anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          } else {
            int newVCrop = inVCrop + 1;
            // maxInVcrop starts at 0, so this step cannot happen until it is raised.
            if (newVCrop <= this.maxInVcrop) {
              hi_a = hardwareToPercent(512, newVCrop);
              this.inVCrop = newVCrop;
              anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vAnamorphism",
                                      new Double(100 * anamorphism),
                                      1024));
              return keyval;
            }
          }

        }
      } else if (type.compareTo("INC") == 0) {
        // Mirror of DEC: each step raises the anamorphism, stopping at maxOutHeight.
        if (this.letterBoxLock == 0) {
          int newOutHeight = outHeight + 1;
          if (newOutHeight <= this.maxOutHeight) { //can increase output height
            ho_a = hardwareToPercent(2, newOutHeight);

            this.outHeight = newOutHeight;
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
        } else {
          // The horizontal crop grows up to maxInHcrop, then the vertical crop shrinks toward 0.
          int newHCrop = inHCrop + 1;
          if (newHCrop <= this.maxInHcrop) {
            wi_a = hardwareToPercent(256, newHCrop);
            this.inHCrop = newHCrop;
            anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          } else {
            int newVCrop = inVCrop - 1;
            if (newVCrop >= 0) {
              hi_a = hardwareToPercent(512, newVCrop);
              this.inVCrop = newVCrop;
              anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vAnamorphism",
                                      new Double(100 * anamorphism),
                                      1024));
              return keyval;
            }
          }

        }
      }
    }
    // Fallback when no target or step was possible: the stored anamorphism is reported unchanged.
    keyval.add(new KeyValue("vAnamorphism", new Double(100 * anamorphism),
                            1024));
    return keyval;
  }

}
