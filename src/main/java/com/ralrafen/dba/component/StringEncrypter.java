package com.ralrafen.dba.component;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import java.util.Base64;

/**
 * 문자열을 암호화(encrypt)/복호화(decrypt) 처리하는 클래스.
 * 이 클래스는 암호화/복호화를 위한 방식 중의 하나로 TripleDES를 사용한다.
 *
 */
public class StringEncrypter {

	/**
	 * 암호화/복호화를 위한 방식을 상수로 정의. TripleDES 방식으로 암호화/복호화한다.
	 */
	private static final String DESEDE_ENCRYPTION_SCHEME = "DESede";
	
	/**
	 * 문자열을 바이트로 변환할 때 사용할 인코딩 방식
	 */
	private static final String UNICODE_FORMAT = "UTF8";
	
	/**
	 * 암호화 처리에 사용할 Secret Key
	 */
	private KeySpec keySpec;
	
	/**
	 * Secret Key 생성
	 */
	private SecretKeyFactory secretKeyFactory;
	
	/**
	 * 암호화 처리를 위한 Cipher 클래스
	 */
	private Cipher cipher;

	/**
	 * String 기반의 Secret Key를 설정한다. 
	 * @param encryptionKey tripleDES Secret Key String
	 * @throws EncryptionException
	 */
	public StringEncrypter(String encryptionKey) throws EncryptionException {
		try {
			byte[] arrayBytes = encryptionKey.getBytes(UNICODE_FORMAT);

			keySpec = new DESedeKeySpec(arrayBytes);

			// secretKeyFactory의 종류 설정.
			secretKeyFactory = SecretKeyFactory.getInstance(DESEDE_ENCRYPTION_SCHEME);

			cipher = Cipher.getInstance(DESEDE_ENCRYPTION_SCHEME);
		} catch (Exception ex) {
			throw new EncryptionException(ex);
		}
	}

	/**
	 * 입력받은 문자열을 암호화 처리
	 * @param message 암호화하고자 하는 문자열
	 * @return 암호화된 문자열
	 * @throws EncryptionException
	 */
	public String encrypt(String message) throws EncryptionException {
		String encryptedMessage = null;

		if (message != null && message.trim().length() > 0) {
			try {
				SecretKey key = secretKeyFactory.generateSecret(keySpec);
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] plainTextBytes = message.getBytes(UNICODE_FORMAT);
				byte[] encryptedBytes = cipher.doFinal(plainTextBytes);
				encryptedMessage = Base64.getMimeEncoder().encodeToString(encryptedBytes);
			} catch (Exception ex) {
				throw new EncryptionException(ex);
			}
		}

		return encryptedMessage;
	}

	/**
	 * 입력받은 문자열을 복호화 처리
	 * @param encryptedMessage 암호화된 문자열
	 * @return 암호화 되기 이전의 상태로 되돌려진 문자열
	 * @throws EncryptionException
	 */
	public String decrypt(String encryptedMessage) throws EncryptionException {
		String decryptedMessage = null;

		if (encryptedMessage != null && encryptedMessage.trim().length() > 0) {
			try {
				SecretKey key = secretKeyFactory.generateSecret(keySpec);
				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] encryptedByteArray = Base64.getMimeDecoder().decode(encryptedMessage);
				byte[] plainTextBytes = cipher.doFinal(encryptedByteArray);
				decryptedMessage = new String(plainTextBytes, UNICODE_FORMAT);
			} catch (Exception ex) {
				throw new EncryptionException(ex);
			}
		}
		
		return decryptedMessage;
	}

	/**
	 * Top-level Exception Class
	 *
	 */
	public static class EncryptionException extends Exception {

		private static final long serialVersionUID = -3134412244483334770L;

		/**
		 * 생성자
		 * @param cause Throwable 클래스(또는 그것의 하위 클래스)의 인스턴스
		 */
		public EncryptionException(Throwable cause) {
			super(cause);
		}
	}
}
