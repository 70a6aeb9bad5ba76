/*
 * Extracts a HEIF image by scanning top-level boxes until it reaches the meta box. From there it
 * hands further reading to a td.s_2 sub-extractor through an x0_2 built with the meta position. d
 * drives a state loop: start reads a header and moves to skipping or meta reading, and skipping
 * returns to start. Meta reading sets up the sub-extractor or finishes, extracting returns the
 * sub-extractor's result, and finished returns -1. Finding meta records its position, builds a
 * seek map and registers the image track, so b must supply the output first.
 */
package heif;

import ax.l0_2;

import java.io.IOException;

import k.r0_2;

import kb.w0_2;

import nb.p0_2;

import wd.q_2;

import zc.s0_2;
import zc.s_2;
import zc.t_2;
import zc.u_2;
import zc.x0_2;
import zc.y0_2;

public final class HeifExtractor implements s_2 {
    public static final int STATE_EXTRACTING_META = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_READING_META = 2;
    public static final int STATE_SKIPPING_BOX = 1;
    public static final int STATE_START = 0;
    public long boxSize;
    public int boxType;
    public t_2 input;
    public u_2 output;
    public int state = 0;
    public final p0_2 scratch = new p0_2(16);
    /**
     * Zero means the current box header has not been read yet; once read, it holds 8 or 16.
     */
    public int headerSize;
    /**
     * Stream position just past the meta box header; -1 until that box is found.
     */
    public long metaPosition = -1;

    public id.c_2 seekMap;

    @r0_2
    public td.s_2 subExtractor;
    /**
     * Wraps the input with metaPosition; rebuilt whenever a different input object arrives.
     */
    public x0_2 reader;

    /**
     * Adds one track whose format has MIME type image/heic and carries the seek-map object wrapped
     * in a w0_2.
     */
    public final void createImageTrack(id.c_2 seekMap) {
        ((u_2) l0_2.E(this.output)).b(1024, 4).e(new androidx.media3.common.a_2.b_2().W("image/heic").r0(new w0_2(new w0_2.a_2[]{seekMap})).P());
    }

    /**
     * Returns false only when the first 8-byte read reports false; a header already read for this
     * box is not read again.
     */
    public final boolean readBoxHeader(t_2 extractorInput) throws IOException {
        if (this.headerSize == 0) {
            if (!extractorInput.f(this.scratch.f(), 0, 8, true)) {
                return false;
            }
            this.headerSize = 8;
            this.scratch.j0(0);
            this.boxSize = this.scratch.W();
            this.boxType = this.scratch.B();
        }
        if (this.boxSize == 1) {
            extractorInput.readFully(this.scratch.f(), 8, 8);
            this.headerSize += 8;
            this.boxSize = this.scratch.b0();
        }
        if (this.boxSize < this.headerSize) {
            throw new IOException("Invalid box size: " + this.boxSize);
        }
        // "meta" box
        if (this.boxType == 1836086884) {
            long position = extractorInput.getPosition();
            this.metaPosition = position;
            // Built from the meta box's start and body length: an 8-byte meta header ending at 120
            // gives start 112, and a 500-byte box gives 492.
            this.seekMap = new id.c_2(0L, position - ((long) this.headerSize), -9223372036854775807L, position, this.boxSize - ((long) this.headerSize));
            createImageTrack(this.seekMap);
            this.state = 2;
        } else {
            this.state = 1;
        }
        return true;
    }

    /**
     * Passes the body to v in int-sized chunks because the remaining length is a long: 5000000000
     * bytes go as 2147483647, 2147483647, then 705032706.
     */
    public final void skipBox(t_2 extractorInput) throws IOException {
        long remaining = this.boxSize - ((long) this.headerSize);
        while (remaining > 0) {
            int skipLength = (int) Math.min(remaining, Integer.MAX_VALUE);
            extractorInput.v(skipLength);
            remaining -= skipLength;
        }
        this.headerSize = 0;
        this.state = 0;
    }

    /**
     * When the sub-extractor returns 1, the value it wrote into seekPosition is shifted by
     * metaPosition, so 40 with metaPosition 120 becomes 160.
     */
    public final int extractMetadata(t_2 extractorInput, zc.r0_2 seekPosition) throws IOException {
        if (this.reader == null || extractorInput != this.input) {
            this.input = extractorInput;
            this.reader = new x0_2(extractorInput, this.metaPosition);
        }
        int result = ((td.s_2) l0_2.E(this.subExtractor)).d(this.reader, seekPosition);
        if (result == 1) {
            seekPosition.a += this.metaPosition;
        }
        return result;
    }

    public final void finishStream() {
        ((u_2) l0_2.E(this.output)).h();
        this.output.n(new s0_2.b_2(-9223372036854775807L));
        this.state = STATE_FINISHED;
    }

    /**
     * The sub-extractor is created once and kept until a(0, ...) or release; if its f rejects the
     * input at metaPosition, the stream finishes without extracting.
     */
    public final void initSubExtractor(t_2 extractorInput) throws IOException {
        if (this.subExtractor == null) {
            this.subExtractor = new td.s_2(q_2.a_2.a, 8);
        }
        x0_2 startOffsetInput = new x0_2(extractorInput, this.metaPosition);
        this.reader = startOffsetInput;
        if (!this.subExtractor.f(startOffsetInput)) {
            finishStream();
            return;
        }
        this.subExtractor.b(new y0_2(this.metaPosition, (u_2) l0_2.E(this.output)));
        this.state = STATE_EXTRACTING_META;
    }

    @Override
    public boolean f(t_2 extractorInput) throws IOException {
        return BoxSniffer.sniffHeif(extractorInput, true);
    }

    @Override
    public void b(u_2 extractorOutput) {
        this.output = extractorOutput;
    }

    @Override
    public int d(t_2 extractorInput, zc.r0_2 seekPosition) throws IOException {
        while (true) {
            int i = this.state;
            if (i == 0) {
                // When the header read fails, the stream finishes and the loop's next pass returns
                // -1 from the finished state.
                if (!readBoxHeader(extractorInput)) {
                    finishStream();
                }
            } else if (i == 1) {
                skipBox(extractorInput);
            } else if (i == 2) {
                initSubExtractor(extractorInput);
            } else if (i == STATE_EXTRACTING_META) {
                return extractMetadata(extractorInput, seekPosition);
            } else {
                if (i != STATE_FINISHED) {
                    throw new IllegalStateException();
                }
                return -1;
            }
        }
    }

    @Override
    public void a(long position, long time) {
        // Position 0 discards the sub-extractor and all scan progress; any other position reaches
        // the sub-extractor only while extracting.
        if (position == 0) {
            this.state = 0;
            this.headerSize = 0;
            this.metaPosition = -1L;
            if (this.subExtractor != null) {
                this.subExtractor.release();
                this.subExtractor = null;
                return;
            }
            return;
        }
        if (this.state == STATE_EXTRACTING_META) {
            ((td.s_2) l0_2.E(this.subExtractor)).a(position, time);
        }
    }

    @Override
    public void release() {
        if (this.subExtractor != null) {
            this.subExtractor.release();
            this.subExtractor = null;
        }
    }
}
