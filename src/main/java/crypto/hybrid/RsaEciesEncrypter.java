/*
 * Produces output that RsaEciesDecrypter can read. A fresh random secret sized from the recipient
 * modulus is wrapped with raw RSA. The same secret, with the HMAC algorithm name, salt,
 * contextInfo and aeadFactory.b(), feeds z_2.b to make the key for the payload primitive. The
 * result is the wrapped secret followed by the payload ciphertext.
 */
package crypto.hybrid;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import py.z_2;

import rx.k_2;

import ux.a_2;

/**
 * Hybrid encryption: wraps a random secret with RSA, derives the AEAD key with HKDF
 * and appends the AEAD ciphertext.
 */
public final class RsaEciesEncrypter implements k_2 {

    public final RSAPublicKey recipientPublicKey;
    public final String hkdfHmacAlgorithm;
    public final byte[] hkdfSalt;
    public final a_2 aeadFactory;

    public RsaEciesEncrypter(final RSAPublicKey recipientPublicKey, final String hkdfHmacAlgorithm,
                             final byte[] hkdfSalt, final a_2 aeadFactory) throws GeneralSecurityException {
        RsaEciesUtil.validateModulus(recipientPublicKey.getModulus());
        this.recipientPublicKey = recipientPublicKey;
        this.hkdfHmacAlgorithm = hkdfHmacAlgorithm;
        this.hkdfSalt = hkdfSalt;
        this.aeadFactory = aeadFactory;
    }

    @Override
    public byte[] a(final byte[] plaintext, final byte[] contextInfo) throws GeneralSecurityException {
        // A new secret per call means repeated plaintexts encrypt differently.
        final var ephemeralKeyValue = RsaEciesUtil.randomKeyBytes(recipientPublicKey.getModulus());

        final var rsa = Cipher.getInstance("RSA/ECB/NoPadding");
        rsa.init(Cipher.ENCRYPT_MODE, recipientPublicKey);
        final var wrappedKey = rsa.doFinal(ephemeralKeyValue);

        final var aeadKeyValue =
                z_2.b(hkdfHmacAlgorithm, ephemeralKeyValue, hkdfSalt, contextInfo, aeadFactory.b());

        final var aead = aeadFactory.a(aeadKeyValue);

        final var ciphertext = aead.a(plaintext, RsaEciesUtil.EMPTY_BYTES);
        // Wrapped key comes first so the decrypter can split at the modulus size; e.g. 256 wrapped
        // bytes and 40 ciphertext bytes give 296.
        return ByteBuffer.allocate(wrappedKey.length + ciphertext.length)
                .put(wrappedKey).put(ciphertext).array();
    }
}
