/*
 * Static per-head registry of display settings: pixel aspect ratio, screen bounds and rotation.
 * Each setting is stored under a head number by a setter and read back by a getter that
 * substitutes a default when nothing was set, logging a warning unless XEDIT_IS_RUNNING is on. The
 * class also derives a head's even-pixel constraint from the platform and the stored rotation. It
 * finds the head number, head id or slot number of a component by walking up its parent chain to
 * the nearest HeadNumberProvider.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.data.types.AspectRatio;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayProperties {

    private static final Log log = LogFactory.getLog(DisplayProperties.class);

    /**
     * Boolean.getBoolean is true only when the system property exists and equals true, ignoring
     * case; it is read once, at class load.
     */
    public static final boolean XEDIT_IS_RUNNING = Boolean.getBoolean("com.briberia.medit.isRunning");

    private static Map<Integer, AspectRatio> pixelAspectRatios;

    private static Map<Integer, Rectangle> displayBounds;

    private static Map<Integer, Boolean> rotations;

    static {
      // Hashtable synchronizes each call and rejects null values, so a null ratio or bounds passed
      // to a setter throws NullPointerException.
      pixelAspectRatios = new Hashtable<Integer, AspectRatio>();
      displayBounds = new Hashtable<Integer, Rectangle>();
      rotations = new Hashtable<Integer, Boolean>();
    }

    public final static void setPixelAspectRatio(int headNumber,
                                                       AspectRatio ratio) {

        pixelAspectRatios.put(headNumber, ratio);

    }

    public final static AspectRatio getPixelAspectRatio(int headNumber) {

        AspectRatio pixelAspectRatio = pixelAspectRatios.get(headNumber);

        // The 1:1 default is built anew on each miss and not stored, so the warning repeats on
        // every call until a ratio is set.
        if(pixelAspectRatio == null) {
            if(!XEDIT_IS_RUNNING) {
                log.warn("No aspect ratio set for head #"+headNumber
                        +" returning default value  1:1.");
            }
            pixelAspectRatio = new AspectRatio(1, 1);
        }

        return pixelAspectRatio;
    }

    public final static void setDisplayBounds(int headNumber,
                                                    Rectangle bounds) {

        displayBounds.put(headNumber, bounds);
    }

    public final static Rectangle getDisplayBounds(int headNumber) {

        // A stored Rectangle is returned itself, so a caller that changes it changes the registry
        // entry; on a miss, a new 1280x1024 default at the origin is returned each time.
        Rectangle displayBound = displayBounds.get(headNumber);

        if(displayBound == null) {
            if(!XEDIT_IS_RUNNING) {
                log.warn("No display bound set for head #"+headNumber
                        +" returning default value 1280x1024.");
            }
            displayBound = new Rectangle(0, 0, 1280, 1024);

        }

        return displayBound;
    }

    public final static void setRotation(int headNumber,
                                               boolean rotation) {

        rotations.put(headNumber, rotation);
    }

    public final static boolean getRotation(int headNumber) {

        Boolean rotation = rotations.get(headNumber);

        if(rotation == null) {
            if(!XEDIT_IS_RUNNING) {
                log.warn("No rotation set for head #"+headNumber
                        +" returning default value false.");
            }
            return false;
        }

        return rotation;
    }


    /**
     * NONE unless the platform is AXO2 or PMV, XEDIT_IS_RUNNING is false and the resolution is not
     * halved on the CPU. In that case a rotated head gets BOTH and an unrotated one gets
     * HORIZONTAL.
     */
    public final static UIUtils.EvenPixelConstraint getEvenPixelConstraint(int headNumber) {
      UIUtils.EvenPixelConstraint evenPixelConstraint = UIUtils.EvenPixelConstraint.NONE;
      if((NativeInfo.isAXO2() || NativeInfo.isPMV()) && !XEDIT_IS_RUNNING && !NativeInfo.isResolutionHalvedOnCpu()) {
        if(getRotation(headNumber)) {
          evenPixelConstraint = UIUtils.EvenPixelConstraint.BOTH;
        } else {
          evenPixelConstraint = UIUtils.EvenPixelConstraint.HORIZONTAL;
        }
      }

      return evenPixelConstraint;
    }


  /**
   * Starts with comp itself and climbs getParent until the first HeadNumberProvider, so the
   * nearest provider wins. Reaching the top without one throws IllegalArgumentException, and a
   * null comp throws NullPointerException at getParent.
   */
  public final static int getHeadNumber(Component comp) {
    Component p = comp;
    do {
      if (p instanceof HeadNumberProvider) {
        return ((HeadNumberProvider) p).getHeadNumber();
      }
    } while ((p = p.getParent()) != null);
    throw new IllegalArgumentException("Component "+comp+" does not have a HeadNumberProvider in its parency hierarchy.");
  }

  /**
   * Same upward search as getHeadNumber, returning the provider's head id.
   */
  public final static int getHeadId(Component comp) {
    Component p = comp;
    do {
      if (p instanceof HeadNumberProvider) {
        return ((HeadNumberProvider) p).getHeadId();
      }
    } while ((p = p.getParent()) != null);
    throw new IllegalArgumentException("Component "+comp+" does not have a HeadNumberProvider in its parency hierarchy.");
  }

  /**
   * Same upward search as getHeadNumber, returning the provider's slot number.
   */
  public final static int getSlotNumber(Component comp) {
    Component p = comp;
    do {
      if (p instanceof HeadNumberProvider) {
        return ((HeadNumberProvider) p).getSlotNumber();
      }
    } while ((p = p.getParent()) != null);
    throw new IllegalArgumentException("Component "+comp+" does not have a HeadNumberProvider in its parency hierarchy.");
  }
}
