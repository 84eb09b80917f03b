// Stand-in for protobuf-nano's CodedOutputByteBufferNano: the encoded sizes of int32 and int64 fields.
package com.google.protobuf.nano;

public final class CodedOutputByteBufferNano {

    private CodedOutputByteBufferNano() {
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeRawVarint64Size((fieldNumber << 3) & 0xFFFFFFFFL) + (value >= 0 ? computeRawVarint64Size(value) : 10);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeRawVarint64Size((fieldNumber << 3) & 0xFFFFFFFFL) + computeRawVarint64Size(value);
    }

    /** 7 bits a byte; a negative value takes all 10 bytes. */
    public static int computeRawVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
