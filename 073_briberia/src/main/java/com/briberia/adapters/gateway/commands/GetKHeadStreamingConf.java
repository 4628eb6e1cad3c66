/*
 * Reads the streaming settings of head 0 or 1 from the first line of a fixed config file and
 * returns them as a kHeadStreamingConf XML element. execute checks the head id, reads that line
 * and splits it on ';'. It copies the head's fields into an inner HeadStreaming object, whose
 * setters translate coded values, and that object's toString builds the reply, including an RTSP
 * link. HeadStreaming is a non-static inner class and reads the outer headId for both its ID
 * attribute and the link. A missing or out-of-range id, a missing file or a read or close error
 * gives "<nack/>".
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.NativeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetKHeadStreamingConf extends AbstractGatewayCommand {
	
	/**
	 * Head id kept as the received text; execute parses it, and HeadStreaming prints and compares
	 * the raw string.
	 */
	private String headId;
	private static final Log log = LogFactory.getLog(GetKHeadStreamingConf.class);
	private static final String CONF_FILE = "/data/config/headstreaming.conf";
	/**
	 * Token value that marks a head as enabled; any other value sets enabled to false.
	 */
	private static final String STREAM_ENABLED = "stream";

	

	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		String line = "";
		int transposeSix;
		int transposeThree;
		int id;
		
		
		
		String header = getHeadId();
		if (header == null) return "<nack/>";
		
		id = Integer.parseInt(header);
		// Only the values 0 and 1 pass; for example "2" is logged and answered with "<nack/>".
		if (id != 0 && id!=1) 
		{
			log.error("The head ID can't be anything ohter then 0 or 1. Received: " + id);
			return "<nack/>";
		}
		
		File configurationFile = new File(CONF_FILE);
		if (!configurationFile.exists()) 
		{
			log.warn("Headstreaming config file does not exist.");
			return "<nack/>";
		}
		
		BufferedReader reader = null;
		
		try 
		{
			reader = new BufferedReader(new FileReader(configurationFile));
			// Only the first line of the file is read; any further lines are ignored.
			line = reader.readLine();
			
			
		} 
		catch (FileNotFoundException ex) 
		{
			log.error("The Stream config file doesn't exist on disk.", ex);
			return "<nack/>";
		} 
		catch (IOException ex)
		{
			log.error("Error while reading the Stream configuration from disk.", ex);
			return "<nack/>";
			
		} 
		finally 
		{
			// If closing the reader fails, execute answers "<nack/>" even though the line was
			// already read.
			try
			{
				if (reader != null) reader.close();
			} 
			catch (IOException ex) 
			{
				return "<nack/>";
			} 
		}
		
		// Token layout: tokens 0-5 are head 0's six values, 6-11 are head 1's, 12-14 are head 0's
		// codec, muxing and streaming format codes, and 15-17 are head 1's. For id 1, transposeSix
		// is 6, so enabled comes from token 6 and the adapter IP from token 11; transposeThree is
		// 3, so the codec comes from token 15 and the streaming format from token 17. A line
		// therefore needs at least 18 tokens for head 1 and 15 for head 0.
		String tokens[] = line.split("[;]");
		HeadStreaming head = new HeadStreaming();
		
		transposeSix = (id * 6);
		transposeThree = (id * 3);
				
		head.setEnabled((tokens[0 + transposeSix]));
		head.setResolution(tokens[1 + transposeSix]);
		head.setBitRate(tokens[2 + transposeSix]);
		head.setMulticastIp(tokens[3 + transposeSix]);
		head.setPort(tokens[4 + transposeSix]);
		head.setNetworkAdapterIp(tokens[5 + transposeSix]);
		
		head.setCodec(tokens[12+transposeThree]);
		head.setMuxingFormat(tokens[13+transposeThree]);
		head.setStreamingFormat(tokens[14+transposeThree]);
		
		return head.toString();
		
	}
	
	

	public String getHeadId() 
	{
		return headId;
	}

	public void setHeadId(String headId) 
	{
		this.headId = headId;
	}
	
	
	/**
	 * Holds one head's values; the codec, muxing and streaming format setters turn the codes "0"
	 * and "1" into names.
	 */
	class HeadStreaming
	{
		private boolean enabled;
		private String resolution;
		private String bitRate;
		private String multicastIp;
		private String port;
		private String networkAdapterIp;
		private String codec;
		private String muxingFormat;
		private String streamingFormat;
		

		@Override
		public String toString()
		{
			// Fields that were never set print as "null", and the ID attribute shows the outer
			// headId string rather than the parsed int.
			return new StringBuilder("<kHeadStreamingConf>")
				.append("<head ID=\"").append(headId).append("\" ")
				.append("enabled=\"").append(this.enabled).append("\" ")
				.append("resolution=\"").append(this.resolution).append("\" ")
				.append("bitRate=\"").append(this.bitRate).append("\" ")
				.append("multicastIp=\"").append(this.multicastIp).append("\" ")
				.append("port=\"").append(this.port).append("\" ")
				.append("networkAdapterIp=\"").append(this.networkAdapterIp).append("\" ")
				.append("codec=\"").append(this.codec).append("\" ")
				.append("muxingFormat=\"").append(this.muxingFormat).append("\" ")
				.append("streamingFormat=\"").append(this.streamingFormat).append("\" ")
				.append("RTSPlink=\"").append(getRtspLink()).append("\"/>")
				.append("</kHeadStreamingConf>")
				.toString();
		}
		
		
		public boolean isEnabled() 
		{
			return enabled;
		}

		public void setEnabled(String enabled) 
		{
			// Exact, case-sensitive match, so "Stream" gives false.
			this.enabled = enabled.equals(STREAM_ENABLED);
		}

		public String getResolution() 
		{
			return resolution;
		}

		public void setResolution(String resolution) 
		{
			this.resolution = resolution;
		}

		public String getMulticastIp() 
		{
			return multicastIp;
		}

		public void setMulticastIp(String ip) 
		{
			this.multicastIp = ip;
		}

		public String getPort() 
		{
			return port;
		}

		public void setPort(String port) 
		{
			this.port = port;
		}

		public String getCodec() 
		{
			return codec;
		}

		public void setCodec(String codec) 
		{
			// "0" maps to H264 and "1" to MPEG2; any other code leaves codec unset, and it then
			// prints as "null".
			if (codec.equals("0")) this.codec = "H264";
			else if (codec.equals("1")) this.codec = "MPEG2";
		}

		public String getMuxingFormat() 
		{
			return muxingFormat;
		}

		public void setMuxingFormat(String muxingFormat) 
		{
			// "0" maps to VBR and "1" to CBR; any other code leaves the field unset.
			if (muxingFormat.equals("0")) this.muxingFormat = "VBR";
			else if (muxingFormat.equals("1")) this.muxingFormat = "CBR"; 
			
		}

		public String getStreamingFormat() 
		{
			return streamingFormat;
		}

		public void setStreamingFormat(String streamingFormat) 
		{
			// "0" maps to RTP and "1" to RAW UDP; any other code leaves the field unset.
			if (streamingFormat.equals("0")) this.streamingFormat = "RTP";
			else if (streamingFormat.equals("1")) this.streamingFormat = "RAW UDP"; 
		}

		public String getBitRate() 
		{
			return bitRate;
		}

		public void setBitRate(String bitRate) 
		{
			this.bitRate = bitRate;
		}

		public String getNetworkAdapterIp() 
		{
			return networkAdapterIp;
		}

		public void setNetworkAdapterIp(String networkAdapterIp) 
		{
			this.networkAdapterIp = networkAdapterIp;
		}
		
		public String getRtspLink()
		{
			String link = "rtsp://";
			
			link += NativeInfo.getFrameIPAddress();
			link += (headId.equals("0") ? ":7001/head1" : ":7002/head2");

			
			return link;
		}


	}

}
