/*
 * Checks that EXBridge's events carry values from the installed APK's signing block, that an
 * unreadable APK gives empty values, and that ApkReader finds a pair by id. The apk helper builds
 * real zip files with an optional signing block. installAs points the shadowed package's sourceDir
 * at such a file, so code that reads the app's own APK sees it. ExLogger.calls records each logger
 * call and is cleared before each test.
 */
package apk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cocos.bridge.EXBridge;
import com.cocos.game.AppTest;

import exlog.ExLogger;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApkPayloadTest extends AppTest {

    @Before
    public void clearLog() {
        // ExLogger.calls is static, so without clearing it, calls from an earlier test would show
        // up in the next assertion.
        ExLogger.calls.clear();
    }

    /** A small zip; with pairs, an APK Signing Block holding them stands before its central directory. */
    private File apk(Object... idValuePairs) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{9, 9, 9});
        }
        ByteBuffer zip = ByteBuffer.wrap(zipBytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The zip has no comment, so its end-of-central-directory record is exactly the last 22
        // bytes, with the central directory offset at +16.
        int eocd = zip.capacity() - 22;
        int centralDir = zip.getInt(eocd + 16);
        ByteBuffer pairs = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < idValuePairs.length; i += 2) {
            byte[] value = ((String) idValuePairs[i + 1]).getBytes(StandardCharsets.UTF_8);
            pairs.putLong(4 + value.length).putInt((Integer) idValuePairs[i]).put(value);
        }
        // The block is the pairs plus 32 bytes: the leading size field (8), the trailing size (8)
        // and the magic (16). For one pair with id 2 and "click", the pairs take 8+4+5=17 bytes,
        // the block 49, and each size field holds 41.
        ByteBuffer block = ByteBuffer.allocate(idValuePairs.length == 0 ? 0 : pairs.position() + 32).order(ByteOrder.LITTLE_ENDIAN);
        if (idValuePairs.length > 0) {
            block.putLong(pairs.position() + 24).put(pairs.array(), 0, pairs.position())
                    .putLong(pairs.position() + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        }
        // The central directory now starts block.capacity() bytes later, so the EOCD offset moves
        // by that much; with no pairs the capacity is 0 and the zip is unchanged.
        zip.putInt(eocd + 16, centralDir + block.capacity());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The order is entries, then the block, then the central directory and EOCD, so the block
        // ends right at the offset the EOCD names, where ApkReader looks for it.
        out.write(zip.array(), 0, centralDir);
        out.write(block.array());
        out.write(zip.array(), centralDir, zip.capacity() - centralDir);
        File file = File.createTempFile("game", ".apk");
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private void installAs(File apk) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
    }

    @Test
    public void eventsCarryTheApksPayloads() throws Exception {
        // Ids 1 and 2 hold the values the assertion expects in the init and install events.
        installAs(apk(1, "share:ch=77", 2, "click:ad=5"));
        EXBridge.EXLOGInit("app1");
        EXBridge.EXLOGLogEvent("login", "open1", "ga1");
        EXBridge.ExLOGCustomEvent("level", "open1", "ga1", "boss");
        EXBridge.ExLOGInstallEvent("acc9", "serial3");
        EXBridge.ExLOGOrderEvent("buy", "open1", "ga1", "gem100", "100", "{\"x\":1}");
        // Only init and installEvent gain payloads: init appends id 1's value, and installEvent
        // appends both ids' values after the account and serial.
        assertEquals("[init[app1, share:ch=77], logEvent[login, open1, ga1], customEvent[level, open1, ga1, boss], "
                + "installEvent[acc9, serial3, share:ch=77, click:ad=5], orderEvent[buy, open1, ga1, gem100, 100, {\"x\":1}]]",
                ExLogger.calls.toString());
    }

    @Test
    public void unreadableApkGivesEmptyPayloads() {
        // A sourceDir that doesn't exist makes the read fail, yet the install event still goes out
        // with two empty strings.
        installAs(new File("/no/such/game.apk"));
        EXBridge.ExLOGInstallEvent("acc9", "serial3");
        assertEquals("[installEvent[acc9, serial3, , ]]", ExLogger.calls.toString());
    }

    @Test
    public void readerFindsTheIdAmongPairsElseNothing() throws Exception {
        // A zip without a signing block gives "".
        assertEquals("", ApkReader.read(apk(), 1));
        // The first pair carries a different id, so the lookup must step over it before reaching
        // id 2 or 5.
        File signed = apk(0x7109871a, "signature-bytes", 2, "click", 5, "other");
        assertEquals("click", ApkReader.read(signed, 2));
        assertEquals("other", ApkReader.read(signed, 5));
        // An id that appears in none of the pairs gives "".
        assertEquals("", ApkReader.read(signed, 1));
    }
}
