/*
 * A key-value entry whose kind is set to 1 on construction.
 */
package SelneVel;

public class PairRow extends KeyValue {

	public PairRow(Object key, Object value) {
		super(key, value);
		setKind(1);
	}
}
