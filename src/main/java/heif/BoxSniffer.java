/*
 * Decides whether the input starts like a HEIF file by walking box headers. The first box must be
 * ftyp carrying the heic brand. Without requireMetaBox that alone returns true; otherwise reading
 * continues box by box until a meta box returns true. A header read that o reports as failed, a
 * wrong first box, or a size smaller than its header returns false.
 */
package heif;

import java.io.IOException;

import nb.p0_2;

import zc.t_2;

public final class BoxSniffer {

    public static boolean sniffHeif(t_2 extractorInput, boolean requireMetaBox) throws IOException {
        p0_2 scratch = new p0_2(16);
        int firstBox = 1;
        while (true) {
            scratch.f0(8);
            if (!extractorInput.o(scratch.f(), 0, 8, true)) {
                return false;
            }
            long boxSize = scratch.W();
            int boxType = scratch.B();
            int headerSize;
            // A size field of 1 means the real size follows in the next 8 bytes, which makes a
            // 16-byte header.
            if (boxSize == 1L) {
                if (!extractorInput.o(scratch.f(), 8, 8, true)) {
                    return false;
                }
                boxSize = scratch.b0();
                headerSize = 16;
            } else {
                headerSize = 8;
            }
            long headerLength = headerSize;
            if (boxSize < headerLength) {
                return false;
            }
            // The body length excludes the header: a 24-byte box with an 8-byte header has a
            // 16-byte body.
            int bodySize = (int) (boxSize - headerLength);
            if (firstBox != 0) {
                // The first box must be "ftyp" with the "heic" brand
                if (boxType == 1718909296 && bodySize >= 8) {
                    scratch.f0(4);
                    extractorInput.k(scratch.f(), 0, 4);
                    if (scratch.B() != 1751476579) {
                        return false;
                    }
                    if (!requireMetaBox) {
                        return true;
                    }
                    // The four brand bytes already read belong to the body, so a 16-byte ftyp body
                    // leaves 12 for u.
                    bodySize -= 4;
                    extractorInput.u(bodySize);
                    firstBox = 0;
                    continue;
                }
                return false;
            }
            // "meta" box
            if (boxType == 1836086884) {
                return true;
            }
            if (bodySize != 0) {
                extractorInput.u(bodySize);
            }
        }
    }
}
