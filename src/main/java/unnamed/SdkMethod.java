package unnamed;

public enum SdkMethod {
    /**
     * 初始化SDK
     */
    InitSdk,
    /**
     * 获取用户令牌sid
     */
    GetSid,
    /**
     * 账户登录
     */
    Login,
    /**
     * 下单支付
     */
    Pay,
    /**
     * 支付初始化
     */
    PayInitial,
    /**
     * 进入SDK
     */
    EnterUI,
    /**
     * 进入用户中心
     */
    EnterUserCenter,
    /**
     * 角色信息提交接口
     */
    SubmitExtendData,
    /**
     * 切换区服
     */
    NotifyZone,
    /**
     * 创建悬浮窗
     */
    CreateFloatButton,
    /**
     * 显示悬浮窗
     */
    ShowFloatButton,
    /**
     * 销毁悬浮窗
     */
    DestroyFloatButton,
    /**
     * 游客登录
     */
    LoginGuest,
    /**
     * 游客绑定
     */
    BindGuest,
    /**
     * U点充值
     */
    UPointCharge,
    /**
     * 账户登出
     */
    Logout,
    /**
     * 退出SDK
     */
    ExitSdk,
    /**
     * 登出通知监听器
     */
    SetLogoutNotifyListener,
    /**
     * 检测和下载
     */
    CheckAndDownload,
    /**
     * 解压资源
     */
    Unzip,
    /**
     * 重置密码
     */
    Resetpwd,
    /**
     * Activity回调
     */
    ActivityCallback,
}
