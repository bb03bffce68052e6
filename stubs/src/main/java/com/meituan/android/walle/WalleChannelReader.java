package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Walle's channel reader (Walle is not served by a registry). Reads the channel the
 * packer wrote into the APK signing block (id 0x71777777, JSON {"channel": ...}) of the installed
 * APK; an APK without one (or no APK at all) gives the channel of the system property
 * {@code walle.channel} (so that a run can be one channel's package, e.g. "gbao"), else the default.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String channel = readChannel(context.getApplicationInfo().sourceDir);
            if (channel != null) return channel;
        } catch (Exception e) {
            // no APK to read: the setting or the default below
        }
        // The walle.channel system property fallback exists only in this stub; Walle itself
        // returns defaultChannel whenever the APK has no channel.
        String set = System.getProperty("walle.channel");
        return set == null || set.isEmpty() ? defaultChannel : set;
    }

    static String readChannel(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // end of central directory: signature 0x06054b50, central directory offset at +16
            long eocd = -1;
            for (long pos = apk.length() - 22; pos >= Math.max(0, apk.length() - 22 - 0xffff); pos--) {
                if (readLe(apk, pos, 4).getInt() == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDir = readLe(apk, eocd + 16, 4).getInt() & 0xffffffffL;
            // signing block: ... pairs ... size(8) "APK Sig Block 42"(16) just before the central directory
            ByteBuffer footer = readLe(apk, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) return null;
            long pos = centralDir - blockSize;
            long end = centralDir - 24;
            while (pos + 12 <= end) {
                ByteBuffer head = readLe(apk, pos, 12);
                long length = head.getLong();
                int id = head.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    ByteBuffer value = readLe(apk, pos + 12, (int) (length - 4));
                    String json = new String(value.array(), StandardCharsets.UTF_8);
                    return new JSONObject(json).optString("channel", null);
                }
                pos += 8 + length;
            }
            return null;
        }
    }

    private static ByteBuffer readLe(RandomAccessFile file, long pos, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
