package com.briberia.icontrol.densite.upgrade.iap.client;

/** Interface for thread updating */
public interface MTUpdate{

  /** A slot has been selected */
  public void updateSlot(int slot);
  /** A command took place */
  public void updateCommand(Object commande);

  
  /** the behaviour of the Thread has been changed */
  public void updateCommunicationStatus(int status);
  
  /**
   * Both take an int status, the same as updateCommunicationStatus.
   */
  public void updateCommunicationStatusETH(int status); 
  
  public void updateCommunicationStatusABT(int status); 
  
  /**
   * This receives a card slot rather than a status.
   */
  public void updateCardIPAddress(int cardSlot);

}
