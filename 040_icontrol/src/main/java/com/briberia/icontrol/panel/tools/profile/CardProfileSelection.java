package com.briberia.icontrol.panel.tools.profile;

import com.briberia.icontrol.jiniLookup.DirectoryNode;

public class CardProfileSelection
{
	private CardListingTable table;

	/**
	 * A new CardProfileSelection.
	 */
	public CardProfileSelection (int w, int h, String title)
	{
		super ();
		table = new CardListingTable (w, h, title);
		table.setOpaque (true);
	}

	/**
	 * Adds a card to the list of selected cards to be configured.
	 * 
	 * @param node a disctory node.
	 */
	public void setSelectedCard (DirectoryNode node) 
	{
		if (table.getRows () == 1)	
			table.removeEntries ();
		if (node != null)
			table.add (node, true);
	}

	/**
	 * Returns the embedded table that contains the list of card ready to be configured.
	 * 
	 * @return the embedded table that contains the list of card ready to be configured.
	 */
	public CardListingTable getTable ()
	{
		return table;
	}
}
