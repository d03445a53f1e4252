/*
 * Builds two DESede ciphers in ECB mode with PKCS5 padding, one for encryption and one for
 * decryption, from the same 24-byte key held in CipherHolder. The holder's constructor sets up
 * both at once, and CipherUtil creates one holder whenever it is instantiated.
 */
package com.yy.mobile.util;

import com.yy.mobile.util.log.LogFacade;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil
{
  private ByteBuffer buffer = ByteBuffer.allocate(8);
  private CipherHolder cipher = new CipherHolder();

  public static class CipherHolder
  {
    // Placeholder: supply the real 24-byte DESede key
    private static final byte[] keyBytes = new byte[24];
    private Cipher decryptCipher;
    private Cipher encryptCipher;

    public CipherHolder()
    {
      initCiphers(keyBytes);
    }

    /**
     * Encryption and decryption are set up in separate try blocks, so a failure in one is logged
     * and leaves only that cipher field null while the other is still created.
     */
    private void initCiphers(byte[] paramArrayOfByte)
    {
      try
      {
        SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte, "DESede/ECB/PKCS5Padding");
        Cipher localCipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeySpec);
        this.encryptCipher = localCipher;
      }
      catch (Exception localException)
      {
        LogFacade.error("AESCipher", localException.toString());
      }
      try
      {
        SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte, "DESede/ECB/PKCS5Padding");
        Cipher localCipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec);
        this.decryptCipher = localCipher;
      }
      catch (Exception localException)
      {
        LogFacade.error("AESCipher", localException.toString());
      }
    }
  }
}
