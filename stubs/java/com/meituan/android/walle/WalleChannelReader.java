/*
 * Stand-in for Walle's com.meituan.android.walle.WalleChannelReader (com.meituan.android.walle:library,
 * not served): reads the channel that Walle writes into the APK Signing Block (id 0x71777777, a
 * JSON object with "channel") of the installed APK.
 */
package com.meituan.android.walle;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * defaultValue when the APK holds no channel or cannot be read.
     */
    public static String getChannel(Context context, String defaultValue) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (TextUtils.isEmpty(apk) || !new File(apk).isFile()) {
                return defaultValue;
            }
            String json = readChannelBlock(new File(apk));
            if (json == null) {
                return defaultValue;
            }
            String channel = new JSONObject(json).optString("channel");
            return TextUtils.isEmpty(channel) ? defaultValue : channel;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static String readChannelBlock(File apk) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long len = f.length();
            // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
            int tail = (int) Math.min(len, 22 + 0xffff);
            byte[] buf = new byte[tail];
            f.seek(len - tail);
            f.readFully(buf);
            ByteBuffer end = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = end.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            // Signing block footer: size (8 bytes) then the magic "APK Sig Block 42" (16 bytes).
            byte[] footer = new byte[24];
            f.seek(cdOffset - 24);
            f.readFully(footer);
            if (!"APK Sig Block 42".equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            long pairsStart = cdOffset - blockSize;
            long pairsEnd = cdOffset - 24;
            // Walle also requires the size field at the block's start to equal this footer size;
            // this stub checks only these bounds.
            if (pairsStart < 8 || blockSize > len) {
                return null;
            }
            byte[] pairs = new byte[(int) (pairsEnd - pairsStart)];
            f.seek(pairsStart);
            f.readFully(pairs);
            ByteBuffer p = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (p.remaining() >= 12) {
                long pairLen = p.getLong();
                if (pairLen < 4 || pairLen > p.remaining()) {
                    return null;
                }
                int id = p.getInt();
                int valueLen = (int) (pairLen - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    p.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                p.position(p.position() + valueLen);
            }
            return null;
        }
    }
}
