package com.ice.tar;

/*
 * Stand-in for the com.ice.tar library (no registry serves it): one entry of a tar archive, as
 * TarInputStream reads it from its 512-byte header. Only the members the project calls.
 */
public class TarEntry
{
	private final String name;
	private final long size;

	TarEntry(String name, long size)
	{
		this.name = name;
		this.size = size;
	}

	/** The entry's path in the archive. */
	public String getName()
	{
		return name;
	}

	/** The size of the entry's contents in bytes. */
	public long getSize()
	{
		return size;
	}
}
