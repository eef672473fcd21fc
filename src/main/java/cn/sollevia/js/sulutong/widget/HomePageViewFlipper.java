/*
 * A ViewFlipper that keeps separate in and out animations for forward and backward flips, and
 * applies the matching pair just before each showNext or showPrevious. A member of a pair that is
 * left null keeps whatever animation the flipper already holds, which may be the one last set for
 * the opposite direction.
 */
package cn.sollevia.js.sulutong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public class HomePageViewFlipper extends ViewFlipper {
    private Animation previousInAnim;
    private Animation previousOutAnim;
    private Animation nextInAnim;
    private Animation nextOutAnim;

    public HomePageViewFlipper(Context context) {
        super(context);
    }

    public HomePageViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNextInAnim(Animation nextInAnim) {
        this.nextInAnim = nextInAnim;
    }

    public void setNextOutAnim(Animation nextOutAnim) {
        this.nextOutAnim = nextOutAnim;
    }

    public void setPreviousInAnmi(Animation previousInAnim) {
        this.previousInAnim = previousInAnim;
    }

    public void setPreviousOutAnmi(Animation previousOutAnim) {
        this.previousOutAnim = previousOutAnim;
    }

    @Override
    public void showNext() {
        // The animations are set before calling super so that this flip already uses them.
        if (null != nextInAnim) setInAnimation(nextInAnim);
        if (null != nextOutAnim) setOutAnimation(nextOutAnim);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        if (null != previousInAnim) setInAnimation(previousInAnim);
        if (null != previousOutAnim) setOutAnimation(previousOutAnim);
        super.showPrevious();

    }
}
