/*
 * Gates file operations behind FilesBridge.isFilesEnabled with one fixed package key: each call is
 * logged first, then either performed through java.io or Context, or refused. A refusal throws a
 * new IOException or FileNotFoundException with no message where the wrapped call declares one,
 * and otherwise returns false, 0, an empty string or an empty array. The output stream opened from
 * a File and the input stream opened from a String path are also passed to CreativeInfoManager.a.
 * printWriterCtor is the one wrapper that logs but never consults the gate. No state is shared, so
 * calls may come in any order.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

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

public class FacebookAudienceNetworkFilesBridge {

    /**
     * A refusal is thrown as an IOException before the disk is touched; when allowed, the result
     * is true only if the file was newly created.
     */
    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new IOException();
        }
        return file.createNewFile();
    }

    /**
     * The gate is checked before File.createTempFile runs, so a refused call creates no file; a
     * null directory means the default temporary directory.
     */
    public static File fileCreateTempFile(String prefix, String suffix, File directory) throws IOException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");

        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new IOException();
        }
        return File.createTempFile(prefix, suffix, directory);
    }

    /**
     * False covers both a refusal and a failed delete, so the caller cannot tell them apart.
     */
    public static boolean fileDelete(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileDelete(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.delete();
        }
        return false;
    }

    public static boolean fileExists(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileExists(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.exists();
        }

        return false;
    }

    /**
     * getName only reads the stored name, yet a refused call still returns an empty string rather
     * than the real name.
     */
    public static String fileGetName(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.getName();
        }

        return new String();
    }

    public static String fileGetPath(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.getPath();
        }
        return new String();
    }

    /**
     * A refused call returns 0, the same as File.length gives for a missing file.
     */
    public static long fileLength(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.length();
        }
        return 0L;
    }

    /**
     * A refused call gives an empty array, never the null that File.listFiles returns for a
     * non-directory.
     */
    public static File[] fileListFiles(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.listFiles();
        }

        return new File[0];
    }

    /**
     * mkdir creates only the last path element and returns false if its parent is missing, unlike
     * fileMkdirs, which also builds any missing parents.
     */
    public static boolean fileMkdir(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileMkdir(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.mkdir();
        }

        return false;
    }

    public static boolean fileMkdirs(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.mkdirs();
        }

        return false;
    }

    public static boolean fileRenameTo(File oldFile, File destFile) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return oldFile.renameTo(destFile);
        }

        return false;
    }

    /**
     * File.setExecutable(value) changes only the owner's execute permission; false means either
     * refused or the permission could not be changed.
     */
    public static boolean fileSetExecutable(File file, boolean value) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileSetExecutable(Ljava/io/File;Z)Z");
        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.setExecutable(value);
        }

        return false;
    }

    /**
     * time is in milliseconds since the epoch; File.setLastModified throws
     * IllegalArgumentException for a negative value, but a refused call returns false before that
     * check is reached.
     */
    public static boolean fileSetLastModified(File file, long time) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileSetLastModified(Ljava/io/File;J)Z");
        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            return file.setLastModified(time);
        }

        return false;
    }

    /**
     * The writer is wrapped without automatic flushing, so output reaches it only on flush or
     * close; with no gate check, this never refuses.
     */
    public static PrintWriter printWriterCtor(Writer writer) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(writer);
    }

    /**
     * name is resolved by Context.openFileInput inside the app's private files directory; a
     * refusal throws before that lookup.
     */
    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new FileNotFoundException();
        }
        return context.openFileInput(name);
    }

    /**
     * mode goes to Context.openFileOutput unchanged; the gate is checked first, so a refused call
     * neither creates nor truncates the file.
     */
    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws
            FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new FileNotFoundException();
        }
        return context.openFileOutput(name, mode);
    }

    /**
     * The gate comes before the constructor, so nothing is created or truncated on refusal; the
     * caller gets the stream returned by CreativeInfoManager.a, which need not be fos itself.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new FileNotFoundException();
        }
        Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
        FileOutputStream fos = new FileOutputStream(file);
        return CreativeInfoManager.a("com.facebook.ads", file.getPath(), fos);
    }

    /**
     * The gate is checked on each write, whether or not the stream was opened through this class;
     * on refusal no bytes are written and an IOException is thrown.
     */
    public static void fileOutputStreamWrite(FileOutputStream fos, byte[] bytes) throws IOException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new IOException();
        }
        fos.write(bytes);
    }

    /**
     * The stream is opened only after the gate passes and is returned as is.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    /**
     * Opening comes before the gate check, so a missing path fails with the constructor's own
     * FileNotFoundException whatever the gate says.
     */
    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        FileInputStream fis = new FileInputStream(path);

        if (FilesBridge.isFilesEnabled("com.facebook.ads")) {
            // The result of CreativeInfoManager.a is ignored, and the original fis is returned.
            CreativeInfoManager.a("com.facebook.ads", fis, path);
            return fis;
        }
        // On refusal the open descriptor is closed before throwing; a close failure is ignored
        // because the call ends in FileNotFoundException anyway.
        try {
            fis.close();
        } catch (IOException e) {
            // refused either way
        }
        throw new FileNotFoundException();
    }

    /**
     * RandomAccessFile rejects any mode other than r, rw, rws or rwd with
     * IllegalArgumentException, but a refused call throws FileNotFoundException before the mode is
     * ever checked.
     */
    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (!FilesBridge.isFilesEnabled("com.facebook.ads")) {
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(file, mode);
    }

}
