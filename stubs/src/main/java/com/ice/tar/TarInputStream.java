package com.ice.tar;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Stand-in for the com.ice.tar library (no registry serves it): reads a ustar or old-style tar
 * archive entry by entry. Only the members the project calls.
 */
public class TarInputStream extends FilterInputStream
{
	private static final int BLOCK = 512;

	private long remaining;
	private long padding;

	public TarInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Skips what is left of the current entry and reads the next header.
	 *
	 * @return the next entry, or null at the end of the archive
	 */
	public TarEntry getNextEntry() throws IOException
	{
		skipFully(remaining + padding);
		remaining = padding = 0;
		byte[] h = new byte[BLOCK];
		if (!readBlock(h))
			return null;
		boolean empty = true;
		for (int i = 0; i < BLOCK && empty; i++)
			empty = h[i] == 0;
		if (empty)
			return null;
		String name = text(h, 0, 100);
		String prefix = text(h, 345, 155);
		if ("ustar".equals(text(h, 257, 5)) && prefix.length() > 0)
			name = prefix + "/" + name;
		long size = octal(h, 124, 12);
		remaining = size;
		padding = (BLOCK - size % BLOCK) % BLOCK;
		return new TarEntry(name, size);
	}

	/** Copies the contents of the current entry to out. */
	public void copyEntryContents(OutputStream out) throws IOException
	{
		byte[] buf = new byte[8192];
		int n;
		while ((n = read(buf, 0, buf.length)) > 0)
			out.write(buf, 0, n);
	}

	public int read() throws IOException
	{
		byte[] b = new byte[1];
		return read(b, 0, 1) <= 0 ? -1 : b[0] & 0xff;
	}

	/** Reads from the current entry only. */
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (remaining <= 0)
			return -1;
		int n = in.read(b, off, (int) Math.min(len, remaining));
		if (n < 0)
			throw new EOFException("tar entry truncated");
		remaining -= n;
		return n;
	}

	private boolean readBlock(byte[] h) throws IOException
	{
		int got = 0;
		while (got < h.length)
		{
			int n = in.read(h, got, h.length - got);
			if (n < 0)
			{
				if (got == 0)
					return false;
				throw new EOFException("tar header truncated");
			}
			got += n;
		}
		return true;
	}

	private void skipFully(long n) throws IOException
	{
		byte[] buf = new byte[8192];
		while (n > 0)
		{
			int r = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (r < 0)
				throw new EOFException("tar entry truncated");
			n -= r;
		}
	}

	private static String text(byte[] h, int off, int len)
	{
		int end = off;
		while (end < off + len && h[end] != 0)
			end++;
		return new String(h, off, end - off, java.nio.charset.StandardCharsets.ISO_8859_1).trim();
	}

	private static long octal(byte[] h, int off, int len)
	{
		String s = text(h, off, len);
		return s.length() == 0 ? 0 : Long.parseLong(s, 8);
	}
}
