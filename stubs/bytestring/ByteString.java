package bytestring;

import java.util.Arrays;
import java.util.Base64;

/** Stand-in for okio's ByteString (1.x shape): an immutable sequence of bytes. */
public class ByteString {
    final byte[] data;
    /** Zero until computed. */
    int hash;

    ByteString(byte[] data) {
        this.data = data;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public String utf8() {
        return new String(internalArray(), Util.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(internalArray());
    }

    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > size() || endIndex < beginIndex) {
            throw new IllegalArgumentException("begin=" + beginIndex + " end=" + endIndex + " size=" + size());
        }
        // This always copies, even when the range is the whole string, where okio returns the same
        // instance.
        return new ByteString(Arrays.copyOfRange(internalArray(), beginIndex, endIndex));
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, internalArray(), offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= size() - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.rangeEquals(internalArray(), offset, other, otherOffset, byteCount);
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    byte[] internalArray() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ByteString && ((ByteString) o).size() == size()
                && ((ByteString) o).rangeEquals(0, internalArray(), 0, size());
    }

    @Override
    public int hashCode() {
        int result = hash;
        return result != 0 ? result : (hash = Arrays.hashCode(internalArray()));
    }

    @Override
    public String toString() {
        // This always gives the size and the full UTF-8 text, unlike okio, which gives hex or
        // shortened text forms.
        return "[size=" + size() + " utf8=" + utf8() + "]";
    }
}
