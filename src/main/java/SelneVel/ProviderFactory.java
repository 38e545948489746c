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
	public static List<ProcedureProvider> createProviders(ConnectionInfo connInfo, ProcedureSet sp, ConnectionType connectionType) throws CoreException {
		// Instantiate a list of Procedure instances
		List<ProcedureProvider> instances = new ArrayList<ProcedureProvider>();
		// Make instance
		instances.add(new DeleteFileTool(connInfo, sp));
		// DeleteFileTool is always offered. Download and upload are added only for connection
		// types other than BASIC and MINIMAL.
		if(connectionType != ConnectionTypes.BASIC && connectionType != ConnectionTypes.MINIMAL) {
			instances.add(new DownloadFileAction(connInfo, sp));
			instances.add(new UploadFileAction(connInfo, sp));			
		}

		return instances;
	}

	/**
	 * Filter by criteria
	 */
	public static List<ProcedureProvider> filterProviders(List<ProcedureProvider> list, String spMask) throws CoreException {
		List<ProcedureProvider> retList = new ArrayList<ProcedureProvider>();

		// The input order is kept. A null or empty mask keeps every provider.
		for(ProcedureProvider sp : list) {
			// Match sp mask
			if(!StringSupport.isNullOrEmpty(spMask) && !StringSupport.matchesMask(sp.getDefinition().getProcedureName(), spMask))
				continue;

			// All right, add to list
			retList.add(sp);
		}

		return retList;
	}

	/**
	 * Create concrete(one and only one) stored procedure instance
	 */
	public static ProcedureProvider findProvider(ConnectionInfo connInfo, ProcedureOperation procedure) throws CoreException {
		// Fetch predefined list
		List<ProcedureProvider> list = createProviders(connInfo, ProcedureLoader.load(connInfo, procedure.getCatalogName(), procedure.getSchemaName()), ConnectionTypeParser.parse(connInfo.getProperty("ConnectionType")));

		// Filter
		list = filterProviders(list, procedure.getProcedureName());

		// Validate
		if(list.size() != 1)
			throw ErrorFactory.wrap(new ProviderException("Could not get SP instance."));

		// Reached only when exactly one provider matched the name. Zero or several matches throw
		// above.
		return list.get(0);
	}

	/**
	 * Write metadata into metadata writer
	 */
	public static void writeProcedureMetadata(MetadataWriter writer, ProcedureOperation procedure) throws CoreException {
		// Metadata from the procedure operation
		writer.put("BaseCatalogName", procedure.getCatalogName());
		// One record for the procedure, closed by endRecord.
		writer.put("BaseSchemaName", procedure.getSchemaName());
		writer.put("ProcedureName", procedure.getProcedureName());
		writer.put("Description", procedure.getDescription());

		// End it
		writer.endRecord();
	}

	/**
	 * Write parameter metadata into metadata writer
	 */
	public static void writeParameterMetadata(MetadataWriter writer,
			ParameterDefinition[] parameters) throws CoreException {
		// Writes one record per parameter. The parameter's own attributes are put first, then the
		// standard keys.
		for(ParameterDefinition parameter : parameters) {
			// Loop all attribs
			for(String attrib : parameter.getAttributeNames()) {
				writer.put(attrib, parameter.getAttribute(attrib));
			}

			// Other standard metadata
			writer.put("BaseCatalogName", parameter.getCatalogName());
			writer.put("BaseSchemaName", parameter.getSchemaName());
			writer.put("ProcedureName", parameter.getProcedureName());
			writer.put("ParameterName", parameter.getParameterName());
			// The direction is written by name.
			writer.put("Direction", DirectionNames.nameOf(parameter.getDirection()));
			writer.put("IsNullable", StringSupport.formatBoolean(parameter.isNullable()));
			writer.put("IsRequired", StringSupport.formatBoolean(parameter.isRequired()));
			writer.put("DataTypeName", parameter.getDataTypeName());
			writer.put("Description", parameter.getDescription());
			// Boolean and ordinal values are written as text.
			writer.put("Ordinal", StringSupport.formatNumber(parameter.getOrdinal()));

			// End of this parameter
			writer.endRecord();
		}
	}
}
