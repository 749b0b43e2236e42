/*
 * Provides MD5 helpers, builders for sorted string sets, and a wrap and unwrap of byte messages
 * keyed by a domain string. encrypt takes the MD5 of the domain and splits it into an 8-byte key
 * and an 8-byte IV. It prepends the 16-byte MD5 of the message and streams the result through
 * DesPKCS7Encrypter. decrypt runs the same steps in reverse and returns null unless the stored
 * digest matches a fresh one. The b64 variants wrap these with Android Base64. encryptParam signs
 * a parameter map by joining its values in key order, appending a secret and hashing the result to
 * hex.
 */
package com.misarel.webview.utils;

import android.util.Base64;

import com.misarel.webview.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SecretUtils {
    private static Logger logger = Logger.getLogger("com.misarel.gsp.android.base.crypto.SecretUtils");

     
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;


        try {

            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();


            // A null str throws NullPointerException here, before any digest is taken.
            messageDigest.update(str.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            logger.e(e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {

            logger.e(e.getMessage(), e);
        }


        byte[] byteArray = messageDigest.digest();


        StringBuffer md5StrBuff = new StringBuffer();


        // Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading 0
        // when toHexString gives only one. For example, 0x0A becomes "0a" and -1 becomes "ff", so
        // the 16 bytes give a 32-character string.
        for (int i = 0; i < byteArray.length; i++) {

            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));

            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return md5StrBuff.toString();
    }

    public static byte[] getMD5Byte(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            logger.e(e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            logger.e(e.getMessage(), e);
        }
        // Returns the raw 16-byte digest, which encrypt and decrypt split into key and IV halves.
        return messageDigest.digest();
    }

    public static byte[] getBytesMD5Byte(byte[] bytes) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
        } catch (NoSuchAlgorithmException e) {
            logger.e(e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
        return messageDigest.digest();
    }


    public static void outputByte(byte[] xdata, String s) {
        String dump = "";
        for (int i = 0; i < xdata.length; i++) {
            dump += " ";
            dump += xdata[i];
        }
    }
     
    /**
     * Returns the map's keys in ascending String order. Every key must be a non-null String, or
     * the comparator throws.
     */
    public static Set sortMap(Map map) {
        Set set = new TreeSet(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {

                return o1.compareTo(o2);
            }
        });


        set.addAll(map.keySet());
        return set;
    }
     
    /**
     * Duplicates collapse to one entry, so {"b","a","b"} gives [a, b].
     */
    public static Set sortStringArray(String[] arr) {
        Set set = new TreeSet(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {

                return o1.compareTo(o2);
            }
        });


        for (String str : arr) {

            set.add(str);
        }

        return set;
    }


    public static Set sortCollection(Collection c) {
        Set set = new TreeSet(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {

                return o1.compareTo(o2);
            }
        });


        set.addAll(c);

        return set;
    }


    /**
     * Picks a helper by runtime type. Any other object, null included, yields an empty set.
     */
    public static Set<String> sort(Object o) {
        if (o instanceof Map)
            return sortMap((Map) o);
        else if (o instanceof String[])
            return sortStringArray((String[]) o);
        else if (o instanceof Collection)
            return sortCollection((Collection) o);
        else
            return new TreeSet();
    }


    public static byte[] encrypt(String domain, byte[] message) {

        byte[] key = getMD5Byte(domain);
        outputByte(key, "key");

        // Bytes 0-7 of the domain digest become the key and bytes 8-15 the IV, so a given domain
        // always gives the same pair.
        byte[] keyBytes = new byte[8];
        System.arraycopy(key, 0, keyBytes, 0, 8);
        byte[] ivBytes = new byte[8];
        System.arraycopy(key, 8, ivBytes, 0, 8);

        byte[] checkSum = getBytesMD5Byte(message);
        outputByte(checkSum, "res_Data_md5");

        // The buffer holds the message digest followed by the message, so a 5-byte message gives a
        // 21-byte buffer before encryption.
        byte[] xdata = new byte[checkSum.length + message.length];
        System.arraycopy(checkSum, 0, xdata, 0, 16);
        System.arraycopy(message, 0, xdata, 16, message.length);

        outputByte(xdata, "Data_L");
        outputByte(keyBytes, "keyBytes");
        outputByte(ivBytes, "ivBytes");
        // Any exception from the encrypter is printed and the method returns null.
        try {
            DesPKCS7Encrypter encrypter = new DesPKCS7Encrypter(keyBytes, ivBytes);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xdata);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            encrypter.encrypt(inputStream, outputStream);


            outputByte(outputStream.toByteArray(), "des_res");
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Returns null when encrypt fails. Base64.DEFAULT output wraps lines and ends with a newline.
     */
    public static String encryptb64(String domain, byte[] message) {

        byte[] encrypted = encrypt(domain, message);
        if (encrypted == null)
            return null;
        return Base64.encodeToString(encrypted, Base64.DEFAULT);

    }

    public static byte[] decrypt(String domain, byte[] message) {

        byte[] key = getMD5Byte(domain);
        outputByte(key, "key");

        byte[] keyBytes = new byte[8];

        System.arraycopy(key, 0, keyBytes, 0, 8);

        byte[] ivBytes = new byte[8];

        System.arraycopy(key, 8, ivBytes, 0, 8);
        outputByte(keyBytes, "keyBytes");
        outputByte(ivBytes, "ivBytes");

        try {

            DesPKCS7Encrypter encrypter = new DesPKCS7Encrypter(keyBytes, ivBytes);
            outputByte(message, "data");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(message);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            encrypter.decrypt(inputStream, outputStream);


            byte[] xdata = outputStream.toByteArray();

            outputByte(xdata, "xdata");

            // Splits off the 16-byte checksum that encrypt placed first. Output shorter than 16
            // bytes throws, and the catch turns that into null.
            byte[] checkSum = new byte[16];
            System.arraycopy(xdata, 0, checkSum, 0, 16);
            outputByte(checkSum, "res_Data_md5");

            byte[] res_Data = new byte[xdata.length - 16];
            System.arraycopy(xdata, 16, res_Data, 0, xdata.length - 16);

            outputByte(res_Data, "res_Data");


            byte[] res_Data_md5 = getBytesMD5Byte(res_Data);
            outputByte(res_Data_md5, "data_key");
            // A mismatch, from altered data or a different domain, returns null instead of the
            // payload.
            if (!MessageDigest.isEqual(checkSum, res_Data_md5)) {
                return null;
            }


            return res_Data;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public static String decryptb64(String domain, byte[] message) {

        // message is Base64 text in bytes. The decrypted bytes become a String in the platform
        // default charset.
        byte[] decrypted = decrypt(domain, Base64.decode(message, Base64.DEFAULT));
        if (decrypted == null)
            return null;
        return new String(decrypted);

    }

    /**
     * 对参数加密
     */
    public static String encryptParam(Map paramMap, String secretKey) {
        // Values are appended in ascending key order with no separator, then the secret is added.
        // For example, {b=2, a=1} with secret "k" hashes "12k". Values must be Strings, and a
        // missing one appends "null".
        Set setKey = SecretUtils.sort(paramMap);
        StringBuilder encodeStr = new StringBuilder();
        Iterator it = setKey.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) paramMap.get(key);
            encodeStr.append(value);
        }
        encodeStr.append(secretKey);
        return SecretUtils.getMD5Str(encodeStr.toString());

    }
}
