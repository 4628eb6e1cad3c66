package com.briberia.monako.map.spi;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Version;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collection of common methods to build equipment structures used among all specific builders.
 */

public abstract class BuilderHelper
{

  /**
   * A private constructor on an abstract class means no instance can exist; only the static
   * helpers are usable.
   */
  private BuilderHelper() {}

  /**
   * Find and return the root card compatible with provided criteria.
   * @param theCardTypeId the card model identifier
   * @param cardware the card list that contains possibly the root card
   * @return Card the corresponding root card or <code>null</code> in case there is none
   */
  public static Card findRootCard(String theCardTypeId, List cardware) {
    // Only a card of the given model whose version equals Version.UNDEFINED counts as root. The
    // first such card wins, and null is returned when none matches.
    Card result = null;
    int count = cardware.size();
    for (int i = 0; i < count; i++) {
      Card card = (Card) cardware.get(i);
      DeviceModel model = card.getDeviceModel();
      if (model.getId().equals(theCardTypeId)) {
        if (model.getVersion().equals(Version.UNDEFINED)) {
          result = card;
          break;
        }//if
      }//if
    }//for
    return result;
  }

  /**
   * Build the <code>list</code> of card instances (runtime) for the card models identified by the provided list.
   * <p>The cards of each type are retrieved from the system abstract model manager and the result is ordered
   * following the <code>theCardTypes</code> list argument.</p>
   * @param theCardTypes the target card models list
   * @param equipment the equipment instance with the frame card list
   * @return List of card instances.
   * @throws IllegalArgumentException when the cards of any of the card types can not be retrieved
   */
  public static List buildCardware(List theCardTypes, Equipment equipment) {
    // These asserts run only with -ea; otherwise a null argument fails later on the first
    // dereference.
    assert theCardTypes != null : "Missing mandatory card models argument";
    assert equipment != null : "Missing mandatory equipment argument";
    List cards = new ArrayList();
    for (int i=0; i < theCardTypes.size(); i++) {
      CardType type = (CardType) theCardTypes.get(i);
      try {
        // The cards are fetched once per listed type. A ParserException for any type aborts the
        // whole build as an IllegalArgumentException.
        List typeCards = SystemAbstractModelManager.getInstance().retrieveCards(type.getId());
        cards.addAll(typeCards);
      } catch (ParserException e) {
        throw new IllegalArgumentException("Unable to get card models for type " + type, e);
      }//try - catch
    }//for
    // The fetched cards are filtered again by type id, and that filter fixes the order of the
    // result.
    return buildCardware(theCardTypes, cards);
  }

  /**
   * Build the <code>list</code> of card instances (runtime) for the card models identified by the provided list.
   * <p>The result is ordered following the <code>theCardTypes</code> list argument.</p>
   * @param theCardTypes the target card models list
   * @param cards the card array from which the result is compiled
   * @return List of card instances.
   * @deprecated use the {@link #buildCardware(List, List)} instead
   */
  @Deprecated
  public static List buildCardware(List theCardTypes, Card[] cards) {
    // The array is wrapped as a list and goes through the same matching.
    return buildCardware(theCardTypes, Arrays.asList(cards));
  }

  /**
   * Build the <code>list</code> of card instances (runtime) for the card models identified by the provided list.
   * <p>The result is ordered following the <code>theCardTypes</code> list argument.</p>
   * @param theCardTypes the target card models list
   * @param cards the card list from which the result is compiled
   * @return List of card instances, empty when any of the arguments is <code>null</code>.
   */
  public static List buildCardware(List theCardTypes, List cards) {
    // The outer loop over types groups the result in type order; within a type, cards keep their
    // list order. For example, types [B, A] and cards [A1, B1, A2] give [B1, A1, A2]. A type
    // listed twice yields its cards twice, and a null argument yields an empty list.
    List cardware = new ArrayList();
    if (theCardTypes != null && cards != null) {
      int modelCount = theCardTypes.size();
      CardType model;
      Card card;
      int cardCount = cards.size();
      for (int m = 0; m < modelCount; m++) {
        model = (CardType) theCardTypes.get(m);
        for (int c=0; c < cardCount; c++) {
          card = (Card) cards.get(c);
          if (model.getId().equals(card.getId())) {
            cardware.add(card);
          }//if
        }//for
      }//for
    }//if
    return cardware;
  }
}
