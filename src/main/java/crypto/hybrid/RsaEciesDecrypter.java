/*
 * Reverses RsaEciesEncrypter. The first modulusSize bytes of the input are an RSA-wrapped secret,
 * and the remainder is the payload. The secret is unwrapped with raw RSA, then passed with the
 * HMAC algorithm name, salt, contextInfo and aeadFactory.b() to z_2.b. The result goes to
 * aeadFactory.a to get the primitive that decrypts the payload. Decryption only succeeds if
 * contextInfo, salt and algorithm match those used when encrypting.
 */
package crypto.hybrid;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;

import py.z_2;

import rx.j_2;

import ux.a_2;

/**
 * Hybrid decryption: unwraps an RSA-encrypted secret, derives the AEAD key with HKDF
 * and decrypts the remaining bytes.
 */
public final class RsaEciesDecrypter implements j_2 {
    public final RSAPrivateKey recipientPrivateKey;
    public final String hkdfHmacAlgorithm;
    public final byte[] hkdfSalt;
    public final a_2 aeadFactory;

    public RsaEciesDecrypter(final RSAPrivateKey recipientPrivateKey, final String hkdfHmacAlgorithm,
                             final byte[] hkdfSalt, final a_2 aeadFactory) throws GeneralSecurityException {
        // Rejects unsuitable keys at construction, before any decrypt call.
        RsaEciesUtil.validateModulus(recipientPrivateKey.getModulus());
        this.recipientPrivateKey = recipientPrivateKey;
        this.hkdfSalt = hkdfSalt;
        this.hkdfHmacAlgorithm = hkdfHmacAlgorithm;
        this.aeadFactory = aeadFactory;
    }

    @Override
    public byte[] b(final byte[] ciphertext, final byte[] contextInfo) throws GeneralSecurityException {
        final int modulusSize = RsaEciesUtil.modulusSize(recipientPrivateKey.getModulus());
        // Input shorter than the wrapped secret cannot be split and is rejected with both sizes in
        // the message.
        if (ciphertext.length < modulusSize) {
            throw new GeneralSecurityException(
                    String.format("Ciphertext must be of at least size %d bytes, but got %d", modulusSize, ciphertext.length));
        }
        final var ciphertextWithWrapper = ByteBuffer.wrap(ciphertext);

        final var wrapper = new byte[modulusSize];
        ciphertextWithWrapper.get(wrapper);

        // Raw RSA without padding, matching the encrypter, returns the wrapped secret bytes
        // unchanged in length.
        final var rsa = Cipher.getInstance("RSA/ECB/NoPadding");
        rsa.init(Cipher.DECRYPT_MODE, recipientPrivateKey);
        final var ephemeralPublicKey = rsa.doFinal(wrapper);

        final var aeadKeyValue =
                z_2.b(hkdfHmacAlgorithm, ephemeralPublicKey, hkdfSalt, contextInfo, aeadFactory.b());

        final var aead = aeadFactory.a(aeadKeyValue);

        final var ciphertextWithoutWrapper = new byte[ciphertextWithWrapper.remaining()];
        ciphertextWithWrapper.get(ciphertextWithoutWrapper);
        // Associated data is empty here just as when encrypting; a mismatch would make decryption
        // fail.
        return aead.b(ciphertextWithoutWrapper, RsaEciesUtil.EMPTY_BYTES);
    }
}
