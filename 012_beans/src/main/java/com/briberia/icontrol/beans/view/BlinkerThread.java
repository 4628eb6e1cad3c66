/*
 * One shared "Blinker" thread, started on class load, drives blinking for every registered
 * Blinkable. Every blinkRate ms it flips a shared on/off phase and calls iconChanged on each
 * registered icon. Icons returning false are dropped from the set. isBlinkOff lets an icon ask
 * which phase to draw.
 */
package com.briberia.icontrol.beans.view;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class BlinkerThread extends Thread {

    private static final Logger log = Logger.getLogger(BlinkerThread.class);
    
    // Time the icon must be on or off when blinking in ms
    public static int blinkRate = 250;

    private static final BlinkerThread blinkThread = new BlinkerThread();

    static {
        blinkThread.start();
    }
    
    public interface Blinkable {
        public boolean iconChanged();
    }
    
    /**
     * Raw HashSet guarded by its own monitor, so add, remove and the run loop never overlap.
     * Adding an icon already present returns false.
     */
    private Set blinkers = new HashSet();
    
    private boolean blinkOff = false;
    
    public static BlinkerThread getInstance() {
        return blinkThread;
    }
    
    public boolean isBlinking(Blinkable icon) {
        synchronized (blinkers) {
            return blinkers.contains(icon);
        }
    }
    
    public boolean isBlinkOff(Blinkable icon) {
        return isBlinking(icon) && blinkOff;
    }
    
    public boolean removeBlinker(Blinkable icon) {
        synchronized (blinkers) {
            return blinkers.remove(icon);
        }
    }
    
    public boolean addBlinker(Blinkable icon){   
        synchronized (blinkers) {
            return blinkers.add(icon);
        }
    }
    
    private BlinkerThread(){
        super("Blinker");
    }
    
    public void run() {
        while (true) {
            // The phase flips before the icons are notified, so iconChanged can read the new phase
            // through isBlinkOff.
            blinkOff = !blinkOff;
            synchronized (blinkers) {
                Iterator iter = blinkers.iterator();
                while (iter.hasNext()) {
                    Blinkable icon = (Blinkable)iter.next();
                    // Returning false from iconChanged unregisters the icon through the iterator,
                    // the only safe removal during iteration.
                    if (!icon.iconChanged()) {
                        iter.remove();
                    }
                }
            }
            
            try {
                sleep(blinkRate);
            } catch (InterruptedException xcpt) {
                // An interrupt only cuts one sleep short; the loop keeps running.
                log.error("BlinkerThread.run - interrupted", xcpt);
            }
        }
    }

}
