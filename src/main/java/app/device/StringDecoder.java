// Where the code un-hides its own strings. By the owner's rule nothing is decoded here: each
// method hands its input back unchanged.
package app.device;

/**
 * Both methods return their argument unchanged, null included.
 */
public class StringDecoder {

    public static String decode(String value) {
        return value;
    }

    public static String decodeFormatted(String value) {
        return value;
    }
}
