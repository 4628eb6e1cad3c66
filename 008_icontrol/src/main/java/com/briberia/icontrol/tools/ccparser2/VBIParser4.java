/*
 * Decodes closed-caption byte pairs from two fields and sends caption changes and decoded XDS
 * items to a VBIClientInterface4 listener. parseData masks every byte to seven bits and walks both
 * buffers two bytes at a time. Field 1 pairs go through the inherited caption handlers; field 2
 * pairs go through the same handlers and then through processXdsCodes. An XDS control pair selects
 * a session number and one of two data classes, and switchXDSClass points the inherited
 * xdsByteCount and xdsAccumulate at that class's buffers. Later non-control field 2 pairs fill the
 * selected session's buffer until a size is reached or a 0x0f pair arrives; a process method then
 * decodes the bytes and the listener is told which session ids changed.
 */
package com.briberia.icontrol.tools.ccparser2;

import org.apache.log4j.Logger;

/**
 *  This is a closed captioning parser providing more XDS support
 */
public class VBIParser4 extends VBIParser3
{
    private static final Logger log = Logger.getLogger(VBIParser4.class);

    /**
     * Listener object
     */
    private VBIClientInterface4 client;

    /**
     * Byte counts per XDS data class and session. The first index is the class (0 or 1, as chosen
     * in processXdsCodes) and the second is the session number, 0 to 28. A count grows by 2 for
     * each stored pair.
     */
    private int[][] classXDSByteCount;
    /**
     * Accumulated XDS bytes, indexed as [class][session][byte]. Each session row holds 32 bytes,
     * which is the largest size any session in parseFld2Data collects before it is decoded.
     */
    private byte[][][] classXDSAccumulate;

    /**
     * Keeps the listener with its VBIClientInterface4 type so this class can call its methods
     * directly. Allocates two independent sets of 29 session buffers, so class 0 and class 1 data
     * with the same session number never overwrite each other.
     */
    public VBIParser4(VBIClientInterface4 client)
    {
        super(client, 0, 28);
        this.client = client;

        classXDSByteCount = new int[2][];
        classXDSAccumulate = new byte[2][][];
        classXDSAccumulate[0] = new byte[29][32];
        classXDSAccumulate[1] = new byte[29][32];
        classXDSByteCount[0] = new int[29];
        classXDSByteCount[1] = new int[29];

        // Starts with class 0 selected, so XDS data that arrives before any class-selecting
        // control pair is stored in the class 0 buffers.
        xdsByteCount = classXDSByteCount[0];
        xdsAccumulate = classXDSAccumulate[0];
    }

    /**
     * Fills the shared weatherCode map once, when the class loads, with three-letter event codes
     * and the text processWeatherCode shows for them. A code not in the map is shown as received.
     */
    static
    {
        VBIClientInterface4.weatherCode.put("TOA", "Tornado watch");
        VBIClientInterface4.weatherCode.put("TOR", "Tornado warning");
        VBIClientInterface4.weatherCode.put("SVA", "Severe thunderstorm watch");
        VBIClientInterface4.weatherCode.put("SVR", "Severe thunderstorm warning");
        VBIClientInterface4.weatherCode.put("SVS", "Severe weather statement");
        VBIClientInterface4.weatherCode.put("SPS", "Special weather statement");
        VBIClientInterface4.weatherCode.put("FFA", "Flash flood watch");
        VBIClientInterface4.weatherCode.put("FFW", "Flash flood warning");
        VBIClientInterface4.weatherCode.put("FFS", "Flash flood statement");
        VBIClientInterface4.weatherCode.put("FLA", "Flood watch");
        VBIClientInterface4.weatherCode.put("FLW", "Flood warning");
        VBIClientInterface4.weatherCode.put("FLS", "Flood statement");
        VBIClientInterface4.weatherCode.put("WSA", "Winter storm watch");
        VBIClientInterface4.weatherCode.put("WSW", "Winter storm warning");
        VBIClientInterface4.weatherCode.put("BZW", "Blizzard warning");
        VBIClientInterface4.weatherCode.put("HWA", "High wind watch");
        VBIClientInterface4.weatherCode.put("HWW", "High wind warning");
        VBIClientInterface4.weatherCode.put("HUA", "Hurricane watch");
        VBIClientInterface4.weatherCode.put("HUW", "Hurricane warning");
        VBIClientInterface4.weatherCode.put("HLS", "Hurricane statement");
        VBIClientInterface4.weatherCode.put("LFP", "Service area forecast");
        VBIClientInterface4.weatherCode.put("BRT", "Composite broadcast statement");
        VBIClientInterface4.weatherCode.put("CEM", "Civil emergency message");
        VBIClientInterface4.weatherCode.put("DMO", "Practice/Demo warning");
        VBIClientInterface4.weatherCode.put("ADR", "Administration message");
    }

    /**
     * Override super method for data parsing. Bit 7 of every byte is cleared
     * before the data is parsed.
     * 
     * @param field1Data
     *            byte[] field 1 data
     * @param field2Data
     *            byte[] field 2 data
     */
    @Override
    public void parseData(byte[] field1Data, byte[] field2Data)
    {
        // Both fields must be present. If either is null, nothing is parsed and no emptyPacket
        // notice is sent for either field.
        if (field1Data != null && field2Data != null)
        {
            // The mask is applied in place, so the caller's arrays are changed. Clearing bit 7
            // also keeps each byte non-negative, so later checks such as b1 >= 1 and acc[i] >=
            // 0x20 compare plain 7-bit values.
            for (int i = 0; i < field1Data.length; i++)
                field1Data[i] &= 0x7f;

            for (int i = 0; i < field2Data.length; i++)
                field2Data[i] &= 0x7f;

            // Passing the full lengths parses every byte; parseDataWithSize is the form that lets
            // a shorter valid size be used.
            parseDataWithSize(field1Data, field1Data.length, field2Data, field2Data.length);
        }
    }

    /**
     * parse CC data - can be used when the byte[] size is greater than the
     * parsed data size
     * 
     * @param field1Data
     *            byte[] field 1 data
     * @param size1
     *            int fild 1 data size
     * @param field2Data
     *            byte[] field 2 data
     * @param size2
     *            int field 2 data size
     */
    private void parseDataWithSize(byte[] field1Data, int size1, byte[] field2Data, int size2)
    {
        // Bytes are taken in pairs, so with an odd size the last byte is dropped. For example,
        // size 5 gives pairs at 0-1 and 2-3 only.
        if (isBufferEmpty(field1Data, size1) == false)
        {
            for (int i = 0; i + 1 < size1;)
            {
                byte ch1 = field1Data[i++];
                byte ch2 = field1Data[i++];

                // A pair whose first byte is zero is skipped without touching lastAction1, so it
                // does not break the suppression of a repeated control pair around it.
                if (ch1 != 0)
                {
                    parseFld1Data(ch1, ch2);
                }
            }
        } else
        {
            // Listener failures are caught and logged so that field 2 is still parsed after a
            // field 1 emptyPacket call throws. The number passed tells the listener which field
            // had no data.
            try
            {
                client.emptyPacket(1);
            } catch (Throwable t)
            {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }

        // Field 2 is handled after field 1 in the same call, with the same pairing and zero-skip
        // rules.
        if (isBufferEmpty(field2Data, size2) == false)
        {
            for (int i = 0; i + 1 < size2;)
            {
                byte ch1 = field2Data[i++];
                byte ch2 = field2Data[i++];

                if (ch1 != 0)
                {
                    parseFld2Data(ch1, ch2);
                }
            }
        } else
        {
            try
            {
                client.emptyPacket(2);
            } catch (Throwable t)
            {
                log.warn("parseDataWithSize - exception calling listener method emptyPacket", t);
            }
        }
    }

    /**
     * Parse field 1
     * 
     * @param firstByte
     *            byte first byte
     * @param secondByte
     *            byte second byte
     */
    @Override
    protected void parseFld1Data(byte firstByte, byte secondByte)
    {
        // makeInt combines the two bytes into one key. When it equals lastAction1, the pair is
        // dropped entirely, including the setCCSession notice, so an identical control pair
        // repeated right after the first is acted on once.
        int hexKey = makeInt(firstByte, secondByte);

        if (lastAction1 != hexKey)
        {
            // The handlers are tried in a fixed order and the first that accepts the pair wins. A
            // pair matching several tables is therefore treated as a field 1 control code before
            // attribute, mid-row, PAC, extra, extended or special character codes. Field 1 passes
            // 0 as the first argument to the shared handlers and field 2 passes 1.
            if (processFld1CtrlCodes(firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else if (processAttrCodes(0, firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else if (processMidRowCodes(0, firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else if (processPacCodes(0, firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else if (processExtraCodes(0, firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else if (processExtChars(0, firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else if (processSpecChars(0, firstByte, secondByte) == true)
            {
                lastAction1 = hexKey;
            } else
            {
                // No handler accepted the pair, so both bytes are printed as caption text.
                // Resetting lastAction1 to 0 lets the same text pair be printed again if it
                // repeats.
                parseTextByteFld1(firstByte);
                parseTextByteFld1(secondByte);
                lastAction1 = 0;
            }

            // If we have any changes on the caption session send a
            // notification message
            client.setCCSession(fld1Session);
        }
    }

    /**
     * Parse field 2
     * 
     * @param firstByte
     *            byte first byte
     * @param secondByte
     *            byte second byte
     */
    private void parseFld2Data(byte firstByte, byte secondByte)
    {
        // Uses the same kind of key as field 1, kept separately in lastAction2 so each field
        // suppresses repeats on its own.
        int hexKey = makeInt(firstByte, secondByte);

        // Se viene ripetuto il comando di controllo ignora
        if (lastAction2 != hexKey)
        {
            // Each caption handler that accepts the pair records it in lastAction2 and reports
            // fld2Session. These handlers run before processXdsCodes, so a pair any of them
            // accepts is never seen as an XDS code.
            if (processFld2CtrlCodes(firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processAttrCodes(1, firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processMidRowCodes(1, firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processPacCodes(1, firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processExtraCodes(1, firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processExtChars(1, firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processSpecChars(1, firstByte, secondByte) == true)
            {
                lastAction2 = hexKey;

                // If we have any changes on the caption session send a
                // notification message
                client.setCCSession(fld2Session);
            } else if (processXdsCodes(firstByte, secondByte) == true)
            {
                // If we have any changes on the xds session send a
                // notification message
                client.setXDSSession(xdsSession);
            } else
            {
                // Reached for non-control pairs. The XDS branch above leaves lastAction2
                // unchanged, so a repeated XDS start code is processed again and clears its count
                // again. With mXdsFlag false only text outside an XDS session is parsed.
                if (mXdsFlag == true || xdsSession == 0)
                {
                    // Every session below follows one scheme. A pair whose first byte is not 0x0f
                    // is stored at the current count and the count grows by 2 until it reaches
                    // that session's size; the next data pair then triggers decoding of the stored
                    // bytes, resets the count, and is itself not stored. A 0x0f pair decodes
                    // whatever is stored and sets xdsSession to 0, leaving the count until a start
                    // code clears it.
                    if (xdsSession == 1)
                    {
                        if (firstByte != (byte) 0x0f)
                        {
                            // Example for session 1, whose size is 2: from count 0 a pair is
                            // stored at bytes 0-1 and the count becomes 2. The next data pair
                            // finds 2 >= 2, so processVChipRating gets those 2 bytes and the count
                            // returns to 0.
                            if (xdsByteCount[xdsSession] >= 2)
                            {
                                processVChipRating(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processVChipRating(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            // Returning to session 0 means the next non-control field 2 pair is
                            // parsed as caption text again.
                            xdsSession = 0;
                        }

                        // Xds data changed send notification
                        client.setXDSSession(1);
                    } else if (xdsSession == 3)
                    {
                        // Session 3 collects up to 32 bytes (16 pairs) before decoding and is
                        // reported as session 3 after each pair.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processNetworkName(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processNetworkName(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        // Xds data changed send notification
                        client.setXDSSession(3);
                    } else if (xdsSession == 4)
                    {
                        // Session 4 collects up to 6 bytes. processStationID splits them into a
                        // station id and a channel number, and both session 4 and session 11 are
                        // reported after every pair.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 6)
                            {
                                processStationID(xdsAccumulate[xdsSession], 6);

                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processStationID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(4);
                        client.setXDSSession(11);
                    } else if (xdsSession == 5)
                    {
                        // Example for session 5, whose size is 4: pairs P1 and P2 raise the count
                        // from 0 to 2 to 4. A third data pair calls processProgramID with 4 bytes
                        // and resets the count, and that third pair is not kept.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 4)
                            {
                                processProgramID(xdsAccumulate[xdsSession], 4);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processProgramID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(5);
                    } else if (xdsSession == 2)
                    {
                        // Session 2 collects 6 bytes before processTimeOfDay is called.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 6)
                            {
                                processTimeOfDay(xdsAccumulate[xdsSession], 6);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processTimeOfDay(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(2);
                    } else if (xdsSession == 6)
                    {
                        // Session 6 collects 2 bytes for processTimeZone.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 2)
                            {
                                processTimeZone(xdsAccumulate[xdsSession], 2);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processTimeZone(xdsAccumulate[xdsSession], 2);
                            xdsSession = 0;
                        }

                        client.setXDSSession(6);
                    } else if (xdsSession == 8)
                    {
                        // Session 8 collects 6 bytes for processProgramLength.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 6)
                            {
                                processProgramLength(xdsAccumulate[xdsSession], 6);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processProgramLength(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        // The count is read after the decode above. It is 0 right after a
                        // full-buffer decode and still holds the stored total after a 0x0f pair.
                        // Session 13 is also reported once at least 4 bytes are counted, for
                        // example after the second stored pair.
                        int size = xdsByteCount[8];
                        client.setXDSSession(8);

                        if (size >= 4)
                            client.setXDSSession(13);
                    } else if (xdsSession == 10)
                    {
                        // Sessions 10, 9, 7, 12, 27 and 28 all use the 32-byte size and each
                        // reports only its own session number.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processProgramName(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processProgramName(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(10);
                    } else if (xdsSession == 9)
                    {
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processProgramType(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processProgramType(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(9);
                    } else if (xdsSession == 7)
                    {
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processProgramDescription(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processProgramDescription(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(7);
                    } else if (xdsSession == 12)
                    {
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processTSID(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processTSID(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(12);
                    } else if (xdsSession == 14)
                    {
                        // Session 14 collects 2 bytes for processCGMSA, and after each pair
                        // sessions 14, 15 and 16 are all reported.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 2)
                            {
                                processCGMSA(xdsAccumulate[xdsSession], 2);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processCGMSA(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(14);
                        client.setXDSSession(15);
                        client.setXDSSession(16);
                    } else if (xdsSession == 17)
                    {
                        // processAudioServices reads only the first two stored bytes and displays
                        // them under ids 17 and 18, the two sessions reported here.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processAudioServices(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processAudioServices(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(17);
                        client.setXDSSession(18);
                    } else if (xdsSession == 19)
                    {
                        // Session 19 passes its actual count to processCaptionServices even when
                        // the buffer is full. That method shows at most 7 services, under ids 19
                        // to 25.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processCaptionServices(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processCaptionServices(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        // One session id is reported per counted byte, starting at 19. After a
                        // full-buffer decode the count is 0, so nothing is reported for that pair.
                        for (int i = 0; i < xdsByteCount[19]; i++)
                            client.setXDSSession(19 + i);
                    } else if (xdsSession == 27)
                    {
                        // Session 27 gathers a WRSAME weather code; processWeatherCode displays
                        // nothing unless at least 10 bytes are stored.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processWeatherCode(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processWeatherCode(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(27);
                    } else if (xdsSession == 28)
                    {
                        // Session 28 gathers weather message text, which processWeatherMessage
                        // turns into one string.
                        if (firstByte != (byte) 0x0f)
                        {
                            if (xdsByteCount[xdsSession] >= 32)
                            {
                                processWeatherMessage(xdsAccumulate[xdsSession], 32);
                                xdsByteCount[xdsSession] = 0;
                            } else
                            {
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession]] = firstByte;
                                xdsAccumulate[xdsSession][xdsByteCount[xdsSession] + 1] = secondByte;

                                xdsByteCount[xdsSession] += 2;
                            }
                        } else
                        {
                            processWeatherMessage(xdsAccumulate[xdsSession], xdsByteCount[xdsSession]);
                            xdsSession = 0;
                        }

                        client.setXDSSession(28);
                    } else if (xdsSession == 0)
                    {
                        // Reached only outside an XDS session, where the pair is ordinary field 2
                        // caption text.
                        parseTextByteFld2(firstByte);
                        parseTextByteFld2(secondByte);

                        // If we have any changes on the caption session send a
                        // notification message
                        client.setCCSession(fld2Session);

                        // Outside an XDS session the pairs are printed as field 2 caption text,
                        // and lastAction2 is reset so repeated pairs are not suppressed.
                        lastAction2 = 0;
                    }
                } else if (firstByte == (byte) 0x0f)
                {
                    // XDS parsing off: the end code still closes the packet's session
                    xdsSession = 0;
                }
            }
        }
    }

    /**
     * Selects the XDS session and data class for an XDS control code pair
     * @param b1
     * @param b2
     * @return true if the code pair was handled
     */
    @Override
    protected boolean processXdsCodes(byte b1, byte b2)
    {
        // Only first bytes 1 to 14 are candidates. Values 1/2 and 9/10 use class 0 and 3/4 use
        // class 1; every other value, inside or outside that range, falls through to class 0 and
        // the inherited handler.
        if (b1 >= 1 && b1 <= 14)
        {
            // For first byte 1 or 2, only second bytes 6 and 7 are handled here, selecting
            // sessions 17 and 19. Other second bytes go to the inherited processXdsCodes after
            // class 0 is selected, so whatever session it picks uses the class 0 buffers.
            if (b1 == 1 || b1 == 2)
            {
                if (b2 == 6)
                {
                    xdsSession = 17;
                } else if (b2 == 7)
                {
                    xdsSession = 19;
                } else
                {
                    switchXDSClass(0);
                    client.setXDSClass(0);
                    return (super.processXdsCodes(b1, b2));
                }

                // A first byte of 1 clears the count so the session starts empty, while 2 keeps it
                // so new bytes are appended to those already stored. For example, pair 1,6 selects
                // session 17 with count 0.
                if (b1 == 1)
                    classXDSByteCount[0][xdsSession] = 0;

                switchXDSClass(0);
                client.setXDSClass(0);
                return (true);
            } else if (b1 == 9 || b1 == 10)
            {
                // Only second bytes 1 and 2 pick sessions 27 and 28. Any other value leaves
                // xdsSession as it was, and with first byte 9 that session's class 0 count is
                // still cleared.
                if (b2 == 1)
                {
                    xdsSession = 27;
                } else if (b2 == 2)
                {
                    xdsSession = 28;
                }

                if (b1 == 9)
                    classXDSByteCount[0][xdsSession] = 0;

                switchXDSClass(0);
                client.setXDSClass(0);
                return (true);
            } else if (b1 == 3 || b1 == 4) // second XDS data class
            {
                // Class 1 session map: second byte 1 to 5, 2 to 8, 3 to 10, 4 to 9, 5 to 1, 6 to
                // 17, 7 to 19, 8 to 14, and 16 through 23 all to session 7. Any other second byte
                // selects session 0, so the pairs that follow take the text path in parseFld2Data.
                if (b2 == 1)
                {
                    xdsSession = 5;
                } else if (b2 == 2)
                {
                    xdsSession = 8;
                } else if (b2 == 3)
                {
                    xdsSession = 10;
                } else if (b2 == 4)
                {
                    xdsSession = 9;
                } else if (b2 == 5)
                {
                    xdsSession = 1;
                } else if (b2 == 6)
                {
                    xdsSession = 17;
                } else if (b2 == 7)
                {
                    xdsSession = 19;
                } else if (b2 == 8)
                {
                    xdsSession = 14;
                } else if (b2 >= 16 && b2 <= 23)
                {
                    xdsSession = 7;
                } else
                {
                    xdsSession = 0;
                }

                // The count is cleared in the class 1 table, which is the table the session's data
                // uses after the switch below. With first byte 4 the count is kept so data is
                // appended.
                if (b1 == 3)
                    classXDSByteCount[1][xdsSession] = 0;

                // The switch must happen before returning. The data pairs that follow in
                // parseFld2Data write through xdsByteCount and xdsAccumulate, so this is what
                // makes them land in the class 1 buffers.
                switchXDSClass(1);
                client.setXDSClass(1);
                return (true);
            }
        }

        // Anything not handled above selects class 0 and leaves both the session choice and the
        // result to the inherited handler.
        switchXDSClass(0);
        client.setXDSClass(0);
        return (super.processXdsCodes(b1, b2));
    }

    /**
     * Switches the byte counters to the given XDS data class
     * @param xdsCurrentClass
     */
    private void switchXDSClass(int xdsCurrentClass)
    {
        // Both the counter array and the buffer array are repointed to the selected class.
        xdsByteCount = classXDSByteCount[xdsCurrentClass];
        // Only the references change. The stored bytes and counts of the other class stay in
        // place, so switching back resumes that class where it left off.
        xdsAccumulate = classXDSAccumulate[xdsCurrentClass];
    }

    /**
     * Decodes the main and SAP audio services
     * @param acc
     * @param size
     */
    protected void processAudioServices(byte[] acc, int size)
    {
        // Two bytes are needed, one for main audio and one for SAP; a smaller count displays
        // nothing.
        if (size < 2)
            return;

        // Bits 3 to 5 index the language table and bits 0 to 2 index the type table. For example,
        // 0x0A is binary 001010, giving language index 1 and type index 2.
        byte data = acc[0];

        // Main
        String mainLanguage = VBIClientInterface4.xdsAudioLanguage[(data >>> 3) & 0x07];
        String mainType = VBIClientInterface4.xdsAudioMainType[data & 0x07];
        String mainAudio = mainLanguage + " - " + mainType;

        // SAP
        data = acc[1];
        String sapLanguage = VBIClientInterface4.xdsAudioLanguage[(data >>> 3) & 0x07];
        String sapType = VBIClientInterface4.xdsAudioSAPType[data & 0x07];
        String sapAudio = sapLanguage + " - " + sapType;

        try
        {
            // Both strings are sent in one try block, so if the first call throws, the SAP string
            // is not shown.
            client.displayFormattedXDSData(mainAudio, 17);
            client.displayFormattedXDSData(sapAudio, 18);
        } catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * Decodes up to 7 caption services
     * @param acc
     * @param size
     */
    protected void processCaptionServices(byte[] acc, int size)
    {
        // An empty count displays nothing, and more than 7 bytes are cut to 7 so the ids stay in
        // 19 to 25. For example, a count of 10 shows bytes 0 to 6.
        if (size == 0)
            return;

        if (size > 7)
            size = 7;

        // A listener exception ends the loop, so later services in the same packet are not
        // displayed.
        try
        {
            for (int i = 0; i < size; i++)
            {
                // Each byte is one service: bits 0 to 2 pick the caption type and bits 3 to 5 the
                // language, shown as type then language, the reverse of the audio strings.
                byte data = acc[i];
                String captionService = VBIClientInterface4.captionType[data & 0x07] + " - "
                        + VBIClientInterface4.xdsAudioLanguage[(data >>> 3) & 0x07];

                client.displayXdsData(captionService, 19 + i);
            }
        } catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * Decodes a WRSAME weather code packet
     * @param acc
     * @param size
     */
    protected void processWeatherCode(byte[] acc, int size)
    {
        // Byte layout: 0 to 2 event code, 3 to 5 state FIPS number, 6 to 8 county, 9 and 10
        // duration. Each byte is turned into text through tables.stdCharacters.
        if (size < 10)
            return;

        String packet = tables.stdCharacters.get(acc[0]).toString();
        packet += tables.stdCharacters.get(acc[1]).toString();
        packet += tables.stdCharacters.get(acc[2]).toString();

        // Known event codes are replaced by their description from the static map; unknown ones
        // are shown as the raw three characters.
        String strCategory = VBIClientInterface4.weatherCode.get(packet);

        if (strCategory == null)
            strCategory = packet;

        packet = tables.stdCharacters.get(acc[3]).toString();
        packet += tables.stdCharacters.get(acc[4]).toString();
        packet += tables.stdCharacters.get(acc[5]).toString();

        String fipsNumber = packet;

        packet = tables.stdCharacters.get(acc[6]).toString();
        packet += tables.stdCharacters.get(acc[7]).toString();
        packet += tables.stdCharacters.get(acc[8]).toString();

        String fipsCounty = packet;

        packet = tables.stdCharacters.get(acc[9]).toString();
        packet += tables.stdCharacters.get(acc[10]).toString();

        String duration = packet;

        // duration is given in 15 minute units
        Integer value;

        try
        {
            // A non-numeric duration keeps its original text, while a numeric one is multiplied by
            // 15. For example, "04" becomes 4, which is shown as 60 minutes.
            value = Integer.valueOf(duration.trim());
        } catch (NumberFormatException e)
        {
            value = null;
        }

        if (value != null)
        {
            value = new Integer(value.intValue() * 15);
            duration = value.toString();
        }

        String message = "WRSAME - " + strCategory + " - FIPS state : " + fipsNumber + " - county : " + fipsCounty + " - Duration : "
                + duration + " minutes";

        try
        {
            // All parts go out as one combined line under session 27.
            client.displayXdsData(message, 27);
        } catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * Decodes a weather message text
     * @param acc
     * @param size
     */
    protected void processWeatherMessage(byte[] acc, int size)
    {
        // Every stored byte becomes one character, in order, and the whole text is sent to session
        // 28 without trimming.
        if (size == 0)
            return;

        String message = "";

        for (int i = 0; i < size; i++)
        {
            message += tables.stdCharacters.get(acc[i]).toString();
        }

        try
        {
            client.displayXdsData(message, 28);
        } catch (Throwable t)
        {
            log.warn("exception calling listener method", t);
        }
    }

    /**
     * Decodes the station ID and, when present, the channel number
     * @param acc
     * @param size
     */
    @Override
    protected void processStationID(byte[] acc, int size)
    {
        String lStationID = "";
        String lChannelNum = "";

        // Counts from parseFld2Data grow by 2, so the sizes it passes are even. Sizes 4 and 6 are
        // decoded, and size 2 only reaches the debug log.
        if (size == 0)
            return;

        // Four bytes form a station id only. Bytes below 0x20 are skipped, so control bytes never
        // appear in the id.
        if (size == 4)
        {
            for (int i = 0; i < size; i++)
            {
                if (acc[i] >= 0x20)
                    lStationID += (char) acc[i];
            }

            lChannelNum = "";

            try
            {
                client.displayXdsData(lStationID, 4);
                client.displayFormattedXDSData(lStationID, 4);
            } catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }

        } else if ((size == 5) || (size == 6))
        {
            // With 5 or 6 bytes, the first four form the station id (session 4) and the rest form
            // the channel number (session 11). Each is displayed both raw and formatted.
            for (int i = 0; i < 4; i++)
            {
                if (acc[i] >= 0x20)
                    lStationID += (char) acc[i];
            }

            try
            {
                client.displayXdsData(lStationID, 4);
                client.displayFormattedXDSData(lStationID, 4);
            } catch (Throwable t)
            {
                log.warn("exception calling listener method", t);
            }

            lStationID = "";

            for (int i = 4; i < size; i++)
            {
                if (acc[i] >= 0x20)
                    lChannelNum += (char) acc[i];
            }

            try
            {
                client.displayXdsData(lChannelNum, 11);
                client.displayFormattedXDSData(lChannelNum, 11);
            } catch (Throwable t)
            {
                log
                        .warn("processStationID - exception calling listener method", t);
            }

        } else
        {
            // Any other size is only logged at debug level and nothing is displayed.
            log
                    .debug("processStationID - the size of Station ID is not respected the XDS standard EIA 608-B "
                            + size);
        }
    }
}
