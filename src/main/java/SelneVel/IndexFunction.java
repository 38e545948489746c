package SelneVel;

/**
 * Returns the 1-based position of the first argument within the criteria,
 * or -1 if it is not found.
 */


public class IndexFunction implements ScriptFunction {
	/** {@inheritDoc} */
	@Override
	public String findIndex(String[] criteria, String[] args) throws CodeException {

		if (args.length < 1) {
			throw new CodeException (

			Utils.getClassName(this), "You must set one parameter.");
		}

		String value = "";
		for (int i=0; i<criteria.length; i++) {
			if (criteria[i] != null && criteria[i].equals(args[0])) {
				value = Utils.intToString(i + 1);
				break;
			}
		}

		if (value.length() == 0) {
			value = Utils.intToString(-1);
		}

		return value;
	}
}
