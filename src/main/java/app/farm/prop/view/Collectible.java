package app.farm.prop.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * What one board cell holds. Its view is built at the first bind and then moves with it from cell
 * to cell: bind puts it into the cell view (unit_0..unit_15) and remove takes it out again.
 */
public abstract class Collectible {

    public View view;

    /** Builds this unit's view; called once, at the first bind. */
    public abstract View createView(Context context);

    /** Layout params that put a unit's view of the given size at the top centre of its cell. */
    public static FrameLayout.LayoutParams cellParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    /** Runs after the view is placed; initial is true for a unit that has just appeared. */
    public void onBind(boolean initial) {
    }

    /** Runs after the view is taken out of its cell. */
    public void onRemove() {
    }

    public void bind(ConstraintLayout parent, int cellViewId, boolean initial) {
        ViewGroup cell = parent.findViewById(cellViewId);
        if (view == null) {
            view = createView(parent.getContext());
        }
        if (view != null) {
            cell.addView(view);
            onBind(initial);
        }
    }

    public void remove() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            onRemove();
        }
    }
}
