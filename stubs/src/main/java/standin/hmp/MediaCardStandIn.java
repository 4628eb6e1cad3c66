package standin.hmp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.briberia.icontrol.densite.apps.hmp.data.Card;

/*
 * Stand-in for the media partition of an HMP card (a device): the FTP server that the HMP
 * utility reads and writes, on this machine (127.0.0.1, port 21 by default, the port the
 * utility's FTP client uses), served by Apache FtpServer. It holds what the card holds in its
 * root: card.nfo (SLOT, MEDIA_PART_SIZE in KB, NAME), the "video" folder (.vat, .mj2, .jpg of the
 * video essences) and the "audio" folder (.aat, .wav of the audio essences); clips (.clip) go in
 * the root. It logs in the utility's user and password (Card.USERNAME and Card.PASSWORD, from
 * the FTP_USER and FTP_PASSWORD system properties). Playback is its DENSITE connection on
 * 127.0.0.1:5200 (DensitePlayback), over the clips of the same folder.
 *
 * Started by: MediaCardStandIn [port [folder]]; the folder defaults to target/hmp-card and is
 * filled with an empty card of 100 MB at first.
 */
public class MediaCardStandIn
{
	public static final int DEFAULT_PORT = 21;

	private final FtpServer server;
	private final File root;
	private final DensitePlayback playback;

	public MediaCardStandIn(int port, File root) throws IOException, FtpException
	{
		this.root = root;
		new File(root, "video").mkdirs();
		new File(root, "audio").mkdirs();
		File nfo = new File(root, "card.nfo");
		if (!nfo.exists())
		{
			Properties p = new Properties();
			p.setProperty("SLOT", "4");
			p.setProperty("MEDIA_PART_SIZE", "102400");
			p.setProperty("NAME", "HMP-1801");
			OutputStream o = new FileOutputStream(nfo);
			try
			{
				p.store(o, "HMP media card");
			}
			finally
			{
				o.close();
			}
		}

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());

		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(Card.USERNAME);
		user.setPassword(Card.PASSWORD);
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		playback = new DensitePlayback(root);
	}

	public File getRoot()
	{
		return root;
	}

	public void start() throws FtpException
	{
		server.start();
		playback.start();
	}

	public void stop() throws IOException
	{
		server.stop();
		playback.stop();
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dir = new File(args.length > 1 ? args[1] : "target/hmp-card");
		MediaCardStandIn card = new MediaCardStandIn(port, dir);
		card.start();
		System.out.println("HMP media card stand-in: FTP on 127.0.0.1:" + port + ", DENSITE on 127.0.0.1:" + DensitePlayback.PORT + ", files in " + dir.getAbsolutePath());
	}
}
