// Stand-in for the desugar runtime of Android's build tools (not a library any registry serves;
// the compiler's desugar step put these calls into decompiled code): prints a throwable's stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
