package animal.recognize.support;

/**
 * 识别结果viewpager适配器实现的接口
 */
public interface PagerData {

}
