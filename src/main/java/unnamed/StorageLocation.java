package unnamed;

/**
 * 储存位置分类
 */
public enum StorageLocation {
    /**
     * 内部储存
     */
    Internal,
    /**
     * 外部储存
     */
    External;
}
