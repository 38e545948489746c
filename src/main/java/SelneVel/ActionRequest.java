package SelneVel;

import java.util.Map;

/**
 * One call of a file action.
 */
public class ActionRequest extends ToolContext {
	ActionRequest(ConnectionInfo connection, Map<String, Object> inputs) {
		super(connection, inputs);
	}
}
