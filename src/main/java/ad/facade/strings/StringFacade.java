package ad.facade.strings;

import ad.splash.SettingsFactory.AppContext;

/**
 * 字符串门面类 —— 将字符串交给 AppContext 处理
 */
public class StringFacade {

    /**
     * 获取处理后的字符串
     * @param index 输入字符串
     * @return AppContext 返回的字符串
     */
    public static String resolveString(String index) {
        return AppContext.resolveString(index);
    }
}
