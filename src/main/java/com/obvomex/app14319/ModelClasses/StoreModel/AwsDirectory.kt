/*
 * Groups one settings object per app area. Each field starts as a fresh default instance, and only
 * Dashboard can never be null.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class AwsDirectory(
    val AppIcon: AppIcon? = AppIcon(),
    val Dashboard: Dashboard = Dashboard(),
    val LoginRegister: LoginRegister? = LoginRegister(),
    val Profile: Profile? = Profile(),
    val PushNotification: PushNotification? = PushNotification(),
    val SplashScreen: SplashScreen? = SplashScreen(),
    val Support: Support? = Support(),
    val CountriesFlagUrl: CountriesFlagUrl? = CountriesFlagUrl()
)
{
    /**
     * These lowercase getters return the same objects, and JvmName gives Java callers
     * loginRegister() alongside getLoginRegister().
     */
    val loginRegister @JvmName("loginRegister") get() = LoginRegister
    val countriesFlagUrl @JvmName("countriesFlagUrl") get() = CountriesFlagUrl
}
