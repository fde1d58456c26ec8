/*
 * Builds a token by hashing the package name plus a slice of the secret with MD5.get16MD5, or
 * returns an empty string when the secret is too short.
 */
package com.solbelor.rpc.util;

import com.solbelor.util.MD5;

public abstract class TokenGenerator {
  
  public static String generateToken(String package_name, String token_secret) {
    if (package_name == null) {
      package_name = "";
    }
    
    String token = "";
    if (token_secret != null && token_secret.length() > 2) {
        
        // The slice runs from index 2 up to half the secret's length, e.g. a 10-character secret
        // gives indices 2..4; for length 3, max(2,1)=2 gives an empty slice, so only the package
        // name is hashed.
        String src = package_name + token_secret.subSequence(2, Math.max(2, token_secret.length() / 2));
        token = MD5.get16MD5(src);
    }
    
    return token;
  }
  
}
