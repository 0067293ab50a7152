/*
 * Acts as the factory behind WeChatShare's lazy holder. invoke builds a new WeChatShare each time
 * it runs, and INSTANCE is the one shared factory object, created in the static block.
 */
package app.wechat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda<WeChatShare> implements Function0<WeChatShare> {
    @Override
    public final WeChatShare invoke() {
        return new WeChatShare();
    }

    public static final InstanceInitializer INSTANCE;

    public InstanceInitializer() {
        super(0);
    }

    static {
        InstanceInitializer instance = new InstanceInitializer();
        INSTANCE = instance;
    }
}
