/*
 * Maps playback time to byte offsets, and back, for audio stored as fixed-size blocks at a
 * constant byte rate, serving ExoPlayer as a SeekMap. Format values are fixed at construction.
 * setRange must then supply the data start offset and the data size, because getDurationUs,
 * getSeekPoints and getTimeUs all depend on them. Seek targets are rounded down to whole blocks
 * and kept inside the data.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

final class ConstantBitrateSeekMap implements SeekMap {
    private long dataEnd;
    private final int blockSize;
    private final int bytesPerSecond;
    private final int bitsPerSample;
    private final int channelCount;
    private final int encoding;
    private final int sampleRate;
    private long startOffset;

    /**
     * Argument order: channels, sample rate, bytes per second, block size, bits per sample,
     * encoding.
     */
    public ConstantBitrateSeekMap(int i, int i2, int i3, int i4, int i5, int i6) {
        this.channelCount = i;
        this.sampleRate = i2;
        this.bytesPerSecond = i3;
        this.blockSize = i4;
        this.bitsPerSample = i5;
        this.encoding = i6;
    }

    public void setRange(long j, long j2) {
        this.startOffset = j;
        this.dataEnd = j2;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public int getEncoding() {
        return this.encoding;
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    @Override // com.google.android.exoplayer2.extractor.SeekMap
    public boolean isSeekable() {
        return true;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public boolean hasRange() {
        // Both values must be non-zero, so data starting at offset 0 counts as having no range.
        return (this.startOffset == 0 || this.dataEnd == 0) ? false : true;
    }

    @Override // com.google.android.exoplayer2.extractor.SeekMap
    public long getDurationUs() {
        // Whole blocks times one million over the sample rate: 88,200 bytes in 4-byte blocks at
        // 44,100 Hz gives 22,050 blocks and 500,000 us.
        return ((this.dataEnd / ((long) this.blockSize)) * 1000000) / ((long) this.sampleRate);
    }

    @Override // com.google.android.exoplayer2.extractor.SeekMap
    public SeekMap.SeekPoints getSeekPoints(long j) {
        int i = this.blockSize;
        // Time becomes bytes rounded down to a block boundary: at 176,400 bytes/s, 10,020 us gives
        // 1,767 bytes, then 1,764 with 4-byte blocks. The clamp below stops the result at the
        // start of the last whole block.
        long j2 = (((this.bytesPerSecond * j) / 1000000) / ((long) i)) * ((long) i);
        long j3 = this.dataEnd;
        long j4 = (long) i;
        long position = Util.constrainValue((long) (j2), (long) 0, j3 - j4);
        long j5 = this.startOffset + position;
        long timeUs = getTimeUs(j5);
        SeekPoint seekPoint = new SeekPoint(timeUs, j5);
        // If the block starts before the requested time and is not the last block, the next block
        // is returned as well, giving points on both sides of the target.
        if (timeUs < j) {
            long j6 = this.dataEnd;
            if (position != j6 - j4) {
                long j7 = j5 + j4;
                return new SeekMap.SeekPoints(seekPoint, new SeekPoint(getTimeUs(j7), j7));
            }
        }
        return new SeekMap.SeekPoints(seekPoint);
    }

    public long getTimeUs(long j) {
        return Math.max(0, j - this.startOffset) * 1000000 / ((long) this.bytesPerSecond);
    }

    public int getBitrate() {
        return this.sampleRate * this.bitsPerSample * this.channelCount;
    }
}
