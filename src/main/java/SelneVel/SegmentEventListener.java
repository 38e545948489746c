/*
 * Declares a package-private callback interface whose single method receives segment data both as
 * strings and as raw bytes.
 */
package SelneVel;

import java.util.Vector;

interface SegmentEventListener {
	void onSegmentData(SegmentRecord p, SegmentRecord n,
			final String curStData, final String id, final Vector<String> elementStrValList,
			final byte[] rawSegData, final Vector<byte[]> vegElementsValList);
}
