/*
 * Wraps Android asset streams so the code above can read resources by path, and keeps every open
 * wrapper in two shared static tables: a list in opening order and a map from asset path to its
 * stream. open2 strips a leading slash and closes any stream already open for the same path before
 * opening a new one. It then registers the new wrapper and, past ten entries, closes the oldest.
 * close() takes the wrapper out of both tables before closing, so closing from open2 and closing
 * by a caller follow the same path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.microemu.android.MicroEmulatorActivity;

public class CachedAssetStream extends DataInputStream {
    /**
     * Opening order, oldest first; element 0 is the stream open2 closes once the count passes ten.
     */
    static Vector openStreams = new Vector();
    /**
     * Keys are asset paths without a leading slash; each maps to the wrapper last opened for that
     * path.
     */
    static HashMap streamsByName = new HashMap();

    InputStream source;

    String name;

    public CachedAssetStream(String name, InputStream source) {
        super(source);
        this.source = source;
        this.name = name;
    }

    // Opens an asset; keeps at most ten streams open, closing the oldest beyond that
    public static InputStream open2(Object caller, String path) {
        System.out.println("Read resource: " + path);
        Context context = (Context) MicroEmulatorActivity.c.get();
        // With no context available nothing is opened and the caller gets null.
        if (context != null) {
            try {
                // Asset paths are relative, so "/ui/bl.png" becomes "ui/bl.png"; this also keeps
                // map keys consistent for both spellings.
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }

                if (streamsByName.containsKey(path)) {
                    Log.i("AndroidResource", "autoclose: " + path);
                    InputStream previous = (InputStream) streamsByName.get(path);
                    // close() removes the old wrapper from both tables, so the put below replaces
                    // the entry instead of leaving a stale one.
                    previous.close();
                }

                InputStream stream = context.getResources().getAssets().open(path);
                Log.i("AndroidResource", path);
                if (stream != null) {
                    CachedAssetStream cached = new CachedAssetStream(path, stream);
                    openStreams.add(cached);
                    streamsByName.put(path, cached);
                    // Adding the eleventh wrapper makes the size 11; closing element 0 removes it
                    // from the list and brings the count back to 10.
                    if (openStreams.size() > 10) {
                        Log.i("AndroidResource", "autoclose: " + path);
                        ((InputStream) openStreams.elementAt(0)).close();
                    }

                    return cached;
                } else {
                    Log.e("AndroidResource", "cannot open file: " + path);
                    return null;
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset, is logged and turned into null, so callers
                // must check the result.
                Log.e("AndroidResource", "cannot open file: " + path + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void close() throws IOException {
        openStreams.remove(this);
        streamsByName.remove(this.name);
        super.close();
        this.source.close();
    }
}
