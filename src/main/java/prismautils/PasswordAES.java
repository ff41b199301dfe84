/*
 * Encrypts text once, at construction, with AES in ECB mode and PKCS5 padding under the class's
 * fixed key. It keeps the raw ciphertext and exposes it as bytes or as Base64.
 */
package prismautils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Texto cifrado com AES (ECB, PKCS5) na chave da aplicação.
 */
public class PasswordAES {

	static final byte[] KEY = "PrismaFrontAES16".getBytes(StandardCharsets.US_ASCII);

	private byte[] pass;

	public PasswordAES(String texto) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Text is encoded as UTF-8 first. PKCS5 padding rounds the output up to a multiple of
			// 16 bytes: 5 bytes of text become 16, and exactly 16 become 32.
			pass = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			// Any failure, including an unavailable algorithm or null text, surfaces as
			// RuntimeException.
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	public byte[] getPass() {
		return pass;
	}

	public String getPassAsBase64() {
		return Base64.getEncoder().encodeToString(pass);
	}
}
