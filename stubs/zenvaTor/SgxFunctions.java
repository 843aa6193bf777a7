// Stand-in for the SGX enclave and its JNI library, as there is no SGX here.
// It keeps its keys in this JVM, and seals and encrypts by XOR with them.
package zenvaTor;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SgxFunctions {

	private SecureRandom random = new SecureRandom();
	private byte [] sealingKey;

	public SgxFunctions(int enclaveId) {
	}

	public int jni_initialize_enclave(int enclaveId, String enclaveFile) {
		sealingKey = randomBytes();
		return 0;
	}

	public byte [] jni_sgx_seal_info(byte [] toSeal) {
		return xor(toSeal, sealingKey);
	}

	public byte [] jni_sgx_unseal_info(byte [] sealed) {
		return xor(sealed, sealingKey);
	}

	public byte [] jni_sgx_begin_ec_dh() {
		return randomBytes();
	}

	public byte [] jni_calculate_shared_dh(byte [] ecPubKey) {
		return jni_sgx_seal_info(ecPubKey);
	}

	public byte [] jni_sgx_aes_dh_encrypt(byte [] sealedKey, byte [] toEncrypt) {
		return xor(toEncrypt, jni_sgx_unseal_info(sealedKey));
	}

	public byte [] jni_sgx_aes_dh_decrypt(byte [] sealedKey, byte [] toDecrypt, int toSeal) {
		return jni_sgx_aes_dh_encrypt(sealedKey, toDecrypt);
	}

	public byte [] jni_sgx_generate_hmac_key() {
		return jni_sgx_seal_info(randomBytes());
	}

	public byte [] jni_sgx_create_hmac(byte [] sealedKey, byte [] input) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(jni_sgx_unseal_info(sealedKey), "HmacSHA256"));
			return mac.doFinal(input);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	public int jni_sgx_verify_hmac(byte [] sealedKey, byte [] hmac, byte [] input) {
		return MessageDigest.isEqual(hmac, jni_sgx_create_hmac(sealedKey, input)) ? 1 : 0;
	}

	public void jni_sgx_destroy_enclave() {
		sealingKey = null;
	}

	private byte [] randomBytes() {
		byte [] bytes = new byte[32];
		random.nextBytes(bytes);
		return bytes;
	}

	private static byte [] xor(byte [] data, byte [] key) {
		byte [] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return result;
	}
}
