// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_profile that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_profile

import com.melletix.R

/**
 * Typed lookups for the profile editing screen. The six text fields, starting with emailEditText,
 * share a third-party edit-text type. The Activity form of each name searches the content view,
 * and the Fragment form searches requireView(), throwing IllegalStateException when the fragment
 * has no view. Nothing is cached, so each read repeats the search and the cast to the declared
 * type. That cast fails on read if the layout puts another class under the id.
 */
val android.app.Activity.emailEditText: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.emailEditText)
val androidx.fragment.app.Fragment.emailEditText: com.rengwuxian.materialedittext.MaterialEditText get() = requireView().findViewById(R.id.emailEditText)
val android.app.Activity.employmentStatusEditText: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.employmentStatusEditText)
val androidx.fragment.app.Fragment.employmentStatusEditText: com.rengwuxian.materialedittext.MaterialEditText get() = requireView().findViewById(R.id.employmentStatusEditText)
val android.app.Activity.firstNameEditText: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.firstNameEditText)
val androidx.fragment.app.Fragment.firstNameEditText: com.rengwuxian.materialedittext.MaterialEditText get() = requireView().findViewById(R.id.firstNameEditText)
/**
 * ivProfilePhoto, ivProfilePhotoSelected and avatar at the end are three separate ImageViews under
 * three ids.
 */
val android.app.Activity.ivProfilePhoto: android.widget.ImageView get() = findViewById(R.id.ivProfilePhoto)
val androidx.fragment.app.Fragment.ivProfilePhoto: android.widget.ImageView get() = requireView().findViewById(R.id.ivProfilePhoto)
val android.app.Activity.ivProfilePhotoSelected: android.widget.ImageView get() = findViewById(R.id.ivProfilePhotoSelected)
val androidx.fragment.app.Fragment.ivProfilePhotoSelected: android.widget.ImageView get() = requireView().findViewById(R.id.ivProfilePhotoSelected)
val android.app.Activity.lastNameEditText: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.lastNameEditText)
val androidx.fragment.app.Fragment.lastNameEditText: com.rengwuxian.materialedittext.MaterialEditText get() = requireView().findViewById(R.id.lastNameEditText)
/**
 * pbAvatarProgress and progressBar are distinct ProgressBar ids, so reading the wrong name acts on
 * the other indicator.
 */
val android.app.Activity.pbAvatarProgress: android.widget.ProgressBar get() = findViewById(R.id.pbAvatarProgress)
val androidx.fragment.app.Fragment.pbAvatarProgress: android.widget.ProgressBar get() = requireView().findViewById(R.id.pbAvatarProgress)
val android.app.Activity.phoneNumberEditText: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.phoneNumberEditText)
val androidx.fragment.app.Fragment.phoneNumberEditText: com.rengwuxian.materialedittext.MaterialEditText get() = requireView().findViewById(R.id.phoneNumberEditText)
val android.app.Activity.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val androidx.fragment.app.Fragment.progressBar: android.widget.ProgressBar get() = requireView().findViewById(R.id.progressBar)
val android.app.Activity.saveButton: android.widget.Button get() = findViewById(R.id.saveButton)
val androidx.fragment.app.Fragment.saveButton: android.widget.Button get() = requireView().findViewById(R.id.saveButton)
/**
 * toolbar here has an app navigation bar type, not AppCompat's Toolbar, so code shared with
 * screens whose toolbar has a different type cannot use one typed call for both.
 */
val android.app.Activity.toolbar: com.melletix.bluerocket.view.navbar.NavBar2Level get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: com.melletix.bluerocket.view.navbar.NavBar2Level get() = requireView().findViewById(R.id.toolbar)
val android.app.Activity.usernameEditText: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.usernameEditText)
val androidx.fragment.app.Fragment.usernameEditText: com.rengwuxian.materialedittext.MaterialEditText get() = requireView().findViewById(R.id.usernameEditText)
/**
 * avatar sits after usernameEditText, out of alphabetical order, and uses the same two-receiver
 * pattern as the rest.
 */
val android.app.Activity.avatar: android.widget.ImageView get() = findViewById(R.id.avatar)
val androidx.fragment.app.Fragment.avatar: android.widget.ImageView get() = requireView().findViewById(R.id.avatar)
