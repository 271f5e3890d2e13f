package dish.recognize.support;

/**
 * 菜品信息详情列表适配器接口
 */
public interface PagerCallback {
}
