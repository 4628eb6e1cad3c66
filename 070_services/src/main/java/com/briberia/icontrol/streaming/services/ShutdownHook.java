/*
 * Runnable that stops the given EncoderService and only then closes it.
 */
package com.briberia.icontrol.streaming.services;

class ShutdownHook implements Runnable {
  private EncoderService service;

  ShutdownHook(EncoderService service) {
    this.service = service;
  }

  public void run() {
    this.service.stopService();
    this.service.close();
  }
}
