package dish.recognize.support;

/**
 * 选择图片类型时，类型列表项选择监听器
 */
public interface FolderSelectListener {

}
