/*
 * Short MD5 ids: a string's UTF-8 bytes are hashed and the digest is kept as 16 hex digits.
 */
package com.solbelor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
    /**
     * The middle 16 of the 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
     */
    public static String get16MD5(String src)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder hex=new StringBuilder();
            for(byte b : digest)
            {
                // The shift sign-extends a negative byte, so the mask keeps just the high nibble;
                // for 0xAB (-85), -85 >> 4 is -6, and -6 & 0xf is 0xA.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            // 16 bytes give 32 digits; digits 8 to 23 are kept.
            return hex.substring(8, 24);
        }
        catch (NoSuchAlgorithmException e)
        {
            // MD5 and UTF-8 are required on every Java platform, so both branches only turn a
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
