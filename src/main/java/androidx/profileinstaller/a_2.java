/*
 * Packages a target object, an int and an argument as a Runnable, so one of several static calls
 * can run later on whichever executor or handler receives it. The kind field picks the call:
 * values 0 to 4 each have their own branch, and any other value goes to MaxAdPlacer.c. The two
 * constructors differ only in the order of the object and int parameters and set the same fields.
 */
package androidx.profileinstaller;

import com.applovin.exoplayer2.d.g_2;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.impl.sdk.utils.l_2;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 implements Runnable {

    public final int a;

    public final Object c;

    public final int b;

    public final Object d;

    public a_2(Object target, int index, Object argument, int kind) {
        this.a = kind;
        this.c = target;
        this.b = index;
        this.d = argument;
    }

    public a_2(Object target, Object argument, int index, int kind) {
        this.a = kind;
        this.c = target;
        this.d = argument;
        this.b = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The int b goes second for DeviceProfileWriter, p_2.b and MaxAdPlacer, but last for the
        // g_2.a_2 and l_2 calls.
        switch (this.a) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) this.c, this.b, this.d);
                return;
            case 1:
                g_2.a_2.b((g_2.a_2) this.c, (g_2) this.d, this.b);
                return;
            case 2:
                p_2.b((CopyOnWriteArraySet) this.c, this.b, (p_2.a_2) this.d);
                return;
            case 3:
                l_2.y((AppLovinPostbackListener) this.c, (String) this.d, this.b);
                return;
            case 4:
                l_2.I((AppLovinAdRewardListener) this.c, (AppLovinAd) this.d, this.b);
                return;
            default:
                MaxAdPlacer.c((MaxAdPlacer) this.c, this.b, (Collection) this.d);
                return;
        }
    }
}
