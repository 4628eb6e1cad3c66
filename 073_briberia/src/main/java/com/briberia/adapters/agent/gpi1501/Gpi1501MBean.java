package com.briberia.adapters.agent.gpi1501;

import com.briberia.commons.management.Pokable;

import javax.management.NotificationEmitter;

/**
 * Management interface for one card's GPIOs. Index arguments are expected in 0 to GPI_IO_AMOUNT -
 * 1 (0..7), the only range the URI helper builds URIs for. As a NotificationEmitter it can also
 * send change notifications to listeners.
 */
public interface Gpi1501MBean extends Pokable, NotificationEmitter {

    /**
     * Set the direction of a gpio
     *
     * @param index     The nth gpio on this card
     * @param direction
     */
    public void setGpioDirection(int index, GpioDirection direction);


    /**
     * Sets the gpi out state
     *
     * @param index
     * @param state
     */
    public void setGpioOutState(int index, GpiState state);

    /**
     * @param index
     *
     * @return The state of the GPI at the given index
     */
    public GpiState getGpioOutState(int index);

    /**
     * The direction of a gpio
     *
     * @param index The nth gpio on this card
     *
     * @return The direction of the given gpio
     */
    public GpioDirection getGpioOutDirection(int index);

    public void notifyChanged(String fragment);


    /**
     * @see TimestampSource
     */
    public void setTimestampSource(TimestampSource source);

    /**
     * TimestampSource
     *
     * @return the timestamp source
     *
     * @see TimestampSource
     */
    public TimestampSource getTimestampSource();

    /**
     * @param state
     *
     * @see Smpte309State
     */
    public void setSmpte309(Smpte309State state);

    /**
     * @see Smpte309State
     */
    public Smpte309State getSmpte309();



}
