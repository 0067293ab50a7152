/*
 * Supplies the no-argument function that GuideManager's synchronized lazy singleton invokes once
 * to build its instance.
 */
package app.guide;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GuideManagerFactory extends Lambda<GuideManager> implements Function0<GuideManager> {
    public static final GuideManagerFactory INSTANCE = new GuideManagerFactory();

    public GuideManagerFactory() {
        super(0);
    }

    @Override
    public final GuideManager invoke() {
        return new GuideManager(null);
    }
}
