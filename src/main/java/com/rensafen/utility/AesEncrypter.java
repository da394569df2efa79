package com.rensafen.utility;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.InvalidPathException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts, decrypts, compresses and uncompresses strings and files.
 * When run from a command line with one parameter, the parameter is encrypted,
 * decrypted again, and both results are printed.
 */
public class AesEncrypter {

	/**
	 * Holds a 128-bit cipher and an optional 256-bit one. cipher256 stays null when the policy
	 * limit is below 256 bits, and the CBC path sets only cipher128.
	 */
	static class R2wCiphers {
		private Cipher cipher128 = null;
		private Cipher cipher256 = null;

		private Cipher getCipher128() {
			return this.cipher128;
		}

		private Cipher getCipher256() {
			return this.cipher256;
		}

		private void setCipher128(Cipher cipher128) {
			this.cipher128 = cipher128;
		}

		private void setCipher256(Cipher cipher256) {
			this.cipher256 = cipher256;
		}
	}

	private static Logger logger = LoggerFactory.getRegisteredLogger(AesEncrypter.class,
			"(C) Copyright 2014-2017 Acme Software Ltd., Exampleville", "$Id$");

	// keystore holding the default AES keys
	private static KeyStore jKeyStore;
	// properties file containing keystore master passphrase
	private static Properties keystoreProp = new Properties();

	// Encryption Routines:  constants
	private static final String ENCRYPTION_CHARSET = "UTF-8";
	private static final String SECRET_KEY_ALGORITHM_NAME = "AES";
	/**
	 * Used for keystore-key strings and files (flags '1' and '2') and for every custom-passphrase
	 * file. Flag '4' goes through AesCbcIvEncrypter instead.
	 */
	private static final String TRANSFORMATION_NAME = "AES/ECB/PKCS5Padding";

	/**
	 * Stays 0 if the first step of the static initializer fails, which turns off every 256-bit
	 * branch.
	 */
	private static int maxAllowedKeyLength = 0;
	
	/**
	 * AesCbcIvEncrypter loads its key under this same alias.
	 */
	static final String SECRETKEY128_KEY = "aesKey128";
	static final String SECRETKEY256_KEY = "aesKey256";

	// Crunch and Uncrunch routines:  constants
	private static final char FLAG_CRUNCH_CURRENT_VERSION = '0';  
	/**
	 * Flags are ASCII characters stored one byte each in the file header, so '1' is stored as byte
	 * 49.
	 */
	private static final char FLAG_CRUNCH_COMPRESSION_OFF = '0';
	private static final char FLAG_CRUNCH_COMPRESSION_ON = '1';  //ON means ZIP compression used
	// If you add a new type of encryption, then you must ALSO add it to fileUnCrunch()
	private static final char FLAG_CRUNCH_ENCRYPTION_OFF = '0';
	private static final char FLAG_CRUNCH_ENCRYPTION_AES_128 = '1';
	private static final char FLAG_CRUNCH_ENCRYPTION_AES_256 = '2';
	/**
	 * Also the first character of every string AesCbcIvEncrypter.encrypt produces, which is how
	 * decrypt tells the two formats apart.
	 */
	private static final char FLAG_CRUNCH_ENCRYPTION_AES_CBC_128 = '4';
	private static final char FLAG_CRUNCH_KEY_DEFAULT = '0';
	private static final char FLAG_CRUNCH_KEY_CUSTOM = '1';
	
	/**
	 * Each int matches the digit of the corresponding flag character.
	 */
	private static final int INT_CRUNCH_COMPRESSION_OFF = 0;
	private static final int INT_CRUNCH_COMPRESSION_ON = 1;
	// If you add a new type of encryption, then you must ALSO add it to fileUnCrunch()
	private static final int INT_CRUNCH_ENCRYPTION_OFF = 0;
	private static final int INT_CRUNCH_ENCRYPTION_AES_128 = 1;
	private static final int INT_CRUNCH_ENCRYPTION_AES_256 = 2;
	private static final int INT_CRUNCH_ENCRYPTION_AES_CBC_128 = 4;
	private static final int INT_CRUNCH_KEY_DEFAULT = 0;
	private static final int INT_CRUNCH_KEY_CUSTOM = 1;

	/**
	 * Layout of flagArray: 0 is the version, 1 the encryption, 2 the compression, 3 the key kind,
	 * 4 to 7 are unused and left as '0', and 8 to 19 hold the key hash.
	 */
	private static final int FLAG_COL_VERSION = 0; 
	private static final int FLAG_COL_ENCRYPTION = 1; 
	private static final int FLAG_COL_COMPRESSION = 2;
	private static final int FLAG_COL_CUSTOM_KEY = 3;
	private static final int KEY_STARTING_COL = 8;
	// Length of the hex key hash stored in the flag array
	private static final int KEY_LENGTH_IN_HEX_BYTES = 12;  
	// This is the shortened (6-byte) key length that is used with AesEncrypter
	private static final int SHORTENED_KEY_LENGTH_IN_FULL_BYTES = 6;

	/**
	 * 8 + 12 = 20, so the hash ends exactly at the last flag byte. Its 6 bytes are written as 12
	 * hex characters.
	 */
	private static final int FLAG_LENGTH_IN_BYTES = 20;
	/**
	 * Changing these bytes would make existing files look uncrunched, so they would be copied
	 * through unchanged.
	 */
	private static byte[] prefix = {82,101,68,87,111,111,68,95}; // file magic identifying a crunched file
	/**
	 * Maps the 12-character passphrase hash to the encrypted passphrase. It is null until
	 * reinitCustomPassPhrases first runs.
	 */
	private static HashMap<String, String> r2wCustomCipherMap = null;

	/**
	 * Set once the map has been built on the first custom-key lookup. A later miss still rebuilds
	 * the map.
	 */
	private static boolean cipherInitializationCompleted = false;

	static {
		try {
			// This is the first step in the try, so if it throws, the keystore is not loaded
			// either. Failures are only logged, and jKeyStore may stay null with keystoreProp
			// empty.
			maxAllowedKeyLength =Cipher.getMaxAllowedKeyLength(TRANSFORMATION_NAME);
			
			logger.debug("Loading keystore.properties");
			ClassLoader cl = AesEncrypter.class.getClassLoader();
			InputStream propIs = cl.getResourceAsStream("keystore.properties");
			keystoreProp.load(propIs);
			logger.debug("Loading keystore.properties completed");
			
			logger.debug("Loading keystore.ks");
			InputStream storeIs = cl.getResourceAsStream("keystore.ks");
			jKeyStore =  KeyStore.getInstance("JCEKS");
			// A null password skips the store's integrity check. Entries are read later with the
			// master passphrase.
			jKeyStore.load(storeIs, null);
			logger.debug("Loading keystore.ks completed");
		} catch (NoSuchAlgorithmException e) {
			logger.error("static initializer failed -- no such algorithm", e);
		} catch (Exception t) {
			logger.error("static initializer failed", t);
		}
	}


	/**
	 * Decrypts a string so that it is human readable again.
	 *
	 * @param in	String  to decrypt.
	 * @return 		String  decrypted version of in.
	 */
	public static String decrypt(String in) {
		String out = null;
		// if a null was passed in, then we want to safely return a null
		if (in == null) {
			return null;
		}

		try {
			in = in.trim();
			// Empty or all-whitespace input returns null.
			if (in.length() > 0) {
				// The first character is the encryption type flag.
				char flagChar = in.charAt(0);
				// The whole string, flag included, goes to AesCbcIvEncrypter, which checks the
				// flag itself.
				if (flagChar == FLAG_CRUNCH_ENCRYPTION_AES_CBC_128) {
					// Use the new decrypter with IV
					return AesCbcIvEncrypter.decrypt(in);
				}
				String stringToDecrypt = in.substring(1);
				Cipher dCipher = null;
				// Built anew on each call. If the keystore did not load, cipher128 is null, and
				// doFinal below fails into the catch.
				R2wCiphers defaultCiphers = getDefaultDCiphers();

				if ( flagChar == FLAG_CRUNCH_ENCRYPTION_AES_128 ) {
					dCipher = defaultCiphers.getCipher128();
				} else if ( flagChar == FLAG_CRUNCH_ENCRYPTION_AES_256 ) {
					Cipher dCipher256 = defaultCiphers.getCipher256();
					if (dCipher256 == null) {
						logger.error("Failed to decrypt password because we are "
								+ "trying to decode a string which was encoded with AES-256, "
								+ "but the current Java Policy doesn't permit us to use AES-256.");
						return null;
					}
					dCipher = dCipher256;
				} else {
					logger.error("Failed to decrypt password because the encrypted string is corrupted.");
					return null;
				}
				byte[] decryptedBytes = null;
				// An odd-length hex part gives null here, which doFinal rejects, so the method
				// returns null.
				decryptedBytes = dCipher.doFinal(hexStringToByteArray(stringToDecrypt));
				out = new String(decryptedBytes, ENCRYPTION_CHARSET);
			}
		} catch (IllegalBlockSizeException e) {
			logger.error("decrypt failed: IllegalBlockSizeException", e);
		} catch (BadPaddingException e) {
			logger.error("decrypt failed: BadPaddingException", e);
		} catch (Exception t) {
			logger.error("decrypt failed", t);
		}
		return out;
	}


	/**
	 * Encrypts a string so that it is not human readable.
	 *
	 * @param in	String  to encrypt.
	 * @return 		String  encrypted version of in.
	 */
	public static String encrypt(String in) {
		// New strings always use the '4' format. decrypt still reads '1' and '2' strings.
		return AesCbcIvEncrypter.encrypt(in);
	}



	/**
	 * Encrypts and/or ZIP compresses a file.
	 * If very small then will return equal or larger than the compressed file.
	 *
	 * @param clearTextFilename	String pathname for input file.
	 * @param cipherTextFilename	String pathname for the output file.
	 * @param encrypt  	boolean whether to encrypt or not.
	 * @param compress	boolean whether to zip or not.
	 * @param useCustomPassPhrase boolean whether to use a custom or default key.
	 * @param encryptedCustomPassPhrase String if using a custom key, this is the Passphrase to use 
	 * 						in its encrypted form
	 * @return 			boolean whether the crunch was a success or not.
	 */
	public static boolean fileCrunch(String clearTextFilename, String cipherTextFilename, boolean encrypt, boolean compress, boolean useCustomPassPhrase, String encryptedCustomPassPhrase) {

		// Output layout: an 8-byte prefix, 20 flag bytes, the 8-byte big-endian original size, a
		// 16-byte IV when the flag is '4', then the payload. That makes 36 + 16 = 52 bytes before
		// the payload when encrypting. With neither encrypt nor compress, the output is a plain
		// copy.
		boolean success = false;

		// Thrown before any file is opened, so it reaches the caller and nothing is deleted.
		if (!FilePathValidator.isValidPath(clearTextFilename)) {
			throw new InvalidPathException(clearTextFilename ," Directory traversal found, Invalid file path " );
		}
		if (!FilePathValidator.isValidPath(cipherTextFilename)) {
			throw new InvalidPathException(cipherTextFilename ," Directory traversal found, Invalid file path " );
		}
		
		File inFile = new File(clearTextFilename);

		// we will try to use a Java 7 feature to clean up the I/O streams.
		try (InputStream in = new FileInputStream(inFile);
				OutputStream out = new FileOutputStream(cipherTextFilename);){

			// initialize 
			int encryptionType = INT_CRUNCH_ENCRYPTION_OFF;
			int compressType = INT_CRUNCH_COMPRESSION_OFF;
			long rawFileSize = inFile.length();
			// Twenty '0' bytes (value 48). Columns 4 to 7 are never set, so they stay '0'.
			byte[] flagArray = {48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};
			byte[] iv = null;

			// Each space in flags array must have a default value
			flagArray[FLAG_COL_VERSION] = (byte)FLAG_CRUNCH_CURRENT_VERSION;
			flagArray[FLAG_COL_ENCRYPTION] = (byte)FLAG_CRUNCH_ENCRYPTION_OFF;
			flagArray[FLAG_COL_COMPRESSION] = (byte)FLAG_CRUNCH_COMPRESSION_OFF;
			flagArray[FLAG_COL_CUSTOM_KEY] = (byte)FLAG_CRUNCH_KEY_DEFAULT;

			if (encrypt) {
				encryptionType = INT_CRUNCH_ENCRYPTION_AES_CBC_128;
				flagArray[FLAG_COL_ENCRYPTION] = (byte)FLAG_CRUNCH_ENCRYPTION_AES_CBC_128;
			}

			if (compress) {
				compressType = INT_CRUNCH_COMPRESSION_ON;
				flagArray[FLAG_COL_COMPRESSION] = (byte)FLAG_CRUNCH_COMPRESSION_ON;
			}

			if (useCustomPassPhrase) {
				// hash the key instead of storing passphrase
				flagArray[FLAG_COL_CUSTOM_KEY] = (byte)FLAG_CRUNCH_KEY_CUSTOM;
				
				// If hashing fails this is null, and getBytes throws. The catch then leaves
				// success false and the output is deleted. On success it is always 12 characters,
				// exactly what the loop copies.
				String keyString = createHashFromEncryptedPassPhrase(encryptedCustomPassPhrase);
				byte[] keyStringAsBytes = keyString.getBytes(ENCRYPTION_CHARSET);
				for(int i = 0; i < KEY_LENGTH_IN_HEX_BYTES; i++) {
					flagArray[KEY_STARTING_COL + i] = keyStringAsBytes[i];
				}
			}

			if (encrypt || compress) {
				// write the 8-byte prefix and the 20-byte flagArray
				out.write(prefix, 0, prefix.length); // 8 bytes to identify crunched file
				out.write(flagArray, 0, flagArray.length); // 20 bytes to hold encryption type, compression type, custom key
				out.flush();
				// Write the rawFileSize to the file for encrypted files.
				DataOutputStream dos = new DataOutputStream(out);
				// This is the length before compression or encryption, and getCrunchedFileInfo
				// reports it as the original size.
				dos.writeLong(rawFileSize); // 8 bytes Write out the lengthSize
				dos.flush();
				// do NOT close this DataOutputStream -- we want "out" to remain open for the remaining writes
			}

			// For custom passphrases, write a zero-filled IV placeholder.
			if (encryptionType == INT_CRUNCH_ENCRYPTION_AES_CBC_128 && useCustomPassPhrase) {
				// Custom-key files are written with the ECB custom cipher, which takes no IV.
				// These zero bytes only keep the layout the same as default-key CBC files, and
				// fileUncrunch reads past them.
				iv = new byte[16];
				out.write(iv); // 16 bytes Write out the iv
				out.flush();
			}
			
			success = fileEncrypt(in, out, encryptionType, compressType, useCustomPassPhrase, encryptedCustomPassPhrase);
		} catch (FileNotFoundException e) {
			logger.error("fileCrunch failed: FileNotFoundException", e);
		} catch (IOException e) {
			logger.error("fileCrunch failed: IOException", e);
		}catch (Exception t) {
            logger.error("fileCrunch failed", t);
        }
		
		
		// Removing the file which we just created here because the Crunch will have 
		// failed and we need to get rid of the file we just created which is not 
		// valid
		if (!success) {
			try {
				File file = new File(cipherTextFilename);
				if (file != null && file.exists()) {
					logger.error("fileCrunch failed.  We are about to delete the file that was created:  " + cipherTextFilename);
					file.delete();
				}
			} catch (Exception t) {
				logger.error("After fileCrunch failure, error deleting file", t);
			}
		}
		return success;
	}

	/**
	 * Uncrunches and/or decrypts a file.  If the input file is not
	 * crunched, then it will just be copied to the output file.
	 *
	 * @param cipherTextFilename	String pathname for input file.
	 * @param out	OutputStream for the output result.
	 * @return 			boolean whether the uncrunch was a success or not.
	 */
	public static boolean fileUncrunch(String cipherTextFilename, OutputStream out) {
		boolean success = false;

		if (!FilePathValidator.isValidPath(cipherTextFilename)) {
			throw new InvalidPathException(cipherTextFilename ," Directory traversal found, Invalid file path " );
		}
		
		// we will try to use a Java 7 feature to clean up the I/O streams.
		try (InputStream in = new FileInputStream(cipherTextFilename);){

			// Opens the file a second time just to check the prefix. in still starts at byte 0, so
			// an uncrunched file is copied from its start.
			boolean isCrunched = isFileCrunched(cipherTextFilename);

			// set encryption flags to defaults
			int encryptionType = INT_CRUNCH_ENCRYPTION_OFF;
			int compressionType = INT_CRUNCH_COMPRESSION_OFF;
			int customKeyType = INT_CRUNCH_KEY_DEFAULT;
			String customKeyHash = null; 
			byte[] iv = null;

			if (isCrunched) {
				byte[] prefixBuf = new byte[prefix.length]; 
				in.read(prefixBuf);
				byte[] flagArray = new byte[FLAG_LENGTH_IN_BYTES]; 
				in.read(flagArray);

				// Exactly one of the two readLong calls runs (here for custom keys, below for the
				// default key), so the 8-byte size is always consumed before the IV.
				if (flagArray[FLAG_COL_CUSTOM_KEY] == FLAG_CRUNCH_KEY_CUSTOM) {
					DataInputStream dis = new DataInputStream(in);
					dis.readLong(); // We now have to read and throw away this value.  It was the raw length.
				}

				// determine encryption
				char encryptionTypeFlag = (char) flagArray[FLAG_COL_ENCRYPTION];
				// An unknown encryption flag leaves encryption off, so the payload is only
				// gunzipped or copied as stored.
				if (encryptionTypeFlag == FLAG_CRUNCH_ENCRYPTION_AES_128) {
					encryptionType = INT_CRUNCH_ENCRYPTION_AES_128;
				} else if (encryptionTypeFlag == FLAG_CRUNCH_ENCRYPTION_AES_256) {
					encryptionType = INT_CRUNCH_ENCRYPTION_AES_256;
				} else if (encryptionTypeFlag == FLAG_CRUNCH_ENCRYPTION_AES_CBC_128) {
					encryptionType = INT_CRUNCH_ENCRYPTION_AES_CBC_128;
				}

				// determine compression
				char compressionTypeFlag = (char) flagArray[FLAG_COL_COMPRESSION];
				if (compressionTypeFlag == FLAG_CRUNCH_COMPRESSION_ON) {
					compressionType = INT_CRUNCH_COMPRESSION_ON;
				}

				// determine default or custom key
				char customKeyTypeFlag = (char) flagArray[FLAG_COL_CUSTOM_KEY];
				if (customKeyTypeFlag == FLAG_CRUNCH_KEY_CUSTOM) {
					customKeyType = INT_CRUNCH_KEY_CUSTOM;
				}

				// get customKey hash
				byte[] tempArray = new byte[KEY_LENGTH_IN_HEX_BYTES];
				for (int i = 0; i < KEY_LENGTH_IN_HEX_BYTES; i++) {
					tempArray[i] = flagArray[KEY_STARTING_COL + i];
				}
				// Read for every file. For default-key files it is twelve '0' bytes and is not
				// used.
				customKeyHash = new String(tempArray, ENCRYPTION_CHARSET);

				// For the default key, the raw file size is read here.
				if (flagArray[FLAG_COL_CUSTOM_KEY] != FLAG_CRUNCH_KEY_CUSTOM) {
					DataInputStream dis = new DataInputStream(in);
					dis.readLong(); // We now have to read and throw away this value.  It was the raw length.
				}

				// Read the iv for encrypted files.
				if (encryptionType == INT_CRUNCH_ENCRYPTION_AES_CBC_128) {
					// Read the IV for this file.
					iv = new byte[16];
					// Also read for custom-key files, where it is the zero placeholder, and
					// fileDecrypt does not use it.
					in.read(iv);
				}
			}
			success = fileDecrypt(in, out, encryptionType, compressionType, customKeyType, customKeyHash, iv);
		} catch (FileNotFoundException e) {
			logger.error("fileUncrunch failed: FileNotFoundException", e);
		} catch (IOException e) {
			logger.error("fileUncrunch failed: IOException", e);
		} catch (Exception t) {
			logger.error("fileUncrunch failed", t);
		}
		return success;
	}



	/**
	 * Uncrunches and/or decrypts a file.  If the input file is not
	 * crunched, then it will just be copied to the output file.
	 *
	 * @param cipherTextFilename	String pathname for input file.
	 * @param clearTextFilename		String pathname for the clear text output file.
	 * @return 			boolean whether the uncrunch was a success or not.
	 */
	public static boolean fileUncrunch(String cipherTextFilename, String clearTextFilename) {
		boolean success = false;

		// Only the output path is checked here. The other overload checks the input path, and its
		// InvalidPathException is caught below, so the result is false.
		if (!FilePathValidator.isValidPath(clearTextFilename)) {
			throw new InvalidPathException(clearTextFilename ," Directory traversal found, Invalid file path " );
		}
		// we will try to use a Java 7 feature to clean up the I/O streams.
		try (
				OutputStream out = new FileOutputStream(clearTextFilename);
				){
			success = fileUncrunch(cipherTextFilename, out);

		} catch (FileNotFoundException e) {
			logger.error("fileUncrunch failed: FileNotFoundException", e);
		} catch (InvalidPathException e){
			logger.error(e.getMessage());
		}catch (Exception t){
	            logger.error("fileUncrunch failed", t);
	        }
		
		
		return success;
	}


	/**
	 * Returns all the custom passphrases stored on the system.
	 *
	 * @return 		Set<String> set of encrypted passphrases
	 */
	public static Set<String> getAllCustomPassphrases() {
		RWDBHandler rwdbHandler = new RWDBHandler();
		Set<String> customPassphrases = new HashSet<String>();
		// The '%' wildcard matches every setting whose name starts with r2w.custom.passphrase.
		// Duplicate values collapse through distinct and the Set.
		try (R2WConnection conn = rwdbHandler.getControlConnection();
				PreparedStatement ps = conn.prepareStatement("select distinct value from catalogsettings where name like 'r2w.custom.passphrase%'");){
			ResultSet rs = ps.executeQuery();

			while(rs.next()){
				final String value = rs.getString(1);
				customPassphrases.add(value);
			}
		} catch (Exception e) {
			// On any error the set is empty or partial, and callers cannot tell this apart from
			// having no passphrases.
			logger.error("Problem encountered" + e.getMessage());
		}
		return customPassphrases;
	}

	/**
	 * Reports the information about a file in its crunched state.
	 * The prefix is only read if the file is at least as long as the prefix.
	 *
	 * @param filename		String pathname for input file.
	 * @return CrunchedFileInfo	never null. Information about the crunched file.
	 */
	public static CrunchedFileInfo getCrunchedFileInfo(String filename) {

		// initialize with data for an UNcrunched file
		CrunchedFileInfo info = new CrunchedFileInfo(filename);
		boolean crunched = false;

		try {
			if (filename != null) {

				File file = new File(filename);
				// A missing file has length 0. Opening it then fails, and info keeps the
				// uncrunched defaults without a crunched size.
				long crunchedFileLength = file.length();
				long originalFileLength = crunchedFileLength;

				// we will try to use a Java 7 feature to clean up the I/O streams.
				try (InputStream in = new FileInputStream(file);){

					// Files shorter than the prefix are reported as uncrunched.
					if (crunchedFileLength >= prefix.length) {            
						byte[] prefixBuf = new byte[prefix.length]; 
						in.read(prefixBuf);
						crunched = Arrays.equals(prefixBuf, prefix);	
					}

					// Store file size for all files
					info.setCrunchedFileSize(crunchedFileLength);
					info.setCrunched(crunched);

					if (crunched) {
						byte[] flagArray = new byte[FLAG_LENGTH_IN_BYTES]; 
						in.read(flagArray);

						// The original file size is stored after the flags.
						DataInputStream dis = new DataInputStream(in);
						// Read here for both key kinds. It is the size before compression and
						// encryption.
						originalFileLength = dis.readLong();

						// determine encryption
						boolean encrypted = false;
						char encryptionTypeFlag = (char) flagArray[FLAG_COL_ENCRYPTION];
						if (encryptionTypeFlag != FLAG_CRUNCH_ENCRYPTION_OFF) {
							encrypted = true;
						}
						info.setEncrypted(encrypted);

						// determine compression
						boolean compressed = false;
						char compressionTypeFlag = (char) flagArray[FLAG_COL_COMPRESSION];
						if (compressionTypeFlag == FLAG_CRUNCH_COMPRESSION_ON) {
							compressed = true;
						}
						info.setCompressed(compressed);
					}

					info.setOriginalFileSize(originalFileLength);
				} 
			}
		} catch (IOException e) {
			logger.error("getCrunchedFileInfo failed: IOException", e);
		} catch (Exception t) {
            logger.error("getCrunchedFileInfo failed", t);
        }
		return info;
	}


	/**
	 * Returns the strength of the encryption algorithm that is currently supported.
	 * 
	 * @return String of 128 or 256-bit encryption method.
	 */
	public static String getEncryptionTypeDescription() {
		// Depends only on the policy limit read when the class loads. If that failed, the limit is
		// 0 and 128-bit is reported.
		String encryptionDescription = "128-bit encryption";
		// We need to know if our Java implementation allows the use of 256-bit encryption.
		if (maxAllowedKeyLength >= 256) {
			// This version of Java, must have Unlimited Strength policies installed.
			encryptionDescription = "256-bit encryption";
		}
		return encryptionDescription;
	}


	/**
	 * Checks to see if it is a crunched file or not.
	 * The prefix is only read if the file is at least as long as the prefix.
	 * We return false if we don't think it is crunched.
	 *
	 * @param filename		String pathname for input file.
	 * @return boolean		true if the file is crunched
	 */
	public static boolean isFileCrunched(String filename) {
		boolean crunched = false;
		try {
			if (filename != null) {

				if (!FilePathValidator.isValidPath(filename)) {
					throw new InvalidPathException(filename ," Directory traversal found, Invalid file path " );
				}
				
				File file = new File(filename );
				// A missing file has length 0, so it is reported as uncrunched.
				long fileLength = file.length();

				// we will try to use a Java 7 feature to clean up the I/O streams.
				if (fileLength >= prefix.length) {
					try (InputStream in = new FileInputStream(file);){
						byte[] prefixBuf = new byte[prefix.length]; 
						in.read(prefixBuf);
						crunched = Arrays.equals(prefixBuf, prefix);
					} 
				}  
			}
		} catch (FileNotFoundException e) {
			logger.error("isFileCrunched failed: FileNotFoundException", e);
		} catch (IOException e) {
			logger.error("isFileCrunched failed: IOException", e);
		} catch (InvalidPathException e){
			// Caught here, so an invalid path gives false rather than an exception, unlike
			// fileCrunch and fileUncrunch.
			logger.error(e.getMessage());
		}catch (Exception t) {
            logger.error("isFileCrunched failed", t);
        }
		return crunched;
	}


	public static void main(String args[]) {
		if (args.length == 1) {
			String plainText = args[0].trim();
			String encrypted = encrypt(plainText);
			String decrypted = decrypt(encrypted);
			System.out.println(getEncryptionTypeDescription());
			System.out.println("Plain text:  " + plainText);
			System.out.println("Encrypted:   " + encrypted);
			System.out.println("Decrypted:   " + decrypted);
		}
		else {
			System.out.println("Type:  PasswordEncrypter <password>");
			System.out.println("If the password contains a space or any special characters, then put it in quotes.");
		}
	}


	/**
	 * Re-initializes the custom passphrases.
	 *
	 * @return 			boolean whether successful or not.
	 */
	public static synchronized boolean reinitCustomPassPhrases() {
		boolean success = false;

		try {
			// The new map is installed before it is filled. This method and both custom cipher
			// lookups are static synchronized, so they hold the same lock and a lookup never sees
			// a half-built map.
			r2wCustomCipherMap = new HashMap<String, String>();

			// rebuild the map from the passphrases stored in the database
			Set<String> allCustomPassPhrases = getAllCustomPassphrases();
			for (String encryptedPassPhrase : allCustomPassPhrases) {
				addPassPhrase(encryptedPassPhrase);
			}

			// Still true when the database read failed, because getAllCustomPassphrases only logs
			// and returns what it has.
			success = true;

		} catch (Exception t) {
			logger.error("reinitCustomPassPhrases failed", t);
		}
		return success;
	}



	/**
	 * Uncrunches a file into a new temporary file
	 * in the temporary directory.
	 *
	 * @param originalPath		String pathname for input file.
	 * @param tempFilePrefix	String file pre for created temp file.
	 * @return newPath			String pathname for uncrunched file.
	 * 							Null if there was an error.
	 */
	public static String uncrunchInTempDir(String originalPath, String tempFilePrefix) {
		String uncrunchedPathName = null;
		try {
			// The temp file exists before uncrunching. Its path is returned when fileUncrunch
			// succeeds, and null when it reports failure.
			File inFile = File.createTempFile(tempFilePrefix, ".tmp", FileUtil.getR2wTemporaryDirectory());
			uncrunchedPathName = inFile.getPath();
			if (!fileUncrunch(originalPath, uncrunchedPathName)) {
				uncrunchedPathName = null;
			}
		} catch (java.io.IOException e) {
			uncrunchedPathName = null;
			logger.error("uncrunchInTempDir failed: IOException", e);
		} catch (InvalidPathException e){
			uncrunchedPathName = null;
			logger.error(e.getMessage());
		} catch (Exception t) {
            logger.error("uncrunchInTempDir failed", t);
        }
		return uncrunchedPathName;
	}


	/**
	 * Adds a custom passphrase to the cipherMap.
	 *
	 * @param encryptedPassPhrase	String encrypted passphrase
	 */
	private static void addPassPhrase(String encryptedPassPhrase) {
		// Two passphrases with the same 6-byte hash share one entry, and which one stays depends
		// on Set iteration order. A failed hash is stored under a null key.
		r2wCustomCipherMap.put(createHashFromEncryptedPassPhrase(encryptedPassPhrase), encryptedPassPhrase);
	}

	/**
	 * Builds an OutputStream based on the encryption type and the
	 * compression type.
	 *
	 * @param out		OutputStream the destination of the encrypted stream.
	 * @param encryptionType	int the type of encryption.
	 * @param compressionType	int the type of compression.
	 * @return OutputStream		OutputStream based on the encryption/compression.
	 * @throws java.io.IOException
	 */
	private static OutputStream buildEncryptedOutStream(OutputStream out, int encryptionType,
			int compressionType, boolean useCustomPassPhrase, String encryptedCustomPassPhrase) throws java.io.IOException {
		boolean doEncrypt = false;
		Cipher eCipher = null;
		if (encryptionType != INT_CRUNCH_ENCRYPTION_OFF) {
			doEncrypt = true;
			String hashKey = null;
			R2wCiphers r2wCiphers = new R2wCiphers();
			if (!useCustomPassPhrase) {
				// For AesCbcIvEncrypter, we get a new ECipher and want to write to the file.
				Cipher c = AesCbcIvEncrypter.getECipher();
				r2wCiphers.setCipher128(c);
				// Written straight to out, before any wrapping, so the IV sits in clear after the
				// header and ahead of the cipher text.
				out.write(c.getIV(), 0, c.getIV().length); // 16 bytes Write out the IV

			} else if (useCustomPassPhrase && encryptedCustomPassPhrase != null) {
				hashKey = createHashFromEncryptedPassPhrase(encryptedCustomPassPhrase);
				r2wCiphers = getR2wCustomECiphers(hashKey);
			}
			if (r2wCiphers != null) {
				// Only the 128-bit cipher is used for writing, so new files never use the 256-bit
				// key.
				eCipher = r2wCiphers.getCipher128();
			}
		}
		boolean doGZIP = false;
		if (compressionType == INT_CRUNCH_COMPRESSION_ON) {
			doGZIP = true;
		}

		if (doEncrypt && !doGZIP) {
			return new CipherOutputStream(out, eCipher);
		} else if (!doEncrypt && doGZIP) {
			return new GZIPOutputStream(out, 4096);
		} else if (doEncrypt && doGZIP) {
			// Compress first, then encrypt: GZIP wraps the cipher stream, and fileDecrypt reverses
			// this nesting.
			return new GZIPOutputStream(new CipherOutputStream(out, eCipher));
		} else {
			return out;
		}
	}


	private static String byteArrayToHexString(byte[] bytes) {
		// Two lowercase hex characters per byte.
		StringBuffer buf = new StringBuffer();
		for (byte b : bytes) {
			// The byte is widened with sign extension before the shift, so the mask is needed.
			// (byte)0xA5 becomes 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and & 0x0F gives 0xa, so the
			// pair is "a5".
			buf.append(toHexChar((b >>> 4) & 0x0F));
			buf.append(toHexChar(b & 0x0F));
		}
		return buf.toString();
	}

	/**
	 * Converts an Encrypted CustomPassphrase into a 
	 * key string for looking up dCIpher in the HashMap.
	 *
	 * @param encryptedPassPhrase String
	 * @return String  key for dCipher
	 */
	private static String createHashFromEncryptedPassPhrase(String encryptedPassPhrase) {

		String hashForCustomPassPhrase = null;

		try {

			// If decrypt fails this is null, the getBytes below throws, and the method returns
			// null.
			String passPhrase = AesEncrypter.decrypt(encryptedPassPhrase); 

			// Creates the house algorithm for AES-128
			MessageDigest messageDigest128 = MessageDigest.getInstance("MD5");
			messageDigest128.update(get128Key().getEncoded());
			// The key is fed in twice here but once in getScrambedKey128, so the stored hash
			// differs from the file key. Changing these inputs changes every hash, and existing
			// custom files would no longer find their passphrase.
			messageDigest128.update(get128Key().getEncoded());
			byte[] secondCustomKey128 = messageDigest128.digest(passPhrase.getBytes(ENCRYPTION_CHARSET));

			// We shorten the hash (so it fits in the flag array) by taking
			// the first few bytes of the MD5 hash.
			byte[] shortenedKey = new byte[SHORTENED_KEY_LENGTH_IN_FULL_BYTES];
			for (int i = 0; i < SHORTENED_KEY_LENGTH_IN_FULL_BYTES; i++) {
				// Keeps 6 of the 16 MD5 bytes, which gives 12 hex characters.
				shortenedKey[i] = secondCustomKey128[i]; 
			}

			// Convert the key to a hex string before we put it back into a byte array and put
			// it into the flag array because there are only 0-9, a-f characters produced by
			// toHexChar()
			hashForCustomPassPhrase = byteArrayToHexString(shortenedKey);


		} catch (UnsupportedEncodingException e) {
			logger.error("createHashFromEncryptedPassPhrase failed: UnsupportedEncodingException", e);
		} catch (NoSuchAlgorithmException e) {
	        logger.error("createHashFromEncryptedPassPhrase failed: NoSuchAlgorithmException", e);
	    } catch (Exception t) {
            logger.error("createHashFromEncryptedPassPhrase failed", t);
        }
		return hashForCustomPassPhrase;
	}



	/**
	 * Decrypts a file and dumps it to the OutputStream.
	 *
	 * @param in InputStream the file to decrypt.
	 * @param out OutputStream the destination of the decrypted file.
	 * @param encryptionType int the type of encryption that was done.
	 * @param compressionType int the type of compression.
	 * @param iv byte Initialization Vector for the cipher file. Only used for CBC ciphers.
	 * @return boolean whether the decryption was a success or not.
	 */
	private static boolean fileDecrypt(InputStream in, OutputStream out, int encryptionType, int compressionType, int customKeyType, String customKeyHash,
			byte[] iv) {
		boolean failure = false;
		try {    			
			// We have to have the buffer size larger than the AES block size.
			byte[] buf = new byte[4096];
			int numRead;

			Cipher dCipher = null;
			boolean doEncrypt = false;
			if (encryptionType != INT_CRUNCH_ENCRYPTION_OFF) {
				doEncrypt = true;
				R2wCiphers r2wCiphers = new R2wCiphers();
				
				// Only default-key files with flag '4' use the stored IV. Custom-key files use the
				// ECB custom cipher whatever the flag says.
				if (customKeyType == INT_CRUNCH_KEY_DEFAULT) {
					if (encryptionType != INT_CRUNCH_ENCRYPTION_AES_CBC_128)
						r2wCiphers = getDefaultDCiphers();
					else {
						// Set up decrypter with IV -- Do just for 128-bit CBC
						Cipher cipher = AesCbcIvEncrypter.getDCipher(iv);
						r2wCiphers.setCipher128(cipher);
					}
				}
				else {
					r2wCiphers = getR2wCustomDCiphers( customKeyHash );
				}
				
				// Null only when the custom passphrase was not found. A failed default setup
				// returns ciphers with null fields instead.
				if (r2wCiphers == null)
					return false;
				
				if ( encryptionType == INT_CRUNCH_ENCRYPTION_AES_128 
						|| encryptionType == INT_CRUNCH_ENCRYPTION_AES_CBC_128) {
					dCipher = r2wCiphers.getCipher128();
				} else if ( encryptionType == INT_CRUNCH_ENCRYPTION_AES_256 ) {
					Cipher dCipher256 = r2wCiphers.getCipher256();
					if (dCipher256 == null) {
						return false;
					}
					dCipher = dCipher256;
				}
				else {
					return false;
				}
			}

			boolean doGZIP = false;
			if (compressionType == INT_CRUNCH_COMPRESSION_ON) {
				doGZIP = true;
			}

			InputStream in2 = null;
			if (doEncrypt && !doGZIP) {
				in2 = new CipherInputStream(in, dCipher);
			} else if (!doEncrypt && doGZIP) {
				in2 = new GZIPInputStream(in, 8192);
			} else if (doEncrypt && doGZIP) {
				// Putting GZIP outside the cipher mirrors buildEncryptedOutStream: decrypt first,
				// then decompress.
				in2 = new GZIPInputStream(new CipherInputStream(in, dCipher));
			} else {
				in2 = in;
			}
			// If this fails part way, some output has already been written to out.
			while ((numRead = in2.read(buf)) >= 0) {
				out.write(buf, 0, numRead);
			}

		} catch (Exception t) {
			failure = true;
			logger.error("fileDecrypt failed", t);
			logger.error("encryptionType=" + encryptionType + "  compressionType=" + compressionType
					+ "  customKeyType=" + customKeyType);
		}
		return !failure;
	}



	/**
	 * Encrypts a file.
	 *
	 * @param in the input file to encrypt.
	 * @param out the encrypted file.
	 * @param encryptionType
	 * @param compressionType
	 * @return boolean whether the encryption was a success.
	 */
	private static boolean fileEncrypt(InputStream in, OutputStream out, int encryptionType, int compressionType,
			boolean useCustomPassPhrase, String encryptedCustomPassPhrase) {

		// Closing out2 at the end of the try writes the final padded block and the GZIP trailer,
		// and also closes out. Only IOException is caught here; other exceptions reach fileCrunch,
		// which deletes the output.
		boolean success = false;

		// we will try to use a Java 7 feature to clean up the I/O streams.
		try (OutputStream out2 = buildEncryptedOutStream(out, encryptionType, compressionType, useCustomPassPhrase, encryptedCustomPassPhrase);){

			byte[] buf = new byte[4096];
			int numRead;
			while ((numRead = in.read(buf)) >= 0) {
				out2.write(buf, 0, numRead);
			}
			success = true;

		} catch (IOException e) {
			logger.error("fileEncrypt failed:IOException", e); 
		}

		return success;
	}


	/**
	 * Retrieves our 128-bit private key that protects our obfuscated data.
	 *
	 * @return SecretKey
	 */
	private static SecretKey get128Key() {
		// Null when the keystore or its properties did not load.
		return getPrivateKey(SECRETKEY128_KEY);
	}


	/**
	 * Retrieves our 256-bit private key that protects our obfuscated data.
	 *
	 * @return SecretKey
	 */
	private static SecretKey get256Key() {
		return getPrivateKey(SECRETKEY256_KEY);
	}



	/**
	 * Creates a decryption cipher based on the value of the encrypted passphrase.
	 *
	 * @param encryptedPassPhrase String encrypted passphrase
	 * @return R2wciphers	custom decryption ciphers for 128 and 256 bits.
	 */
	private static R2wCiphers getCustomDCiphers(String encryptedPassPhrase) {
		if (encryptedPassPhrase == null) {
			return null;
		}
		R2wCiphers r2wCiphers = null;

		try {
			Cipher dCipher128 = null;
			Cipher dCipher256 = null;

			// The passphrase is decrypted again on every call. An error after the object is
			// created returns it with null ciphers rather than returning null.
			String passPhrase = AesEncrypter.decrypt(encryptedPassPhrase); 

			r2wCiphers = new R2wCiphers();
			SecretKey scrambledKey128 = getScrambedKey128(passPhrase);
			dCipher128 = Cipher.getInstance(TRANSFORMATION_NAME);
			dCipher128.init(Cipher.DECRYPT_MODE, scrambledKey128);
			r2wCiphers.setCipher128(dCipher128);

			if (maxAllowedKeyLength >= 256) {
				SecretKey scrambledKey256 = getScrambledKey256(passPhrase);
				dCipher256 = Cipher.getInstance(TRANSFORMATION_NAME);
				dCipher256.init(Cipher.DECRYPT_MODE, scrambledKey256);
				r2wCiphers.setCipher256(dCipher256);
			}
		} catch (NoSuchAlgorithmException e) {
			logger.error("addPassPhrase failed: NoSuchAlgorithmException", e);
		} catch (NoSuchPaddingException e) {
			logger.error("addPassPhrase failed: NoSuchPaddingException", e);
		} catch (InvalidKeyException e) {
			logger.error("addPassPhrase failed: InvalidKeyException", e);
		} catch (UnsupportedEncodingException e) {
			logger.error("addPassPhrase failed: UnsupportedEncodingException", e);
		} catch (Exception t) {
            logger.error("addPassPhrase failed", t);
        }
		return r2wCiphers;
	}



	/**
	 * Creates an encryption cipher based on the value of the encrypted passphrase.
	 *
	 * @param encryptedPassPhrase String encrypted passphrase
	 * @return R2wciphers	custom encryption ciphers for 128 and 256 bits.
	 */
	private static R2wCiphers getCustomECiphers(String encryptedPassPhrase) {
		if (encryptedPassPhrase == null) {
			return null;
		}
		R2wCiphers r2wCiphers = null;

		try {
			Cipher eCipher128 = null;
			Cipher eCipher256 = null;

			String passPhrase = AesEncrypter.decrypt(encryptedPassPhrase); 

			r2wCiphers = new R2wCiphers();
			SecretKey scrambledKey128 = getScrambedKey128(passPhrase);
			eCipher128 = Cipher.getInstance(TRANSFORMATION_NAME);
			eCipher128.init(Cipher.ENCRYPT_MODE, scrambledKey128);
			r2wCiphers.setCipher128(eCipher128);

			if (maxAllowedKeyLength >= 256) {
				SecretKey scrambledKey256 = getScrambledKey256(passPhrase);
				eCipher256 = Cipher.getInstance(TRANSFORMATION_NAME);
				eCipher256.init(Cipher.ENCRYPT_MODE, scrambledKey256);
				r2wCiphers.setCipher256(eCipher256);
			}
		} catch (NoSuchAlgorithmException e) {
			logger.error("addPassPhrase failed: NoSuchAlgorithmException", e);
		} catch (NoSuchPaddingException e) {
			logger.error("addPassPhrase failed: NoSuchPaddingException", e);
		} catch (InvalidKeyException e) {
			logger.error("addPassPhrase failed: InvalidKeyException", e);
		} catch (UnsupportedEncodingException e) {
			logger.error("addPassPhrase failed: UnsupportedEncodingException", e);
		} catch (Exception t) {
            logger.error("addPassPhrase failed", t);
        }
		return r2wCiphers;
	}


	/**
	 * Creates the default decryption ciphers from the keys in the keystore.
	 */
	private static R2wCiphers getDefaultDCiphers() {
		R2wCiphers r2wCiphers = null;
		try {
			// Initialize 128-bit cipher
			r2wCiphers = new R2wCiphers();
			Cipher dCipher128 = Cipher.getInstance(TRANSFORMATION_NAME);
			// If keystoreProp is empty, getProperty returns null and toCharArray throws, which
			// leaves cipher128 null in the returned object.
			dCipher128.init(Cipher.DECRYPT_MODE, AesEncrypter.jKeyStore.getKey(AesEncrypter.SECRETKEY128_KEY, AesEncrypter.keystoreProp.getProperty("keyStore.masterPassphrase").toCharArray()));
			r2wCiphers.setCipher128(dCipher128);

			// For these operations, we check for 256-bit encryption and handle it too
			if (maxAllowedKeyLength >= 256) {
				Cipher dCipher256 = Cipher.getInstance(TRANSFORMATION_NAME);
				dCipher256.init(Cipher.DECRYPT_MODE, AesEncrypter.jKeyStore.getKey(AesEncrypter.SECRETKEY256_KEY, AesEncrypter.keystoreProp.getProperty("keyStore.masterPassphrase").toCharArray()));	
				r2wCiphers.setCipher256(dCipher256);
			}
		} catch (NoSuchAlgorithmException e) {
			logger.error("initializeDefaultCiphers failed: NoSuchAlgorithmException", e);
		} catch (InvalidKeyException e) {
			logger.error("initializeDefaultCiphers failed: InvalidKeyException", e);
		} catch (NoSuchPaddingException e) {
			logger.error("initializeDefaultCiphers failed: NoSuchPaddingException", e);
		} catch (Exception t) {
            logger.error("initializeDefaultCiphers failed", t);
        }
		return r2wCiphers;
	}

	/**
	 * Retrieves a SecretKey from the internal KeyStore, using the master passphrase
	 * from keystore.properties.
	 *
	 * @param keyType String the type of Key (128/256bit) to retrieve from the KeyStore
	 * @return SecretKey	retrieved Secretkey, or null if not available.
	 */

	private static SecretKey getPrivateKey(String keyType) {
		logger.debug("Fetching SecretKey from keystore");
		SecretKey key = null;
		// Both must have loaded in the static initializer. Otherwise null is returned without
		// trying.
		if (jKeyStore != null && !keystoreProp.isEmpty()) {
			try {  
				key = (SecretKey)jKeyStore.getKey(keyType, keystoreProp.getProperty("keyStore.masterPassphrase").toCharArray());

				logger.debug("Fetching SecretKey from keystore completed");
			} catch (Exception e) {
				logger.error("Fetching SecretKey from keystore failed: ", e);
			}
		} 
		return key;  		
	}



	/**
	 * Creates a decryption custom ciphers based on the value of the encrypted passphrase.
	 *
	 * @param key String hash of the encrypted passphrase
	 * @return R2wciphers	custom decryption ciphers for 128 and 256 bits.
	 */
	private static synchronized R2wCiphers getR2wCustomDCiphers(String key) {

		if (!cipherInitializationCompleted) {
			AesEncrypter.reinitCustomPassPhrases();
			AesEncrypter.cipherInitializationCompleted = true;
		}

		// Each miss reloads every passphrase from the database. If the hash is still missing,
		// getCustomDCiphers(null) returns null, which fileDecrypt treats as failure.
		String encryptedPassPhrase = r2wCustomCipherMap.get(key);

		if (encryptedPassPhrase == null) {
			// the map may just be out of date so we reinit and try again.
			AesEncrypter.reinitCustomPassPhrases();
			encryptedPassPhrase = r2wCustomCipherMap.get(key);
			if (encryptedPassPhrase == null) {
				logger.error("Decryption failed.  Failed to find encrypted custom passphrase in database.");
			}
		}
		return AesEncrypter.getCustomDCiphers(encryptedPassPhrase);
	}




	/**
	 * Creates an encryption custom ciphers based on the value of the encrypted passphrase.
	 *
	 * @param key String hash of the encrypted passphrase
	 * @return R2wciphers	custom encryption ciphers for 128 and 256 bits.
	 */
	private static synchronized R2wCiphers getR2wCustomECiphers(String key) {

		if (!cipherInitializationCompleted) {
			AesEncrypter.reinitCustomPassPhrases();
			AesEncrypter.cipherInitializationCompleted = true;
		}

		// Same lookup as getR2wCustomDCiphers. A passphrase that is still missing makes this
		// return null.
		String encryptedPassPhrase = r2wCustomCipherMap.get(key);

		if (encryptedPassPhrase == null) {
			// the map may just be out of date so we reinit and try again.
			AesEncrypter.reinitCustomPassPhrases();
			encryptedPassPhrase = r2wCustomCipherMap.get(key);
			if (encryptedPassPhrase == null) {
				logger.error("Decryption failed.  Failed to find encrypted custom passphrase in database.");
			}
		}
		return AesEncrypter.getCustomECiphers(encryptedPassPhrase);
	}




	/**
	 * 
	 * @param passPhrase decrypted passPhrase
	 * @return SecretKey scrambled 128-bit private key
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private static SecretKey getScrambedKey128(String passPhrase)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// Creates the house algorithm for AES-128
		MessageDigest messageDigest128 = MessageDigest.getInstance("MD5");
		messageDigest128.update(get128Key().getEncoded());
		// Key bytes first, then the passphrase's UTF-8 bytes. MD5 gives 16 bytes, so this is
		// always an AES-128 key.
		byte[] customKey128 = messageDigest128.digest(passPhrase.getBytes(ENCRYPTION_CHARSET));
		return new SecretKeySpec(customKey128, SECRET_KEY_ALGORITHM_NAME);
	}

	/**
	 * 
	 * @param passPhrase decrypted passPhrase
	 * @return SecretKey scrambled 256-bit private key
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private static SecretKey getScrambledKey256(String passPhrase)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// Creates the house algorithm for AES-256
		MessageDigest messageDigest256 = MessageDigest.getInstance("SHA-256");
		messageDigest256.update(get256Key().getEncoded());
		// SHA-256 gives 32 bytes, an AES-256 key, which can only be used when the policy limit
		// allows 256 bits.
		byte[] customKey256 = messageDigest256.digest(passPhrase.getBytes(ENCRYPTION_CHARSET));
		return new SecretKeySpec(customKey256, SECRET_KEY_ALGORITHM_NAME);
	}


	/**
	 * Converts a hex string to a byte array.
	 *
	 * @param hex	String Hex of a phrase to unhex.
	 * @return byte[] unhexed byte array, or null if hex is null or has an odd length.
	 */
	private static byte[] hexStringToByteArray(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			logger.error("Corrupted hex string has odd number of hex chars.  Must be even.");
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair is parsed as 0 to 255 and narrowed, so "ff" is 255 and becomes byte -1.
			// Non-hex characters throw NumberFormatException.
			bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);	
		}
		return bytes;
	}

	/**
	 * Only 0 to 15 are expected, and callers mask with 0x0F.
	 */
	private static char toHexChar(int i) {
		if( 0 <= i && i <= 9 ) {
			return (char)('0' + i);
		} 
		// 10-15 map to a-f
		return (char)('a' + ( i-10 ));
	}
}
