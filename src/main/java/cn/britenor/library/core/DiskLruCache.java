/*
 * Least-recently-used cache on disk that holds valueCount files per key and deletes the oldest
 * entries once their total length passes maxSize. open validates arguments, checks a version stamp
 * and rebuilds the in-memory size table from the files already on disk. Writers call edit, write
 * through the Editor's streams into ".tmp" files and then commit or abort. completeEdit renames
 * the temporary files, records the lengths and trims. Readers call get and receive a Snapshot of
 * open streams. Methods that use the maps are synchronized on the cache, and an open edit shields
 * its key from removal and trimming.
 */
package cn.britenor.library.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A size-bounded cache on disk. Each value is one file named "key.index" in the directory; an
 * edit writes "key.index.tmp" and renames it on commit. Sizes are kept in memory in access order,
 * and the least recently used entries are deleted once the total passes maxSize. On open the
 * order is rebuilt from the files' modification times. A change of appVersion or valueCount
 * empties the directory.
 */
public final class DiskLruCache {

    /**
     * Holds "appVersion valueCount"; its name fails FILE_PATTERN, so load never treats it as a
     * value.
     */
    private static final String VERSION_FILE = "cache.version";
    private static final String TMP_SUFFIX = ".tmp";
    /**
     * Keys are lowercase letters, digits, '_' or '-', 1 to 120 characters; a 32-character hex MD5
     * fits.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    /**
     * Group 1 is the key and group 2 the value index, e.g. "ab12.1" gives key "ab12" and index 1.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("([a-z0-9_-]{1,120})\\.(\\d+)");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    /**
     * Bound and size count bytes, the sum of the files' lengths; size covers only complete entries
     * in entries.
     */
    private long maxSize;
    private long size;
    private boolean closed;

    /**
     * Complete entries, least recently used first.
     */
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * At most one open Editor per key.
     */
    private final Map<String, Editor> editors = new HashMap<>();

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        // Rejects a zero or negative bound and value count before touching the disk.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.load();
        return cache;
    }

    private void load() throws IOException {
        // E.g. appVersion 3 and valueCount 2 give "3 2". A missing or unreadable stamp file reads
        // as null and also counts as a mismatch.
        String stamp = appVersion + " " + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        if (!stamp.equals(readText(versionFile))) {
            // The wipe also removes the old stamp, which is then written anew; nothing is loaded.
            deleteContents(directory);
            writeText(versionFile, stamp);
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Times read once: another writer may touch a file while the list is sorted.
        final Map<File, Long> modified = new HashMap<>();
        for (File file : files) {
            modified.put(file, file.lastModified());
        }
        // Sorting oldest first makes the insertion order of found, and so of entries, match least
        // recently used first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(modified.get(a), modified.get(b));
            }
        });
        // A key takes its place in the order from its oldest file, the first one met.
        Map<String, long[]> found = new LinkedHashMap<>();
        for (File file : files) {
            String name = file.getName();
            // A leftover ".tmp" file comes from an edit that never finished, so it is removed.
            if (name.endsWith(TMP_SUFFIX)) {
                file.delete();
                continue;
            }
            Matcher matcher = FILE_PATTERN.matcher(name);
            // Other files in the directory are left in place and ignored.
            if (!matcher.matches()) {
                continue;
            }
            int index = Integer.parseInt(matcher.group(2));
            // Indexes at or beyond valueCount cannot be read, so their files are deleted.
            if (index >= valueCount) {
                file.delete();
                continue;
            }
            String key = matcher.group(1);
            long[] lengths = found.get(key);
            if (lengths == null) {
                lengths = new long[valueCount];
                // -1 marks a value not yet found, which isComplete and sum treat as missing.
                Arrays.fill(lengths, -1);
                found.put(key, lengths);
            }
            lengths[index] = file.length();
        }
        for (Map.Entry<String, long[]> entry : found.entrySet()) {
            // E.g. with valueCount 2, only "k.0" present gives {len, -1}, and that file is
            // deleted.
            if (isComplete(entry.getValue())) {
                entries.put(entry.getKey(), entry.getValue());
                size += sum(entry.getValue());
            } else {
                deleteFiles(entry.getKey());
            }
        }
        // The files on disk may already exceed a smaller maxSize than before.
        trimToSize();
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // A second edit of the same key gets null until the first commits or aborts. The key need
        // not exist yet.
        if (editors.containsKey(key)) {
            return null;
        }
        Editor editor = new Editor(key);
        editors.put(key, editor);
        return editor;
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // In access order, this lookup makes the key the most recently used.
        long[] lengths = entries.get(key);
        if (lengths == null) {
            return null;
        }
        // Every value file is opened up front so the snapshot stays readable even if the entry is
        // replaced later.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = cleanFile(key, i);
                ins[i] = new FileInputStream(file);
                // Refreshing the modification time lets the next open restore this key as recently
                // used.
                file.setLastModified(System.currentTimeMillis());
            }
        } catch (FileNotFoundException e) {
            // A file went away behind the cache's back: the entry is dropped.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            removeEntry(key);
            return null;
        }
        // The caller owns the streams and must close the snapshot.
        return new Snapshot(ins);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // Fails while the key is being edited, and for keys with no complete entry.
        if (editors.containsKey(key) || !entries.containsKey(key)) {
            return false;
        }
        removeEntry(key);
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public synchronized void setMaxSize(long maxSize) {
        // A smaller bound deletes least recently used entries at once.
        this.maxSize = maxSize;
        trimToSize();
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Values are written straight to their files, so there is nothing to flush but the size bound.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // The list is copied because each abort removes its editor from the map during the loop.
        for (Editor editor : new ArrayList<>(editors.values())) {
            editor.abortQuietly();
        }
        // Trimming runs before the flag is set; afterwards every checked method throws
        // IllegalStateException.
        trimToSize();
        closed = true;
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    public void delete() throws IOException {
        // close aborts open edits first. The stamp file is deleted too, so a later open on this
        // directory starts empty.
        close();
        synchronized (this) {
            deleteContents(directory);
            entries.clear();
            size = 0;
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void validateKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match " + KEY_PATTERN.pattern() + ": \"" + key + "\"");
        }
    }

    /**
     * E.g. key "ab12", index 0 gives "ab12.0"; dirtyFile gives "ab12.0.tmp".
     */
    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + TMP_SUFFIX);
    }

    private void removeEntry(String key) {
        // An unknown key leaves size unchanged, but any clean files with that name are still
        // deleted.
        long[] lengths = entries.remove(key);
        if (lengths != null) {
            size -= sum(lengths);
        }
        deleteFiles(key);
    }

    private void deleteFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
    }

    /**
     * Walks from the least recently used entry until size is within maxSize. E.g. bound 100 with
     * A=60 then B=50 (size 110) removes A and leaves 50.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, long[]>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, long[]> eldest = it.next();
            // A key being edited is skipped, because commit will rewrite its files and its size.
            if (editors.containsKey(eldest.getKey())) {
                continue;
            }
            it.remove();
            size -= sum(eldest.getValue());
            deleteFiles(eldest.getKey());
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        // A second commit or abort by the same editor throws here.
        if (editors.get(key) != editor) {
            throw new IllegalStateException("edit already finished");
        }
        // The editor is released before any failure below, so the key can be edited again even if
        // this commit throws.
        editors.remove(key);
        long[] old = entries.get(key);
        // An abort deletes only temporary files; the old clean values and the entry remain.
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                dirtyFile(key, i).delete();
            }
            return;
        }
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            File clean = cleanFile(key, i);
            // Only values opened with newOutputStream are replaced; the others keep their old
            // clean file.
            if (editor.written[i]) {
                if (!dirty.exists()) {
                    throw new IOException("value " + i + " of " + key + " was not written");
                }
                // renameTo may not replace an existing file, so the old clean file is removed
                // first.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot rename " + dirty);
                }
            } else if (old == null) {
                // A new entry needs every value.
                for (int j = 0; j < valueCount; j++) {
                    dirtyFile(key, j).delete();
                }
                // Clean files already renamed for lower indexes are deleted too, so a half-written
                // new entry leaves nothing behind.
                deleteFiles(key);
                throw new IllegalStateException("new entry " + key + " did not get value " + i);
            }
            // For a value left untouched this reads the old file's length.
            lengths[i] = clean.length();
        }
        // E.g. old {10, 20} with value 0 rewritten as 15 gives size -30 +35, a net +5.
        if (old != null) {
            size -= sum(old);
        }
        entries.put(key, lengths);
        size += sum(lengths);
        // The committed key is now the newest. It is removed last, but an entry larger than
        // maxSize on its own is still deleted.
        trimToSize();
    }

    /**
     * False as soon as any value is missing (-1).
     */
    private boolean isComplete(long[] lengths) {
        for (long length : lengths) {
            if (length < 0) {
                return false;
            }
        }
        return true;
    }

    private static long sum(long[] lengths) {
        long total = 0;
        for (long length : lengths) {
            // Missing values (-1) count as zero rather than reducing the total.
            total += Math.max(0, length);
        }
        return total;
    }

    /**
     * Recurses so subdirectories are emptied before their own delete.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * Returns null for a missing file or a read error, which load treats as a stamp mismatch.
     */
    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads until the buffer is full or the stream ends; trim drops a trailing newline or
            // spaces.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeText(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(UTF_8));
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Writes the values of one entry. Nothing is visible to readers until commit.
     */
    public final class Editor {
        /**
         * Edits are created only through edit, which records them in editors.
         */
        private final String key;
        /**
         * An index is set when its stream is opened, even if nothing is written; commit then
         * stores an empty value.
         */
        private final boolean[] written;
        /**
         * Streams are kept so commit and abort can close them before renaming or deleting.
         */
        private final List<OutputStream> streams = new ArrayList<>();

        private Editor(String key) {
            this.key = key;
            this.written = new boolean[valueCount];
        }

        /**
         * The index must lie between 0 and valueCount - 1, and the edit must still be open.
         * Opening the same index twice restarts its temporary file from empty.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index + " not in 0.." + (valueCount - 1));
            }
            synchronized (DiskLruCache.this) {
                if (editors.get(key) != this) {
                    throw new IllegalStateException("edit already finished");
                }
                written[index] = true;
                // FilterOutputStream writes arrays one byte at a time by default; the override
                // passes each array through in one call.
                OutputStream stream = new FilterOutputStream(new FileOutputStream(dirtyFile(key, index))) {
                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                    }
                };
                streams.add(stream);
                return stream;
            }
        }

        /**
         * Streams are closed before the rename so every byte is in the file whose length is
         * recorded.
         */
        public void commit() throws IOException {
            closeStreams();
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            closeStreams();
            completeEdit(this, false);
        }

        /**
         * Used by close, where a failing abort must not stop the other edits from ending.
         */
        private void abortQuietly() {
            try {
                abort();
            } catch (IOException | IllegalStateException ignored) {
                // the entry stays as it was
            }
        }

        private void closeStreams() {
            for (OutputStream out : streams) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // a failed close leaves a short file, caught by the length check on read
                }
            }
            streams.clear();
        }
    }

    /**
     * The values of an entry as they were when get was called.
     */
    public final class Snapshot implements java.io.Closeable {
        /**
         * One stream per value index, already open.
         */
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * An index outside 0 to valueCount - 1 throws ArrayIndexOutOfBoundsException.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        /**
         * Closes every stream; the snapshot cannot be read afterwards.
         */
        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }
}
