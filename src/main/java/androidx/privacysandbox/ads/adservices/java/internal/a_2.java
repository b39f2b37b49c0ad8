/*
 * Lets one class act as the callback for several unrelated interfaces: a future resolver, a
 * critical section, a debugger click listener, a flow-completion listener and two listener-event
 * callbacks. Each callback casts the two stored objects to the types its target expects and
 * forwards them, with any argument it receives, to a static method elsewhere. The creator must
 * pair the selector with objects of matching types, or a cast throws ClassCastException.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.applovin.exoplayer2.a.b;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.m;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.exoplayer2.m.o;
import com.applovin.impl.mediation.debugger.ui.d.d;
import com.applovin.impl.privacy.a.c_2;
import com.applovin.impl.sdk.n;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;

import kotlinx.coroutines.Deferred;

public final class a_2 implements CallbackToFutureAdapter.Resolver, p_2.a_2, p_2.b, d.a_2, c_2.b, SynchronizationGuard.CriticalSection {
    /**
     * Selector read only by execute and invoke(Object); for example, 11 makes execute call
     * Uploader.g, and any other value makes it call Uploader.c.
     */
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Argument order differs from field order: target goes to b, arg to c and kind to a.
     */
    public a_2(Object target, Object arg, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.b, this.c, completer);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Only 11 is tested, so every other selector, including those meant for invoke, takes the
        // Map branch and needs c to be a Map.
        switch (this.a) {
            case 11:
                return Uploader.g((Uploader) this.b, (Iterable) this.c);
            default:
                return Uploader.c((Uploader) this.b, (Map) this.c);
        }
    }

    @Override // com.applovin.impl.mediation.debugger.ui.d.d.a_2
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 section, com.applovin.impl.mediation.debugger.ui.d.c_2 item) {
        com.applovin.impl.mediation.debugger.ui.f.a_2.a((com.applovin.impl.mediation.debugger.ui.f.a_2) this.b, (n) this.c, section, item);
    }

    @Override // com.applovin.impl.privacy.a.c_2.b
    public final void onFlowCompleted(c_2.a_2 result) {
        c_2.e((c_2) this.b, (c_2.b) this.c, result);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        // Unlisted selectors such as 0 or 3 reach the default branch, so c must be of type m
        // there; every case casts b to b.a_2 and passes the listener last.
        switch (this.a) {
            case 1:
                com.applovin.exoplayer2.a.a_2.v((b.a_2) this.b, (an.a_2) this.c, (b) listener);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.g0((b.a_2) this.b, (ak) this.c, (b) listener);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.W((b.a_2) this.b, (ac) this.c, (b) listener);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.d0((b.a_2) this.b, (com.applovin.exoplayer2.g.a_2) this.c, (b) listener);
                return;
            case 6:
                com.applovin.exoplayer2.a.a_2.k((b.a_2) this.b, (am) this.c, (b) listener);
                return;
            case 7:
                com.applovin.exoplayer2.a.a_2.w((b.a_2) this.b, (o) this.c, (b) listener);
                return;
            default:
                com.applovin.exoplayer2.a.a_2.h0((b.a_2) this.b, (m) this.c, (b) listener);
                return;
        }
    }

    @Override // com.applovin.exoplayer2.l.p_2.b
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m flags) {
        // Ignores the selector, casts b to com.applovin.exoplayer2.a.a_2 itself rather than to
        // b.a_2, and forwards the flags unchanged.
        com.applovin.exoplayer2.a.a_2.N((com.applovin.exoplayer2.a.a_2) this.b, (an) this.c, (b) listener, flags);
    }
}
