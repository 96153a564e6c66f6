package bytestring;

/** Stand-in for okio's Segment: bytes data[pos..limit) of a buffer, linked to the next one. */
final class Segment {
    final byte[] data;
    int pos;
    int limit;
    Segment next;
    /** True once another object refers to data, which must then not be written. */
    boolean shared;

    Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }
}
