package SelneVel;

/**
 * Raised by rsb:continue: the enclosing loop goes on with its next round.
 */
class ContinueSignal extends CoreException {
	ContinueSignal(ElementContext element) {
		super(element.name + " at " + element.location);
	}
}
