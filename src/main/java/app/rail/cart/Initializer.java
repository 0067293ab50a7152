/*
 * Zero-argument function used by CartManager's synchronized lazy; each invoke builds a new
 * CartManager, so the lazy calls it once.
 */
package app.rail.cart;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Lazy initializer that creates the CartManager instance. */
public final class Initializer extends Lambda<CartManager> implements Function0<CartManager> {

    public Initializer() {
        super(0);
    }

    @Override
    public final CartManager invoke() {
        return new CartManager(null);
    }

    public static final Initializer instance = new Initializer();
}
