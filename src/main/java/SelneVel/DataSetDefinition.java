/*
 * Holds a data set's columns, bound descriptors and options. The constructor copies both arrays
 * into new item lists in array order. The getters return those lists themselves, so changes made
 * through them alter this definition.
 */
package SelneVel;

public final class DataSetDefinition {

	private ItemList<DataSetColumn> columns = new ItemList<DataSetColumn>();
	private ItemList<BoundDescriptor> boundDescriptors = new ItemList<BoundDescriptor>();

	private DefinitionOptions options;

	public DataSetDefinition(DataSetColumn[] columns, BoundDescriptor[] boundDescriptors, DefinitionOptions options) {
		for (BoundDescriptor i : boundDescriptors) {
			this.boundDescriptors.add(i);
		}
		for (DataSetColumn i : columns) {
			this.columns.add(i);
		}
		this.options = options;
	}

	public ItemList<BoundDescriptor> getBoundDescriptors() {
		return boundDescriptors;
	}

	public ItemList<DataSetColumn> getColumns() {
		return columns;
	}

	public DefinitionOptions getOptions() {
		return this.options;
	}
}
