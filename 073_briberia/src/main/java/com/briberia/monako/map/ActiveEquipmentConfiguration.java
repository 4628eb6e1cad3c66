package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Version;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the equipment, its cluster and the list of card models used to find a card by device
 * model.
 */
public final class ActiveEquipmentConfiguration {

     /** The equipment model containing all the cards. */
     private Equipment equipment;
     /** The cluster containing all the cards. */
     private Cluster cluster;
     /** The list of all the cards. */
     private List cards;

     /**
      * Creates a new empty active equipment configuration.
      */
     public ActiveEquipmentConfiguration() {
          cards = new ArrayList();
     }

     /**
      * The cluster is copied from the equipment once. A later setEquipment does not change it.
      */
     public ActiveEquipmentConfiguration(final Equipment theEquipment) {
          cards = new ArrayList();
          this.equipment = theEquipment;
          this.cluster = theEquipment.getCluster();
     }

     /**
      * Returns the array of card model used to build this equipment.
      *
      * @return The array of card model used to build this equipment.
      */
     public final Card[] getCardArray() {
          // The list must hold only Card instances, or toArray throws ArrayStoreException.
          return (Card[]) cards.toArray(new Card[cards.size()]);
     }

     /**
      * Returns the card model mapped to the given Device Model (card type + version), or null
      * if no card matches.
      */
     public final Card findCardModel(final DeviceModel theModel) {
          Card result = null;
          final Card[] items = getCardArray();
          for (int i = 0; i < items.length; i++) {
               Card card = items[i];
               // A card matches only when its id, major version and minor version together equal
               // the requested model under DeviceModel.equals.
               Version version = Version.newVersion(
                                card.getMajorVersion(), card.getMinorVersion());
               DeviceModel itemModel = DeviceModel.newModel(card.getId(), version);
               if (theModel.equals(itemModel)) {
                    result = card;
                    break;
               }
          }
          return result;
     }

     /**
      * Only an exact model match is returned, the same as findCardModel. Null means no card
      * matched.
      */
     public final Card findBestMatchCard(final DeviceModel theModel) {
          return findCardModel(theModel);
     }

     public final Cluster getCluster() {
          return cluster;
     }

     public final void setCluster(Cluster cluster) {
          this.cluster = cluster;
     }

     /**
      * The given list is stored by reference, so later changes by the caller show up here.
      */
     public final void setCards(List theCards) {
          this.cards = theCards;
     }

     public final void addCard(final Card aCard) {
          cards.add(aCard);
     }

     public final void removeCard(final URINode theURI) {
          cards.remove(theURI);
     }

     /**
      * Returns the live list. Changes made through it alter this configuration.
      */
     public final List getCards() {
          return cards;
     }

     public final Equipment getEquipment() {
          return equipment;
     }

     public final void setEquipment(Equipment equipment) {
          this.equipment = equipment;
     }
}
