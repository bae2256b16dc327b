// Stand-in for "Java Base64" by Sauron Software (it.sauronsoftware.base64, not served by any registry):
// base64 of the string's bytes, no line wrapping.
package it.sauronsoftware.base64;

public class Base64 {
    public static String encode(String string) {
        return new String(java.util.Base64.getEncoder().encode(string.getBytes()));
    }
}
