package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import javax.swing.JPanel;

/**
 * This interface is used by objects that can provide some detail
 * about their inner state and, as therefore, can be clicked on
 * (the way we often do with non-rectangle figures of GraphicalView)
 * to open a part of the user interface that offers more details.
 */
public interface ActionableFigure
{
	/**
	 * Descriptor of the alarm this figure represents; compare getTextAlarmDescriptor for the one
	 * supplying its text.
	 */
	AlarmDescriptor getAlarmDescriptor();

	String getTextValue();

	/**
	 * The value of latched status for this figure.
	 * @return the latched status
	 */
	int getLatched();

	/**
	 * True when the server, rather than this client, holds the latch.
	 */
	boolean isLatchedByServer();

	/**
	 * True when the alarm state still waits for an operator acknowledgement.
	 */
	boolean requiresAcknowledgement();

	/**
	 * Get the descriptor of the alarm whose text value translates the most
	 * current status of this figure.
	 * @return descriptor of the alarm that describes, in text, the last enabled
	 * alarm for this alarm figure
	 */
	AlarmDescriptor getTextAlarmDescriptor();

	/**
	 * Current status of the figure.
	 */
	int getStatus();

	/**
	 * Get a JPanel representation of a descripting label - it could be
	 * different from the value that is returned by getTextValue().
	 * @return panel representation
	 */
	JPanel getDescriptionAsPanel();
}
