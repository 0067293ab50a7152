package app.rail;

/**
 * <rail>数据仓库（接口）</rail>
 *
 */
public interface RailRepository {

}
