package SelneVel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of a procedure: its connection, its input values and the output values it gives.
 */
public class ToolContext {
	private final ConnectionInfo connection;
	private final Map<String, Object> inputs;
	private final Map<String, Object> outputs = new LinkedHashMap<String, Object>();

	ToolContext(ConnectionInfo connection, Map<String, Object> inputs) {
		this.connection = connection;
		this.inputs = inputs;
	}

	ConnectionInfo getConnection() {
		return connection;
	}

	Object getInput(String name) {
		return inputs.get(name);
	}

	void setOutput(String name, Object value) {
		outputs.put(name, value);
	}

	Map<String, Object> getOutputs() {
		return outputs;
	}
}
