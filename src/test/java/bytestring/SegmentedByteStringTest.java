/*
 * Checks that a SegmentedByteString over a buffer written in three chunks reads, compares, hashes,
 * slices and encodes like a plain ByteString of the same bytes. A second case expects a byte count
 * larger than the buffer to throw.
 */
package bytestring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {
    private static final byte[] TEXT = "Big two!".getBytes(StandardCharsets.UTF_8);

    @Test
    public void readsAcrossSegments() {
        Buffer buffer = new Buffer().write("Big".getBytes(StandardCharsets.UTF_8))
                .write(" two".getBytes(StandardCharsets.UTF_8)).write("!!".getBytes(StandardCharsets.UTF_8));
        // The buffer holds 9 bytes ("Big", " two", "!!") and TEXT.length is 8, so the string stops
        // before the last '!'.
        SegmentedByteString segmented = new SegmentedByteString(buffer, TEXT.length);
        ByteString plain = new ByteString(TEXT);

        assertEquals(8, segmented.size());
        // Index 4 is the 't' of "two", in the second chunk, so the read crosses a segment
        // boundary.
        assertEquals('t', segmented.getByte(4));
        assertEquals('!', segmented.getByte(7));
        assertArrayEquals(TEXT, segmented.toByteArray());
        assertTrue(segmented.rangeEquals(2, plain, 2, 4));
        // This compares "Big " with "ig t", which differ.
        assertFalse(segmented.rangeEquals(0, plain, 1, 4));
        // Offsets 6 to 10 run past the 8 bytes, and the check returns false rather than throwing.
        assertFalse(segmented.rangeEquals(6, TEXT, 6, 4));
        assertEquals(plain, segmented);
        assertEquals(segmented, plain);
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertEquals("g tw", segmented.substring(2, 6).utf8());
        assertEquals(plain.base64(), segmented.base64());
        assertTrue(buffer.head.shared);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void byteCountBeyondTheBufferIsRefused() {
        // Asks for 9 bytes from a buffer that holds 8.
        new SegmentedByteString(new Buffer().write(TEXT), TEXT.length + 1);
    }
}
