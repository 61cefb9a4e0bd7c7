package com.alnolia.encryptlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the app's request-signing library (com.alnolia.encryptlib). MRequest.getSigned
 * hands it the text to sign (the method, the key-sorted parameters and the timestamp); the
 * signature is the lowercase hex MD5 of that text's UTF-8 bytes, so the same text always gives
 * the same signature.
 */
public class EncryptWrapper {

    public String signForText(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
