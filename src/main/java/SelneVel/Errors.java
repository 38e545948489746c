package SelneVel;

/**
 * Wraps errors into action exceptions.
 */
class Errors {
	static ActionException wrap(Throwable e) {
		ActionException wrapped = new ActionException(Utils.getClassName(e), Utils.getMessage(e));
		wrapped.initCause(e);
		return wrapped;
	}
}
