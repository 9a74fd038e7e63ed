// Stand-in for the like-button library's listener (the library is not served by Maven Central).
// Written from this app's calls: told when a tap turns the button on or off.
package like;

public interface OnLikeListener {
    void onLike(BaseLikeButton likeButton);

    void onUnlike(BaseLikeButton likeButton);
}
