/*
 * Hides whether encryption uses a randomized AEAD or a deterministic AEAD behind one
 * encrypt/decrypt pair. Each constructor sets one primitive and leaves the other null. Both
 * methods check aead first and use the deterministic one only when aead is null. In deterministic
 * mode, equal plaintext and associated data give equal ciphertext.
 */
package crypto.hybrid;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;

/**
 * Common wrapper over either an AEAD or a deterministic AEAD.
 */
public class AeadWrapper {

    public final Aead aead;
    public final DeterministicAead deterministicAead;

    public AeadWrapper(Aead aead) {
        this.aead = aead;
        this.deterministicAead = null;
    }

    public AeadWrapper(DeterministicAead deterministicAead) {
        this.aead = null;
        this.deterministicAead = deterministicAead;
    }

    public byte[] decrypt(final byte[] ciphertext, final byte[] aad)
            throws GeneralSecurityException {
        if (aead != null) {
            return aead.decrypt(ciphertext, aad);
        } else {
            return deterministicAead.decryptDeterministically(ciphertext, aad);
        }
    }

    public byte[] encrypt(final byte[] plaintext, final byte[] aad)
            throws GeneralSecurityException {
        if (aead != null) {
            return aead.encrypt(plaintext, aad);
        } else {
            return deterministicAead.encryptDeterministically(plaintext, aad);
        }
    }
}
