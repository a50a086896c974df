/*
 * Holds the system splash screen until a coroutine marks start-up as done, then either shows the
 * privacy dialog or moves straight to LauncherActivity. mOver is set on the main thread, and the
 * check runs at once if the activity is already resumed, or else from onResume. This covers the
 * case where onResume runs before the coroutine. Accepting the policy reports the grant to
 * UMConfigure and opens the launcher; refusing finishes the activity.
 */
package com.bz.ziti.diy.activity

import android.annotation.SuppressLint

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.Lifecycle

import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

@SuppressLint("CustomSplashScreen")
class StartActivity : BaseActivity() {

    /**
     * Set in setContentViewBefore, which has to run before init reads it.
     */
    private lateinit var mSplashScreen: SplashScreen

    /**
     * Read by the keep-on-screen condition; the splash stays until the coroutine sets this to
     * false.
     */
    private val mKeepOnAtomicBool = AtomicBoolean(true)

    private lateinit var mCoroutineScope: CoroutineScope

    private var mOver = false

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        mSplashScreen = installSplashScreen()
    }

    override fun init() {
        mSplashScreen.setKeepOnScreenCondition {
            mKeepOnAtomicBool.get()
        }

        // Uses a Main dispatcher and its own Job so onDestroy can cancel everything launched here.
        mCoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        mCoroutineScope.launch(Dispatchers.IO) {
            //onResume 可能已先于此处执行，置位与检查都在主线程进行
            withContext(Dispatchers.Main) {
                mOver = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) checkFirst()
            }
            mKeepOnAtomicBool.compareAndSet(true, false)
        }
    }

    private fun checkFirst(splashScreenViewProvider: SplashScreenViewProvider? = null) {
        // showPrivacy returning false means no dialog is needed, so the launcher opens at once;
        // when it returns true, the dialog's buttons decide.
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick(dialog: PrivacyDialog) {
                    dialog.dismiss()
                    splashScreenViewProvider?.remove()
                    turnLauncher()
                }

                override fun onNegtiveClick() {
                    splashScreenViewProvider?.remove()
                    finish()
                }

            })
        ) {
            splashScreenViewProvider?.remove()
            turnLauncher()
        }
    }

    /**
     * Reports the policy grant as accepted, then opens the launcher with no transition animation
     * and finishes this screen.
     */
    internal fun turnLauncher() {
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<LauncherActivity>()
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Runs the check only after the coroutine has set mOver, so a resume before then does
        // nothing.
        if (mOver) {
            checkFirst()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope so the launched coroutine does not touch the activity after it is
        // destroyed.
        mCoroutineScope.cancel()
    }
}
