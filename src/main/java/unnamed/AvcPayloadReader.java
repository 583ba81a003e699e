/*
 * Converts AVC video tags into track output. parseHeader checks the codec nibble and stores the
 * frame type, which the next parsePayload call uses. parsePayload reads the decoder configuration
 * once, which sets nalLengthSize and the output format. After that, it rewrites each
 * length-prefixed NAL unit with a fixed 4-byte prefix and emits one sample. Sample packets that
 * arrive before the configuration are dropped.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.video.AvcConfig;

/**
 * Reads AVC video payloads and writes their format and samples to the track output.
 */
final class AvcPayloadReader extends VideoPayloadReader {
    private final ParsableByteArray nalLengthBuffer;
    private final ParsableByteArray nalScratch;

    private int frameType;
    private int nalLengthSize;
    private boolean hasConfig;

    public AvcPayloadReader(TrackOutput output) {
        super(output);
        this.nalLengthBuffer = new ParsableByteArray(com.google.android.exoplayer2.util.j.a_4);
        this.nalScratch = new ParsableByteArray(4);
    }

    @Override
    protected boolean parseHeader(ParsableByteArray data) throws UnsupportedFormatException {
        int header = data.s();
        // The upper nibble is the frame type and the lower nibble is the codec id; for example,
        // header 0x17 gives frameType 1 and codecId 7.
        int frameType = header >> 4 & 15;
        int codecId = header & 15;
        if (codecId != 7) {
            throw new UnsupportedFormatException("Video format not supported: " + codecId);
        }
        this.frameType = frameType;
        return frameType != 5;
    }

    @Override
    protected void parsePayload(ParsableByteArray data, long timeUs) throws com.google.android.exoplayer2.r {
        int packetType = data.s();
        long offsetUs = ((long) data.h()) * 1000;
        long sampleTimeUs = timeUs + offsetUs;
        if (packetType == 0 && !this.hasConfig) {
            ParsableByteArray sequence = new ParsableByteArray(new byte[data.a()]);
            data.a(sequence.a_4, 0, data.a());
            AvcConfig config = AvcConfig.a(sequence);
            this.nalLengthSize = config.b_3;
            this.output.format(Format.a((String) null, "video/avc", (String) null, -1, -1, config.c, config.d, -1.0f, config.a, -1, config.e, null));
            this.hasConfig = true;
        } else if (packetType == 1 && this.hasConfig) {
            byte[] lengthBytes = this.nalScratch.a_4;
            lengthBytes[0] = 0;
            lengthBytes[1] = 0;
            lengthBytes[2] = 0;
            // Right-aligns the short length inside the 4-byte scratch buffer; for example,
            // nalLengthSize 2 gives offset 2 and leaves bytes 0 and 1 at zero.
            int lengthOffset = 4 - this.nalLengthSize;
            int bytesWritten = 0;
            while (data.a() > 0) {
                data.a(this.nalScratch.a_4, lengthOffset, this.nalLengthSize);
                this.nalScratch.e(0);
                int nalLength = this.nalScratch.w();
                this.nalLengthBuffer.e(0);
                // nalLengthBuffer is rewound before each write, so every unit gets the same 4
                // prefix bytes, followed by nalLength payload bytes.
                this.output.sampleData(this.nalLengthBuffer, 4);
                bytesWritten += 4;
                this.output.sampleData(data, nalLength);
                bytesWritten += nalLength;
            }
            // The size counts prefixes and payloads together; for example, NALs of 10 and 20 bytes
            // give 4+10+4+20 = 38. Flag 1 is passed only for frame type 1.
            this.output.sampleMetadata(sampleTimeUs, this.frameType == 1 ? 1 : 0, bytesWritten, 0, null);
        }
    }
}
