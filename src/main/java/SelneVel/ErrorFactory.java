package SelneVel;

/**
 * Wraps errors into the engine's exceptions.
 */
class ErrorFactory {
	static CoreException wrap(Exception e) {
		return new CoreException(Utils.getMessage(e), e);
	}
}
