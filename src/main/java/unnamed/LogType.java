package unnamed;

/**
 * 日志类型
 */
public enum LogType {
    /**
     * 详细信息
     */
    Verbose,
    /**
     * 调试信息
     */
    Debug,
    /**
     * 行为信息
     */
    Action,
    /**
     * 警告信息
     */
    Warn,
    /**
     * 错误信息
     */
    Error,
    /**
     * 更新信息
     */
    Update,
    /**
     * 统计信息
     */
    Stat
}
