/*
 * Holds two Int resource ids: one sizes the avatar and one sizes its badge.
 */
package avatar

data class CustomAvatarSize(
	val avatarSizeDimenId: Int,
	val badgeSizeDimenId: Int
)
