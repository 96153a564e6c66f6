package bytestring;

/** Stand-in for okio's Buffer: bytes held in a chain of segments. */
public final class Buffer {
    Segment head;
    long size;

    /** Appends data as a segment of its own. */
    public Buffer write(byte[] data) {
        Segment segment = new Segment(data.clone(), 0, data.length);
        if (head == null) {
            head = segment;
        } else {
            Segment tail = head;
            while (tail.next != null) tail = tail.next;
            tail.next = segment;
        }
        size += data.length;
        return this;
    }
}
