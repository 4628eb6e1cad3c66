package com.briberia.icontrol.tools.ccparser2;

/**
 * Accepts raw VBI data chunks for a line-21 parser and selects which line-21 services it decodes.
 */
public interface VBIServiceInterface2 {

    /**
     * Parser mode identifiers. In the original mode, the parseCC and parseText selections are
     * ignored; they only take effect in mode 1.0.2.
     */
    int PARSER_VER_ORG = 0;
    int PARSER_VER_102 = 1;

    /**
     * Handles a single chunk of VBI data. Everything in the line-21 section of the
     * VBI packet will be parsed.
     *
     * @param b
     *                  a chunk of VBI data
     */
    public void parseData(byte[] b);

    /**
     * Handles a single chunk or two chunks of VBI data. Everything in the line-21
     * section of the VBI packet will be parsed.
     *
     * @param b1
     *                   the first chunk of VBI data.
     * @param b2
     *                   the second chunk of VBI data. Note: This value can be
     *                   null, indicating it will be ignored.
     */
    public void parseData(byte[] b1, byte[] b2);

    /**
     * Clears buffers.
     */
    public void resetParser();

    /**
     * Sets which line-21 information to parse. The options are closed-caption, data
     * caption (XDS), text and cc/text type auto detection. For CC, Text or Data
     * Caption parsing, only the active options will continue to receive line-21
     * information until these options are turned off. The parser will automatically
     * switch between CC and Text if the detect option was chosen The selection only
     * applies to mode 1.0.2 and ignored in mode original.
     *
     * @param cc
     *                   activate closed-caption parsing
     * @param text
     *                   activate text parsing
     * @param xds
     *                   activate XDS parsing
     * @param detect
     *                   activate auto cc/text parsing
     */
    public void parseCC(final boolean cc, final boolean text, final boolean xds, final boolean detect);

    /**
     * Sets which line-21 information to parse. The options are closed-caption, data
     * caption (XDS), text and cc/text type auto detection. For CC, Text or Data
     * Caption parsing, only the active options will continue to receive line-21
     * information until these options are turned off. The parser will automatically
     * switch between CC and Text if the detect option was chosen The selection only
     * applies to mode 1.0.2 and ignored in mode original.
     *
     * @param cc
     *                   activate closed-caption parsing
     * @param text
     *                   activate text parsing
     * @param xds
     *                   activate XDS parsing
     * @param detect
     *                   activate auto cc/text parsing
     */
    public void parseText(final boolean cc, final boolean text, final boolean xds, final boolean detect);

    /**
     * Turn on or off XDS (Data Caption) parsing.
     *
     * @param value
     *                  true for on, false for off.
     */
    public void parseXds(boolean value);

}
