package SelneVel;

/**
 * This is the contract for a pluggable cryptography backend. Connection settings come in through
 * setConfig and are read back with getConfig, and reset restores the defaults. Encryption,
 * decryption, signing and verification take their algorithm and block parameters on every call,
 * and each declares CryptoException for failure.
 */
public interface CryptoProvider {

	/**
	 * @param config - настройки соединения
	 * @throws CryptoException - исключение
	 * Установка настроечных данных соединения
	 */
	void setConfig(ConnectionSettings config) throws CryptoException;

	/**
	 * reset cryptography
	 * Устанавливает значения поля по умолчанию
	 */
	void reset();

	/**
	 * @return метод возвращающий указатель на параметры текущего соединения
	 */
	ConnectionSettings getConfig();

	/**
	 * @param data - передаваемое значение
	 * @param asymmetricText - использует АСШ
	 * @param key - ключ
	 * @param algorithm - алгоритм
	 * @param mode - режим
	 * @return зашифрованные данные
	 * @throws CryptoException - исключение
	 */
	byte[] encrypt(byte[] data, boolean asymmetricText, byte[] key, String algorithm, String mode) throws CryptoException;

	/**
	 * @param data - передаваемое значение
	 * @param renew - перезапись
	 * @param key - ключ
	 * @param algorithm - алгоритм
	 * @param mode - режим
	 * @return расшифрованные данные
	 * @throws CryptoException - исключение
	 */
	byte[] decrypt(byte[] data, boolean renew, byte[] key, String algorithm, String mode) throws CryptoException;

	/**
	 * @param data - передаваемое значение
	 * @param filename - имя файла
	 * @param createFlag - флаг создания
	 * @param algorithm - алгоритм
	 * @param blockSize - размер блока
	 * @param append - добавление
	 * @return результат
	 * @throws CryptoException - исключение
	 */
	byte[] sign(byte[] data, String filename, boolean createFlag, String algorithm, int blockSize, boolean append) throws CryptoException;

	/**
	 * @param encrypted - зашифрованное значение
	 * @param decrypted - расшифрованное значение
	 * @param filename - файл
	 * @param createFlag - флаг создания
	 * @param algorithm - алгоритм
	 * @param blockSize - размер блока
	 * @param append - добавление
	 * @return результат проверки
	 * @throws CryptoException - исключение
	 */
	boolean verify(byte[] encrypted, byte[] decrypted, String filename, boolean createFlag, String algorithm, int blockSize, boolean append) throws CryptoException;
}
