/*
 * Wraps each file-system call in a static method that logs the call, asks
 * FilesBridge.isFilesEnabled with one fixed package key whether file access is allowed, and only
 * then runs the real java.io, Context or java.nio operation. When access is refused, methods that
 * declare an exception throw a new one with no message, and the rest return false, 0, an empty
 * string or an empty array without touching the disk. The output stream opened from a File and the
 * input stream opened from a String path are also handed to CreativeInfoManager.a. No fields are
 * kept, so each call is decided on its own.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

public class DraraTixFilesBridge {

    /**
     * A refusal comes out as an IOException, which fits the declared throws; when allowed, the
     * result is true only if the file did not exist and was created.
     */
    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        }
        return file.createNewFile();
    }

    /**
     * directory may be null, and File.createTempFile then uses the default temporary directory;
     * the gate is checked first, so a refused call leaves nothing on disk.
     */
    public static File fileCreateTempFile(String prefix, String suffix, File directory) throws IOException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        }
        return File.createTempFile(prefix, suffix, directory);
    }

    /**
     * A false return can mean either that access was refused or that delete itself failed, and the
     * caller cannot tell which.
     */
    public static boolean fileDelete(File file) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileDelete(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return file.delete();
        }
        return false;
    }

    /**
     * When refused, the file is reported as absent even if it is on disk.
     */
    public static boolean fileExists(File file) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileExists(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return file.exists();
        }

        return false;
    }

    /**
     * getPath only reads the stored path string, yet it is still gated; a refused call returns a
     * new empty string, never null.
     */
    public static String fileGetPath(File file) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return file.getPath();
        }
        return new String();
    }

    /**
     * A refused call returns 0, the same value File.length gives for a missing or empty file.
     */
    public static long fileLength(File file) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return file.length();
        }
        return 0L;
    }

    /**
     * Refusal yields an empty array, whereas File.listFiles returns null for a path that is not a
     * readable directory, so a null result can only come from an allowed call.
     */
    public static File[] fileListFiles(File file) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return file.listFiles();
        }

        return new File[0];
    }

    /**
     * False is returned both when refused and when mkdirs creates nothing, including when the
     * directory already exists.
     */
    public static boolean fileMkdirs(File file) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return file.mkdirs();
        }

        return false;
    }

    /**
     * When refused, neither file is touched: oldFile stays where it is and false is returned.
     */
    public static boolean fileRenameTo(File oldFile, File destFile) {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.draratix")) {
            return oldFile.renameTo(destFile);
        }

        return false;
    }

    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        }
        return context.openFileInput(name);
    }

    /**
     * mode goes to Context.openFileOutput unchanged; because the gate is checked first, a refused
     * call neither creates nor truncates the file.
     */
    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        }
        return context.openFileOutput(name, mode);
    }

    /**
     * The gate comes before the constructor, so a refused call creates or truncates nothing. The
     * caller gets whatever stream CreativeInfoManager.a returns, which need not be fos itself.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        }
        Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
        FileOutputStream fos = new FileOutputStream(file);
        return CreativeInfoManager.a("com.draratix", file.getPath(), fos);
    }

    /**
     * Unlike the one-argument overload, this stream is returned directly without passing through
     * CreativeInfoManager.a; append true writes after existing content, false truncates.
     */
    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        }
        Logger.d("SafeDKFiles", "inside fileOutputStreamCtor(File file, boolean append): " + file.getPath());
        return new FileOutputStream(file, append);
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    /**
     * The order differs from the File overload: the stream is opened before the gate is checked,
     * so a missing or unreadable path throws the constructor's own FileNotFoundException whatever
     * the gate says.
     */
    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        FileInputStream fis = new FileInputStream(path);

        if (FilesBridge.isFilesEnabled("com.draratix")) {
            // The return value of CreativeInfoManager.a is ignored here, and the original fis is
            // what the caller receives.
            CreativeInfoManager.a("com.draratix", fis, path);
            return fis;
        }
        // On refusal the already opened descriptor is closed before throwing; a close failure is
        // swallowed because the call ends in FileNotFoundException either way.
        try {
            fis.close();
        } catch (IOException e) {
            // refused either way
        }
        throw new FileNotFoundException();
    }

    /**
     * java.nio.file.Files exists on Android only from API level 26 (O), hence the annotation;
     * options pass through unchanged, and none means a plain read.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static InputStream filesNewInputStream(Path path, OpenOption... options) throws IOException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->filesNewInputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/InputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        }
        return Files.newInputStream(path, options);
    }

    /**
     * With no options, Files.newOutputStream creates the file or truncates an existing one; a
     * refused call throws before either can happen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static OutputStream filesNewOutputStream(Path path, OpenOption... options) throws IOException {
        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->filesNewOutputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/OutputStream;");
        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        }
        return Files.newOutputStream(path, options);
    }
}
