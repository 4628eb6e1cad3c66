/*
 * Builds the card info objects for whatever frame model is detected at first use. A nested holder
 * class picks the concrete factory once, and getInstance hands it out. Subclasses turn one slot
 * number into a card info, and getAllCardInfo repeats that for every slot the model lists.
 */
package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;
import com.briberia.monako.update.logging.UpdateLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates KMXCardInfo instances matching the frame model.
 */
public abstract class KMXCardInfoFactory {

    private final FrameModel model;

    /**
     * The JVM initializes this holder only on first access to instance, so createInstance runs
     * exactly once, when getInstance is first called.
     */
    private static class HolderInstance {
        public static final KMXCardInfoFactory instance;

        static {
            instance = createInstance();
        }

        /**
         * An unsupported model throws here, so the first getInstance call fails with
         * ExceptionInInitializerError.
         */
        private static KMXCardInfoFactory createInstance() {
            FrameModel model = FrameModelFactory.getModel();

            if(model.isAXO2())
               return new AXO2CardInfoFactory(model);
            else if(model.isPMV())
               return new PMVCardInfoFactory(model);
            else
               throw new UnsupportedOperationException("Frame model " + model + " is not supported! Fix the code.");
        }
    }

    /**
     * Uses Singleton pattern!
     * @return the singleton instance of KMXCardInfoFactory
     */
    public static KMXCardInfoFactory getInstance() {
        return HolderInstance.instance;
    }

    protected KMXCardInfoFactory(FrameModel model) {
        this.model = model;
    }

    protected FrameModel getModel() {
        return model;
    }

    public abstract KMXCardInfo getCardInfo(int slotId, String rootPath, UpdateLogger logger);

    /**
     * Yields one entry per model slot, in model order, and an entry is null wherever getCardInfo
     * returns null.
     */
    public List<KMXCardInfo> getAllCardInfo(String rootPath, UpdateLogger logger) {
        int[] slots = model.getSlotNumbers();
        List<KMXCardInfo> cardInfos = new ArrayList<KMXCardInfo>(slots.length);

        for(int slotId : slots)
           cardInfos.add(getCardInfo(slotId, rootPath, logger));

        return cardInfos;
    }
}
