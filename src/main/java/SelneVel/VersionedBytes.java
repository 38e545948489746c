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
		final ByteStream outOfBand = new ByteStream();
		outOfBand.writeInt(version);
		this.setType(3);
		setPayload(outOfBand.toByteArray());
		return super.toBytes();
	}

	@Override
	public void fromBytes(final byte[] buf) {
		super.fromBytes(buf);
		final ByteStream outOfBand = new ByteStream(getPayload());
		version = outOfBand.readInt();
	}
}
