/*
 * Forwards each click to the static Balloon.f with null, the stored balloon and the clicked view;
 * the owner argument is not kept.
 */
package balloon;

import android.view.View;

import com.skydoves.balloon.Balloon;

public final class BalloonSecondClickListener implements View.OnClickListener {
    public final Balloon balloon;

    public BalloonSecondClickListener(SecondBalloonOwner owner, Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public final void onClick(View view) {
        Balloon.f(null, balloon, view);
    }
}
