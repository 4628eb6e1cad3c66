/*
 * Builds the URIs under which source labels and tallies are dispatched, as the base URI, "#" and a
 * fragment made of address, optional level and suffix joined by "_". For example,
 * getURI("SonyTestCase", 5, 3, TALLY) gives "SonyTestCase#5_3_TALLY", and getURI("SonyTestCase",
 * 5, SOURCE_LABEL) gives "SonyTestCase#5_SOURCE_LABEL". A single lazily made instance serves all
 * callers.
 */
package com.briberia.adapters.agent.sonyserialtally;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class URIGenerator {

    public static final String TALLY = "TALLY";
    
    public static final String SOURCE_LABEL = "SOURCE_LABEL";
    
    private static URIGenerator instance;
    
    private URIGenerator() {        
    }
    
    public static URIGenerator getInstance() {
        // The instance is created on the first call and the same one is returned after that.
        if (instance == null) {
            instance = new URIGenerator();
        }
        return instance;
    }
    
    public String getURI(String baseURI, int address, String suffix) {
        StringBuffer buf = new StringBuffer();
        buf.append(baseURI);
        buf.append("#");
        buf.append(getURIFragment(address, suffix));
        return buf.toString();
    }
    
    public String getURI(String baseURI, int address, int level, String suffix) {
        StringBuffer buf = new StringBuffer();
        buf.append(baseURI);
        buf.append("#");
        buf.append(getURIFragment(address, level, suffix));
        return buf.toString();
    }
    
    public String getURIFragment(int address, String suffix) {
        return new StringBuffer().append(address).append("_").append(suffix).toString();
    }
    
    public String getURIFragment(int address, int level, String suffix) {
        return new StringBuffer().append(address).append("_").append(level).append("_").append(suffix).toString();
    }
    
    

    /**
     * Writes "generator output.txt" in the working directory. For each input address 1 to 128 it
     * writes one text entry for the label, then eight status entries for tally levels 0 to 7, 1152
     * lines in all.
     */
    public static void main(String[] args) throws Exception {
    	URIGenerator gen = URIGenerator.getInstance();
    	PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));
    	for (int i = 1; i <=128; i++){
    		out.println("<text id=\""+gen.getURIFragment(i, SOURCE_LABEL)+"\" path=\"Input "+i+"/Input label\" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
    		for (int j = 0; j < 8; j++){
    			// Every index from 0 to 7 maps to a TallyId, so getName here never sees null.
    			String name = Tally.convertTallyIndexToTallyId(j).getName();
    			out.println("<status id=\""+gen.getURIFragment(i, j, TALLY)+"\" path=\"Input "+i+"/Tally ("+name+")\" name=\"Tally ("+name+")\" type=\"integer\" version=\"1\" description=\""+name+" tally\"/>");
    		}
    	}
    	out.flush();
    	out.close();
    }

}
