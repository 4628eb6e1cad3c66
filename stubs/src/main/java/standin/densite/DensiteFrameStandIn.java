package standin.densite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;

/*
 * Stand-in for a Densite frame (a device): it listens on this machine (127.0.0.1, port 5100 by
 * default) and answers the Ethernet protocol that the frame communicators (MTDensiteEth) speak,
 * for a controller in slot 21 and a small set of cards:
 *
 *   frame  0x02, destination, source, length (opcode and data; bit 0x40: more segments follow),
 *          opcode (2 bytes), data, checksum (low byte of the sum of all bytes before it)
 *   0x0012 GET_DEV_ID        -> ACK, then DEV_ID 0x0013: id, type, firmware, name, 0
 *   0x003C GET_FRAME_STATUS  -> ACK, then FRAME_STATUS 0x003D: status, presence, ready
 *   0x0017 SET_UPGRADE_MODE  -> ACK; leaving a mode other than 0 writes the image received
 *   0x0018 UPGRADE_DATA      -> ACK per segment; 3 address bytes then data, kept by address;
 *                               NACK 2 when the card is not in an upgrade mode
 *   0x0007 SET_GPI           -> ACK
 *   any other opcode         -> ACK. A read (no data, or the index byte of one of the card's
 *                               indexedReads, or the index bytes of one of its indexLengths) of
 *                               opcode N is answered with N+1 and the block last stored for N+1
 *                               (at that index; 57 zero bytes holding the index, at first); a
 *                               write (data) of opcode N stores its data as block N-1 (also
 *                               under its index bytes, from the card's indexAt) and reports it
 *                               to every client, as a card reports a change. Opcodes in a
 *                               card's triads go by three: read N is answered with N+2, write
 *                               N+1 stores N+2.
 *   a message to an absent slot gets no answer
 *
 * On each connection the controller first sends its DEV_ID unasked, as the communicators wait
 * for it.
 *
 * Started by: DensiteFrameStandIn [port [imageDir]]. Images are written to imageDir (default
 * target/densite-frame) as slot<N>-mode<M>.bin. A line "<slot> <opcode> <hex bytes>" on standard
 * input (opcode and bytes in hex) makes that card report the block, e.g. "2 1041 0103".
 */
public class DensiteFrameStandIn implements Runnable
{
	public static final int DEFAULT_PORT = 5100;

	static final int CONTROLLER = 21;
	static final int CONNECTION_ID = 0x19;
	static final int ACK = 0x0000;
	static final int NACK = 0x0001;
	static final int GET_DEV_ID = 0x0012;
	static final int DEV_ID = 0x0013;
	static final int SET_UPGRADE_MODE = 0x0017;
	static final int UPGRADE_DATA = 0x0018;
	static final int GET_FRAME_STATUS = 0x003C;
	static final int FRAME_STATUS = 0x003D;
	static final int SET_GPI = 0x0007;
	static final int DEFAULT_BLOCK = 57;

	/** One card (or the controller) in a slot. */
	public static class Card
	{
		final int id;
		final int type;
		final String name;
		final String version;
		int mode;
		final TreeMap<Integer, byte[]> memory = new TreeMap<Integer, byte[]>();
		final Map<Integer, byte[]> images = new TreeMap<Integer, byte[]>();
		/** status blocks by the opcode they are reported under */
		final Map<Integer, byte[]> blocks = new TreeMap<Integer, byte[]>();
		/** groups of three opcodes (read N, write N+1, block N+2) instead of the usual pairs */
		final java.util.Set<Integer> triads = new java.util.HashSet<Integer>();
		/** the reads that carry one byte: the index of a block in an indexed group */
		final java.util.Set<Integer> indexedReads = new java.util.HashSet<Integer>();
		/** the reads whose index takes more than one byte: opcode to its byte count */
		final Map<Integer, Integer> indexLengths = new TreeMap<Integer, Integer>();
		/** the byte of a block that holds its index in an indexed group */
		int indexAt = 0;

		/** How many index bytes a read of the opcode carries: 0 when it carries none. */
		int indexLength(int read)
		{
			Integer n = indexLengths.get(read);
			return n != null ? n : indexedReads.contains(read) ? 1 : 0;
		}

		/** The block last reported under the given opcode, or null. */
		public synchronized byte[] getBlock(int opcode)
		{
			return blocks.get(opcode);
		}

		public Card(int id, int type, String name, String version)
		{
			this.id = id;
			this.type = type;
			this.name = name;
			this.version = version;
		}

		/** The last image received in the given upgrade mode, or null. */
		public synchronized byte[] getImage(int mode)
		{
			return images.get(mode);
		}

		synchronized void setMode(int newMode)
		{
			if (mode != 0 && newMode != mode && !memory.isEmpty())
			{
				int start = memory.firstKey();
				Map.Entry<Integer, byte[]> last = memory.lastEntry();
				byte[] image = new byte[last.getKey() + last.getValue().length - start];
				java.util.Arrays.fill(image, (byte) 0xFF);
				for (Map.Entry<Integer, byte[]> e : memory.entrySet())
					System.arraycopy(e.getValue(), 0, image, e.getKey() - start, e.getValue().length);
				images.put(mode, image);
				memory.clear();
			}
			mode = newMode;
		}

		byte[] devId()
		{
			// version "abc": a in bits 6-2 of the first byte, b across both, c in bits 4-0
			int a = version.charAt(0) - '0', b = version.charAt(1) - '0', c = version.charAt(2) - '0';
			byte[] n = name.getBytes();
			byte[] m = new byte[7 + n.length];
			m[0] = (byte) (id >> 8);
			m[1] = (byte) id;
			m[2] = (byte) (type >> 8);
			m[3] = (byte) type;
			m[4] = (byte) ((a << 2) | (b >> 3));
			m[5] = (byte) (((b & 7) << 5) | c);
			System.arraycopy(n, 0, m, 6, n.length);
			return m;
		}
	}

	private final Card[] slots = new Card[22];
	/** open connections: output stream to client ID */
	private final Map<OutputStream, Integer> clients = new java.util.LinkedHashMap<OutputStream, Integer>();
	private final ServerSocket server;
	private final File imageDir;

	public DensiteFrameStandIn(int port, File imageDir) throws IOException
	{
		this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		this.imageDir = imageDir;
		slots[CONTROLLER] = new Card(0xFFFE, 0, "CPU-ETH", "210");
	}

	/** The frame that the README command starts: four cards. */
	public static DensiteFrameStandIn withDefaultCards(int port, File imageDir) throws IOException
	{
		DensiteFrameStandIn f = new DensiteFrameStandIn(port, imageDir);
		Card dcp = new Card(35, 0x0101, "DCP-1721", "105");
		dcp.indexedReads.addAll(java.util.Arrays.asList(0x1010, 0x1070));
		f.setCard(2, dcp);
		Card xvp = new Card(102, 0x0201, "XVP-3901", "100");
		xvp.triads.addAll(java.util.Arrays.asList(0x1200, 0x1203, 0x1206));
		xvp.indexedReads.addAll(java.util.Arrays.asList(0x1046, 0x1049, 0x1203, 0x1500));
		xvp.indexAt = 1;
		f.setCard(5, xvp);
		Card hco = new Card(66, 0x0301, "HCO-1821", "120");
		hco.indexedReads.addAll(java.util.Arrays.asList(0x111B, 0x1130, 0x1143, 0x1310, 0x1330));
		hco.indexLengths.put(0x1320, 2);
		// the rear panel type (0x0009) is one byte
		hco.blocks.put(0x0009, new byte[] {1});
		f.setCard(3, hco);
		// the audio change-over card reads its alarm memory (0x0014) as one block of 1038 bytes,
		// and the index byte of its 0x1900 reads names an input
		Card dco = new Card(99, 0x0401, "DCO-1781", "100");
		dco.blocks.put(0x0015, new byte[1038]);
		dco.indexedReads.add(0x1900);
		f.setCard(7, dco);
		return f;
	}

	public void setCard(int slot, Card card)
	{
		slots[slot] = card;
	}

	public Card getCard(int slot)
	{
		return slots[slot];
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void start()
	{
		Thread t = new Thread(this, "densite-frame");
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException
	{
		server.close();
	}

	public void run()
	{
		while (!server.isClosed())
		{
			try
			{
				final Socket s = server.accept();
				Thread t = new Thread("densite-frame-connection")
				{
					public void run()
					{
						serve(s);
					}
				};
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				if (!server.isClosed())
					System.err.println("densite frame: " + e);
			}
		}
	}

	void serve(Socket s)
	{
		ByteArrayOutputStream segments = new ByteArrayOutputStream();
		OutputStream out = null;
		try
		{
			InputStream in = s.getInputStream();
			out = s.getOutputStream();
			// the controller announces itself first; the destination byte is the connection's ID
			send(out, CONNECTION_ID, CONTROLLER, DEV_ID, slots[CONTROLLER].devId());
			synchronized (clients)
			{
				clients.put(out, CONNECTION_ID);
			}
			while (true)
			{
				int stx = in.read();
				if (stx < 0)
					break;
				if (stx != 0x02)
					continue;
				byte[] h = readFully(in, 3);
				int dest = h[0], client = h[1] & 0xFF, len = h[2] & 0x3F;
				boolean more = (h[2] & 0x40) != 0;
				byte[] body = readFully(in, len + 1);
				int sum = 0x02 + h[0] + h[1] + h[2];
				for (int i = 0; i < len; i++)
					sum += body[i];
				if ((byte) sum != body[len] || len < 2 || dest < 1 || dest > CONTROLLER)
				{
					System.err.println("densite frame: bad frame to slot " + dest);
					continue;
				}
				Card card = slots[dest];
				if (card == null)
					continue;
				int opcode = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
				segments.write(body, 2, len - 2);
				if (more)
				{
					send(out, client, dest, ACK, new byte[0]);
					continue;
				}
				byte[] data = segments.toByteArray();
				segments.reset();
				handle(out, client, dest, card, opcode, data);
			}
		}
		catch (IOException e)
		{
			// the client went away
		}
		finally
		{
			synchronized (clients)
			{
				clients.remove(out);
			}
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	void handle(OutputStream out, int client, int slot, Card card, int opcode, byte[] data) throws IOException
	{
		switch (opcode)
		{
		case GET_DEV_ID:
			send(out, client, slot, ACK, new byte[0]);
			send(out, client, slot, DEV_ID, card.devId());
			break;
		case GET_FRAME_STATUS:
			send(out, client, slot, ACK, new byte[0]);
			send(out, client, slot, FRAME_STATUS, frameStatus());
			break;
		case SET_UPGRADE_MODE:
			if (data.length < 1)
			{
				send(out, client, slot, NACK, new byte[] {1});
				break;
			}
			int old = card.mode;
			card.setMode(data[0] & 0xFF);
			if (old != 0 && card.mode != old)
				writeImage(slot, old, card.getImage(old));
			send(out, client, slot, ACK, new byte[0]);
			break;
		case UPGRADE_DATA:
			if (card.mode == 0 || data.length < 3)
			{
				send(out, client, slot, NACK, new byte[] {2});
				break;
			}
			int address = ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
			byte[] chunk = new byte[data.length - 3];
			System.arraycopy(data, 3, chunk, 0, chunk.length);
			synchronized (card)
			{
				card.memory.put(address, chunk);
			}
			send(out, client, slot, ACK, new byte[0]);
			break;
		case SET_GPI:
			send(out, client, slot, ACK, new byte[0]);
			break;
		default:
			send(out, client, slot, ACK, new byte[0]);
			if (data.length == 0 || data.length == card.indexLength(opcode))
			{
				// a read: no data, or the bytes naming a block of an indexed group
				int reply = card.triads.contains(opcode) ? opcode + 2 : opcode + 1;
				byte[] block;
				synchronized (card)
				{
					block = card.blocks.get(data.length == 0 ? reply : indexed(reply, data, 0, data.length));
				}
				if (block == null)
				{
					block = new byte[DEFAULT_BLOCK];
					System.arraycopy(data, 0, block, card.indexAt, data.length);
				}
				send(out, client, slot, reply, block);
			}
			else
				report(slot, card.triads.contains(opcode - 1) ? opcode + 1 : opcode - 1, data);
		}
	}

	/** The card in the slot reports a block under the opcode to every client, and keeps it. */
	public void report(int slot, int opcode, byte[] data)
	{
		Card card = slots[slot];
		synchronized (card)
		{
			card.blocks.put(opcode, data.clone());
			// the bytes from indexAt may name the block in an indexed group, read back by that index
			int read = card.triads.contains(opcode - 2) ? opcode - 2 : opcode - 1;
			int n = Math.max(1, card.indexLength(read));
			if (data.length > card.indexAt + n)
				card.blocks.put(indexed(opcode, data, card.indexAt, n), data.clone());
		}
		synchronized (clients)
		{
			for (Map.Entry<OutputStream, Integer> c : clients.entrySet())
				try
				{
					send(c.getKey(), c.getValue(), slot, opcode, data);
				}
				catch (IOException e)
				{
					// that client went away; serve() drops it
				}
		}
	}

	/** The key of a block of an indexed group: the opcode, and its index bytes above it. */
	static int indexed(int opcode, byte[] data, int from, int n)
	{
		int key = ((data[from] & 0xFF) + 1) << 16 | opcode;
		return n > 1 ? key | (data[from + 1] & 0xFF) << 24 : key;
	}

	byte[] frameStatus()
	{
		byte[] m = new byte[8];
		for (int slot = 1; slot <= 20; slot++)
		{
			if (slots[slot] == null)
				continue;
			// slots 1-8 in the last byte of each group, 17-20 in the first
			int idx = slot < 9 ? 2 : slot < 17 ? 1 : 0;
			int bit = 1 << ((slot - 1) % 8);
			m[2 + idx] |= bit;
			m[5 + idx] |= bit;
		}
		return m;
	}

	void writeImage(int slot, int mode, byte[] image)
	{
		if (image == null || imageDir == null)
			return;
		imageDir.mkdirs();
		File f = new File(imageDir, "slot" + slot + "-mode" + mode + ".bin");
		try
		{
			FileOutputStream o = new FileOutputStream(f);
			try
			{
				o.write(image);
			}
			finally
			{
				o.close();
			}
			System.out.println("densite frame: slot " + slot + " received " + image.length + " bytes, written to " + f);
		}
		catch (IOException e)
		{
			System.err.println("densite frame: " + e);
		}
	}

	/** Sends one message; past 57 data bytes it goes in segments, each but the last marked 0x40. */
	static void send(OutputStream out, int client, int source, int opcode, byte[] data) throws IOException
	{
		synchronized (out)
		{
			int start = 0;
			do
			{
				int n = Math.min(DEFAULT_BLOCK, data.length - start);
				boolean more = start + n < data.length;
				byte[] f = new byte[n + 7];
				f[0] = 0x02;
				f[1] = (byte) client;
				f[2] = (byte) source;
				f[3] = (byte) ((n + 2) | (more ? 0x40 : 0));
				f[4] = (byte) (opcode >> 8);
				f[5] = (byte) opcode;
				System.arraycopy(data, start, f, 6, n);
				int sum = 0;
				for (int i = 0; i < f.length - 1; i++)
					sum += f[i];
				f[f.length - 1] = (byte) sum;
				out.write(f);
				start += n;
			}
			while (start < data.length);
			out.flush();
		}
	}

	static byte[] readFully(InputStream in, int n) throws IOException
	{
		byte[] b = new byte[n];
		int got = 0;
		while (got < n)
		{
			int r = in.read(b, got, n - got);
			if (r < 0)
				throw new IOException("connection closed");
			got += r;
		}
		return b;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dir = new File(args.length > 1 ? args[1] : "target/densite-frame");
		DensiteFrameStandIn f = withDefaultCards(port, dir);
		System.out.println("densite frame stand-in listening on 127.0.0.1:" + f.getPort());
		f.start();
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] w = line.trim().split("\\s+");
			try
			{
				byte[] data = new byte[w.length > 2 ? w[2].length() / 2 : 0];
				for (int i = 0; i < data.length; i++)
					data[i] = (byte) Integer.parseInt(w[2].substring(2 * i, 2 * i + 2), 16);
				int slot = Integer.parseInt(w[0]);
				if (f.getCard(slot) == null)
					System.out.println("no card in slot " + slot);
				else
					f.report(slot, Integer.parseInt(w[1], 16), data);
			}
			catch (RuntimeException e)
			{
				System.out.println("usage: <slot> <opcode hex> <bytes hex>");
			}
		}
		// no standard input (started in the background): keep serving
		while (true)
			try
			{
				Thread.sleep(Long.MAX_VALUE);
			}
			catch (InterruptedException e)
			{
				return;
			}
	}
}
