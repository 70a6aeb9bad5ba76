/*
 * Extracts a channel name from an APK by finding the ZIP end-of-central-directory record and
 * reading the central directory offset from it. It then checks for the APK Signing Block footer
 * just before that offset and walks the block's length-prefixed ID-value pairs until the channel
 * pair, whose value is parsed as JSON. readChannel owns the file handle and turns exceptions into
 * null, while readChannelFromFile returns null on any structural mismatch. Fields are
 * little-endian, hence the reverseBytes around RandomAccessFile's big-endian reads.
 */
package apk.channel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.RandomAccessFile;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

@SourceDebugExtension("SMAP\nApkDistributionChannel.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ApkDistributionChannel.kt\ncom/solvavia/goldsphere/ApkDistributionChannel\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,59:1\n1#2:60\n*E\n")
public final class ApkChannelReader {

    @NotNull
    public static final ApkChannelReader INSTANCE = new ApkChannelReader();

    @Nullable
    public String readChannel(@NotNull String apkPath) {
        // This check sits before the try block, so a null path throws instead of returning null.
        Intrinsics.checkNotNullParameter(apkPath, "apkPath");
        try {
            RandomAccessFile raf = new RandomAccessFile(apkPath, "r");
            String channel;
            try {
                channel = this.readChannelFromFile(raf);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // Closes the file with the original failure as primary, then rethrows so the
                    // outer catch yields null.
                    CloseableKt.closeFinally(raf, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(raf, null);
            return channel;
        } catch (Exception e) {
            // Missing files, truncated data and malformed JSON all end here as null.
            return null;
        }
    }

    public final String readChannelFromFile(RandomAccessFile raf) throws IOException, JSONException {


        // 1. 定位EOCD
        long eocdPos = -1;
        {
            int maxCommentLen = 65535;
            long end = raf.length();
            // The record is at least 22 bytes, so the scan starts 22 bytes before the end and goes
            // back at most 65535 more; files under 22 bytes skip the loop.
            long search = end - 22;

            long minPos = Math.max(0, end - maxCommentLen - 22);
            for (long i = search; i >= minPos; i--) {
                raf.seek(i);
                if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) {
                    raf.seek(i + 20);
                    int commentLen = Short.reverseBytes(raf.readShort()) & 0xffff;
                    // Accepts a signature only if its record plus comment ends exactly at the file
                    // end, skipping look-alike bytes inside a comment.
                    if (i + 22 + commentLen == end) {
                        eocdPos = i;
                        break;
                    }
                }
            }
            // When nothing matched, eocdPos stays -1, below minPos, which is never negative.
            if (eocdPos < minPos) return null;
        }


        // 2. 读取ZIP Central Directory偏移
        raf.seek(eocdPos + 16);
        long cdOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;

        // Leaves room for the 8-byte leading size, 8-byte trailing size and 16-byte magic.
        if (cdOffset < 32 || cdOffset > eocdPos) return null;


        // 3. 读取APK Signing Block Footer（Central Directory前24字节）
        raf.seek(cdOffset - 16);
        byte[] magicBytes = new byte[16];
        raf.readFully(magicBytes);
        String magic = new String(magicBytes, Charsets.US_ASCII);
        if (!Intrinsics.areEqual(magic, "APK Sig Block 42")) return null;


        // 4. 读取APK Signing Block大小（Footer前8字节）
        raf.seek(cdOffset - 24);
        long blockSize = Long.reverseBytes(raf.readLong());
        // The size excludes the leading size field but includes the 24-byte footer; e.g. cdOffset
        // 4096 with size 1000 puts blockStart at 3088.
        if (blockSize < 24 || blockSize > cdOffset - 8) return null;


        // 5. 从Block起始读取全部ID-Value Pair
        long blockStart = cdOffset - blockSize - 8;
        raf.seek(blockStart);
        long blockSizeBegin = Long.reverseBytes(raf.readLong());
        if (blockSizeBegin != blockSize) return null;

        long valueEnd = cdOffset - 24;
        while (raf.getFilePointer() < valueEnd) {
            if (valueEnd - raf.getFilePointer() < 8) return null;
            long pairLen = Long.reverseBytes(raf.readLong());
            if (pairLen < 4 || pairLen > valueEnd - raf.getFilePointer()) return null;
            // The pair length covers the 4-byte ID plus value, so the next pair starts here
            // whether or not the ID matches.
            long pairDataEnd = raf.getFilePointer() + pairLen;
            int pairId = Integer.reverseBytes(raf.readInt());
            if (pairId == 0x71777777) { // 渠道信息的ID
                if (pairLen > 4096) return null;

                byte[] valueData = new byte[(int) (pairLen - 4)];
                raf.readFully(valueData);
                String jsonString = new String(valueData, Charsets.UTF_8);
                JSONObject json = new JSONObject(jsonString);
                // optString gives an empty string, not null, when the key is absent.
                return json.optString("channel");
            } else {
                raf.seek(pairDataEnd);
            }
        }
        return null;


    }


}
