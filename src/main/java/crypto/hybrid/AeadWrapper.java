package crypto.hybrid;

import java.security.GeneralSecurityException;

import rx.b_2;
import rx.i_2;

/**
 * Common wrapper over either an AEAD or a deterministic AEAD.
 */
public class AeadWrapper {

    public final b_2 aead;
    public final i_2 deterministicAead;

    public AeadWrapper(b_2 aead) {
        this.aead = aead;
        this.deterministicAead = null;
    }

    public AeadWrapper(i_2 deterministicAead) {
        this.aead = null;
        this.deterministicAead = deterministicAead;
    }

    public byte[] decrypt(final byte[] ciphertext, final byte[] aad)
            throws GeneralSecurityException {
        // Each constructor sets exactly one of the two fields; a null aead sends every call to
        // deterministicAead.
        if (aead != null) {
            return aead.b(ciphertext, aad);
        } else {
            // Decrypt maps to b on aead but to a on deterministicAead; encrypt below is mirrored,
            // so keep the two pairs in step.
            return deterministicAead.a(ciphertext, aad);
        }
    }

    public byte[] encrypt(final byte[] plaintext, final byte[] aad)
            throws GeneralSecurityException {
        if (aead != null) {
            return aead.a(plaintext, aad);
        } else {
            return deterministicAead.b(plaintext, aad);
        }
    }
}
