/*
 * Builds one open route in a 1080-wide design space. From (540,225) it runs straight left, turns
 * down on a quarter-ellipse, runs down, turns right, runs right, turns up and runs up, ending at
 * (1020,362). Each arc starts exactly where the previous line ended, so arcTo with forceMoveTo
 * false adds no joining segment.
 */
package app.cart.anim;

/**
 * 路线坐标基于宽 1080 的坐标系，由 ScaledPath 缩放到屏幕宽度
 */
public final class PathFactory {
    public static final PathFactory INSTANCE = new PathFactory();

    public final ScaledPath buildPath() {
        ScaledPath path_540_225 = new ScaledPath();
        path_540_225.moveTo(540.0F, 225.0F);
        // 直线
        float topRunEndX = 540.0F - 240;
        // topRunEndX is 300, so the first straight runs from (540,225) to (300,225).
        path_540_225.lineTo(topRunEndX, 225.0F);
        // 向左转弯 1
        float leftRunX = topRunEndX - 237;
        float RADIUS_1 = 224;
        float centerY1 = RADIUS_1 + 225.0F;
        // The oval spans x 63..537 and y 225..673. It starts at -90, its top point (300,225), and
        // sweeping -90 ends at its left point (63,449).
        path_540_225.arcTo(leftRunX, centerY1 - RADIUS_1, leftRunX + 474, centerY1 + RADIUS_1,
                -90, -90, false);
        // 向下直线
        float lineBottomY = centerY1 + 826;
        path_540_225.lineTo(leftRunX, lineBottomY);
        // 向右转弯 2
        float bottomRunStartX = leftRunX + 232;
        float RADIUS_2 = 232;
        float arcBottomY = lineBottomY + 221;
        // Centre is (295,1275): the arc goes from the left point (63,1275) to the bottom point
        // (295,1496).
        path_540_225.arcTo(bottomRunStartX - RADIUS_2, arcBottomY - 442, bottomRunStartX + RADIUS_2,
                arcBottomY, -180, -90, false);
        // 向右直线
        float bottomRunEndX = bottomRunStartX + 492;
        path_540_225.lineTo(bottomRunEndX, arcBottomY);
        // 向上转弯 3
        float rightRunX = bottomRunEndX + 233;
        float RADIUS_3 = 218;
        float centerY3 = arcBottomY - RADIUS_3;
        // Start -270 is the bottom point (787,1496); the arc ends at the right point (1020,1278)
        // before the final run up to y 362.
        path_540_225.arcTo(rightRunX - 466, centerY3 - RADIUS_3, rightRunX, centerY3 + RADIUS_3,
                -270, -90, false);
        // 向上直线
        path_540_225.lineTo(rightRunX, centerY3 - 916);
        return path_540_225;
    }

    /**
     * Declared after INSTANCE, so INSTANCE is already set when this runs at class load; every
     * getPath call returns this same object.
     */
    public static final ScaledPath path = INSTANCE.buildPath();

    public final ScaledPath getPath() {
        return path;
    }
}
