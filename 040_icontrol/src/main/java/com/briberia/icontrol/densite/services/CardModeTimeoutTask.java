/*
 * TimerTask that requests the current card mode from the service and then logs a warning that no
 * card-mode reply came within 20000 ms of a set command.
 */
package com.briberia.icontrol.densite.services;

import java.util.TimerTask;

class CardModeTimeoutTask extends TimerTask {
    private final MTDensiteService_95 service;

    CardModeTimeoutTask(MTDensiteService_95 service) {
        this.service = service;
    }

    public void run() {
        //send the GET_CARD_MODE command
        service.getCardMode();
        service.log.warn("setCardMode - Didn't received CARD_MODE 20000" +
                         " ms after sending SET_CARD_MODE, sending a GET_CARD_MODE to know the current state");
    }
}
