package SelneVel;

import java.util.ArrayList;
import java.util.List;

/**
 * Create an instance of procedure
 * 
 */
public class ProviderFactory {
	/**
	 * Instantiate a list of Procedure instances
	 */
	public static List<ProcedureProvider> createProviders(ConnectionInfo connInfo, ProcedureSet sp, ConnectionType queryType) throws CoreException {
		// Instantiate a list of Procedure instances
		List<ProcedureProvider> instances = new ArrayList<ProcedureProvider>();
		// Make instance
		instances.add(new DeleteFileTool(connInfo, sp));
		if(queryType != ConnectionTypes.BASIC && queryType != ConnectionTypes.MINIMAL) {
			instances.add(new DownloadFileAction(connInfo, sp));
			instances.add(new SecondaryProvider(connInfo, sp));			
		}

		return instances;
	}

	/**
	 * Filter by criteria
	 */
	public static List<ProcedureProvider> filterProviders(List<ProcedureProvider> list, String spMask) throws CoreException {
		List<ProcedureProvider> retList = new ArrayList<ProcedureProvider>();

		for(ProcedureProvider sp : list) {
			// Match sp mask
			if((StringSupport.isNullOrEmpty(spMask) ? false : true) && !StringSupport.matchesMask(sp.getDefinition().getProcedureName(), spMask))
				continue;

			// All right, add to list
			retList.add(sp);
		}

		return retList;
	}

	/**
	 * Create concrete(one and only one) stored procedure instance
	 */
	public static ProcedureProvider findProvider(ConnectionInfo connInfo, ProcedureOperation spOpDef) throws CoreException {
		List<ProcedureProvider> list = null;

		// Fetch predefined list
		list = createProviders(connInfo, ProcedureLoader.load(connInfo, spOpDef.getCatalogName(), spOpDef.getSchemaName()), ConnectionTypeParser.parse(connInfo.getProperty("ConnectionType")));

		// Filter
		list = filterProviders(list, spOpDef.getProcedureName());

		// Validate
		if(list.size() != 1)
			throw ErrorFactory.wrap(new ProviderException("Could not get SP instance."));

		return (ProcedureProvider)list.get(0);
	}

	/**
	 * Write metadata into metadata writer
	 */
	public static void writeProcedureMetadata(MetadataWriter writer, ProcedureOperation sqd) throws CoreException {
		// Metadata from the procedure operation
		writer.put("BaseCatalogName", sqd.getCatalogName());
		writer.put("BaseSchemaName", sqd.getSchemaName());
		writer.put("ProcedureName", sqd.getProcedureName());
		writer.put("Description", sqd.getDescription());

		// End it
		writer.endRecord();
	}

	/**
	 * Write parameter metadata into metadata writer
	 */
	public static void writeParameterMetadata(MetadataWriter writer,
			ParameterDefinition[] sos) throws CoreException {
		for(ParameterDefinition so : sos) {
			// Loop all attribs
			for(String attrib : so.getAttributeNames()) {
				writer.put(attrib, so.getAttribute(attrib));
			}

			// Other standard metadata
			writer.put("BaseCatalogName", so.getCatalogName());
			writer.put("BaseSchemaName", so.getSchemaName());
			writer.put("ProcedureName", so.getProcedureName());
			writer.put("ParameterName", so.getParameterName());
			writer.put("Direction", DirectionNames.nameOf(so.getDirection()));
			writer.put("IsNullable", StringSupport.formatBoolean(so.isNullable()));
			writer.put("IsRequired", StringSupport.formatBoolean(so.isRequired()));
			writer.put("DataTypeName", so.getDataTypeName());
			writer.put("Description", so.getDescription());
			writer.put("Ordinal", StringSupport.formatNumber(so.getOrdinal()));

			// End of this parameter
			writer.endRecord();
		}
	}
}
