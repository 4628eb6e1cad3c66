package standin.hmp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/*
 * Stand-in for the playback side of an HMP card (a device): its DENSITE connection on this
 * machine (127.0.0.1, port 5200, the port Card connects to), one player channel over the clips
 * of the card stand-in's folder. Frames are 0x02, destination, source, length (opcode and data),
 * opcode (2 bytes), data, checksum (low byte of the sum of all bytes before it):
 *
 *   on connection              -> DEV_ID 0x0013 (the client's id, then the card's)
 *   0x111E GET_PLAYBACK_MODE   -> PLAYBACK_MODE 0x111F: playback code, current clip (2 bytes),
 *                                 cued clip (2 bytes, 0xFFFF for none), error code
 *   0x1153 GET_CARD_OPTIONS    -> CARD_OPTIONS 0x1154: options (bit 0: audio)
 *   0x1120 VDCP command        -> ACK, then PLAYBACK_MODE: CUE WITH DATA (0x2X 0x24, the clip's
 *                                 UID in 8 ASCII characters), PLAY (0x1X 0x01), STILL (0x1X 0x04),
 *                                 STOP (0x1X 0x00); a refused command keeps the state and reports
 *                                 its error code (4: no such clip file; 5, 7, 8, 9 as the card's)
 *   0x1151, 0x1152 clip added, deleted -> ACK
 *   a bad checksum -> NACK 0; any other opcode -> NACK 2
 */
public class DensitePlayback implements Runnable
{
	public static final int PORT = 5200;

	static final int CLIENT_ID = 0x01;
	static final int CARD_ID = 0x02;
	static final int STOP = 0x08, CUED = 0x01, PLAY = 0x02, PAUSE = 0x04;

	private final File root;
	private final ServerSocket server;
	private int state = STOP;
	private int current = -1;
	private int cued = -1;
	private int error = 0;

	public DensitePlayback(File root) throws IOException
	{
		this.root = root;
		server = new ServerSocket(PORT, 5, InetAddress.getByName("127.0.0.1"));
	}

	public void start()
	{
		Thread t = new Thread(this, "HMP DENSITE port");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException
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
				Thread t = new Thread("HMP DENSITE client")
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
				// closed by stop
			}
		}
	}

	void serve(Socket s)
	{
		try
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			out.write(frame(0x0013, new byte[0]));
			out.flush();
			while (true)
			{
				byte[] head = new byte[4];
				in.readFully(head);
				if (head[0] != 0x02)
					continue;
				byte[] rest = new byte[(head[3] & 0x3F) + 1];
				in.readFully(rest);
				byte[] msg = new byte[4 + rest.length];
				System.arraycopy(head, 0, msg, 0, 4);
				System.arraycopy(rest, 0, msg, 4, rest.length);
				out.write(answer(msg));
				out.flush();
			}
		}
		catch (IOException e)
		{
			// the client went away
		}
		finally
		{
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	synchronized byte[] answer(byte[] msg) throws IOException
	{
		if (msg[msg.length - 1] != sum(msg, msg.length - 1))
			return frame(0x0001, new byte[] {0});
		int opcode = (msg[4] & 0xff) << 8 | (msg[5] & 0xff);
		switch (opcode)
		{
		case 0x111E:
			return playbackMode();
		case 0x1153:
			return frame(0x1154, new byte[] {1});
		case 0x1151:
		case 0x1152:
			return frame(0x0000, new byte[0]);
		case 0x1120:
			vdcp(msg[8] & 0xF0, msg[9] & 0xff, new String(msg, 10, msg.length - 12, "US-ASCII").trim());
			ByteArrayOutputStream both = new ByteArrayOutputStream();
			both.write(frame(0x0000, new byte[0]));
			both.write(playbackMode());
			return both.toByteArray();
		default:
			return frame(0x0001, new byte[] {2});
		}
	}

	private void vdcp(int type, int command, String data)
	{
		error = 0;
		if (type == 0x20 && command == 0x24)
		{
			if (!new File(root, data + ".clip").isFile())
				error = 4;
			else
			{
				cued = Integer.parseInt(data);
				if (state == STOP)
					state = CUED;
			}
		}
		else if (type == 0x10 && command == 0x01)
		{
			if (state == STOP)
				error = 9;
			else if (state == PLAY && cued == -1)
				error = 7;
			else if (cued != -1)
			{
				current = cued;
				cued = -1;
			}
			state = error == 0 ? PLAY : state;
		}
		else if (type == 0x10 && command == 0x04)
		{
			if (state == STOP)
				error = 9;
			else if (state == CUED)
				error = 5;
			else if (state == PAUSE)
				error = 8;
			else
				state = PAUSE;
		}
		else if (type == 0x10 && command == 0x00)
		{
			state = STOP;
			current = -1;
			cued = -1;
		}
		else
			error = 2;
	}

	private byte[] playbackMode()
	{
		return frame(0x111F, new byte[] {(byte) state, (byte) (current >> 8), (byte) current, (byte) (cued >> 8), (byte) cued, (byte) error});
	}

	static byte[] frame(int opcode, byte[] data)
	{
		byte[] f = new byte[7 + data.length];
		f[0] = 0x02;
		f[1] = CLIENT_ID;
		f[2] = CARD_ID;
		f[3] = (byte) (2 + data.length);
		f[4] = (byte) (opcode >> 8);
		f[5] = (byte) opcode;
		System.arraycopy(data, 0, f, 6, data.length);
		f[f.length - 1] = sum(f, f.length - 1);
		return f;
	}

	static byte sum(byte[] b, int length)
	{
		int s = 0;
		for (int i = 0; i < length; i++)
			s += b[i];
		return (byte) s;
	}
}
