/*
 * Lazily created singleton that builds a field URI by joining a base URI and a field name with
 * "#", so base plus BKB_PERIOD gives base#BKB_PERIOD.
 */
package com.briberia.adapters.agent.daktronics;

public class ScoreboardURIGenerator {

	private static ScoreboardURIGenerator instance;

	private ScoreboardURIGenerator() {
	}

	public static ScoreboardURIGenerator getInstance() {
		if (instance == null) {
			instance = new ScoreboardURIGenerator();
		}
		return instance;
	}

	public String getURI(String baseURI, String type) {
		final StringBuilder buf = new StringBuilder();
		buf.append( baseURI ).append( "#" ).append( type );
		return buf.toString();
	}

}
