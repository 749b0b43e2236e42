/*
 * Copies a stream through DES/CBC one 8-byte block at a time, adding or stripping the padding
 * itself. The constructor turns raw key and IV bytes into one encrypt and one decrypt Cipher.
 * encrypt and decrypt each close the output when done. IO errors are logged and rethrown
 * unchecked.
 */
package com.misarel.webview.utils;

import com.misarel.webview.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 *
 * DES/CBC 加解密，填充（PKCS#5/PKCS#7）由本类手动处理。
 *
 * */
public class DesPKCS7Encrypter {
	private static Logger logger = Logger.getLogger("com.misarel.gsp.android.base.crypto.DesPKCS7Encrypter");

	Cipher encryptCipher;
	Cipher decryptCipher;

	/**
	 * The key bytes go through DESKeySpec, which needs at least 8 bytes. The IV is used as given.
	 */
	DesPKCS7Encrypter(byte[] key, byte[] iv) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		Init(key, iv);
	}

	private void Init(SecretKey key, IvParameterSpec paramSpec) {
		try {
			encryptCipher = Cipher.getInstance("DES/CBC/NoPadding"); // don't
																		// apply
																		// PKCS#5
																		// padding
			decryptCipher = Cipher.getInstance("DES/CBC/NoPadding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (Exception e) {
			// rethrow checked exceptions unchanged without declaring them
			throw sneakyThrow(e);
		}
	}

	private void Init(DESKeySpec desKeySpec, IvParameterSpec paramSpec) throws NoSuchAlgorithmException, InvalidKeySpecException {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(desKeySpec);
		Init(key, paramSpec);
	}

	private void Init(byte[] desKeyBytes, byte[] desIVBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		DESKeySpec desKeySpec = new DESKeySpec(desKeyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(desKeySpec);
		IvParameterSpec paramSpec = new IvParameterSpec(desIVBytes);
		Init(key, paramSpec);
	}

	public void decrypt(InputStream in, OutputStream out) {
		try {
			PushbackInputStream cipherStream = new PushbackInputStream(new CipherInputStream(in, decryptCipher));
			int nread = 0;
			int next;
			byte[] obuf = new byte[decryptCipher.getBlockSize()];
			// Each pass reads up to one block, then peeks one byte. If more data follows, that
			// byte is pushed back and the block is written whole, so only the final block is
			// checked for padding.
			while ((nread = cipherStream.read(obuf)) >= 0) {
				if ((next = cipherStream.read()) >= 0) { // basically, we keep
													// outputing the decrypted
													// stream until the last
													// blocksize
					cipherStream.unread(next);
					out.write(obuf, 0, nread);
				} else {
					// The last byte gives the pad length n. The block loses n bytes only if its
					// last n bytes all equal n, so a block ending 41 42 43 03 03 03 writes 5
					// bytes. An n of 0 strips nothing, and an n outside 1..8 leaves the block as
					// read.
					int n = obuf[obuf.length - 1];
					int i = obuf.length - n;
					for (; i >= 0 && i < obuf.length && obuf[i] == n; i++)
						;
					if (i	 == obuf.length) {
						out.write(obuf, 0, obuf.length - n);
					} else {
						out.write(obuf, 0, nread);
					}
				}
			}
			out.close();
		} catch (IOException ex) {
			logger.e(ex.getMessage(), ex);
			throw sneakyThrow(ex);
		}
	}

	public void encrypt(InputStream in, OutputStream out) {
		try {
			OutputStream cipherStream = new CipherOutputStream(out, encryptCipher);

			byte[] ibuf = new byte[encryptCipher.getBlockSize()];
			while (true) {
				int nread = in.read(ibuf);
				boolean last = false;
				// A short read or end of stream marks the last block, which is filled with n
				// copies of n. For example, 13 input bytes end in a 5-byte read padded with three
				// 0x03, giving 16 bytes. An exact multiple of 8 gets a full extra block of 0x08.
				if (nread == -1 || nread < ibuf.length) {
					if (nread == -1) {
						nread = 0;
					}
					last = true;
					int n = ibuf.length - nread;
					for (int i = nread; i < ibuf.length; i++) { // PKCS#5 padding
						ibuf[i] = (byte) n;
					}
				}

				cipherStream.write(ibuf);

				if (last == true) {

					break;
				}
			}
			cipherStream.close();
		} catch (IOException ex) {
			logger.e(ex.getMessage(), ex);
			throw sneakyThrow(ex);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
