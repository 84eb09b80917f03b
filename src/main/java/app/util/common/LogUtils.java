/*
 * Static helpers with no shared state; each method stands alone, so they can be called in any
 * order. Most build strings from the given parts, either with a StringBuilder presized by the
 * caller's capacity or with plain concatenation, and some append to a builder the caller passes in
 * and return its whole contents. Others add protobuf nano encoded sizes to a running total, read a
 * Binder-backed interface out of a Parcel and recycle it, log an error and return a bare
 * RemoteException, compare a RenderScript element, or wrap one string in a Bundle.
 */
package app.util.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;

public class LogUtils {

    public static float mapRange(float value, float inMin, float inMax, float outMin) {
        return (value - inMin) * inMax + outMin;
    }

    /**
     * The product is taken before the division, so truncation happens only once: scaleInt(5, 3, 2,
     * 1) gives 15 / 2 = 7, plus 1 = 8. A product past int range wraps silently, and inMax of zero
     * throws ArithmeticException.
     */
    public static int scaleInt(int value, int inMin, int inMax, int outMin) {
        return (value * inMin / inMax) + outMin;
    }

    /**
     * The seed is added to the hash of the fully qualified class name, and the sum is multiplied
     * by value; int overflow wraps, and a value of zero always gives zero.
     */
    public static int hashClassName(Class klass, int seed, int value) {
        return (seed + klass.getName().hashCode()) * value;

    }

    /**
     * Adds the protobuf size of an int32 field with number seed, which is the tag plus the varint:
     * field 1 holding 5 costs 1 + 1 = 2, so input 10 returns 12. A negative value takes 10 bytes,
     * and a null value throws NullPointerException on unboxing.
     */
    public static int hashInteger(Integer value, int seed, int input) {
        return input + CodedOutputByteBufferNano.computeInt32Size(seed, value);

    }

    /**
     * Same as hashInteger, but for an int64 field: field 1 holding 300 costs 1 tag byte plus 2
     * varint bytes, so 3 is added. A null value fails on unboxing.
     */
    public static int hashLong(Long value, int seed, int input) {
        return input + CodedOutputByteBufferNano.computeInt64Size(seed, value);

    }

    /**
     * The message and cause go only to the log. The returned exception carries neither of them.
     */
    public static RemoteException newRemoteException(String message, Throwable e) {
        Log.e("Ads", message, e);
        return new RemoteException();

    }

    /**
     * The binder must be read before recycle returns the parcel to the pool, and the caller must
     * not touch in after this call.
     */
    public static IObjectWrapper readObjectWrapper(Parcel in) {
        IObjectWrapper castInterface = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        in.recycle();
        return castInterface;
    }

    /**
     * Capacity only presizes the buffer and does not change the result; a negative capacity throws
     * NegativeArraySizeException. The other builder helpers behave the same way.
     */
    public static String buildStringWithInt(int capacity, String part1, int val1) {
        return new StringBuilder(capacity).append(part1).append(val1).toString();
    }

    public static String buildStringWithTwoInts(int capacity, String part1, int val1, String part2, int val2) {
        return new StringBuilder(capacity).append(part1).append(val1).append(part2).append(val2).toString();
    }

    public static String buildStringPair(int capacity, String s1, String s2) {
        return new StringBuilder(capacity).append(s1).append(s2).toString();
    }

    public static String buildStringTriple(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }

    /**
     * The caller's builder is changed in place, and the returned string includes anything it
     * already held before this call.
     */
    public static String appendExceptionLabel(RecyclerView exception, StringBuilder log) {
        log.append(" " + exception + ", adapter:" + exception.getAdapter() + ", layout:"
                + exception.getLayoutManager() + ", context:" + exception.getContext());
        return log.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment is rendered through its toString, and a null fragment is written as "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder rather than to a copy, and returns everything in it, not
     * just the two new parts.
     */
    public static String appendPair(StringBuilder log, String first, String second) {
        log.append(first);
        log.append(second);
        return log.toString();
    }

    /**
     * The parser's position description is written before the message, so the log entry shows
     * where parsing stood.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder log,
            String message) {
        log.append(parser.getPositionDescription());
        log.append(message);
        return log.toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending to it.
     */
    public static StringBuilder newStringBuilderFour(int capacity, String s1, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }

    public static StringBuilder newStringBuilderWith(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Writes the joined text in one call without flushing or closing the writer; any IOException
     * reaches the caller.
     */
    public static void writeConcat(String message, String address, Writer log) throws IOException {
        log.write(message + address);
    }

    /**
     * Checks whether the element type of the allocation's own Type is compatible with e.
     */
    public static boolean isCompatibleElement(Allocation alloc2, Element e) {
        return alloc2.getType().getElement().isCompatible(e);
    }

    /**
     * String.valueOf turns a null tag into "null", so lengthPlusInt(null, 2) returns 6, while
     * lengthPlusInt("Ads", 10) returns 13.
     */
    public static int lengthPlusInt(String tag, int value) {
        return String.valueOf(tag).length() + value;
    }

    public static StringBuilder newStringBuilderPair(String category, String json) {
        return new StringBuilder().append(category).append(json);
    }

    public static void discardBuildPair(int capacity, String s1, String s2) {
        new StringBuilder(capacity).append(s1).append(s2).toString();
    }

    public static void discardBuildFour(int capacity, String s1, String s2, String s3, String s4) {
        new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4).toString();
    }

    public static void discardConcat(String s1, String s2) {
        String x = s1 + s2;
    }

    /**
     * Each call returns a new Bundle holding just this one string entry.
     */
    public static Bundle createStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
