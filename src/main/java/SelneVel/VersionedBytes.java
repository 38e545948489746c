/*
 * Carries a single int version as packet type 3. toBytes writes the version as the payload before
 * the packet encoding runs, and fromBytes reads it back from the decoded payload.
 */
package SelneVel;

class VersionedBytes extends Packet {
	private int version = 0;

	public void setVersion(final int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public byte[] toBytes() {
		final ByteStream payload = new ByteStream();
		payload.writeInt(version);
		this.setType(3);
		setPayload(payload.toByteArray());
		return super.toBytes();
	}

	@Override
	public void fromBytes(final byte[] buf) {
		super.fromBytes(buf);
		final ByteStream payload = new ByteStream(getPayload());
		version = payload.readInt();
	}
}
