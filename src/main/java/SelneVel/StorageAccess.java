package SelneVel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Callbacks for reading and writing stored data.
 */
public interface StorageAccess
	{
	/**
	 * Opens a stream for reading.
	 * @param folder The folder.
	 * @param file The file.
	 * @param add A flag.
	 * @return The input stream.
	 * @throws IOException
	 * @throws DataException
	 */
	InputStream openInput(String folder, String file, boolean add) throws IOException, DataException;
	
	/**
	 * Opens a stream for writing.
	 * @param folder The folder name.
	 * @param file The file name.
	 * @param append Whether to append.
	 */
	OutputStream openOutput(String folder, String file, boolean append) throws IOException, DataException;

	/**
	 * Reads a text file.
	 * @param file The file name.
	 * @return The file contents.
	 * @throws IOException
	 * @throws DataException
	 */
	String readText(String file) throws IOException, DataException;

	/**
	 * Gets the size of a file. 
	 * @param file The file name.
	 * @return The size.
	 */
	long getSize(String file) throws IOException, DataException;
	}
