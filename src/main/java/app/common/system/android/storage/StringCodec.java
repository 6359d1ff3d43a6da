package app.common.system.android.storage;

/**
 * String encode/decode
 */
final public class StringCodec {

    /**
     * Encodes string into Base64 string
     */
    public static String encode(String data) {
        return Base64Codec.encode(data.getBytes());
    }

    /**
     * Decodes Base64String to String
     */
    public static String decode(String base64Data){
        byte[] data = Base64Codec.decode(base64Data);
        if(data != null)
            return new String(data);
        return "";
    }
}
