package unnamed;

/**
 * 日志等级
 */
public enum LogLevel {
    /**
     * 信息
     */
    Info,
    /**
     * 错误
     */
    Error,
    /**
     * 调试信息
     */
    Debug
}
