/*
 * Runs one pass of enclave checks through an SgxFunctions wrapper: a seal and unseal round trip, a
 * key exchange, encryption carried through a Request byte round trip and decrypted again, then
 * HMAC creation and verification. Every call comes after the enclave is initialized, and the run
 * ends by destroying it.
 */
package mainApp;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import zenvaTor.Request;
import zenvaTor.RequestType;
import zenvaTor.SgxFunctions;

public class JavaApp {

	public static void main(String[] args) throws InterruptedException, UnsupportedEncodingException {

		// create enclave wrapper
		SgxFunctions sgx = new SgxFunctions(0);
		
		int initEnclave = -1;
		
		// Initialize enclave
		initEnclave = sgx.jni_initialize_enclave(0,"enclave.signed.so");
		// A negative result counts as failure, and every later call needs the enclave, so the run
		// stops here.
		if(initEnclave < 0) {
			System.out.println("Failed to initialize enclave.");
			return;
		}
		System.out.println("Succesfully initialized enclave.");
		
		
		// Seal and unseal some information
		String s = "O Tiago sabe programar.";
		byte [] sealed = sgx.jni_sgx_seal_info(s.getBytes(Charset.forName("UTF-8")));
		byte [] unsealed = sgx.jni_sgx_unseal_info(sealed);
		// Decoding as UTF-8 matches the encoding used before sealing.
		System.out.println(new String(unsealed, StandardCharsets.UTF_8));

		// Obtain byte representation of EC public key within enclave
		byte [] ecPubKey = sgx.jni_sgx_begin_ec_dh();
		
		// Create shared key from EC keys
		byte [] sealed_shared = sgx.jni_calculate_shared_dh(ecPubKey);
		System.out.println("Shared created.");

		// ENCRYPTION TESTING ##
		byte [] sealed_string = sgx.jni_sgx_aes_dh_encrypt(sealed_shared, "whatever".getBytes("UTF-8"));
		System.out.println("Encrypted information.");
		
		// The request is serialized and parsed again, so decryption works on the value recovered
		// from its byte form.
		Request r = new Request(99, RequestType.PUT, sealed, sealed_string);
		byte [] b = r.toBytes();
		Request r1 = Request.fromBytes(b);
		
		System.out.println("Before decryption.");
		// Uses the same shared key bytes that produced the ciphertext.
		byte [] undecrypted_string = sgx.jni_sgx_aes_dh_decrypt(sealed_shared, r1.getValue(),-1);
		System.out.println("Undecrypted information.");
		System.out.println("Undecrypted after byte[] :: "+new String(undecrypted_string, StandardCharsets.UTF_8));
		
		// HMAC TEST ##
		String hmac_test = "Testar HMAC.";
		byte[] hmac_key = sgx.jni_sgx_generate_hmac_key(); 
		System.out.println(hmac_key.length);
		
		byte [] current_hmac = sgx.jni_sgx_create_hmac(hmac_key, hmac_test.getBytes("UTF-8"));
		// A null result ends the run before verification is attempted.
		if(current_hmac == null) {
			System.out.println("NULL HMAC.");
			return;
		}
		System.out.println(Arrays.toString(current_hmac));
		
		// verify HMAC
		if(sgx.jni_sgx_verify_hmac(hmac_key, current_hmac, hmac_test.getBytes("UTF-8")) == 1) {
			System.out.println("Valid HMAC");
		}
		else {
			System.out.println("Invalid mac.");
		}
		
		sgx.jni_sgx_destroy_enclave();
		System.out.println("Enclave destroyed, Exiting.");
	}
}
