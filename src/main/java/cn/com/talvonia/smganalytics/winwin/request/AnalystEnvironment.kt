package cn.com.talvonia.smganalytics.winwin.request

/**
 * 17Win统计服务环境，决定上报的基础地址
 */
enum class AnalystEnvironment {
    TEST,       //测试环境
    PRE,        //预发环境
    RELEASE     //正式环境
}
