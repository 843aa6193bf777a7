/*
 * Checks that JavaApp.main prints its expected messages in order, and that a Request survives a
 * byte round trip unchanged.
 */
package mainApp;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import zenvaTor.Request;
import zenvaTor.RequestType;

public class JavaAppTest {

	@Test
	public void mainPrintsEveryStep() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		JavaApp.main(null);
		// (?s) lets .* cross line breaks, so the three fragments may sit on any lines but must
		// appear in this order.
		assertTrue(out.toString().matches("(?s).*O Tiago sabe programar\\..*Undecrypted after byte\\[\\] :: whatever.*Valid HMAC.*"));
	}

	@Test
	public void requestReadBackGivesSameBytes() {
		byte [] b = new Request(7, RequestType.GET, new byte[] {1, 2}, new byte[] {3}).toBytes();
		// Re-encoding the parsed request compares every field, lengths included.
		assertArrayEquals(b, Request.fromBytes(b).toBytes());
	}
}
