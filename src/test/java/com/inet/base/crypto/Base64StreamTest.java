package com.inet.base.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.junit.Test;

import com.inet.base.util.IoUtils;

public class Base64StreamTest {

    private static final byte[] DATA = new byte[1000];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31 + 7);
        }
    }

    /** A source that hands out at most 2 bytes per call, as pipes and sockets may. */
    private static InputStream trickle(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 2));
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }

    /** The encoder and decoder streams agree with java.util.Base64, MIME input included. */
    @Test
    public void encodeAndDecodeLikeJavaUtilBase64() throws Exception {
        byte[] mime = Base64.getMimeEncoder(80, IoUtils.LINE_SEPARATOR.getBytes()).encode(DATA);
        assertEquals(new String(mime), new String(readAll(new Base64EncoderInputStream(new ByteArrayInputStream(DATA)))));
        byte[] plain = Base64.getEncoder().encode(DATA);
        assertArrayEquals(plain, readAll(new Base64EncoderInputStream(new ByteArrayInputStream(DATA), 1000)));

        byte[] crlf = Base64.getMimeEncoder().encode(DATA);
        assertArrayEquals(DATA, readAll(new Base64DecoderInputStream(new ByteArrayInputStream(crlf))));
        assertArrayEquals(DATA, readAll(new Base64DecoderInputStream(trickle(crlf))));
    }

    /** A short read from the source is not the end: the encoder pads only at the true end of the stream. */
    @Test
    public void encoderWaitsForFullBlocks() throws Exception {
        byte[] plain = Base64.getEncoder().encode(DATA);
        assertEquals(new String(plain), new String(readAll(new Base64EncoderInputStream(trickle(DATA), 1000))));
    }
}
