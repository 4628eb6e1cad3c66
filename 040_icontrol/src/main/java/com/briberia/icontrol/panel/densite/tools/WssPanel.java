/*
 * Switches between a 525-line and a 625-line WSS display and sends decoded values to the matching
 * one. It owns a WssParser, registers itself as that parser's listener and forwards raw bytes to
 * it. The parser reports fields back through setValue, which picks the card by the same format
 * codes that setFormat passed in.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.tools.wssparser.WssParser;
import com.briberia.icontrol.tools.wssparser.WssParserListener;

import java.awt.CardLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WssPanel extends JPanel implements WssParserListener {
	
	private static final Logger log = Logger.getLogger(WssPanel.class);

	private static final String WSS_525 = "WSS_525";
	private static final String WSS_625 = "WSS_625";
	
	Wss525Panel wss525Panel = new Wss525Panel(); 
	Wss625Panel wss625Panel = new Wss625Panel();
	
	CardLayout wssCardLayout;
	
	WssParser parser = new WssParser();

	public WssPanel() {
		
		// Both cards must be added under their names before show can select one; the 525-line card
		// stays visible until setFormat chooses otherwise.
		setLayout(wssCardLayout = new CardLayout());
		
		add(wss525Panel, WSS_525);
		add(wss625Panel, WSS_625);
		
		parser.setWssParserListener(this);
		wssCardLayout.show(this, WSS_525);
	}

	public void setFormat(int wssFormat) {
		
		if (log.isDebugEnabled())
			log.debug("setFormat - "+wssFormat);
		
		// parser format codes: 100 = 525 lines, 101 = 625 lines, 1000 = unknown
		if (wssFormat == 0) {
			parser.setFormat(100);
			wssCardLayout.show(this, WSS_525);
		} else if (wssFormat == 1) {			
			parser.setFormat(101);
			wssCardLayout.show(this, WSS_625);
		} else {
			parser.setFormat(1000);
		}
	}
	
	public void parseWssData(byte[] b) {
		
		if (log.isDebugEnabled())
			log.debug("parseWssData - "+b.length);
		
		parser.parseData(b);
	}

	public void setValue(int format, int parameter, String value) {

		if (log.isDebugEnabled())
			log.debug("setValue - format "+format+ " parameter "+ parameter +" value "+value);
		
		// Values under format 1000 or any other code are dropped.
		if (format == 100) {
			wss525Panel.setValue(parameter, value);
		} else if (format == 101) {
			wss625Panel.setValue(parameter, value);
		}
	}
}
