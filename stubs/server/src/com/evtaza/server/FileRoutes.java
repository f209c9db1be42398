/*
 * Part of the REST server replacement: serves uploaded files, and makes the bytes of seed media
 * (a small PNG picture, a short WAV sound) the first time one is asked for.
 */
package com.evtaza.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class FileRoutes {

    private FileRoutes() {
    }

    static void register(StubServer server) {
        server.open("GET", "files/{id}", call -> {
            int id = call.varInt("id");
            String type = call.db.fileTypes.get(id);
            if (type == null) {
                return Reply.error(404, "not_found", "No file " + id);
            }
            byte[] data = call.db.files.computeIfAbsent(id, k -> type.startsWith("image/") ? png(id) : wav(id));
            return Reply.file(data, type);
        });
    }

    /** A 32 x 32 picture of one colour, told apart by the file id. */
    static byte[] png(int seed) {
        try {
            int size = 32;
            int rgb = java.awt.Color.HSBtoRGB((seed * 0.17f) % 1f, 0.6f, 0.9f);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** One second of a tone, 8 kHz mono 16-bit, its pitch told apart by the file id. */
    static byte[] wav(int seed) {
        int rate = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(rate * 2);
        double pitch = 220 + 40 * (seed % 10);
        for (int i = 0; i < rate; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return b.array();
    }
}
