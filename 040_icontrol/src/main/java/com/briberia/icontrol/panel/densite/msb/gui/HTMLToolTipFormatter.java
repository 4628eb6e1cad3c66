/*
 * Builds small HTML strings, suitable for Swing tooltips, that show labelled values in a
 * borderless table with white text on a coloured background. Audio and video text use different
 * opening tags and background colours, and both share the same closing tags. Values are inserted
 * exactly as given, so any markup in them is rendered, and a null value appears as the text
 * "null".
 */
package com.briberia.icontrol.panel.densite.msb.gui;

public class HTMLToolTipFormatter {

    static final String HTML_BEGIN_V = "<html>" +
            "<body bgColor = #6B7DB5 color = white>" +
            "<font size = 3>" ;

    static final String HTML_BEGIN_A = "<html>" +
            "<body bgColor = #AD795A color = white>" +
            "<font size = 3>" ;

    static final String HTML_END = "</font></body></html>" ;

    public static String getAudioFormattedText(String src, String dest){
        StringBuffer sb = new StringBuffer() ;
        sb.append(HTML_BEGIN_A)
                .append("<TABLE border=0><TR><TD><b>SRC</b><TD><TD>:<TD>")
                .append(src)
                .append("</TD></TR><TR><TD><b>DEST</b><TD><TD>:<TD>")
                .append(dest)
                .append("</TD></TR></TABLE>")
                .append(HTML_END) ;

        return sb.toString() ;
    }

    public static String getVideoFormattedText(String signal){
        StringBuffer sb = new StringBuffer() ;
        sb.append(HTML_BEGIN_V)
                .append("<TABLE border=0><TR><TD><b>Signal</b><TD><TD>:<TD>")
                .append(signal)
                .append("</TD></TR></TABLE>")
                .append(HTML_END) ;

        return sb.toString() ;
    }

}
