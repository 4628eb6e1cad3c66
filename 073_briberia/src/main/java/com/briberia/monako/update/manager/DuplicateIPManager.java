/*
 * Scans the DAQ equipment data for the local output card and throws DuplicateIpException when its
 * duplicateIP status reports value 30. Every slot of every frame is visited. A card qualifies when
 * both its id and the live cardID text read through the DAQ bridge equal
 * NativeInfo.getCurrentOutputCardId(). DAQ lookup failures are only logged, so the method then
 * returns normally, just as when no duplicate is found.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatus;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to manage advanced state of output cards.
 * It checks the presence of a 'duplicate IP' state on the output card,
 * and raises an exception if this happens
 *
 *
 */
public class DuplicateIPManager {

  private static final Log log = LogFactory.getLog(DuplicateIPManager.class);

  /**
   * Status identifiers looked up on the card through getStatus.
   */
  private static final String DUPLICATE_IP_ID = "duplicateIP";
  private static final String CARD_ID_ID = "cardID";

  public static void checkDuplicateIpInFrame() throws DuplicateIpException {
    try {
      DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
      Frame[] frames = daq.getEquipmentData().getCluster().getFrameArray();
      for(Frame frame : frames) {
        Slot[] slots = frame.getSlotArray();
        for (Slot outputSlot : slots) {
          Card outputCard = outputSlot.getCard();
          if(outputCard != null && outputCard.getId().equals(NativeInfo.getCurrentOutputCardId())) {
            TextStatus cardId = (TextStatus)outputCard.getStatus(CARD_ID_ID);
            URINode cardIdUri = cardId.getURI();
            // The live cardID value is read through its URI. A null result is read once more, and
            // a second null skips this slot with an error.
            TextStatus cardIdRealData = (TextStatus)daq.getData(cardIdUri);
            if (cardIdRealData == null) {
              cardIdRealData = (TextStatus)daq.getData(cardIdUri);
            }
            if (cardIdRealData == null) {
              log.error("Cannot check duplicate ip presence since CardId of [slot " + outputSlot.getHardSlotId() + "] cannot be read.");
              continue;
            }
            log.debug("Card present in [slot " + outputSlot.getHardSlotId() + "] has CardId = " + cardIdRealData.getText());
            // A null text or a different card id skips the duplicate IP check for this slot.
            if(cardIdRealData.getText() != null && cardIdRealData.getText().equals(NativeInfo.getCurrentOutputCardId())) {
              Status duplicateIpState = outputCard.getStatus(DUPLICATE_IP_ID);
              if(duplicateIpState != null) {
                log.debug("Output card present in [slot " + outputSlot.getHardSlotId() + "] - DuplicateIpState status value=" + duplicateIpState.getStatusState().getValue());
                // Value 30 ends the whole scan with the exception at the first such slot. A
                // missing duplicateIP status skips the slot.
                if(duplicateIpState.getStatusState().getValue() == 30) {
                  log.warn("The output card in [slot " + outputSlot.getHardSlotId() + "] has a duplicate ip.");
                  throw new DuplicateIpException();
                }
              }
            }
          }
        }
      }
    } catch (DAQFactoryException e) {
      // The caller cannot tell this outcome apart from finding no duplicate.
      log.error("Cannot check duplicate ip presence since DAQ cannot be retrieved.");
    } catch (DAQException e) {
      log.error("Cannot check duplicate ip presence since DAQ Equipment cannot be retrieved.");
     }
  }

  /**
   * Signals a duplicate IP. checkDuplicateIpInFrame uses only the no-argument constructor.
   */
  public static class DuplicateIpException extends Exception {
    public DuplicateIpException() {
      super();
    }

    public DuplicateIpException(String s, Throwable throwable) {
      super(s, throwable);
    }

    public DuplicateIpException(String s) {
      super(s);
    }

    public DuplicateIpException(Throwable throwable) {
      super(throwable);
    }
  }
}
