// Stand-in for the app's backend, which can't be had here: the placeholder pictures the stand-in names (one solid
// shape each, made at run time as small PNGs) and the captcha picture (digits drawn with a tiny bitmap font).
package com.brareto.outuhotel.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Pictures {

    /** GET /pic/NAME: icons (names starting "fac_", "coin_" or "head_") are small circles, the rest wide rectangles. */
    static Reply serve(String name) throws IOException {
        if (name.isEmpty() || name.contains("/")) return Reply.notFound("/pic/" + name);
        boolean icon = name.startsWith("fac_") || name.startsWith("coin_") || name.startsWith("head_");
        int w = icon ? 48 : 320, h = icon ? 48 : 200;
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                boolean in = icon ? (x - w / 2.0 + .5) * (x - w / 2.0 + .5) + (y - h / 2.0 + .5) * (y - h / 2.0 + .5) <= w * w / 4.0
                        : x >= w / 10 && x < w - w / 10 && y >= h / 8 && y < h - h / 8;
                px[y * w + x] = in ? rgb : 0xF0F0F0;
            }
        return Reply.bytes("image/png", png(w, h, px)).header("Cache-Control", "max-age=3600");
    }

    private static final String[] FONT = { // 3x5 digits, rows top to bottom
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** A picture of the code (digits), scaled up, dark on light. */
    static byte[] captcha(String code) throws IOException {
        int s = 6, w = code.length() * 4 * s + 2 * s, h = 7 * s;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xE8F0FF);
        for (int i = 0; i < code.length(); i++) {
            String g = FONT[code.charAt(i) - '0'];
            for (int r = 0; r < 5; r++)
                for (int c = 0; c < 3; c++)
                    if (g.charAt(r * 3 + c) == '1')
                        for (int y = 0; y < s; y++)
                            for (int x = 0; x < s; x++)
                                px[(s + r * s + y) * w + s + i * 4 * s + c * s + x] = 0x1A237E;
        }
        return png(w, h, px);
    }

    /** A minimal truecolour PNG. */
    static byte[] png(int w, int h, int[] rgb) throws IOException {
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream di = new DataOutputStream(ihdr);
        di.writeInt(w);
        di.writeInt(h);
        di.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
