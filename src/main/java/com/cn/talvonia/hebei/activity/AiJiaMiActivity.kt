/*
 * Shows the activity_ai_jia_mi layout on creation and adds nothing beyond the AppCompatActivity
 * base.
 */
package com.cn.talvonia.hebei.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cn.talvonia.hebei.R

class AiJiaMiActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_jia_mi)

    }
}
