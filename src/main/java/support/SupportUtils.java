/*
 * Static helpers for several jobs: reading tagged fields from safe-parcel Parcels, saving, loading
 * and deleting images in a named directory of app storage, locating a system emoji font provider,
 * building channels and execution contexts, and resolving theme attributes. The parcel readers
 * share one layout. Each header int holds an id in its low 16 bits and a size in its high 16 bits.
 * The field readers take the size through readSize, decode the value, then jump to start plus
 * size, so a short decode never leaves the position mid-field.
 */
package support;

import channels.ChannelDefaults;
import channels.ChannelFactory;
import channels.OverflowChannel;
import channels.QueueChannel;

import coroutines.ContextOps;
import coroutines.EmptyExecutionContext;
import coroutines.ExecutionContext;

import font.FontQuery;

import ipc.SignatureHelper;

import jvminternal.ClassRef;
import jvminternal.Preconditions;

import outcome.Failure;

import reflect.TypeRef;

import util.Checks;
import util.Strings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;

import androidx.emoji2.text.p_2;
import androidx.emoji2.text.q_2;

import safeparcel.SafeParcelReader$ParseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public abstract class SupportUtils {
    /**
     * Scans content providers for the LOAD_EMOJI_FONT action and keeps the first whose application
     * has flag bit 1. The signing certificates of that provider's package form the font query.
     * Returns null when no provider qualifies, or when its package cannot be found, which is also
     * logged through Log.wtf.
     */
    public static q_2 createEmojiConfig(Context context) {
        SignatureHelper helper;
        FontQuery fontQuery = null;
        // The helper class depends only on whether the SDK is 28 or newer, and both are built with
        // the same argument.
        if (Build.VERSION.SDK_INT >= 28) {
            helper = new androidx.emoji2.text.c_2(13);
        } else {
            helper = new SignatureHelper(13);
        }
        PackageManager packageManager = context.getPackageManager();
        Checks.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        ProviderInfo provider = null;
        for (ResolveInfo resolveInfo : packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo providerInfo = resolveInfo.providerInfo;
            if (providerInfo != null) {
                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                // Only providers from system apps are accepted.
                if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                    provider = resolveInfo.providerInfo;
                    break;
                }
            }
        }
        if (provider != null) {
            try {
                String authority = provider.authority;
                String packageName = provider.packageName;
                Signature[] signatures = helper.getSignatures(packageManager, packageName);
                ArrayList arrayList = new ArrayList();
                // Every signature goes as raw bytes into one list, so the query holds a single
                // certificate set containing all of them.
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                fontQuery = new FontQuery(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException e2) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e2);
            }
        }
        if (fontQuery != null) {
            return new q_2(new p_2(context, fontQuery));
        }
        return null;
    }

    /**
     * Prefers the application context so the preferences are not bound to a short-lived context,
     * falling back to the given one when that is null. Mode 0 is private mode.
     */
    public static SharedPreferences getPrefs(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return context.getSharedPreferences("com.google.firebase.messaging", 0);
    }

    /**
     * Looks in external storage first when it is mounted, then in internal storage. It falls back
     * to a fixed bundled resource id when filename is empty or the file is in neither place. For
     * example, if external storage is mounted but the file exists only internally, the external
     * check fails and the internal file is decoded. Both directory helpers create the directory as
     * a side effect.
     */
    public static Bitmap loadBitmap(Context context, String directory, String filename) {
        Bitmap bitmapDecodeFile;
        if (!filename.isEmpty()) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File externalDir = getExternalDir(context, directory);
                File file2 = new File(externalDir, filename);
                if (file2.exists()) {
                    return BitmapFactory.decodeFile(file2.getAbsolutePath());
                }
            }
            File internalDir = getInternalDir(context, directory);
            File file3 = new File(internalDir, filename);
            if (file3.exists()) {
                bitmapDecodeFile = BitmapFactory.decodeFile(file3.getAbsolutePath());
            } else {
                return BitmapFactory.decodeResource(context.getResources(), 2131689472);
            }
        } else {
            return BitmapFactory.decodeResource(context.getResources(), 2131689472);
        }
        return bitmapDecodeFile;
    }

    /**
     * Same lookup order as loadBitmap, but returns the absolute path. An empty string means no
     * file, both for an empty filename and for a file found nowhere.
     */
    public static String getFilePath(Context context, String directory, String filename) {
        if (!filename.isEmpty()) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File externalDir = getExternalDir(context, directory);
                File file2 = new File(externalDir, filename);
                if (file2.exists()) {
                    return file2.getAbsolutePath();
                }
            }
            File internalDir = getInternalDir(context, directory);
            File file3 = new File(internalDir, filename);
            if (file3.exists()) {
                return file3.getAbsolutePath();
            }
            return "";
        }
        return "";
    }

    /**
     * An empty context leaves base unchanged. Otherwise the elements of context are folded onto
     * base with the PLUS operation.
     */
    public static ExecutionContext combineContext(ExecutionContext base, ExecutionContext context) {
        Preconditions.checkNotNull(context, "context");
        return context != EmptyExecutionContext.INSTANCE ? (ExecutionContext) context.fold(base, ContextOps.PLUS) : base;
    }

    /**
     * A size of 0 yields null without moving the position. Otherwise the array is decoded and the
     * position is forced to the field's end, skipping any bytes the creator left unread.
     */
    public static Object[] readTypedArray(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] array = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return array;
    }

    /**
     * Accepts only a field whose header declares exactly 4 bytes, then reads them.
     */
    public static int readInt(Parcel parcel, int i) {
        validateFixedSize(parcel, i, 4);
        return parcel.readInt();
    }

    /**
     * Decodes with Base64 flags 0 and streams the bytes to the file. writeStreamToFile already
     * closes the stream when filename is non-empty, and closing a ByteArrayInputStream again has
     * no effect.
     */
    public static void writeBase64ToFile(String directory, String base64String, String filename, Context context) {
        byte[] bytes = base64String.getBytes();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(bytes, 0));
        writeStreamToFile(directory, byteArrayInputStream, filename, context);
        try {
            byteArrayInputStream.close();
        } catch (IOException e2) {
            e2.toString();
        }
    }

    /**
     * Writes to external storage when it is mounted, otherwise to internal storage, overwriting
     * any existing file. Copies in 1024-byte chunks until read returns no bytes or end of stream.
     * Exceptions are caught and not rethrown, so the method returns normally either way. An empty
     * filename does nothing and leaves the input stream open.
     */
    public static void writeStreamToFile(String directory, InputStream inputStream, String filename, Context context) {
        if (!filename.isEmpty()) {
            File dir = "mounted".equals(Environment.getExternalStorageState()) ? getExternalDir(context, directory) : getInternalDir(context, directory);
            File file3 = new File(dir, filename);
            file3.toString();
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file3);
                byte[] bArr = new byte[1024];
                while (true) {
                    int i = inputStream.read(bArr);
                    if (i <= 0) {
                        break;
                    } else {
                        fileOutputStream.write(bArr, 0, i);
                    }
                }
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e3) {
                file3.toString();
            } catch (Exception e2) {
                e2.toString();
            } finally {
                // Runs on every path, so both streams are closed even after a failed write. A
                // second close of an already closed stream is harmless.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e4) {
                    e4.toString();
                }
            }
        }
    }

    /**
     * Like readInt it requires a 4-byte field, and any non-zero int reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int i) {
        validateFixedSize(parcel, i, 4);
        return parcel.readInt() != 0;
    }

    /**
     * Compares a size that is already known, i, with the expected i2. Unlike validateFixedSize it
     * reads nothing from the parcel. The message gives the actual size in decimal and hex.
     */
    public static void validateSize(Parcel parcel, int i, int i2) {
        if (i != i2) {
            String hexString = Integer.toHexString(i);
            StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(i2);
            sb.append(" got ");
            sb.append(i);
            sb.append(" (0x");
            throw new SafeParcelReader$ParseException(Strings.appendAll(sb, hexString, ")"), parcel);
        }
    }

    /**
     * Same pattern as readTypedArray: size 0 gives null, otherwise the binder is read and the
     * position is set to the field's end.
     */
    public static IBinder readBinder(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + size);
        return binder;
    }

    /**
     * Wraps a throwable in a Failure value, which throwIfFailed later unwraps and rethrows.
     */
    public static final Failure wrapException(Throwable th) {
        Preconditions.checkNotNull(th, "exception");
        return new Failure(th);
    }

    /**
     * Reads the size from header i, possibly consuming an extra int, and throws a parse exception
     * unless it equals i2. Example: header 0x00040001 gives size 4, so a 4-byte check passes and
     * the position is left at the value.
     */
    public static void validateFixedSize(Parcel parcel, int i, int i2) {
        int size = readSize(parcel, i);
        if (size != i2) {
            String hexString = Integer.toHexString(size);
            StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(i2);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            throw new SafeParcelReader$ParseException(Strings.appendAll(sb, hexString, ")"), parcel);
        }
    }

    /**
     * After readSize the position is at the field's data, so adding the size lands on the next
     * header without decoding anything.
     */
    public static void skipUnknownField(Parcel parcel, int position) {
        int size = readSize(parcel, position);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Succeeds only when the position sits exactly at the expected end i, such as the value
     * readObjectHeader returns. Both overreading and underreading throw.
     */
    public static void checkEndPosition(Parcel parcel, int i) {
        if (parcel.dataPosition() == i) {
            return;
        }
        throw new SafeParcelReader$ParseException(Strings.withNumber("Overread allowed size end=", i), parcel);
    }

    // A size of 0xFFFF in the header's upper half means the real size follows as an int.
    public static int readSize(Parcel parcel, int i) {
        // -65536 is 0xFFFF0000. The char cast keeps the upper half unsigned, from 0 to 65535.
        // Example: header 0x00080002 returns 8 and reads nothing more, while header 0xFFFF0002
        // reads the next int as the size.
        if ((i & (-65536)) != -65536) {
            return (char) (i >> 16);
        }
        return parcel.readInt();
    }

    /**
     * Maps each primitive class, void included, to its wrapper by name, and non-primitive classes
     * pass through. type must be a ClassRef or the cast throws. The default branch returns the
     * class unchanged.
     */
    public static final Class toJavaClass(TypeRef type) {
        Preconditions.checkNotNull(type, "<this>");
        Class cls = ((ClassRef) type).getJavaClass();
        if (!cls.isPrimitive()) {
            return cls;
        }
        String name = cls.getName();
        switch (name) {
            case "double":
                return Double.class;
            case "short":
                return Short.class;
            case "int":
                return Integer.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "long":
                return Long.class;
            case "void":
                return Void.class;
            case "boolean":
                return Boolean.class;
            case "float":
                return Float.class;
            default:
                return cls;
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Same pattern as readTypedArray. The position is reset to start plus size however far
     * readString went.
     */
    public static String readStringField(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(dataPosition + size);
        return string;
    }

    /**
     * Builds the directory under the app's external Pictures folder and tries to create it. mkdirs
     * also returns false when the directory already exists, and the isDirectory result is
     * discarded, so the File is returned either way.
     */
    public static File getExternalDir(Context context, String directory) {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(externalFilesDir, directory);
        if (!dir.mkdirs()) {
            dir.isDirectory();
        }
        return dir;
    }

    /**
     * Same as getExternalDir, but under the app's internal files directory.
     */
    public static File getInternalDir(Context context, String directory) {
        File filesDir = context.getFilesDir();
        File dir = new File(filesDir, directory);
        if (!dir.mkdirs()) {
            dir.isDirectory();
        }
        return dir;
    }

    /**
     * Same pattern as readTypedArray: size 0 gives null, otherwise the Bundle is read and the
     * position is set to the field's end.
     */
    public static Bundle readBundle(Parcel parcel, int i) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + size);
        return bundle;
    }

    /**
     * When external storage is mounted and holds the file, that copy is deleted and its result
     * returned without touching any internal copy. Otherwise the internal copy is tried. Returns
     * false when the file exists in neither place. Both directories may be created as a side
     * effect.
     */
    public static boolean deleteFile(Context context, String directory, String filename) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalDir = getExternalDir(context, directory);
            File file2 = new File(externalDir, filename);
            if (file2.exists()) {
                return file2.delete();
            }
        }
        File internalDir = getInternalDir(context, directory);
        File file3 = new File(internalDir, filename);
        if (file3.exists()) {
            return file3.delete();
        }
        return false;
    }

    /**
     * Maps capacity and overflow mode to a channel. MAX_VALUE always gives an unbounded
     * QueueChannel. With overflow mode 1, any other capacity gives a QueueChannel sized by
     * capacity, and -2 takes its size from ChannelDefaults. With other modes the result is an
     * OverflowChannel sized by capacity, except that 0 and -2 get one slot.
     */
    public static QueueChannel createChannel(int capacity, int onBufferOverflow, int bufferedCalls) {
        int i = 1;
        // Bit 2 of the third argument forces mode 1. For example, capacity 0 with mode 3 and flags
        // 2 gives QueueChannel(0) instead of OverflowChannel(1, 3).
        if ((bufferedCalls & 2) != 0) {
            onBufferOverflow = 1;
        }
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        return onBufferOverflow == 1 ? new QueueChannel(capacity, null) : new OverflowChannel(capacity, onBufferOverflow, null);
                    }
                    return new QueueChannel(Integer.MAX_VALUE, null);
                }
                return onBufferOverflow == 1 ? new QueueChannel(0, null) : new OverflowChannel(i, onBufferOverflow, null);
            }
            // Per the message, -1 is the CONFLATED capacity. It allows only mode 1 and becomes a
            // one-slot OverflowChannel with mode 2.
            if (onBufferOverflow != 1) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
            }
            return new OverflowChannel(i, 2, null);
        }
        // i starts at 1, so the OverflowChannel built here for -2 with a non-default mode has one
        // slot.
        if (onBufferOverflow == 1) {
            Object sentinel = QueueChannel.SENTINEL;
            ChannelFactory.INSTANCE.getClass();
            i = ChannelDefaults.capacity;
            return new QueueChannel(i, null);
        }
        return new OverflowChannel(i, onBufferOverflow, null);
    }

    /**
     * Reads the header int, accepts it only when its low 16 bits equal 20293, and returns the
     * absolute end, start plus size, for checkEndPosition. Example: a header with upper half 16
     * read at position 0 leaves the position at 4 and returns 20, provided dataSize is at least
     * 20.
     */
    public static int readObjectHeader(Parcel parcel) {
        int i = parcel.readInt();
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if ((char) i == 20293) {
            int i2 = size + dataPosition;
            // An end before the start only arises from a negative size or int overflow of the sum.
            // An end past dataSize means the declared size exceeds the parcel.
            if (i2 >= dataPosition && i2 <= parcel.dataSize()) {
                return i2;
            }
            throw new SafeParcelReader$ParseException(Strings.describeRange(dataPosition, i2, "Size read is invalid start=", " end="), parcel);
        }
        String hexString = Integer.toHexString(i);
        throw new SafeParcelReader$ParseException("Expected object header. Got 0x".concat(String.valueOf(hexString)), parcel);
    }

    /**
     * Same pattern as readTypedArray, decoding through the given creator and then jumping to the
     * field's end.
     */
    public static Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator creator) {
        int size = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + size);
        return parcelable;
    }

    /**
     * Only a ColorDrawable, or a ColorStateListDrawable on API 29 and above, converts. Anything
     * else, including null, gives null.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    /**
     * Any value that is not a Failure, null included, passes through. A Failure's exception is
     * rethrown as is, checked or not.
     */
    public static final void throwIfFailed(Object obj) {
        if (obj instanceof Failure) {
            throw rethrowUnchecked(((Failure) obj).exception);
        }
    }

    /**
     * Uses the attribute's data only when it resolves with type 18, TypedValue.TYPE_INT_BOOLEAN,
     * where non-zero means true. An unresolved attribute or any other type yields z3.
     */
    public static boolean resolveBooleanAttr(Context context, int i, boolean z3) {
        TypedValue typedValue = resolveThemeAttr(context, i);
        return (typedValue == null || typedValue.type != 18) ? z3 : typedValue.data != 0;
    }

    /**
     * Like readInt, but the field must declare exactly 8 bytes.
     */
    public static long readLong(Parcel parcel, int i) {
        validateFixedSize(parcel, i, 8);
        return parcel.readLong();
    }

    /**
     * Resolves through the context's theme with references followed, and returns null when the
     * theme lacks the attribute.
     */
    public static TypedValue resolveThemeAttr(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(i, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Same lookup as resolveThemeAttr, but when unresolved it throws IllegalArgumentException
     * naming the component str and the attribute's resource name.
     */
    public static TypedValue requireThemeAttr(int i, Context context, String str) {
        TypedValue typedValue = resolveThemeAttr(context, i);
        if (typedValue != null) {
            return typedValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.getResources().getResourceName(i)));
    }
}
