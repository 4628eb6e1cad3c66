package com.briberia.icontrol.service.msb;

import java.io.Serializable;

/**
 * The identity that a card hands to an MSB relation: its slot, name, title and label. Subclasses
 * add the signal data of their kind (audio, video, AES, SDI).
 */
public class MSBRelationData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int slot;
	private String name;
	private String title;
	private String label;

	public MSBRelationData()
	{
		super();
	}

	public MSBRelationData(int slot, String name, String title, String label)
	{
		this.slot = slot;
		this.name = name;
		this.title = title;
		this.label = label;
	}

	public int getSlot()
	{
		return slot;
	}

	public void setSlot(int slot)
	{
		this.slot = slot;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
