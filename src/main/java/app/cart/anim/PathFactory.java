package app.cart.anim;

/**
 * 路线坐标基于宽 1080 的坐标系，由 ScaledPath 缩放到屏幕宽度
 */
public final class PathFactory {
    /**
     * INSTANCE must stay declared above the static path field, since path is built from INSTANCE
     * during class initialisation and would otherwise see null.
     */
    public static final PathFactory INSTANCE = new PathFactory();

    /**
     * Each arc starts where the previous segment ends, so with forceMoveTo false no connecting
     * line is added and the route is one continuous stroke.
     */
    public final ScaledPath buildPath() {
        ScaledPath path_540_225 = new ScaledPath();
        path_540_225.moveTo(540.0F, 225.0F);
        // 直线
        float POS_360_225 = 540.0F - 240;
        // POS_360_225 is 300, so the first straight runs from (540,225) to (300,225).
        path_540_225.lineTo(POS_360_225, 225.0F);
        // 向左转弯 1
        float POS_123_253 = POS_360_225 - 237;
        float RADIUS_1 = 224;
        float centerY1 = RADIUS_1 + 225.0F;
        // The oval spans x 63..537 and y 225..673; sweeping from -90 to -180 goes from (300,225)
        // to (63,449).
        path_540_225.arcTo(POS_123_253, centerY1 - RADIUS_1, POS_123_253 + 474, centerY1 + RADIUS_1,
                -90, -90, false);
        // 向下直线
        float lineBottomY = centerY1 + 826;
        path_540_225.lineTo(POS_123_253, lineBottomY);
        // 向右转弯 2
        float POS_700_1051 = POS_123_253 + 232;
        float RADIUS_2 = 232;
        float arcBottomY = lineBottomY + 221;
        path_540_225.arcTo(POS_700_1051 - RADIUS_2, arcBottomY - 442, POS_700_1051 + RADIUS_2,
                arcBottomY, -180, -90, false);
        // 向右直线
        float POS_1192_1272 = POS_700_1051 + 492;
        path_540_225.lineTo(POS_1192_1272, arcBottomY);
        // 向上转弯 3
        float POS_959_1054 = POS_1192_1272 + 233;
        float RADIUS_3 = 218;
        float centerY3 = arcBottomY - RADIUS_3;
        path_540_225.arcTo(POS_959_1054 - 466, centerY3 - RADIUS_3, POS_959_1054, centerY3 + RADIUS_3,
                -270, -90, false);
        // 向上直线
        path_540_225.lineTo(POS_959_1054, centerY3 - 916);
        return path_540_225;
    }

    /**
     * Built once at class load, so it uses the screen width at that moment.
     */
    public static final ScaledPath path = INSTANCE.buildPath();

    public final ScaledPath getPath() {
        return path;
    }
}
