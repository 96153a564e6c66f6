/*
 * Presents the first byteCount bytes of a buffer's segment chain as one read-only byte string
 * without copying them. The constructor keeps each segment's data array, and segmentOffsets holds
 * two halves: running end offsets first, then each segment's start position in its data array.
 * getByte and both rangeEquals methods find the starting segment by binary search over the end
 * offsets, then walk forward one segment at a time. hashCode and toByteArray walk every segment in
 * order, while utf8, substring, base64 and toString first flatten the bytes into a contiguous
 * ByteString.
 */
package bytestring;

import java.util.Arrays;

/**
 * An immutable byte string composed of segments of byte arrays.
 *
 * 由多段字节数组组成的不可变字节字符串。
 *
 * <p>{@code segmentOffsets} 的前半部分保存每段结束时的累计偏移，
 * 后半部分保存每段数据在其字节数组中的起始位置。
 */
final class SegmentedByteString extends ByteString {
    final transient byte[][] segments; // 字节数组
    final transient int[] segmentOffsets; // 字节段偏移

    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        // Fails before either walk if the buffer holds fewer than byteCount bytes, so both loops
        // stop before running off the chain.
        Util.checkOffsetAndCount(buffer.size, 0, byteCount); // 检测大小

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) throw new AssertionError("s.limit == s.pos"); // Empty segment.
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.segmentOffsets = new int[segmentCount * 2];
        offset = 0;
        int index = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[index] = s.data;
            offset += s.limit - s.pos;
            // Clamps the last end offset when the final segment holds more bytes than requested;
            // for example, segments of 8192 and 100 bytes with byteCount 8200 give end offsets
            // 8192 and 8200.
            if (offset > byteCount) offset = byteCount; // 设置尾端最大值
            segmentOffsets[index] = offset;
            segmentOffsets[segments.length + index] = s.pos;
            // The segment's data array is now referenced here as well, so the segment is flagged
            // as shared.
            s.shared = true;
            index++;
        }
    }

    /**
     * Returns the index of the segment that contains the byte at {@code pos}.
     */
    private int segmentIndex(int pos) {
        // Searching for pos + 1 finds the first segment whose end offset is greater than pos; with
        // ends {5, 10}, pos 4 matches 5 exactly at index 0, while pos 5 misses 6 and ~i yields
        // insertion point 1.
        int i = Arrays.binarySearch(segmentOffsets, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    private ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public boolean equals(Object o) {
        return o == this // 目标是当前实例
                || o instanceof ByteString
                    && ((ByteString) o).size() == size() // 大小相等
                    && rangeEquals(0, (ByteString) o, 0, size()); // 从偏移位置0到结束，逐段对比
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(segmentOffsets[segments.length - 1], pos, 1); // 越界检测
        int segment = segmentIndex(pos); // 寻找包含该位置的段
        int segmentOffset = segment == 0 ? 0 : segmentOffsets[segment - 1]; // 该段的起始累计偏移
        return segments[segment][pos - segmentOffset + segmentOffsets[segments.length + segment]]; // 段内相对偏移加上段数据起始位置
    }

    @Override
    public int hashCode() {
        int result = hash;
        // Zero means not yet computed, so content that hashes to zero is recomputed on every call.
        if (result != 0) return result;

        result = 1; // 初始hashcode
        for (int s = 0, segmentOffsetStart = 0, segmentCount = segments.length; s < segmentCount;
                segmentOffsetStart = segmentOffsets[s], s++) {
            byte[] segment = segments[s];
            int segmentOffset = segmentOffsets[segmentCount + s];
            // segmentOffsetStart holds the previous segment's end offset, carried forward by the
            // loop update.
            int segmentSize = segmentOffsets[s] - segmentOffsetStart;

            for (int i = segmentOffset, limit = segmentOffset + segmentSize; i < limit; i++) {
                // Folding bytes in logical order across segments gives the same value as one pass
                // over the flattened bytes.
                result = 31 * result + segment[i]; // 元素相加加权
            }
        }
        return hash = result;
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    byte[] internalArray() {
        return toByteArray();
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Only this string's range is checked here; other.rangeEquals checks its own bounds.
        if (offset < 0 || offset > size() - byteCount) return false;

        int s = segmentIndex(offset);

        while (byteCount > 0) {
            int segmentIndexStart = s == 0 ? 0 : segmentOffsets[s - 1];
            // The bytes left in segment s from offset, capped by byteCount.
            int segmentSize = Math.min(byteCount, segmentOffsets[s] - offset);
            // Converts the logical offset to an index in segments[s]: subtract the segment's
            // logical start, then add its start position in the data array.
            int segmentOffset = offset - segmentIndexStart + segmentOffsets[segments.length + s];
            if (!other.rangeEquals(otherOffset, segments[s], segmentOffset, segmentSize)) return false;

            // After the first segment, offset lands exactly on the next segment's logical start,
            // so later segments are compared from their beginning.
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            s++;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges are validated up front, so the per-segment comparisons below stay inside
        // both arrays.
        if (offset < 0 || offset > size() - byteCount
            || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int s = segmentIndex(offset);

        while (byteCount > 0) {
            int segmentOffsetStart = s == 0 ? 0 : segmentOffsets[s - 1];
            int segmentSize = Math.min(byteCount, segmentOffsets[s] - offset);
            int segmentOffset = offset - segmentOffsetStart + segmentOffsets[segments.length + s];
            if (!Util.rangeEquals(segments[s], segmentOffset, other, otherOffset, segmentSize)) return false;

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            s++;
        }

        return true;
    }

    @Override
    public int size() {
        return segmentOffsets[segments.length - 1];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        // Copies every byte into a flat ByteString before slicing.
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    public byte[] toByteArray() {
        int[] segmentOffsets = this.segmentOffsets;
        byte[][] segments = this.segments;

        byte[] result = new byte[segmentOffsets[segments.length - 1]];
        for (int s = 0, segmentOffsetStart = 0, segmentCount = segments.length; s < segmentCount;
                segmentOffsetStart = segmentOffsets[s], s++) {
            int segmentOffset = segmentOffsets[segmentCount + s];
            int segmentSize = segmentOffsets[s] - segmentOffsetStart;
            // Each segment's bytes go to its logical start position in the result.
            System.arraycopy(segments[s], segmentOffset, result, segmentOffsetStart, segmentSize);
        }
        return result;
    }

}
