/*
 * Provides an output stream whose write discards every byte, so anything written to it is dropped.
 */
package com.draratix.android.sdk.utility;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Outputstream that does absolutely nothing
 *
 */
final class NullOutputStream extends OutputStream {

    @Override
    public final void write(int b) throws IOException {
    }
}
