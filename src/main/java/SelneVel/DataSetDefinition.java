package SelneVel;

public final class DataSetDefinition {

	private ItemList<WrbDescriptor> columns = new ItemList<WrbDescriptor>();
	private ItemList<BoundDescriptor> boundDescriptors = new ItemList<BoundDescriptor>();

	private DefinitionOptions options;

	public DataSetDefinition(WrbDescriptor[] columns, BoundDescriptor[] boundDescriptors, DefinitionOptions options) {
		for (BoundDescriptor i : boundDescriptors) {
			this.boundDescriptors.add(i);
		}
		for (WrbDescriptor i : columns) {
			this.columns.add(i);
		}
		this.options = options;
	}

	public ItemList<BoundDescriptor> getBoundDescriptors() {
		return boundDescriptors;
	}

	public ItemList<WrbDescriptor> getColumns() {
		return columns;
	}

	public DefinitionOptions getOptions() {
		return this.options;
	}
}
