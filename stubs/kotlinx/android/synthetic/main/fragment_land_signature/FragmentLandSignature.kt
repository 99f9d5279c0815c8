/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates from
 * res/layout/fragment_land_signature.xml (the plugin is not part of this build): one property per
 * id the code uses, on Activity, Fragment and View, each finding the view by its id.
 */
package kotlinx.android.synthetic.main.fragment_land_signature

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import cn.com.talvonia.signature.R
import cn.com.talvonia.signature.view.SignatureView

val Activity.signatureview: SignatureView get() = findViewById(R.id.signatureview)
val Activity.btnClear: Button get() = findViewById(R.id.btnClear)
val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)

val Fragment.signatureview: SignatureView get() = requireView().findViewById(R.id.signatureview)
val Fragment.btnClear: Button get() = requireView().findViewById(R.id.btnClear)
val Fragment.btnSubmit: Button get() = requireView().findViewById(R.id.btnSubmit)

val View.signatureview: SignatureView get() = findViewById(R.id.signatureview)
val View.btnClear: Button get() = findViewById(R.id.btnClear)
val View.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
