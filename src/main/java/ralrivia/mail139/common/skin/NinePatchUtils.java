package ralrivia.mail139.common.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads compiled nine-patch images of a skin from the assets, and the content padding stored in
 * their chunk.
 */
public class NinePatchUtils {

    private static final String TAG = "NinePatchUtils";
    /** Offset of paddingLeft in the serialized chunk (4 counts, xDivs and yDivs offsets). */
    private static final int PADDING_OFFSET = 12;

    public static Bitmap readFromAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Sets padding from the chunk (left, right, top, bottom); leaves it alone when there is none. */
    public static void readPaddingFromChunk(byte[] chunk, Rect padding) {
        if (chunk == null || chunk.length < PADDING_OFFSET + 16) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        padding.left = buffer.getInt(PADDING_OFFSET);
        padding.right = buffer.getInt(PADDING_OFFSET + 4);
        padding.top = buffer.getInt(PADDING_OFFSET + 8);
        padding.bottom = buffer.getInt(PADDING_OFFSET + 12);
    }

    public static void printChunkInfo(Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || chunk.length < 4) {
            Log.d(TAG, "no nine-patch chunk");
            return;
        }
        Log.d(TAG, "xDivs=" + chunk[1] + " yDivs=" + chunk[2] + " colors=" + chunk[3]);
    }
}
