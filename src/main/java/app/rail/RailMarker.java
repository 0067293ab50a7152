package app.rail;

/**
 * <rail>Presenter抽象（接口）</rail>
 *
 */
public interface RailMarker {

}
