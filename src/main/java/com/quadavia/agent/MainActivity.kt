/*
 * Starts the app behind two startup checks: a root check is launched in the activity's lifecycle
 * scope and its outcome is ignored, while the signature check runs inline and decides whether the
 * screen shows a plain centered error message or the Compose AgentApp UI.
 */
package com.quadavia.agent

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.root.RootManager
import app.agent.checks.SignatureVerifier

/**
 * MainActivity: アプリのエントリーポイント。
 * Hilt DI で RootManager / SecurityGuard を注入し、起動時にルートチェックをバックグラウンドで実行したうえで、
 * 署名検証に通った場合のみ Compose UI を表示する。
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var rootManager: RootManager

    @Inject lateinit var securityGuard: SignatureVerifier

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched before the signature gate, so the root check runs whether or not the gate
        // passes, and it is cancelled with the activity's lifecycle.
        lifecycleScope.launch {
            // ルートチェックの例外は UI 初期化に伝播させない（結果は使わない）
            runCatching { rootManager.check() }
        }

        // 起動時の署名改竄ゲート：署名検証に失敗した場合、UI を構築せずセキュリティエラーを表示する。
        if (!securityGuard.isAgentSigned()) {
            val message = TextView(this).apply {
                text = getString(R.string.err_security_tamper)
                textSize = 17f
                gravity = Gravity.CENTER
                // These padding values are pixels, not dp.
                setPadding(48, 48, 48, 48)
            }
            setContentView(message)
            return
        }

        // edge-to-edge 表示を有効にし、ステータスバー/ナビゲーションバーのスタイルを既定値で設定する。
        enableEdgeToEdge()

        setContent { AgentApp() }
    }

}
