package com.draratix.android.sdk.utility;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Outputstream that does absolutely nothing
 *
 */
final class DiskLruCacheClosure2 extends OutputStream {

    @Override
    public final void write(int arg0) throws IOException {
    }
}
