/*
 * Stands in for FileOutputStream and FileInputStream constructors called on behalf of the Embrace
 * SDK package. Each method logs the call, builds the stream itself, then passes the stream and
 * path to CreativeInfoManager.a along with that package name. The output variant returns whatever
 * a returns, while the input variant returns its own stream.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class EmbraceioFilesBridge {

    public EmbraceioFilesBridge() {

    }

    //fileOutputStreamCtor(java.io.File) java.io.FileOutputStream
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException
    {
        Logger.d("EmbraceioFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/EmbraceioFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

    	// Logging sits in its own try block, so a failure while building the message cannot stop
    	// the stream from being opened.
    	try {
			Logger.d("SafeDKFiles", "fileOutputStreamCtor started, file = " + (file != null ? file.getPath() : "NA"));
		} catch (Throwable th) {
			Logger.d("SafeDKFiles", "fileOutputStreamCtor Exception : " + th.getMessage());
		}
        FileOutputStream ret = new FileOutputStream(file);
        // A null file already threw NullPointerException in the constructor above, so
        // file.getPath() here always has a file.
        return CreativeInfoManager.a("io.embrace.android.embracesdk", file.getPath(), ret);
    }

    //fileInputStreamCtor(java.lang.String) java.io.FileInputStream
    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException
    {
        Logger.d("EmbraceioFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/EmbraceioFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        
		// Unlike the output method, this log has no try guard; a null path prints as "null"
		// through string concatenation.
		Logger.d("SafeDKFiles", "fileInputStreamCtor started, path = " + path);
    	FileInputStream ret = new FileInputStream(path);
    	CreativeInfoManager.a("io.embrace.android.embracesdk", ret, path);
    	return ret;
    }
}
