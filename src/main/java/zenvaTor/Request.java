/*
 * Serializes a request into one big-endian byte array and parses it back. The fields go in this
 * order: id, type ordinal, key length, key, value length, value.
 */
package zenvaTor;

import java.nio.ByteBuffer;

public class Request {

	private int id;
	private RequestType type;
	private byte [] key;
	private byte [] value;

	public Request(int id, RequestType type, byte [] key, byte [] value) {
		this.id = id;
		this.type = type;
		this.key = key;
		this.value = value;
	}

	public byte [] toBytes() {
		// 16 bytes cover the four int fields. A 2-byte key and 1-byte value give 19 bytes. A null
		// key or value throws NullPointerException.
		return ByteBuffer.allocate(16 + key.length + value.length).putInt(id).putInt(type.ordinal())
				.putInt(key.length).put(key).putInt(value.length).put(value).array();
	}

	public static Request fromBytes(byte [] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		int id = buffer.getInt();
		// Both ends must share RequestType's declaration order; an unknown ordinal throws
		// ArrayIndexOutOfBoundsException.
		RequestType type = RequestType.values()[buffer.getInt()];
		byte [] key = new byte[buffer.getInt()];
		buffer.get(key);
		byte [] value = new byte[buffer.getInt()];
		buffer.get(value);
		return new Request(id, type, key, value);
	}

	public byte [] getValue() {
		return value;
	}
}
