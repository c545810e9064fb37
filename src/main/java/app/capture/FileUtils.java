/*
 * Filesystem helpers for capture storage. They measure the total bytes under a path with a
 * breadth-first queue, delete a file tree children-first, and append newline-terminated lines to a
 * per-stream meta.stream file. writeMetaLine shares state with SessionRecorder: when no stream id
 * exists yet it creates one from the current time and resets the pending counter. The first write
 * after that therefore opens a fresh stream folder.
 */
package app.capture;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.List;

import pro.userx.UserXConfig;

public final class FileUtils {

    /**
     * A missing path gives 0 and a plain file gives its own length. A directory gives the sum of
     * the lengths of every regular file found by walking subfolders through a FIFO queue;
     * directory entries add nothing themselves.
     */
    public static long directorySize(final File root) {
        long result = 0L;
        if (root.exists()) {
            if (!root.isDirectory()) {
                return root.length();
            }
            final List<File> fileQueue = new LinkedList<>();
            fileQueue.add(root);
            while (!fileQueue.isEmpty()) {
                // Taking from the head of the LinkedList gives FIFO order, so folders are visited
                // level by level.
                final File file = fileQueue.remove(0);
                if (!file.exists()) {
                    continue;
                }
                final File[] folder = file.listFiles();
                // listFiles returns null for unreadable folders, and empty folders yield a
                // zero-length array; both are skipped without adding anything.
                if (null != folder && folder.length != 0) {
                    for (File innerFile : folder) {
                        if (innerFile.isDirectory()) {
                            fileQueue.add(innerFile);
                        } else {
                            result += innerFile.length();
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void deleteRecursively(final String path) {
        final File targetFile = new File(path);
        if (!targetFile.exists()) {
            return;
        }
        if (targetFile.isDirectory()) {
            // Children are deleted before their parent because File.delete only removes a
            // directory once it is empty.
            for (File file : targetFile.listFiles()) {
                deleteRecursively(file.getPath());
            }
        }
        targetFile.delete();
    }

    /**
     * Appends value and a newline to <storage>/streams/<streamId>/meta.stream. Returns true only
     * if the write and close succeed; any exception is logged and gives false.
     */
    public static boolean writeMetaLine(final String value) {
        if (SessionRecorder.streamId == null) {
            // The current time in milliseconds becomes the stream id and folder name, and the
            // pending count restarts at 0 with the new stream.
            SessionRecorder.streamId = String.valueOf(System.currentTimeMillis());
            SessionRecorder.pendingCount.set(0);
        }
        boolean result = false;
        final String metaFolder = UserXConfig.getStorageDir() + "/streams/" + SessionRecorder.streamId;
        final File streamDir = new File(metaFolder);
        if (!streamDir.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the writer
            // throws and the catch below returns false.
            streamDir.mkdirs();
        }
        try {
            final File file = new File(metaFolder, "meta.stream");
            // Append mode keeps the lines written earlier for the same stream.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(value);
                writer.write("\n");
                writer.flush();
            }
            result = true;
        } catch (Exception e) {
            UserXLog.error("FileUtils", e.getMessage(), e);
        }
        return result;
    }


}
