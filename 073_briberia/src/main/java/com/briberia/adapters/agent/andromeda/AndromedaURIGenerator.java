/*
 * Builds the string identifiers that link agent events to entries, as
 * baseURI#address_display_type. A shared instance serves the agent. The main method writes
 * declarations for every address and display the agent can address, so the ids in those
 * declarations match the URIs it dispatches to.
 */
package com.briberia.adapters.agent.andromeda;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class AndromedaURIGenerator {

    public static final String UMD = "UMD";
    public static final String TALLY_L = "TALLY_L";
    public static final String TALLY_R = "TALLY_R";

    private static AndromedaURIGenerator instance;

    private AndromedaURIGenerator() {
    }

    /**
     * Creates the instance lazily on first call; there is no locking.
     */
    public static AndromedaURIGenerator getInstance() {
        if (instance == null) {
            instance = new AndromedaURIGenerator();
        }
        return instance;
    }

    /**
     * Example: base "x" with address 10, display 2 and UMD gives "x#10_2_UMD".
     */
    public String getURI(String baseURI, int address, int display, String type) {
        StringBuffer buf = new StringBuffer();
        buf.append(baseURI);
        buf.append("#");
        buf.append(getURIFragment(address, display, type));
        return buf.toString();
    }

    /**
     * Values are appended in decimal, so hex address 0x0A appears as 10.
     */
    public String getURIFragment(int address, int display, String type) {
        return new StringBuffer().append(address).append("_").append(display).append("_").append(type).toString();
    }

    public static void main(String[] args) throws Exception {
        AndromedaURIGenerator gen = getInstance();
        // The file name is relative, so the file lands in the working directory.
        PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));
        // 256 addresses times 16 displays times three entries give 12288 lines. Ids keep the
        // zero-based numbers; the paths add 1 so they read from 1, matching the one-based display
        // digit on the wire.
        for (int addr = 0; addr <= 255; addr++) {
            for (int display = 0; display <= 15; display++) {
                out.println("<text id=\"" + gen.getURIFragment(addr, display, UMD) + "\" " +
                        "path=\"Address " + (addr + 1) + "/Display " + (display + 1) + "/UMD\" " +
                        "name=\"UMD\" " +
                        "type=\"integer\" " +
                        "version=\"1\" " +
                        "description=\"UMD\"/>");

                out.println("<status id=\"" + gen.getURIFragment(addr, display, TALLY_L) + "\" " +
                        "path=\"Address " + (addr + 1) + "/Display " + (display + 1) + "/Tally Left\" " +
                        "name=\"Tally Left\" type=\"integer\" " +
                        "version=\"1\" " +
                        "description=\"Left tally\"/>");

                out.println("<status id=\"" + gen.getURIFragment(addr, display, TALLY_R) + "\" " +
                        "path=\"Address " + (addr + 1) + "/Display " + (display + 1) + "/Tally Right\" " +
                        "name=\"Tally Right\" type=\"integer\" " +
                        "version=\"1\" " +
                        "description=\"Right tally\"/>");
            }
        }

        out.flush();
        out.close();

    }

}
