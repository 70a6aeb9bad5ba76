/*
 * Chooses a delegate from bit 1 of the flags and forwards b, d, a and release to it. With the bit
 * set, the delegate is a u0_2 built with image/heif, and f calls BoxSniffer.sniffHeif here,
 * checking only the ftyp box. With the bit clear, the delegate is HeifExtractor and f goes to it,
 * whose own check also requires a meta box.
 */
package heif;

import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import nb.e1_2;

import zc.r0_2;
import zc.s_2;
import zc.t_2;
import zc.u0_2;
import zc.u_2;

@e1_2
public final class FlaggedHeifExtractor implements s_2 {
    public static final int FLAG_HEIF_ENABLED = 1;
    public final s_2 delegate;
    public final boolean heifEnabled;

    public FlaggedHeifExtractor() {
        // Passing no flags makes HeifExtractor the default delegate.
        this(0);
    }

    public FlaggedHeifExtractor(int i) {
        boolean enabled = true;
        // Only the lowest bit is read: flags 3 enable it, flags 2 do not.
        if ((i & 1) == 0) {
            enabled = false;
        }
        this.heifEnabled = enabled;
        if (enabled) {
            this.delegate = new u0_2(-1, -1, "image/heif");
        } else {
            this.delegate = new HeifExtractor();
        }
    }

    @Override
    public boolean f(t_2 extractorInput) throws IOException {
        if (this.heifEnabled) {
            return BoxSniffer.sniffHeif(extractorInput, false);
        }
        return this.delegate.f(extractorInput);
    }

    @Override
    public void b(u_2 extractorOutput) {
        this.delegate.b(extractorOutput);
    }

    @Override
    public int d(t_2 extractorInput, r0_2 seekPosition) throws IOException {
        return this.delegate.d(extractorInput, seekPosition);
    }

    @Override
    public void a(long position, long time) {
        this.delegate.a(position, time);
    }

    @Override
    public void release() {
        this.delegate.release();
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.TYPE_USE})
    public @interface HeifFlagType {
    }
}
