/*
 * Listens on a TCP port and serves one client at a time. The server socket is bound in the
 * constructor, so a bind failure reaches the caller as IOException, while accepting begins only
 * after start(). The connector thread accepts a socket and closes the previous reader and writer.
 * It then starts new reader and writer threads on that socket and pauses ACCEPT_DELAY milliseconds
 * before accepting again. close() sets stop, closes the server socket to unblock accept, closes
 * the current reader and writer and wakes the connector.
 */
package com.briberia.adapters.agent.spi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class TCPProtocol extends AbstractTCPProtocol
{
	static private final Logger log = Logger.getLogger(TCPProtocol.class);

	/** Use local inet address to listen on, ie. <code>192.168.0.20</code>, if not set listen on all addresses. */
	public static final String LOCAL_INET_ADDRESS = "com.briberia.icontrol.routers.common.device.TCPDataSource.LOCAL_INET_ADDRESS";

	/**
	 * Milliseconds the connector pauses after handing off a connection, before the next accept.
	 */
	public static final int ACCEPT_DELAY = 1000;
	private final int port;
	private final Connector connector;
	private final Thread thread;

	
	public TCPProtocol(int port, NetworkDataSourceListener dataSourceListener) throws IOException
	{
		super(dataSourceListener);

		this.port = port;

		if (log.isDebugEnabled())
			log.debug("Opening on port " + port);

		// If prop set; use spec. inet address, otherwise listen on all
		ServerSocket serverSocket = null;
		// The property value goes through InetAddress.getByName, so a host name or a literal
		// address both work.
		String localInetAddress = System.getProperty(LOCAL_INET_ADDRESS);
		if(localInetAddress != null)
			serverSocket = new ServerSocket(port, 1, InetAddress.getByName(localInetAddress));
		else
			serverSocket = new ServerSocket(port, 1);
					
		connector = new Connector(serverSocket);
		thread = new Thread(connector, "TCP connector on port " + port);
	}

	public void start()
	{
		thread.start();
	}

	public void close()
	{
		connector.close();
	}

	private class Connector implements Runnable
	{
		private final ServerSocket serverSocket;
		private Reader reader;
		private Writer writer;
		private volatile boolean stop;

		public Connector(ServerSocket serverSocket)
		{
			this.serverSocket = serverSocket;
		}

		public void run()
		{
			try
			{
				while (!stop)
				{
					try
					{
						// Blocks until a client connects or close() closes the server socket; that
						// makes accept throw, and with stop set the loop ends without logging.
						Socket clientSocket = serverSocket.accept();
						
						synchronized (this)
						{
							if (stop)
								return;
							// A newer client replaces the current one, so the old reader and
							// writer are closed first.
							if (reader != null)
								reader.close();
							if (writer != null)
								writer.close();
							reader = new Reader(clientSocket);
							new Thread(reader, "TCP reader on port " + port).start();
							writer = new Writer(clientSocket);
							new Thread(writer, "TCP writer on port " + port).start();
							try
							{
								// Waiting inside the monitor releases it, so close() can run, and
								// its notifyAll ends the pause early.
								this.wait(ACCEPT_DELAY);
							}
							catch (InterruptedException e)
							{
								return;
							}
						}
					}
					catch (Exception e)
					{
						if (!stop)
							log.debug("Exception while accepting connections", e);
					}
				}
			}
			finally
			{
				close();
			}
		}

		public synchronized void close()
		{
			stop = true;
			try
			{
				// A failure to close is ignored, since the connector is shutting down either way.
				serverSocket.close();
			}
			catch (IOException e)
			{
			}
			if (reader != null)
				reader.close();
			if (writer != null)
				writer.close();
			this.notifyAll();
		}
	}

}
