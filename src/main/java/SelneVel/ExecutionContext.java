package SelneVel;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The state of a running script: the elements being run, innermost first, and the current location.
 */
class ExecutionContext {
	private final Deque<ElementHandler> running = new ArrayDeque<>();
	private SourceLocation location;

	void setLocation(SourceLocation location) {
		this.location = location;
	}

	void push(ElementHandler handler) {
		running.push(handler);
	}

	void pop(ElementHandler handler) {
		running.removeFirstOccurrence(handler);
	}
}
