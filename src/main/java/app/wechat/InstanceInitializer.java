package app.wechat;

import d.t.a.a_2;
import d.t.b.e_2;

/**
 * Builds the WeChatShare held by WeChatShare.lazyInstance; INSTANCE is the one initializer passed
 * there.
 */
public final class InstanceInitializer extends e_2<WeChatShare> implements a_2<WeChatShare> {
    @Override
    public final WeChatShare a() {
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
