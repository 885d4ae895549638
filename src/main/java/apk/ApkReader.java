package apk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads one value from an APK's Signing Block, the block of length-prefixed ID-value pairs that
 * stands right before the ZIP central directory.
 */
public class ApkReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** The value of the pair with this id as UTF-8 text; "" without a signing block or such id. */
    public static String read(File apk, int id) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // The 24-byte footer (size field plus magic) must fit before the central directory. A
            // missing EOCD gives -1, which also ends here.
            if (centralDirOffset < 24) {
                return "";
            }
            ByteBuffer footer = readAt(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            // blockSize counts the pairs, the trailing size and the magic, but not the leading
            // size field. So the block starts at centralDirOffset - blockSize - 8, which must not
            // be negative.
            if (!java.util.Arrays.equals(magic, MAGIC) || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return "";
            }
            // pairs lie between the leading size field and the trailing size and magic
            ByteBuffer pairs = readAt(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // length covers the id and the value. A length shorter than the id, or one running
                // past the pairs, ends the search with "".
                if (length < 4 || length > pairs.remaining()) {
                    return "";
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (pairId == id) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return "";
        }
    }

    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        // The EOCD is 22 bytes plus a comment of at most 0xFFFF bytes, so it lies in this tail. A
        // file shorter than 22 bytes skips the loop and gives -1.
        int window = (int) Math.min(length, EOCD_SIZE + 0xFFFF);
        ByteBuffer tail = readAt(file, length - window, window);
        // Scans backwards from the last possible EOCD start.
        for (int i = window - EOCD_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                // The offset is unsigned 32-bit; masking keeps offsets above 2 GiB positive.
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer readAt(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
