/*
 * Holds the system splash screen while a coroutine records that startup work is done, then either
 * shows the privacy dialog or goes straight on to LauncherActivity. mOver marks that this work has
 * finished. checkFirst runs at once if the activity is already resumed; otherwise onResume runs it
 * later. The splash keep-on condition reads an atomic flag that is cleared after the main-thread
 * block, and the scope is cancelled in onDestroy.
 */
package com.seldero.`in`.camera.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.Lifecycle
import com.bz.ziti.diy.App
import com.bz.ziti.diy.activity.LauncherActivity
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import java.util.concurrent.atomic.AtomicBoolean

class StartActivity: BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    private var mOver: Boolean = false

    override fun setContentViewBefore() {
        super.setContentViewBefore()

        // init reads mSplashScreen, so this assignment has to happen first or the lateinit access
        // throws.
        mSplashScreen = installSplashScreen()
    }

    /**
     * Starts true so the splash stays up, and is cleared once by compareAndSet.
     */
    private val mKeepOnAtomicBool = AtomicBoolean(true)

    private lateinit var mCoroutineScope: CoroutineScope
    private lateinit var mSplashScreen: SplashScreen
    
    override fun init() {
        //保持闪屏页不消失
        mSplashScreen.setKeepOnScreenCondition {
            mKeepOnAtomicBool.get()
        }

        // Its own Job lets onDestroy cancel the coroutine without touching other scopes.
        mCoroutineScope = CoroutineScope(Job() + Main)

        mCoroutineScope.launch(IO) {
                withContext(Main) {
                    mOver = true
                    // If the activity is not yet resumed, onResume picks this up later because
                    // mOver is already true.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) checkFirst()
                }
                // Runs only after the Main block returns, so the splash is released after
                // checkFirst has been started.
                mKeepOnAtomicBool.compareAndSet(true, false)
        }
    }

    private fun checkFirst(
        splashScreenViewProvider: SplashScreenViewProvider? = null
    ) {
        // A true result leaves the next step to the listener; false means no dialog is needed, so
        // the flow continues at once.
        if (PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                splashScreenViewProvider?.remove()
                turnLauncher()
            }
            override fun onNegtiveClick() {
                splashScreenViewProvider?.remove()
                finish()
            }
        })) {

        } else {
            splashScreenViewProvider?.remove()
            turnLauncher()
        }
    }

    private fun turnLauncher() {
        // Reports granted consent to the analytics SDK before the app proceeds.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<LauncherActivity>()
        finish()
        // Zero animation ids make the hand-off happen without a visible transition.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()

        // Gating on mOver stops checkFirst from running before the startup coroutine has finished.
        if(mOver) {
            checkFirst()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the coroutine if the activity is destroyed before it completes.
        mCoroutineScope.cancel()
    }
}
