/*
 * Deletes one file through the connection's storage file system. The path parameter is resolved
 * against the storage base path and sent as a delete request. The outcome is written to the result
 * and error output parameters. For local storage, the tool's name is first stored in the session's
 * diskio property.
 */
package SelneVel;

/**
 * Deletes the file at the entered path.
 */
public class DeleteFileTool extends ToolBase {
	
	private final ToolParameter inPath = addParameter("Path", "IN",
			false, true, "string",
			"The full path of the file to delete. Relative to the path provided in the URI connection property.");
	private final ToolParameter result = addResultParameter();
	private final ToolParameter error = addErrorParameter();
	
	public DeleteFileTool(ConnectionInfo connection, ProcedureSet settings) throws ToolException {
		super(connection, settings, "DeleteFile", "Delete a file from a local or cloud storage.");
	}

	@Override
	public void execute(ToolContext env) throws ToolException {
		ToolHelper helper = new ToolHelper(env, super.session, this);
		StorageConnection storage = ToolHelper.getConnection(env, super.session);
		// Local storage sets the disk I/O property.
		if(storage.getStorageType() == StorageType.LOCAL) {
			super.session.setProperty("diskio", getDefinition().getName());
		}
		// Retrieve the path parameter.
		String path = resolvePath(storage, helper.getString(inPath));

		FileRequest request = new FileRequest(storage.getStorageType(), path, true);
		StorageFileSystem fs = storage.getFileSystem();
		FileResult deleteResult = null;
		
		// A thrown exception is reported through the error outputs and returns early, so
		// writeResult never receives a null result.
		try {
			deleteResult = fs.delete(request);
		} catch (Exception e) {
			helper.setException(result, error, e);
			return;
		}
		
		writeResult(helper, result, error, deleteResult);
	}

	
	private static String resolvePath(StorageConnection storage, String inputPath) {
		String realPath;
		// The data set type is fixed at build time, so only one branch is taken.
			if ("SASDataSets".equals("CSV")) {
				String pathSep = PathUtils.separatorOf(storage.getUri());

				realPath = ToolHelper.joinPath(storage.getBasePath(), inputPath, pathSep);
			} else {
				realPath = PathUtils.combine(storage.getBasePath(), PathUtils.normalize(inputPath));
			}
		
		return realPath;
	}

	/*
	 * Parse result.
	 */
	private void writeResult(ToolHelper helper, ToolParameter result, ToolParameter error, FileResult responseData)
			throws ToolException {
		// An error is reported only when the delete failed and has a message. A failure with a
		// null message sets the result to false instead.
		if (!responseData.success && responseData.message != null) {
			helper.setError(result, error, responseData.message);
		} else {
			// Populate the output parameters.
			helper.setResult(result, responseData.success);
		}
	}

}
