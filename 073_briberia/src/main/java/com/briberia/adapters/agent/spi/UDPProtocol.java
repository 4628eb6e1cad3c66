/*
 * Receives UDP datagrams on a port and passes each payload, trimmed to its received length, to the
 * listener's handleUDP on a dedicated thread. The socket is bound in the constructor, where
 * failures are logged and rethrown, and receiving starts on start(). close() sets stop, closes the
 * socket so a blocked receive throws and ends the loop, and interrupts the thread. The thread also
 * calls close() when it exits.
 */
package com.briberia.adapters.agent.spi;

import java.io.IOException;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class UDPProtocol implements NetworkProtocol
{
	static private final Logger log = Logger.getLogger(UDPProtocol.class);

	private final DatagramSocket socket;
	private final Thread notificator;
	private final NetworkDataSourceListener listener;

	private volatile boolean stop;

	/**
	 * maxPacketLength sizes the receive buffer; a longer datagram is cut to that many bytes.
	 */
	public UDPProtocol(int port, final int maxPacketLength, NetworkDataSourceListener listener) throws IOException
	{
		this.listener = listener;

		if (log.isDebugEnabled())
			log.debug("Opening port " + port);
		try
		{
			socket = new DatagramSocket(port);
		}
		catch (ConnectException e)
		{
			log.error("Failed to open port " + port, e);
			throw e;
		}
		catch (IOException e)
		{			
			log.error("Failed to open port " + port, e);
			throw e;
		}
		notificator = new Thread()
		{
			public void run()
			{
				byte[] message = new byte[maxPacketLength];
				DatagramPacket packet = new DatagramPacket(message, message.length);

				try
				{
					while (!stop)
					{
						socket.receive(packet);
						// Copies only the received bytes; for example, 12 bytes arriving in a
						// 512-byte buffer give a 12-element array.
						message = ArrayUtils.subarray(packet.getData(), packet.getOffset(), packet.getLength());

						// With no listener, datagrams are read and dropped.
						if(UDPProtocol.this.listener != null)
							UDPProtocol.this.listener.handleUDP(message);
					}
				}
				catch (IOException e)
				{
					// After close() the receive exception is expected, so it is not logged.
					if (!stop)
						log.debug("Exception while reading UDP data.", e);
				}
				finally
				{
					close();
				}
			}
		};
		notificator.setName("UDP Device listening on port " + port);
	}

	public void start()
	{
		notificator.start();
	}

	public void close()
	{
		// stop is set before the socket closes, so the receiving thread treats the resulting
		// exception as shutdown.
		stop = true;
		socket.close();
		notificator.interrupt();
	}
}
