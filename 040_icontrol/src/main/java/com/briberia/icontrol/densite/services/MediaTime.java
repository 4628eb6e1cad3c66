/*
 * Holds a media timestamp and the time it was sent, both -1 until setMediaTime stores a pair.
 */
package com.briberia.icontrol.densite.services;

class MediaTime {
    int mediaPTS = -1;
    long mediaTimeSent = -1;

    void setMediaTime(int timeValue, long timeSent) {
        mediaPTS = timeValue;
        mediaTimeSent = timeSent;
    }

    int getMediaTime() {
        return mediaPTS;
    }

    long getMediaTimeSent() {
        return mediaTimeSent;
    }
}
