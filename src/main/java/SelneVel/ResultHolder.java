package SelneVel;

public class ResultHolder extends ValuePair {

	public ResultHolder(Object first, Object second) {
		super(first, second);
		setKind(0);
	}

}
