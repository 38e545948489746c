package SelneVel;

/**
 * A compiled script: the folder it was read from, and its content.
 */
class CompiledScript {
	private final String directory;
	private String content = "";

	CompiledScript(String name, String directory) {
		this.directory = directory;
	}

	/** Sets the content from its parts in order; null parts are left out. */
	void setContent(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null)
				sb.append(part);
		}
		content = sb.toString();
	}
}
