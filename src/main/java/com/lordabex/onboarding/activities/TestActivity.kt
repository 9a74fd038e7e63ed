/*
 * An activity that only inflates its view binding and shows the binding's root view. binding is
 * assigned in onCreate and must not be read before that.
 */
package com.lordabex.onboarding.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityTestBinding

internal class TestActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
