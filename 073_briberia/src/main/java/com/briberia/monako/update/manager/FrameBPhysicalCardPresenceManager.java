package com.briberia.monako.update.manager;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads which slots in the second frame of a two-frame cluster report a physically present card,
 * using DAQ data under the card in slot 29 of that frame.
 */
public class
FrameBPhysicalCardPresenceManager
{

	public static class
	UnknownPresenceStateException
	extends Exception
	{


		private static final long serialVersionUID = -6479118110555296574L;

		public
		UnknownPresenceStateException ()
		{}

		public
		UnknownPresenceStateException (
			String message, Throwable cause
			)
		{ super (message, cause); }

		public
		UnknownPresenceStateException (String message)
		{ super (message); }

		public
		UnknownPresenceStateException (Throwable cause)
		{ super (cause); }

	}


	/**
	 * Gets the expansion card presences from XMLDAQ data.
	 * @return an empty set, if the frame has no expansion, otherwise a set of all the signed in presences in the expansion.
	 * @throws UnknownPresenceStateException when the presence state of a card can not be read.
	 */
	
	public static Set<Integer>
	getElectricalPresences ()
	throws UnknownPresenceStateException
	{
		// Create an empty set to store present slots.
		Set<Integer> physicalCardPresences = new HashSet<Integer>();

		// Get frames.
		try
		{
			DAQBridge daq =
				DAQManager.getDAQFactory().getDAQBridge();

			Frame[] frames =
				daq.getEquipmentData().getCluster().
					getFrameArray();

			// Any cluster that does not have exactly two frames yields an empty set, not an error.
			if (frames.length != 2)
				// This method is for a two frame cluster.
				return physicalCardPresences;

			else
			{
				// Get Frame B
				Frame expFrame =
					frames[1];

				// Grab the expansion slot, then the card for that slot.
				Slot expSlot =
					expFrame.getSlot (29);

				Card expCard =
					expSlot.getCard();

				// An empty slot 29 means the frame has no expansion, so the result is an empty
				// set.
				if (expCard != null)
				{

					// Get presence for slots in the expansion.
					URINode expansionCardURI =
						expCard.getURI();

					for (
						int
							cardPresentID = 1;
						cardPresentID <= 13;
						cardPresentID ++)
					{
						// Flags 1 to 13 map to slots 17 to 29, e.g. card_present_slot5 gives slot
						// 21. Flag 13 and the EXP flag below both add slot 29; the set keeps it
						// once.
						URINode cardPresenceURI =
							expansionCardURI.createChild (
								"#card_present_slot" + cardPresentID
								);

						// Determine the slot number.
						if (isCardPresent (cardPresenceURI))
							physicalCardPresences.add (16 + cardPresentID);
					}

					/*
					 * We now need to determine the presence
					 * of the mobo/expcard.
					 */
					// This is a special case for the slot 13.
					URINode cardPresenceURI =
						expansionCardURI.createChild (
							"#EXP_card_present_slot13"
							);

					// Add it to the list if necessary.
					if (isCardPresent (cardPresenceURI))
						physicalCardPresences.add (29);
				}

				else
					// For this frame there is no expansion.
					return physicalCardPresences;
			}
		}
		catch (DAQException e)
		{
			// Any DAQ failure, including one partway through the loop, discards the slots found so
			// far.
			throw new UnknownPresenceStateException(
					"Could not get physical card presence for frame B.", e
					);
		}
		catch (DAQFactoryException e)
		{
			throw new UnknownPresenceStateException (
					"Could not get physical card presence for frame B.", e
					);
		}

		return physicalCardPresences;
	}

	//////////////////////////////////////////////////////////////
	/////////////////////// Helper methods ///////////////////////
	//////////////////////////////////////////////////////////////


	/**
	 * Use the XMLDAQ data to determine if a specific slot is occupied.
	 * @param cardPresenceURI: the URI of the presence status to check.
	 * @throws UnknownPresenceStateException when the presence of a card can not be read.
	 */
	
	private static boolean
	isCardPresent (URINode cardPresenceURI)
	throws DAQException, UnknownPresenceStateException, DAQFactoryException
	{
		DAQBridge daq =
			DAQManager.getDAQFactory().getDAQBridge();
		Status presenceStatus =
			(Status) daq.getData (cardPresenceURI);

		// A null read is retried once; a second null throws rather than counting the card as
		// absent.
		if (presenceStatus == null)
			// retry, just once
			presenceStatus =
				(Status) daq.getData (cardPresenceURI);

		if (presenceStatus == null)
			throw new UnknownPresenceStateException ("Unknown card presence for uri '" + cardPresenceURI + "'");

		// Only a state value of 10 counts as present; every other value is reported as absent.
		return
			presenceStatus.getStatusState().getValue() == 10;
	}

}
