/*
 * Pools a fixed set of subtitle input and output buffers and returns decoded subtitles in
 * timestamp order. A caller takes an input buffer with dequeueInputBuffer, fills it and hands it
 * back with queueInputBuffer, which gives it a sequence number and puts it in a priority queue.
 * dequeueOutputBuffer then drains queued buffers whose d is at or before the position set by
 * setPositionUs. It runs each through the subclass's decodeInputBuffer, hasSubtitle and decode,
 * and wraps the result in a pooled output buffer. flush returns every queued or held input buffer
 * to the pool.
 */
package unnamed;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.util.LinkedList;
import java.util.PriorityQueue;

abstract class BaseSubtitleDecoder implements SubtitleDecoder {

    /**
     * Free input buffers. Only ten are created, so dequeueInputBuffer returns null once all ten
     * are held or queued.
     */
    private final LinkedList<InputBuffer> availableInputBuffers;
    /**
     * Free output buffers, two at start. An OutputBuffer returns here when its e() override calls
     * releaseOutputBuffer.
     */
    private final LinkedList<SubtitleOutputBuffer> availableOutputBuffers;
    /**
     * Ordered by InputBuffer.compareTo, so the head is the buffer with the smallest d, and ties go
     * to the one queued first.
     */
    private final PriorityQueue<InputBuffer> queuedInputBuffers;

    /**
     * The buffer handed out by dequeueInputBuffer and not yet queued; null when none is
     * outstanding.
     */
    private InputBuffer currentInputBuffer;
    /**
     * Grows by one per queued buffer so that equal d values keep arrival order; flush resets it to
     * zero.
     */
    private long sequenceCounter;
    private long positionUs;

    public BaseSubtitleDecoder() {
        availableInputBuffers = new LinkedList<>();
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new InputBuffer());
        }
        availableOutputBuffers = new LinkedList<>();
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(new OutputBuffer());
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void release() {
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer()
            throws SubtitleDecoderException {
        Assertions.b(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        } else {
            currentInputBuffer = availableInputBuffers.pollFirst();
            return currentInputBuffer;
        }
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer)
            throws SubtitleDecoderException {
        Assertions.a(inputBuffer == currentInputBuffer);
        // A buffer for which b() is true goes straight back to the pool and uses no sequence
        // number.
        if (inputBuffer.b()) {
            releaseInputBuffer(currentInputBuffer);
        } else {
            currentInputBuffer.sequence = sequenceCounter++;
            queuedInputBuffers.add(currentInputBuffer);
        }
        currentInputBuffer = null;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer()
            throws SubtitleDecoderException {
        // This early return ensures that the single pollFirst taken before any return below finds
        // a buffer.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Only due buffers are processed. With positionUs 5000, a head with d 4000 is decoded,
        // while one with d 6000 waits for a later setPositionUs. One call may consume several
        // buffers that yield nothing.
        while (!queuedInputBuffers.isEmpty() && queuedInputBuffers.peek().d <= positionUs) {
            InputBuffer inputBuffer = queuedInputBuffers.poll();
            // When c() is true, no decoding happens: the output gets a(4) and is returned at once.
            if (inputBuffer.c()) {
                SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
                outputBuffer.a(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decodeInputBuffer(inputBuffer);
            if (hasSubtitle()) {
                Subtitle subtitle = decode();
                if (!inputBuffer.b()) {
                    SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
                    // The output takes its time from the input's d, which is read before the input
                    // buffer is recycled.
                    outputBuffer.setContent(inputBuffer.d, subtitle, Long.MAX_VALUE);
                    releaseInputBuffer(inputBuffer);
                    return outputBuffer;
                }
            }

            // A buffer that yields no output is recycled, and the loop goes on to the next due
            // buffer.
            releaseInputBuffer(inputBuffer);
        }
        return null;
    }


    @Override
    public void flush() {
        // Output buffers already handed out are not reclaimed here; they come back through
        // releaseOutputBuffer.
        sequenceCounter = 0;
        positionUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(queuedInputBuffers.poll());
        }
        // A buffer that was dequeued but never queued is reclaimed too, so the next
        // dequeueInputBuffer finds no outstanding buffer.
        if (currentInputBuffer != null) {
            releaseInputBuffer(currentInputBuffer);
            currentInputBuffer = null;
        }
    }


    protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.a();
        availableOutputBuffers.add(outputBuffer);
    }



    protected abstract void decodeInputBuffer(SubtitleInputBuffer inputBuffer);

    protected abstract Subtitle decode();

    protected abstract boolean hasSubtitle();

    private void releaseInputBuffer(InputBuffer inputBuffer) {
        inputBuffer.a();
        availableInputBuffers.add(inputBuffer);
    }

    private final class OutputBuffer extends SubtitleOutputBuffer {

        @Override
        public final void e() {
            releaseOutputBuffer(this);
        }

    }

    private static final class InputBuffer extends SubtitleInputBuffer
            implements Comparable<InputBuffer> {

        private long sequence;

        @Override
        public int compareTo(InputBuffer other) {
            // Buffers with equal c() compare by d, then by sequence. Two buffers at d 1000 with
            // sequences 3 and 5 put 3 first. A buffer with c() true sorts after every buffer with
            // c() false, whatever its d.
            if (c() == other.c()) {
                long delta = d - other.d;
                if (delta == 0) {
                    delta = sequence - other.sequence;
                    if (delta == 0) {
                        return 0;
                    }
                }
                return delta > 0 ? 1 : -1;
            }
            return c() ? 1 : -1;
        }
    }

}
