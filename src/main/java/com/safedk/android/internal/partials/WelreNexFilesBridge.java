/*
 * Wraps java.io file calls made for the key "com.WelreNex": each method logs the call, then runs
 * it only when FilesBridge.isFilesEnabled allows file access for that key. When access is off,
 * query methods return a neutral value, while the FileOutputStream, FileInputStream and
 * RandomAccessFile constructors and the read call throw instead. The class holds no state, so the
 * answer can change from one call to the next.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

public class WelreNexFilesBridge {

    /**
     * A false result when access is disabled looks the same as a file that really lacks execute
     * permission.
     */
    public static boolean fileCanExecute(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileCanExecute(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.canExecute();
        }
        return false;
    }

    public static boolean fileCanRead(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.canRead();
        }
        return false;
    }

    public static boolean fileCanWrite(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.canWrite();
        }
        return false;
    }

    /**
     * A disabled check leaves the file in place and returns false, the same result as a failed
     * delete.
     */
    public static boolean fileDelete(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.delete();
        }
        return false;
    }

    public static boolean fileExists(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.exists();
        }
        return false;
    }

    /**
     * Disabled access returns a new empty String rather than null, so string operations on the
     * result still work but see no path.
     */
    public static String fileGetPath(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.getPath();
        }
        return new String();
    }

    /**
     * The disabled value 0 is also what File.length reports for a missing file, so callers see an
     * absent or empty file.
     */
    public static long fileLength(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.length();
        }
        return 0;
    }

    /**
     * Disabled access yields an empty array. When access is enabled, File.list itself can still
     * return null for a non-directory or an I/O error.
     */
    public static String[] fileList(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.list();
        }
        return new String[0];
    }

    public static boolean fileMkdirs(File f) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return f.mkdirs();
        }
        return false;
    }

    /**
     * Unlike the other methods, this one has no FilesBridge check. It always builds the
     * PrintWriter around the given Writer.
     */
    public static PrintWriter printWriterCtor(Writer out) {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(out);
    }

    /**
     * When enabled, the stream is opened first, which can create or truncate the file. It is then
     * passed with the path to CreativeInfoManager.a, and the caller receives that method's result.
     * When disabled, the caller gets FileNotFoundException as if the file could not be opened.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            return CreativeInfoManager.a("com.WelreNex", file.getPath(), fileOutputStream);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * The FileInputStream is returned directly and is not passed through CreativeInfoManager,
     * unlike the output stream.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * A disabled check throws IOException rather than returning -1, so a read loop ends with an
     * exception instead of at end of stream.
     */
    public static int fileInputStreamRead(FileInputStream fis, byte[] b) throws IOException {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return fis.read(b);
        } else {
            throw new IOException();
        }
    }

    /**
     * mode is passed through unchanged, so when access is enabled an invalid mode still fails
     * inside RandomAccessFile.
     */
    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("WelreNexFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/WelreNexFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (FilesBridge.isFilesEnabled("com.WelreNex")) {
            return new RandomAccessFile(file, mode);
        } else {
            throw new FileNotFoundException();
        }
    }

}
