// Stand-in for the like-button library's button (the library is not served by Maven Central).
// Written from this app's calls: a heart-like toggle; a tap flips the liked state and tells the
// listener, setLiked changes the state without telling it. The two states show the platform's
// star on/off images; there is no burst animation.
package like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseLikeButton extends AppCompatImageView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener likeListener;

    public BaseLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        showState();
    }

    @Override
    public void onClick(View view) {
        if (!isEnabled()) return;
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) likeListener.onLike(this);
            else likeListener.onUnlike(this);
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    private void showState() {
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        setContentDescription(liked ? "liked" : "not liked");
    }
}
