/*
 * Maps a fixed-length byte array from the read buffer to the text of a text status, decoded as
 * US-ASCII. The constructor rejects non-array property types and sizes two buffers from the
 * declared length. map reads into one buffer, compares it with the other, and pushes text only on
 * change. reset blanks both the text and the comparison buffer.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.TextStatusProperty;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TextStatusArrayMapper extends TextStatusMapper
    implements StatusMapper {
    private static Log log = LogFactory.getLog(TextStatusArrayMapper.class);
    private final byte[] previousBytes;
    private final byte[] bytes;
    private final TextStatusPrimitiveImpl textStatusPrimitive;

    public TextStatusArrayMapper(String theOID, TextStatusProperty aModelProperty,
        int index, TextStatusData aDataProperty)
        throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
        if (!aModelProperty.getParsedType().isArray()) {
            throw new DataException("Invalid data type. Expected byte array, got " + aModelProperty.getType() + " instead.");
        }
        // The inherited property data must be a TextStatusPrimitiveImpl, or this cast throws
        // ClassCastException.
        textStatusPrimitive = (TextStatusPrimitiveImpl) propertyData;
        previousBytes = new byte[aModelProperty.getParsedType().getLength()];
        bytes = new byte[aModelProperty.getParsedType().getLength()];
        // Filled with -1, so the first read counts as a change unless every byte is -1, which
        // forces an initial text update.
        Arrays.fill(previousBytes, (byte)-1);
    }

    @Override
    public void map(ByteBuffer aBuffer, long timestamp)
            throws DataException {
        // Reads bytes.length bytes starting at index, then rewinds the position to 0, not to
        // whatever it was before.
        aBuffer.position(index);
        aBuffer.get(bytes);
        aBuffer.position(0);
        try {
            if (!Arrays.equals(bytes, previousBytes) && textStatusPrimitive != null) {
                System.arraycopy(bytes, 0, previousBytes, 0, bytes.length);
                textStatusPrimitive.setText(new String(bytes, "US-ASCII"), timestamp);
            }
        } catch (UnsupportedEncodingException e) {
            // If the charset is unavailable, the mapper falls back to blank text.
            reset(timestamp);
        }
    }

    @Override
    public void reset(long timestamp)
            throws DataException {
        if (textStatusPrimitive != null) {
            textStatusPrimitive.setText("", timestamp);
            // Zeroed rather than set to -1, so after a reset an all-zero read counts as unchanged
            // and the text stays blank.
            Arrays.fill(previousBytes, (byte)0);
        }
    }
}
