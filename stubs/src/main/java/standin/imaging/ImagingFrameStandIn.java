/*
 * Stand-in for an imaging frame and its cards (a device on the serial link), answering the link's
 * protocol for the cards it is given. It is no part of the product.
 */
package standin.imaging;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for an imaging frame (Symphonie, frame type 3) and the cards in its 18 slots, as seen
 * from the serial link. It answers the link's requests (STX, length, frame type, frame address,
 * slot, command, data, checksum) the way the link reads them back: card identifiers, all states,
 * page reads and page writes. Each card keeps its pages in memory; a write applies the fields
 * behind the card's write-enable bits and a later read or state poll returns them.
 */
public class ImagingFrameStandIn
{
	public static final int SLOTS = 18;
	/** Identifier reported by an empty slot. */
	public static final int EMPTY = 1023;

	/** One card: its identifier, pages and write-enable bits. */
	public static class Card
	{
		final int id;
		final byte[][] pages;
		final int[] writeBits;
		int selectedPage = 0;
		boolean changed = true;

		public Card(int id, int numberOfPages, int numberOfBits, int[] writeBits)
		{
			this.id = id;
			this.pages = new byte[numberOfPages][(numberOfBits + 7) / 8];
			this.writeBits = writeBits;
			for (int p = 0; p < numberOfPages; p++)
			{
				stamp(pages[p], p);
			}
		}

		/** Width of the page number that a multi-page card reports from bit 16: 3 bits, 5 above 8 pages. */
		int pageBits()
		{
			return pages.length > 8 ? 5 : 3;
		}

		/** The card's own bits of a page: identifier (bits 0-9) and, on multi-page cards, the page (from bit 16). */
		void stamp(byte[] page, int p)
		{
			page[0] = (byte) id;
			page[1] = (byte) ((page[1] & 0xFC) | ((id >> 8) & 0x03));
			if (pages.length > 1)
			{
				setBits(page, 16, pageBits(), p);
			}
		}

		/** Applies a page write sent by the link. */
		void write(byte[] data)
		{
			// page select: bit 12 set, page bits 0-2 in bits 13-15 and bits 3-4 in bits 10-11
			if (pages.length > 1 && getBits(data, 12, 1) == 1)
			{
				selectedPage = (getBits(data, 13, 3) | (getBits(data, 10, 2) << 3)) % pages.length;
			}
			int lowest = Integer.MAX_VALUE;
			boolean enabled = false;
			for (int i = 0; i < writeBits.length; i++)
			{
				lowest = Math.min(lowest, writeBits[i]);
				if (writeBits[i] < data.length * 8 && getBits(data, writeBits[i], 1) == 1)
				{
					enabled = true;
				}
			}
			if (!enabled)
			{
				return;
			}
			byte[] page = pages[selectedPage];
			int first = pages.length > 1 ? Math.max(lowest + 1, 16 + pageBits()) : lowest + 1;
			for (int bit = first; bit < page.length * 8 && bit < data.length * 8; bit++)
			{
				if (!isWriteBit(bit))
				{
					setBits(page, bit, 1, getBits(data, bit, 1));
				}
			}
			changed = true;
		}

		boolean isWriteBit(int bit)
		{
			for (int i = 0; i < writeBits.length; i++)
			{
				if (writeBits[i] == bit)
				{
					return true;
				}
			}
			return false;
		}
	}

	private final int frameAddress;
	private final Card[] slots = new Card[SLOTS];

	public ImagingFrameStandIn(int frameAddress)
	{
		this.frameAddress = frameAddress;
	}

	public synchronized void insert(int slot, Card card)
	{
		slots[slot] = card;
	}

	/** Sets or clears the error (bit 10) or warning (bit 11) of a card's first page. */
	public synchronized void setStatus(int slot, boolean error, boolean warning)
	{
		byte[] page = slots[slot].pages[0];
		setBits(page, 10, 1, error ? 1 : 0);
		setBits(page, 11, 1, warning ? 1 : 0);
		slots[slot].changed = true;
	}

	/** The value of bits lsb..lsb+len-1 of a card's page, as the card holds it. */
	public synchronized int getValue(int slot, int page, int lsb, int len)
	{
		return getBits(slots[slot].pages[page], lsb, len);
	}

	/**
	 * Answers one request of the link, or returns null when the request is not for this frame or
	 * is damaged (the link then times out, as with no frame on the line).
	 */
	public synchronized byte[] answer(byte[] request)
	{
		if (request.length < 8 || request[0] != 0x02)
		{
			return null;
		}
		int len = request[1] & 0xFF;
		if (request.length < len + 3 || request[2] != 0x02 || request[3] != frameAddress)
		{
			return null;
		}
		byte sum = 0;
		for (int i = 0; i < len; i++)
		{
			sum += request[i + 2];
		}
		if (sum != request[len + 2])
		{
			return null;
		}
		int slot = request[4] & 0xFF;
		int command = ((request[5] & 0xFF) << 8) | (request[6] & 0xFF);
		byte[] data = new byte[len - 5];
		System.arraycopy(request, 7, data, 0, data.length);

		if (command == 0x0181)
		{
			// identifiers of all slots, two bytes each
			byte[] ids = new byte[SLOTS * 2];
			for (int s = 0; s < SLOTS; s++)
			{
				int id = slots[s] == null ? EMPTY : slots[s].id;
				ids[2 * s] = (byte) id;
				ids[2 * s + 1] = (byte) (id >> 8);
			}
			return reply(slot, ids);
		}
		if (command == 0x0182)
		{
			// the first page of each card that changed since the last poll
			ByteArrayOutputStream states = new ByteArrayOutputStream();
			int count = 0;
			for (int s = 0; s < SLOTS; s++)
			{
				if (slots[s] != null && slots[s].changed)
				{
					byte[] page = slots[s].pages[0];
					states.write(s);
					states.write(page.length);
					states.write(page, 0, page.length);
					slots[s].changed = false;
					count++;
				}
			}
			byte[] body = states.toByteArray();
			byte[] out = new byte[body.length + 1];
			out[0] = (byte) count;
			System.arraycopy(body, 0, out, 1, body.length);
			return reply(slot, out);
		}
		if (slot >= SLOTS || slots[slot] == null)
		{
			return null;
		}
		Card card = slots[slot];
		switch (command)
		{
			case 0x0101: // identifier
				return reply(slot, new byte[] { (byte) card.id, (byte) (card.id >> 8) });
			case 0x0303: // version
				return reply(slot, new byte[] { 1, 0 });
			case 0x0201: // number of bits
			case 0x0203: // setup time
				return reply(slot, new byte[0]);
			case 0x0102: // read the selected page
				byte[] page = card.pages[card.selectedPage];
				byte[] copy = new byte[page.length];
				System.arraycopy(page, 0, copy, 0, page.length);
				return reply(slot, copy);
			case 0x0202: // write
				card.write(data);
				return reply(slot, new byte[0]);
			default:
				return null;
		}
	}

	/** STX, length, frame type, frame address, slot, status 0, data, checksum. */
	private byte[] reply(int slot, byte[] data)
	{
		int len = data.length + 4;
		byte[] out = new byte[len + 3];
		out[0] = 0x02;
		out[1] = (byte) len;
		out[2] = 0x02;
		out[3] = (byte) frameAddress;
		out[4] = (byte) slot;
		out[5] = 0x00;
		System.arraycopy(data, 0, out, 6, data.length);
		byte sum = 0;
		for (int i = 0; i < len; i++)
		{
			sum += out[i + 2];
		}
		out[len + 2] = sum;
		return out;
	}

	static int getBits(byte[] data, int start, int len)
	{
		int value = 0;
		for (int i = 0; i < len; i++)
		{
			int bit = start + i;
			if ((data[bit >> 3] & (1 << (bit & 7))) != 0)
			{
				value |= 1 << i;
			}
		}
		return value;
	}

	static void setBits(byte[] data, int start, int len, int value)
	{
		for (int i = 0; i < len; i++)
		{
			int bit = start + i;
			if ((value & (1 << i)) != 0)
			{
				data[bit >> 3] |= (byte) (1 << (bit & 7));
			}
			else
			{
				data[bit >> 3] &= (byte) ~(1 << (bit & 7));
			}
		}
	}
}
