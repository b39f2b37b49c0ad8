/*
 * Defers a ProfileInstallerInitializer step with a stored Context: kind 0 calls its b method, and
 * every other kind calls its c method, on whatever thread runs it.
 */
package androidx.profileinstaller;

import android.content.Context;

public final class c_2 implements Runnable {

    public final int a;

    public final Context b;

    public c_2(Context context, int kind) {
        this.a = kind;
        this.b = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ProfileInstallerInitializer.b(this.b);
                return;
            default:
                ProfileInstallerInitializer.c(this.b);
                return;
        }
    }
}
