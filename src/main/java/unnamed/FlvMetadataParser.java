/*
 * Reads FLV script-data tags in AMF0 encoding to get the stream duration from an onMetaData ECMA
 * array. parsePayload checks for a string name followed by an ECMA array. The read helpers then
 * decode values recursively through readValue, chosen by each value's one-byte type marker. The
 * duration is stored only when it is positive; otherwise the initial unset value remains.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class FlvMetadataParser extends VideoPayloadReader {
    /**
     * Starts at Long.MIN_VALUE + 1, the unset marker, until a positive duration is parsed.
     */
    private long durationUs = -9223372036854775807L;

    public FlvMetadataParser() {
        super(null);
    }

    private static Date readDate(ParsableByteArray data) {
        // A date is a double of milliseconds followed by a 2-byte field, which is skipped.
        Date date = new Date((long) readNumber(data).doubleValue());
        data.skipBytes(2);
        return date;
    }

    private static Double readNumber(ParsableByteArray data) {
        // Numbers are 8-byte big-endian IEEE doubles, read as raw long bits.
        return Double.longBitsToDouble(data.readLong());
    }

    private static HashMap<String, Object> readEcmaArray(ParsableByteArray data) {
        // The declared count sets how many key/value pairs are read.
        int count = data.readUnsignedIntToInt();
        HashMap<String, Object> ecmaArray = new HashMap(count);
        for (int i = 0; i < count; i++) {
            ecmaArray.put(readString(data), readValue(data, readType(data)));
        }
        return ecmaArray;
    }

    private static HashMap<String, Object> readObject(ParsableByteArray data) {
        HashMap<String, Object> object = new HashMap();
        while (true) {
            String key = readString(data);
            int type = readType(data);
            // Objects carry no count; reading stops when type 9, the object-end marker, follows a
            // key.
            if (type == 9) {
                return object;
            }
            object.put(key, readValue(data, type));
        }
    }

    private static ArrayList<Object> readStrictArray(ParsableByteArray data) {
        int count = data.readUnsignedIntToInt();
        ArrayList<Object> list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            list.add(readValue(data, readType(data)));
        }
        return list;
    }

    private static String readString(ParsableByteArray data) {
        int size = data.readUnsignedShort();
        int offset = data.getPosition();
        data.skipBytes(size);
        // Reads size bytes from the current position, already skipped past, and decodes them with
        // the platform default charset.
        return new String(data.data, offset, size);
    }

    private static int readType(ParsableByteArray data) {
        return data.readUnsignedByte();
    }

    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    protected void parsePayload(ParsableByteArray data, long mediaTimeUs) throws ParserException {
        // The first value must be a string (type 2); otherwise the tag is rejected.
        if (readType(data) != 2) {
            throw new ParserException();
        } else if ("onMetaData".equals(readString(data)) && readType(data) == 8) {
            Map<String, Object> metadata = readEcmaArray(data);
            if (metadata.containsKey("duration")) {
                double durationSeconds = ((Double) metadata.get("duration")).doubleValue();
                if (durationSeconds > 0.0d) {
                    // Seconds to microseconds: 12.5 s gives 12,500,000 µs.
                    this.durationUs = (long) (1000000.0d * durationSeconds);
                }
            }
        }
    }

    @Override
    protected boolean parseHeader(ParsableByteArray data) {
        // There is no header to check, so every tag is accepted.
        return true;
    }

    private static Object readValue(ParsableByteArray data, int type) {
        switch (type) {
            case 0:
                return readNumber(data);
            case 1:
                return readBoolean(data);
            case 2:
                return readString(data);
            case 3:
                return readObject(data);
            case 8:
                return readEcmaArray(data);
            case 10:
                return readStrictArray(data);
            case 11:
                return readDate(data);
            default:
                // Unknown types give null without consuming any bytes.
                return null;
        }
    }

    private static Boolean readBoolean(ParsableByteArray data) {
        return Boolean.valueOf(data.readUnsignedByte() == 1);
    }
}
