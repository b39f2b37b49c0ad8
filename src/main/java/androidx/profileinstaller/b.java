/*
 * Defers a ProfileInstaller diagnostics report: kind 0 calls ProfileInstaller.b with the stored
 * callback, code and argument, and any other kind calls ProfileInstaller.a with the same three
 * values.
 */
package androidx.profileinstaller;

public final class b implements Runnable {

    public final int a;

    public final ProfileInstaller.DiagnosticsCallback b;

    public final int c;

    public final Object d;

    public b(ProfileInstaller.DiagnosticsCallback callback, int code, Object argument, int kind) {
        this.a = kind;
        this.b = callback;
        this.c = code;
        this.d = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ProfileInstaller.b(this.b, this.c, this.d);
                return;
            default:
                ProfileInstaller.a(this.b, this.c, this.d);
                return;
        }
    }
}
