package SelneVel;

/**
 * A data command (its operation, such as UPSERT) over a data connection.
 */
public abstract class Command {
	protected String operation;
	private DataConnection connection;
	private CommandProperties properties;

	protected Command(CommandProperties props) {
		this.properties = props;
	}

	protected Command(DataConnection connection, CommandProperties props) throws Exception {
		this(props);
		this.connection = connection;
	}

	@Override
	public abstract Object clone();

	protected void copyFrom(Command from) {
		operation = from.operation;
		connection = from.connection;
		properties = from.properties;
	}
}
